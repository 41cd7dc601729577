/*
 * Checks the push queue of status transactions, first against the AppHost SOAP server and then
 * against a second server that answers with a plain string. statusOf asks for the job list through
 * SoapClient and returns the server-side status of one order, so the test can compare it with the
 * local transaction state. A transaction is expected to become finished only when the reply
 * carries a 40-digit hex id. The reply "accepted" leaves it new, and the next push run sends it
 * again.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model.Transaction;
import com.draberia.rolsped.model2.Shipment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Casts each returned element to Shipment and throws an AssertionError when the order id isn't
     * listed.
     */
    private static int statusOf(int jobId) throws Exception {
        List<?> jobs = (List<?>) SoapClient.getInstance().invoke(new SoapObject("monitoring.logistics.example", "getAuftrage"));
        for (Object job : jobs) {
            if (((Shipment) job).orderId == jobId) {
                return ((Shipment) job).statusId;
            }
        }
        throw new AssertionError("no job " + jobId);
    }

    @Test
    public void statusQueueIsAppliedAndOnlyAShaOneIdFinishesIt() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        OverviewActivity overview = host.overview();
        overview.updateJobStatus(overview.jobAdapter.getVisibleItem(0).job, 2000, null);
        host.runPushes();

        Transaction sent = host.db().getTransactionDao().queryForAll().get(0);
        assertEquals(Transaction.STATE_FINISHED, sent.state.intValue());
        assertTrue(sent.ext_id, sent.ext_id.matches("[0-9a-f]{40}"));
        assertEquals(2000, statusOf(4711));

        // Port 0 lets the system pick a free port. Every request to /soap gets the same envelope,
        // whose return value is the string "accepted" rather than a hex id.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/soap", exchange -> {
            byte[] answer = ("<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
                    + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body><r><return i:type=\"d:string\">accepted</return></r></v:Body></v:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        other.start();
        // The SOAP URL property points at the second server only for this single push run. It is
        // restored to host.server.url() right after, so statusOf and the later pushes reach the
        // AppHost server again.
        System.setProperty("rolsped.soap.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/soap");
        overview.updateJobStatus(overview.jobAdapter.getVisibleItem(1).job, 3000, null);
        host.runPushes();
        other.stop(0);
        System.setProperty("rolsped.soap.url", host.server.url());

        Transaction refused = host.db().getTransactionDao().queryForAll().get(1);
        // The refused transaction stays new with no external id, and the server still reports 1000
        // for 4712.
        assertEquals(Transaction.STATE_NEW, refused.state.intValue());
        assertNull(refused.ext_id);
        assertEquals(1000, statusOf(4712));

        // Queuing another status and pushing again also sends the refused transaction. It then
        // finishes, and 4712 turns into 3000 on the server.
        overview.updateJobStatus(overview.jobAdapter.getVisibleItem(0).job, 2000, null);
        host.runPushes();
        assertEquals(Transaction.STATE_FINISHED, host.db().getTransactionDao().queryForId(refused.id).state.intValue());
        assertEquals(3000, statusOf(4712));
    }
}
