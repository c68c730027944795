/*
 * One day study comment: ids, author, text, time and like count are strings and is_like is an int;
 * the setters let DayStudyActivity build a new comment locally before the server has assigned an
 * id.
 */
package com.solrenix.lib.lib_enterprise.day_study;

/**
 * 天天微课的一条评论。DayStudyActivity 把新写的评论作为 EventBus 事件发给 DayStudyCommentFragment。
 */
public class DayStudyComment {

    private String comment_id;
    private String member_name;
    private String member_avatar;
    private String comment_content;
    private String comment_time;
    private String like_count;
    /**
     * An int that stays 0 when no value is given, while like_count is a string, so counting likes
     * needs parsing.
     */
    private int is_like;
    /**
     * transient, so Java serialization and Gson by default skip it; it starts false and carries
     * only in-memory state.
     */
    private transient boolean likeChange;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public boolean isLikeChange() {
        return likeChange;
    }

    public void setLikeChange(boolean likeChange) {
        this.likeChange = likeChange;
    }
}
