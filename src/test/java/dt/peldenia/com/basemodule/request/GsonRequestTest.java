package dt.peldenia.com.basemodule.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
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
 * The form the base module's Volley request posts: METHOD, RECDATA (the params as JSON) and the
 * common fields; without a method it takes the one named in the url (BizInterface).
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    static class Appointment {
        String rowid;
    }

    private final Type type = new TypeToken<List<Appointment>>() {
    }.getType();

    /**
     * The listeners are null because these tests only build the form and never send the request.
     */
    private GsonRequest<ResponseParams<List<Appointment>>> request(String method, Map<String, String> params) {
        return new GsonRequest<ResponseParams<List<Appointment>>>(Request.Method.POST,
                "http://127.0.0.1/app/v1/preserve", method, params, type, null, null);
    }

    @Test
    public void theFormCarriesTheMethodAndTheParamsAsRecdataJson() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("rowid", "7");
        // getParams() builds the posted form: METHOD, RECDATA and the common fields.
        Map<String, String> form = request("removereservation", params).getParams();
        assertEquals("removereservation", form.get("METHOD"));
        // RECDATA is the params map as JSON, here {"rowid":"7"}.
        JsonObject recdata = new JsonParser().parse(form.get("RECDATA")).getAsJsonObject();
        assertEquals("7", recdata.get("rowid").getAsString());
        // Only the presence of REQTIME and SIGN is checked, not their values.
        assertTrue(form.containsKey("REQTIME") && form.containsKey("SIGN"));

        // BizInterface urls name the method after "=" when no method is given
        GsonRequest<ResponseParams<List<Appointment>>> byUrl = new GsonRequest<ResponseParams<List<Appointment>>>(
                Request.Method.POST, "http://127.0.0.1/app/v1/puser?METHOD=pbackloglist", params, type, null, null);
        // Without a method argument, the text after "=" in the url becomes METHOD:
        // "...?METHOD=pbackloglist" gives "pbackloglist".
        assertEquals("pbackloglist", byUrl.getParams().get("METHOD"));
    }
}
