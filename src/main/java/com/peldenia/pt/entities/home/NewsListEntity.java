/*
 * One carousel item with a code, title, picture URL in titlepic and target url, exposed through
 * getters only; no field is assigned inside the class.
 */
package com.peldenia.pt.entities.home;

/**
 * 首页轮播
 */
public class NewsListEntity {
    private String code;
    private String title;
    private String titlepic;
    private String url;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getUrl() {
        return url;
    }
}
