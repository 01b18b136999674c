/*
 * Mutable holder for one product: every field is a string set through its setter, plus a list of
 * category ids. Fields that no loader sets stay null, except teacher, which starts as an empty
 * string. Api_shop_course fills id through shipping, the first category, the first image and the
 * course meta fields. It does not set date_from, date_to, rating, count_rate, imagelink or
 * categoryid.
 */
package com.altalor.app.Shop.Datamodel;

import java.util.ArrayList;

/**
 * One WooCommerce product. teacher starts empty because the adapters compare it on every row click
 * and only course products set it.
 */
public class Datamodel_shop_product {

    /**
     * Booleans and numbers arrive as text. Api_shop_course reads on_sale and downloadable with
     * getString, so they hold "true" or "false". Prices stay exactly as the server sent them.
     */
    String id, title, link, type, content, short_desc, sku, price, regular_price, sale_price, on_sale, date_from, date_to, downloadable, stock, shipping, rating, count_rate, catid, categories, image, imagelink, count_part, time, teacher = "", img_teacher, video_course, topics;
    /**
     * Holds whatever list is passed to setCategoryid, and the getter returns that same list. A
     * change made through either reference is seen by both.
     */
    ArrayList<String> categoryid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegular_price() {
        return regular_price;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getOn_sale() {
        return on_sale;
    }

    public void setOn_sale(String on_sale) {
        this.on_sale = on_sale;
    }

    public String getDate_from() {
        return date_from;
    }

    public void setDate_from(String date_from) {
        this.date_from = date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    public String getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(String downloadable) {
        this.downloadable = downloadable;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCount_rate() {
        return count_rate;
    }

    public void setCount_rate(String count_rate) {
        this.count_rate = count_rate;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getCount_part() {
        return count_part;
    }

    /**
     * Api_shop_course fills this from product_part_number inside the tutorial_product meta object.
     * time comes from product_time in the same object.
     */
    public void setCount_part(String count_part) {
        this.count_part = count_part;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTeacher() {
        return teacher;
    }

    /**
     * Passing null here replaces the empty default, so a reader comparing teacher would then need
     * a null check.
     */
    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getImg_teacher() {
        return img_teacher;
    }

    public void setImg_teacher(String img_teacher) {
        this.img_teacher = img_teacher;
    }

    public String getVideo_course() {
        return video_course;
    }

    /**
     * Holds the raw value of the feature_video meta entry, read as a string.
     */
    public void setVideo_course(String video_course) {
        this.video_course = video_course;
    }

    public String getTopics() {
        return topics;
    }

    /**
     * Holds the raw topics meta value. If it was a JSON array or object, getString gives its JSON
     * text.
     */
    public void setTopics(String topics) {
        this.topics = topics;
    }

    public ArrayList<String> getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(ArrayList<String> categoryid) {
        this.categoryid = categoryid;
    }
}
