/*
 * Holds text describing a doctor's service: a description, a purchase flag and catalog and promise
 * text, all as plain strings.
 */
package com.peldenia.pt.entities.doctor;

public class DoctorServiceDescription {

    private String description;
    private String isbuy;
    private String catalogdesc;
    private String promisetitle;
    private String promisedesc;

    /**
     * Only description and isbuy are set here; catalogdesc, promisetitle and promisedesc stay null
     * until their setters are called, so readers must handle null for those three.
     */
    public DoctorServiceDescription(String description, String isbuy) {
        super();
        this.description = description;
        this.isbuy = isbuy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getCatalogdesc() {
        return catalogdesc;
    }

    public void setCatalogdesc(String catalogdesc) {
        this.catalogdesc = catalogdesc;
    }

    public String getPromisetitle() {
        return promisetitle;
    }

    public void setPromisetitle(String promisetitle) {
        this.promisetitle = promisetitle;
    }

    public String getPromisedesc() {
        return promisedesc;
    }

    public void setPromisedesc(String promisedesc) {
        this.promisedesc = promisedesc;
    }


}
