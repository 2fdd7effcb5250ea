/*
 * Extends BaseNetHospitalResult with one string field, execlocation, which is read and set through
 * plain accessors and is null until set.
 */
package com.peldenia.pt.entities.hospitalregister;

public class RecipeorderResultEntity extends BaseNetHospitalResult {
    private String execlocation;

    public String getExeclocation() {
        return execlocation;
    }

    public void setExeclocation(String execlocation) {
        this.execlocation = execlocation;
    }
}
