/*
 * Bundles an OTC order with the other party and that party's payment accounts, so the whole set
 * can be passed between screens as one Parcelable. writeToParcel writes the order, then the other
 * user, then the account list, and the Parcel constructor reads them back in that same sequence.
 * The two nested beans do the same for their own fields. A Parcel carries no field tags and is
 * read purely by position, so reordering or retyping a value on one side only makes every later
 * read return the wrong data.
 */
package com.welderia.imo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An OTC order from v1/otc/order-item: the order, the other party and the other party's
 * payment accounts. Parcelled to the order detail screen.
 */
public class OTCOrderDetailEntity implements Parcelable {
    /**
     * Written with writeParcelable, which records the class name before the content, so a null
     * order survives the round trip and reads back as null.
     */
    private OTCOrderListEntity order;
    private OtherUserBean other_user;
    private List<BankInfoBean> bank_info;

    public OTCOrderDetailEntity() {
    }

    /**
     * Each nested object is read with its own class's loader so that its CREATOR can be found, and
     * the three reads must follow writeToParcel step by step.
     */
    protected OTCOrderDetailEntity(Parcel in) {
        order = in.readParcelable(OTCOrderListEntity.class.getClassLoader());
        other_user = in.readParcelable(OtherUserBean.class.getClassLoader());
        // Pairs with writeTypedList: the element count is read first, then each element is built
        // through BankInfoBean.CREATOR; a list written as null comes back as null, not as an empty
        // list.
        bank_info = in.createTypedArrayList(BankInfoBean.CREATOR);
    }

    public static final Creator<OTCOrderDetailEntity> CREATOR = new Creator<OTCOrderDetailEntity>() {
        @Override
        public OTCOrderDetailEntity createFromParcel(Parcel in) {
            return new OTCOrderDetailEntity(in);
        }

        @Override
        public OTCOrderDetailEntity[] newArray(int size) {
            return new OTCOrderDetailEntity[size];
        }
    };

    public OTCOrderListEntity getOrder() {
        return order;
    }

    public OtherUserBean getOther_user() {
        return other_user;
    }

    public List<BankInfoBean> getBank_info() {
        return bank_info;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested beans return 0 for the same
     * reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
        dest.writeParcelable(other_user, flags);
        // Written last, matching the last read in the Parcel constructor; each element goes
        // through BankInfoBean.writeToParcel.
        dest.writeTypedList(bank_info);
    }

    /**
     * The other party of the order. mobile is "area code,number".
     */
    public static class OtherUserBean implements Parcelable {
        private String nickname;
        private String avatar;
        private String mobile;

        public OtherUserBean() {
        }

        /**
         * Reads the three Strings in the order writeToParcel writes them: nickname, avatar,
         * mobile. A null String written here reads back as null.
         */
        protected OtherUserBean(Parcel in) {
            nickname = in.readString();
            avatar = in.readString();
            mobile = in.readString();
        }

        public static final Creator<OtherUserBean> CREATOR = new Creator<OtherUserBean>() {
            @Override
            public OtherUserBean createFromParcel(Parcel in) {
                return new OtherUserBean(in);
            }

            @Override
            public OtherUserBean[] newArray(int size) {
                return new OtherUserBean[size];
            }
        };

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(mobile);
        }
    }

    /**
     * A payment account of the other party. type: 0 bank, 1 Alipay, 2 WeChat.
     */
    public static class BankInfoBean implements Parcelable {
        private int type;
        private String user_name;
        private String bank_name;
        private String bank_number;
        private String qr_code;

        public BankInfoBean() {
        }

        /**
         * The int type is read first and the four Strings follow in the fixed order user_name,
         * bank_name, bank_number, qr_code, exactly as writeToParcel writes them. A new field has
         * to be added at the same position in both methods.
         */
        protected BankInfoBean(Parcel in) {
            type = in.readInt();
            user_name = in.readString();
            bank_name = in.readString();
            bank_number = in.readString();
            qr_code = in.readString();
        }

        public static final Creator<BankInfoBean> CREATOR = new Creator<BankInfoBean>() {
            @Override
            public BankInfoBean createFromParcel(Parcel in) {
                return new BankInfoBean(in);
            }

            @Override
            public BankInfoBean[] newArray(int size) {
                return new BankInfoBean[size];
            }
        };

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

        public String getQr_code() {
            return qr_code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(user_name);
            dest.writeString(bank_name);
            dest.writeString(bank_number);
            dest.writeString(qr_code);
        }
    }
}
