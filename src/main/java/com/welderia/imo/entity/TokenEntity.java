/*
 * Holds one coin's values behind getters only, so a screen can hand a whole coin to another
 * through an Intent. writeToParcel and the Parcel constructor are a pair: both handle the eight
 * fields in one fixed order and type, and CREATOR calls that constructor when Android unparcels
 * the object.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coin with the user's balance from v1/asset/all and v1/asset/item. The total is balance +
 * lock_balance + frozen. Parcelled between the asset screens.
 */
public class TokenEntity implements Parcelable {
    private int cid;
    private String symbol;
    private String icon;
    private String introduction;
    /**
     * Balance and frozen are text while lock_balance is a double, so the strings must be parsed
     * before the total can be summed.
     */
    private String balance;
    private double lock_balance;
    private String frozen;
    private double price;

    public TokenEntity() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order; reordering either side shifts every later
     * value into the wrong field.
     */
    protected TokenEntity(Parcel in) {
        cid = in.readInt();
        symbol = in.readString();
        icon = in.readString();
        introduction = in.readString();
        balance = in.readString();
        lock_balance = in.readDouble();
        frozen = in.readString();
        price = in.readDouble();
    }

    /**
     * Android looks up this public static field by name when it rebuilds a TokenEntity from a
     * Parcel.
     */
    public static final Creator<TokenEntity> CREATOR = new Creator<TokenEntity>() {
        @Override
        public TokenEntity createFromParcel(Parcel in) {
            return new TokenEntity(in);
        }

        @Override
        public TokenEntity[] newArray(int size) {
            return new TokenEntity[size];
        }
    };

    public int getCid() {
        return cid;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBalance() {
        return balance;
    }

    public double getLock_balance() {
        return lock_balance;
    }

    public String getFrozen() {
        return frozen;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(symbol);
        dest.writeString(icon);
        dest.writeString(introduction);
        dest.writeString(balance);
        dest.writeDouble(lock_balance);
        dest.writeString(frozen);
        dest.writeDouble(price);
    }
}
