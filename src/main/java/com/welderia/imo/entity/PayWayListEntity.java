/*
 * Represents one payment account the user has set up, and parcels it to the edit screens. The int
 * type decides the kind of account, and the remaining Strings hold the holder name, bank details
 * and a qr_code value as sent. Both Parcel methods handle all eight fields in one fixed order.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's payment accounts from v1/user/receipt-list. type: 0 Japanese bank,
 * 1 Alipay, 2 WeChat. Parcelled to the edit screens.
 */
public class PayWayListEntity implements Parcelable {
    private int id;
    private int type;
    private String user_name;
    private String bank_name;
    private String bank_number;
    private String bank_address;
    private String account_type;
    private String qr_code;

    public PayWayListEntity() {
    }

    /**
     * The id and type ints come first, then six Strings in the order writeToParcel writes them.
     * Adding a field means adding it at the same position in both methods, or every later String
     * is misread.
     */
    protected PayWayListEntity(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        user_name = in.readString();
        bank_name = in.readString();
        bank_number = in.readString();
        bank_address = in.readString();
        account_type = in.readString();
        qr_code = in.readString();
    }

    public static final Creator<PayWayListEntity> CREATOR = new Creator<PayWayListEntity>() {
        @Override
        public PayWayListEntity createFromParcel(Parcel in) {
            return new PayWayListEntity(in);
        }

        @Override
        public PayWayListEntity[] newArray(int size) {
            return new PayWayListEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public String getBank_address() {
        return bank_address;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getQr_code() {
        return qr_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(user_name);
        dest.writeString(bank_name);
        dest.writeString(bank_number);
        dest.writeString(bank_address);
        dest.writeString(account_type);
        dest.writeString(qr_code);
    }
}
