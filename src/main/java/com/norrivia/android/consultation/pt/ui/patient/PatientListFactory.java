/*
 * Picks the list behaviour for PatientListActivity from its Type. Each variant gets the activity,
 * and only the web-selection variant also gets the id, which it keeps as its callback.
 */
package com.norrivia.android.consultation.pt.ui.patient;

public class PatientListFactory {

    public static PatientListActivity.IPatientList getIPatientList(PatientListActivity app, PatientListActivity.Type type
            , String id) {

        switch (type) {
            case VIEW_MODIFY:
                return new PatientListViewModify(app);
            case VIEW_HISTORY:
                return new PatientListViewHistory(app);
            case SELECTION:
                return new PatientListViewSelection(app);
            case SELECTION_FROM_WEB:
                return new PatientListViewSelectionToWeb(app, id);
        }

        // Reached only for a Type with no case above.
        throw new IllegalArgumentException(String.format("type(%s) is unsupportable.", type));
    }
}
