/*
 * Holder for one download entry. Api_shop_downloads fills all three fields from product_name,
 * download_name and download_url, and skips the entry if any of them is missing.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One downloadable file of the customer's paid orders.
 */
public class Datamodel_shop_downloads {

    String product_name, download_name, download_url;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDownload_name() {
        return download_name;
    }

    public void setDownload_name(String download_name) {
        this.download_name = download_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
