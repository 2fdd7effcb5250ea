/*
 * Opens the doctor's review screen the way ClinicActivity and a deep link would: with an Intent
 * carrying the doctor's id, stars and evaluation percentage, or with a URI. The server's
 * "comments" answer is queued before the screen asks for it. The tests then check the request's
 * doctor id, the header labels, the masked patient name and the row content. They also check that
 * a refused next page is asked for again with the same page number. Queued answers and recorded
 * requests are read through StandIns.api.
 */
package com.peldenia.pt.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.server.StandIns;

/**
 * A doctor's reviews: the screen the doctor page opens asks the server for the first page of comments
 * and lists them with the patient's name masked.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorEvaluationActivityTest {

    /**
     * Started once for the class. Only the paging test resets the server, because it counts
     * requests; the other tests look only at the last request or at header labels.
     */
    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    /**
     * Unlike the home-test helper, this sleeps before idling and asserts nothing. After about 5 s
     * it simply returns, and the caller's own assertions report a timeout.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reviewsOfTheDoctorAreListed() throws InterruptedException {
        StandIns.api.answer("comments", "[{\"patient\":\"张小明\",\"score\":\"5\",\"content\":\"医生很耐心\",\"date\":\"2026-12-01\",\"iscontent\":\"0\"}]");
        // as ClinicActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluationActivity.class);
        intent.putExtra("doctor_id", "d-7");
        intent.putExtra("doctor_stars", "4.5");
        intent.putExtra("doctor_evaluates", "98");
        DoctorEvaluationActivity activity = Robolectric.buildActivity(DoctorEvaluationActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.doc_evaluation_list);
        // The wait ends only once the adapter holds more than one item beyond the header views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);

        // The regex replaces the whole RECDATA string with the doctorid value. If the key were
        // missing, the string would stay unchanged and the comparison would fail.
        assertEquals("d-7", StandIns.api.last("comments").fields.get("RECDATA").replaceAll(".*\"doctorid\":\"([^\"]*)\".*", "$1"));
        // The last header view (index headerCount − 1) holds the score label, and the "98" extra
        // is expected to appear there as "98%".
        assertEquals("98%", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.doctor_score_text)).getText().toString());
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("医生很耐心", ((TextView) row.findViewById(R.id.doctor_eval_content)).getText().toString());
        // A three-character patient name is expected to show as its first character followed by
        // two asterisks.
        assertEquals("张**", ((TextView) row.findViewById(R.id.doctor_eval_patient)).getText().toString());
    }

    @Test
    public void withoutAPercentageTheHeaderShowsNone() throws InterruptedException {
        StandIns.api.answer("comments", "[]");
        // the doctor page passes the percentage as it got it, none for a doctor not yet rated
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluationActivity.class);
        intent.putExtra("doctor_id", "d-8");
        // There is no doctor_evaluates extra here, so the header's score label is expected to stay
        // empty.
        intent.putExtra("doctor_stars", "0");
        DoctorEvaluationActivity activity = Robolectric.buildActivity(DoctorEvaluationActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.doc_evaluation_list);

        assertEquals("", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.doctor_score_text)).getText().toString());
    }

    @Test
    public void aRefusedNextPageIsAskedForAgain() throws InterruptedException {
        // This is the only test here that resets, because it counts every "comments" request it
        // causes.
        StandIns.api.reset();
        StringBuilder page = new StringBuilder("[");
        // Fifteen comments form the first page. The wait below expects all fifteen rows between
        // the header and footer views.
        for (int i = 0; i < 15; i++) {
            page.append(i == 0 ? "" : ",").append("{\"patient\":\"张小明\",\"score\":\"5\",\"content\":\"好\",\"iscontent\":\"0\"}");
        }
        StandIns.api.answer("comments", page.append("]").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluationActivity.class);
        intent.putExtra("doctor_id", "d-9");
        intent.putExtra("doctor_stars", "5");
        intent.putExtra("doctor_evaluates", "100");
        DoctorEvaluationActivity activity = Robolectric.buildActivity(DoctorEvaluationActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.doc_evaluation_list);
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 15 + list.getFooterViewsCount());

        // the list's footer loads the next page; the server refuses it once
        StandIns.api.fail("comments", "99998", "请稍后再试");
        // The last adapter item is the footer, and its first child is the view that loads the next
        // page.
        android.view.View more = ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        more.performClick();
        // The second request is the refused one. The 30 extra rounds of sleep and idle let the
        // failure handling run before the footer is tapped again.
        waitFor(() -> comments().size() == 2);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        more.performClick();
        waitFor(() -> comments().size() == 3);

        assertEquals(3, comments().size());
        // The third request, the retry, must still ask for startpageno "1", so the refused page is
        // requested again and not skipped.
        assertEquals("1", comments().get(2).fields.get("RECDATA").replaceAll(".*\"startpageno\":\"([^\"]*)\".*", "$1"));
    }

    @Test
    public void aDeepLinkWithoutStarsOpensTheReviews() {
        StandIns.api.answer("comments", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluationActivity.class);
        // A deep link with only doctorid and evaluation query parameters and no stars. The star
        // count label is expected to read "0.0分".
        intent.setData(android.net.Uri.parse("norrivia://clinic?doctorid=d-10&evaluation=90"));
        DoctorEvaluationActivity activity = Robolectric.buildActivity(DoctorEvaluationActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.doc_evaluation_list);

        assertEquals("0.0分", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list).findViewById(R.id.doctor_eval_number)).getText().toString());
    }

    /**
     * Collects the recorded requests whose method is "comments", in the order the server recorded
     * them, so index 2 is the third request.
     */
    private static java.util.List<standin.server.ApiServer.Req> comments() {
        java.util.List<standin.server.ApiServer.Req> asked = new java.util.ArrayList<>();
        for (standin.server.ApiServer.Req r : StandIns.api.requests()) {
            if ("comments".equals(r.method)) {
                asked.add(r);
            }
        }
        return asked;
    }
}
