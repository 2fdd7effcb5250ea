/*
 * Holds one team's details: most fields are public Strings read and written directly, while
 * isshowdoctor, consultingchoice and leader are private behind getters and setters. The leader is
 * a Member object, and counts and prices are kept as text, so callers must parse them before doing
 * arithmetic.
 */
package com.peldenia.pt.entities.team;

import java.util.List;

public class Team {

    public String desc;

    public String attentionid;

    public String background;

    public String teamdept;

    public String price;

    public String isattention;

    /**显示医生1显示，0不显示*/
    private String isshowdoctor;

    /**医生数量*/
    public String doctornum;

    /**服务量*/
    public String servicecount;

    /**团队头像*/
    public String photo;

    /**团队名称*/
    public String name;

    /**团队医院*/
    public String teamhospital;

    /**费用描述*/
    public String pricedesc;
    /**咨询范围*/
    private List<String> consultingchoice;
    /**领导人信息*/
    private Member leader;

    public String getIsshowdoctor() {
        return isshowdoctor;
    }

    public void setIsshowdoctor(String isshowdoctor) {
        this.isshowdoctor = isshowdoctor;
    }

    public List<String> getConsultingchoice() {
        return consultingchoice;
    }

    public void setConsultingchoice(List<String> consultingchoice) {
        this.consultingchoice = consultingchoice;
    }

    public Member getLeader() {
        return leader;
    }

    public void setLeader(Member leader) {
        this.leader = leader;
    }
}
