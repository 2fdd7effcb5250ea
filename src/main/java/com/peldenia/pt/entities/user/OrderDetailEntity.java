/*
 * Groups the request and response shapes for an order detail lookup as two inner classes of a
 * Serializable outer class. OrderDetailReq carries only the rid, and OrderDetailRes carries the
 * order's fields as text plus an array of comment ids. Both are non-static inner classes, so each
 * instance must be created from an existing OrderDetailEntity, for example outer.new
 * OrderDetailReq(rid).
 */
package com.peldenia.pt.entities.user;

import java.io.Serializable;

public class OrderDetailEntity implements Serializable {
    /**
     * Request
     */
    public class OrderDetailReq {

        private String rid;
        /**
         * Leaves rid null; setRid must run before the request holds an id.
         */
        public OrderDetailReq(){
        }

        /**
         * Stores the given rid as is; a null or empty value is not rejected.
         */
        public OrderDetailReq( String rid){
            this.rid = rid;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }
    }


    /**
     * Response
     */
    public class OrderDetailRes implements Serializable{

        /**订单接口这里实体唯一id*/
        private String rid;
        /**订单id*/
        private String orderid;
        /**服务id*/
        private String servicedetailid;
        /**订单日期*/
        private String orderDate;
        /**服务名称*/
        private String catalogcode;
        /**服务状态码*/
        private String servicestatus;
        /**金额*/
        private String price;
        /**是否已经评价，1已评价，0未评价*/
        private String isrevaluation;
        /**评价id*/
        private String[] commentid;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getServicedetailid() {
            return servicedetailid;
        }

        public void setServicedetailid(String servicedetailid) {
            this.servicedetailid = servicedetailid;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getCatalogcode() {
            return catalogcode;
        }

        public void setCatalogcode(String catalogcode) {
            this.catalogcode = catalogcode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the flag as text, "1" or "0" per the field note, without converting it to a
         * boolean.
         */
        public String getIsrevaluation() {
            return isrevaluation;
        }

        public void setIsrevaluation(String isrevaluation) {
            this.isrevaluation = isrevaluation;
        }

        /**
         * Returns the stored array itself, not a copy, so changes a caller makes to its elements
         * show in this response; it is null until setCommentid runs.
         */
        public String[] getCommentid() {
            return commentid;
        }

        public void setCommentid(String[] commentid) {
            this.commentid = commentid;
        }

        public String getServicestatus() {
            return servicestatus;
        }

        public void setServicestatus(String servicestatus) {
            this.servicestatus = servicestatus;
        }
    }
}
