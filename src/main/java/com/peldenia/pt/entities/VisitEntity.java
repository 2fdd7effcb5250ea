/*
 * Groups records into two lists, done and inprogress, which share one record type, DoneEntity.
 * Every field of DoneEntity is a string with a getter and setter and no checks. Each list setter
 * stores the reference it is given, so the getters return that same list and changes made through
 * either reference are shared.
 */
package com.peldenia.pt.entities;

import java.util.List;

public class VisitEntity {
    /**
     * Stays null until setDone is called; nothing here creates an empty list.
     */
    private List<DoneEntity> done;
    /**
     * Uses DoneEntity as well, so a finished item and an in-progress item carry the same fields
     * and can move between lists without conversion.
     */
    private List<DoneEntity> inprogress;

    public void setDone(List<DoneEntity> done) {
        this.done = done;
    }

    public void setInprogress(List<DoneEntity> inprogress) {
        this.inprogress = inprogress;
    }

    public List<DoneEntity> getDone() {
        return done;
    }

    public List<DoneEntity> getInprogress() {
        return inprogress;
    }

    /**
     * Static, so instances need no enclosing VisitEntity and can be created and filled on their
     * own.
     */
    public static class DoneEntity {
        private String headphoto;
        private String doctorname;
        private String currentstep;
        private String doctorid;
        /**
         * Stored as a string rather than a boolean, like isover; no allowed values are checked
         * here, so callers must agree on the text.
         */
        private String isfilled;
        private String followupname;
        /**
         * Kept as plain text, like enddate, so no date format is parsed or checked and comparing
         * two values compares strings.
         */
        private String currentstepdate;
        private String doctoruserid;
        private String agentid;
        private String patientid;
        private String isover;
        /**
         * Its getter and setter come after the others' rather than beside them, but they behave
         * the same way.
         */
        private String url;
        private String patientname;
        private String rid;
        /**
         * Every field starts null, because no constructor or default fills any of them.
         */
        private String enddate;


        public void setHeadphoto(String headphoto) {
            this.headphoto = headphoto;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public void setCurrentstep(String currentstep) {
            this.currentstep = currentstep;
        }

        public void setDoctorid(String doctorid) {
            this.doctorid = doctorid;
        }

        public void setIsfilled(String isfilled) {
            this.isfilled = isfilled;
        }

        public void setFollowupname(String followupname) {
            this.followupname = followupname;
        }

        public void setCurrentstepdate(String currentstepdate) {
            this.currentstepdate = currentstepdate;
        }

        public void setDoctoruserid(String doctoruserid) {
            this.doctoruserid = doctoruserid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }

        public void setIsover(String isover) {
            this.isover = isover;
        }

        public void setPatientname(String patientname) {
            this.patientname = patientname;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public String getCurrentstep() {
            return currentstep;
        }

        public String getDoctorid() {
            return doctorid;
        }

        public String getIsfilled() {
            return isfilled;
        }

        public String getFollowupname() {
            return followupname;
        }

        public String getCurrentstepdate() {
            return currentstepdate;
        }

        public String getDoctoruserid() {
            return doctoruserid;
        }

        public String getAgentid() {
            return agentid;
        }

        public String getPatientid() {
            return patientid;
        }

        public String getIsover() {
            return isover;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPatientname() {
            return patientname;
        }

        public String getRid() {
            return rid;
        }

        public String getEnddate() {
            return enddate;
        }
    }
}
