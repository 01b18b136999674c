/*
 * Holder for one order line. quantity and subtotal are strings, so they must be parsed before use
 * in totals. product_id can be set but has no getter.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One line item of an order.
 */
public class Datamodel_shop_items {

    String name, product_id, quantity, subtotal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
}
