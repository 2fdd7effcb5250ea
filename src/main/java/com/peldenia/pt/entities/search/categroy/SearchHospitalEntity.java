/*
 * Read-only hospital search hit with hospitalId, name, liveName and photo, all strings exposed
 * through getters with no setters.
 */
package com.peldenia.pt.entities.search.categroy;

/**
 * 搜索结果：医院
 */
public class SearchHospitalEntity {
    private String hospitalId;
    private String name;
    private String liveName;
    private String photo;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getPhoto() {
        return photo;
    }
}
