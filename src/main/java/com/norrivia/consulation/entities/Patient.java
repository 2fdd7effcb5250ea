/*
 * Parcelable patient record with a getter and setter for each field. relation is an int code that
 * getRelationString turns into text through the RELATION table, and check tests the fields needed
 * for a complete profile. writeToParcel and the Parcel constructor handle all sixteen fields in
 * the same order.
 */
package com.norrivia.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 就诊人（病人），服务器 pmypatients 等接口返回的字段名即为这里的字段名
 */
public class Patient implements Parcelable {

    /**
     * 关系：1 本人，2..11 依次为 父亲、母亲、配偶、儿子、女儿、兄弟、姐妹、亲戚、朋友、其他
     */
    private static final String[] RELATION = {"本人", "父亲", "母亲", "配偶", "儿子", "女儿", "兄弟", "姐妹", "亲戚", "朋友", "其他"};

    private String rid;
    private String userid;
    private String name;
    private String sex;
    private String age;
    private String birthday;
    private String idcard;
    private int relation;
    private String isself;
    private String nation;
    private String phone;
    private String bankcard;
    private String guardianid;
    private String authpic;
    private String authstatus;
    private String integrity;

    public Patient() {
    }

    /**
     * 就诊人的 id 即 rid
     */
    public String getId() {
        return rid;
    }

    /**
     * Returns the same value as getId.
     */
    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * There is no range check here; an out-of-range value is kept and only shows up as an empty
     * relation string and a failing check().
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * 关系的文字，不在 1..11 之内时为空串
     */
    public String getRelationString() {
        // Codes are one-based: relation 1 maps to RELATION[0] and 3 to RELATION[2], while 0 (the
        // unset default) or anything above the table length gives the empty string.
        if (relation >= 1 && relation <= RELATION.length) {
            return RELATION[relation - 1];
        }
        return "";
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getGuardianid() {
        return guardianid;
    }

    public void setGuardianid(String guardianid) {
        this.guardianid = guardianid;
    }

    public String getAuthpic() {
        return authpic;
    }

    public void setAuthpic(String authpic) {
        this.authpic = authpic;
    }

    public String getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(String authstatus) {
        this.authstatus = authstatus;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    /**
     * 资料是否完整：名字、性别、出生日期已填，关系在 1..11 之内（与修改就诊人页的必填项相同）
     */
    public boolean check() {
        // TextUtils.isEmpty treats null and "" alike, so unset fields fail. For example, name, sex
        // and birthday set with relation 0 returns false. The upper bound 11 is written out here
        // while getRelationString uses RELATION.length, so both must change together if the table
        // grows.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(birthday)
                && relation >= 1 && relation <= 11;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fifteen strings are written with relation as an int in eighth place; this order must
        // match Patient(Parcel).
        dest.writeString(this.rid);
        dest.writeString(this.userid);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.idcard);
        dest.writeInt(this.relation);
        dest.writeString(this.isself);
        dest.writeString(this.nation);
        dest.writeString(this.phone);
        dest.writeString(this.bankcard);
        dest.writeString(this.guardianid);
        dest.writeString(this.authpic);
        dest.writeString(this.authstatus);
        dest.writeString(this.integrity);
    }

    /**
     * Reads in the same order; adding a field to only one of the two methods shifts every value
     * after it.
     */
    protected Patient(Parcel in) {
        this.rid = in.readString();
        this.userid = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.birthday = in.readString();
        this.idcard = in.readString();
        this.relation = in.readInt();
        this.isself = in.readString();
        this.nation = in.readString();
        this.phone = in.readString();
        this.bankcard = in.readString();
        this.guardianid = in.readString();
        this.authpic = in.readString();
        this.authstatus = in.readString();
        this.integrity = in.readString();
    }

    /**
     * The framework uses this field to rebuild Patient objects and arrays from a Parcel.
     */
    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel source) {
            return new Patient(source);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };
}
