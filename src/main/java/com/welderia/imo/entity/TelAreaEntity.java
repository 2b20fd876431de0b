/*
 * Describes one phone dialling area and moves it two ways: as a Parcelable between screens and
 * through Java serialization for storage. The Parcel path writes id, code, name and name_cn in
 * that order, and the constructor reads them back the same way. The static CREATOR is not part of
 * the serialized state.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A phone area from v1/auth/get-area (code is the dialling code, as "86"). Also kept serialized
 * in the preferences and parcelled between the login screens.
 */
public class TelAreaEntity implements Parcelable, Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape. Changing its
     * fields or methods can make an object stored earlier fail to deserialize with
     * InvalidClassException.
     */
    private int id;
    private String code;
    private String name;
    private String name_cn;

    public TelAreaEntity() {
    }

    protected TelAreaEntity(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        name_cn = in.readString();
    }

    public static final Creator<TelAreaEntity> CREATOR = new Creator<TelAreaEntity>() {
        @Override
        public TelAreaEntity createFromParcel(Parcel in) {
            return new TelAreaEntity(in);
        }

        @Override
        public TelAreaEntity[] newArray(int size) {
            return new TelAreaEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    /**
     * Unlike most entities here, this one has setters, so code can build or change an entry
     * directly instead of only reading one from a response.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(name_cn);
    }
}
