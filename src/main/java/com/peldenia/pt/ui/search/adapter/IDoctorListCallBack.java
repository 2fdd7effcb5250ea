/*
 * Receives taps from search result rows, with one method for doctor rows and one for team rows.
 */
package com.peldenia.pt.ui.search.adapter;

import com.peldenia.pt.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.pt.entities.search.categroy.SearchTeamEntity;

public interface IDoctorListCallBack {
    void clickDoctor(SearchDoctorEntity doctorEntity);

    void clickConsulation(SearchTeamEntity consulationEntity);
}
