/*
 * Mutable record of a promoted product. Its descriptive text, image, verification state and
 * counters are Strings, and the time it was last topped is a java.util.Date.
 */
package com.bribetec.view.models;

public class SpreadProduct {
    /**
     * date is text, separate from lastTopDate, and nothing converts between the two. viewCount and
     * collectCount are Strings, so sorting or summing them needs parsing first.
     */
    private String id, title, productImg, productDesc, date, businessType, verifyState, viewCount, collectCount;
    /**
     * Date is mutable, and the accessors store and return the same instance, so changing a
     * returned Date changes this record too. It is null until set.
     */
    private java.util.Date lastTopDate;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getProductImg() { return productImg; }
    public void setProductImg(String productImg) { this.productImg = productImg; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getVerifyState() { return verifyState; }
    public void setVerifyState(String verifyState) { this.verifyState = verifyState; }
    public String getViewCount() { return viewCount; }
    public void setViewCount(String viewCount) { this.viewCount = viewCount; }
    public String getCollectCount() { return collectCount; }
    public void setCollectCount(String collectCount) { this.collectCount = collectCount; }
    public java.util.Date getLastTopDate() { return lastTopDate; }
    public void setLastTopDate(java.util.Date lastTopDate) { this.lastTopDate = lastTopDate; }
}
