/*
 * Runs AccessKeyInterceptor in a bare OkHttpClient against a MockWebServer and checks both
 * directions. The stored token must go out as x-access-key. A response marked with x-safe-body
 * must be decrypted with the AES key that RequestHelper.buildSafeHeaders recorded under its
 * x-safe-request-id. The server is started and the token saved before each test, and the server is
 * shut down after it.
 */
package com.welderia.imo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welderia.imo.AppTest;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.CryptoUtils;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AccessKeyInterceptorTest extends AppTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The interceptor under test is the only one added, so any change to headers or body comes
     * from it.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AccessKeyInterceptor()).build();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Saved before any call so the outgoing header has a known value to assert on.
        PreferenceStore.saveValue("TOKEN", "token-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the body after the interceptor has handled it; try-with-resources closes the
     * response.
     */
    private String call() throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(server.url("/v1/x")).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void decryptsWithTheKeyStoredForTheRequestIdAndSendsTheToken() throws Exception {
        String key = CryptoUtils.generateRandomString();
        // The test relies on this call recording the key under the returned id, which is how the
        // interceptor finds the key for this response.
        String id = RequestHelper.buildSafeHeaders(key, "3").get("x-safe-request-id");
        String json = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"abc\"}}";
        server.enqueue(new MockResponse().setHeader("x-safe-body", "1").setHeader("x-safe-request-id", id)
                .setBody(CryptoUtils.aesEncrypt(json, key)));

        assertEquals(json, call());
        assertEquals("token-1", server.takeRequest().getHeader("x-access-key"));
        // Once the body has been decrypted, the id's entry is gone, so each stored key serves one
        // response.
        assertFalse(AppConstants.extras.containsKey(id));
    }

    @Test
    public void passesTheBodyThroughWithoutTheMarkOrAKey() throws Exception {
        server.enqueue(new MockResponse().setBody("plain"));
        // Carries the mark but uses an id with no stored key, so its body must pass through
        // undecrypted.
        server.enqueue(new MockResponse().setHeader("x-safe-body", "1").setHeader("x-safe-request-id", "unknown").setBody("raw"));

        assertEquals("plain", call());
        assertEquals("raw", call());
    }
}
