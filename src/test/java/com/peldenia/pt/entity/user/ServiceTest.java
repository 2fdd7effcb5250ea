/*
 * Checks which service kind `Service` reports for a given code, on objects built by Gson from
 * JSON.
 */
package com.peldenia.pt.entity.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ServiceTest {

    /**
     * Builds the JSON by splicing `code` in without escaping, so the code must not contain quotes;
     * status is always "1".
     */
    private static Service parse(String code) {
        return new Gson().fromJson("{\"code\":\"" + code + "\",\"status\":\"1\"}", Service.class);
    }

    @Test
    public void serviceKindFollowsItsCode() {
        assertTrue(parse("freeservice").isFreeClinics());
        assertFalse(parse("specialty").isFreeClinics());

        // rlphone and oncall both count as phone service, while reservationCall counts only as
        // reservation phone service.
        assertTrue(parse("rlphone").isRLPhoneService());
        assertTrue(parse("oncall").isRLPhoneService());
        assertFalse(parse("reservationCall").isRLPhoneService());

        assertTrue(parse("reservationCall").isReservationPhoneService());
        assertFalse(parse("rlphone").isReservationPhoneService());
    }
}
