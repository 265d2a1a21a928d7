/*
 * One menu entry with an id, a title and imageView, which is a String value rather than a view
 * object.
 */
package com.bribetec.view.models;

public class SortMenu {
    private String id, title, imageView;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageView() { return imageView; }
    public void setImageView(String imageView) { this.imageView = imageView; }
}
