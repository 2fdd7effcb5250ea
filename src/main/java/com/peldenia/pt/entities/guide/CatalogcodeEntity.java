/*
 * Deprecated holder of a single catalog code string with a getter and a setter.
 */
package com.peldenia.pt.entities.guide;

@Deprecated
public class CatalogcodeEntity {
    private String catalogcode;

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }
}
