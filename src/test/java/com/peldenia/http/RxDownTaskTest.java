package com.peldenia.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIns;

/**
 * The guidance audio is fetched from the file server with RxDownTask (an "old/" name is read from
 * the public address); a failed download still hands the caller its target, left absent.
 */
@RunWith(RobolectricTestRunner.class)
public class RxDownTaskTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    /**
     * Posts a multipart form with METHOD uploadradio. The reply's data field is itself a JSON
     * string, so it is parsed a second time to read rname, the stored name.
     */
    private String uploadVoice(byte[] voice) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("METHOD", "uploadradio")
                .addFormDataPart("file", "voice.amr", RequestBody.create(MediaType.parse("audio/amr"), voice))
                .build();
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StandIns.api.uploadUrl() + "app/v1/radio").post(body).build()).execute();
        String data = new JsonParser().parse(response.body().string()).getAsJsonObject().get("data").getAsString();
        return new JsonParser().parse(data).getAsJsonObject().get("rname").getAsString();
    }

    @Test
    public void theGuidanceVoiceIsDownloadedToItsFileAndAFailureLeavesNoFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
        String name = uploadVoice(voice);

        File target = new File(context.getCacheDir(), "guidance/voice.amr");
        // The stored name is requested with the "old/" prefix; the returned File should hold
        // exactly the uploaded bytes.
        File got = RxDownTask.downPrivateFile(context, "old/" + name, target).toBlocking().single();
        assertArrayEquals(voice, Files.readAllBytes(got.toPath()));

        // The failed download still emits a File rather than an error, which is why single()
        // returns here.
        File missing = RxDownTask.downPrivateFile(context, "old/none.amr", new File(context.getCacheDir(), "none.amr"))
                .toBlocking().single();
        assertFalse(missing.exists());
    }
}
