/*
 * Runs form POSTs, GETs and image downloads over HttpURLConnection. request and getImage each
 * start a worker thread that calls fetch, which does the blocking I/O and returns the body bytes.
 * The result, or the exception text, is then posted to mHandler, so every callback runs on the
 * main thread. There is no queue, pool or cancellation: each call runs to completion on its own
 * thread.
 */
package com.melrarel.korea.platform.android.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP for the SDK. Each request runs on its own worker thread (named after its tag) with
 * HttpURLConnection; the callback then runs on the main thread. A non-2xx answer or an I/O
 * failure reaches onErrorResponse.
 */
public class HttpUtils {

    /**
     * Used for both the connect and the read phase, so each phase can stall for up to 15 seconds
     * before failing.
     */
    private static final int TIMEOUT_MS = 15000;

    private static HttpUtils mInstance;

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever worker posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One instance serves every context; plain HTTP needs none.
     */
    public static synchronized HttpUtils getInstance(Context context) {
        // Lazy creation under the class lock; the context argument is ignored.
        if (mInstance == null) {
            mInstance = new HttpUtils();
        }
        return mInstance;
    }

    /**
     * POSTs params form-encoded (UTF-8); a null value is sent empty.
     */
    public void post(String tag, String url, Map<String, String> params,
                     ZenvovoResponseCallback callback) {
        request(tag, url, params, callback);
    }

    public void get(String tag, String url, ZenvovoResponseCallback callback) {
        // A null params map makes fetch send a GET.
        request(tag, url, null, callback);
    }

    private void request(String tag, final String url, final Map<String, String> params,
                         final ZenvovoResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    final String text = new String(fetch(url, params), "UTF-8");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorResponse(e.toString());
                        }
                    });
                }
            }
        }, "http-" + tag).start();
    }

    /**
     * GETs url and decodes the body as an image; a body that is no image is an error.
     */
    public void getImage(String tag, final String url, final ZenvovoImageResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = fetch(url, null);
                    // decodeByteArray returns null rather than throwing for bytes that are not an
                    // image, so that case is raised by hand below.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorResponse(e.toString());
                        }
                    });
                }
            }
        }, "http-" + tag).start();
    }

    /**
     * GET when form is null, else a form-encoded POST. Returns the body of a 2xx answer.
     */
    private static byte[] fetch(String url, Map<String, String> form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any non-null map, even an empty one, makes a POST; an empty map sends an empty body.
            if (form != null) {
                byte[] body = encode(form).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // getResponseCode sends the request and waits for the status line.
            int code = conn.getResponseCode();
            // Only 200 to 299 pass; for example, 204 returns an empty body, while a 304 or a
            // redirect that is not followed throws.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } finally {
            // Runs on both success and failure, so the connection is released even when the status
            // check throws.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // The separator goes before every pair except the first.
            if (body.length() > 0) {
                body.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            // URLEncoder turns a space into "+"; for example, the pair a="x y" encodes as "a=x+y".
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return body.toString();
    }
}
