/*
 * Bundles the expert-team list with the sort options. The constructor and setters keep the
 * caller's list references without copying, so later edits to those lists show through the
 * getters, which call the team list ExpertGroups.
 */
package com.norrivia.android.consultation.pt.entities;

import java.util.List;

public class ExpertInit {
    private List<ExpertTeam> mExpertTeams;
    private List<Sort> mSortList;

    public ExpertInit(List<ExpertTeam> expertTeams, List<Sort> sortList) {
        mExpertTeams = expertTeams;
        mSortList = sortList;
    }

    public List<ExpertTeam> getExpertGroups() {
        return mExpertTeams;
    }

    public void setExpertGroups(List<ExpertTeam> expertTeams) {
        mExpertTeams = expertTeams;
    }

    public List<Sort> getSortList() {
        return mSortList;
    }

    public void setSortList(List<Sort> sortList) {
        mSortList = sortList;
    }
}
