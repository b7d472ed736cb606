package com.evnorix.daihuobao.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.OSSConfigD;
import com.evnorix.daihuobao.ui.bean.OSSImgUrlD;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Uploads images to Aliyun OSS: asks the app's backend for an STS token (public/getOssToken,
 * answered as OSSConfigD), then puts each file under the token's dir with a unique name. The
 * answers come on the main thread; cancleRequest() drops every upload still running.
 */
public class OSSConfigUtils {

    private static final String TOKEN_URL = HttpIP.IP + "public/getOssToken";
    /** The token answer names no endpoint or bucket: the app's backend plays OSS at this endpoint. */
    private static final String ENDPOINT = HttpIP.IP + "oss";
    private static final String BUCKET = "daihuobao";
    private static final String UPLOAD_FAILED = "图片上传失败，请稍后重试";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Upload> UPLOADS = new ArrayList<>();

    /** Uploads one image; oss.getStrUrl() in the answer is its URL. */
    public static void asyncUpLoad(Context context, String path, final OnImgPutResultCallback callback) {
        AddImgs(context, Collections.singletonList(path), new OnImgListPutResultCallback() {
            @Override
            public void OnImgPutSuccess(List<PutObjectRequest> request, List<PutObjectResult> result, List<OSSImgUrlD> urlStrings) {
                callback.OnImgPutSuccess(request.get(0), result.get(0), urlStrings.get(0));
            }

            @Override
            public void OnImgPutFailed(List<PutObjectRequest> request, ClientException clientException, ServiceException serviceException, String message) {
                callback.OnImgPutFailed(request.isEmpty() ? null : request.get(0), clientException, serviceException, message);
            }
        });
    }

    /** Uploads the images with one token; the answer comes once, when all are up or one failed. */
    public static void AddImgs(Context context, List<String> paths, OnImgListPutResultCallback callback) {
        if (paths.isEmpty()) {
            callback.OnImgPutSuccess(new ArrayList<PutObjectRequest>(), new ArrayList<PutObjectResult>(), new ArrayList<OSSImgUrlD>());
            return;
        }
        final Upload upload = new Upload(context.getApplicationContext(), paths, callback);
        UPLOADS.add(upload);
        upload.tokenRequest = HttpIP.HttpRequest(TOKEN_URL, Consts.POST);
        CallServer.getRequestInstance().add(context, 0, upload.tokenRequest, new CustomHttpListener<OSSConfigD>(context, true, OSSConfigD.class) {
            @Override
            public void doWork(OSSConfigD config, String json) {
                upload.start(config);
            }

            @Override
            public void doError(String code, String msg) {
                upload.fail(new ClientException(msg), null, TextUtils.isEmpty(msg) ? "获取上传凭证失败" : msg);
            }
        }, true, false);
    }

    /** Stops every upload still running; their callbacks are not called. */
    public static void cancleRequest() {
        for (Upload upload : new ArrayList<>(UPLOADS)) {
            upload.cancel();
        }
    }

    private static OSSClient newClient(Context context, OSSConfigD config) {
        ClientConfiguration conf = new ClientConfiguration();
        // The SDK puts to an IP endpoint with this as its Host header, and has none without it.
        conf.setIpWithHeader(Uri.parse(ENDPOINT).getEncodedAuthority());
        OSSStsTokenCredentialProvider credentials = new OSSStsTokenCredentialProvider(
                config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());
        return new OSSClient(context, ENDPOINT, credentials, conf);
    }

    /** dir from the token (e.g. "avatar/"), then a unique name keeping the file's extension. */
    private static String objectKey(String dir, String path) {
        String name = UUID.randomUUID().toString().replace("-", "");
        String fileName = new File(path == null ? "" : path).getName();
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            name += fileName.substring(dot).toLowerCase();
        }
        String prefix = dir == null ? "" : dir.replaceAll("^/+", "");
        if (!prefix.isEmpty() && !prefix.endsWith("/")) {
            prefix += "/";
        }
        return prefix + name;
    }

    /** One AddImgs call: its token request, its tasks and the results gathered so far. */
    private static class Upload {
        private final Context context;
        private final List<String> paths;
        private final OnImgListPutResultCallback callback;
        private final PutObjectRequest[] requests;
        private final PutObjectResult[] results;
        private final OSSImgUrlD[] urls;
        private final List<OSSAsyncTask<PutObjectResult>> tasks = new ArrayList<>();
        private Request<String> tokenRequest;
        private int done;
        private boolean finished;

        Upload(Context context, List<String> paths, OnImgListPutResultCallback callback) {
            this.context = context;
            this.paths = new ArrayList<>(paths);
            this.callback = callback;
            requests = new PutObjectRequest[paths.size()];
            results = new PutObjectResult[paths.size()];
            urls = new OSSImgUrlD[paths.size()];
        }

        void start(OSSConfigD config) {
            if (finished) {
                return;
            }
            if (config == null || TextUtils.isEmpty(config.getAccessKeyId()) || TextUtils.isEmpty(config.getAccessKeySecret())) {
                fail(new ClientException(config == null ? "" : config.getErrorMessage()), null, "获取上传凭证失败");
                return;
            }
            OSSClient client = newClient(context, config);
            for (int i = 0; i < paths.size(); i++) {
                final int index = i;
                requests[i] = new PutObjectRequest(BUCKET, objectKey(config.getDir(), paths.get(i)), paths.get(i));
                tasks.add(client.asyncPutObject(requests[i], new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                succeed(index, result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                fail(clientException, serviceException, UPLOAD_FAILED);
                            }
                        });
                    }
                }));
            }
        }

        private void succeed(int index, PutObjectResult result) {
            if (finished) {
                return;
            }
            String key = requests[index].getObjectKey();
            results[index] = result;
            urls[index] = new OSSImgUrlD(ENDPOINT + "/" + key, paths.get(index), key);
            if (++done == paths.size()) {
                finished = true;
                UPLOADS.remove(this);
                callback.OnImgPutSuccess(Arrays.asList(requests), Arrays.asList(results), Arrays.asList(urls));
            }
        }

        private void fail(ClientException clientException, ServiceException serviceException, String message) {
            if (finished) {
                return;
            }
            cancel();
            List<PutObjectRequest> started = new ArrayList<>();
            for (PutObjectRequest request : requests) {
                if (request != null) {
                    started.add(request);
                }
            }
            callback.OnImgPutFailed(started, clientException, serviceException, message);
        }

        void cancel() {
            finished = true;
            UPLOADS.remove(this);
            if (tokenRequest != null) {
                tokenRequest.cancel();
            }
            for (OSSAsyncTask<PutObjectResult> task : tasks) {
                task.cancel();
            }
        }
    }
}
