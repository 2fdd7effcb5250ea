/*
 * Holds one stuffid with its value and valtype, all as strings, behind getters and setters; value
 * is stored unconverted whatever valtype says.
 */
package com.peldenia.pt.entity.user;

public class Stuffs {

    private String stuffid;

    private String value;

    private String valtype;

    public String getStuffid() {
        return stuffid;
    }

    public void setStuffid(String stuffid) {
        this.stuffid = stuffid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValtype() {
        return valtype;
    }

    public void setValtype(String valtype) {
        this.valtype = valtype;
    }
}
