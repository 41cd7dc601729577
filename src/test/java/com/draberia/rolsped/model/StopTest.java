/*
 * Checks that Stop keeps an external status only inside 2100 to 2900, both ends included, and
 * returns 0 for any other value or for null.
 */
package com.draberia.rolsped.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StopTest {

    @Test
    public void onlyStopStatusesAreKept() {
        Stop stop = new Stop();
        int[][] cases = {{2100, 2100}, {2900, 2900}, {2550, 2550}, {2099, 0}, {2901, 0}, {3000, 0}, {1000, 0}};
        for (int[] c : cases) {
            stop.setExt_statusId(c[0]);
            assertEquals("status " + c[0], c[1], stop.getExt_statusId());
        }
        stop.setExt_statusId(null);
        assertEquals(0, stop.getExt_statusId());
    }
}
