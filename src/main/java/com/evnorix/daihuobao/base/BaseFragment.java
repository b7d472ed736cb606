/*
 * Gives each tab the set-up order of onCreateView: context, fragment manager, layout, EventBus
 * registration, then initView and initData; onDestroyView unregisters, so registration follows the
 * view and not the fragment. MainEven and a fragment manager are handed in from outside before
 * use.
 */
package com.evnorix.daihuobao.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tab of the main screen: inflates its layout, then initView and initData; gets EventBus messages
 * through onEventBusCome, and asks the main screen to switch tabs through MainEven.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Taken from getActivity in onCreateView, so it is null before the view is first made.
     */
    protected Activity mContext;
    protected Request<String> mRequest;
    protected FragmentManager fragmentManager;
    /**
     * Stays null until AddEven is called.
     */
    protected MainActivity.FragmentEven MainEven;
    /** Whether the tab's last load succeeded. */
    protected boolean Successfully_loaded;

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initData();

    public void AddEven(MainActivity.FragmentEven even) {
        MainEven = even;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // A manager handed in through setFragmentManager wins; otherwise the child manager is used
        // and kept for later views.
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        EventBusUtil.register(this);
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // A tab whose view is destroyed while the fragment lives gets no events until its view is
        // made again.
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> cls) {
        // Uses mContext, so it needs onCreateView to have run.
        startActivity(new Intent(mContext, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initLayoutRefresh(SmartRefreshLayout refreshLayout) {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }
}
