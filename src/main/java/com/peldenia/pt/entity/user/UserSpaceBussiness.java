/*
 * Collects a user's account data as strings, such as balance, llybanance, reminders,
 * rechargestrategy, cardnum, VIP type and URLs, plus a list of Account packages, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel flattens ten fields in
 * a fixed order and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The nested Account follows the same pattern for its three fields. grouplist is
 * written with writeTypedList and rebuilt with Account.CREATOR, which ties the two classes' parcel
 * formats together.
 */
package com.peldenia.pt.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserSpaceBussiness implements Parcelable {

    /**
     * 普通用户
     */
    public static final String NORMARL_TYPE = "1";
    /**
     * VIP用户
     */
    public static final String VIP_TYPE = "2";

    /**
     * Amounts are kept as strings, so no arithmetic or rounding happens in this class.
     */
    private String balance;
    private String llybanance;
    /**
     * Parcelled as a typed list; a null list is written as a null marker and comes back null.
     */
    private List<Account> grouplist;
    private String reservationremind;
    private String followremind;

    private String rechargestrategy;

    private String cardnum;
    /**
     * vip用户类型Vip User Type
     */
    private String freetype;
    private String freevipurl;

    /**
     * Stored alongside freetype; nothing in this class checks either against NORMARL_TYPE or
     * VIP_TYPE.
     */
    private String vipType;

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getFreetype() {
        return freetype;
    }

    public void setFreetype(String freetype) {
        this.freetype = freetype;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getReservationremind() {
        return reservationremind;
    }

    public void setReservationremind(String reservationremind) {
        this.reservationremind = reservationremind;
    }

    public String getFollowremind() {
        return followremind;
    }

    public void setFollowremind(String followremind) {
        this.followremind = followremind;
    }

    public String getRechargestrategy() {
        return rechargestrategy;
    }

    public void setRechargestrategy(String rechargestrategy) {
        this.rechargestrategy = rechargestrategy;
    }
    /**
     * 用户vipdoctorlist中的url Vip User VipDoctor list
     */
    private String vipdoctorlisturl;

    /**
     * vipurl用户vip的url 用户购买vip用户的充值页面 url
     */
    private String vipurl;

    public String getFreevipurl() {
        return freevipurl;
    }

    public void setFreevipurl(String freevipurl) {
        this.freevipurl = freevipurl;
    }



    public List<Account> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<Account> grouplist) {
        this.grouplist = grouplist;
    }

    public String getLlybanance() {
        return llybanance;
    }

    public void setLlybanance(String llybanance) {
        this.llybanance = llybanance;
    }

    public String getVipurl() {
        return vipurl;
    }

    public void setVipurl(String vipurl) {
        this.vipurl = vipurl;
    }

    public String getVipdoctorlisturl() {
        return vipdoctorlisturl;
    }

    public void setVipdoctorlisturl(String vipdoctorlisturl) {
        this.vipdoctorlisturl = vipdoctorlisturl;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel format: any field added to the class must be written
     * here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balance);
        dest.writeString(this.llybanance);
        dest.writeTypedList(this.grouplist);
        dest.writeString(this.reservationremind);
        dest.writeString(this.followremind);
        dest.writeString(this.rechargestrategy);
        dest.writeString(this.cardnum);
        dest.writeString(this.freetype);
        dest.writeString(this.freevipurl);
        dest.writeString(this.vipType);
    }

    public UserSpaceBussiness() {
    }

    /**
     * Reads the ten fields back in the order writeToParcel wrote them; a mismatch would shift
     * every following value.
     */
    protected UserSpaceBussiness(Parcel in) {
        this.balance = in.readString();
        this.llybanance = in.readString();
        // Must use Account.CREATOR to rebuild elements of the right type; yields null if a null
        // list was written, otherwise a new list of Accounts.
        this.grouplist = in.createTypedArrayList(Account.CREATOR);
        this.reservationremind = in.readString();
        this.followremind = in.readString();
        this.rechargestrategy = in.readString();
        this.cardnum = in.readString();
        this.freetype = in.readString();
        this.freevipurl = in.readString();
        this.vipType = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to unparcel the class; newArray returns an array
     * of nulls for the framework to fill.
     */
    public static final Creator<UserSpaceBussiness> CREATOR = new Creator<UserSpaceBussiness>() {
        @Override
        public UserSpaceBussiness createFromParcel(Parcel source) {
            return new UserSpaceBussiness(source);
        }

        @Override
        public UserSpaceBussiness[] newArray(int size) {
            return new UserSpaceBussiness[size];
        }
    };
    /**
     * grouplist 中的套餐：groupprice 套餐价格，groupname 套餐名称，desc 套餐描述
     */
    public static class Account implements Parcelable{
        /**
         * Price is text like the outer balances; no numeric format is enforced.
         */
        private String groupprice;
        private String groupname;
        private String desc;

        public String getGroupprice() {
            return groupprice;
        }

        public void setGroupprice(String groupprice) {
            this.groupprice = groupprice;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes groupprice, groupname and desc in that order, which the Parcel constructor below
         * mirrors.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.groupprice);
            dest.writeString(this.groupname);
            dest.writeString(this.desc);
        }

        public Account() {
        }

        protected Account(Parcel in) {
            this.groupprice = in.readString();
            this.groupname = in.readString();
            this.desc = in.readString();
        }

        /**
         * Used both for standalone unparceling and by the outer class's createTypedArrayList when
         * rebuilding grouplist.
         */
        public static final Creator<Account> CREATOR = new Creator<Account>() {
            @Override
            public Account createFromParcel(Parcel source) {
                return new Account(source);
            }

            @Override
            public Account[] newArray(int size) {
                return new Account[size];
            }
        };
    }

}
