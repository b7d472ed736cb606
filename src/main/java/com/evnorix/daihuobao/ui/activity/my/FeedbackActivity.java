/*
 * Shows the feedback types fetched from public/feedbackType. A tapped type opens
 * FeedbackUplaodActivity with that type's typename in the bundle. initData wires up the list
 * before it fires the request, so the adapter already exists when the response arrives. mList is
 * the one list shared by the adapter, the response handler and the click handler, so a clicked
 * position maps straight onto the fetched data.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.adapter.FeedbackTypeAdapter;
import com.evnorix.daihuobao.ui.bean.FeedbackTypeBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RecyclerView rclView;

    private FeedbackTypeAdapter commonAdapter;
    /**
     * The adapter is given this list. It is cleared and refilled in place and never replaced, so
     * the adapter's reference stays valid.
     */
    private List<FeedbackTypeBean.DataBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        changeTitle("意见反馈");

    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        // The order matters: the success callback in httpFeedbackType calls setData and
        // notifyDataSetChanged on commonAdapter, which must already exist.
        initRclAdapter();
        httpFeedbackType();
    }

    /**
     * 初始化反馈类型列表
     */
    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new FeedbackTypeAdapter(mContext, R.layout.item_feedback_type, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, the full refresh after loading redraws the rows without change
        // animations.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The position indexes mList directly. This holds because the adapter displays
                // that same list.
                bundle.putString("typename", mList.get(position).getTypename());
                startBundleActivity(FeedbackUplaodActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;

        }
    }

    /**
     * 意见反馈类型
     */
    private void httpFeedbackType() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/feedbackType", Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<FeedbackTypeBean>(mContext, true, FeedbackTypeBean.class) {
                    @Override
                    public void doWork(FeedbackTypeBean bean, String message) {
                        // Clearing first means a repeated load replaces the rows instead of
                        // appending duplicates.
                        mList.clear();
                        List<FeedbackTypeBean.DataBean> data = bean.getData();
                        mList.addAll(data);
                        // The adapter already holds mList, so notifyDataSetChanged is what makes
                        // the new rows show.
                        commonAdapter.setData(mList);
                        commonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doError(String code, String message) {

                    }
                }

                , true, true);
    }
}
