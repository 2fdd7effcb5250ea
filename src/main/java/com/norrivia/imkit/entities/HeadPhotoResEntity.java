/*
 * Holds one headphoto string, read and written through getHeadPhoto and setHeadPhoto, and null
 * until set.
 */
package com.norrivia.imkit.entities;

public class HeadPhotoResEntity {
    private String headphoto;

    public String getHeadPhoto() {
        return headphoto;
    }

    public void setHeadPhoto(String headphoto) {
        this.headphoto = headphoto;
    }

}
