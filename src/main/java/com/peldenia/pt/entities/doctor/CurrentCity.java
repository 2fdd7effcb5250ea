/*
 * Mutable holder for a city name and two ids.
 */
package com.peldenia.pt.entities.doctor;

/**
 * 当前城市：城市名、城市id、省id
 */
public class CurrentCity {
    private String city;
    private String cid;
    private String pid;

    public CurrentCity() {
    }

    /**
     * Sets only the name. cid and pid stay null until their setters run, so callers must not
     * assume the ids are present.
     */
    public CurrentCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
