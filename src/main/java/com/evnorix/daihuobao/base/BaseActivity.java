/*
 * Gives each screen one set-up order: register in ActivityStack and with EventBus, set the layout,
 * wire the optional back view, then initView and initData; onDestroy hides the progress dialog and
 * undoes both registrations in reverse order. Shared helpers cover titles, the keyboard, starting
 * screens and refresh lists.
 */
package com.evnorix.daihuobao.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every screen: sets its layout, then initView and initData; gets EventBus messages through
 * onEventBusCome, and is kept in the ActivityStack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, so it is null during construction.
     */
    protected Activity mContext;
    protected Request<String> mRequest;
    /**
     * Created by the first showCustomProgress and reused after, so a screen has at most one.
     */
    private ProgressDialog customProgress;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getScreenManager().pushActivity(this);
        // Registered before the layout and initView, so subscriptions are live while subclasses
        // set up.
        EventBusUtil.register(this);
        setContentView(getLayoutId());
        // The title bar's back (ll_back) goes to the screen's onClick, where the screens close.
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        // initView runs first, so initData can use the views it found.
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, since a dialog still showing when its activity is
        // destroyed leaks that window.
        hideCustomProgress();
        EventBusUtil.unregister(this);
        ActivityStack.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * Empty default, called on the main thread; subclasses override it to handle posted Event
     * objects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
    }

    /**
     * Empty here, so the back view does nothing unless a subclass handles its click.
     */
    @Override
    public void onClick(View v) {
    }

    /** Sets the text of the title bar (tv_head_title). */
    public void changeTitle(String title) {
        TextView tvHeadTitle = findViewById(R.id.tv_head_title);
        if (tvHeadTitle != null) {
            tvHeadTitle.setText(title);
        }
    }

    /** Puts the hint of the screen's search box (keyword), where it has one. */
    public void InitScreen(String hint) {
        TextView keyword = findViewById(R.id.keyword);
        if (keyword != null) {
            keyword.setHint(hint);
        }
    }

    public void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // The bundle's entries go into the intent's extras, which the started screen reads through
        // getIntent.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** A pull-to-refresh list: pulling down refreshes, pulling up loads more. */
    public void initLayoutRefresh(SmartRefreshLayout refreshLayout) {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }

    public void showCustomProgress(String message) {
        // Touching outside does not close it, but the back key can, as setCancelable keeps its
        // default.
        if (customProgress == null) {
            customProgress = new ProgressDialog(this);
            customProgress.setCanceledOnTouchOutside(false);
        }
        customProgress.setMessage(message);
        customProgress.show();
    }

    public void hideCustomProgress() {
        // Does nothing when the dialog was never created or is hidden, so onDestroy can call it
        // every time.
        if (customProgress != null && customProgress.isShowing()) {
            customProgress.dismiss();
        }
    }
}
