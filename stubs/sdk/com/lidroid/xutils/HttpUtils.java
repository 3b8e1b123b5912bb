// Stand-in for xUtils 2's HttpUtils: a small HttpURLConnection client, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private static final AtomicInteger PENDING = new AtomicInteger();

    private long cacheExpiry;

    /** Requests sent whose callback has not run yet (tests wait on it for replies). */
    public static int pending() {
        return PENDING.get();
    }

    /**
     * The expiry is only stored and request never reads it, so no GET reply is cached, unlike
     * xUtils, which serves cached GET results within that time.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currentExpiry) {
        this.cacheExpiry = currentExpiry;
        return this;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        PENDING.incrementAndGet();
        // Each send gives onStart, then exactly one of onSuccess or onFailure, posted to the main
        // looper.
        EXECUTOR.execute(() -> {
            Runnable answer;
            try {
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<T>((T) request(method, url, params));
                answer = () -> callBack.onSuccess(info);
            } catch (Exception e) {
                final String msg = String.valueOf(e.getMessage());
                final HttpException error = new HttpException(msg, e);
                answer = () -> callBack.onFailure(error, msg);
            }
            final Runnable reply = answer;
            main.post(() -> {
                try {
                    reply.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            });
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        RequestParams p = params == null ? new RequestParams() : params;
        boolean post = method == HttpRequest.HttpMethod.POST;
        if (!post && !p.getEntries().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + urlEncoded(p);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(post ? "POST" : "GET");
        try {
            if (post) {
                conn.setDoOutput(true);
                byte[] body;
                if (p.hasFile()) {
                    String boundary = "----xutils" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipart(p, boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = urlEncoded(p).getBytes("UTF-8");
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String urlEncoded(RequestParams p) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : p.getEntries()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(RequestParams p, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : p.getEntries()) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append('"');
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(Files.readAllBytes(f.toPath()));
            } else {
                head.append("\r\n\r\n").append(e.getValue());
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
