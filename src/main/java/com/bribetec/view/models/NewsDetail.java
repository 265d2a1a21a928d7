/*
 * Gson-mapped news article detail. Annotations rename the JSON keys newsTitle, newsReleaseTime,
 * ad1, ad2 and comment onto shorter fields; every other field takes its key from its own name. It
 * nests Advertisement, NewsComment and NewsListItem objects. The related items can be passed to
 * InformationList.parse(ArrayList, String) to become Information beans for a list view.
 */
package com.bribetec.view.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsDetail {


    /**
     * 标题
     */
    @SerializedName("newsTitle")
    private String title;

    public String getTitle() {
        return title;
    }

    /**
     * 发布日期
     */
    @SerializedName("newsReleaseTime")
    private String releaseTime;

    public String getReleaseTime() {
        return releaseTime;
    }

    /**
     * 浏览量
     */
    private String viewCount;

    public String getViewCount() {
        return viewCount;
    }

    /**
     * 是否收藏了该资讯
     */
    private String isCollect;

    public String getIsCollect() {
        return isCollect;
    }

    /**
     * 描述
     */
    private String newsDesc;

    public String getNewsDesc() {
        return newsDesc;
    }

    /**
     * 资讯图片
     */
    private String newsImage;

    public String getNewsImage() {
        return newsImage;
    }

    /**
     * 资讯内容
     */
    private String newsContent;

    public String getNewsContent() {
        return newsContent;
    }

    /**
     * 第一个广告
     */
    @SerializedName("ad1")
    private Advertisement adFirst;

    public Advertisement getAdFirst() {
        return adFirst;
    }

    /**
     * 第二个广告
     */
    @SerializedName("ad2")
    private Advertisement adSecond;

    public Advertisement getAdSecond() {
        return adSecond;
    }

    /**
     * 评论
     */
    @SerializedName("comment")
    private ArrayList<NewsComment> comments = new ArrayList<>();

    /**
     * Returns the live list, so changes made by callers alter this object.
     */
    public ArrayList<NewsComment> getComments() {
        return comments;
    }

    /**
     * 相关资讯
     */
    private ArrayList<NewsListItem> newsAbout = new ArrayList<>();

    public ArrayList<NewsListItem> getNewsAbout() {
        return newsAbout;
    }
}
