/*
 * Describes one service a doctor offers, with price strings, a status and a mutable checked flag.
 * Three helpers classify the service purely by comparing code against fixed strings. As a
 * Parcelable, writeToParcel and the Parcel constructor move the eleven strings and then the
 * checked byte in one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.peldenia.pt.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生的一项服务：code 为 specialty / rlphone / oncall / reservationCall / video / freeservice ...
 */
public class Service implements Parcelable {
    private String rid;
    private String code;
    private String name;
    private String status;    // 1 已开通 2 已售完
    private String isclinic;    // freeservice 时 1 会员义诊 0 免费义诊
    private String desc;
    private String description;
    private String pricestr;
    private String pricedesc;
    private String actualprice;
    private String doctorid;
    private boolean checked;

    public String getRid() {
        return rid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getIsclinic() {
        return isclinic;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getPricestr() {
        return pricestr;
    }

    public String getPricedesc() {
        return pricedesc;
    }

    public String getActualprice() {
        return actualprice;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 义诊（免费服务）
     */
    public boolean isFreeClinics() {
        // Calling equals on the literal returns false instead of throwing when code is null.
        return "freeservice".equals(code);
    }

    /**
     * 实时电话
     */
    public boolean isRLPhoneService() {
        // Both the rlphone and oncall codes count as real-time phone. Any other code, including
        // null, gives false.
        return "rlphone".equals(code) || "oncall".equals(code);
    }

    /**
     * 预约电话
     */
    public boolean isReservationPhoneService() {
        // The match is exact and case-sensitive, so "reservationcall" would not count.
        return "reservationCall".equals(code);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. A new field has to go at the
     * same position in both methods, or every field after it reads the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.isclinic);
        dest.writeString(this.desc);
        dest.writeString(this.description);
        dest.writeString(this.pricestr);
        dest.writeString(this.pricedesc);
        dest.writeString(this.actualprice);
        dest.writeString(this.doctorid);
        // checked is written as one byte, 1 for true and 0 for false. The constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * The no-argument constructor leaves every string null and checked false.
     */
    public Service() {
    }

    protected Service(Parcel in) {
        this.rid = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.status = in.readString();
        this.isclinic = in.readString();
        this.desc = in.readString();
        this.description = in.readString();
        this.pricestr = in.readString();
        this.pricedesc = in.readString();
        this.actualprice = in.readString();
        this.doctorid = in.readString();
        this.checked = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Service objects and arrays
     * from a Parcel.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
