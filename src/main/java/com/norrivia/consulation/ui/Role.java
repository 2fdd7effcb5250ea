/*
 * Three participant roles, each with a fixed int code. A role is parcelled as that single int, and
 * CREATOR maps the code back, turning any unknown code into PATIENT.
 */
package com.norrivia.consulation.ui;

import android.os.Parcel;
import android.os.Parcelable;

public enum Role implements Parcelable {

    DOCTOR_HOST(2), DOCTOR(1), PATIENT(0);

    private final int mRole;

    Role(int role) {
        mRole = role;
    }
    /**
     * Reads the code written by writeToParcel. Any value other than 0, 1 or 2 falls back to
     * PATIENT instead of failing.
     */
    public final static Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            int role = source.readInt();
            Role role1;
            switch (role) {
                case 0:
                    role1 = Role.PATIENT;
                    break;
                case 1:
                    role1 = Role.DOCTOR;
                    break;
                case 2:
                    role1 = Role.DOCTOR_HOST;
                    break;
                default:
                    role1 = Role.PATIENT;
                    break;
            }
            return role1;
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRole);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRole() {
        return mRole;
    }

}
