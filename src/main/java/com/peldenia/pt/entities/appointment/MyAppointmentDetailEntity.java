package com.peldenia.pt.entities.appointment;

/**
 * 预约详情
 */
public class MyAppointmentDetailEntity {
}
