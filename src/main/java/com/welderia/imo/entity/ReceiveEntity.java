/*
 * Carries the user's deposit address for one coin, with its tag and chain code, across screens as
 * a Parcelable. The three Strings are written and read in the order address, tag, chain_code, and
 * a null value reads back as null.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's deposit address of a coin from v1/asset/receive. Parcelled to the receive screen.
 */
public class ReceiveEntity implements Parcelable {
    private String address;
    private String tag;
    private String chain_code;

    public ReceiveEntity() {
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel, because Parcel data is
     * positional.
     */
    protected ReceiveEntity(Parcel in) {
        address = in.readString();
        tag = in.readString();
        chain_code = in.readString();
    }

    public static final Creator<ReceiveEntity> CREATOR = new Creator<ReceiveEntity>() {
        @Override
        public ReceiveEntity createFromParcel(Parcel in) {
            return new ReceiveEntity(in);
        }

        @Override
        public ReceiveEntity[] newArray(int size) {
            return new ReceiveEntity[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getTag() {
        return tag;
    }

    public String getChain_code() {
        return chain_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(tag);
        dest.writeString(chain_code);
    }
}
