/*
 * Holds one asset transaction (its kind and state, coin and icon, amount, sending and receiving
 * addresses, chain transaction id and block, fee and fee coin, remarks, an inner flag and the
 * creation time) and parcels all fifteen fields by position. The Parcel constructor and
 * writeToParcel must stay in step, field for field and type for type.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A transaction of one coin from v1/asset/record and v1/asset/record-item. Parcelled to the
 * transaction detail screen.
 */
public class RecordEntity implements Parcelable {
    private int id;
    private int type;
    private int state;
    private String symbol;
    private String icon;
    private double amount;
    private String from_address;
    private String to_address;
    private String tx_id;
    /**
     * block_number is a long and goes through writeLong and readLong, so block heights beyond the
     * int range survive the parcel.
     */
    private long block_number;
    /**
     * fee_symbol names the fee's coin apart from symbol, so the two are not assumed to be the same
     * coin.
     */
    private double fee;
    private String fee_symbol;
    private String remarks;
    private boolean is_inner;
    private String created_at;

    public RecordEntity() {
    }

    /**
     * Reads in writeToParcel's order: three ints, two Strings, a double, three Strings, a long, a
     * double, two Strings, a byte and a String. Changing one side without the other shifts every
     * later read.
     */
    protected RecordEntity(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        state = in.readInt();
        symbol = in.readString();
        icon = in.readString();
        amount = in.readDouble();
        from_address = in.readString();
        to_address = in.readString();
        tx_id = in.readString();
        block_number = in.readLong();
        fee = in.readDouble();
        fee_symbol = in.readString();
        remarks = in.readString();
        // is_inner travels as a byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        is_inner = in.readByte() != 0;
        created_at = in.readString();
    }

    public static final Creator<RecordEntity> CREATOR = new Creator<RecordEntity>() {
        @Override
        public RecordEntity createFromParcel(Parcel in) {
            return new RecordEntity(in);
        }

        @Override
        public RecordEntity[] newArray(int size) {
            return new RecordEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getIcon() {
        return icon;
    }

    public double getAmount() {
        return amount;
    }

    public String getFrom_address() {
        return from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public String getTx_id() {
        return tx_id;
    }

    public long getBlock_number() {
        return block_number;
    }

    public double getFee() {
        return fee;
    }

    public String getFee_symbol() {
        return fee_symbol;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isIs_inner() {
        return is_inner;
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
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(symbol);
        dest.writeString(icon);
        dest.writeDouble(amount);
        dest.writeString(from_address);
        dest.writeString(to_address);
        dest.writeString(tx_id);
        dest.writeLong(block_number);
        dest.writeDouble(fee);
        dest.writeString(fee_symbol);
        dest.writeString(remarks);
        dest.writeByte((byte) (is_inner ? 1 : 0));
        dest.writeString(created_at);
    }
}
