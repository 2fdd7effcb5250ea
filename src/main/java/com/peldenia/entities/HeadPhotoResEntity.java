package com.peldenia.entities;

/**
 * 获取患者真实头像接口 res 实体类
 * <p/>
 */
public class HeadPhotoResEntity {


    /**
     * The getter and setter expose this field, but they are named getHeadPhoto and setHeadPhoto.
     */
    private String headphoto;

    /**
     * @return The headPhoto
     */
    public String getHeadPhoto() {
        return headphoto;
    }

    /**
     * @param headphoto The headphoto
     */
    public void setHeadPhoto(String headphoto) {
        this.headphoto = headphoto;
    }

}
