/*
 * Serializable holder for one points-exchange item's display values: image, name, points cost,
 * dates, stock counts, details and the user's own points. The values are set and read through
 * plain getters and setters that do no checking. Every field is a String, so counts, points and
 * dates arrive as text, and any arithmetic or date handling must parse them somewhere else.
 */
package com.bribetec.view.models;

import java.io.Serializable;

public class Body implements Serializable {

    private String id;
    private String image;
    private String name;
    /**
     * Free text; no allowed values are defined or checked here.
     */
    private String statue;
    private String integralNumber;//兑换时所需积分数量
    private String exchangeDate;//兑换后到账的日期
    private String overDate;//兑换物品的有效期
    /**
     * Both this and surplusNumber are kept as text, and nothing here keeps them consistent with
     * each other.
     */
    private String exchangeNumber;

    private String surplusNumber;

    /**
     * Stored exactly as given; this class applies no length limit or formatting.
     */
    private String details;

    private String myIntegral;//个人中心用户积分显示

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getIntegralNumber() {
        return integralNumber;
    }

    public void setIntegralNumber(String integralNumber) {
        this.integralNumber = integralNumber;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public void setExchangeDate(String exchangeDate) {
        this.exchangeDate = exchangeDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public String getExchangeNumber() {
        return exchangeNumber;
    }

    public void setExchangeNumber(String exchangeNumber) {
        this.exchangeNumber = exchangeNumber;
    }

    public String getSurplusNumber() {
        return surplusNumber;
    }

    public void setSurplusNumber(String surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMyIntegral() {
        return myIntegral;
    }

    public void setMyIntegral(String myIntegral) {
        this.myIntegral = myIntegral;
    }
}
