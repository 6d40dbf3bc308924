/*
 * Holds an album's id, title and cover URL as strings. It is Parcelable, so an album can be passed
 * to another screen inside an Intent.
 */
package com.norbetix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo album: its id (posted to getGaleri), title and cover image URL.
 */
public class DataAlbum implements Parcelable {

    private String idAlbum, judulAlbum, coverAlbum;

    public DataAlbum(String idAlbum, String judulAlbum, String coverAlbum) {
        this.idAlbum = idAlbum;
        this.judulAlbum = judulAlbum;
        this.coverAlbum = coverAlbum;
    }

    protected DataAlbum(Parcel in) {
        // Reads the three strings in the order writeToParcel writes them: id, title, cover.
        // Changing one order without the other would swap the fields.
        this(in.readString(), in.readString(), in.readString());
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public String getJudulAlbum() {
        return judulAlbum;
    }

    public String getCoverAlbum() {
        return coverAlbum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idAlbum);
        dest.writeString(judulAlbum);
        dest.writeString(coverAlbum);
    }

    /**
     * Android looks up this creator by the field name CREATOR when it rebuilds an album from a
     * parcel.
     */
    public static final Creator<DataAlbum> CREATOR = new Creator<DataAlbum>() {
        @Override
        public DataAlbum createFromParcel(Parcel in) {
            return new DataAlbum(in);
        }

        @Override
        public DataAlbum[] newArray(int size) {
            return new DataAlbum[size];
        }
    };
}
