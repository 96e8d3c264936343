/*
 * Checks against a local stub server that each request from ApiClient carries the fixed app
 * headers and the stored session token, and that a token the server no longer accepts gets 401.
 * The test signs in one user, stores the token in the prefs, and sends logout twice through the
 * real Retrofit service. It waits for each callback before asserting.
 */
package app.milevo.com;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.service.ApiClient;
import app.milevo.com.custom.SharedPrefs;
import app.model.SimpleResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        // stop lets calls still in flight get their answers before the server shuts, so no late
        // answer reaches the next test.
        TestSupport.stop(server);
    }

    @Test
    public void requestsCarryTheAppHeadersAndAnUnknownTokenGets401() throws Exception {
        Map<String, Object> user = new HashMap<>();
        user.put("_id", "u1");
        String token = server.signIn(user);
        // The header check below expects ApiClient to send the token found under this exact prefs
        // key.
        SharedPrefs.getInstance().putString("app.milevo.comtoken", token);

        // Callbacks run on the main looper; -1 records a transport failure, so a broken connection
        // fails the 200 check instead of leaving the list empty.
        List<Integer> codes = new ArrayList<>();
        Callback<SimpleResponse> callback = new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                codes.add(response.code());
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                codes.add(-1);
            }
        };
        ApiClient.getApiService().logout(new HashMap<>()).enqueue(callback);
        // waitFor moves the Robolectric main looper on, which is where Retrofit delivers the
        // callback; without it codes would never fill.
        TestSupport.waitFor(() -> codes.size() == 1);
        assertEquals(200, (int) codes.get(0));
        Map<String, String> headers = server.last("logout").headers;
        assertEquals("user", headers.get("app_type"));
        assertEquals("android", headers.get("device_type"));
        assertEquals("1.1", headers.get("version"));
        assertEquals(token, headers.get("token"));

        // The same token is sent again after the first logout, and the server is now expected to
        // answer 401.
        ApiClient.getApiService().logout(new HashMap<>()).enqueue(callback);
        TestSupport.waitFor(() -> codes.size() == 2);
        assertEquals(401, (int) codes.get(1));
    }
}
