/*
 * Holds the current user's id, name, description and avatar as public fields set by the
 * constructor; Delegate.get returns it.
 */
package com.norrivia.live.entity;

public class LiveAccount {
    public String user_id;
    public String name;
    public String user_des;
    public String user_avatar;

    public LiveAccount(String user_id, String name, String user_des, String user_avatar) {
        this.user_id = user_id;
        this.name = name;
        this.user_des = user_des;
        this.user_avatar = user_avatar;
    }
}
