/*
 * Exercises the doctor search and the doctor lists under Robolectric, with StandIns answering each
 * API method by name. start builds SearchActivity. The keyword test types a word, fires the
 * keyboard's search action and waits for results. It then lays out the RecyclerView by hand to
 * click a row. Finally it uses historyChipSays to read the stored word back, and searches it again
 * from a fresh activity. noHistory clears the history table around every test, so the chip seen is
 * the one this test stored. twoDoctorsAndTheFirstOpens is also called by CityChoiceTest to check
 * any list built from TWO_DOCTORS.
 */
package com.peldenia.pt.ui.search;

import static com.peldenia.pt.ui.doctor.LoggedInDoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.peldenia.pt.R;
import com.peldenia.pt.StartHost;
import com.peldenia.pt.db.SearchDoctorHistoryDao;
import com.peldenia.pt.ui.doctor.ClinicActivity;
import com.peldenia.pt.ui.phone.DoctorPhoneListActivity;
import com.peldenia.pt.widgets.iRecyclerView.EmptyLayout;
import com.peldenia.pt.widgets.iRecyclerView.RecyclerAndEmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * Find doctors: the home tab's search bar opens SearchActivity; a keyword searched from the keyboard asks the
 * server, the doctors found are listed and a doctor opens the doctor's page; an empty search asks nothing. The
 * word searched is kept in the history, which searches it again. The doctor lists (a department's, the phone
 * doctors') show their doctors at the window's size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /** The app's database helper lives as long as the process: each test starts and ends with no search history. */
    @Before
    @After
    public void noHistory() {
        // Without this delete, rows stored by an earlier test would show up as history chips.
        new SearchDoctorHistoryDao(RuntimeEnvironment.getApplication()).openDatabase().deleteAll();
    }

    /**
     * Polls at most 500 times, sleeping 10 ms and idling the main looper each time, so about five
     * seconds in all. When time runs out it returns without failing, and the assertion that
     * follows decides the result.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so an already true condition returns at once
        // with no idle.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * setup() creates, starts and resumes the activity, so its views and history are ready when it
     * is returned.
     */
    static SearchActivity start() {
        // as HomeFragment.gotoSearchActivity starts it
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    @Test
    public void aKeywordFindsDoctorsOneOpensTheDoctorsPageAndTheHistorySearchesItAgain() throws InterruptedException {
        StandIns.api.answer("searchKeyWord", "[]");
        // The one doctor in leleydoctor, with doctorId d-1, is the row clicked below.
        StandIns.api.answer("search", "{\"ismore\":\"0\",\"leleydoctor\":[{\"doctorId\":\"d-1\",\"userName\":\"王医生\","
                + "\"title\":\"主任医师\",\"hospital\":\"第一医院\",\"dept\":\"心内科\",\"goodat\":\"高血压\"}]}");
        SearchActivity activity = start();
        // search_src_text is the SearchView's inner text field, so typing and the editor action go
        // through it as they would from the keyboard.
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) activity.findViewById(R.id.search_src_text);
        input.setText("王");
        Toolbar bar = (Toolbar) activity.findViewById(R.id.search_toolbar);
        // the typed word stands, in a colour of its own, on the bar that holds it; the bar shows no title
        assertSame(input, bar.findViewById(R.id.search_src_text));
        // The text colour is compared with the toolbar's background colour, so the typed word
        // cannot vanish into the bar it stands on.
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), input.getCurrentTextColor());
        assertTrue(android.text.TextUtils.isEmpty(bar.getTitle()));
        // IME_ACTION_SEARCH reaches the same handler as the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_result_list_view);
        waitFor(() -> results.getAdapter().getItemCount() > 0);

        // The regex keeps only the keyWord value of the RECDATA JSON. For …"keyWord":"王"… it
        // yields 王.
        assertEquals("王", StandIns.api.last("search").fields.get("RECDATA").replaceAll(".*\"keyWord\":\"([^\"]*)\".*", "$1"));
        // A RecyclerView has no children until it is measured and laid out, so it gets an exact
        // 1080×1920 size before getChildAt(0).
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        // The click goes to search_doctor_01 inside the row, which is what opens the doctor's
        // page.
        results.getChildAt(0).findViewById(R.id.search_doctor_01).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d-1", next.getStringExtra("doctorId"));

        // the word is stored: with the box cleared it stands in the history, a readable chip; it is there again
        // when the search is left and opened again, and a tap on it searches it again
        input.setText("");
        // Clearing the box brings the history back, and the word just searched is its first chip.
        historyChipSays(activity, "王");
        // Cancel finishes the search page. A new start below then shows that the history was
        // stored, not merely kept in the view.
        tap(activity.findViewById(R.id.search_cancel));
        assertTrue(activity.isFinishing());
        SearchActivity again = start();
        // The last search request is held by reference, so the wait below can tell when a newer
        // one has been recorded.
        ApiServer.Req first = StandIns.api.last("search");
        tap(historyChipSays(again, "王"));
        // Identity comparison: any new request counts, even one with the same keyword.
        waitFor(() -> StandIns.api.last("search") != first);
        assertEquals("王", StandIns.api.last("search").fields.get("RECDATA").replaceAll(".*\"keyWord\":\"([^\"]*)\".*", "$1"));
    }

    /**
     * Idles the main looper so pending layout runs, then checks the first child of search_history.
     * It must show the word, be visible with a non-zero size, and use a text colour unlike its
     * background's. The chip is returned so it can be tapped.
     */
    static TextView historyChipSays(Activity activity, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView chip = (TextView) ((ViewGroup) activity.findViewById(R.id.search_history)).getChildAt(0);
        assertEquals(word, chip.getText().toString());
        assertTrue(chip.isShown() && chip.getWidth() > 0 && chip.getHeight() > 0);
        assertNotEquals(((GradientDrawable) chip.getBackground()).getColor().getDefaultColor(), chip.getCurrentTextColor());
        return chip;
    }

    @Test
    public void anEmptySearchAsksNothing() {
        // Recorded requests are cleared, so a null last("search") proves this test sent none.
        StandIns.api.reset();
        SearchActivity activity = start();
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) activity.findViewById(R.id.search_src_text);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(StandIns.api.last("search"));
        // The empty keyword gets a prompt toast instead of a request.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each doctor has two services: 20元 with specialty set and 30元 with call set.
     * twoDoctorsAndTheFirstOpens expects them as children 1 and 2 of rl_service.
     */
    static final String TWO_SERVICES = "\"service\":[{\"price\":\"20元\",\"desc\":\"图文咨询\",\"specialty\":true},"
            + "{\"price\":\"30元\",\"desc\":\"电话咨询\",\"call\":true}]";
    /**
     * Each doctor carries both rid/doctorId and name/doctorName, so the same JSON fits lists that
     * read either key.
     */
    static final String TWO_DOCTORS = "[{\"rid\":\"d-1\",\"doctorId\":\"d-1\",\"name\":\"王医生\",\"doctorName\":\"王医生\"," + TWO_SERVICES + "},"
            + "{\"rid\":\"d-2\",\"doctorId\":\"d-2\",\"name\":\"赵医生\",\"doctorName\":\"赵医生\"," + TWO_SERVICES + "}]";

    @Test
    public void aDepartmentsAndThePhoneDoctorListsShowTwoDoctorsAndOpenOne() throws Exception {
        StandIns.api.answer("doctorlist", TWO_DOCTORS);
        // Both list methods get the same two doctors, so one helper can check both lists.
        StandIns.api.answer("queryMobileDoctorList", TWO_DOCTORS);
        // as DepartmentSelectActivity starts it
        Activity list = twoDoctorsAndTheFirstOpens(Robolectric.buildActivity(HospitalDoctorListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HospitalDoctorListActivity.class).putExtra("deptid", "dp-1").putExtra("deptname", "心内科")).setup().get());
        // The department id from the starting intent is sent as deptid.
        assertEquals("dp-1", StandIns.api.last("doctorlist").fields.get("RECDATA").replaceAll(".*\"deptid\":\"([^\"]*)\".*", "$1"));
        // as the home tab's 电话问诊 starts it
        DoctorPhoneListActivity.startRlPhoneListActivity(list, "");
        twoDoctorsAndTheFirstOpens(Robolectric.buildActivity(DoctorPhoneListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get());
    }

    @Test
    public void aRegionTappedInTheFilterHeaderAsksTheListAgainAndNoDoctorsShowTheEmptyView() throws Exception {
        StandIns.api.answer("doctorlist", TWO_DOCTORS);
        // as DepartmentSelectActivity starts it
        Activity list = twoDoctorsAndTheFirstOpens(Robolectric.buildActivity(HospitalDoctorListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HospitalDoctorListActivity.class).putExtra("deptid", "dp-1").putExtra("deptname", "心内科")).setup().get());
        View region = list.findViewById(R.id.lay_region);
        // A non-zero size shows the region header has been laid out on screen, not only inflated.
        assertTrue(region.getWidth() > 0 && region.getHeight() > 0);
        assertEquals("心内科", ((TextView) list.findViewById(R.id.text_departments)).getText().toString());
        region.performClick();
        // Clicking the region opens the city choice, LocationSelectActivity, for a result.
        Intent choice = shadowOf(list).getNextStartedActivity();
        assertEquals(LocationSelectActivity.class.getName(), choice.getComponent().getClassName());

        // the region chosen has no doctors: the answer [] is an empty list
        StandIns.api.answer("doctorlist", "[]");
        // The result carries what the city choice sends back. The list must then ask again with
        // cid 330100 and show the city's name.
        shadowOf(list).receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra(LocationSelectActivity.RID, "330100")
                .putExtra(LocationSelectActivity.NAME, "杭州市").putExtra(LocationSelectActivity.PID, "330000"));
        final EmptyLayout empty = ((RecyclerAndEmptyView) list.findViewById(R.id.list_view)).getEmptyView();
        // Waits until the empty view is shown with a height and is in the NODATA state, rather
        // than loading or error.
        StartHost.waitFor(() -> empty.isShown() && empty.getHeight() > 0 && empty.getErrorState() == EmptyLayout.NODATA);
        assertTrue(StandIns.api.last("doctorlist").fields.get("RECDATA").contains("\"cid\":\"330100\""));
        assertEquals("杭州市", ((TextView) list.findViewById(R.id.text_region)).getText().toString());
        // NODATA shows this no-doctors text in tv_error.
        assertEquals("没有找到需要的医生!", ((TextView) empty.findViewById(R.id.tv_error)).getText().toString());
    }

    /** The list shows two doctors with their two services at the window's size; the first opens the doctor's page. */
    static Activity twoDoctorsAndTheFirstOpens(Activity page) throws Exception {
        // RecyclerAndEmptyView wraps the list, so the rows come from its inner RecyclerView.
        final RecyclerView list = ((RecyclerAndEmptyView) page.findViewById(R.id.list_view)).getRecyclerView();
        // A laid-out second row means the first one exists too.
        StartHost.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).getHeight() > 0);
        assertEquals("王医生", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertEquals("赵医生", ((TextView) list.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
        for (int row = 0; row < 2; row++) {
            ViewGroup services = (ViewGroup) list.getChildAt(row).findViewById(R.id.rl_service);
            // Each service text is the price and description after a leading space, e.g. " 20元" +
            // "图文咨询".
            assertEquals(" 20元图文咨询", ((TextView) services.getChildAt(1)).getText().toString());
            assertEquals(" 30元电话咨询", ((TextView) services.getChildAt(2)).getText().toString());
            assertTrue(services.getChildAt(2).isShown() && services.getChildAt(2).getWidth() > 0);
            // A third service slot exists but stays gone when only two services are sent.
            assertEquals(View.GONE, services.getChildAt(3).getVisibility());
        }
        // A click on the whole first row opens d-1's page.
        list.getChildAt(0).performClick();
        Intent doctor = shadowOf(page).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-1", doctor.getStringExtra("doctorId"));
        // The page is returned so callers can go on using it, e.g. to start the next activity from
        // it.
        return page;
    }
}
