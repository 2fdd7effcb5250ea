/*
 * Supplies a shared, mutable list of sample medication reminder entries. The static block fills
 * ITEMS with three fixed entries when the class loads, and reset clears the list and refills it
 * with the same three. Every change to ITEMS is shared by all callers until the next reset.
 */
package com.peldenia.pt.entities;

import java.util.ArrayList;
import java.util.List;

public class RemindLIstEntity {
    /**
     * 列表项目
     */
    public static List<YytxListItemModel> ITEMS = new ArrayList<>();

    /**
     * 初始化
     */
    static {
        // Runs once, when the class is first loaded, so ITEMS already holds three entries before
        // any caller reads it.
        init();
    }

    /**
     * 内部初始化
     */
    private static void init() {
        // All three entries share the same medication text and frequency and differ only in the
        // user name. The medication text starts with a leading space.
        addImageAskItem(new YytxListItemModel("我", " 芬必得（布洛芬缓释胶囊)", "1天1次"));
        addImageAskItem(new YytxListItemModel("儿子", " 芬必得（布洛芬缓释胶囊)", "1天1次"));
        addImageAskItem(new YytxListItemModel("朋友", " 芬必得（布洛芬缓释胶囊)", "1天1次"));
    }

    /**
     * 重新置空
     */
    public static void reset() {
        // The clear must come first. init only appends, so without it each reset would grow the
        // list by three.
        ITEMS.clear();
        init();
    }

    /**
     * 内部添加
     *
     * @param item
     */
    private static void addImageAskItem(YytxListItemModel item) {
        ITEMS.add(item);
    }

    /**
     * 列表项目
     */
    public static class YytxListItemModel {
        /**
         * 名称
         */
        private String userName;
        /**
         * 业务数据
         */
        private String userYw;
        /**
         * 下次用药时间
         */
        private String userDown;

        /**
         * Leaves all three fields null.
         */
        public YytxListItemModel() {
        }

        /**
         * The first argument is stored as userName, and the other two go to the fields of the same
         * name.
         */
        public YytxListItemModel(String name, String userYw, String userDown) {
            this.userName = name;
            this.userYw = userYw;
            this.userDown = userDown;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserYw() {
            return userYw;
        }

        public void setUserYw(String userYw) {
            this.userYw = userYw;
        }

        public String getUserDown() {
            return userDown;
        }

        public void setUserDown(String userDown) {
            this.userDown = userDown;
        }
    }
}
