/*
 * Runs the home test with a reader from start to finish under Robolectric. The test covers ID
 * entry, binding the reader by a scanned code, the sampling screen and its progress, and the test
 * screen's picture uploads. It then follows the result, history and investigation screens. Each
 * test builds the screens in the order the app opens them and feeds the next one the Intent the
 * previous one started. The reader is driven through BleManager's test hooks, and server replies
 * are queued on StandIns.api before the screen that asks for them. Per-test state lives in
 * BleManager, ACache, UseData, the EventBus link and DoTestActivity.sessionId, and setUp and
 * tearDown reset it.
 */
package com.peldenia.pt.new_virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bertsir.zbar.QrManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.peldenia.pt.R;
import com.peldenia.pt.new_virus.bean.MyData;
import com.peldenia.pt.new_virus.hospital_scene.InvestigationActivity;
import com.peldenia.pt.new_virus.hospital_scene.InvestigationResultActivity;
import com.peldenia.pt.new_virus.hospital_scene.VirusInvestigationActivity;
import com.peldenia.pt.new_virus.utils.BlueToothLink;
import com.peldenia.pt.new_virus.utils.UseData;
import com.peldenia.pt.util.ACache;
import com.peldenia.pt.utils.FileUtils;

import dt.peldenia.com.basemodule.base.BaseApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * The home test with a reader: binding the reader by its QR code, the sampling steps, the test and its
 * result under the session the sample upload gave, the history and the hospital investigation forms, through the
 * screens as the program joins them, the reader link that the main screen registers, and the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeTestJobsTest.App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTestJobsTest {

    public static class App extends BaseApplication {
        @Override
        public void onTokenExpired(String msg) {
        }
    }

    /**
     * A new link is created and registered on the default EventBus for each test and unregistered
     * in tearDown, so a link from an earlier test is not still subscribed when a later test's
     * reader events are posted.
     */
    private BlueToothLink link;

    /**
     * Runs once for the class, before any test queues answers on StandIns.api.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Before
    public void setUp() {
        // The upload count of two and the null checks on last("pushQuestionnaire") below only hold
        // if each test starts after this reset.
        StandIns.api.reset();
        // Drops the reader devices and connections an earlier test registered, so a test only sees
        // readers it added itself.
        BleManager.resetForTest();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // "hiv" picks the HIV test flow; the sampling-steps test switches this key to "xg" and
        // expects the nasal-swab step with no urine step.
        ACache.get(RuntimeEnvironment.getApplication()).put("test_status", "hiv");
        // the main screen registers the link, as MainActivity does
        link = new BlueToothLink(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(link);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(link);
        // the test screen keeps its session in a static field: the next test starts without one
        DoTestActivity.sessionId = null;
    }

    /**
     * Polls up to 500 times. Each round runs the pending main-looper tasks and then sleeps 10 ms,
     * which gives background replies about 5 s to post their results. The final call is asserted,
     * so a condition still false after the last round fails the test with "timed out" instead of
     * letting later assertions fail obscurely.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Idling the looper after the click lets any work the click handler posted finish before the
     * caller asserts on views or toasts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scans the reader's code on the binding screen and opens the sampling screen it leads to. */
    private BloodTestActivity connectReader(BleDevice reader) {
        BleManager.addDeviceForTest(reader);
        ConnectBluetoothActivity connect = Robolectric.buildActivity(ConnectBluetoothActivity.class).setup().get();
        QrManager.setScanContentForTest(reader.getName());
        connect.findViewById(R.id.tv_scan).performClick();
        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(BloodTestActivity.class.getName(), next.getComponent().getClassName());
        BloodTestActivity blood = Robolectric.buildActivity(BloodTestActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return blood;
    }

    @Test
    public void scanningTheReadersCodeConnectsItAndTheSamplingScreenSaysSo() {
        BleDevice reader = new BleDevice("NCP20200301");
        connectReader(reader);

        // Binding is expected to have three effects: the success toast, a live connection to this
        // device, and the reader's name saved under the file key "BluetoothName".
        assertEquals("蓝牙连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BleManager.getInstance().isConnected(reader));
        assertEquals("NCP20200301", FileUtils.readFileData(RuntimeEnvironment.getApplication(), "BluetoothName"));
    }

    @Test
    public void theSamplingStepsShowTheChosenSampleAndTheCovidTestHasNoUrine() {
        BloodTestActivity blood = connectReader(new BleDevice("NCP1"));
        click(blood, R.id.test_second);
        assertEquals("使用无痛针、吸管取样", text(blood, R.id.tv_name2));
        click(blood, R.id.test_third);
        assertEquals("进行尿液取样", text(blood, R.id.tv_name2));
        assertEquals(View.GONE, blood.findViewById(R.id.gif).getVisibility());

        // The key is changed before the second screen is built, so only the new screen is created
        // under the "xg" flow.
        ACache.get(RuntimeEnvironment.getApplication()).put("test_status", "xg");
        BloodTestActivity covid = Robolectric.buildActivity(BloodTestActivity.class).setup().get();
        assertEquals(View.GONE, covid.findViewById(R.id.test_third).getVisibility());
        assertEquals("鼻咽拭子检测", text(covid, R.id.test_first_text));
    }

    /**
     * A controller is kept instead of the bare activity so the screen can be torn down through
     * pause, stop and destroy after the reader's "start" bytes make it finish.
     */
    @Test
    public void theSamplingScreenClosesWhenTheReaderStartsTheTestBeforeItHadFocus() {
        BleDevice reader = new BleDevice("NCP4");
        BleManager.addDeviceForTest(reader);
        ConnectBluetoothActivity connect = Robolectric.buildActivity(ConnectBluetoothActivity.class).setup().get();
        QrManager.setScanContentForTest(reader.getName());
        connect.findViewById(R.id.tv_scan).performClick();
        ActivityController<BloodTestActivity> blood = Robolectric.buildActivity(BloodTestActivity.class,
                shadowOf(connect).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        BleManager.sendForTest(reader, "start".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blood.get().isFinishing());
        blood.pause().stop().destroy();
    }

    @Test
    public void theSamplingProgressStopsAtAHundredAndStopsWithItsScreen() {
        MyData data = new MyData();
        // The saved time lies 450 000 ms (450 s) in the past. The restart test below shows that
        // this alone makes a freshly built sampling screen read 50%.
        data.setTime(System.currentTimeMillis() - 450000);
        UseData.setData(RuntimeEnvironment.getApplication(), data, "MyData");
        // This screen is destroyed before the clock moves, so its label must stay at the 50% it
        // showed on setup. The open screen reaches 100% after the same 540 s.
        BloodTestActivity closed = Robolectric.buildActivity(BloodTestActivity.class).setup().pause().stop().destroy().get();
        BloodTestActivity open = Robolectric.buildActivity(BloodTestActivity.class).setup().get();
        // Advances looper time by 9 × 60 = 540 s. The open screen started at 50% from the 450 s
        // saved time, and after this it is expected to read 100%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9 * 60));
        assertEquals("100%", text(open, R.id.tv_rogress));
        assertEquals("50%", text(closed, R.id.tv_rogress));
    }

    @Test
    public void onceTheReaderIsConnectedTheSamplingProgressRunsUpToAHundred() {
        MyData earlier = new MyData();
        earlier.setTime(System.currentTimeMillis() - 450000);
        UseData.setData(RuntimeEnvironment.getApplication(), earlier, "MyData");
        BloodTestActivity blood = connectReader(new BleDevice("NCP5"));
        // Counted from the moment of connecting: 450 s in, the label is expected at 50%, and 459 s
        // later, 909 s in total, at 100%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9 * 50));
        assertEquals("50%", text(blood, R.id.tv_rogress));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9 * 51));
        assertEquals("100%", text(blood, R.id.tv_rogress));
    }

    @Test
    public void theConnectionCountdownRunsOnceWhenTheScreenRegainsFocus() {
        ActivityController<BloodTestActivity> blood = Robolectric.buildActivity(BloodTestActivity.class).setup();
        // Focus is gained, lost and gained again. After 30 s of looper time the screen's
        // popblueTooth field is expected to be null.
        blood.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(blood.get().popblueTooth);
    }

    @Test
    public void aTestRunsOnTheReaderItsPicturesAreUploadedAndTheResultShows() throws Exception {
        final BleDevice reader = new BleDevice("NCP2");
        BloodTestActivity blood = connectReader(reader);

        // The reader's "start" bytes are what move the sampling screen on to DoTestActivity.
        BleManager.sendForTest(reader, "start".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(blood).getNextStartedActivity();
        assertEquals(DoTestActivity.class.getName(), next.getComponent().getClassName());
        final DoTestActivity test = Robolectric.buildActivity(DoTestActivity.class, next).setup().get();

        // the sample upload's answer gives the test's session
        StandIns.api.answer("upload-test-sample", "{\"sessionId\":42}");
        // NO_WRAP keeps the Base64 text on one line, so each "imgN:" message carries no newline
        // inside it.
        String picture = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        BleManager.sendForTest(reader, ("img1:" + picture).getBytes());
        BleManager.sendForTest(reader, ("img2:" + picture).getBytes());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "查看结果".equals(text(test, R.id.tv_look));
            }
        });
        // Only requests to the sample-upload path are counted. There must be exactly one per
        // picture, and each must carry the reader's name in its "description" field.
        int uploads = 0;
        for (ApiServer.Req req : StandIns.api.requests()) {
            if (req.path.endsWith("/api/v1/open/detection/upload-test-sample")) {
                uploads++;
                assertEquals("NCP2", req.fields.get("description"));
            }
        }
        assertEquals(2, uploads);

        StandIns.api.answer("getDetectionDetailPic", "{\"person\":{\"name\":\"张三\",\"checkUser\":\"李医生\",\"reCheckUser\":\"王医生\",\"detectionTime\":1583020800000,\"reCheckResult\":\"1\"}}");
        click(test, R.id.tv_look);
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(HivResultActivity.class.getName(), result.getComponent().getClassName());
        final HivResultActivity hiv = Robolectric.buildActivity(HivResultActivity.class, result).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(text(hiv, R.id.hiv_result_name));
            }
        });
        assertEquals("绿码：人类免疫缺陷病毒(HIV1/2)抗体阴性", text(hiv, R.id.hiv_result_result));
        assertEquals("复审医生:王医生", text(hiv, R.id.hiv_result_second));
        // The upload answer gave the session as the number 42, and the details request is expected
        // to send it back as the string "42" inside its RECDATA JSON.
        assertEquals("{\"sessionId\":\"42\"}", StandIns.api.last("getDetectionDetailPic").fields.get("RECDATA"));
    }

    @Test
    public void backOnTheTestAfterItsPicturesCameTheCountdownDoesNotStartAgain() throws Exception {
        final BleDevice reader = new BleDevice("NCP3");
        BloodTestActivity blood = connectReader(reader);
        BleManager.sendForTest(reader, "start".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        final DoTestActivity test = Robolectric.buildActivity(DoTestActivity.class, shadowOf(blood).getNextStartedActivity()).setup().get();
        StandIns.api.answer("upload-test-sample", "{\"sessionId\":43}");
        String picture = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        BleManager.sendForTest(reader, ("img1:" + picture).getBytes());
        BleManager.sendForTest(reader, ("img2:" + picture).getBytes());
        waitFor(() -> "查看结果".equals(text(test, R.id.tv_look)));

        // the home test screen opens the test again for its session; the user leaves it and comes back
        ActivityController<DoTestActivity> again = Robolectric.buildActivity(DoTestActivity.class).setup();
        // Lets a little real time pass between creating the screen and resuming it again.
        Thread.sleep(10);
        // Pausing and resuming runs onResume a second time. Once the pictures have arrived, the
        // countdown layout must stay gone.
        again.pause().resume();
        assertEquals(View.GONE, again.get().findViewById(R.id.lin_time).getVisibility());
    }

    @Test
    public void theHistoryListsEachKindOfTestAndOpensItsDetails() throws Exception {
        // Three entries: one "hiv" and two "ncp". The first list is expected to show only the
        // single HIV entry, and tapping history_virus is expected to show the two others.
        StandIns.api.answer("getDetectionList", "[{\"sessionId\":\"11\",\"reagentType\":\"hiv\",\"name\":\"张三\",\"detectionTime\":1583020800000,\"reCheckResult\":\"1\"},"
                + "{\"sessionId\":\"12\",\"reagentType\":\"ncp\",\"name\":\"张三\",\"detectionTime\":1583020800000,\"reCheckResult\":\"4\"},"
                + "{\"sessionId\":\"13\",\"reagentType\":\"ncp\",\"name\":\"李四\",\"detectionTime\":1583020800000,\"reCheckResult\":\"3\"}]");
        final HistoryTestActivity history = Robolectric.buildActivity(HistoryTestActivity.class).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });

        click(history, R.id.history_virus);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Row 0 after switching is the "ncp" entry with session "12" and reCheckResult "4", which
        // is expected to show the pending-review label.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("待审核", ((TextView) row.findViewById(R.id.tv_result)).getText().toString());
        row.performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(ResultDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("sessionId"));
        ResultDetailsActivity result = Robolectric.buildActivity(ResultDetailsActivity.class, details).setup().get();
        // A height above zero shows that the details screen's process view was actually laid out.
        assertTrue(result.findViewById(R.id.process_view).getHeight() > 0);
        waitFor(() -> StandIns.api.last("getDetectionDetailPic") != null);
        assertEquals("{\"sessionId\":\"12\"}", StandIns.api.last("getDetectionDetailPic").fields.get("RECDATA"));
    }

    @Test
    public void theInvestigationFormWantsEveryQuestionAnsweredBeforeItIsSent() throws Exception {
        // Name and ID number are written to files before the binding screen is used, under the
        // keys the investigation flow reads them from.
        FileUtils.writeFileData(RuntimeEnvironment.getApplication(), "调查名字", "张三");
        FileUtils.writeFileData(RuntimeEnvironment.getApplication(), "调查身份证号", "110101199001011234");
        ConnectBluetoothActivity connect = Robolectric.buildActivity(ConnectBluetoothActivity.class).setup().get();
        // No reader is added to BleManager here, so scanning this code leads to
        // InvestigationActivity instead of the sampling screen.
        QrManager.setScanContentForTest("CARD0042");
        connect.findViewById(R.id.tv_scan).performClick();
        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(InvestigationActivity.class.getName(), next.getComponent().getClassName());

        // Each questionnaire item is a '#'-separated string. Both answers are queued before the
        // form is built, because the form asks for the questionnaire during setup.
        StandIns.api.answer("getQuestionnaire", "{\"questionnaire\":[\"近14天是否发热#是#否\",\"是否接触过确诊病人#有#无\"]}");
        StandIns.api.answer("pushQuestionnaire", "");
        final InvestigationActivity form = Robolectric.buildActivity(InvestigationActivity.class, next).setup().get();
        final ListView list = (ListView) form.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        View first = list.getAdapter().getView(0, null, list);
        // Only the first question is answered, using its "no" option, so the first send must be
        // refused.
        first.findViewById(R.id.lin_no).performClick();

        click(form, R.id.tv_next);
        assertEquals("请勾选完成调查问卷所有题目", ShadowToast.getTextOfLatestToast());
        // A refused form must not reach the server at all.
        assertNull(StandIns.api.last("pushQuestionnaire"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.lin_yes).performClick();
        click(form, R.id.tv_next);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandIns.api.last("pushQuestionnaire") != null;
            }
        });
        String sent = StandIns.api.last("pushQuestionnaire").fields.get("RECDATA");
        // The sent data is expected to pair each question with its chosen option after "##".
        // lin_no picked the second option of the first item and lin_yes the first option of the
        // second. The scanned code must also be included.
        assertTrue(sent, sent.contains("近14天是否发热##否") && sent.contains("是否接触过确诊病人##有") && sent.contains("CARD0042"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek rather than get, so the queued Intent is not consumed on rounds where the
                // check fails.
                Intent done = shadowOf(form).peekNextStartedActivity();
                return done != null && done.getComponent().getClassName().equals(InvestigationResultActivity.class.getName());
            }
        });
    }

    @Test
    public void theHospitalInvestigationOpensAndKeepsTheNameOnOneLine() {
        // The camera permission is granted before the screen is built, so setup does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        VirusInvestigationActivity form = Robolectric.buildActivity(VirusInvestigationActivity.class).setup().get();
        EditText name = (EditText) form.findViewById(R.id.ed_name);
        // A newline typed into the name is expected to be removed, leaving the name on one line.
        name.setText("张\n三");
        assertEquals("张三", name.getText().toString());
    }

    @Test
    public void aNewTestWantsTheNameAndIdNumberBeforeBindingTheReader() {
        IDCardRecognitionActivity id = Robolectric.buildActivity(IDCardRecognitionActivity.class).setup().get();
        click(id, R.id.tv_next);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        // With an empty name, the screen must stay put: a toast and no started activity.
        assertNull(shadowOf(id).getNextStartedActivity());

        ((TextView) id.findViewById(R.id.ed_name)).setText("张三");
        ((TextView) id.findViewById(R.id.ed_ID)).setText("110101199001011234");
        click(id, R.id.tv_next);
        assertEquals(ConnectBluetoothActivity.class.getName(), shadowOf(id).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSamplingScreenShowsTheProgressSavedBeforeTheAppRestarted() {
        MyData saved = new MyData();
        saved.setTime(System.currentTimeMillis() - 450000);
        // Cleared so setData does not write through preferences obtained from an earlier test's
        // application.
        UseData.sharedPreferences = null; // not the preferences of an earlier test's application
        UseData.setData(RuntimeEnvironment.getApplication(), saved, "MyData");
        // Cleared again so the sampling screen has to load the saved data anew, as it would after
        // a restart.
        UseData.sharedPreferences = null; // the app starts again in a new process
        BloodTestActivity blood = Robolectric.buildActivity(BloodTestActivity.class).setup().get();
        assertEquals("50%", text(blood, R.id.tv_rogress));
    }

    @Test
    public void theTestScreenSaysSoWhenItsPicturesCannotBeUploaded() throws Exception {
        final BleDevice reader = new BleDevice("NCP5");
        BloodTestActivity blood = connectReader(reader);
        BleManager.sendForTest(reader, "start".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        final DoTestActivity test = Robolectric.buildActivity(DoTestActivity.class, shadowOf(blood).getNextStartedActivity()).setup().get();
        // Makes the sample upload fail with a server code and message. The test screen's tv_look
        // label must then show the upload-failed text instead of the view-results text.
        StandIns.api.fail("upload-test-sample", "99999", "系统繁忙");
        String picture = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        BleManager.sendForTest(reader, ("img1:" + picture).getBytes());
        BleManager.sendForTest(reader, ("img2:" + picture).getBytes());
        waitFor(() -> "检测图片上传失败".equals(text(test, R.id.tv_look)));
    }
}
