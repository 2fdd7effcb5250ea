/*
 * Robolectric tests that send real HTTP through the app's Norrivia client to servers started by
 * StandIns. The first answers the "getversion" action and calls BaseApi.tool, unwrapping the
 * response with MapParseResult. It then checks the posted path, the JSON in the RECDATA field and
 * the signature against REQTIME. The second uploads a temp file with RxUploadTask.uploadAvatarImg,
 * then downloads the returned name from the image URL and compares the bytes.
 */
package com.norrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norrivia.app.http.RxUploadTask;
import com.norrivia.http.MapParseResult;
import com.norrivia.http.Request;
import com.peldenia.api.BaseApi;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * Through {@link Norrivia} to the API stand-in: a Retrofit interface of the app posts the form and gets
 * its data unwrapped; an upload stores the file where the image host serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class NorriviaStandInTest {

    /**
     * Built once for the class and shared by both tests.
     */
    private static BaseApi api;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
        // The API is given StandIns.api.uploadUrl() as its base URL, so its calls reach the
        // started server.
        api = Norrivia.getInstance().providesNorriviaApi(StandIns.api.uploadUrl(), BaseApi.class);
    }

    @Test
    public void formIsPostedAndDataComesBackUnwrapped() {
        // Registers the data the server returns for this action; the test expects it back with no
        // envelope around it.
        StandIns.api.answer("getversion", "{\"version\":\"3.2\"}");
        // toBlocking().single() waits for exactly one emitted value and throws if the call fails
        // or emits none or several.
        Map<String, String> data = api.tool(Request.getParams("getversion", Collections.singletonMap("os", "android")))
                .map(new MapParseResult<Map<String, String>>(new TypeToken<Map<String, String>>() {
                }.getType()))
                .toBlocking().single();

        assertEquals("3.2", data.get("version"));
        ApiServer.Req req = StandIns.api.last("getversion");
        assertEquals("/app/v1/tool", req.path);
        assertEquals("android", JsonParser.parseString(req.fields.get(Request.RECDATA)).getAsJsonObject().get("os").getAsString());
        // The signature must be reproducible from the request time alone, with the same
        // Request.getSign the client uses.
        assertEquals(Request.getSign(req.fields.get(Request.REQTIME)), req.fields.get(Request.SIGN));
    }

    @Test
    public void avatarUploadStoresTheFileAndReturnsItsName() throws Exception {
        File avatar = File.createTempFile("avatar", ".png");
        // Four known bytes, so the download can be compared exactly.
        Files.write(avatar.toPath(), new byte[]{1, 2, 3, 4});

        String name = RxUploadTask.uploadAvatarImg(avatar).toBlocking().single();

        ApiServer.Req req = StandIns.api.last("uploadphotoforandroid");
        // The upload's RECDATA must carry the type "avatar".
        assertEquals("avatar", JsonParser.parseString(req.fields.get(Request.RECDATA)).getAsJsonObject().get("type").getAsString());
        // Downloads with the app's own OkHttpClient from imageUrl() plus the returned name, which
        // shows the file is served where images are read.
        okhttp3.Response image = Norrivia.getInstance().getOkHttpClient()
                .newCall(new okhttp3.Request.Builder().url(StandIns.api.imageUrl() + name).build()).execute();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, image.body().bytes());
    }
}
