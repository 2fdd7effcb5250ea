package com.peldenia.pt.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.pt.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.server.StandIns;

/**
 * An instant phone consultation's order detail: the order asked for by its id shows the doctor, the call
 * records, and, once the consultation is over, the offer to review the doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOrderDetailTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void aFinishedOrderShowsItsCallsAndOffersTheReview() throws InterruptedException {
        StandIns.api.answer("getrlphonedetail", "{\"rid\":\"o-5\",\"orderstatus\":\"4\",\"iscomment\":\"0\","
                + "\"doctorname\":\"李医生\",\"title\":\"副主任医师\",\"hospital\":\"第一医院\",\"dept\":\"儿科\","
                + "\"phonerecords\":[{\"starttime\":\"2026-12-01 10:00\",\"talktime\":\"5分钟\",\"price\":\"30\"}]}");
        // as RlphoneOrderDetailActivity.startActivityById builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RlphoneOrderDetailActivity.class);
        intent.putExtra("orderid", "o-5");
        RlphoneOrderDetailActivity activity = Robolectric.buildActivity(RlphoneOrderDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.doctor_name);
        for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("{\"orderid\":\"o-5\"}", StandIns.api.last("getrlphonedetail").fields.get("RECDATA"));
        assertEquals("李医生", name.getText().toString());
        assertEquals("第一医院 儿科", ((TextView) activity.findViewById(R.id.doctor_hospital)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.call_btn).getVisibility());
        assertEquals("评价医生", ((Button) activity.findViewById(R.id.evaluate_btn)).getText().toString());
        ListView calls = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(1, calls.getAdapter().getCount());
        View row = calls.getAdapter().getView(0, null, calls);
        assertEquals("5分钟", ((TextView) row.findViewById(R.id.phone_history_talk)).getText().toString());
    }
}
