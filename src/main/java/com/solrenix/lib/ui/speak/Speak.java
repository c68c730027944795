/*
 * Holds one item's display data and its per-item UI state as private fields with getters and
 * setters and no other logic. Content fields (id, title, picture, text, type, correct answer,
 * answer URL), scores, a group of flip fields and state flags are each set independently, so
 * callers decide when each one is filled. Every String starts as empty text, the ints as 0 except
 * state, and the answer list as an empty list, so a new object has no null fields.
 */
package com.solrenix.lib.ui.speak;

import java.util.ArrayList;

public class Speak {

    /**
     * Starts at 1 unlike the other ints; nothing here limits its range.
     */
    private int state = 1;


    private String speakId = "";
    private String title = "";
    private String pic = "";
    private String content = "";

    /**
     * Plain ints set by callers; no check ties totalScore, topScore and currentSpeakScore to one
     * another.
     */
    private int totalScore = 0;
    private int topScore = 0;
    /**
     * Nothing here links the type value to which content fields are filled.
     */
    private int type = 0;
    //类型为判断题的正确答案
    private String contentRight = "";
    //答题的url
    private String contentUrl = "";
//    类型为知识点的内容
    private String resultMessage = "";
    private String spanMessage = "";

    //--------------翻牌--------------
    private int isFlip = 0; //翻牌标识
    private int flipScore = 0; //翻牌分数
    private String flipTitle = ""; //翻牌标题
    private String flipUrl = ""; //翻牌点击跳转链接
    private String flipPic = ""; //翻牌图标

    //是否显示结果
    private Boolean showResult = false;
    /**
     * Defaults to true, as does isFirstSpeak; the other boolean flags start false.
     */
    private boolean isSpeakLayout = true;
    private int currentSpeakScore = 0;
    private String speakResultState = "";
    private boolean haveBackPlay = false; //回放按钮是否可用 true为可用
    private boolean showAnswerTips = false; //点击判断题后需要显示正确答案
    private boolean addWave = false;//添加波形图状态，保证在scrollview里不会重复添加
    private boolean isFirstSpeak = true;//记录是否为说说集里第一个说说
    /**
     * Starts as an empty list; setAnswerList replaces it with the caller's own list object.
     */
    private ArrayList<String> answerList = new ArrayList<String>();

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTopScore() {
        return topScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentRight() {
        return contentRight;
    }

    public void setContentRight(String contentRight) {
        this.contentRight = contentRight;
    }

    public int getIsFlip() {
        return isFlip;
    }

    public void setIsFlip(int isFlip) {
        this.isFlip = isFlip;
    }

    public int getFlipScore() {
        return flipScore;
    }

    public void setFlipScore(int flipScore) {
        this.flipScore = flipScore;
    }

    public String getFlipTitle() {
        return flipTitle;
    }

    public void setFlipTitle(String flipTitle) {
        this.flipTitle = flipTitle;
    }

    public String getFlipUrl() {
        return flipUrl;
    }

    public void setFlipUrl(String flipUrl) {
        this.flipUrl = flipUrl;
    }

    public String getFlipPic() {
        return flipPic;
    }

    public void setFlipPic(String flipPic) {
        this.flipPic = flipPic;
    }


    /**
     * Returns the boxed Boolean as stored; setShowResult accepts null, in which case this returns
     * null and unboxing it would throw.
     */
    public Boolean getShowResult() {
        return showResult;
    }

    public void setShowResult(Boolean showResult) {
        this.showResult = showResult;
    }

    public boolean isSpeakLayout() {
        return isSpeakLayout;
    }

    public void setSpeakLayout(boolean speakLayout) {
        isSpeakLayout = speakLayout;
    }

    public int getCurrentSpeakScore() {
        return currentSpeakScore;
    }

    public void setCurrentSpeakScore(int currentSpeakScore) {
        this.currentSpeakScore = currentSpeakScore;
    }

    public String getSpeakResultState() {
        return speakResultState;
    }

    public void setSpeakResultState(String speakResultState) {
        this.speakResultState = speakResultState;
    }

    public boolean isHaveBackPlay() {
        return haveBackPlay;
    }

    public void setHaveBackPlay(boolean haveBackPlay) {
        this.haveBackPlay = haveBackPlay;
    }

    public boolean isShowAnswerTips() {
        return showAnswerTips;
    }

    public void setShowAnswerTips(boolean showAnswerTips) {
        this.showAnswerTips = showAnswerTips;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public boolean isAddWave() {
        return addWave;
    }

    public void setAddWave(boolean addWave) {
        this.addWave = addWave;
    }

    public String getSpanMessage() {
        return spanMessage;
    }

    public void setSpanMessage(String spanMessage) {
        this.spanMessage = spanMessage;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this object's list.
     */
    public ArrayList<String> getAnswerList() {
        return answerList;
    }

    /**
     * Keeps the given reference without copying it, and null is accepted.
     */
    public void setAnswerList(ArrayList<String> answerList) {
        this.answerList = answerList;
    }

    public boolean isFirstSpeak() {
        return isFirstSpeak;
    }

    public void setFirstSpeak(boolean firstSpeak) {
        isFirstSpeak = firstSpeak;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
