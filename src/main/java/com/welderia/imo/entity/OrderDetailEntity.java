/*
 * Describes one OTC advert (its coin, side, money, price, available amount, per-order limits,
 * payment methods and remarks) plus a nested summary of the publisher, and carries both across
 * screens as Parcelables. The outer writeToParcel writes eleven plain values and then the
 * publisher through writeParcelable. The Parcel constructor reads them back in exactly that order.
 * BusinessInfoBean repeats the same pattern for its two Strings and three ints.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An OTC advert from v1/otc/trade-markets and v1/otc/trade-market, with its publisher.
 * Parcelled to the buy and sell screens.
 */
public class OrderDetailEntity implements Parcelable {
    private int id;
    private int cid;
    private int type;
    private String symbol;
    private String money;
    private double price;
    /**
     * amount and both limits are Strings kept as sent, while price alone is a double. Any check of
     * an order size against min_limit or max_limit has to parse them first.
     */
    private String amount;
    private String min_limit;
    private String max_limit;
    /**
     * pay_methods is one String, not a list, so it is parcelled with a single writeString and read
     * back with a single readString.
     */
    private String pay_methods;
    private String remarks;
    private BusinessInfoBean business_info;

    public OrderDetailEntity() {
    }

    protected OrderDetailEntity(Parcel in) {
        id = in.readInt();
        cid = in.readInt();
        type = in.readInt();
        symbol = in.readString();
        money = in.readString();
        price = in.readDouble();
        amount = in.readString();
        min_limit = in.readString();
        max_limit = in.readString();
        pay_methods = in.readString();
        remarks = in.readString();
        // Read last with BusinessInfoBean's class loader, matching the writeParcelable call at the
        // end of writeToParcel. A publisher written as null reads back as null.
        business_info = in.readParcelable(BusinessInfoBean.class.getClassLoader());
    }

    public static final Creator<OrderDetailEntity> CREATOR = new Creator<OrderDetailEntity>() {
        @Override
        public OrderDetailEntity createFromParcel(Parcel in) {
            return new OrderDetailEntity(in);
        }

        @Override
        public OrderDetailEntity[] newArray(int size) {
            return new OrderDetailEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public int getType() {
        return type;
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

    public String getAmount() {
        return amount;
    }

    public String getMin_limit() {
        return min_limit;
    }

    public String getMax_limit() {
        return max_limit;
    }

    public String getPay_methods() {
        return pay_methods;
    }

    public String getRemarks() {
        return remarks;
    }

    public BusinessInfoBean getBusiness_info() {
        return business_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(cid);
        dest.writeInt(type);
        dest.writeString(symbol);
        dest.writeString(money);
        dest.writeDouble(price);
        dest.writeString(amount);
        dest.writeString(min_limit);
        dest.writeString(max_limit);
        dest.writeString(pay_methods);
        dest.writeString(remarks);
        dest.writeParcelable(business_info, flags);
    }

    /**
     * The publisher of an advert and its trade counts.
     */
    public static class BusinessInfoBean implements Parcelable {
        private String nickname;
        private String avatar;
        /**
         * trade_count, buy_count and sell_count arrive as separate ints, and nothing here ties
         * trade_count to the sum of the other two.
         */
        private int trade_count;
        private int buy_count;
        private int sell_count;

        public BusinessInfoBean() {
        }

        /**
         * Reads two Strings and then three ints, the same order that writeToParcel uses; changing
         * one side alone misreads the counts.
         */
        protected BusinessInfoBean(Parcel in) {
            nickname = in.readString();
            avatar = in.readString();
            trade_count = in.readInt();
            buy_count = in.readInt();
            sell_count = in.readInt();
        }

        public static final Creator<BusinessInfoBean> CREATOR = new Creator<BusinessInfoBean>() {
            @Override
            public BusinessInfoBean createFromParcel(Parcel in) {
                return new BusinessInfoBean(in);
            }

            @Override
            public BusinessInfoBean[] newArray(int size) {
                return new BusinessInfoBean[size];
            }
        };

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTrade_count() {
            return trade_count;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public int getSell_count() {
            return sell_count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeInt(trade_count);
            dest.writeInt(buy_count);
            dest.writeInt(sell_count);
        }
    }
}
