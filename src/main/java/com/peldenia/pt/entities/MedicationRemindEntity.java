package com.peldenia.pt.entities;

/**
 * 用药提醒
 */
public class MedicationRemindEntity {
}
