/*
 * Public-field holder pairing patienttag and stepid with a list of stuffid/value pairs and a list
 * of file strings.
 */
package com.peldenia.pt.entity.user;

import java.util.List;

public class FillVisitStepdataSave {

    public String patienttag;
    public String stepid;
    public List<Stuffs> stuffs;
    public List<String> files;

    public static class Stuffs{
        public String stuffid;
        public String value;
    }
}
