/*
 * Serializable pair of an item id and an int position, defaulting to empty text and 0, storable as
 * a Bundle or Intent extra.
 */
package com.solrenix.lib.ui.speak;

import java.io.Serializable;

public class SpeakId implements Serializable{

    private String speakId = "";

    private int position = 0;

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
