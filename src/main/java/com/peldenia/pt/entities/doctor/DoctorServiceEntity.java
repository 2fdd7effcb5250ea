/*
 * Serializable record of one doctor service: pricing, doctor identity, description and attached
 * media. Most fields have a getter and a setter. rid, price, actualprice and doctorid have getters
 * only, and count, invalid and isbuy have setters only, so those three cannot be read back through
 * this class. Every value except the photo list is a string, so prices and lengths need parsing
 * before arithmetic.
 */
package com.peldenia.pt.entities.doctor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生服务（图文/电话/视频）
 */
public class DoctorServiceEntity implements Serializable {
    /**
     * With no serialVersionUID declared, Java serialization derives one from the field set, so
     * changing fields changes the serialized form.
     */
    private String rid;
    private String code;
    private String name;
    private String title;
    /**
     * isopen is a text flag, and its values are not defined in this class.
     */
    private String isopen;
    /**
     * price, priceall and actualprice are three independent strings. Nothing here derives one from
     * another, and only priceall can be changed after creation.
     */
    private String price;
    private String priceall;
    private String actualprice;
    private String description;
    private String department;
    private String doctorid;
    private String doctoruserid;
    private String doctorname;
    private String doctorphoto;
    /**
     * ArrayList is Serializable, so the photo list is written with the object. setPhotos keeps the
     * caller's list reference rather than copying it.
     */
    private ArrayList<String> photos;
    private String radio;
    /**
     * Length of the radio value as text. The class does not check that it agrees with radio.
     */
    private String radiolen;
    private String text;
    private String count;
    private String invalid;
    private String isbuy;

    public String getRid() {
        return rid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceall() {
        return priceall;
    }

    public void setPriceall(String priceall) {
        this.priceall = priceall;
    }

    public String getActualprice() {
        return actualprice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public void setDoctoruserid(String doctoruserid) {
        this.doctoruserid = doctoruserid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public void setDoctorphoto(String doctorphoto) {
        this.doctorphoto = doctorphoto;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getRadiolen() {
        return radiolen;
    }

    public void setRadiolen(String radiolen) {
        this.radiolen = radiolen;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }
}
