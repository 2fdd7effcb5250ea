/*
 * Checks two storage paths. ACache stores strings and serializable lists by key, and separate
 * ACache.get calls on the same context see the same data. FileUtils writes and reads a named
 * private file; a missing file, or one written with null, reads back as an empty string.
 */
package com.peldenia.pt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.peldenia.pt.util.ACache;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheAndFilesTest {

    @Test
    public void quickInquiryDraftPassesThroughTheCache() {
        Context context = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(context);
        cache.put("qi_content", "头痛三天");
        cache.put("qi_img", new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg")));

        // A second get on the same context must see what the first one stored.
        ACache again = ACache.get(context);
        assertEquals("头痛三天", again.getAsString("qi_content"));
        // The list comes back equal element by element.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), again.getAsObject("qi_img"));

        again.remove("qi_img");
        assertNull(again.getAsObject("qi_img"));
        assertNull(again.getAsString("never_put"));
    }

    @Test
    public void homeTestStateIsKeptInPrivateFiles() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", FileUtils.readFileData(context, "sessionId"));
        FileUtils.writeFileData(context, "sessionId", "s-1");
        assertEquals("s-1", FileUtils.readFileData(context, "sessionId"));
        // Writing null clears the stored value; reading it afterwards gives "" rather than null.
        FileUtils.writeFileData(context, "sessionId", null);
        assertEquals("", FileUtils.readFileData(context, "sessionId"));
    }
}
