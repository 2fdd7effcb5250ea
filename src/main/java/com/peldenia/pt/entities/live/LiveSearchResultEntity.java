/*
 * Carries a live-and-video search result as two lists of string-only beans: LivelistBean rows for
 * live sessions and VideolistBean rows for recorded videos. Every field is kept as text, so
 * numeric parsing happens only when LivelistBean.toLive turns a row into the Live model. toLive
 * builds that object on the first call and returns the same instance afterwards. VideolistBean has
 * no such conversion and is read through its getters alone.
 */
package com.peldenia.pt.entities.live;

import com.norrivia.live.entity.Live;

import java.util.List;

public class LiveSearchResultEntity {

    /**
     * Either list is null until its setter runs, and the setters keep the given list instead of
     * copying it.
     */
    private List<LivelistBean> livelist;
    private List<VideolistBean> videolist;

    public List<LivelistBean> getLivelist() {
        return livelist;
    }

    public void setLivelist(List<LivelistBean> livelist) {
        this.livelist = livelist;
    }

    public List<VideolistBean> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<VideolistBean> videolist) {
        this.videolist = videolist;
    }

    /**
     * One live-session row whose raw strings feed toLive, with the live field caching the
     * converted result.
     */
    public static class LivelistBean {

        private String liveid;
        private String name;
        private String dept;
        private String hospital;
        private String doctorname;
        private String doctortitle;
        private String coverimgurl;
        private String starttime;
        private String endtime;
        private String status;
        private String statusname;
        /**
         * ispay, statusname, pricename and price have no accessors in this class and are read only
         * inside toLive.
         */
        private String ispay;
        private String pricename;
        private String price;
        private String issignup;

        /**
         * Cached result of toLive. Once set it is never rebuilt, so string fields changed through
         * setters after the first toLive call do not reach the returned Live.
         */
        private Live live;

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }


        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getLiveid() {
            return liveid;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getCoverimgurl() {
            return coverimgurl;
        }

        public void setCoverimgurl(String coverimgurl) {
            this.coverimgurl = coverimgurl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public String getIssignup() {
            return issignup;
        }

        public void setIssignup(String issignup) {
            this.issignup = issignup;
        }

        /**
         * Builds a {@link Live} from the string fields once and caches it;
         * fields that fail to parse are left unset.
         */
        public Live toLive() {
            // Callers share one mutable instance, so a change made to the returned Live is seen by
            // every later toLive caller.
            if (live == null) {
                live = new Live();
                // Each numeric field sits in its own try so that one bad value does not stop the
                // rest. These parse methods also throw NumberFormatException for null, so both
                // null and text like "abc" leave that setter uncalled.
                try {
                    live.setPay(Integer.valueOf(ispay));
                } catch (NumberFormatException e) {
                }
                try {
                    // endtime and starttime are parsed as long, so a value past the int range such
                    // as 5000000000 still parses. liveid and status go through parseInt and fail
                    // above 2147483647.
                    live.setEndTime(Long.parseLong(endtime));
                } catch (NumberFormatException e) {
                }
                try {
                    live.setId(Integer.parseInt(liveid));
                } catch (NumberFormatException e) {
                }
                try {
                    live.setStartTime(Long.parseLong(starttime));
                } catch (NumberFormatException e) {
                }
                try {
                    live.setStatus(Integer.parseInt(status));
                } catch (NumberFormatException e) {
                }
                try {
                    // Maps the parsed flag so that 0 becomes 11 and any other integer, such as 1
                    // or -1, becomes 10. A non-numeric issignup leaves sign-up status unset.
                    int signUpStatus = Integer.parseInt(issignup);
                    live.setSignUpStatus(signUpStatus == 0 ? 11 : 10);
                } catch (NumberFormatException e) {
                }
                // String fields are copied without parsing, so a null here passes straight through
                // to the Live setters.
                live.setPriceName(pricename);
                live.setStatusName(statusname);
                live.setPrice(price);
                live.setDegree(doctortitle);
                live.setTitle(name);
                live.setOrganization(hospital);
                live.setUserName(doctorname);
                live.setCoverUrl(coverimgurl);
            }
            return live;
        }

    }

    /**
     * One recorded-video row. Unlike LivelistBean it has no conversion method and no cached model.
     */
    public static class VideolistBean {

        private String videoid;
        private String name;
        private String dept;
        private String hospital;
        private String doctorname;
        private String doctortitle;
        private String coverimgurl;
        private String videotime;
        private String watchnum;

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVideotime() {
            return videotime;
        }

        public void setVideotime(String videotime) {
            this.videotime = videotime;
        }

        public String getWatchnum() {
            return watchnum;
        }

        public void setWatchnum(String watchnum) {
            this.watchnum = watchnum;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getCoverimgurl() {
            return coverimgurl;
        }

        public void setCoverimgurl(String coverimgurl) {
            this.coverimgurl = coverimgurl;
        }
    }
}
