/*
 * Runs HTTP GET and form POST requests on a shared cached thread pool and reports the results on
 * the main thread. Each public request method goes through send(), which reads the saved token on
 * the calling thread, fires onStart at once, and runs request() in the background. The response
 * body or the exception is then posted to the main Looper as onSuccess or onFailure. request()
 * percent-encodes the URL through encodeUrl(), writes headers and a UTF-8 form body, and accepts
 * only HTTP 200. Constructing an instance calls URLConstants.init(), so endpoint fields reflect
 * the currently saved server address.
 */
package com.bridetra.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.utils.constant.URLConstants;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：请求在后台线程执行，回调在主线程执行。
 * 已登录时请求头appToken带上登录令牌（UserInfoUtils保存在userinfo中的appToken）。
 */
public class MyHttpUtils {
    /**
     * In milliseconds, used for both the connect and read timeouts: 15 seconds.
     */
    private static final int TIME_OUT = 15 * 1000;
    /**
     * Shared by all instances: idle threads are reused, and a new thread is created when none is
     * free, so concurrent requests are not queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Context mContext;
    /**
     * Bound to the main Looper, so callbacks run on the UI thread whichever thread called send().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MyHttpUtils(Context context) {
        mContext = context;
        // Runs endpoint construction again each time, picking up a changed saved server address;
        // it returns without work when the address is unchanged.
        URLConstants.init();
    }

    public void doGet(String url, MyHttpCallback callback) {
        doGet(url, callback, TIME_OUT, TIME_OUT);
    }

    public void doGet(String url, MyHttpCallback callback, int connectTimeout, int readTimeout) {
        // GET always passes null params, so no body is written and any query values must already
        // be in the URL.
        send("GET", url, null, callback, connectTimeout, readTimeout, true);
    }

    /** POST表单 */
    public void doPost(String url, RequestParams params, MyHttpCallback callback) {
        send("POST", url, params, callback, TIME_OUT, TIME_OUT, true);
    }

    /** POST表单，withToken为false时不带登录令牌（如切换会员时以签名校验） */
    public void doPost2(String url, RequestParams params, MyHttpCallback callback, boolean withToken) {
        send("POST", url, params, callback, TIME_OUT, TIME_OUT, withToken);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both report false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void send(final String method, final String url, final RequestParams params, final MyHttpCallback callback,
                      final int connectTimeout, final int readTimeout, boolean withToken) {
        // Read on the caller's thread at send time; a missing token gives "", which request()
        // treats as no header.
        final String token = withToken
                ? mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("appToken", "") : "";
        // Called synchronously before the task is queued, so it always runs before onSuccess or
        // onFailure.
        callback.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, including the non-200 IOException from request(), goes to
                    // onFailure; there is no retry.
                    final String result = request(method, url, params, token, connectTimeout, readTimeout);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static String request(String method, String url, RequestParams params, String token,
                                  int connectTimeout, int readTimeout) throws IOException {
        // The URL is encoded first, so raw Chinese text or spaces appended by callers still form a
        // valid URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            // Set before the headers from params, so a params header with the same name replaces
            // it.
            if (token != null && token.length() > 0) {
                conn.setRequestProperty("appToken", token);
            }
            if (params != null) {
                for (Map.Entry<String, String> h : params.getHeaders()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                StringBuilder form = new StringBuilder();
                // Keys and values are URL-encoded as UTF-8 and joined with '&'; a null value
                // becomes an empty string, e.g. a=1 and b=null give "a=1&b=".
                for (Map.Entry<String, Object> p : params.getBodyParams()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : String.valueOf(p.getValue()), "UTF-8"));
                }
                // The body is written even when params has no entries, which gives an empty form.
                byte[] body = form.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            // Every status other than 200, including 201 and 204, is reported as a failure with
            // the status and the unencoded URL in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The whole response is buffered in memory and decoded as UTF-8 whatever charset the
            // server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on both the success and the exception paths.
            conn.disconnect();
        }
    }

    /** 调用处拼接的参数值未编码，这里把中文、空格等转成%XX */
    private static String encodeUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            // Walking by code point means a surrogate pair, such as an emoji, is encoded as one
            // character rather than two halves.
            int cp = url.codePointAt(i);
            String ch = url.substring(i, i + Character.charCount(cp));
            // Only spaces, control characters and anything above '~' are encoded. ASCII
            // punctuation such as '?', '&', '=' and an existing '%' pass through, so query
            // structure and pre-encoded values survive. URLEncoder turns a space into '+', which
            // is replaced here by "%20", e.g. "a b" becomes "a%20b".
            sb.append(cp > 0x7e || cp <= 0x20 ? URLEncoder.encode(ch, "UTF-8").replace("+", "%20") : ch);
            i += ch.length();
        }
        return sb.toString();
    }
}
