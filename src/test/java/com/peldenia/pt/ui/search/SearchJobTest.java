package com.peldenia.pt.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.peldenia.pt.R;
import com.peldenia.pt.ui.doctor.ClinicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.StandIns;

/**
 * Find doctors: the home tab's search bar opens SearchActivity; a keyword searched from the keyboard asks the
 * server, the doctors found are listed and a doctor opens the doctor's page; an empty search asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static SearchActivity start() {
        // as HomeFragment.gotoSearchActivity starts it
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    @Test
    public void aKeywordFindsDoctorsAndOneOpensTheDoctorsPage() throws InterruptedException {
        StandIns.api.answer("searchKeyWord", "[]");
        StandIns.api.answer("search", "{\"ismore\":\"0\",\"leleydoctor\":[{\"doctorId\":\"d-1\",\"userName\":\"王医生\","
                + "\"title\":\"主任医师\",\"hospital\":\"第一医院\",\"dept\":\"心内科\",\"goodat\":\"高血压\"}]}");
        SearchActivity activity = start();
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) activity.findViewById(R.id.search_src_text);
        input.setText("王");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_result_list_view);
        waitFor(() -> results.getAdapter().getItemCount() > 0);

        assertEquals("王", StandIns.api.last("search").fields.get("RECDATA").replaceAll(".*\"keyWord\":\"([^\"]*)\".*", "$1"));
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).findViewById(R.id.search_doctor_01).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d-1", next.getStringExtra("doctorId"));
    }

    @Test
    public void anEmptySearchAsksNothing() {
        StandIns.api.reset();
        SearchActivity activity = start();
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) activity.findViewById(R.id.search_src_text);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(StandIns.api.last("search"));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
