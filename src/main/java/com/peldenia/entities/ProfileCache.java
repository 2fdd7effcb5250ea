/*
 * ORMLite entity mapping a user id, the primary key, to a head-image URL.
 */
package com.peldenia.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**患者profile缓存*/
@DatabaseTable(tableName = "profile_cache")
public class ProfileCache{

    @DatabaseField(id = true) public String id;
    @DatabaseField public String head;

    /**
     * ORMLite needs this no-argument constructor to build rows.
     */
    public ProfileCache(){}
    public ProfileCache(String id,String head){
        this.id = id;this.head = head;
    }
}
