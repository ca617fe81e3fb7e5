/*
 * Wraps one shared OkHttp client for GET requests, JSON, form, file and empty-body POSTs, and
 * streaming downloads to disk with percentage progress. init must run before any other method,
 * because every request goes through the static okHttpClient it builds, and that field stays null
 * until then. The asynchronous request methods enqueue the call and pass onFailure and onResponse
 * to the caller's Callback unchanged, so the caller reads and closes the response. The download
 * methods read the body themselves and report through a ResultCallback: error text goes to
 * onStringResult and progress from 0 to 100 goes to onIntResult.
 */
package com.brasaren.api.common.net;

import com.brasaren.api.util.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import sdk.callback.ResultCallback;
import ad.sdk.core.net.log.HttpLogger;

/**
 * 封装okhttp框架请求网络
 */
public class OkhttpNetwork {
    /**
     * Shared by every method below and null until init runs, so any earlier request throws
     * NullPointerException.
     */
    public static OkHttpClient okHttpClient;

    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level passes request and response headers and full bodies of every call to
        // HttpLogger, including JSON posts and downloaded files.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor);
        okHttpClient = builder.build();
    }

    /**
     * 异步的Get请求
     */
    public static void AsyncGetRequest(String url, final Callback callback) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        // enqueue returns at once; the callbacks run later on OkHttp's dispatcher threads, not on
        // the Android main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed over unread, so the caller's callback must consume or
                // close its body.
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * 同步的Get请求
     */
    public static Response SyncGetRequest(String url) throws IOException {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        // execute blocks the calling thread until the response headers arrive, so this cannot run
        // on the Android main thread; the caller owns the returned Response and must close it.
        return okHttpClient.newCall(request).execute();
    }

    /**
     * 提交String
     */
    public static void PostJsonStr(String url, String json, final Callback callback) {
        KLog.e("-->" + url + json);
        // The declared utf-8 charset makes OkHttp encode the string as UTF-8 bytes.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // create request body on the fly
        RequestBody body = RequestBody.create(JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }


    /**
     * 提交键值对格式的Post
     *
     * @param data 键值对的数据,2的倍数:key,value,key,value...
     */
    public static void PostForm(String url, final Callback callback, String... data) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Items are taken in pairs, key then value, so data needs an even count; with three items
        // the loop reaches i=2, reads data[3] and throws ArrayIndexOutOfBoundsException before any
        // request is built.
        for (int i = 0; i < data.length; i += 2) {
            bodyBuilder.add(data[i], data[i + 1]);
        }
        RequestBody body = bodyBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }


    /**
     * 提交单个文件
     */
    public static void PostFile(String url, File file, final Callback callback) {
        // The file is streamed as raw bytes with a generic binary type; it is read when OkHttp
        // writes the request, not here.
        RequestBody body = RequestBody.create(MediaType.get("application/octet-stream"), file);
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * 提交Post请求
     */
    public static void Post(String url, final Callback callback) {
        // OkHttp requires a body for POST, so an empty body with no media type is sent.
        RequestBody body = RequestBody.create(null, "");
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url      URL地址
     * @param saveFile 要保存的文件位置
     * @param callback 回调进度，例如回调15就是下载进度15%
     */
    public static void DownloadFile(String url, final File saveFile, final ResultCallback callback) {
        // No method is set, so the builder defaults to GET.
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach the caller only as message text; the same callback also
                // receives progress values.
                callback.onStringResult(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-2xx status the response is closed without reading its body, the caller
                // gets text such as "HTTP 404", and no file is written.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onStringResult("HTTP " + response.code());
                    return;
                }
                if (null != response.body()) {

                    // try-with-resources closes both streams on every path; FileOutputStream
                    // creates saveFile or truncates an existing one.
                    try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(saveFile)) {
                        // contentLength is -1 when the server sends no length, which turns off
                        // per-chunk progress below.
                        long totalProgress = response.body().contentLength();
                        byte[] bytes = new byte[1024];
                        long sum = 0;
                        while (true) {
                            int len = is.read(bytes);
                            if (len == -1) {
                                break;
                            }
                            fos.write(bytes, 0, len);
                            sum += len;
                            if (totalProgress > 0) {
                                // Progress is computed in float arithmetic after each read: for a
                                // 4096-byte body, the first 1024-byte chunk gives 1024/4096*100 =
                                // 25; one value is sent per read, so the same percentage can
                                // repeat.
                                callback.onIntResult((int) (1.0F * sum / totalProgress * 100));
                            }
                        }
                        // without a length the end of the body is the whole file
                        if (totalProgress <= 0) {
                            callback.onIntResult(100);
                        }
                    } catch (IOException e) {
                        // A failed read or write removes the partial file, so no truncated file
                        // remains at saveFile.
                        saveFile.delete();
                        callback.onStringResult(e.getMessage());
                    }

                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url      URL地址
     * @param saveFile 要保存的文件位置
     * @param callback 回调进度，例如回调15就是下载进度15%
     */
    public static void DownloadFile(String url, final File saveFile, final String fileName, final ResultCallback callback) {
        // Here saveFile is a directory and the download is written to fileName inside it.
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onStringResult(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onStringResult("HTTP " + response.code());
                    return;
                }
                if (null != response.body()) {

                    // If the directory does not exist, opening the stream throws
                    // FileNotFoundException, which the catch below reports as message text.
                    File file = new File(saveFile, fileName);
                    try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                        long totalProgress = response.body().contentLength();
                        byte[] bytes = new byte[1024];
                        long sum = 0;
                        while (true) {
                            int len = is.read(bytes);
                            if (len == -1) {
                                break;
                            }
                            fos.write(bytes, 0, len);
                            sum += len;
                            if (totalProgress > 0) {
                                callback.onIntResult((int) (1.0F * sum / totalProgress * 100));
                            }
                        }
                        // without a length the end of the body is the whole file
                        if (totalProgress <= 0) {
                            callback.onIntResult(100);
                        }
                    } catch (IOException e) {
                        file.delete();
                        callback.onStringResult(e.getMessage());
                    }

                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url      多个URL地址
     * @param saveFile 要保存的多个文件位置(需要和URL一一对应)
     * @param callback 回调每个文件各自的下载进度，范围0~100
     */
    public static void DownloadFile(String[] url, final File[] saveFile, final ResultCallback callback) {
        // Starts one independent download per index, pairing url[i] with saveFile[i], so saveFile
        // must be at least as long as url; the downloads run concurrently.
        for (int i = 0; i < url.length; i++) {
            // The anonymous callback can only capture an effectively final variable, so the loop
            // index is copied for each iteration.
            final int finalI = i;
            okHttpClient.newCall(new Request.Builder().url(url[i]).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            callback.onStringResult(e.getMessage());

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                response.close();
                                callback.onStringResult("HTTP " + response.code());
                                return;
                            }
                            if (null != response.body()) {

                                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(saveFile[finalI])) {
                                    long totalProgress = response.body().contentLength();
                                    byte[] bytes = new byte[1024];
                                    long sum = 0;
                                    while (true) {
                                        int len = is.read(bytes);
                                        if (len == -1) {
                                            break;
                                        }
                                        fos.write(bytes, 0, len);
                                        sum += len;
                                        if (totalProgress > 0) {
                                            // All downloads share one callback and the values
                                            // carry no index, so progress from different files
                                            // arrives interleaved and cannot be told apart.
                                            callback.onIntResult((int) (1.0F * sum / totalProgress * 100));
                                        }
                                    }
                                    // without a length the end of the body is the whole file
                                    if (totalProgress <= 0) {
                                        callback.onIntResult(100);
                                    }
                                } catch (IOException e) {
                                    // Only the file for this index is deleted; the other downloads
                                    // keep running.
                                    saveFile[finalI].delete();
                                    callback.onStringResult(e.getMessage());
                                }

                            }
                        }
                    });
        }
    }
}
