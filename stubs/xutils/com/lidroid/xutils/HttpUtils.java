/*
 * Stand-in for xUtils (com.lidroid.xutils), which no registry serves: a small working replacement
 * for the file download this app uses, and nothing more.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each download on a new thread of its own using HttpURLConnection, whereas xUtils hands
 * requests to a shared thread pool.
 */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target on a background thread; the callbacks run on the main thread.
     * autoResume continues a partly downloaded target; autoRename is not supported.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    long done = autoResume && file.isFile() ? file.length() : 0;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (done > 0) {
                        conn.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new java.io.IOException("HTTP " + code);
                    }
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        done = 0;
                    }
                    long length = conn.getContentLength();
                    final long total = length < 0 ? 0 : done + length;
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // A progress callback is posted for every chunk read, up to 8192 bytes
                        // each, without the rate limit that xUtils's RequestCallBack applies to
                        // onLoading.
                        while (!handler.isCancelled() && (n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, current, false);
                                }
                            });
                        }
                    }
                    if (!handler.isCancelled()) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<>(file));
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (!handler.isCancelled()) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException(e), e.getMessage());
                            }
                        });
                    }
                }
            }
        }).start();
        return handler;
    }
}
