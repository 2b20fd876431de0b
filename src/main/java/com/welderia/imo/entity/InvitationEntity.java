/*
 * Carries one team member as parsed from JSON and passes it to another screen through a Parcel.
 * writeToParcel writes uid, nickname, avatar and created_at in that order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order, so the two must change
 * together.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of the user's team, an element of InvitationEntity2's list. Parcelled to the
 * second-level team screen.
 */
public class InvitationEntity implements Parcelable {
    private int uid;
    private String nickname;
    private String avatar;
    private String created_at;

    public InvitationEntity() {
    }

    /**
     * Reads an int and then three strings, matching the write order; a string written as null
     * comes back null.
     */
    protected InvitationEntity(Parcel in) {
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        created_at = in.readString();
    }

    public static final Creator<InvitationEntity> CREATOR = new Creator<InvitationEntity>() {
        @Override
        public InvitationEntity createFromParcel(Parcel in) {
            return new InvitationEntity(in);
        }

        @Override
        public InvitationEntity[] newArray(int size) {
            return new InvitationEntity[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(created_at);
    }
}
