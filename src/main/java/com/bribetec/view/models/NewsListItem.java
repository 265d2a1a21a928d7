/*
 * Read-only Gson target whose fields are filled reflectively, since the class has no setters or
 * constructor.
 */
package com.bribetec.view.models;

import com.google.gson.annotations.SerializedName;

/** One related-news entry of NewsDetail.newsAbout, filled by Gson. */
public class NewsListItem {
    /**
     * Gson maps these short JSON keys onto the fields, so changing a key breaks parsing of that
     * value.
     */
    @SerializedName("d") private String date;
    @SerializedName("i") private String imageUrl;
    @SerializedName("t") private String title;
    @SerializedName("v") private String viewCount;
    private String commentCount;
    @SerializedName("c") private String content;
    @SerializedName("id") private String newsId;

    public String getDate() { return date; }
    public String getImageUrl() { return imageUrl; }
    public String getTitle() { return title; }
    public String getViewCount() { return viewCount; }
    public String getCommentCount() { return commentCount; }
    public String getContent() { return content; }
    public String getNewsId() { return newsId; }
}
