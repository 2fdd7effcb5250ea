/*
 * Describes one doctor service: its text, prices, doctor identity and timing, all held as strings,
 * and can be passed between Android components as a Parcelable. writeToParcel flattens the
 * eighteen fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The public no-argument constructor leaves every field null
 * until the setters fill it.
 */
package com.peldenia.pt.entities.doctor;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorServiceDescriptionEntity implements Parcelable {


    /**
     * description : 医生，从事口腔、齿科专业为23年，对口腔/齿科很有研究
     * isbuy : 1
     * catalogdesc : 1、医生会在3个工作日内给予回复；
     * 2、提供此服务不到30人；
     * promisetitle : 医生承诺：
     * promisedesc : 您的问题医生会认真的为您解答，与服务无关的问题请停止咨询。
     * code : 0
     * pricedesc : example_强生
     * rid : 85ae382b579648cd9caced07e549bb7b
     * doctorid : c618377372e84f129e43c83703424a3a
     * price : ￥1000
     * name : 图文服务
     * actualprice : 300.00
     * doctoruserid : 1c1ec86e32544a6ebbdb1a35ca35748b
     * photo : /static/upload/img/201512/2015120917142788181.jpg
     * title : 主任医师
     * minutes : 0
     */

    private String description;
    /**
     * Every field is a String, so values such as price and actualprice are kept exactly as
     * received and never parsed as numbers; a price string that carries a currency sign stays
     * intact.
     */
    private String isbuy;
    private String catalogdesc;
    private String promisetitle;
    private String promisedesc;
    private String code;
    private String pricedesc;
    private String rid;
    private String doctorid;
    private String price;
    private String name;
    private String actualprice;
    /**
     * avagetime and doctorname are not in the sample above but are still written to and read from
     * the parcel like the other fields.
     */
    private String avagetime;
    private String doctoruserid;
    private String doctorname;
    private String photo;
    private String title;
    private String minutes;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getCatalogdesc() {
        return catalogdesc;
    }

    public void setCatalogdesc(String catalogdesc) {
        this.catalogdesc = catalogdesc;
    }

    public String getPromisetitle() {
        return promisetitle;
    }

    public void setPromisetitle(String promisetitle) {
        this.promisetitle = promisetitle;
    }

    public String getPromisedesc() {
        return promisedesc;
    }

    public void setPromisedesc(String promisedesc) {
        this.promisedesc = promisedesc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPricedesc() {
        return pricedesc;
    }

    public void setPricedesc(String pricedesc) {
        this.pricedesc = pricedesc;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActualprice() {
        return actualprice;
    }

    public void setActualprice(String actualprice) {
        this.actualprice = actualprice;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvagetime() {
        return avagetime;
    }

    public void setAvagetime(String avagetime) {
        this.avagetime = avagetime;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * allocate typed arrays, so it must stay public, static and named CREATOR.
     */
    public static final Creator<DoctorServiceDescriptionEntity> CREATOR = new Creator<DoctorServiceDescriptionEntity>() {
        @Override
        public DoctorServiceDescriptionEntity createFromParcel(Parcel source) {
            return new DoctorServiceDescriptionEntity(source);
        }

        @Override
        public DoctorServiceDescriptionEntity[] newArray(int size) {
            return new DoctorServiceDescriptionEntity[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which is true here because
     * only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the wire format: it must match the read order in the Parcel constructor field
     * by field. Parcel.writeString accepts null and readString returns it as null, so unset fields
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.isbuy);
        dest.writeString(this.catalogdesc);
        dest.writeString(this.promisetitle);
        dest.writeString(this.promisedesc);
        dest.writeString(this.code);
        dest.writeString(this.pricedesc);
        dest.writeString(this.rid);
        dest.writeString(this.doctorid);
        dest.writeString(this.price);
        dest.writeString(this.name);
        dest.writeString(this.actualprice);
        // If a new field is written here, it must be read at the same position in the Parcel
        // constructor. For example, if one is written after name but read at the end, actualprice
        // would receive the new value and every later field would shift by one.
        dest.writeString(this.avagetime);
        dest.writeString(this.doctoruserid);
        dest.writeString(this.doctorname);
        dest.writeString(this.photo);
        dest.writeString(this.title);
        dest.writeString(this.minutes);
    }

    /**
     * Leaves all fields null; callers fill them through the setters.
     */
    public DoctorServiceDescriptionEntity() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them, because a Parcel has
     * no field names, only positions.
     */
    protected DoctorServiceDescriptionEntity(Parcel in) {
        this.description = in.readString();
        this.isbuy = in.readString();
        this.catalogdesc = in.readString();
        this.promisetitle = in.readString();
        this.promisedesc = in.readString();
        this.code = in.readString();
        this.pricedesc = in.readString();
        this.rid = in.readString();
        this.doctorid = in.readString();
        this.price = in.readString();
        this.name = in.readString();
        this.actualprice = in.readString();
        this.avagetime = in.readString();
        this.doctoruserid = in.readString();
        this.doctorname = in.readString();
        this.photo = in.readString();
        this.title = in.readString();
        this.minutes = in.readString();
    }
}
