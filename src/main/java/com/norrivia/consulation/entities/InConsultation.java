/*
 * Carries the state of one consultation (patient info, two status codes, titles and tips, host, a
 * comment, member and detail lists) and flattens it into an Android Parcel so it can pass between
 * components. writeToParcel and the protected Parcel constructor walk the same sixteen fields in
 * the same fixed order, and that shared order is what lets a reader rebuild the object. The
 * CREATOR hands each incoming Parcel to that constructor. Nested MembersEntity parcels each member
 * the same way, and the members and details lists are written element by element and rebuilt with
 * their element types' CREATORs.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InConsultation implements Parcelable {

    /**
     * Although declared first, this is written and read last in the Parcel, after details.
     */
    private String buttonchangetime;

    public String getButtonchangetime() {
        return buttonchangetime;
    }

    public void setButtonchangetime(String buttonchangetime) {
        this.buttonchangetime = buttonchangetime;
    }

    public String getChattitle() {
        return chattitle;
    }

    public void setChattitle(String chattitle) {
        this.chattitle = chattitle;
    }

    /**
     * Parcelled between hostname and status, not in declaration order.
     */
    private String chattitle;

    /**
     * Nested Parcelable that may be null; writeParcelable records a null so readParcelable gives
     * back null.
     */
    private Comment comment;
    /**
     * Kept as a long and parcelled with writeLong/readLong, so changing its type means changing
     * both calls together.
     */
    private long foottime;
    private String foottip;
    private String groupid;
    private String bigtitle;
    private String buttontitle;

    private Consultation patientinfo;
    /**
     * consultationstatus and status are two distinct int codes at different positions in the
     * Parcel; both start at 0 after the no-arg constructor.
     */
    private int consultationstatus;
    private String tip;
    private String hostname;
    private int status;
    private int hostuserid;

    /**
     * A null list survives the round trip: writeTypedList writes a -1 length and
     * createTypedArrayList returns null, while an empty list comes back as a new empty ArrayList.
     */
    private List<MembersEntity> members;

    private List<DetailsEntity> details;

    public Consultation getPatientinfo() {
        return patientinfo;
    }

    public int getConsultationstatus() {
        return consultationstatus;
    }

    public void setConsultationstatus(int consultationstatus) {
        this.consultationstatus = consultationstatus;
    }



    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHostuserid() {
        return hostuserid;
    }

    public void setHostuserid(int hostuserid) {
        this.hostuserid = hostuserid;
    }

    public List<MembersEntity> getMembers() {
        return members;
    }

    public void setMembers(List<MembersEntity> members) {
        this.members = members;
    }

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    /**
     * Leaves every reference null and every number 0 until the setters fill them.
     */
    public InConsultation() {
    }

    /**
     * Parcelable record for one member whose eight fields are written and read in one order, with
     * the ints ishost and doctorid in third and fifth place.
     */
    public static class MembersEntity implements Parcelable {
        private String hospname;
        private String doctorname;
        private int ishost;
        private String titlename;
        private int doctorid;
        private String subdeptname;
        private String headphoto;
        private String userid;

        public String getHospname() {
            return hospname;
        }

        public void setHospname(String hospname) {
            this.hospname = hospname;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public int getIshost() {
            return ishost;
        }

        public void setIshost(int ishost) {
            this.ishost = ishost;
        }

        public String getTitlename() {
            return titlename;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }



        public int getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(int doctorid) {
            this.doctorid = doctorid;
        }

        public String getSubdeptname() {
            return subdeptname;
        }

        public void setSubdeptname(String subdeptname) {
            this.subdeptname = subdeptname;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are flattened.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.hospname);
            dest.writeString(this.doctorname);
            dest.writeInt(this.ishost);
            dest.writeString(this.titlename);
            dest.writeInt(this.doctorid);
            dest.writeString(this.subdeptname);
            dest.writeString(this.headphoto);
            dest.writeString(this.userid);
        }

        public MembersEntity() {
        }

        /**
         * Must read exactly the sequence writeToParcel wrote; reading out of step shifts every
         * later value into the wrong field or type.
         */
        protected MembersEntity(Parcel in) {
            this.hospname = in.readString();
            this.doctorname = in.readString();
            this.ishost = in.readInt();
            this.titlename = in.readString();
            this.doctorid = in.readInt();
            this.subdeptname = in.readString();
            this.headphoto = in.readString();
            this.userid = in.readString();
        }

        public static final Parcelable.Creator<MembersEntity> CREATOR = new Parcelable.Creator<MembersEntity>() {
            @Override
            public MembersEntity createFromParcel(Parcel source) {
                // Delegates to the protected constructor so the read order lives in one place.
                return new MembersEntity(source);
            }

            @Override
            public MembersEntity[] newArray(int size) {
                return new MembersEntity[size];
            }
        };
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. The constructor below reads these sixteen values in
        // the same sequence, so a new field must go in at the same position in both methods.
        // writeParcelable also stores the class name so the reader can pick the type.
        dest.writeParcelable(this.patientinfo, flags);
        dest.writeString(this.groupid);
        dest.writeString(this.bigtitle);
        dest.writeString(this.buttontitle);
        dest.writeLong(this.foottime);
        dest.writeString(this.foottip);
        dest.writeInt(this.consultationstatus);
        dest.writeString(this.tip);
        dest.writeString(this.hostname);
        dest.writeString(this.chattitle);
        dest.writeInt(this.status);
        dest.writeInt(this.hostuserid);
        dest.writeParcelable(this.comment, flags);
        dest.writeTypedList(this.members);
        dest.writeTypedList(this.details);
        dest.writeString(this.buttonchangetime);
    }

    protected InConsultation(Parcel in) {
        // The class loader lets Parcel find the class whose name writeParcelable stored; a null
        // patientinfo comes back as null.
        this.patientinfo = in.readParcelable(Consultation.class.getClassLoader());
        this.groupid = in.readString();
        this.bigtitle = in.readString();
        this.buttontitle = in.readString();
        this.foottime = in.readLong();
        this.foottip = in.readString();
        this.consultationstatus = in.readInt();
        this.tip = in.readString();
        this.hostname = in.readString();
        this.chattitle = in.readString();
        this.status = in.readInt();
        this.hostuserid = in.readInt();
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        // Each element is rebuilt through MembersEntity.CREATOR, and the result is an ArrayList
        // whatever list type was written.
        this.members = in.createTypedArrayList(MembersEntity.CREATOR);
        this.details = in.createTypedArrayList(DetailsEntity.CREATOR);
        this.buttonchangetime = in.readString();
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public long getFoottime() {
        return foottime;
    }

    public void setFoottime(long foottime) {
        this.foottime = foottime;
    }

    public String getFoottip() {
        return foottip;
    }

    public void setFoottip(String foottip) {
        this.foottip = foottip;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getBigtitle() {
        return bigtitle;
    }

    public void setBigtitle(String bigtitle) {
        this.bigtitle = bigtitle;
    }

    public String getButtontitle() {
        return buttontitle;
    }

    public void setButtontitle(String buttontitle) {
        this.buttontitle = buttontitle;
    }

    public static final Creator<InConsultation> CREATOR = new Creator<InConsultation>() {
        @Override
        public InConsultation createFromParcel(Parcel source) {
            // Parcel calls this when unmarshalling; newArray below sizes the arrays used for typed
            // array reads.
            return new InConsultation(source);
        }

        @Override
        public InConsultation[] newArray(int size) {
            return new InConsultation[size];
        }
    };
}
