/*
 * Public-field holder for a doctortag, a patienttag, file strings and a list of Stuffs, each
 * Stuffs carrying a Constraint with valtype, min, max and a list of Options.
 */
package com.peldenia.pt.entity.user;

import java.util.List;

public class FollowupInfo {

    public String doctortag;
    public String patienttag;
    public List<Stuffs> stuffs;
    public List<String> files;

    public class Stuffs{
        public String value;
        public String stuffid;
        public Constraint constraint;
        public String stuffname;
    }

    public class Constraint{
        public String valtype;
        public String min;
        public String max;
        public List<Options> options;
    }

    public class Options{
        public String optionid;
        public String optionname;
    }
}
