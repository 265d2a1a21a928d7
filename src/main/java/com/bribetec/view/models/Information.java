/*
 * Mutable holder for one information post's fields. Values are read and written through plain
 * getters and setters, with no checks or conversion.
 */
package com.bribetec.view.models;

public class Information {
    /**
     * Every value is a String, viewCount and commentNum included, so counts and the date are kept
     * exactly as given and are null until set.
     */
    private String id, title, content, date, infoImg, viewCount, commentNum;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getInfoImg() { return infoImg; }
    public void setInfoImg(String infoImg) { this.infoImg = infoImg; }
    public String getViewCount() { return viewCount; }
    public void setViewCount(String viewCount) { this.viewCount = viewCount; }
    public String getCommentNum() { return commentNum; }
    public void setCommentNum(String commentNum) { this.commentNum = commentNum; }
}
