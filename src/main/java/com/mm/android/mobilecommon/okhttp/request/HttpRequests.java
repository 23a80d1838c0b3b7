/*
 * Builds OkHttp requests for string, form, multipart, file and image uploads, sends them
 * asynchronously on one lazily created shared client, and downloads a URL to a file with progress.
 * Each public post method builds a Request from a private builder and enqueues it with the
 * caller's Callback. Form, multipart, plain image and download requests carry their URL as tag,
 * which cancelRequests matches to cancel queued and running calls. The file, string and progress
 * image requests carry no tag. download() adds a progress interceptor on a derived client and
 * sends every outcome to the UI thread.
 */
package com.mm.android.mobilecommon.okhttp.request;

import android.app.Activity;

import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;
import com.mm.android.mobilecommon.okhttp.listener.impl.DownloadListener;
import com.mm.android.mobilecommon.okhttp.progress.RequestBodies;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequests {

    private static OkHttpClient client;

    /**
     * The URL is used as tag so that cancelRequests(url) can find this GET among the dispatcher's
     * calls.
     */
    private static Request buildTaggedGet(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .tag((Object) url);
        return builder.build();
    }

    /**
     * 获取当前文件的类型，例如jpg，jpeg、png等其他格式
     */
    private static String getMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        // A name with no entry in the platform's file name map falls back to the generic binary
        // type, so the upload still has a content type.
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public static InputStream getResponseStream(Response response) throws IOException {
        // Returns null for a null response, a non-2xx status or a missing body, so callers must
        // check before reading.
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if(body != null) {
                return body.byteStream();
            }
        }
        return null;
    }

    public static byte[] getResponseBytes(Response response) throws IOException {
        if (response != null && response.isSuccessful()){
            ResponseBody body = response.body();
            if(body != null) {
                return body.bytes();
            }
        }
        return null;
    }

    public static String getResponseString(Response response) throws IOException {
        if (response != null && response.isSuccessful()){
            // string() reads the whole body into memory and closes it, so this response can't be
            // read a second time.
            return response.body().string();
        }else{
            return null;
        }
    }

    /**
     * 创建一个String形式的请求Request<br/>
     * 适用于 post上去都是string形式的参数
     */
    public static Request buildStringRequest(String url, String jsonParams) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(RequestBody.create(null, jsonParams));
        return builder.build();
    }

    /**
     * 创建一个文件的请求Request<br/>
     * 适用于 上传简单文件上去（不带参数）
     */
    private static Request buildFileRequest(String url, String localPath, ProgressListener listener) {
        Request.Builder builder = new Request.Builder();
        // The file body is passed through RequestBodies.withProgress with the listener; this
        // request has no tag, so cancelRequests can't match it.
        builder.url(url)
                .post(RequestBodies.withProgress(buildFileBody(localPath), listener));
        return builder.build();
    }

    /**
     * 创建一个form表单的请求Request<br/>
     * 适用于 post上去都是string形式的参数
     */
    private static Request buildFormRequest(String url, HashMap<String, String> mapParams) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(buildFormBody(mapParams))
                .tag((Object) url);
        return builder.build();
    }

    /**
     * 创建一个混合表单模式的请求Request<br/>
     * 适用于 参数和文件等多媒体信息一起上传
     */
    private static Request buildMultipartRequest(String url, HashMap<String, String> mapParams,
                                           List<String> images) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(buildMultipartBody(mapParams, images))
                .tag((Object) url);
        return builder.build();
    }

    /**
     * 创建一个多张图片上传的 Request<br/>
     * 适用于 上传多张图片去服务器
     */
    private static Request buildImagesRequest(String url, List<String> images) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(buildImagesBody(images))
                .tag((Object) url);
        return builder.build();
    }

    /**
     * 创建一个多张图片上传的 Request<br/>
     * 适用于 上传多张图片去服务器
     */
    private static Request buildImagesRequest(String url, List<String> images, ProgressListener listener) {
        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(RequestBodies.withProgress(buildImagesBody(images), listener));
        return builder.build();
    }

    /**
     * form表单的RequestBody
     * 适用于 post上去都是string形式的参数
     */
    private static RequestBody buildFormBody(HashMap<String, String> mapParams) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field; HashMap iteration gives no fixed order for the
        // fields.
        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * MultipartBuilder RequestBody<br/>
     * 适用于 参数和文件等多媒体信息一起上传
     */
    private static RequestBody buildMultipartBody(HashMap<String, String> mapParams, List<String> images) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));

            String fileType = getMimeType(file.getName());

            // Every file goes in under the same part name "image" with its own file name, after
            // all the text fields.
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse(fileType), file));
        }

        // MultipartBody.Builder.build() throws when no part was added, so an empty map together
        // with an empty list fails here.
        return builder.build();
    }

    /**
     * 上传文件的RequestBody
     * 适用于 上传文件到服务器
     */
    private static RequestBody buildFileBody(String localPath) {
        File file = new File(localPath);
        String fileType = getMimeType(file.getName());
        // OkHttp opens the file when the body is written, not here, so a missing file shows up as
        // an IOException during the call and reaches the callback's onFailure.
        return RequestBody.create(MediaType.parse(fileType), file);
    }

    /**
     * MultipartBuilder RequestBody<br/>
     * 适用于 多张图片上传
     */
    private static RequestBody buildImagesBody(List<String> images) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // images must hold at least one path, because build() throws IllegalStateException when
        // there are no parts.
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));
            String fileType = getMimeType(file.getName());
            builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse(fileType), file));
        }

        return builder.build();
    }

    /**
     * Synchronized lazy creation: all callers share one client, with connect, read and write
     * timeouts of 120 seconds each.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(120L, TimeUnit.SECONDS)
                    .readTimeout(120L, TimeUnit.SECONDS)
                    .writeTimeout(120L, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static void cancelRequests(Object tag) {
        if (tag == null) return;
        // Both the queued and the running lists are scanned, so a tagged call is cancelled whether
        // or not it has started; matching uses equals, so an equal URL string is enough.
        synchronized (client.dispatcher().getClass()) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public static void postFileAsync(String url, String localPath, ProgressListener listener, Callback responseCallback) {
        getClient().newCall(buildFileRequest(url, localPath, listener))
                .enqueue(responseCallback);
    }


    public static void postStringAsync(String url, String content, Callback responseCallback) {
        getClient().newCall(buildStringRequest(url, content))
                .enqueue(responseCallback);
    }


    public static void postMultipartAsync(String url, HashMap<String, String> mapParams,
                                          List<String> images, Callback responseCallback) {
        getClient().newCall(buildMultipartRequest(url, mapParams, images))
                .enqueue(responseCallback);
    }


    public static void postFormAsync(String url, HashMap<String, String> mapParams,
                                     Callback responseCallback) {
        getClient().newCall(buildFormRequest(url, mapParams))
                .enqueue(responseCallback);
    }


    public static void postImagesAsync(String url, List<String> images,
                                       ProgressListener listener, Callback responseCallback) {
        getClient().newCall(buildImagesRequest(url, images, listener))
                .enqueue(responseCallback);
    }


    public static void postImagesAsync(String url, List<String> images,
                                       Callback responseCallback) {
        getClient().newCall(buildImagesRequest(url, images))
                .enqueue(responseCallback);
    }


    private static void saveToFile(Response response, String destFileDir) throws IOException {
        InputStream is = null;
        BufferedInputStream bis = null;
        // Copies the body in 10 KB chunks; destFileDir is opened as the output file itself.
        byte[] buf = new byte[10*1024];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = getResponseStream(response);
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(destFileDir);
            while ((len = bis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            fos.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is printed and rethrown so that download() can report it; errors while
            // closing in the finally block are only printed.
            throw e;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads url into desFileFoler under the last path segment of the URL. Progress, the saved
     * file or the failure go to the listener on the activity's UI thread.
     */
    public static void download(final Activity activity, final String url, final String desFileFoler, final DownloadListener listener) {
        // Progress comes from OkHttp's network thread, so each update is reposted to the
        // activity's UI thread before it reaches the listener.
        final ProgressListener uiProgress = new ProgressListener() {
            @Override
            public void onProgress(final long currentBytes, final long contentLength, final boolean done) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(currentBytes, contentLength, done);
                    }
                });
            }
        };
        // newBuilder() shares the base client's dispatcher, connection pool and timeouts, so
        // cancelRequests(url) also reaches this download. Only this derived client has the
        // interceptor.
        OkHttpClient downloadClient = getClient().newBuilder()
                .addNetworkInterceptor(chain -> {
                    Response original = chain.proceed(chain.request());
                    return original.newBuilder()
                            .body(RequestBodies.withProgress(original.body(), uiProgress))
                            .build();
                })
                .build();
        downloadClient.newCall(buildTaggedGet(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File dir = new File(desFileFoler);
                // The result of mkdirs is not checked; if the folder can't be made, opening the
                // file fails and is reported through onDownloadFailed.
                dir.mkdirs();
                // A URL ending in /files/a.apk?v=2 gives "a.apk?v=2" after the last slash, then
                // "a.apk" once the query is cut. A URL ending in a slash gives an empty name, so
                // the target is the folder itself and the write fails through onDownloadFailed.
                String name = url.substring(url.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                if (query >= 0) {
                    name = name.substring(0, query);
                }
                final File file = new File(dir, name);
                if (!response.isSuccessful()) {
                    // On a non-2xx status the body is closed unread and the status code is
                    // reported as an IOException before any file is opened.
                    response.close();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                        }
                    });
                    return;
                }
                try {
                    saveToFile(response, file.getPath());
                } catch (final IOException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e);
                        }
                    });
                    return;
                }
                // Reached only after the whole body has been copied and the streams closed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(file);
                    }
                });
            }
        });
    }
}
