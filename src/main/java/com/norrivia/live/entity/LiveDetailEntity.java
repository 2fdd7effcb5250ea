/*
 * Holds the details of one live session as read from JSON and carries them between Android
 * components as a Parcelable. Gson annotations map a few JSON keys onto fields with different
 * names. The Parcel constructor reads back exactly the sequence that writeToParcel writes, so the
 * two must change together. Nested labels, configuration, course, replay and clarity entries are
 * parcelled through their own CREATORs. Apart from plain accessors, only the push-URL getter
 * normalizes its value, and two status checks compare the status string with fixed codes.
 */
package com.norrivia.live.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播信息
 *
 */
public class LiveDetailEntity implements Parcelable {

    /** 未报名视图 */
    public static final int ROLE_NOT_SING_UP = -1;
    /** 医生视图 */
    public static final int ROLE_HOST = 1;
    /** 官方助手视图 */
    public static final int ROLE_ASSISTANT_OFFICIAL = 2;
    /** 邀请医生视图 */
    public static final int ROLE_ASSISTANT_HOST = 3;
    /** 远程助手视图 */
    public static final int ROLE_DOC_OPERATOR = 4;

    @Role
    private int role;//是否已，如果大于0则已报名，否则未报名

    private String liveid;
    private String livetitle;
    private String livetime;
    private String doctorname;
    private String doctortitle;
    private String photo;
    private String hospital;
    /**
     * Kept as a string; isLiveSignUp and isLiveNotSignUp compare it with the codes "10" and "11".
     */
    private String status;
    private String channelid;
    private String willnum;//预约人数
    private String rtmpplayurl;//课程回放链接
    private String gid;
    private String timestr;
    private String adurl;
    private String adtitle;

    /**
     * The JSON key imgconfig fills this field; it may be null, and a null config round-trips
     * through a parcel as null.
     */
    @SerializedName("imgconfig")
    private LiveConfig config;//图片接口控制

    private List<LabelsBean> labels;
    private String coverimg;
    private String endtime;
    private String statusname;
    private String sessionid;
    private String starttime;
    private String dept;
    private String userid;
    private String doctorid;
    /**
     * The JSON key teachurl is a plain string list, while teachurls below holds CourseItem
     * objects; the two are parcelled separately.
     */
    @SerializedName("teachurl")
    private ArrayList<String> teachurl = new ArrayList<>(); //多个课件url （图片格式）
    /**
     * The empty-list defaults here and below hold only until a setter or the Parcel constructor
     * replaces them, and either can leave null, so callers cannot count on a non-null list.
     */
    @SerializedName("teachurls")
    private ArrayList<CourseItem> teachurls = new ArrayList<>(); //多个课件
    @SerializedName("reviewurls")
    private ArrayList<LiveReViewItem> reviewurls = new ArrayList<>();//多个回放url
    /**
     * The JSON key liveclass fills type; the default 1 remains when the key is absent and the
     * object was built through the no-arg constructor.
     */
    @SerializedName("liveclass")
    private int type = 1;  //1：web端直播，2：phone端直播
    private String ispay;// 0：已付费，1：未付费
    private String price;//付费价格
    private String pricename;//价格名称
    private String descurl;//活动介绍
    private String rtmppushurl;//推流地址
    /**
     * A list written to a parcel as null comes back as null, because createTypedArrayList returns
     * null for a null marker.
     */
    @SerializedName("rtmpplayurls")
    private ArrayList<Clarity> rtmpplayurls = new ArrayList<>();//播放地址多个清晰度


    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLivetitle() {
        return livetitle;
    }

    public void setLivetitle(String livetitle) {
        this.livetitle = livetitle;
    }

    public String getLivetime() {
        return livetime;
    }

    public void setLivetime(String livetime) {
        this.livetime = livetime;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getDoctortitle() {
        return doctortitle;
    }

    public void setDoctortitle(String doctortitle) {
        this.doctortitle = doctortitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getWillnum() {
        return willnum;
    }

    public void setWillnum(String willnum) {
        this.willnum = willnum;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public ArrayList<String> getTeachurl() {
        return teachurl;
    }

    public void setTeachurl(ArrayList<String> teachurl) {
        this.teachurl = teachurl;
    }

    public String getRtmpplayurl() {
		return rtmpplayurl;
	}

	public void setRtmpplayurl(String rtmpplayurl) {
		this.rtmpplayurl = rtmpplayurl;
	}

	/**
	 * Unlike the other getters, maps both null and "" to "", so callers always get a non-null
	 * string; the field itself may still hold null.
	 */
	public String getRtmppushurl() {
        return TextUtils.isEmpty(rtmppushurl) ? "" : rtmppushurl;
    }

    public void setRtmppushurl(String rtmppushurl) {
        this.rtmppushurl = rtmppushurl;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricename() {
        return pricename;
    }

    public void setPricename(String pricename) {
        this.pricename = pricename;
    }

    public int getRole() {
        return role;
    }

    public LiveConfig getConfig() {
        return config;
    }

    public void setConfig(LiveConfig config) {
        this.config = config;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public String getDescurl() {
        return descurl;
    }

    public void setDescurl(String descurl) {
        this.descurl = descurl;
    }

    public ArrayList<Clarity> getRtmpplayurls() {
        return rtmpplayurls;
    }

    public void setRtmpplayurls(ArrayList<Clarity> rtmpplayurls) {
        this.rtmpplayurls = rtmpplayurls;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public ArrayList<CourseItem> getTeachurls() {
        return teachurls;
    }

    public void setTeachurls(ArrayList<CourseItem> teachurls) {
        this.teachurls = teachurls;
    }

    public ArrayList<LiveReViewItem> getReviewurls() {
        return reviewurls;
    }

    public void setReviewurls(ArrayList<LiveReViewItem> reviewurls) {
        this.reviewurls = reviewurls;
    }

    /**
     * True only for a status of exactly "10". The isEmpty check guards the equals call against a
     * null status, so null, "" or "11" all give false.
     */
    public boolean isLiveSignUp() {
        return !TextUtils.isEmpty(status) && status.equals("10");
    }

    /**
     * Mirror of isLiveSignUp for the code "11". Both can be false at once, for example for a
     * status of "12" or null, so one is not the negation of the other.
     */
    public boolean isLiveNotSignUp() {
        return !TextUtils.isEmpty(status) && status.equals("11");
    }

    /**
     * One tag attached to a live session, made of five string fields and parcelled in declaration
     * order.
     */
    public static class LabelsBean implements Parcelable {
        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each label.
         */
        public static final Creator<LabelsBean> CREATOR = new Creator<LabelsBean>() {
            @Override
            public LabelsBean createFromParcel(Parcel source) {
                return new LabelsBean(source);
            }

            @Override
            public LabelsBean[] newArray(int size) {
                return new LabelsBean[size];
            }
        };
        /**
         * labelid : 1
         * labelname : 1
         * name : 发烧
         * level : 2
         * parentid : 0
         */

        private String labelid;
        private String labelname;
        private String name;
        private String level;
        private String parentid;

        public String getLabelid() {
            return labelid;
        }

        public void setLabelid(String labelid) {
            this.labelid = labelid;
        }

        public String getLabelname() {
            return labelname;
        }

        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        /**
         * Only labelid is printed without quotes; a null field prints as null.
         */
        @Override
        public String toString() {
            return "LabelsBean{" +
                    "labelid=" + labelid +
                    ", labelname='" + labelname + '\'' +
                    ", name='" + name + '\'' +
                    ", level='" + level + '\'' +
                    ", parentid='" + parentid + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the five strings in the order the Parcel constructor below reads them. Reordering
         * either side shifts every later value into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.labelid);
            dest.writeString(this.labelname);
            dest.writeString(this.name);
            dest.writeString(this.level);
            dest.writeString(this.parentid);
        }

        public LabelsBean() {
        }

        protected LabelsBean(Parcel in) {
            this.labelid = in.readString();
            this.labelname = in.readString();
            this.name = in.readString();
            this.level = in.readString();
            this.parentid = in.readString();
        }
    }


    /**
     * Returns 0 because no file descriptors are written by writeToParcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in an order that differs from declaration order: strings first, then role and
     * type as ints, then config, labels and the rest. The Parcel constructor reads this same
     * sequence. A new field must be written and read at the same position, and a type mismatch
     * would misalign every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveid);
        dest.writeString(this.livetitle);
        dest.writeString(this.livetime);
        dest.writeString(this.doctorname);
        dest.writeString(this.doctortitle);
        dest.writeString(this.photo);
        dest.writeString(this.hospital);
        dest.writeString(this.status);
        dest.writeString(this.channelid);
        dest.writeString(this.willnum);
        dest.writeString(this.rtmpplayurl);
        dest.writeString(this.rtmppushurl);
        dest.writeString(this.gid);
        dest.writeString(this.timestr);
        dest.writeString(this.adurl);
        dest.writeString(this.adtitle);
        dest.writeInt(this.role);
        dest.writeInt(this.type);
        // Writes the concrete class name together with the content, or a null marker for a null
        // config.
        dest.writeParcelable(this.config, flags);
        // A null list is written as a length marker of -1, which createTypedArrayList later turns
        // back into null rather than an empty list.
        dest.writeTypedList(this.labels);
        dest.writeString(this.coverimg);
        dest.writeString(this.endtime);
        dest.writeString(this.statusname);
        dest.writeString(this.sessionid);
        dest.writeString(this.starttime);
        dest.writeString(this.dept);
        dest.writeString(this.userid);
        dest.writeString(this.doctorid);
        dest.writeStringList(this.teachurl);
        dest.writeTypedList(this.teachurls);
        dest.writeTypedList(this.reviewurls);
        dest.writeString(this.ispay);
        dest.writeString(this.price);
        dest.writeString(this.pricename);
        dest.writeString(this.descurl);
        dest.writeTypedList(this.rtmpplayurls);
    }

    /**
     * Lets code and reflective JSON binding build an instance; field initializers run here, so the
     * lists start empty and type starts at 1.
     */
    public LiveDetailEntity() {
    }

    /**
     * Reads values in exactly the write order of writeToParcel. Each list field is replaced by a
     * fresh list, or by null if null was written, which discards the initializer's empty list.
     */
    protected LiveDetailEntity(Parcel in) {
        this.liveid = in.readString();
        this.livetitle = in.readString();
        this.livetime = in.readString();
        this.doctorname = in.readString();
        this.doctortitle = in.readString();
        this.photo = in.readString();
        this.hospital = in.readString();
        this.status = in.readString();
        this.channelid = in.readString();
        this.willnum = in.readString();
        this.rtmpplayurl = in.readString();
        this.rtmppushurl = in.readString();
        this.gid = in.readString();
        this.timestr = in.readString();
        this.adurl = in.readString();
        this.adtitle = in.readString();
        this.role = in.readInt();
        this.type = in.readInt();
        // LiveConfig's class loader resolves the class name stored by writeParcelable.
        this.config = in.readParcelable(LiveConfig.class.getClassLoader());
        this.labels = in.createTypedArrayList(LabelsBean.CREATOR);
        this.coverimg = in.readString();
        this.endtime = in.readString();
        this.statusname = in.readString();
        this.sessionid = in.readString();
        this.starttime = in.readString();
        this.dept = in.readString();
        this.userid = in.readString();
        this.doctorid = in.readString();
        // Pairs with writeStringList; a list written as null is read back as null.
        this.teachurl = in.createStringArrayList();
        this.teachurls = in.createTypedArrayList(CourseItem.CREATOR);
        this.reviewurls = in.createTypedArrayList(LiveReViewItem.CREATOR);
        this.ispay = in.readString();
        this.price = in.readString();
        this.pricename = in.readString();
        this.descurl = in.readString();
        this.rtmpplayurls = in.createTypedArrayList(Clarity.CREATOR);
    }

    /**
     * Source-retention marker with no members. The compiler drops it, so it neither restricts role
     * to the ROLE_ constants nor is visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<LiveDetailEntity> CREATOR = new Creator<LiveDetailEntity>() {
        @Override
        public LiveDetailEntity createFromParcel(Parcel source) {
            return new LiveDetailEntity(source);
        }

        @Override
        public LiveDetailEntity[] newArray(int size) {
            return new LiveDetailEntity[size];
        }
    };
}
