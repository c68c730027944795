/*
 * Holds one group for UploadTicketAdapter: the header text and drug count shown in the group's
 * header row, an expand flag that decides whether its tickets are counted as rows, and the ticket
 * list itself. The field defaults are empty strings and false, but the constructor overwrites
 * every field, so null arguments stay null.
 */
package com.solrenix.lib.ui.ticket;

import java.util.ArrayList;

/**
 * 上传凭证分组
 */
public class UploadTicketGroupEntity {

    private String header = "";
    private String footer = "";
    private String drugCount = "";
    /**
     * expandGroup and collapseGroup in UploadTicketAdapter change this flag, and getChildrenCount
     * reads it.
     */
    private boolean isExpand = false;
    private ArrayList<Ticket> children;

    public UploadTicketGroupEntity(String header,String footer,boolean isExpand,ArrayList<Ticket> children,String drugCount) {
        this.header = header;
        this.footer = footer;
        this.isExpand = isExpand;
        this.children = children;
        this.drugCount = drugCount;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public ArrayList<Ticket> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Ticket> children) {
        this.children = children;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(String drugCount) {
        this.drugCount = drugCount;
    }
}
