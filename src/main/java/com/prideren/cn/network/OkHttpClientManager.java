/*
 * Wraps one shared OkHttpClient for the app's network calls: synchronous POST and GET, an
 * asynchronous command POST whose callbacks land on the main thread, and multipart upload. Every
 * URL passes through route first, and every text body picks its content type from its first
 * character.
 */
package com.prideren.cn.network;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's one HTTP client (okhttp 2). Bodies come already serialised: a JSON object, a JSON
 * array or a form string. When the system property "xmyj.server" is set (for instance
 * http://127.0.0.1:8080) the scheme, host and port of every URL are replaced by it.
 */
public class OkHttpClientManager {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so ResultCallback methods run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final UploadDelegate uploadDelegate = new UploadDelegate();

    static {
        // Applied once when the class loads, before any call can use the client.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static String route(String url) {
        String server = System.getProperty("xmyj.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.parse(server);
        // Path and query stay; only scheme, host and port are swapped, and a property without a
        // port takes its scheme's default, 80 or 443.
        return HttpUrl.parse(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    private static MediaType typeOf(String body) {
        // Leading whitespace is ignored; a body starting with { or [ goes as JSON, anything else
        // such as a=1&b=2 as a form.
        String t = body.trim();
        return MediaType.parse(t.startsWith("{") || t.startsWith("[")
                ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Executes on the calling thread; the caller reads and closes the response body.
     */
    public static Response postSafe(String url, String body) throws IOException {
        Request request = new Request.Builder().url(route(url)).post(RequestBody.create(typeOf(body), body)).build();
        return client.newCall(request).execute();
    }

    /**
     * A synchronous GET; a non-empty second argument is appended as the query.
     */
    public static Response get(String url, String query) throws IOException {
        // Joins with & when the URL already has a query, so list?p=1 plus n=2 gives list?p=1&n=2;
        // routing happens after the join.
        String full = query == null || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return client.newCall(new Request.Builder().url(route(full)).get().build()).execute();
    }

    /**
     * Sends params as the body of one command, [{"command", "sequenceID", "checkDigit", "body"}],
     * and answers on the main thread.
     */
    public static void postSafeAsyn(String url, String command, final ResultCallback<String> callback, Map<String, String> params) {
        final Request request;
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("command", command);
            cmd.put("sequenceID", "");
            cmd.put("checkDigit", "");
            // Every params entry becomes a string field of body, while sequenceID and checkDigit
            // are sent empty.
            cmd.put("body", new JSONObject(params));
            String body = new JSONArray().put(cmd).toString();
            request = new Request.Builder().url(route(url)).post(RequestBody.create(typeOf(body), body)).build();
        } catch (JSONException e) {
            // This failure is reported at once on the caller's thread with a null request, not
            // through the main-thread handler.
            callback.onError(null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on OkHttp's worker thread, since reading it does I/O; the HTTP
                // status is not checked, so error pages also arrive through onResponse.
                final String str = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(str);
                    }
                });
            }
        });
    }

    public static UploadDelegate getUploadDelegate() {
        return uploadDelegate;
    }

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Multipart POST: file i under part name fileKeys[i], and one text part per Param.
     */
    public static class UploadDelegate {
        public Response post(String url, String[] fileKeys, File[] files, Param[] params, Object tag) throws IOException {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            // params must not be null; a null value is sent as an empty field.
            for (Param param : params) {
                builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
            }
            // files may be null for a text-only form; otherwise fileKeys needs at least
            // files.length entries.
            for (int i = 0; files != null && i < files.length; i++) {
                builder.addFormDataPart(fileKeys[i], files[i].getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), files[i]));
            }
            Request.Builder request = new Request.Builder().url(route(url)).post(builder.build());
            if (tag != null) {
                // A tag lets the caller find or cancel the call later.
                request.tag(tag);
            }
            return client.newCall(request.build()).execute();
        }
    }
}
