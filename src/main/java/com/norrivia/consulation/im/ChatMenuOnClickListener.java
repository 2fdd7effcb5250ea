/*
 * Callbacks for the two entries of ChatMenuPopWindow.
 */
package com.norrivia.consulation.im;

import android.view.View;

public interface ChatMenuOnClickListener {

    void showPatient(View v);

    void showTeam(View v);
}
