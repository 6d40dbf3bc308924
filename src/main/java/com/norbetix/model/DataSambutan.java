package com.norbetix.model;

/**
 * The chairman's greeting: name, HTML text and photo URL.
 */
public class DataSambutan {

    /**
     * Set only by the constructor; this class reads none of them.
     */
    private String nama, deskripsi, gambar;

    public DataSambutan(String nama, String deskripsi, String gambar) {
        this.nama = nama;
        this.deskripsi = deskripsi;
        this.gambar = gambar;
    }
}
