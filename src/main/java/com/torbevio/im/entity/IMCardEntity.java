package com.torbevio.im.entity;

/**
 * 名片消息的名片内容
 * type 1 医生名片: hospital, dept, title; type 2 患者名片: age, sex (见 MsgConstants.CARD_TYPE_*)
 */
public class IMCardEntity {

    private String id;
    // 名片所指用户的id, 医生名片点击后以它打开医生主页
    private String rid;
    // 头像
    private String url;
    private String name;
    private int type;

    private String hospital;
    private String dept;
    private String title;

    private String age;
    private String sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "IMCardEntity{" +
                "id='" + id + '\'' +
                ", rid='" + rid + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
