package com.peldenia.pt.entities.appointment;

/**
 * 我的预约
 */
public class MyAppointmentItem {
}
