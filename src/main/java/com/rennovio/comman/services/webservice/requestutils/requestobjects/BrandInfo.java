package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of the brands (Tags.GetBrandsWebservice): those with products in category_id (all
 * brands when it is empty), of the brand type the brand screen was opened with.
 */
public class BrandInfo {

    private String category_id;
    private String brand_type;

    public BrandInfo(String categoryId, String brandType) {
        this.category_id = categoryId;
        this.brand_type = brandType;
    }
}
