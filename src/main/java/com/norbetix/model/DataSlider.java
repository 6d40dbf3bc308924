package com.norbetix.model;

/**
 * One image URL: a slide of the home slider or a photo of an album.
 */
public class DataSlider {

    /**
     * Set once by the constructor; there is no setter.
     */
    private String gambar;

    public DataSlider(String gambar) {
        this.gambar = gambar;
    }

    public String getGambar() {
        return gambar;
    }
}
