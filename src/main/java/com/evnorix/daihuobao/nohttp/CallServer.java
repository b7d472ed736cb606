/*
 * Sends every request through one shared NoHttp queue; add optionally builds a WaitDialog, then
 * queues the request with a listener that shows the dialog on start, dismisses it on finish and
 * forwards each callback to the caller's listener.
 */
package com.evnorix.daihuobao.nohttp;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Sends the app's requests through one queue, showing the WaitDialog while a loading request runs.
 */
public class CallServer {

    private static CallServer callServer;
    private final RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public static synchronized CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * @param canCancel whether the user may cancel the request by dismissing its dialog
     * @param isLoading whether the WaitDialog shows while it runs
     */
    public void add(Context context, int what, Request<String> request, OnResponseListener<String> listener,
                    boolean canCancel, boolean isLoading) {
        // A dialog needs an activity window, so one is built only for a loading request whose
        // context is a running Activity; otherwise the request runs without one.
        WaitDialog dialog = isLoading && context instanceof Activity && !((Activity) context).isFinishing()
                ? new WaitDialog(context) : null;
        if (dialog != null) {
            dialog.setCancelable(canCancel);
            // Cancelling the dialog, e.g. with back when canCancel is true, cancels the request
            // too.
            dialog.setOnCancelListener(d -> request.cancel());
        }
        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Checked again, as the activity may start finishing while the request waits in
                // the queue; the cast holds because a dialog exists only for an Activity.
                if (dialog != null && !((Activity) context).isFinishing()) {
                    dialog.show();
                }
                listener.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                listener.onFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                listener.onFinish(what);
            }
        });
    }
}
