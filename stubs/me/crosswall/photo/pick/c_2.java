// Stand-in for the photo picker (me.crosswall.photo.pick, not served by any registry), under the
// shortened names a later build of it gave PickConfig (c_2) and its Builder (a_2). Two sets of
// names of the builder's calls are in use: io/gP pick mode, in/gO columns, iq/gR title bar
// colour, TK/Rc start the picker. cpr and cia are the pick mode its callers ask for: several
// pictures, added to those they hold.
package me.crosswall.photo.pick;

import android.app.Activity;

public class c_2 {

    public static final int cpr = PickConfig.MODE_MULTIP_PICK;
    public static final int cia = PickConfig.MODE_MULTIP_PICK;

    private c_2() {
    }

    public static class a_2 {

        private final PickConfig.Builder builder;

        public a_2(Activity activity) {
            builder = new PickConfig.Builder(activity);
        }

        public a_2 io(int pickMode) {
            builder.pickMode(pickMode);
            return this;
        }

        public a_2 gP(int pickMode) {
            return io(pickMode);
        }

        public a_2 in(int spanCount) {
            builder.spanCount(spanCount);
            return this;
        }

        public a_2 gO(int spanCount) {
            return in(spanCount);
        }

        public a_2 iq(int toolbarColor) {
            builder.toolbarColor(toolbarColor);
            return this;
        }

        public a_2 gR(int toolbarColor) {
            return iq(toolbarColor);
        }

        public void TK() {
            builder.build();
        }

        public void Rc() {
            TK();
        }
    }
}
