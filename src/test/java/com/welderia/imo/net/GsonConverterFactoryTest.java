/*
 * Builds an ImoApi with the app's RetrofitFactory and AccessKeyInterceptor against a
 * MockWebServer. It then subscribes an HttpResultObserver to a login call whose data field is a
 * string instead of an object. Every callback the observer receives goes into one list, and the
 * test waits for the first. The expected result is exactly one ApiException through onError, no
 * onFail or onSuccess, and no toast.
 */
package com.welderia.imo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.ArrayMap;

import com.welderia.imo.AppTest;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.LoginEntity;
import com.welderia.imo.helper.RequestHelper;
import com.welderia.library.net.ApiException;
import com.welderia.library.net.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;

public class GsonConverterFactoryTest extends AppTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aBodyThatDoesNotFitTheTypeBecomesApiExceptionThatNobodyIsToldOf() throws Exception {
        // The login answer with a string where the LoginEntity belongs.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"access\"}"));
        // The base URL below comes from this started server, so the service targets it.
        server.start();
        ImoApi api = new RetrofitFactory.Builder().setBaseUrl(server.url("/").toString())
                .setInterceptor(new AccessKeyInterceptor()).build().createService(ImoApi.class);
        LoginActivity screen = open(LoginActivity.class);
        List<Object> heard = new ArrayList<>();

        // Empty headers and an encrypted empty body are enough, because only the shape of the
        // answer matters here.
        HttpHelper.subscribeUntilDestroy(api.login(new ArrayMap<>(), RequestHelper.buildEncryptedBody("", new ArrayMap<>())),
                screen.lifeCycleSubject, new HttpResultObserver<HttpResult<LoginEntity>>(screen) {
                    @Override
                    public void onError(Throwable e) {
                        // Recorded before the base handling runs, so the list sees the exception
                        // whatever super.onError does with it.
                        heard.add(e);
                        super.onError(e);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        heard.add(code);
                    }

                    @Override
                    public void onSuccess(String msg, HttpResult<LoginEntity> result) {
                        heard.add(result);
                    }
                });
        // Polls until any callback has fired; a single entry afterwards means only one of the
        // three was called.
        await(() -> !heard.isEmpty());

        assertTrue(String.valueOf(heard), heard.get(0) instanceof ApiException);
        assertEquals(1, heard.size());
        // The conversion failure reaches nobody on screen: the base onError shows no toast for it.
        assertNull(toast());
    }
}
