/*
 * Getter-only wrapper pairing a percent string with a review list. Both are null until assigned
 * from outside.
 */
package com.peldenia.pt.entities.doctor;

import java.util.List;

/**
 * 患者评价列表与满意度
 */
public class DoctorPatientEvalsResEntity {
    private String percent;
    private List<DoctorPatientEvalResEntity> data;

    public String getPercent() {
        return percent;
    }

    public List<DoctorPatientEvalResEntity> getData() {
        return data;
    }
}
