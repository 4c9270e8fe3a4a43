/*
 * Checks that four request routes all obtain the same project list from the stub server after
 * login. The routes are ApiService with a RequestHandler callback, LoadDataTask on the normal
 * thread pool, RequestTask through RequestQueue, and the data source's RxJava observable. Each
 * route stores its success or error in its own AtomicReference, and waitUntil polls until all four
 * are set before the counts are compared. A second test clears the server's sessions, expects
 * failure code "2012" and then a start of LoginActivity. Handler supplies empty callbacks so each
 * anonymous subclass overrides only the one it asserts on.
 */
package com.meldelix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.hgy.mode.BaseMode;
import com.google.gson.JsonObject;
import com.meldelix.AppTestBase;
import com.meldelix.activity.LoginActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dataservice.service.ApiService;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.main.Main2Activity;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.net.RequestQueue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The four request paths reach the server with the session and hand back its parsed answer. */
public class NetworkPathsTest extends AppTestBase {
    /**
     * Interface name sent with every request here; the stub answers it with the project list.
     */
    private static final String PROJECTS = "hgeProjectsComponent.findMasterApprovedProject";

    /**
     * Builds the byte payload sent by the three raw routes; an empty RequestBody carries no body
     * parameters.
     */
    private static byte[] envelope() {
        return new BaseParams(PROJECTS).getSendMsgAES(new RequestBody());
    }

    /**
     * Parses a raw answer string: result_code must be the string "0", then it returns the length
     * of body.data.projects.
     */
    private static int projects(String answer) throws Exception {
        JSONObject body = new JSONObject(answer).getJSONObject("body");
        assertEquals("0", body.getString("result_code"));
        return body.getJSONObject("data").getJSONArray("projects").length();
    }

    @Test
    public void everyPathGetsTheAnswer() throws Exception {
        login();
        // Success and failure callbacks share one setter per route, so an error object lands in
        // the same reference and then fails the casts below.
        AtomicReference<Object> api = new AtomicReference<>(), task = new AtomicReference<>(),
                queue = new AtomicReference<>(), rx = new AtomicReference<>();

        BaseApiRequest request = new BaseApiRequest(PROJECTS, 1);
        request.setBodysparams(new HashMap<String, Object>());
        ((ApiService) app.getService("api")).exec(request, new Handler() {
            @Override
            public void onRequestFinish(ApiRequest r, ApiResponse resp, JsonObject data) {
                // The ApiService route must deliver its finish callback on the main thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                api.set(data.getAsJsonArray("projects").size());
            }
        });
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(envelope(), task::set, task::set));
        RequestTask requestTask = new RequestTask(queue::set, queue::set);
        requestTask.setData(envelope());
        RequestQueue.getInstance().add(requestTask);
        BaseApplication.getAppContext().dataSource.onServerAction(envelope())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rx::set, rx::set);

        // Waits until every route has delivered something, whether answer or error.
        waitUntil(() -> api.get() != null && task.get() != null && queue.get() != null && rx.get() != null);
        // The ApiService count is the reference the other three must match; it must be positive so
        // an empty list cannot pass.
        int mine = (Integer) api.get();
        assertTrue(mine > 0);
        assertEquals(mine, projects((String) task.get()));
        assertEquals(mine, projects((String) queue.get()));
        BaseMode mode = (BaseMode) rx.get();
        assertTrue(mode.isSuccess());
        assertEquals(mine, mode.getBody().getData().getAsJsonArray("projects").size());
    }

    @Test
    public void lostSessionLeadsBackToLogin() {
        Main2Activity main = login();
        // Cleared under the store's monitor, as every store access in these tests is, so the next
        // request carries an unknown session.
        synchronized (server.store()) {
            server.store().sessions.clear();
        }
        AtomicReference<String> code = new AtomicReference<>();
        BaseApiRequest request = new BaseApiRequest(PROJECTS, 1);
        request.setBodysparams(new HashMap<String, Object>());
        ((ApiService) app.getService("api")).exec(request, new Handler() {
            @Override
            public void onRequestFailed(ApiRequest r, ApiResponse resp, String errorCode) {
                code.set(errorCode);
            }
        });
        waitUntil(() -> code.get() != null);
        assertEquals("2012", code.get());
        // Idling lets the main-thread reaction to the failure start the next activity before
        // nextIntent reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                nextIntent(main).getComponent().getClassName());
    }

    /**
     * Empty defaults for all four callbacks.
     */
    private abstract static class Handler implements RequestHandler<ApiRequest, ApiResponse> {
        @Override
        public void onRequestStart(ApiRequest request) {
        }

        @Override
        public void onRequestProgress(ApiRequest request, int progress, int total) {
        }

        @Override
        public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {
        }

        @Override
        public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
        }
    }
}
