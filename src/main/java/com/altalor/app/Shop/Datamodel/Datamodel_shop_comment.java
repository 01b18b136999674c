/*
 * Holder for one review. All four values, rating and date included, are strings that stay null
 * until set.
 */
package com.altalor.app.Shop.Datamodel;

/**
 * One product review.
 */
public class Datamodel_shop_comment {

    /**
     * rating is text, so it must be parsed before it is used as a number.
     */
    String name, date, content, rating;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
