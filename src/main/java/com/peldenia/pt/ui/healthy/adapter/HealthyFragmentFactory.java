/*
 * Maps a category's type to the fragment that shows it: -1 gives the home fragment, 1 and 3 the
 * message fragment, and 0 the live fragment.
 */
package com.peldenia.pt.ui.healthy.adapter;

import android.support.v4.app.Fragment;

import com.peldenia.pt.entities.healthy.HealthyCategoryEntity;
import com.peldenia.pt.ui.healthy.HealthyHomeFragment;
import com.peldenia.pt.ui.healthy.HealthyLiveFragment;
import com.peldenia.pt.ui.healthy.HealthyMsgFragment;

public class HealthyFragmentFactory {

    public static Fragment createFragment(HealthyCategoryEntity category) {
        Fragment fragment = null;
        switch (category.getType()) {
            case -1:
                fragment = HealthyHomeFragment.newInstance(category);
                break;
            case 1:
            case 3:
                fragment = HealthyMsgFragment.newInstance(category);
                break;
            case 0:
                fragment = HealthyLiveFragment.newInstance(category);
                break;
        }
        // Any other type returns null, so callers must handle a missing fragment.
        return fragment;
    }
}
