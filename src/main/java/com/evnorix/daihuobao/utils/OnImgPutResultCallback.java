package com.evnorix.daihuobao.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evnorix.daihuobao.ui.bean.OSSImgUrlD;

/**
 * The answer to OSSConfigUtils.asyncUpLoad, on the main thread.
 */
public interface OnImgPutResultCallback {

    /** oss.getStrUrl() is the uploaded image's URL. */
    void OnImgPutSuccess(PutObjectRequest request, PutObjectResult result, OSSImgUrlD oss);

    /**
     * request is null when no upload was started (no token); message can be shown to the user.
     */
    void OnImgPutFailed(PutObjectRequest request, ClientException clientException, ServiceException serviceException, String message);
}
