/*
 * Basic user data: name, head image and publisher id. Each is a String, set and returned
 * unchanged.
 */
package com.bribetec.view.models;

public class UserBaseInfo {
    private String userName, userHead, publisherId;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserHead() { return userHead; }
    public void setUserHead(String userHead) { this.userHead = userHead; }
    public String getPublisherId() { return publisherId; }
    public void setPublisherId(String publisherId) { this.publisherId = publisherId; }
}
