/*
 * Holds one OTC order (its id and number, trade side, state, coin symbol, money, price, quantity,
 * amount, receipt image, appeal flag and timestamps) and parcels all fifteen fields in one fixed
 * sequence. The Parcel constructor and writeToParcel must list the fields in the same order and
 * with matching types, because a Parcel is read back by position; one mismatch shifts every value
 * after it. A null String field survives the trip as null.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An OTC order from v1/otc/order-list, and the order part of OTCOrderDetailEntity.
 * create_time, paid_time and now are unix seconds.
 */
public class OTCOrderListEntity implements Parcelable {
    private int id;
    private String number;
    private int trade_type;
    private int state;
    private String symbol;
    private String money;
    private double price;
    /**
     * quantity and money keep the server's text, while price and amount are doubles and pass
     * through writeDouble and readDouble.
     */
    private String quantity;
    private double amount;
    private String receipt_image;
    private boolean is_appeal;
    private long create_time;
    private long paid_time;
    /**
     * now comes with the order in the same unit as create_time and paid_time, so elapsed time can
     * be taken without the device clock. For example, now 1000 and create_time 400 give 600
     * seconds.
     */
    private long now;
    private String created_at;

    public OTCOrderListEntity() {
    }

    protected OTCOrderListEntity(Parcel in) {
        id = in.readInt();
        number = in.readString();
        trade_type = in.readInt();
        state = in.readInt();
        symbol = in.readString();
        money = in.readString();
        price = in.readDouble();
        quantity = in.readString();
        amount = in.readDouble();
        receipt_image = in.readString();
        // is_appeal travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        is_appeal = in.readByte() != 0;
        create_time = in.readLong();
        paid_time = in.readLong();
        now = in.readLong();
        created_at = in.readString();
    }

    public static final Creator<OTCOrderListEntity> CREATOR = new Creator<OTCOrderListEntity>() {
        @Override
        public OTCOrderListEntity createFromParcel(Parcel in) {
            return new OTCOrderListEntity(in);
        }

        @Override
        public OTCOrderListEntity[] newArray(int size) {
            return new OTCOrderListEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public int getState() {
        return state;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMoney() {
        return money;
    }

    public double getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }

    public String getReceipt_image() {
        return receipt_image;
    }

    public boolean isIs_appeal() {
        return is_appeal;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getPaid_time() {
        return paid_time;
    }

    public long getNow() {
        return now;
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
        dest.writeString(number);
        dest.writeInt(trade_type);
        dest.writeInt(state);
        dest.writeString(symbol);
        dest.writeString(money);
        dest.writeDouble(price);
        dest.writeString(quantity);
        dest.writeDouble(amount);
        dest.writeString(receipt_image);
        dest.writeByte((byte) (is_appeal ? 1 : 0));
        dest.writeLong(create_time);
        dest.writeLong(paid_time);
        dest.writeLong(now);
        dest.writeString(created_at);
    }
}
