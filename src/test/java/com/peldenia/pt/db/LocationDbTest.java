/*
 * Checks that `LocationDbAdapter` finds a city by name in the area database. The test first writes
 * `area.db` itself with one `md_area` row, so the adapter opens that file as it is. It then checks
 * the fields of a hit and the null result for names that do not match.
 */
package com.peldenia.pt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peldenia.pt.entities.doctor.CurrentCity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDbTest {

    @Test
    public void locatedCityNameIsLookedUpInTheAreaDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // an area database already in place is used as it is (the copy from assets is skipped)
        File file = context.getDatabasePath("area.db");
        // Creates the databases directory first, because `openOrCreateDatabase` cannot create a
        // file in a directory that does not exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table holds only the three columns the lookup reads. The assertions below show that
        // row_id becomes the city id and parent_id the province id.
        db.execSQL("CREATE TABLE md_area (row_id TEXT, name TEXT, parent_id TEXT)");
        db.execSQL("INSERT INTO md_area VALUES (?, ?, ?)", new Object[]{"330100", "杭州市", "330000"});
        db.close();

        LocationDbAdapter adapter = new LocationDbAdapter(context);
        CurrentCity city = adapter.getCurrentCityByName("杭州市");
        assertEquals("杭州市", city.getCity());
        assertEquals("330100", city.getCid());
        assertEquals("330000", city.getPid());
        // An unknown name and an empty name both yield null rather than a city.
        assertNull(adapter.getCurrentCityByName("不存在市"));
        assertNull(adapter.getCurrentCityByName(""));
    }
}
