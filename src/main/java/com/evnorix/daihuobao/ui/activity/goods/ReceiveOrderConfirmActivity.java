/*
 * Confirmation screen opened with an order id in the "id" extra, offering two ways to leave it.
 * initView reads the id and sets the title, and initData wires the back button and both submit
 * buttons to onClick. The first submit button opens MyOrderDetailsActivity for that id. The second
 * posts an event and unwinds the activity stack toward MainActivity. Both paths close this screen.
 */
package com.evnorix.daihuobao.ui.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.ActivityStack;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.activity.main.MainActivity;
import com.evnorix.daihuobao.ui.activity.my.MyOrderDetailsActivity;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.utils.EventBusUtil;

public class ReceiveOrderConfirmActivity extends BaseActivity {

    /**
     * Header views are looked up in initView, but only llBack gets a listener and only the title
     * text is changed.
     */
    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvSubmit1;
    private TextView tvSubmit2;


    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = findViewById(R.id.ll_title);
        llBack = findViewById(R.id.ll_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvSubmit1 = findViewById(R.id.tv_submit1);
        tvSubmit2 = findViewById(R.id.tv_submit2);

        changeTitle("带货信息确认");

        // getStringExtra returns null when the extra is absent, and that null is later forwarded
        // as "id" to the details screen.
        id = getIntent().getStringExtra("id");
    }

    /**
     * Order id read in initView and used only by the tv_submit1 branch of onClick.
     */
    private String id;

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvSubmit1.setOnClickListener(this);
        tvSubmit2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit1:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                startBundleActivity(MyOrderDetailsActivity.class, bundle);
                // Finishing after the start means going back from the details screen does not
                // return here.
                finish();
                break;
            case R.id.tv_submit2:
                // Posts an Event carrying code 10 through EventBusUtil before any activities are
                // closed, so receivers still alive can react to it.
                EventBusUtil.sendEvent(new Event<>(10));
                // Every activity except MainActivity is passed to popAllActivityExceptOne, and
                // finish() below also ends this one explicitly.
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_receive_order_confirm;
    }
}
