/*
 * Holder for one order's id, status, total and payment date, all as strings.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One order of the customer. date_paid stays null while the order is unpaid.
 */
public class Datamodel_shop_orderlist {

    /**
     * All four fields start null. The getters return whatever was last set, with no conversion, so
     * total must be parsed before any arithmetic.
     */
    String id, status, total, date_paid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDate_paid() {
        return date_paid;
    }

    public void setDate_paid(String date_paid) {
        this.date_paid = date_paid;
    }
}
