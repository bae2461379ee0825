/*
 * Serves a canned sniff result from a local HTTP server that answers 503 to its first two requests
 * and 200 after that. The API base URL is pointed at that server through a system property, and a
 * Retrofit call is enqueued wrapped in RetryCallbackWithDirectData with a given retry count.
 * request blocks on a latch until the listener reports success or failure, and the server's
 * request counter then shows how many attempts were made: with 5 retries the third request
 * succeeds, and with 1 retry the listener hears a failure after two.
 */
package com.transsion.retrofit.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.sun.net.httpserver.HttpServer;
import com.transsion.dbdata.beans.sniff.SniffGetResultReqBean;
import com.transsion.dbdata.beans.sniff.SniffResultBean;
import com.transsion.playercommon.vishaapis.APIService;
import com.transsion.playercommon.vishaapis.APIServiceConfig;
import com.transsion.playercommon.vishaapis.APIServiceManager;
import com.transsion.retrofit.reponse.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class RetryCallbackWithDirectDataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Counts every request the server receives across retries; the handler also uses it to choose
     * the status code.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first two answers fail at the HTTP level, then the server answers with the result.
        server.createContext("/sniff/result", exchange -> {
            int n = requests.incrementAndGet();
            // The 503 answers carry this same success body, so the retries must be triggered by
            // the status code alone.
            byte[] body = ("{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":[{\"sniff_id\":\"id-7\",\"video_list\":"
                    + "[{\"url\":\"http://127.0.0.1/v.mp4\",\"format\":2,\"size\":10}]}]}").getBytes(StandardCharsets.UTF_8);
            // n is 1 and 2 for the first two requests, which get 503; from the third request on,
            // the answer is 200.
            exchange.sendResponseHeaders(n <= 2 ? 503 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the API client at the server's chosen port; tearDown clears the property again
        // after stopping the server.
        System.setProperty(APIServiceConfig.KEY_BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(APIServiceConfig.KEY_BASE_URL);
    }

    private String[] request(int retryCount) throws Exception {
        SniffGetResultReqBean bean = new SniffGetResultReqBean();
        bean.setSniffUrl("id-7");
        Call<BaseResponse<List<SniffResultBean>>> call = APIServiceManager.getInstance().getApi(APIService.class).getSniffResultFromServer(bean);
        String[] outcome = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        // The wrapper is given the call so it can issue it again. retryCount bounds the extra
        // attempts: 1 retry allows 2 requests in all, while 5 retries stop at 3 because the third
        // succeeds.
        call.enqueue(new RetryCallbackWithDirectData<>(call, retryCount, 10L, new RequestCallback.OnRequestDataListener<List<SniffResultBean>>() {
            @Override
            public void returnDataSuccess(List<SniffResultBean> data) {
                // On success the outcome is the first video URL of the first result.
                outcome[0] = data.get(0).getVideoList().get(0).getUrl();
                done.countDown();
            }

            @Override
            public void returnDataFailed(String code, String msg) {
                // A failure records the code passed to the listener, which after the last retry is
                // "error".
                outcome[0] = "failed " + code;
                done.countDown();
            }
        }));
        // Waits at most 10 s, so a callback that never fires fails the test here instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void failedAnswersAreRetriedUntilTheResultComes() throws Exception {
        assertEquals("http://127.0.0.1/v.mp4", request(5)[0]);
        // Two 503 answers and then the successful third; the listener only heard the success.
        assertEquals(3, requests.get());
    }

    @Test
    public void listenerHearsTheFailureOnlyAfterTheLastRetry() throws Exception {
        assertEquals("failed error", request(1)[0]);
        // retryCount 1: the first 503 leads to one retry, the second 503 ends in returnDataFailed,
        // and the third, successful answer is never requested.
        assertEquals(2, requests.get());
    }
}
