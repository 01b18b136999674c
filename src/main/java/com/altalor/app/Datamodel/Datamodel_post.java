/*
 * Holds one post's data in twelve String fields. Each field has a getter and a setter that store
 * and return the value unchanged. Numbers, dates and links therefore all stay as text, and unset
 * fields read as null.
 */
package com.altalor.app.Datamodel;

public class Datamodel_post {


    /**
     * The fields are package-private, so code in the same package can bypass the setters.
     */
    String id;
    String title;
    /**
     * id_category and category are set independently, and nothing here keeps them consistent.
     */
    String id_category;
    String category;
    String term;
    /**
     * view is text, so sorting or adding by it needs a parse first; as text, "10" would sort
     * before "9".
     */
    String view;
    String imagepost;
    String excerpt;
    String content;
    /**
     * date keeps whatever format was supplied, and nothing here parses or checks it.
     */
    String date;
    String url_post;
    String author;


    public String getAuthor() {
        return author;
    }

    public String getUrl_post() {
        return url_post;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getId_category() {
        return id_category;
    }

    public String getCategory() {
        return category;
    }

    public String getTerm() {
        return term;
    }

    public String getView() {
        return view;
    }

    public String getImagepost() {
        return imagepost;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setId_category(final String id_category) {
        this.id_category = id_category;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setTerm(final String term) {
        this.term = term;
    }

    public void setView(final String view) {
        this.view = view;
    }

    public void setImagepost(final String imagepost) {
        this.imagepost = imagepost;
    }

    public void setExcerpt(final String excerpt) {
        this.excerpt = excerpt;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setUrl_post(final String url_post) {
        this.url_post = url_post;
    }
}
