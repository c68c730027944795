package com.solrenix.lib.lib_store.bean;

import java.util.ArrayList;

/**
 * One prize level of an ended lottery (header) with its winners (children); shown expanded until collapsed.
 */
public class LotteryDrawWinnerEntity {
    private String header;
    private ArrayList<LotteryDrawWinner> children;
    private boolean expand = true;

    public LotteryDrawWinnerEntity(String header, ArrayList<LotteryDrawWinner> children) {
        this.header = header;
        this.children = children;
    }

    public String getHeader() { return header; }
    public ArrayList<LotteryDrawWinner> getChildren() { return children; }
    public boolean isExpand() { return expand; }
    public void setExpand(boolean expand) { this.expand = expand; }
}
