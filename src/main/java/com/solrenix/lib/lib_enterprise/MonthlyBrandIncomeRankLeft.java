/*
 * Holds one selectable brand entry together with the Ranking rows gathered for it and the paging
 * counters that a loader reads and advances.
 */
package com.solrenix.lib.lib_enterprise;

import java.util.ArrayList;

/**
 * 品牌收益左侧的一个品牌：它的排行按页缓存在 list 中，currentPage 是下一次要请求的页
 */
public class MonthlyBrandIncomeRankLeft {

    private String id;
    private String title;
    private boolean select;
    /**
     * Created empty and never replaced, since there is no setter; getList hands out this same
     * list, so callers add or clear rows in place.
     */
    private ArrayList<Ranking> list = new ArrayList<>();
    /**
     * Starts at 1, and totalPage starts at 0; neither changes unless a caller sets it.
     */
    private int currentPage = 1;
    private int totalPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<Ranking> getList() {
        return list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
