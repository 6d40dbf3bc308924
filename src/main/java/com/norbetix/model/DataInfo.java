/*
 * Holds one post's title, body, author, date and image or document URL as strings. It is
 * Parcelable, so a post can travel to a detail screen inside an Intent.
 */
package com.norbetix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One post of a list (news, achievement, article, announcement, donation); the last field holds an
 * image URL, or a document URL for donations.
 */
public class DataInfo implements Parcelable {

    /**
     * A field that is added must take the same place in both the parcel constructor and
     * writeToParcel.
     */
    private String judulBerita, isiBerita, postBy, tglPost, gambarBerita;

    public DataInfo(String judulBerita, String isiBerita, String postBy, String tglPost, String gambarBerita) {
        this.judulBerita = judulBerita;
        this.isiBerita = isiBerita;
        this.postBy = postBy;
        this.tglPost = tglPost;
        this.gambarBerita = gambarBerita;
    }

    protected DataInfo(Parcel in) {
        // The five reads follow the write order: title, body, author, date, image. Since all five
        // are strings, a mismatch would not fail but would put values in the wrong fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getJudulBerita() {
        return judulBerita;
    }

    public String getIsiBerita() {
        return isiBerita;
    }

    public String getPostBy() {
        return postBy;
    }

    public String getTglPost() {
        return tglPost;
    }

    public String getGambarBerita() {
        return gambarBerita;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(judulBerita);
        dest.writeString(isiBerita);
        dest.writeString(postBy);
        dest.writeString(tglPost);
        dest.writeString(gambarBerita);
    }

    /**
     * CREATOR is the field name Android looks up to rebuild a post from a parcel.
     */
    public static final Creator<DataInfo> CREATOR = new Creator<DataInfo>() {
        @Override
        public DataInfo createFromParcel(Parcel in) {
            return new DataInfo(in);
        }

        @Override
        public DataInfo[] newArray(int size) {
            return new DataInfo[size];
        }
    };
}
