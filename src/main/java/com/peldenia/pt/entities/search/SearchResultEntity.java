/*
 * Mirrors one search response as raw lists split by category, plus an ismore string and a net
 * hospital address, with every field null until its setter runs. Unlike the typed search row
 * classes, it does not implement MultiItemEntity. Those classes take the same element lists as
 * constructor arguments, and SearchResultNetHospitalEntity takes the address as well.
 */
package com.peldenia.pt.entities.search;

import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.pt.entities.search.categroy.SearchHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;

import java.util.List;

public class SearchResultEntity {
    /**
     * ismore is kept as a string while the row classes take a boolean isMore, so the text has to
     * be converted when building rows.
     */
    private String ismore;
    private List<SearchNetHospitalEntity> nethospitaldoctor;
    private String netHospitalUrl;
    /**
     * Holds SearchDoctorEntity items, the element type that SearchResultDoctorEntity and
     * SearchResultConsulationDoctorEntity take.
     */
    private List<SearchDoctorEntity> leleydoctor;
    private List<SearchTeamEntity> team;
    private List<SearchHospitalEntity> hospital;


    public String getIsmore() {
        return ismore;
    }

    public void setIsmore(String ismore) {
        this.ismore = ismore;
    }

    public String getNetHospitalUrl() {
        return netHospitalUrl;
    }

    public void setNetHospitalUrl(String netHospitalUrl) {
        this.netHospitalUrl = netHospitalUrl;
    }

    public List<SearchNetHospitalEntity> getNethospitaldoctor() {
        return nethospitaldoctor;
    }

    public void setNethospitaldoctor(List<SearchNetHospitalEntity> nethospitaldoctor) {
        this.nethospitaldoctor = nethospitaldoctor;
    }

    public List<SearchDoctorEntity> getLeleydoctor() {
        return leleydoctor;
    }

    public void setLeleydoctor(List<SearchDoctorEntity> leleydoctor) {
        this.leleydoctor = leleydoctor;
    }

    public List<SearchTeamEntity> getTeam() {
        return team;
    }

    public void setTeam(List<SearchTeamEntity> team) {
        this.team = team;
    }

    public List<SearchHospitalEntity> getHospital() {
        return hospital;
    }

    public void setHospital(List<SearchHospitalEntity> hospital) {
        this.hospital = hospital;
    }
}
