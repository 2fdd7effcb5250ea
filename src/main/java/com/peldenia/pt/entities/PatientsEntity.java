/*
 * Supplies a shared, mutable list of sample patient entries. The static block fills ITEMS with
 * three fixed entries when the class loads, and reset clears the list and refills it with the same
 * three. The item fields are public and have no accessors, so callers read and write them
 * directly.
 */
package com.peldenia.pt.entities;

import java.util.ArrayList;
import java.util.List;

public class PatientsEntity {
    /**
     * 列表项目
     */
    public static List<PatientsItemModel> ITEMS = new ArrayList<>();

    /**
     * 初始化
     */
    static {
        // Runs once, when the class is first loaded, so ITEMS already holds three entries before
        // first use.
        init();
    }

    /**
     * 内部初始化
     */
    private static void init() {
        // Age is stored as display text with its unit included, not as a number.
        addCaseCardItem(new PatientsItemModel("陈晨", "男", "25岁", "朋友"));
        addCaseCardItem(new PatientsItemModel("丁丁", "女", "27岁", "同事"));
        addCaseCardItem(new PatientsItemModel("UIE", "女", "9岁", "家人"));
    }

    /**
     * 重新置空
     */
    public static void reset() {
        // The clear must come first. init only appends, so without it each reset would add three
        // more entries.
        ITEMS.clear();
        init();
    }

    /**
     * 内部添加
     *
     * @param item
     */
    private static void addCaseCardItem(PatientsItemModel item) {
        ITEMS.add(item);
    }

    /**
     * 列表项目
     */
    public static class PatientsItemModel {
        /**
         * patientsName
         */
        public String patientsName;
        /**
         * patientsArg
         */
        public String patientsArg;
        /**
         * patientsSex
         */
        public String patientsSex;
        /**
         * patientsGX
         */
        public String patientsGX;


        public PatientsItemModel() {
        }

        /**
         * The arguments arrive in the order name, sex, age, relation. They are assigned to the
         * matching fields in a different order, but each one lands in its own field.
         */
        public PatientsItemModel(String patientsName, String sex, String arg, String GX) {
            this.patientsArg = arg;
            this.patientsGX = GX;
            this.patientsName = patientsName;
            this.patientsSex = sex;
        }

    }
}
