/*
 * Carries the parameters of a payment request and, in three inner classes, the shapes of its
 * results. A PaymentEntity is built with rid and paytype, optionally with activitiesid; version is
 * set only through its setter. PayReturnBaseEntity pairs a code with a PayReturnEntity holding the
 * payment details, and PayResultEntity holds order summary fields. The inner classes are
 * non-static, so each instance needs an enclosing PaymentEntity.
 */
package com.peldenia.pt.entities.userspace;

/**
 * 支付请求和返回参数
 */
public class PaymentEntity {


    private String rid;
    private String paytype;
    private String version;
    private String activitiesid;// type为2或3时 该字段的意义不一样。type为2：该字段为专属医生id。type为3：该字段为单据id

    public String getActivitiesid() {
        return activitiesid;
    }

    public void setActivitiesid(String activitiesid) {
        this.activitiesid = activitiesid;
    }

    /**
     * Only constructor that fills activitiesid; version stays null here, as it does with the
     * two-argument form.
     */
    public PaymentEntity(String rid, String paytype ,String activitiesid){
        this.rid = rid;
        this.paytype = paytype;
        this.activitiesid = activitiesid;
    }
    /**
     * Leaves activitiesid and version null; there is no no-argument constructor, so rid and
     * paytype must be supplied when creating the object.
     */
    public PaymentEntity(String rid, String paytype ){
        this.rid = rid;
        this.paytype = paytype;
    }

    public String getRid() {
        return rid;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * Has setters but no getters, so outside code can store its four values, but the shown code
     * gives no getter for reading them back.
     */
    public class PayResultEntity {
        private String orderdate;
        private String ordername;
        private String price;
        private String statuscode;

        public void setOrdername(String ordername) {
            this.ordername = ordername;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

    }

    /**
     * Only ispayok has a setter; every other field is exposed through a getter alone and stays
     * null, or 0 for the long totalAmount, unless assigned without these accessors.
     */
    public class PayReturnEntity {
        public String getIspayok() {
            return ispayok;
        }

        public void setIspayok(String ispayok) {
            this.ispayok = ispayok;
        }

        private String ispayok;

        public String getWeipayprepayid() {
            return weipayprepayid;
        }

        private String weipayprepayid;

        public String getWeipaysign() {
            return weipaysign;
        }

        private String weipaysign;

        public String getPayurl() {
            return payurl;
        }

        private String payurl;

        public String getAppid() {
            return appid;
        }

        private String appid;

        public String getPartnerid() {
            return partnerid;
        }

        private String partnerid;

        public String getSign() {
            return sign;
        }

        private String sign;

        public String getTimestamp() {
            return timestamp;
        }

        private String timestamp;

        public String getNoncestr() {
            return noncestr;
        }

        private String noncestr;

        public String getPayType() {
            return payType;
        }

        private String payType;

        public String getOrderNo() {
            return orderNo;
        }

        private String orderNo;

        /**
         * The only numeric field in this class; as a primitive long it reads 0 when never
         * assigned, where the others read null.
         */
        public long getTotalAmount() {
            return totalAmount;
        }

        private long totalAmount;

        public String getProductDesc() {
            return productDesc;
        }

        private String productDesc;

        public String getProductName() {
            return productName;
        }

        private String productName;

        public String getMerAccountDate() {
            return merAccountDate;
        }

        private String merAccountDate;

        public String getFrontUrl() {
            return frontUrl;
        }

        private String frontUrl;

        public String getTransactionNo() {
            return transactionNo;
        }

        private String transactionNo;

    }

    /**
     * Wraps a response code with its PayReturnEntity data; data is null until setData runs, so
     * check it before reading payment fields.
     */
    public class PayReturnBaseEntity {

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        private String code;

        public PayReturnEntity getData() {
            return data;
        }

        public void setData(PayReturnEntity data) {
            this.data = data;
        }

        private PayReturnEntity data;

    }
}
