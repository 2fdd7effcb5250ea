/*
 * Exercises PrefUtils and FileCacheUtils under Robolectric. Preferences written through an
 * Activity are read through the Application context, and the other way round. Missing keys give
 * back the caller's default, and a later file-cache save replaces the earlier entry with the same
 * key.
 */
package dt.peldenia.com.basemodule.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void valuesWrittenThroughOneContextAreReadThroughAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Context app = RuntimeEnvironment.getApplication();

        // 登录后保存的账号、开屏广告时长、草稿
        assertTrue(PrefUtils.putString(activity, "last_uid", "13800000000"));
        PrefUtils.putLong(app, "SPLASHACTIVITY_AD_SLEEP_TIME", 5000L);
        PrefUtils.putBoolean(activity, "order_transition", true);
        PrefUtils.putString(activity, "drafts:1", "hello");

        assertEquals("13800000000", PrefUtils.getString(app, "last_uid"));
        assertEquals(5000L, PrefUtils.getLong(activity, "SPLASHACTIVITY_AD_SLEEP_TIME", 3000L));
        assertTrue(PrefUtils.getBoolean(app, "order_transition", false));

        PrefUtils.remove(activity, "drafts:1");
        // After remove, the getString without a default gives null.
        assertNull(PrefUtils.getString(app, "drafts:1"));
        assertEquals("1", PrefUtils.getString(app, "token", "1"));
        assertFalse(PrefUtils.getBoolean(app, "missing", false));
        // A missing key gives back the caller's default, here 3000, not the 5000 stored under
        // another key.
        assertEquals(3000L, PrefUtils.getLong(app, "missing", 3000L));
    }

    @Test
    public void searchHistoryIsKeptInAFileCacheUntilOverwritten() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test fresh app storage, so the cache entry is expected to be
        // absent at the start.
        assertNull(FileCacheUtils.get(app, "search_history"));

        FileCacheUtils.save(app, "search_history", "[{\"name\":\"高血压\"}]");
        assertEquals("[{\"name\":\"高血压\"}]", FileCacheUtils.get(app, "search_history"));

        FileCacheUtils.save(app, "search_history", "[]");
        assertEquals("[]", FileCacheUtils.get(app, "search_history"));
    }
}
