/*
 * Carries the address, amount and tag read from a scanned QR code to the send screen as a
 * Parcelable, writing and reading the three Strings in the same order.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A payment request read from a QR code: address, amount and tag. Parcelled to the send
 * screen.
 */
public class ScanEntity implements Parcelable {
    private String address;
    /**
     * amount is a String, so scanned text reaches the send screen unparsed, and a missing amount
     * can stay null.
     */
    private String amount;
    private String tag;

    public ScanEntity() {
    }

    protected ScanEntity(Parcel in) {
        address = in.readString();
        amount = in.readString();
        tag = in.readString();
    }

    public static final Creator<ScanEntity> CREATOR = new Creator<ScanEntity>() {
        @Override
        public ScanEntity createFromParcel(Parcel in) {
            return new ScanEntity(in);
        }

        @Override
        public ScanEntity[] newArray(int size) {
            return new ScanEntity[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(amount);
        dest.writeString(tag);
    }
}
