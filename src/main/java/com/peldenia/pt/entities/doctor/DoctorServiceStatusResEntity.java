/*
 * Parcelable status result. writeToParcel and the protected constructor move rid, the id array and
 * status in one fixed order, and CREATOR is the hook Android uses to rebuild instances.
 */
package com.peldenia.pt.entities.doctor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单/查询服务状态的返回：status 为 "1" 时可下单，rid 为订单id
 */
public class DoctorServiceStatusResEntity implements Parcelable {
    private String rid;
    private String[] servicedetailid;    // 生成的服务详情id（会话id为 医生userid&servicedetailid）
    private String status;

    public String getRid() {
        return rid;
    }

    public String[] getServicedetailid() {
        return servicedetailid;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rid);
        // writeStringArray and createStringArray keep null and empty apart: a null array comes
        // back null and an empty one comes back empty, so callers must handle both.
        dest.writeStringArray(this.servicedetailid);
        dest.writeString(this.status);
    }

    public DoctorServiceStatusResEntity() {
    }

    /**
     * Reads must follow the write order exactly. Reading status before the array would assign each
     * value to the wrong field.
     */
    protected DoctorServiceStatusResEntity(Parcel in) {
        this.rid = in.readString();
        this.servicedetailid = in.createStringArray();
        this.status = in.readString();
    }

    public static final Creator<DoctorServiceStatusResEntity> CREATOR = new Creator<DoctorServiceStatusResEntity>() {
        @Override
        public DoctorServiceStatusResEntity createFromParcel(Parcel source) {
            return new DoctorServiceStatusResEntity(source);
        }

        @Override
        public DoctorServiceStatusResEntity[] newArray(int size) {
            return new DoctorServiceStatusResEntity[size];
        }
    };
}
