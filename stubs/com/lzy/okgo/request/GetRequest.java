// Stand-in for OkGo's GET request (see OkGo.java): runs on okhttp3 and reports back on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest<T> {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl address = url == null ? null : HttpUrl.parse(url);
        if (address == null) {
            fail(main, callback, new IllegalArgumentException("no address: " + url));
            return;
        }
        Request request = new Request.Builder().url(address).tag(tag).build();
        // No retries: a failed call goes straight to onError, whereas OkGo retries by its retry
        // count.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = callback.save(response, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new com.lzy.okgo.model.Response<File>(file, null));
                        }
                    });
                } catch (IOException e) {
                    fail(main, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler main, final FileCallback callback, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new com.lzy.okgo.model.Response<File>(null, error));
            }
        });
    }
}
