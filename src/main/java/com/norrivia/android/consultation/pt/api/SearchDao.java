/*
 * Fetches search suggestions for doctors. The typed text and a page size go as String params to
 * the searchprompt operation on the consultation endpoint, and the reply comes back as a list of
 * DoctorSearchActivity.ResultEntity.
 */
package com.norrivia.android.consultation.pt.api;

import com.google.gson.reflect.TypeToken;
import com.norrivia.android.consultation.pt.ui.doctor.DoctorSearchActivity;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SearchDao {

    /**
     * 搜索智能提示
     */
    public static Observable<List<DoctorSearchActivity.ResultEntity>> searchprompt(String text, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("code", text);
        // The page size is sent as text, so 10 becomes "10"; no schedulers are set here, so
        // callers choose the threads.
        params.put("pagesize", String.valueOf(pageSize));
        Type type = new TypeToken<List<DoctorSearchActivity.ResultEntity>>() {
        }.getType();
        return ApiProvides.getApi().consultation(Request.getParams("searchprompt",
                params)).map(new MapParseResult<List<DoctorSearchActivity.ResultEntity>>
                (type));
    }
}
