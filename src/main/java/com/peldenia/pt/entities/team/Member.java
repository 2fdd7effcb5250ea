/*
 * Holds one team member's details in public String fields, with no accessors or checks on what is
 * stored.
 */
package com.peldenia.pt.entities.team;

public class Member {
    public String goodat;
    /**所属科室*/
    public String deptname;
    /**所属医院*/
    public String hospname;
    /**头衔*/
    public String title;
    /**是否为团队长 1为长*/
    public String ismanager;
    /**成员名称*/
    public String name;
    public String rid;
    public String pname;
    public String duserid;
}
