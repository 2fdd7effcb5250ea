/*
 * Holds a test result's details under a nested Person: name, the checker and the rechecker, the
 * detection time and the result code.
 */
package com.peldenia.pt.new_virus.bean;

/**
 * 检测结果 (getDetectionDetailPic)。reCheckResult: 0 无效, 1 阴性, 2/4 审核中, 3 阳性。
 */
public class ResulitBean {

    private Person person;

    public Person getPerson() {
        return person;
    }

    /**
     * reCheckResult is a String, so callers compare text codes such as "1" or "3", not numbers.
     */
    public static class Person {
        private String name;
        private String checkUser;
        private String reCheckUser;
        private long detectionTime;
        private String reCheckResult;

        public String getName() {
            return name;
        }

        public String getCheckUser() {
            return checkUser;
        }

        public String getReCheckUser() {
            return reCheckUser;
        }

        public long getDetectionTime() {
            return detectionTime;
        }

        public String getReCheckResult() {
            return reCheckResult;
        }
    }
}
