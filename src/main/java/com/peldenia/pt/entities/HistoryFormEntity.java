/*
 * Supplies a shared, mutable list of sample history entries. The static block fills ITEMS with
 * three fixed entries when the class first loads. reset clears the list and runs the same filling
 * again. Because ITEMS is public and static, any change a caller makes is seen by every other
 * caller until the next reset.
 */
package com.peldenia.pt.entities;

import java.util.ArrayList;
import java.util.List;

public class HistoryFormEntity {
    /**
     * 列表项目
     */
    public static List<HistoryFormItemModel> ITEMS = new ArrayList<>();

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
        // Each sample entry passes empty strings for both price and order date, so those getters
        // return "" rather than null.
        addCaseCardItem(new HistoryFormItemModel("王一主任医生诊所", "图文咨询", "", ""));
        addCaseCardItem(new HistoryFormItemModel("陈晨主任医生诊所", "电话咨询", "", ""));
        addCaseCardItem(new HistoryFormItemModel("刘洋主任医生诊所", "图文咨询", "", ""));
    }

    /**
     * 重新置空
     */
    public static void reset() {
        // The clear must come first. init only appends, so without it each reset would grow the
        // list by three, for example from 3 to 6 entries.
        ITEMS.clear();
        init();
    }

    /**
     * 内部添加
     *
     * @param item
     */
    private static void addCaseCardItem(HistoryFormItemModel item) {
        ITEMS.add(item);
    }

    /**
     * 列表项目
     */
    public static class HistoryFormItemModel {
        /**
         * doctorHome
         */
        public String doctorHome;
        /**
         * askType
         */
        public String askType;
        /**
         * orderDate
         */
        private String orderDate;
        /**
         * price
         */
        private String price;

        /**
         * Leaves all four fields null.
         */
        public HistoryFormItemModel() {
        }

        /**
         * The third argument is the price and the fourth is the order date. This is the reverse of
         * the order in which the fields are declared.
         */
        public HistoryFormItemModel(String doctorHome, String askType, String price,String orderDate) {
            this.doctorHome = doctorHome;
            this.askType = askType;
            this.price = price;
            this.orderDate = orderDate;
        }

        public String getDoctorHome() {
            return doctorHome;
        }

        public void setDoctorHome(String doctorHome) {
            this.doctorHome = doctorHome;
        }

        public String getAskType() {
            return askType;
        }

        public void setAskType(String askType) {
            this.askType = askType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }
    }
}
