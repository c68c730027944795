/*
 * One answer option: id and text have only getters, while select starts false and is the one field
 * that can be changed.
 */
package com.solrenix.lib.lib_enterprise.day_study;

/**
 * 天天微课问题的一个选项；select 是本地的选中状态
 */
public class DrugStudyOption {

    private String option_id;
    private String option_content;
    private boolean select;

    public String getOption_id() {
        return option_id;
    }

    public String getOption_content() {
        return option_content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
