/*
 * Gathers several lists and single objects into one container, with plain getters and setters and
 * no logic of its own. Every field except consultDisplay starts as an empty ArrayList or a new
 * instance, so a new object can be iterated and dereferenced before any setter runs. Getters
 * return the live field rather than a copy, so adding to a returned list changes this object.
 */
package com.peldenia.pt.entities.home;

import com.peldenia.pt.entities.doctor.DoctorRecommendEntity;
import com.peldenia.pt.entities.healthy.HealthyEntity;
import com.peldenia.pt.entity.user.ConsultDisplay;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoEntity {
    private List<NewsListEntity> advertisements = new ArrayList<NewsListEntity>();
    private List<HealthyEntity> healthyEntityList = new ArrayList<>();
    private AreaAndConsEntity areaEntities = new AreaAndConsEntity();
    /**
     * The only field without an initialiser: it stays null until setConsultDisplay runs, so
     * readers must check it before use.
     */
    private ConsultDisplay consultDisplay;
    private List<NewSpecialAreaEntity> newSpecialAreaEntities = new ArrayList<>();


    private List<DoctorRecommendEntity> recommendEntities = new ArrayList<>();


    public HTMLImageEntity getHtmlImageEntity() {
        return htmlImageEntity;
    }

    public void setHtmlImageEntity(HTMLImageEntity htmlImageEntity) {
        this.htmlImageEntity = htmlImageEntity;
    }

    /**
     * Declared below its accessors, which changes nothing: field initialisers run during
     * construction, before any getter can be called, so this field also starts non-null.
     */
    private HTMLImageEntity htmlImageEntity = new HTMLImageEntity();


    public AreaAndConsEntity getAreaEntities() {
        return areaEntities;
    }

    public void setAreaEntities(AreaAndConsEntity areaEntities) {
        this.areaEntities = areaEntities;
    }

    public List<DoctorRecommendEntity> getRecommendEntities() {
        return recommendEntities;
    }

    /**
     * Passing null here replaces the empty-list default, and getRecommendEntities then returns
     * null; every list setter in this class behaves the same way.
     */
    public void setRecommendEntities(List<DoctorRecommendEntity> recommendEntities) {
        this.recommendEntities = recommendEntities;
    }

    public List<HealthyEntity> getHealthyEntityList() {
        return healthyEntityList;
    }

    public void setHealthyEntityList(List<HealthyEntity> healthyEntityList) {
        this.healthyEntityList = healthyEntityList;
    }

    public List<NewsListEntity> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<NewsListEntity> advertisements) {
        this.advertisements = advertisements;
    }

    public ConsultDisplay getConsultDisplay() {
        return consultDisplay;
    }

    public void setConsultDisplay(ConsultDisplay consultDisplay) {
        this.consultDisplay = consultDisplay;
    }

    public List<NewSpecialAreaEntity> getNewSpecialAreaEntities() {
        return newSpecialAreaEntities;
    }

    public void setNewSpecialAreaEntities(List<NewSpecialAreaEntity> newSpecialAreaEntities) {
        this.newSpecialAreaEntities = newSpecialAreaEntities;
    }
}
