package dt.peldenia.com.basemodule.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import dt.peldenia.com.basemodule.pramas.ResponseParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the base module's Volley request posts (METHOD + RECDATA form) and how it reads the
 * {"code","msg","data":"<json>"} wrapper into ResponseParams.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    static class Appointment {
        String rowid;
    }

    private final Type type = new TypeToken<List<Appointment>>() {
    }.getType();

    private GsonRequest<ResponseParams<List<Appointment>>> request(String method, Map<String, String> params) {
        return new GsonRequest<ResponseParams<List<Appointment>>>(Request.Method.POST,
                "http://127.0.0.1/app/v1/preserve", method, params, type, null, null);
    }

    @SuppressWarnings("unchecked")
    private ResponseParams<List<Appointment>> answer(String body) {
        // as GsonRequest.parseNetworkResponse: the wrapper first, then data into the caller's type
        ResponseParams<List<Appointment>> response = new Gson().fromJson(body, ResponseParams.class);
        response.parseObj(type);
        return response;
    }

    @Test
    public void theFormCarriesTheMethodAndTheParamsAsRecdataJson() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("rowid", "7");
        Map<String, String> form = request("removereservation", params).getParams();
        assertEquals("removereservation", form.get("METHOD"));
        JsonObject recdata = new JsonParser().parse(form.get("RECDATA")).getAsJsonObject();
        assertEquals("7", recdata.get("rowid").getAsString());
        assertTrue(form.containsKey("REQTIME") && form.containsKey("SIGN"));

        // BizInterface urls name the method after "=" when no method is given
        GsonRequest<ResponseParams<List<Appointment>>> byUrl = new GsonRequest<ResponseParams<List<Appointment>>>(
                Request.Method.POST, "http://127.0.0.1/app/v1/puser?METHOD=pbackloglist", params, type, null, null);
        assertEquals("pbackloglist", byUrl.getParams().get("METHOD"));
    }

    @Test
    public void a000AnswerParsesItsDataAndABusinessErrorKeepsCodeAndMessage() {
        ResponseParams<List<Appointment>> ok = answer(
                "{\"code\":\"000\",\"msg\":\"\",\"data\":\"[{\\\"rowid\\\":\\\"7\\\"},{\\\"rowid\\\":\\\"8\\\"}]\"}");
        assertEquals("000", ok.getCode());
        assertEquals(2, ok.getObj().size());
        assertEquals("8", ok.getObj().get(1).rowid);

        ResponseParams<List<Appointment>> error = answer("{\"code\":\"1036\",\"msg\":\"该预约不能删除\",\"data\":\"\"}");
        assertEquals("1036", error.getCode());
        assertEquals("该预约不能删除", error.getMsg());
        assertNull(error.getObj());
    }
}
