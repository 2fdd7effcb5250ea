// Stand-in for the photo picker (me.crosswall.photo.pick, not served by any registry): starts
// PickPhotosActivity for one picture or several; the picked files' paths come back to
// onActivityResult under request code 10607 in the extra "extra_string_array_list".
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    static final int PICK_REQUEST_CODE = 10607;
    static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    static final String EXTRA_PICK_MODE = "extra_pick_mode";
    static final String EXTRA_MAX_SIZE = "extra_max_size";
    static final String EXTRA_SPAN_COUNT = "extra_span_count";
    static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";

    private PickConfig() {
    }

    public static class Builder {

        private final Activity activity;
        private Fragment fragment;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = 9;
        private int spanCount = 4;
        private int toolbarColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /** A colour resource for the picker's title bar. */
        public Builder toolbarColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        /** The result goes to this fragment rather than to the activity. */
        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public PickConfig build() {
            Intent intent = new Intent(activity, PickPhotosActivity.class)
                    .putExtra(EXTRA_PICK_MODE, pickMode)
                    .putExtra(EXTRA_MAX_SIZE, maxPickSize)
                    .putExtra(EXTRA_SPAN_COUNT, spanCount)
                    .putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
            if (fragment != null) {
                fragment.startActivityForResult(intent, PICK_REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            }
            return new PickConfig();
        }
    }
}
