/*
 * Carries one project as parsed from JSON and passes it between screens through a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. PaymentsBean does the same for each payment coin,
 * and the coins are written as a typed list after the other fields. The two orders must change
 * together: a field added, dropped or moved on one side alone makes each later read take another
 * field's bytes.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An IMO (subscription) project from v1/imo/list and v1/imo/item, with the coins it can be paid
 * in. Parcelled between the subscription screens.
 */
public class IMOEntity implements Parcelable {
    private int id;
    private String project_name;
    private String project_icon;
    private String symbol;
    private String introduction;
    private int rounds;
    private int status;
    private long start_down;
    private String start_time;
    private String end_time;
    private double total;
    private double sale;
    private double limit_min;
    private double limit_max;
    private double pay_price;
    private String pay_symbol;
    private double lock_ratio;
    private String unlock_rule_url;
    private List<PaymentsBean> payments;

    /**
     * Leaves every field at its default: null strings, zero numbers and a null payments list. A
     * parser that builds the object this way keeps those defaults for keys the response lacks.
     */
    public IMOEntity() {
    }

    /**
     * Rebuilds a project from a Parcel written by writeToParcel; each read must match the write at
     * the same position, in both type and order.
     */
    protected IMOEntity(Parcel in) {
        id = in.readInt();
        project_name = in.readString();
        project_icon = in.readString();
        symbol = in.readString();
        introduction = in.readString();
        rounds = in.readInt();
        status = in.readInt();
        // start_down is written with writeLong, so it is read with readLong; an int read here
        // would take fewer bytes and shift every later read.
        start_down = in.readLong();
        start_time = in.readString();
        end_time = in.readString();
        total = in.readDouble();
        sale = in.readDouble();
        limit_min = in.readDouble();
        limit_max = in.readDouble();
        pay_price = in.readDouble();
        pay_symbol = in.readString();
        lock_ratio = in.readDouble();
        unlock_rule_url = in.readString();
        // Matches writeTypedList: a null list was written as a count of -1 and comes back as null,
        // an empty list comes back empty, and each element is rebuilt by PaymentsBean's Parcel
        // constructor.
        payments = in.createTypedArrayList(PaymentsBean.CREATOR);
    }

    /**
     * Android unparcels a project through this public static field named CREATOR, which passes the
     * Parcel to the constructor above.
     */
    public static final Creator<IMOEntity> CREATOR = new Creator<IMOEntity>() {
        @Override
        public IMOEntity createFromParcel(Parcel in) {
            return new IMOEntity(in);
        }

        @Override
        public IMOEntity[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new IMOEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getProject_icon() {
        return project_icon;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getRounds() {
        return rounds;
    }

    public int getStatus() {
        return status;
    }

    public long getStart_down() {
        return start_down;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public double getTotal() {
        return total;
    }

    public double getSale() {
        return sale;
    }

    public double getLimit_min() {
        return limit_min;
    }

    public double getLimit_max() {
        return limit_max;
    }

    public double getPay_price() {
        return pay_price;
    }

    public String getPay_symbol() {
        return pay_symbol;
    }

    public double getLock_ratio() {
        return lock_ratio;
    }

    public String getUnlock_rule_url() {
        return unlock_rule_url;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this project.
     */
    public List<PaymentsBean> getPayments() {
        return payments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(project_name);
        dest.writeString(project_icon);
        dest.writeString(symbol);
        dest.writeString(introduction);
        dest.writeInt(rounds);
        dest.writeInt(status);
        dest.writeLong(start_down);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeDouble(total);
        dest.writeDouble(sale);
        dest.writeDouble(limit_min);
        dest.writeDouble(limit_max);
        dest.writeDouble(pay_price);
        dest.writeString(pay_symbol);
        dest.writeDouble(lock_ratio);
        dest.writeString(unlock_rule_url);
        // Written last, so the constructor reads it last; writeTypedList calls each coin's
        // writeToParcel and writes -1 for a null list.
        dest.writeTypedList(payments);
    }

    /**
     * A coin an IMO project can be paid in, with its price.
     */
    public static class PaymentsBean implements Parcelable {
        /**
         * SerializedName ties the JSON key cid to cidX, so the parser matches the key although the
         * field name differs.
         */
        @SerializedName("cid")
        private int cidX;
        /**
         * Likewise, the JSON key symbol fills symbolX.
         */
        @SerializedName("symbol")
        private String symbolX;
        private String icon;
        private double price;

        public PaymentsBean() {
        }

        /**
         * Reads the four values in the order writeToParcel below writes them: int, string, string,
         * double.
         */
        protected PaymentsBean(Parcel in) {
            cidX = in.readInt();
            symbolX = in.readString();
            icon = in.readString();
            price = in.readDouble();
        }

        /**
         * The creator passed to createTypedArrayList in the project's Parcel constructor, which
         * builds each coin with it.
         */
        public static final Creator<PaymentsBean> CREATOR = new Creator<PaymentsBean>() {
            @Override
            public PaymentsBean createFromParcel(Parcel in) {
                return new PaymentsBean(in);
            }

            @Override
            public PaymentsBean[] newArray(int size) {
                return new PaymentsBean[size];
            }
        };

        public int getCidX() {
            return cidX;
        }

        public String getSymbolX() {
            return symbolX;
        }

        public String getIcon() {
            return icon;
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
            dest.writeInt(cidX);
            dest.writeString(symbolX);
            dest.writeString(icon);
            dest.writeDouble(price);
        }
    }
}
