/*
 * Models one health-feed item, which may be a live broadcast, a video or an article. Gson fills it
 * from JSON keys, and it is shown in a multi-type list. The string fields type, liveStatus and
 * ispay drive the predicate methods, and notifyItemType turns showtype into a list layout code.
 * For live items, getLive builds a Live from the id, pay flag and sign-up status, and
 * refreshHealthyEntity copies a Live's changes back. Parcel support lets the item pass between
 * Android components, so read order and write order must match.
 */
package com.peldenia.pt.entities.healthy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.norrivia.live.entity.HealthyVideoItemEntity;
import com.norrivia.live.entity.Live;
import com.peldenia.pt.utils.StringUtils;

public class HealthyEntity implements MultiItemEntity, Parcelable {
    /**
     * Layout codes returned by getItemType: 8000 is the default normal row and 8001 the big-image
     * row.
     */
    public static final int ITEM_TYPE_NOR = 8000;
    public static final int ITEM_TYPE_BIG = 8001;

    /**
     * Wire values of showtype, which comes from the JSON key imgsize: "1" selects the normal
     * layout and "0" the big one.
     */
    public static final String TYPE_SHOW_SMALL = "1";
    public static final String TYPE_SHOW_BIG = "0";

    /**
     * Values of type that isLive, isVideo and isMsg compare against.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MSG = "article";

    public static final String FEE_TYPE_FREE = "0";// 免费
    public static final String FEE_TYPE_PAY = "1";// 收费

    /**
     * Values of liveStatus; 10 and 11 both count as not started in isLiveNotStart.
     */
    public static final String STATUS_LIVE_END = "4";// 直播已结束
    public static final String STATUS_LIVE_ING = "3";//正在直播
    public static final String STATUS_LIVE_NOT_SIGN_UP = "11";// 未报名
    public static final String STATUS_LIVE_SIGN_UP = "10";// 已报名
    public static final String STATUS_LIVE_LOOK_BACK= "12";// 看回放

    /**
     * Position starts at -1 until setPosition is called, and itemType stays the normal layout
     * until notifyItemType changes it.
     */
    private int position = -1;
    private int itemType = ITEM_TYPE_NOR;

    // 公用字段
    @SerializedName("infoid")
    private String id = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("clicknum")
    private String watchnum = "";
    @SerializedName("coverimgurl")
    private String coverimgurl = "";
    @SerializedName("price")
    private String price = "";
    @SerializedName("categoryname")
    private String categoryname = "";
    @SerializedName("contenturl")
    private String contenturl = "";

    // 直播字段
    @SerializedName("livestatus")
    private String liveStatus = "";
    /**
     * Has no JSON name; getLiveStatusDes overwrites it with categoryname on every read.
     */
    private String liveStatusDes = "";
    @SerializedName("title")
    private String describe = "";
    @SerializedName("ispay")
    private String ispay = "0";

    /**
     * Unlike the fields above, showtype and isNew start as null, so their checks guard with
     * TextUtils.isEmpty.
     */
    @SerializedName("imgsize")
    private String showtype;
    @SerializedName("isNew")
    private String isNew;


    /**
     * Reads fields in exactly the order writeToParcel writes them, with showtype right after id. A
     * new field must go in the same spot in both methods.
     */
    protected HealthyEntity(Parcel in) {
        position = in.readInt();
        itemType = in.readInt();
        id = in.readString();
        showtype = in.readString();
        type = in.readString();
        watchnum = in.readString();
        coverimgurl = in.readString();
        price = in.readString();
        categoryname = in.readString();
        contenturl = in.readString();
        liveStatus = in.readString();
        liveStatusDes = in.readString();
        describe = in.readString();
        ispay = in.readString();
        isNew = in.readString();
    }

    public HealthyEntity() {

    }


    /**
     * Call this after showtype is set, because itemType is not recomputed on its own. For example,
     * "0" gives 8001 and "1" gives 8000, while any other value or an empty one leaves itemType
     * unchanged.
     */
    public void notifyItemType(){
        if (!TextUtils.isEmpty(showtype)){
            if (showtype.equals(TYPE_SHOW_SMALL)) {
                this.itemType = ITEM_TYPE_NOR;
            } else if (showtype.equals(TYPE_SHOW_BIG)) {
                this.itemType = ITEM_TYPE_BIG;
            }
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    /**
     * Maps null or empty to "", so callers can compare the result without a null check.
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(String watchnum) {
        this.watchnum = watchnum;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public void setCoverimgurl(String coverimgurl) {
        this.coverimgurl = coverimgurl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }


    /**
     * Returns categoryname after first copying it into liveStatusDes, so a value passed to
     * setLiveStatusDes is replaced on the next read.
     */
    public String getLiveStatusDes() {
        liveStatusDes = getCategoryname();
        return liveStatusDes;
    }

    public void setLiveStatusDes(String liveStatusDes) {
        this.liveStatusDes = liveStatusDes;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    /**
     * Parses ispay as an integer: "1" gives 1 and null or empty gives 0, while non-numeric text
     * throws NumberFormatException.
     */
    public int getLivePayType(){
        return !TextUtils.isEmpty(ispay) ? Integer.valueOf(ispay) : 0;
    }

    /**
     * Stores the number as text; for example, 10 becomes "10", which isLiveSignUp then matches.
     */
    public void setLiveSignUpStatus(int signUpStatus){
        this.liveStatus  = ""+signUpStatus;
    }

    /**
     * Uses the same parsing rules as getLivePayType, applied to liveStatus.
     */
    public int getLiveSignUpStatus(){
        return !TextUtils.isEmpty(liveStatus) ? Integer.valueOf(liveStatus) : 0;
    }

    /**
     * Decided by StringUtils.isPriceFree on the raw price string, independent of ispay.
     */
    public boolean isFree(){
        return StringUtils.isPriceFree(price);
    }

    /**
     * Each type check is an exact, case-sensitive match against a TYPE_ constant, so an empty type
     * matches none of them.
     */
    public boolean isLive(){
       return !TextUtils.isEmpty(type) && type.equals(TYPE_LIVE);
    }
    public boolean isVideo(){
        return !TextUtils.isEmpty(type) && type.equals(TYPE_VIDEO);
    }
    public boolean isMsg(){
        return !TextUtils.isEmpty(type) && type.equals(TYPE_MSG);
    }

    public boolean isLiving(){
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_ING);
    }
    public boolean isLiveEnd(){
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_END);
    }
    /**
     * True for both sign-up states, 10 and 11; status 3, 4 or 12 gives false.
     */
    public boolean isLiveNotStart(){
        return  !TextUtils.isEmpty(liveStatus) && (liveStatus.equals(STATUS_LIVE_NOT_SIGN_UP) || liveStatus.equals(STATUS_LIVE_SIGN_UP));
    }

    public boolean isLiveLookBack(){
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_LOOK_BACK);
    }
    public boolean isLiveSignUp(){
        return  !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_SIGN_UP);
    }
    public boolean isLiveNotSignUp(){
        return  !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_NOT_SIGN_UP);
    }

    /**
     * Takes the position from the argument rather than this item's position field, and copies only
     * the id and watch count.
     */
    public HealthyVideoItemEntity getHealthyVideoItemEntity(int position) {
        HealthyVideoItemEntity videoItemEntity = new HealthyVideoItemEntity();
        videoItemEntity.setPosition(position);
        videoItemEntity.setVideoid(getId());
        videoItemEntity.setWatchnum(getWatchnum());
        return videoItemEntity;
    }

    /**
     * Copies the id, content URL and watch count; title, category and cover image stay unset.
     */
    public HealthyMsgItemEntity getHealthyMsgItemEntity() {
        HealthyMsgItemEntity msgItemEntity = new HealthyMsgItemEntity();
        msgItemEntity.setRid(getId());
        msgItemEntity.setContenturl(getContenturl());
        msgItemEntity.setClicknum(getWatchnum());
        return msgItemEntity;
    }

    /**
     * A parse failure is caught and printed, and the Live is returned partly filled. An id of
     * "abc" throws at setId and skips the pay and sign-up setters, while an empty id skips only
     * setId.
     */
    public Live getLive() {
        Live live = new Live();
        try {
            String id = getId();
            if(!TextUtils.isEmpty(id)){
                live.setId(Integer.valueOf(getId()));
            }
            live.setPay(getLivePayType());
            live.setSignUpStatus(getLiveSignUpStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return live;
    }

    /**
     * Copies the pay flag and sign-up status back as text; for example, pay 1 and sign-up 11
     * become ispay "1" and liveStatus "11". A null live throws NullPointerException.
     */
    public void refreshHealthyEntity(Live live) {
        setIspay(""+live.getPay());
        setLiveSignUpStatus(live.getSignUpStatus());
    }

    /**
     * True only when isNew is exactly "0"; null, empty or any other value gives false.
     */
    public boolean isNew(){
        return !TextUtils.isEmpty(isNew) && isNew.equals("0");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write fields in the same order the Parcel constructor reads them; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeInt(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.showtype);
        dest.writeString(this.type);
        dest.writeString(this.watchnum);
        dest.writeString(this.coverimgurl);
        dest.writeString(this.price);
        dest.writeString(this.categoryname);
        dest.writeString(this.contenturl);
        dest.writeString(this.liveStatus);
        dest.writeString(this.liveStatusDes);
        dest.writeString(this.describe);
        dest.writeString(this.ispay);
        dest.writeString(this.isNew);
    }

    /**
     * Required by Parcelable; rebuilds each item through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<HealthyEntity> CREATOR = new Parcelable.Creator<HealthyEntity>() {
        @Override
        public HealthyEntity createFromParcel(Parcel source) {
            return new HealthyEntity(source);
        }

        @Override
        public HealthyEntity[] newArray(int size) {
            return new HealthyEntity[size];
        }
    };
}
