/*
 * Checks lecture search under Robolectric. The search screen's editor action either shows a toast
 * for empty text or starts the result screen with the text as SEARCH_VALUE. The test then reads
 * the result screen's searchlist request and its list. A second test fills the search history
 * through FileCacheUtils and checks how the history adapter reuses views.
 */
package com.peldenia.pt.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;

import dt.peldenia.com.basemodule.util.FileCacheUtils;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIns;

/**
 * Searching lectures: an empty search is refused with a hint; a typed one opens the result screen, which asks
 * the API for that text and lists the lectures it found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLecturesTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Each round sleeps 10 ms and then runs what the main looper has queued, so 20 rounds take
     * about 200 ms.
     */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anEmptySearchIsRefusedAndATypedOneListsTheFoundLectures() throws InterruptedException {
        StandIns.api.reset();
        // gethotlabels answers with an empty list, and searchlist answers with one live lecture
        // and no videos.
        StandIns.api.answer("gethotlabels", "[]");
        StandIns.api.answer("searchlist", "{\"livelist\":[{\"liveid\":\"l-1\",\"name\":\"高血压讲座\",\"doctorname\":\"王医生\"}],"
                + "\"videolist\":[]}");
        SearchForLecturesActivity search = Robolectric.buildActivity(SearchForLecturesActivity.class).setup().get();
        idle(20);
        EditText input = (EditText) search.findViewById(R.id.lectures_search_edit_text);

        // An editor action on empty text is refused with a toast and starts no screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(5);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        input.setText("高血压");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals("高血压", started.getStringExtra(SearchLectureResultActivity.SEARCH_VALUE));
        SearchLectureResultActivity result = Robolectric.buildActivity(SearchLectureResultActivity.class, started).setup().get();
        // Polls up to 300 rounds, about three seconds, until the request is recorded, then runs 30
        // more rounds so the reply can fill the list.
        for (int i = 0; i < 300 && StandIns.api.last("searchlist") == null; i++) {
            idle(1);
        }
        idle(30);

        assertEquals("{\"searchtxt\":\"高血压\"}", StandIns.api.last("searchlist").fields.get("RECDATA"));
        ListView lectures = (ListView) result.findViewById(R.id.lecture_list_view);
        assertEquals(View.VISIBLE, lectures.getVisibility());
        // The ListView's adapter counts header rows as positions, so the first lecture sits at
        // index getHeaderViewsCount().
        View row = lectures.getAdapter().getView(lectures.getHeaderViewsCount(), null, lectures);
        assertEquals("高血压讲座", ((TextView) row.findViewById(R.id.lecture_title)).getText().toString());
    }

    @Test
    public void aReusedHistoryRowShowsItsOwnSearchTerm() throws InterruptedException {
        StandIns.api.reset();
        StandIns.api.answer("gethotlabels", "[]");
        // Stores two earlier searches under the history cache key before the screen reads them.
        FileCacheUtils.save(RuntimeEnvironment.getApplication(), "search_history_list",
                "[{\"history\":\"高血压\"},{\"history\":\"糖尿病\"}]");
        SearchForLecturesActivity search = Robolectric.buildActivity(SearchForLecturesActivity.class).setup().get();
        idle(20);
        ListView history = (ListView) search.findViewById(R.id.search_lectures_list_view);

        View first = history.getAdapter().getView(0, null, history);
        // Passing the first row as convertView makes the adapter reuse it. The reused row must
        // show the second term rather than keep the first.
        View reused = history.getAdapter().getView(1, first, history);
        assertEquals("糖尿病", ((TextView) reused.findViewById(R.id.text)).getText().toString());
    }
}
