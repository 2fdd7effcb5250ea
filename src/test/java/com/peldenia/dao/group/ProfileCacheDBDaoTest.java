/*
 * Checks the head-photo paths ProfileCacheDBDao stores per user id. An unknown id reads null, a
 * second addProfile for the same id replaces its path, and deleteAll returns the count of rows
 * removed.
 */
package com.peldenia.dao.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileCacheDBDaoTest {

    @Test
    public void headPhotosAreStoredPerUserAndReplacedAndCleared() {
        ProfileCacheDBDao dao = ProfileCacheDBDao.getInstance(RuntimeEnvironment.getApplication());
        assertNull(dao.getProfileByUid("u1"));

        dao.addProfile("u1", "head/1.png");
        dao.addProfile("u2", "head/2.png");
        // Replacing u1 leaves two rows, one per user, which is why deleteAll is expected to return
        // 2.
        dao.addProfile("u1", "head/1b.png");
        assertEquals("head/1b.png", dao.getProfileByUid("u1"));
        assertEquals("head/2.png", dao.getProfileByUid("u2"));

        assertEquals(2, dao.deleteAll());
        assertNull(dao.getProfileByUid("u2"));
    }
}
