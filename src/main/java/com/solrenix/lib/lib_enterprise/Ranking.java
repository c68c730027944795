/*
 * A plain income-ranking row with id, name, score and rank all kept as strings, so any numeric
 * ordering or comparison of score or rank needs parsing first.
 */
package com.solrenix.lib.lib_enterprise;

/**
 * 收益排行的一行：名称、收益和名次
 */
public class Ranking {

    private String id;
    private String name;
    private String score;
    private String rank;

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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
