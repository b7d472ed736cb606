/*
 * Detail screen for one message, opened from MessageActivity for push type 0. initView stores the
 * "id" extra, and initData sends it to index/noticeDetail. The response's title, HTML content and
 * creation time then fill three text views. The "msgId" and "fromStatus" extras that
 * MessageActivity also adds are not read here.
 */
package com.evnorix.daihuobao.ui.activity.home;

import android.os.Bundle;
import android.text.Html;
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
import com.evnorix.daihuobao.ui.bean.MessageDetailsBean;

public class MessageDetailsActivity extends BaseActivity {
    /**
     * Only llBack and the three content views are used. The other header views are only looked up.
     */
    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;

    /**
     * Message id sent by httpNoticeDetail, so it must be assigned before initData issues the
     * request.
     */
    private String id;
    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = findViewById(R.id.ll_title);
        llBack = findViewById(R.id.ll_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);

        changeTitle("详情");
        id = getIntent().getStringExtra("id");

    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        // The request is sent once per screen creation, and nothing reloads the fields afterwards.
        httpNoticeDetail();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }
    private void httpNoticeDetail() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "index/noticeDetail", Consts.POST);
        mRequest.add("id", id);
        // The response callbacks fill the views, and doError is empty, so on failure the text
        // views keep their layout contents.
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<MessageDetailsBean>(mContext, true, MessageDetailsBean.class, true) {
                    @Override
                    public void doWork(MessageDetailsBean bean, String json) {
                        MessageDetailsBean.DataBean data = bean.getData();
                        tvName.setText(data.getTitle());
                        // Html.fromHtml turns the HTML markup in the content into styled text, so
                        // tags are rendered instead of shown literally.
                        tvContent.setText(Html.fromHtml(data.getContent()));
                        tvTime.setText(data.getCreate_time());
                    }

                    @Override
                    public void doError(String json, String err_msg) {
                    }
                }, true, true);
    }

}
