/*
 * Mutable record of one product listing, from title and images to counters and publisher details.
 * Fields are filled one setter at a time, and nothing checks that a required one was set, so any
 * String may still be null when read.
 */
package com.bribetec.view.models;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole Product be written with Java serialization, for example
 * as an Intent or Bundle extra. Every field is a String, int or boolean, so all of them serialize.
 */
public class Product implements Serializable {
    /**
     * successCount, viewCount and praiseCount are Strings, so any arithmetic on them needs parsing
     * by the caller. The images come in fixed numbered slots, three ad images and three image
     * URLs, rather than a list.
     */
    private String id, type, productImg, title, content, online, successCount, viewCount, praiseCount, vip, businessType, earning, publisherHead, date, distance, adImg1, adImg2, adImg3, imgUrl1, imgUrl2, imgUrl3;
    /**
     * Both ints default to 0 when unset. rating has a setter but no getter, so it can be written
     * but not read back through this class.
     */
    private int rating, attitude;
    /**
     * collect defaults to false and, like rating, can be set but not read back here.
     */
    private boolean collect;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getProductImg() { return productImg; }
    public void setProductImg(String productImg) { this.productImg = productImg; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    public String getSuccessCount() { return successCount; }
    public void setSuccessCount(String successCount) { this.successCount = successCount; }
    public String getViewCount() { return viewCount; }
    public void setViewCount(String viewCount) { this.viewCount = viewCount; }
    public String getPraiseCount() { return praiseCount; }
    public void setPraiseCount(String praiseCount) { this.praiseCount = praiseCount; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public void setRating(int rating) { this.rating = rating; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getEarning() { return earning; }
    public void setEarning(String earning) { this.earning = earning; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public String getPublisherHead() { return publisherHead; }
    public void setPublisherHead(String publisherHead) { this.publisherHead = publisherHead; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public int getAttitude() { return attitude; }
    public void setAttitude(int attitude) { this.attitude = attitude; }
    public String getAdImg1() { return adImg1; }
    public void setAdImg1(String adImg1) { this.adImg1 = adImg1; }
    public String getAdImg2() { return adImg2; }
    public void setAdImg2(String adImg2) { this.adImg2 = adImg2; }
    public String getAdImg3() { return adImg3; }
    public void setAdImg3(String adImg3) { this.adImg3 = adImg3; }
    public String getImgUrl1() { return imgUrl1; }
    public void setImgUrl1(String imgUrl1) { this.imgUrl1 = imgUrl1; }
    public String getImgUrl2() { return imgUrl2; }
    public void setImgUrl2(String imgUrl2) { this.imgUrl2 = imgUrl2; }
    public String getImgUrl3() { return imgUrl3; }
    public void setImgUrl3(String imgUrl3) { this.imgUrl3 = imgUrl3; }
}
