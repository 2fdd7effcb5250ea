/*
 * Holds one doctor's details together with a list of days, each day holding a list of slots, and
 * makes all three levels Parcelable so the whole tree can pass through an Android Parcel. The
 * outer class writes eleven strings and its ItemBean list, ItemBean writes its day and its
 * DataBean list, and DataBean writes nine strings. At each level, the Parcel constructor must read
 * values back in exactly the order writeToParcel wrote them. Parcel finds each level's constructor
 * through its static CREATOR field.
 */
package com.peldenia.pt.entities.hospitalregister;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  医院分科预约日期医生信息
 */
public class RegDoctorDateEntity implements Parcelable {

    private String doctorid;
    private String doctname;
    private String doctid;
    private String rankname;
    private String photo;
    private String hospitalname;
    private String depname;
    /**
     * May be null. writeTypedList then writes a count of -1, and createTypedArrayList reads that
     * back as null, so a null list comes back as null rather than as an empty list.
     */
    private List<ItemBean> item;
    private String goodat;
    private String professionaldesc;
    private String onlineclinicstate;
    private String onlineclinicid;

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctname() {
        return doctname;
    }

    public void setDoctname(String doctname) {
        this.doctname = doctname;
    }

    public String getDoctid() {
        return doctid;
    }

    public void setDoctid(String doctid) {
        this.doctid = doctid;
    }

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getProfessionaldesc() {
        return professionaldesc;
    }

    public void setProfessionaldesc(String professionaldesc) {
        this.professionaldesc = professionaldesc;
    }

    public String getOnlineclinicstate() {
        return onlineclinicstate;
    }

    public void setOnlineclinicstate(String onlineclinicstate) {
        this.onlineclinicstate = onlineclinicstate;
    }

    public String getOnlineclinicid() {
        return onlineclinicid;
    }

    public void setOnlineclinicid(String onlineclinicid) {
        this.onlineclinicid = onlineclinicid;
    }

    /**
     * Static so it can declare its own static CREATOR and can be built without an outer instance,
     * which Parcel needs when recreating it.
     */
    public static class ItemBean implements Parcelable {

        private String day;
        private List<DataBean> data;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }


        @Override
        public int describeContents() {
            // 0 declares no special contents such as file descriptors; the other two
            // describeContents methods return the same value.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.day);
            // writeList writes each element with a type tag and its class name, unlike the typed
            // list used for item, which is why the reader supplies a class loader. A null data
            // list is written as a count of -1.
            dest.writeList(this.data);
        }

        public ItemBean() {
        }

        /**
         * Keeps the caller's list reference as given, so later changes to that list show through
         * getData.
         */
        public ItemBean(String day, List<DataBean> data) {
            this.day = day;
            this.data = data;
        }

        protected ItemBean(Parcel in) {
            this.day = in.readString();
            // readList appends into an existing list, so one must be created first. A null data
            // list written by writeToParcel therefore comes back as this empty list, not as null.
            this.data = new ArrayList<DataBean>();
            // The loader lets Parcel resolve the class name written for each element and rebuild
            // it as a DataBean through DataBean's CREATOR.
            in.readList(this.data, DataBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ItemBean> CREATOR = new Parcelable.Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                return new ItemBean(source);
            }

            @Override
            public ItemBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, which Parcel fills when reading
                // an array of these objects.
                return new ItemBean[size];
            }
        };

        /**
         * One slot within a day. It is static for the same reason as ItemBean and is written as
         * nine strings.
         */
        public static class DataBean implements Parcelable {

            private String specialty;
            private String regremained;
            private String otherfee;
            private String timeregion;
            private String treatfee;
            private String typeid;
            private String regid;
            private String regfee;
            private String typename;

            public String getSpecialty() {
                return specialty;
            }

            public void setSpecialty(String specialty) {
                this.specialty = specialty;
            }

            public String getRegremained() {
                return regremained;
            }

            public void setRegremained(String regremained) {
                this.regremained = regremained;
            }

            public String getOtherfee() {
                return otherfee;
            }

            public void setOtherfee(String otherfee) {
                this.otherfee = otherfee;
            }

            public String getTimeregion() {
                return timeregion;
            }

            public void setTimeregion(String timeregion) {
                this.timeregion = timeregion;
            }

            public String getTreatfee() {
                return treatfee;
            }

            public void setTreatfee(String treatfee) {
                this.treatfee = treatfee;
            }

            public String getTypeid() {
                return typeid;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public String getRegid() {
                return regid;
            }

            public void setRegid(String regid) {
                this.regid = regid;
            }

            public String getRegfee() {
                return regfee;
            }

            public void setRegfee(String regfee) {
                this.regfee = regfee;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Nine strings in a fixed order that DataBean(Parcel) must mirror. Because all are
                // strings, a swap fails silently: reading typeid before treatfee would put the fee
                // into typeid and the type id into treatfee.
                dest.writeString(this.specialty);
                dest.writeString(this.regremained);
                dest.writeString(this.otherfee);
                dest.writeString(this.timeregion);
                dest.writeString(this.treatfee);
                dest.writeString(this.typeid);
                dest.writeString(this.regid);
                dest.writeString(this.regfee);
                dest.writeString(this.typename);
            }

            public DataBean() {
            }

            /**
             * Reads in the same order as writeToParcel above; any new field must be added at the
             * same position in both methods.
             */
            protected DataBean(Parcel in) {
                this.specialty = in.readString();
                this.regremained = in.readString();
                this.otherfee = in.readString();
                this.timeregion = in.readString();
                this.treatfee = in.readString();
                this.typeid = in.readString();
                this.regid = in.readString();
                this.regfee = in.readString();
                this.typename = in.readString();
            }

            public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };


        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doctorid);
        dest.writeString(this.doctname);
        dest.writeString(this.doctid);
        dest.writeString(this.rankname);
        dest.writeString(this.photo);
        dest.writeString(this.hospitalname);
        dest.writeString(this.depname);
        // writeTypedList writes the element count and then each ItemBean through its own
        // writeToParcel, without class names. For example, two days write 2 followed by two
        // day-and-slot-list blocks.
        dest.writeTypedList(this.item);
        dest.writeString(this.goodat);
        dest.writeString(this.professionaldesc);
        dest.writeString(this.onlineclinicstate);
        dest.writeString(this.onlineclinicid);
    }

    /**
     * No-arg constructor used when building the object through setters rather than from a Parcel.
     */
    public RegDoctorDateEntity() {
    }

    /**
     * Reads the eleven strings and the day list in the order writeToParcel wrote them. The list
     * sits between depname and goodat in both methods, so moving it in only one method shifts
     * every later field.
     */
    protected RegDoctorDateEntity(Parcel in) {
        this.doctorid = in.readString();
        this.doctname = in.readString();
        this.doctid = in.readString();
        this.rankname = in.readString();
        this.photo = in.readString();
        this.hospitalname = in.readString();
        this.depname = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and builds each ItemBean
        // through ItemBean.CREATOR.
        this.item = in.createTypedArrayList(ItemBean.CREATOR);
        this.goodat = in.readString();
        this.professionaldesc = in.readString();
        this.onlineclinicstate = in.readString();
        this.onlineclinicid = in.readString();
    }

    /**
     * Parcel locates this by the name CREATOR, so it must stay public static final under this
     * exact name.
     */
    public static final Parcelable.Creator<RegDoctorDateEntity> CREATOR = new Parcelable.Creator<RegDoctorDateEntity>() {
        @Override
        public RegDoctorDateEntity createFromParcel(Parcel source) {
            return new RegDoctorDateEntity(source);
        }

        @Override
        public RegDoctorDateEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new RegDoctorDateEntity[size];
        }
    };
}
