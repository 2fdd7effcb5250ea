/*
 * Read-only holder of a service's promise title and text, description, catalog text and purchase
 * flag. The fields are private and have no setters, so values arrive only through reflection;
 * otherwise every getter returns null.
 */
package com.peldenia.pt.entities.guide;

public class ServiceDescription {
    private String promisedesc;
    private String promisetitle;
    private String description;
    private String catalogdesc;
    private String isbuy;

    public String getIsbuy() {
        return isbuy;
    }

    public String getCatalogdesc() {
        return catalogdesc;
    }

    public String getPromisedesc() {
        return promisedesc;
    }

    public String getDescription() {
        return description;
    }

    public String getPromisetitle() {
        return promisetitle;
    }
}
