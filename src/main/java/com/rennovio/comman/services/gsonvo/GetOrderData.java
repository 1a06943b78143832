package com.rennovio.comman.services.gsonvo;

import com.rennovio.vos.ProductVO;

/**
 * Wishlist answer; the app keeps only its entries, {@link ProductList}.
 */
public class GetOrderData {

    /**
     * One wishlist product. productid is the id the wishlist calls use, product_id the catalogue
     * id that opens the product's details.
     */
    public static class ProductList {

        private String productid;
        private String product_id;
        private String sku;
        private String name;
        private String image;
        private String productdetailtype;

        public ProductList() {
        }

        /**
         * A wishlist entry for a product held as a ProductVO (e.g. to remove it locally).
         */
        public ProductList(ProductVO product) {
            this.productid = product.getProduct_id();
            this.product_id = product.getProduct_id();
            this.sku = product.getSku();
            this.name = product.getName();
            this.image = product.getImage();
            this.productdetailtype = product.getProductdetailtype();
        }

        public String getProductid() {
            return productid;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getSku() {
            return sku;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getProductdetailtype() {
            return productdetailtype;
        }
    }
}
