/*
 * One movie of the API's lists, filled by Gson and handed between screens as a Parcelable.
 * @SerializedName maps the JSON's snake_case keys onto the camel-case fields, and keys absent from
 * the JSON leave a field at its Java default. writeToParcel and the Parcel constructor must handle
 * the same 26 fields in the same order and with the same types, and nested torrents go through
 * Torrent's own parcel code. A new field has to be added at the same position in the field list,
 * both constructors and writeToParcel.
 */
package com.ixladex.torrentmovies.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One movie of the movie API's lists, with the API's fields in their order; read by Gson from the
 * JSON and passed to DetailActivity as a parcel.
 */
public class Movie implements Parcelable {

    private int id;
    private String url;
    @SerializedName("imdb_code")
    private String imdbCode;
    private String title;
    @SerializedName("title_english")
    private String titleEnglish;
    @SerializedName("title_long")
    private String titleLong;
    private String slug;
    private int year;
    private double rating;
    private int runtime;
    /**
     * Null when the JSON omits the key; writeStringList and writeTypedList write a null list as
     * length -1 and the matching create calls give null back, so null survives the parcel.
     */
    private List<String> genres;
    private String summary;
    @SerializedName("description_full")
    private String descriptionFull;
    private String synopsis;
    @SerializedName("yt_trailer_code")
    private String ytTrailerCode;
    private String language;
    @SerializedName("mpa_rating")
    private String mpaRating;
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("background_image_original")
    private String backgroundImageOriginal;
    @SerializedName("small_cover_image")
    private String smallCoverImage;
    @SerializedName("medium_cover_image")
    private String mediumCoverImage;
    @SerializedName("large_cover_image")
    private String largeCoverImage;
    private String state;
    private List<Torrent> torrents;
    @SerializedName("date_uploaded")
    private String dateUploaded;
    @SerializedName("date_uploaded_unix")
    private long dateUploadedUnix;

    /**
     * Stores the genres and torrents lists by reference, so the caller's lists are shared with
     * this object rather than copied.
     */
    public Movie(int id, String url, String imdbCode, String title, String titleEnglish,
                 String titleLong, String slug, int year, double rating, int runtime,
                 List<String> genres, String summary, String descriptionFull, String synopsis,
                 String ytTrailerCode, String language, String mpaRating, String backgroundImage,
                 String backgroundImageOriginal, String smallCoverImage, String mediumCoverImage,
                 String largeCoverImage, String state, List<Torrent> torrents, String dateUploaded,
                 long dateUploadedUnix) {
        this.id = id;
        this.url = url;
        this.imdbCode = imdbCode;
        this.title = title;
        this.titleEnglish = titleEnglish;
        this.titleLong = titleLong;
        this.slug = slug;
        this.year = year;
        this.rating = rating;
        this.runtime = runtime;
        this.genres = genres;
        this.summary = summary;
        this.descriptionFull = descriptionFull;
        this.synopsis = synopsis;
        this.ytTrailerCode = ytTrailerCode;
        this.language = language;
        this.mpaRating = mpaRating;
        this.backgroundImage = backgroundImage;
        this.backgroundImageOriginal = backgroundImageOriginal;
        this.smallCoverImage = smallCoverImage;
        this.mediumCoverImage = mediumCoverImage;
        this.largeCoverImage = largeCoverImage;
        this.state = state;
        this.torrents = torrents;
        this.dateUploaded = dateUploaded;
        this.dateUploadedUnix = dateUploadedUnix;
    }

    /**
     * Must mirror writeToParcel type for type; one swapped readInt and readString would shift and
     * misread every field after it.
     */
    protected Movie(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow writeToParcel's order.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readInt(), in.readDouble(), in.readInt(),
                in.createStringArrayList(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.createTypedArrayList(Torrent.CREATOR), in.readString(),
                in.readLong());
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a Movie from a
     * parcel, such as an intent extra read on the detail screen.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public String getImdbCode() {
        return imdbCode;
    }

    public String getTitle() {
        return title;
    }

    public int getYear() {
        return year;
    }

    public double getRating() {
        return rating;
    }

    public int getRuntime() {
        return runtime;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getSummary() {
        return summary;
    }

    public String getYtTrailerCode() {
        return ytTrailerCode;
    }

    public String getMediumCoverImage() {
        return mediumCoverImage;
    }

    public List<Torrent> getTorrents() {
        return torrents;
    }

    public String getDateUploaded() {
        return dateUploaded;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the write order here is the layout the Parcel constructor reads, for
     * example rating is the ninth value and is written as a double.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(imdbCode);
        dest.writeString(title);
        dest.writeString(titleEnglish);
        dest.writeString(titleLong);
        dest.writeString(slug);
        dest.writeInt(year);
        dest.writeDouble(rating);
        dest.writeInt(runtime);
        dest.writeStringList(genres);
        dest.writeString(summary);
        dest.writeString(descriptionFull);
        dest.writeString(synopsis);
        dest.writeString(ytTrailerCode);
        dest.writeString(language);
        dest.writeString(mpaRating);
        dest.writeString(backgroundImage);
        dest.writeString(backgroundImageOriginal);
        dest.writeString(smallCoverImage);
        dest.writeString(mediumCoverImage);
        dest.writeString(largeCoverImage);
        dest.writeString(state);
        // Each Torrent is written by its own writeToParcel with no class name, which is why the
        // reader must pass Torrent.CREATOR explicitly.
        dest.writeTypedList(torrents);
        dest.writeString(dateUploaded);
        dest.writeLong(dateUploadedUnix);
    }
}
