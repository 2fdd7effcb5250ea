/*
 * Sends real posts through HttpRequest to a local ApiServer, then checks both what the server
 * received and what the listener got. Each test first scripts the server's answer for one METHOD
 * name, then posts and polls a Recorder until a callback arrives. It reads the sent form back with
 * server.last(method). The test App gives onTokenExpired an empty body, so an expiry path has no
 * effect here.
 */
package dt.peldenia.com.basemodule.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import dt.peldenia.com.basemodule.base.BaseApplication;
import dt.peldenia.com.basemodule.pramas.ResponseParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.ApiServer;

/**
 * The Volley layer of the base module against the stand-in API: the form that HttpRequest/GsonRequest
 * post through RequestQueueManager, and how the {"code","msg","data"} wrapper comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VolleyRequestTest.App.class)
public class VolleyRequestTest {

    public static class App extends BaseApplication {
        @Override
        public void onTokenExpired(String msg) {
        }
    }

    /**
     * Gson fills rowid by field name from each element of the data array.
     */
    static class Appointment {
        String rowid;
    }

    static class Recorder implements ResponseListenter<ResponseParams<List<Appointment>>> {
        final List<ResponseParams<List<Appointment>>> responses = new ArrayList<>();
        final List<VolleyError> errors = new ArrayList<>();

        @Override
        public void onSuccessResponse(ResponseParams<List<Appointment>> response) {
            responses.add(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            errors.add(error);
        }

        /**
         * This polls at most 500 rounds of 10 ms, about five seconds, and idles the main looper
         * each round so that posted callbacks can run. On timeout it simply returns, and the test
         * then fails on an empty list.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && responses.isEmpty() && errors.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    private static ApiServer server;
    /**
     * This is passed as the data type, so the data of a 000 answer parses to a list of
     * Appointment.
     */
    private final Type type = new TypeToken<List<Appointment>>() {
    }.getType();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void forget() {
        // The server is built once in startServer and shared by both tests; this runs once, after
        // the whole class.
        server.reset();
    }

    private Recorder post(String method, Map<String, String> params) throws InterruptedException {
        Recorder recorder = new Recorder();
        // post returns before the answer arrives; the recorder receives it, and await waits for
        // that.
        new HttpRequest<ResponseParams<List<Appointment>>>().post(server.url() + "/app/v1/preserve", method, params,
                type, recorder, "VolleyRequestTest");
        recorder.await();
        return recorder;
    }

    @Test
    public void postsTheFormAndParsesTheDataOfA000Answer() throws Exception {
        server.answer("reservationlist", "[{\"rowid\":\"7\"},{\"rowid\":\"8\"}]");
        Map<String, String> params = new HashMap<>();
        params.put("startpageno", "0");

        Recorder recorder = post("reservationlist", params);

        // Sent requests are looked up by their METHOD name, the same name scripted with answer
        // above.
        ApiServer.Req sent = server.last("reservationlist");
        assertEquals("/app/v1/preserve", sent.path);
        JsonObject recdata = new JsonParser().parse(sent.fields.get("RECDATA")).getAsJsonObject();
        assertEquals("0", recdata.get("startpageno").getAsString());
        assertTrue(recorder.errors.isEmpty());
        ResponseParams<List<Appointment>> response = recorder.responses.get(0);
        assertEquals("000", response.getCode());
        // Two rows were scripted, so the list has size 2 and index 1 holds rowid 8.
        assertEquals(2, response.getObj().size());
        assertEquals("8", response.getObj().get(1).rowid);
    }

    @Test
    public void aBusinessErrorArrivesAsItsCodeAndMessageWithoutData() throws Exception {
        server.fail("removereservation", "1036", "该预约不能删除");

        Recorder recorder = post("removereservation", new HashMap<String, String>());

        ResponseParams<List<Appointment>> response = recorder.responses.get(0);
        assertEquals("1036", response.getCode());
        assertEquals("该预约不能删除", response.getMsg());
        // A non-000 answer still arrives through onSuccessResponse, not onErrorResponse, carrying
        // its code and msg with null data.
        assertNull(response.getObj());
    }
}
