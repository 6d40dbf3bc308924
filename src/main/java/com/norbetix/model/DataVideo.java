package com.norbetix.model;

/**
 * A video: its id, by which it is opened, and its thumbnail URL.
 */
public class DataVideo {

    /**
     * Both set once by the constructor; neither has a setter.
     */
    private String idVid, thumbnail;

    public DataVideo(String idVid, String thumbnail) {
        this.idVid = idVid;
        this.thumbnail = thumbnail;
    }

    public String getIdVid() {
        return idVid;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
