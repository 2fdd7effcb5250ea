package com.welnevik.irecyclerview;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772524;
        public static final int reverseLayout = 2130772526;
        public static final int spanCount = 2130772525;
        public static final int stackFromEnd = 2130772527;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362105;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362106;
        public static final int item_touch_helper_swipe_escape_velocity = 2131362107;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131820595;
    }

    public static final class string {
        public static final int app_name = 2131296375;
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772524, 2130772525, 2130772526, 2130772527};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
