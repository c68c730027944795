/*
 * Holds one drug from the list of drugs that take part in receipt upload. It is a plain record:
 * each field has a getter and a setter that store and return the value with no checks. String
 * fields start as empty strings and int fields start at 0. They keep those defaults until a setter
 * runs or something else fills them.
 */
package com.solrenix.lib.ui.ticket;

/**
 * 上传小票的活动药（get_drugact 列表中的一项）
 */
public class Ticket {
    /**
     * drugId is public, unlike the other fields, so it can be read or written directly as well as
     * through its getter and setter.
     */
    public String drugId = "";
    private String name = "";
    private int scannable;
    private String detailUrl = "";
    private int chances;
    private String codeName = "";
    private String changShang = "";
    private String jiFen = "";
    private String topicId = "";
    private String inviteScore = "";
    private String time = "";
    private String pic = "";
    private int type;
    private String rule = "";
    private int upload_status;

    /**
     * The setters accept null, so a getter can return null after a setter has stored it.
     */
    public String getDrugId() { return drugId; }
    public void setDrugId(String drugId) { this.drugId = drugId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getScannable() { return scannable; }
    public void setScannable(int scannable) { this.scannable = scannable; }
    public String getDetailUrl() { return detailUrl; }
    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
    public int getChances() { return chances; }
    public void setChances(int chances) { this.chances = chances; }
    public String getCodeName() { return codeName; }
    public void setCodeName(String codeName) { this.codeName = codeName; }
    public String getChangShang() { return changShang; }
    public void setChangShang(String changShang) { this.changShang = changShang; }
    public String getJiFen() { return jiFen; }
    public void setJiFen(String jiFen) { this.jiFen = jiFen; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public String getInviteScore() { return inviteScore; }
    public void setInviteScore(String inviteScore) { this.inviteScore = inviteScore; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getRule() { return rule; }
    public void setRule(String rule) { this.rule = rule; }
    public int getUpload_status() { return upload_status; }
    public void setUpload_status(int upload_status) { this.upload_status = upload_status; }
}
