/*
 * Read-only record of one study task: its title, link, score and picture. It has no setters or
 * constructor, so its fields stay null unless they are filled by reflection.
 */
package com.solrenix.lib.ui.ticket;

/**
 * 上传小票前的学习任务（get_drugact_content 的 task_list 中的一项）
 */
public class UploadTicketStudy {
    private String title;
    private String url;
    private String score;
    private String pic;

    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getScore() { return score; }
    public String getPic() { return pic; }
}
