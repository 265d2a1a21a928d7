/*
 * Gson-mapped record of one news comment with getters only, so its fields are filled by Gson's
 * reflection, not by setters. Its JSON keys are the same ones CommentList.parse reads, but here
 * the head icon is kept as the raw path with no base URL added.
 */
package com.bribetec.view.models;

import com.google.gson.annotations.SerializedName;

public class NewsComment {
    /**
     * 评论用户头像
     */
    @SerializedName("commentUserHeadIcon")
    private String userHeadIcon;

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    /**
     * 评论用户昵称
     */
    @SerializedName("commentUserNickName")
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    /**
     * 评论内容
     */
    private String commentContent;

    public String getCommentContent() {
        return commentContent;
    }

    /**
     * 评论时间
     */
    private String commentTime;

    public String getCommentTime() {
        return commentTime;
    }

    /**
     * 是否匿名
     */
    private String isAnonymous;

    public String getIsAnonymous() {
        return isAnonymous;
    }

    private String nothing;
}
