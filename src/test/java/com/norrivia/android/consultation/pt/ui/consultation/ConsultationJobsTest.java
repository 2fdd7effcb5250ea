/*
 * Robolectric tests that drive the consultation booking, payment, entrust status, roster and
 * expert-team screens against the StandIns API server in a 360x640 dp window. Each test sets
 * answers by request name with StandIns.api.answer or fail, builds each screen from the intent the
 * previous screen started, and waits for asynchronous loads. It then checks both the views and the
 * request fields the app sent, read back with StandIns.api.last and the field helper. The server
 * starts once per class and is reset before and after each test, and the search history table is
 * emptied after each, so no answer or searched word carries into the next test.
 */
package com.norrivia.android.consultation.pt.ui.consultation;

import static com.norrivia.android.consultation.pt.ui.patient.PatientJobsTest.tapRow;
import static com.norrivia.android.consultation.pt.ui.patient.PatientJobsTest.waitFor;
import static com.peldenia.pt.pages.im.ChatActivityTest.tapAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrivia.android.consultation.pt.R;
import com.norrivia.android.consultation.pt.entities.OrderDoctorEntity;
import com.norrivia.android.consultation.pt.ui.doctor.DoctorActivity;
import com.norrivia.android.consultation.pt.ui.entrust.ConsultationEntrustPreActivity;
import com.norrivia.android.consultation.pt.ui.entrust.ConsultationEntrustRosterActivity;
import com.norrivia.android.consultation.pt.ui.expert.ExpertTeamActivity;
import com.norrivia.android.consultation.pt.ui.expert.ExpertTeamListActivity;
import com.norrivia.android.consultation.pt.ui.main.service.ConsultationServiceActivity;
import com.norrivia.android.consultation.pt.ui.patient.ConsultationActivity;
import com.norrivia.android.consultation.pt.ui.patient.ContentActivity;
import com.norrivia.android.consultation.pt.ui.patient.PatientListActivity;
import com.norrivia.base.view.EmptyLayout;
import com.norrivia.consulation.entities.Patient;
import com.norrivia.http.Request;
import com.peldenia.pt.StartHost;
import com.peldenia.pt.db.SearchDoctorHistoryDao;
import com.peldenia.pt.ui.login2.SplashActivity;
import com.peldenia.pt.ui.MainActivity;
import com.peldenia.pt.ui.payment.OrderPaymentActivity;
import com.peldenia.pt.ui.payment.OrderResultActivity;
import com.peldenia.pt.ui.search.SearchActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * Multi-doctor consultation, at the start command's window size: booking from a doctor's page (the app's and
 * the library's), paying the order through its link, the entrust status and roster screens, and the expert
 * teams reached from the home tab's consultation service, with their search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConsultationJobsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Started once for the whole class; the per-test reset only resets it.
        StandIns.start();
    }

    @Before
    public void reset() {
        // Each test begins with no answers left over from an earlier test.
        StandIns.api.reset();
    }

    /** The app's database helper and the stand-ins outlive a test: no searched word or answer is left behind. */
    @After
    public void noHistory() {
        new SearchDoctorHistoryDao(RuntimeEnvironment.getApplication()).openDatabase().deleteAll();
        StandIns.api.reset();
    }

    /**
     * Reads one member of the JSON carried in a request's RECDATA form field, as a string; a
     * missing member makes get return null and the call throw, which fails the test.
     */
    private static String field(ApiServer.Req req, String name) {
        JsonObject recdata = JsonParser.parseString(req.fields.get(Request.RECDATA)).getAsJsonObject();
        return recdata.get(name).getAsString();
    }

    @Test
    public void bookingAnEntrustConsultationNeedsAPatientThenOrdersAndGoesToPay() throws Exception {
        // The rid R77 in this order answer is what the payment link and the cashier's getorderinfo
        // request must carry later.
        StandIns.api.answer("porderconsultationentrust", "{\"rid\":\"R77\",\"orderno\":\"N1\"}");
        // the intent a doctor's page (ClinicActivity.gotoEntrustPage) starts the booking with
        OrderDoctorEntity doctor = new OrderDoctorEntity();
        doctor.setPrice("300");
        doctor.setDoctorName("赵医生");
        doctor.setDoctorId("D9");
        // service_catalog passes through the booking and reappears in the payment link checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PredestineConsultationActivity.class)
                .putExtra("doctor", doctor)
                .putExtra("service_catalog", "consultationentrust")
                .putExtra("consultation_type", 1);
        final PredestineConsultationActivity booking = Robolectric.buildActivity(PredestineConsultationActivity.class, intent).setup().get();
        assertEquals("赵医生", ((TextView) booking.findViewById(R.id.text_name)).getText().toString());

        // With no patient chosen, the action only shows a toast, and the assertNull shows no order
        // request was sent.
        booking.findViewById(R.id.button_action).performClick();
        assertEquals("请先选择就诊人", ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.api.last("porderconsultationentrust"));

        booking.findViewById(R.id.line_patient).performClick();
        // The patient row starts PatientListActivity for a result; receiveResult hands back the
        // chosen patient as if the list had returned it.
        ShadowActivity.IntentForResult pick = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(PatientListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Patient patient = new Patient();
        patient.setRid("11");
        patient.setName("张三");
        shadowOf(booking).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(PatientListActivity.KEY_PATIENT, patient));
        assertEquals("张三", ((TextView) booking.findViewById(R.id.text_patient_name)).getText().toString());

        // Now the order is sent, and the booking screen finishing marks that its answer was
        // handled.
        booking.findViewById(R.id.button_action).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return booking.isFinishing();
            }
        });
        ApiServer.Req req = StandIns.api.last("porderconsultationentrust");
        assertEquals("/app/v1/consultation", req.path);
        // pid is the picked patient's rid (11), and doctorid is the id of the doctor passed in the
        // extra (D9).
        assertEquals("11", field(req, "pid"));
        assertEquals("D9", field(req, "doctorid"));
        Intent pay = shadowOf(booking).getNextStartedActivity();
        // rid comes from the order answer, and service_catalog comes from the booking intent's
        // extra.
        assertEquals(Uri.parse("norrivia://orderpayment?rid=R77&service_catalog=consultationentrust"), pay.getData());

        // the link opens the cashier for that order; paid from the balance, the result screen goes on to the entrust status
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager checks that the manifest routes this link to the
        // cashier.
        assertEquals(OrderPaymentActivity.class.getName(), app.getPackageManager().resolveActivity(pay, 0).activityInfo.name);
        // The servicedetailid S5 in this answer is where the status link at the end gets its id.
        StandIns.api.answer("getorderinfo", "{\"orderno\":\"N1\",\"ordername\":\"委托会诊\",\"payamount\":\"300\",\"isfree\":\"1\",\"servicedetailid\":[\"S5\"]}");
        StandIns.api.answer("paywithbanance", "{}");
        // setClass names the activity to build while keeping the link's data, so the cashier reads
        // rid from it.
        final OrderPaymentActivity cashier = Robolectric.buildActivity(OrderPaymentActivity.class, pay.setClass(app, OrderPaymentActivity.class)).setup().get();
        // The order name appearing means getorderinfo was answered.
        waitFor(() -> "委托会诊".contentEquals(((TextView) cashier.findViewById(R.id.order_payment_name)).getText()));
        assertEquals("R77", field(StandIns.api.last("getorderinfo"), "rid"));
        // Balance is chosen before paying, so paywithbanance is the request sent; the cashier
        // finishing ends the wait.
        cashier.findViewById(R.id.order_payment_balance).performClick();
        cashier.findViewById(R.id.order_payment_pay).performClick();
        waitFor(cashier::isFinishing);
        assertEquals("R77", field(StandIns.api.last("paywithbanance"), "rid"));
        OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.order_sure).performClick();
        // The result screen starts an activity carrying the status link in the "router_action"
        // string extra; it is rebuilt here as a VIEW intent to check where it resolves.
        Intent status = new Intent(Intent.ACTION_VIEW, Uri.parse(shadowOf(result).getNextStartedActivity().getStringExtra("router_action")));
        assertEquals("S5", status.getData().getQueryParameter("servicedetailid"));
        assertEquals(ConsultationEntrustPreActivity.class.getName(), app.getPackageManager().resolveActivity(status, 0).activityInfo.name);
    }

    @Test
    public void theLibrarysDoctorPageBooksForAPickedPatient() throws Exception {
        // DoctorActivity loads the doctor by id through dservicedetail, and this answer supplies
        // the name the booking screen shows later.
        StandIns.api.answer("dservicedetail", "{\"doctorname\":\"赵医生\",\"price\":\"300\",\"hospname\":\"市一医院\"}");
        StandIns.api.answer("porderconsultationentrust", "{\"rid\":\"R78\"}");
        // the doctor list (DoctorListActivity) opens a doctor by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("doctorid", "D9");
        final DoctorActivity page = Robolectric.buildActivity(DoctorActivity.class, intent).setup().get();
        final View action = page.findViewById(R.id.button_action);
        // After the load, checks that the action button has a height and ends inside the decor
        // view, so it can be reached in this window size.
        waitFor(action::isShown);
        int[] at = new int[2];
        action.getLocationInWindow(at);
        assertTrue(action.getHeight() > 0 && at[1] + action.getHeight() <= page.getWindow().getDecorView().getHeight());

        // On this page the patient is picked first, and the booking screen then starts with both
        // doctor and patient filled in.
        action.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PatientListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Patient patient = new Patient();
        patient.setRid("11");
        patient.setName("张三");
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PatientListActivity.KEY_PATIENT, patient));
        final PredestineConsultationActivity booking = Robolectric.buildActivity(PredestineConsultationActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("赵医生", ((TextView) booking.findViewById(R.id.text_name)).getText().toString());
        assertEquals("张三", ((TextView) booking.findViewById(R.id.text_patient_name)).getText().toString());

        // A single click orders here because the patient is already set; the request carries the
        // picked patient and the page's doctor id.
        booking.findViewById(R.id.button_action).performClick();
        waitFor(booking::isFinishing);
        assertEquals("11", field(StandIns.api.last("porderconsultationentrust"), "pid"));
        assertEquals("D9", field(StandIns.api.last("porderconsultationentrust"), "doctorid"));
    }

    @Test
    public void theLibrarysDoctorPageLoadsAgainWhenItsErrorIsTapped() throws Exception {
        // The first load answers with an error (code 500), so the empty layout shows its error
        // state.
        StandIns.api.fail("dservicedetail", "500", "服务繁忙");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorActivity.class).putExtra("doctorid", "D9");
        final DoctorActivity page = Robolectric.buildActivity(DoctorActivity.class, intent).setup().get();
        final EmptyLayout empty = (EmptyLayout) page.findViewById(R.id.empty_layout);
        waitFor(empty::isLoadError);
        // The answer is replaced before the tap, so the reload triggered from the error view
        // succeeds.
        StandIns.api.answer("dservicedetail", "{\"doctorname\":\"赵医生\",\"price\":\"300\"}");
        tapAt(page, empty.findViewById(R.id.ll_error));
        waitFor(page.findViewById(R.id.button_action)::isShown);
        assertEquals("赵医生", ((TextView) page.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void entrustStatusLinkShowsTheConsultation() throws Exception {
        // The status answer nests patient, complaint and doctor; the screen shows statusname and
        // chiefcomplaint, and uses doctorid for the clinic link.
        StandIns.api.answer("pentruststatus", "{\"statusname\":\"组织中\",\"statusdesc\":\"医生正在组织会诊\","
                + "\"patient\":{\"rid\":\"11\",\"name\":\"张三\"},\"complaint\":{\"chiefcomplaint\":\"头痛三天\"},"
                + "\"doctor\":{\"doctorid\":\"D9\",\"doctorname\":\"赵医生\",\"hospname\":\"市一医院\"}}");
        // the link OrderResultActivity routes to after paying an entrust consultation
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norrivia://consultationentruststatus?servicedetailid=S5"));
        // setClass names the screen to build while the link keeps servicedetailid S5, which the
        // status request must send.
        link.setClass(RuntimeEnvironment.getApplication(), ConsultationEntrustPreActivity.class);
        final ConsultationEntrustPreActivity status = Robolectric.buildActivity(ConsultationEntrustPreActivity.class, link).setup().get();
        final TextView doctorName = (TextView) status.findViewById(R.id.text_name);
        // The doctor's name appearing marks the status answer as applied.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "赵医生".contentEquals(doctorName.getText());
            }
        });
        assertEquals("S5", field(StandIns.api.last("pentruststatus"), "servicedetailid"));
        assertEquals("组织中", ((TextView) status.findViewById(R.id.tv_consultation_service_status)).getText().toString());
        assertEquals("头痛三天", ((TextView) status.findViewById(R.id.tv_consultation_description)).getText().toString());

        status.findViewById(R.id.layout_doctor_info).performClick();
        // Tapping the doctor block opens the clinic link with that doctor's id.
        assertEquals("norrivia://clinic?id=D9", shadowOf(status).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEntrustStatusWithNoPatientYetOpensItsDescription() throws Exception {
        // This answer has no patient object, only a status and a complaint.
        StandIns.api.answer("pentruststatus", "{\"statusname\":\"组织中\",\"complaint\":{\"chiefcomplaint\":\"头痛三天\"}}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norrivia://consultationentruststatus?servicedetailid=S5"));
        link.setClass(RuntimeEnvironment.getApplication(), ConsultationEntrustPreActivity.class);
        final ConsultationEntrustPreActivity status = Robolectric.buildActivity(ConsultationEntrustPreActivity.class, link).setup().get();
        final TextView description = (TextView) status.findViewById(R.id.tv_consultation_description);
        waitFor(() -> "头痛三天".contentEquals(description.getText()));

        // The description still opens ContentActivity, and with no patient no patientId extra is
        // passed.
        tapAt(status, status.findViewById(R.id.ll_consultation_description));
        Intent edit = shadowOf(status).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.hasExtra("patientId"));
    }

    @Test
    public void rosterListsTheDoctorsAndPaysTheOrder() throws Exception {
        // Two doctors and a total price: the list must show exactly two rows, and the total
        // appears with the prefix "合计: ".
        StandIns.api.answer("pconsultationorderinfo", "{\"pname\":\"张三\",\"servicedesc\":\"三位医生参加\",\"totalprice\":\"900\","
                + "\"doctors\":[{\"name\":\"赵医生\",\"title\":\"主任医师\",\"price\":\"300\",\"ishost\":\"1\"},{\"name\":\"钱医生\",\"price\":\"300\"}]}");
        StandIns.api.answer("porder", "{\"rid\":\"R80\"}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivityByParams builds the roster's intent from the service detail id, and the
        // plain host activity only records it.
        ConsultationEntrustRosterActivity.startActivityByParams(home, "S5");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final ConsultationEntrustRosterActivity roster = Robolectric.buildActivity(ConsultationEntrustRosterActivity.class, intent).setup().get();
        final RecyclerView doctors = (RecyclerView) roster.findViewById(R.id.rv_consultation_doctor_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return doctors.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("合计: 900", ((TextView) roster.findViewById(R.id.tv_consultation_total_price)).getText().toString());

        roster.findViewById(R.id.btn_consultation_pay).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek waits for the payment link without consuming it, so getNextStartedActivity
                // below still returns it.
                return shadowOf(roster).peekNextStartedActivity() != null;
            }
        });
        assertEquals("S5", field(StandIns.api.last("porder"), "servicedetailid"));
        // The roster's link uses service_catalog=consultation, where the entrust booking used
        // consultationentrust.
        assertEquals("norrivia://orderpayment?rid=R80&service_catalog=consultation",
                shadowOf(roster).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRostersPatientOpensTheirDataThoughItsTimeHasAFraction() throws Exception {
        StandIns.api.answer("pconsultationorderinfo", "{\"pname\":\"张三\",\"totalprice\":\"900\"}");
        // The time in this patient data answer is a number with a fractional part.
        StandIns.api.answer("dgetpatientinfo", "{\"patient\":{\"rid\":\"11\",\"name\":\"张三\"},"
                + "\"complaint\":{\"chiefcomplaint\":\"头痛三天\",\"urls\":[]},\"time\":1435307423928.2607}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ConsultationEntrustRosterActivity.startActivityByParams(home, "S5");
        final ConsultationEntrustRosterActivity roster = Robolectric.buildActivity(ConsultationEntrustRosterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final TextView patient = (TextView) roster.findViewById(R.id.tv_consultation_patient_name);
        waitFor(() -> "张三".contentEquals(patient.getText()));

        // Tapping the patient name opens ConsultationActivity, which requests dgetpatientinfo.
        patient.performClick();
        ConsultationActivity data = Robolectric.buildActivity(ConsultationActivity.class, shadowOf(roster).getNextStartedActivity()).setup().get();
        final EmptyLayout empty = (EmptyLayout) data.findViewById(R.id.empty_layout);
        final TextView name = (TextView) data.findViewById(R.id.text_patient_name);
        // The wait also ends on a load error, so failing to read this answer makes the assertions
        // fail at once instead of waiting for the name.
        waitFor(() -> empty.isLoadError() || name.length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("头痛三天", ((TextView) data.findViewById(R.id.text_patient_content)).getText().toString());
    }

    @Test
    public void fromTheSplashExpertTeamsOpenATeamAndTheirSearchFindsConsultationTeams() throws Exception {
        // the start command's home tab with the consultation switch on: its 会诊 entry shows
        StandIns.api.load(new File("src/test/resources/start"));
        StandIns.api.answer("arealistv2", "{\"rlphone\":[],\"consultation\":[{\"areaurl\":\"\"}]}");
        StandIns.api.answer("consultationauth", "{\"display\":true}");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.peldenia.pt", SplashActivity.class.getName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash hands off by starting MainActivity, and peek waits for that without consuming
        // it.
        StartHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        StartHost.waitFor(() -> main.findViewById(R.id.consult_special) != null && main.findViewById(R.id.consult_special).isShown());
        tapAt(main, main.findViewById(R.id.consult_special));
        Intent toService = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsultationServiceActivity.class.getName(), toService.getComponent().getClassName());

        // the service list's 选择团队 opens 专家组, which lists the teams; a tap on one opens it
        ConsultationServiceActivity service = Robolectric.buildActivity(ConsultationServiceActivity.class, toService).setup().get();
        RecyclerView services = (RecyclerView) service.findViewById(R.id.recycler_view);
        // The first service row is tapped; its button must read "选择团队" and opens the team list.
        tapRow(services, 0);
        Button choose = (Button) services.getChildAt(0).findViewById(R.id.button_action);
        assertEquals("选择团队", choose.getText().toString());
        tapAt(service, choose);
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(ExpertTeamListActivity.class.getName(), next.getComponent().getClassName());
        // These answers are set before the list is built, so they are in place when it makes its
        // requests.
        StandIns.api.answer("pteamsortlist", "[{\"id\":1,\"name\":\"综合排序\"}]");
        StandIns.api.answer("pexpertteamlist", "[{\"teamid\":\"T1\",\"teamname\":\"心血管团队\",\"price\":\"2000\"}]");
        final ExpertTeamListActivity teams = Robolectric.buildActivity(ExpertTeamListActivity.class, next).setup().get();
        final RecyclerView rows = (RecyclerView) teams.findViewById(R.id.recycler_view);
        // Waits for both a drawn row and the list request, so last("pexpertteamlist") is non-null
        // afterwards.
        waitFor(() -> rows.getChildCount() >= 1 && StandIns.api.last("pexpertteamlist") != null);
        assertEquals("心血管团队", ((TextView) rows.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        tapAt(teams, rows.getChildAt(0));
        Intent opened = shadowOf(teams).getNextStartedActivity();
        assertEquals(ExpertTeamActivity.class.getName(), opened.getComponent().getClassName());
        // The team id extra is the teamid from the list answer.
        assertEquals("T1", opened.getStringExtra(ExpertTeamActivity.KEY_TEAM_ID));

        // 专家组's search icon, tapped on screen, opens the search with search type 3 and team type 4
        tapAt(teams, teams.findViewById(R.id.bar_menu_icon));
        Intent link = shadowOf(teams).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(),
                teams.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // searchKeyWord answers with no keywords, and search answers with two teams and ismore 0.
        StandIns.api.answer("searchKeyWord", "[]");
        StandIns.api.answer("search", "{\"ismore\":\"0\",\"team\":[{\"teamId\":\"T7\",\"name\":\"滑膜炎会诊组\",\"dept\":\"骨科\",\"hospital\":\"第一医院\",\"info\":\"关节镜\"},"
                + "{\"teamId\":\"T8\",\"name\":\"关节会诊组\",\"dept\":\"风湿科\",\"hospital\":\"第二医院\",\"info\":\"风湿\"}]}");
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) search.findViewById(R.id.search_src_text);
        input.setText("滑膜炎");
        // The IME search action on the query field submits it as a search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.search_result_list_view);
        waitFor(() -> results.getChildCount() > 0);
        JsonObject sent = JsonParser.parseString(StandIns.api.last("search").fields.get(Request.RECDATA)).getAsJsonObject();
        assertEquals("滑膜炎", sent.get("keyWord").getAsString());
        assertEquals("3", sent.get("type").getAsString());
        // teamType is sent as a JSON array, so its toString is what gets compared.
        assertEquals("[\"4\"]", sent.get("teamType").toString());

        // both teams show as consultation teams, with no count row; a tap on the second opens its team
        final RecyclerView found = (RecyclerView) results.getChildAt(0).findViewById(R.id.list_search_doctor);
        waitFor(() -> found.getChildCount() == 2);
        // The count row stays hidden for team results.
        assertFalse(found.getChildAt(0).findViewById(R.id.consult_count_text).isShown());
        assertEquals("滑膜炎会诊组", ((TextView) found.getChildAt(0).findViewById(R.id.team_name)).getText().toString());
        TextView second = (TextView) found.getChildAt(1).findViewById(R.id.team_name);
        assertEquals("关节会诊组", second.getText().toString());
        tapAt(search, second);
        Intent team = shadowOf(search).getNextStartedActivity();
        assertEquals(ExpertTeamActivity.class.getName(), team.getComponent().getClassName());
        // The team id comes from the tapped row's teamId, which is T8 for the second team.
        assertEquals("T8", team.getStringExtra(ExpertTeamActivity.KEY_TEAM_ID));
    }
}
