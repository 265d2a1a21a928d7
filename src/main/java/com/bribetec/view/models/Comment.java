/*
 * Mutable bean for one comment and its optional reply, with author ids, the current user id and
 * visibility flags for the view. CommentList.parse fills only the date, head icon, name, content
 * and anonymity value. The other fields are left at their Java defaults until a caller sets them:
 * null for Strings, 0 for rating and false for both flags.
 */
package com.bribetec.view.models;

public class Comment {

    private String id;//评论论的Id
    private String name;
    /**
     * A primitive int, so an unset rating reads as 0 rather than null.
     */
    private int rating;//评分
    private String commentcontent;//评论内容
    private String commentDate;//评论的日期
    private String replycontent;//回复的评论内容
    private String replyDate;//回复评论的日期
    private String headIcon;//头像路径
    private String commentUserId;//评论人的id
    private String replyUserId;//回复评论人的id
    private String curUserId;//当前登录的用户

    /**
     * Starts false, so a reply stays hidden unless setReplyVisible(true) is called.
     */
    private boolean isReplyVisible;//是否可见
    /**
     * Like the reply flag, this defaults to false whenever no setter runs.
     */
    private boolean isCommentVisible;

    /**
     * Kept as the raw String from the JSON, not a boolean, so callers must compare its text
     * themselves.
     */
    private String isAnonymous;//是否匿名
    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getCommentcontent() {
        return commentcontent;
    }

    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    /**
     * The accessor drops the "is" prefix from the field name, giving the property the name
     * commentVisible.
     */
    public boolean isCommentVisible() {
        return isCommentVisible;
    }

    /**
     * Named setCommentVisible to match isCommentVisible, not the field name isCommentVisible.
     */
    public void setCommentVisible(boolean commentVisible) {
        isCommentVisible = commentVisible;
    }

    public boolean isReplyVisible() {
        return isReplyVisible;
    }

    public void setReplyVisible(boolean replyVisible) {
        isReplyVisible = replyVisible;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }
}
