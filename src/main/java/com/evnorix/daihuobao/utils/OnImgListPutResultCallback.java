package com.evnorix.daihuobao.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evnorix.daihuobao.ui.bean.OSSImgUrlD;

import java.util.List;

/**
 * The answer to OSSConfigUtils.AddImgs, on the main thread, once for the whole list.
 */
public interface OnImgListPutResultCallback {

    /** All images are uploaded; the three lists are in the order of the given paths. */
    void OnImgPutSuccess(List<PutObjectRequest> request, List<PutObjectResult> result, List<OSSImgUrlD> urlStrings);

    /** An upload (or getting the token) failed; the other uploads are cancelled. */
    void OnImgPutFailed(List<PutObjectRequest> request, ClientException clientException, ServiceException serviceException, String message);
}
