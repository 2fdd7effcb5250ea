/*
 * Collects method-name strings, grouped under comments that name the endpoints in InterfaceUrl
 * they go with. Each value is a lowercase token, and callers get the value, not the constant name.
 * Editing a value therefore changes what every user of the constant receives, while renaming a
 * constant leaves the value unchanged.
 */
package com.peldenia.pt.constant;

/**
 * @Description:  方法名称常量
 */
public class Method {
    /**
     * PUSER接口中的常量
     */

    public static final String SMSVALIDATOR = "smsvalidator";//发送短信验证码
    public static final String DOCTOREVALUATION = "doctorevaluation";//根据医生ID 获取医生详情
    public static final String PUSERMODIFY = "pusermodify";

    /**
     * 以下是IMAGE接口头的方法名称
     */
    public static final String UPLOADBASENOPHOTOFORANDROID = "uploadbasenophotoforandroid";//图片上传

    /**
     * 以下是SERVICE接口头的方法名称
     */
    public static final String DOCTORLIST = "doctorlist";//医生列表
    public static final String PATIENTEVALUATION = "patientevaluation";//评论
    public static final String DOCTORTEAMLIST = "doctorteamlist";
    public static final String BATCHGETSERVICESTATUS = "batchgetservicestatus";//批量获取服务状态-医生接口
    public static final String PREGISTERFINISH = "pregisterfinish";

    /**
     * The group headings above are only comments. Nothing in the code ties an entry to an
     * endpoint, so the place where a name is used decides which URL it is paired with.
     */
    public static final String BINDMOBILE = "bindmobile";//手机号登陆绑定手机号
    public static final String PREGISTERPWD = "pregisterpwd";//注册设置密码
    public static final String PLOGIN = "plogin";//用户登录
    /**
     * PLOGIN and PLOGINNEW hold different values, so switching a caller from one constant to the
     * other changes the name it passes, not just the label.
     */
    public static final String PLOGINNEW = "ploginnew";//用户登录
    public static final String THIRDLOGIN = "thirdlogin";//第三方登陆
    public static final String PMYMAIN = "pmymain";//主页接口
    //services?method=pfollowuplist
    public static final String PFOLLOWUPLIST = "pfollowuplist";
    public static final String ATTENTIONDOCTORADD = "attentiondoctoradd";
    /**
     * The value ends in v2 although the constant name does not, so every user of
     * WHETHERORDERSERVICE gets the v2 name.
     */
    public static final String WHETHERORDERSERVICE = "whetherorderservicev2";//查询可使用的服务
    public static final String MEDICALRECORDLIST = "medicalrecordlist";
    public static final String MEDICALRECORDADD = "medicalrecordadd";
    public static final String MEDICALRECORDMODIFY = "medicalrecordmodify";
    public static final String MEDICALRECORDOPEN="medicalrecordopen";
    public static final String MEDICALRECORDDELETE="medicalrecorddelete";

    public static final String UPLOADRADIO = "uploadradio";//上传录音
    public static final String PORDERLIST = "porderlist";//获取订单列表
    public static final String PORDERDETAILLIST = "porderdetaillist";//根据订单号获取子服务单列表
    public static final String GETORDERINFO = "getorderinfo";//根据订单号获取订单详情
    public static final String CANCELORDER = "cancelorder";//取消订单
    public static final String PWORKSCHEDULELIST = "pworkschedulelist";
    public static final String PGUIDANCEREFUND = "pguidancerefund";//退款
    public static final String PSERVICEFINISH = "pservicefinish";//服务完成 服务评价
    public static final String GETPAYURL = "getpayurl";//获取支付URL
    public static final String PAYCALLBACK = "paycallback";//支付完成回调
    public static final String PFINDPWD = "pfindpwd";
    /**
     * PFINDPWD, PFINDPWDNEW and PFINDPWDVALIDATE are three distinct values. The NEW entry sits
     * beside the older one and does not replace it.
     */
    public static final String PFINDPWDNEW="pfindpwdnew";
    public static final String PFINDPWDVALIDATE = "pfindpwdvalidate";

    public static final String PBACKLOGLIST = "pbackloglist";//未完成服务
    /**
     * The trailing 10 in this comment, and the 20 on ADVISORYLIST, appear only in the comments.
     * The string values carry no number.
     */
    public static final String GUIDANCEADVISORYLIST = "guidanceadvisorylist";//根据问题生成订单 单专业 10
    public static final String PSERVICEAGREEMENT = "pserviceagreement";//服务协议
    public static final String PMYPATIENTS = "pmypatients";//管理就诊者
    public static final String PMYPATIENTSADD = "pmypatientsadd";
    public static final String PMYPATIENTSMODIFY = "pmypatientsmodify";
    public static final String PMYPATIENTSDELETE = "pmypatientsdelete";
    public static final String ORDERSERVICEWORD = "orderserviceword";//从服务库中获取预定义服务
    public static final String ORDERSERVICEDESCRIPTION = "orderservicedescription";//获取单个或多个专业的服务状态
    public static final String DOCTORINFORMATION = "doctorinformation";//获取医生信息

    public static final String ORDERGUIDANCEGENERATION = "orderguidancegeneration";//指导订单生成

    public static final String ORDERTEAMADVISORYGENERATION = "orderteamadvisorygeneration";//多专业订单生成
    public static final String ORDERVIDEOGENERATION = "ordervideogeneration";//视频订单生成

    public static final String ORDERPHONELIST = "orderphonelist";

    public static final String GETAREALIST = "getarealist";//城市列表
    public static final String HOSPITALLIST = "hospitallist";//医院列表
    public static final String DEPARTLISTBYHID = "departlistbyhid";//根据医院ID 获取科室列表
    /**
     * DEPARTLISTBYHIDNEW differs from DEPARTLISTBYHID only by its suffix. DEPTTYPE and DEPTTYPENEW
     * below form the same kind of pair, so check which one a caller needs.
     */
    public static final String DEPARTLISTBYHIDNEW = "departlistbyhidnew";//根据医院ID 获取科室列表
    public static final String DEPTTYPELIST = "depttypelist";

    public static final String DEPTTYPE = "depttype";
    public static final String DEPTTYPENEW = "depttypenew";
    public static final String ADVISORYLIST = "advisorylist";//根据问题生成订单 多专业 20

    public static final String ORDERPHONEGENERATION="orderphonegeneration";//电话订单生成
    /**
     * As with WHETHERORDERSERVICE, this value carries a v2 suffix that the constant name lacks.
     */
    public static final String ORDERSPECIALTYGENERATION="orderspecialtygenerationv2";//专业订单生成
    public static final String SERVICEPRODUCT="serviceproduct";//根据封装号获取服务产品

    /**
     * PATIENT_CHECK_STATUS and PATIENT_CHECK_IN have underscores in their names, but their values
     * are run together like the rest.
     */
    public static final String PATIENT_CHECK_STATUS="patientcheckstatus";// 查询已购买服务的状态

    public static final String PATIENT_CHECK_IN="patientcheckin";// 报道
}
