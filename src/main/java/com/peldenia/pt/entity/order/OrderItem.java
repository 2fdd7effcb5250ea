/*
 * Extends OrderDetail with one extra String and appends it after the parent's parcel data, so the
 * parent's fields come first and doctorteamid comes last.
 */
package com.peldenia.pt.entity.order;

import android.os.Parcel;

/**
 * 订单列表项：在订单详情字段之外带有团队id
 */
public class OrderItem extends OrderDetail {
    private String doctorteamid;

    public String getDoctorteamid() {
        return doctorteamid;
    }

    public OrderItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super must run first because the Parcel constructor reads the parent's fields before
        // doctorteamid; any other order would misalign every value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.doctorteamid);
    }

    protected OrderItem(Parcel in) {
        super(in);
        this.doctorteamid = in.readString();
    }

    /**
     * A separate CREATOR so that unparceling through this type builds an OrderItem and also reads
     * the extra field.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
