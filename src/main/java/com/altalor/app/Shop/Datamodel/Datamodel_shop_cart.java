/*
 * Plain holder for one cart row or for the cart's total count. Every value is a string and stays
 * null until its setter runs.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One cart row (id is the cart row id), or the cart's total count.
 */
public class Datamodel_shop_cart {

    /**
     * price, count and total_count are stored as text. A reader must parse them before doing
     * arithmetic and must handle null when a field was never set.
     */
    String total_count, id, product_id, title, image, price, count, catid;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }
}
