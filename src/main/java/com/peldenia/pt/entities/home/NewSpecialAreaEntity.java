/*
 * Carries one record as 23 string fields, each with a plain getter and setter and no validation or
 * conversion. Values that look numeric, boolean or date-like are all kept as text exactly as
 * supplied, and every field starts null. HomeInfoEntity keeps a list of these objects.
 */
package com.peldenia.pt.entities.home;

public class NewSpecialAreaEntity {
    private String coverimgurl;
    private String infotext;
    private String createby;
    private String createbyname;
    /**
     * createtime, modifytime, querytime, oldupddate and guiddate are unparsed strings, and no
     * format is checked, so code that compares or sorts by them must parse them itself in the
     * format the data source uses.
     */
    private String createtime;
    private String flag;
    private String guiddate;
    /**
     * isdeleted and flag are strings, not booleans, and they start null. A check written as
     * someLiteral.equals(getIsdeleted()) returns false on null, whereas getIsdeleted().equals(...)
     * throws NullPointerException.
     */
    private String isdeleted;
    private String modifyby;
    private String modifynum;
    private String modifytime;
    private String name;
    /**
     * offset, rowindex, orderid, modifynum and startindex hold numbers as text. Integer.parseInt
     * turns "12" into 12 but throws NumberFormatException on null, "" or "1.5".
     */
    private String offset;
    private String oldupddate;
    private String orderid;
    private String querytime;
    private String rowid;
    private String rowindex;
    private String showtype;
    /**
     * sortby and sortfield are only stored here, and nothing in this class orders anything by
     * them.
     */
    private String sortby;
    private String sortfield;

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public void setCoverimgurl(String coverimgurl) {
        this.coverimgurl = coverimgurl;
    }

    public String getInfotext() {
        return infotext;
    }

    public void setInfotext(String infotext) {
        this.infotext = infotext;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getCreatebyname() {
        return createbyname;
    }

    public void setCreatebyname(String createbyname) {
        this.createbyname = createbyname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGuiddate() {
        return guiddate;
    }

    public void setGuiddate(String guiddate) {
        this.guiddate = guiddate;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getModifyby() {
        return modifyby;
    }

    public void setModifyby(String modifyby) {
        this.modifyby = modifyby;
    }

    public String getModifynum() {
        return modifynum;
    }

    public void setModifynum(String modifynum) {
        this.modifynum = modifynum;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOldupddate() {
        return oldupddate;
    }

    public void setOldupddate(String oldupddate) {
        this.oldupddate = oldupddate;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getQuerytime() {
        return querytime;
    }

    public void setQuerytime(String querytime) {
        this.querytime = querytime;
    }

    public String getRowindex() {
        return rowindex;
    }

    public void setRowindex(String rowindex) {
        this.rowindex = rowindex;
    }

    public String getSortby() {
        return sortby;
    }

    public void setSortby(String sortby) {
        this.sortby = sortby;
    }

    public String getSortfield() {
        return sortfield;
    }

    public void setSortfield(String sortfield) {
        this.sortfield = sortfield;
    }

    public String getStartindex() {
        return startindex;
    }

    public void setStartindex(String startindex) {
        this.startindex = startindex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared after the accessors, which has no effect; both fields start null like every other
     * field.
     */
    private String startindex;
    private String status;
}
