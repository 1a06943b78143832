package com.rennovio.comman.services.webservice.requestutils.requestobjects;

/**
 * Request of a supplier's category tree (Tags.GetCategoryWebservice).
 */
public class CategoryInfo {

    private String supplier_id;

    public CategoryInfo(String supplierId) {
        this.supplier_id = supplierId;
    }
}
