/*
 * Robolectric tests of the base UI classes through two minimal subclasses. Screen gives
 * BaseActivity an AppCompat theme and uses a FrameLayout with id android.R.id.custom as its
 * content. A Bar built on it must wrap that content in a LinearLayout below its toolbar, with a
 * title, a menu click and a back button that finishes the activity. Tab counts its initData calls,
 * so the second test can check that BaseLazyFragment loads once, the first time it becomes visible
 * to the user.
 */
package com.norrivia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The title bar a screen gets from {@link Bar}, and the lazy loading of {@link BaseLazyFragment}.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUiTest {

    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, so AppCompat sees a Theme.AppCompat theme when the
            // activity is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The test looks for this id to prove the Bar kept the content below its toolbar.
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    public static class Tab extends BaseLazyFragment {
        /**
         * Number of initData calls; package-visible so the test reads it directly.
         */
        int loads;

        @Override
        protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A blank view is enough, because the test only checks loading.
            return new View(getContext());
        }

        @Override
        protected void initData() {
            loads++;
        }

        @Override
        protected void setDefaultFragmentTitle(String title) {
        }
    }

    @Test
    public void barSitsAboveTheContentWithTitleMenuAndBack() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        final boolean[] saved = {false};
        Bar bar = new Bar(screen);
        bar.setTitle("填写资料");
        bar.setMenu("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saved[0] = true;
            }
        });

        // The Bar's LinearLayout is the first child of the window content, holding the toolbar and
        // then the original content.
        LinearLayout column = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(bar.getToolbar(), column.getChildAt(0));
        assertEquals(android.R.id.custom, column.getChildAt(1).getId());
        assertEquals("填写资料", ((TextView) screen.findViewById(R.id.bar_title)).getText().toString());
        screen.findViewById(R.id.bar_menu).performClick();
        assertTrue(saved[0]);
        // The back button finishes the activity.
        bar.getmToolbarBack().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lazyFragmentLoadsOnceWhenShown() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Tab tab = new Tab();
        // Hidden before it is attached, so adding it must not load.
        tab.setUserVisibleHint(false);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        // Adding the hidden tab has not loaded any data.
        assertEquals(0, tab.loads);

        tab.setUserVisibleHint(true);
        tab.setUserVisibleHint(false);
        // Shown, hidden and shown again: the count stays at 1, so showing it a second time does
        // not reload.
        tab.setUserVisibleHint(true);
        assertEquals(1, tab.loads);
    }
}
