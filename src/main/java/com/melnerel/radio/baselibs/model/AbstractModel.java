/*
 * Gson fills id, name and image from server JSON. isFavorite has no SerializedName, so Gson uses
 * its field name. Parcelable lets models pass between components: the Parcel constructor and
 * writeToParcel must keep the same field order, or values land in the wrong fields. The native ad
 * is neither serialised nor parcelled, so it is lost on either round trip.
 */
package com.melnerel.radio.baselibs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melnerel.radio.baselibs.ads.NativeAd2;

/**
 * Base of the server models: id, name and image, plus the local favourite flag. A model built
 * from a native ad carries only the ad.
 */
public class AbstractModel implements Parcelable {

    @SerializedName("id")
    protected long id;

    @SerializedName("name")
    protected String name;

    /**
     * Gson accepts either key, and if both appear, the one processed last in the JSON wins.
     */
    @SerializedName(value = "img", alternate = {"image"})
    protected String image;

    private boolean isFavorite;

    /**
     * transient keeps the ad out of Gson, and the Parcel methods skip it too, so only the instance
     * built from an ad holds it.
     */
    private transient NativeAd2 nativeAd;

    public AbstractModel() {
    }

    public AbstractModel(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public AbstractModel(NativeAd2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AbstractModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        image = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true.
        isFavorite = in.readByte() != 0;
    }

    /**
     * This creator always builds the base type, so a subclass needs its own CREATOR to come back
     * from a Parcel as itself.
     */
    public static final Creator<AbstractModel> CREATOR = new Creator<AbstractModel>() {
        @Override
        public AbstractModel createFromParcel(Parcel in) {
            return new AbstractModel(in);
        }

        @Override
        public AbstractModel[] newArray(int size) {
            return new AbstractModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public NativeAd2 getNativeAd() {
        return nativeAd;
    }

    /**
     * Subclasses expand a relative image against the cdn; the base returns the image as it is.
     */
    public String getArtWork(String cdn) {
        return image;
    }

    public String getShareStr() {
        return name;
    }

    /**
     * Copies the four data fields but not the native ad, and returns a plain AbstractModel even
     * for a subclass unless the subclass overrides this.
     */
    public AbstractModel cloneObject() {
        AbstractModel model = new AbstractModel(id, name, image);
        model.setFavorite(isFavorite);
        return model;
    }
}
