/*
 * One torrent of a movie as the API lists it, filled by Gson and parcelled only as an element of a
 * Movie's torrent list. writeToParcel fixes the order of its ten values, and the Parcel
 * constructor reads them back in that same order through the full constructor. Only some fields
 * have getters, but all ten travel through the parcel.
 */
package com.ixladex.torrentmovies.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One torrent of a movie, as the movie API lists it; travels inside a Movie parcel.
 */
public class Torrent implements Parcelable {

    private String url;
    private String hash;
    private String quality;
    private String type;
    private int seeds;
    private int peers;
    private String size;
    /**
     * size is display text such as "1 GB"; sizeBytes holds the byte count and is 0 when the JSON
     * lacks "size_bytes".
     */
    @SerializedName("size_bytes")
    private long sizeBytes;
    @SerializedName("date_uploaded")
    private String dateUploaded;
    @SerializedName("date_uploaded_unix")
    private long dateUploadedUnix;

    public Torrent(String url, String hash, String quality, String type, int seeds, int peers,
                   String size, long sizeBytes, String dateUploaded, long dateUploadedUnix) {
        this.url = url;
        this.hash = hash;
        this.quality = quality;
        this.type = type;
        this.seeds = seeds;
        this.peers = peers;
        this.size = size;
        this.sizeBytes = sizeBytes;
        this.dateUploaded = dateUploaded;
        this.dateUploadedUnix = dateUploadedUnix;
    }

    /**
     * Java evaluates the arguments left to right, giving the read order four strings, two ints, a
     * string, a long, a string, a long, exactly as writeToParcel writes them.
     */
    protected Torrent(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readInt(), in.readString(), in.readLong(), in.readString(), in.readLong());
    }

    /**
     * Movie's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild each
     * element of the torrent list.
     */
    public static final Creator<Torrent> CREATOR = new Creator<Torrent>() {
        @Override
        public Torrent createFromParcel(Parcel in) {
            return new Torrent(in);
        }

        @Override
        public Torrent[] newArray(int size) {
            return new Torrent[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    public String getType() {
        return type;
    }

    public int getSeeds() {
        return seeds;
    }

    public String getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order, or a type such as seeds from int, requires the same change in the
     * Parcel constructor or parcelled torrents come back garbled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(hash);
        dest.writeString(quality);
        dest.writeString(type);
        dest.writeInt(seeds);
        dest.writeInt(peers);
        dest.writeString(size);
        dest.writeLong(sizeBytes);
        dest.writeString(dateUploaded);
        dest.writeLong(dateUploadedUnix);
    }
}
