/*
 * Immutable entry of the consultation service list, holding its name, description, button text and
 * icon. All fields are fixed in the constructor.
 */
package com.norrivia.android.consultation.pt.ui.main.service;

/**
 * 会诊服务列表的一项：名称、说明、按钮文字和图标
 */
public class ConsultationService {

    private final String name;
    private final String desc;
    private final String actionName;
    private final String icon;

    /**
     * Values are stored as given without any checks, so null arguments come back unchanged from
     * the getters.
     */
    public ConsultationService(String name, String desc, String actionName, String icon) {
        this.name = name;
        this.desc = desc;
        this.actionName = actionName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getActionName() {
        return actionName;
    }
}
