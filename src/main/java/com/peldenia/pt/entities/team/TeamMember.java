package com.peldenia.pt.entities.team;

public class TeamMember {

//    rid: 主键， string
//    duserid: 医生id，string
//    name: 医生姓名
//    title: 医生职称
//    goodat：擅长
//    ismanager: 是否组长
//    pname: 所在团队名称
//    hospname: 医院名称
//    deptname: 科室名称

    public String rid;
    public String duserid;
    public String name;
    public String title;
    public String goodat;
    /**
     * ismanager is held as a String, like every other field here, not as a boolean.
     */
    public String ismanager;
    public String pname;
    public String hospname;
    public String deptname;
}
