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

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.e;
import okhttp3.f;
import okhttp3.s;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;

public class HttpRequests {

    /**
     * Created lazily by getClient and shared by every request in this class.
     */
    private static y client;

    private static aa buildTaggedGet(String url) {
        aa.a builder = new aa.a();
        // The URL doubles as the tag, so cancelRequests(url) can find this call.
        builder.a(url)
                .a((Object) url);
        return builder.d();
    }

    /**
     * 获取当前文件的类型，例如jpg，jpeg、png等其他格式
     */
    private static String getMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            // Used when the file name's extension gives no known type.
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Returns null unless the response is non-null, d() is true and there is a body. The caller
     * must close the stream.
     */
    public static InputStream getResponseStream(ac response) throws IOException {
        if (response != null && response.d()) {
            ad body = response.h();
            if(body != null) {
                return body.d();
            }
        }
        return null;
    }

    public static byte[] getResponseBytes(ac response) throws IOException {
        if (response != null && response.d()){
            ad body = response.h();
            if(body != null) {
                return body.e();
            }
        }
        return null;
    }

    public static String getResponseString(ac response) throws IOException {
        if (response != null && response.d()){
            // Unlike the two methods above, this one has no null check on the body.
            return response.h().g();
        }else{
            return null;
        }
    }

    /**
     * 创建一个String形式的请求Request<br/>
     * 适用于 post上去都是string形式的参数
     */
    public static aa buildStringRequest(String url, String jsonParams) {
        aa.a builder = new aa.a();
        builder.a(url)
                .a(ab.a(null, jsonParams));
        return builder.d();
    }

    /**
     * 创建一个文件的请求Request<br/>
     * 适用于 上传简单文件上去（不带参数）
     */
    private static aa buildFileRequest(String url, String localPath, ProgressListener listener) {
        aa.a builder = new aa.a();
        // Not tagged, unlike the form, multipart and plain image requests.
        builder.a(url)
                .a(RequestBodies.withProgress(buildFileBody(localPath), listener));
        return builder.d();
    }

    /**
     * 创建一个form表单的请求Request<br/>
     * 适用于 post上去都是string形式的参数
     */
    private static aa buildFormRequest(String url, HashMap<String, String> mapParams) {
        aa.a builder = new aa.a();
        builder.a(url)
                .a(buildFormBody(mapParams))
                .a((Object) url);
        return builder.d();
    }

    /**
     * 创建一个混合表单模式的请求Request<br/>
     * 适用于 参数和文件等多媒体信息一起上传
     */
    private static aa buildMultipartRequest(String url, HashMap<String, String> mapParams,
                                           List<String> images) {
        aa.a builder = new aa.a();
        builder.a(url)
                .a(buildMultipartBody(mapParams, images))
                .a((Object) url);
        return builder.d();
    }

    /**
     * 创建一个多张图片上传的 Request<br/>
     * 适用于 上传多张图片去服务器
     */
    private static aa buildImagesRequest(String url, List<String> images) {
        aa.a builder = new aa.a();
        builder.a(url)
                .a(buildImagesBody(images))
                .a((Object) url);
        return builder.d();
    }

    /**
     * 创建一个多张图片上传的 Request<br/>
     * 适用于 上传多张图片去服务器
     */
    private static aa buildImagesRequest(String url, List<String> images, ProgressListener listener) {
        aa.a builder = new aa.a();
        builder.a(url)
                .a(RequestBodies.withProgress(buildImagesBody(images), listener));
        return builder.d();
    }

    /**
     * form表单的RequestBody
     * 适用于 post上去都是string形式的参数
     */
    private static ab buildFormBody(HashMap<String, String> mapParams) {
        s.a builder = new s.a();
        // Field order follows HashMap iteration, so it is not predictable. A null map throws.
        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }
        return builder.a();
    }

    /**
     * MultipartBuilder RequestBody<br/>
     * 适用于 参数和文件等多媒体信息一起上传
     */
    private static ab buildMultipartBody(HashMap<String, String> mapParams, List<String> images) {
        x.a builder = new x.a();

        for (Map.Entry<String, String> entry : mapParams.entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }

        // Each path becomes a part named "image" with the file's own name, and its type is guessed
        // from that name.
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));

            String fileType = getMimeType(file.getName());

            builder.a("image", file.getName(), ab.a(w.a(fileType), file));
        }

        return builder.a();
    }

    /**
     * 上传文件的RequestBody
     * 适用于 上传文件到服务器
     */
    private static ab buildFileBody(String localPath) {
        File file = new File(localPath);
        String fileType = getMimeType(file.getName());
        return ab.a(w.a(fileType), file);
    }

    /**
     * MultipartBuilder RequestBody<br/>
     * 适用于 多张图片上传
     */
    private static ab buildImagesBody(List<String> images) {
        x.a builder = new x.a();

        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));
            String fileType = getMimeType(file.getName());
            builder.a("image", file.getName(), ab.a(w.a(fileType), file));
        }

        return builder.a();
    }

    /**
     * Synchronized so that concurrent first calls create only one client. The three timeouts are
     * each 120 seconds.
     */
    public static synchronized y getClient() {
        if (client == null) {
            client = new y.a()
                    .a(120L, TimeUnit.SECONDS)
                    .b(120L, TimeUnit.SECONDS)
                    .c(120L, TimeUnit.SECONDS)
                    .c();
        }
        return client;
    }

    public static void cancelRequests(Object tag) {
        if (tag == null) return;
        // This uses client directly, so getClient must have run first. Calls in both lists are
        // cancelled when their request tag equals tag.
        synchronized (client.u().getClass()) {
            for (e call : client.u().e()) {
                if (tag.equals(call.a().e())) {
                    call.c();
                }
            }
            for (e call : client.u().f()) {
                if (tag.equals(call.a().e())) {
                    call.c();
                }
            }
        }
    }

    public static void postFileAsync(String url, String localPath, ProgressListener listener, f responseCallback) {
        // Returns at once; the outcome arrives only through responseCallback.
        getClient().a(buildFileRequest(url, localPath, listener))
                .a(responseCallback);
    }


    public static void postStringAsync(String url, String content, f responseCallback) {
        getClient().a(buildStringRequest(url, content))
                .a(responseCallback);
    }


    public static void postMultipartAsync(String url, HashMap<String, String> mapParams,
                                          List<String> images, f responseCallback) {
        getClient().a(buildMultipartRequest(url, mapParams, images))
                .a(responseCallback);
    }


    public static void postFormAsync(String url, HashMap<String, String> mapParams,
                                     f responseCallback) {
        getClient().a(buildFormRequest(url, mapParams))
                .a(responseCallback);
    }


    public static void postImagesAsync(String url, List<String> images,
                                       ProgressListener listener, f responseCallback) {
        getClient().a(buildImagesRequest(url, images, listener))
                .a(responseCallback);
    }


    public static void postImagesAsync(String url, List<String> images,
                                       f responseCallback) {
        getClient().a(buildImagesRequest(url, images))
                .a(responseCallback);
    }


    /**
     * destFileDir is opened as the file itself, not as a directory, and any existing file there is
     * overwritten.
     */
    private static void saveToFile(ac response, String destFileDir) {
        InputStream is = null;
        BufferedInputStream bis = null;
        // 10 * 1024 = 10240 bytes are copied per read.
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
        } finally {
            try {
                // This runs after the streams have already been closed in the try block.
                fos.flush();
                fos.close();
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void download(final Activity activity, final String url, final String desFileFoler, final DownloadListener listener) {
    }
}
