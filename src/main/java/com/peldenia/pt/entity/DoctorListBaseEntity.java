/*
 * Abstract Parcelable base for doctor list entries: eleven fields covering identity, workplace,
 * tags, clinic status and a list of ServiceBean offerings, flattened to a Parcel in one fixed
 * order and restored by the protected Parcel constructor. It has no CREATOR of its own, so it can
 * only be unparcelled through a concrete subclass that supplies one and calls super(in).
 */
package com.peldenia.pt.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 医生列表项的公共字段（医生列表、儿科医生列表、搜索结果共用）
 */
public abstract class DoctorListBaseEntity implements Parcelable {
    private String rid;
    private String name;
    private String title;
    private String dept;
    private String hospital;
    private String goodat;
    private String photo;
    private String doctortag;
    private String averagetag;
    private String clinicstatus;
    /**
     * May be null; getService returns this list reference directly, so callers that modify it
     * change the entity.
     */
    private List<ServiceBean> service;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public String getAveragetag() {
        return averagetag;
    }

    public String getClinicstatus() {
        return clinicstatus;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back; a subclass adding
        // fields must write them after calling super.writeToParcel and read them after super(in),
        // or every later value shifts.
        dest.writeString(this.rid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.dept);
        dest.writeString(this.hospital);
        dest.writeString(this.goodat);
        dest.writeString(this.photo);
        dest.writeString(this.doctortag);
        dest.writeString(this.averagetag);
        dest.writeString(this.clinicstatus);
        // writeTypedList records a null list as a marker that createTypedArrayList turns back into
        // null, so a missing service list survives the round trip as null rather than as an empty
        // list.
        dest.writeTypedList(this.service);
    }

    public DoctorListBaseEntity() {
    }

    protected DoctorListBaseEntity(Parcel in) {
        this.rid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.dept = in.readString();
        this.hospital = in.readString();
        this.goodat = in.readString();
        this.photo = in.readString();
        this.doctortag = in.readString();
        this.averagetag = in.readString();
        this.clinicstatus = in.readString();
        // Relies on ServiceBean.CREATOR to rebuild each element, which is why ServiceBean must
        // stay Parcelable.
        this.service = in.createTypedArrayList(ServiceBean.CREATOR);
    }

    /**
     * 医生开通的服务：call 为电话服务，specialty 为图文服务
     */
    public static class ServiceBean implements Parcelable {
        private String price;
        private String desc;
        private boolean call;
        private boolean specialty;

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isCall() {
            return call;
        }

        public boolean isSpecialty() {
            return specialty;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.price);
            dest.writeString(this.desc);
            // Each flag travels as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true, so the two bytes must stay in this order on both sides.
            dest.writeByte(this.call ? (byte) 1 : (byte) 0);
            dest.writeByte(this.specialty ? (byte) 1 : (byte) 0);
        }

        public ServiceBean() {
        }

        protected ServiceBean(Parcel in) {
            this.price = in.readString();
            this.desc = in.readString();
            this.call = in.readByte() != 0;
            this.specialty = in.readByte() != 0;
        }

        public static final Creator<ServiceBean> CREATOR = new Creator<ServiceBean>() {
            @Override
            public ServiceBean createFromParcel(Parcel source) {
                return new ServiceBean(source);
            }

            @Override
            public ServiceBean[] newArray(int size) {
                return new ServiceBean[size];
            }
        };
    }
}
