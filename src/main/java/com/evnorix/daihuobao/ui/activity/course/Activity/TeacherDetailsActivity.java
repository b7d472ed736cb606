/*
 * Shows one teacher's purchase page and turns its buy button into an order. initView reads the
 * teacher id from the "thearch_id" extra and wires the clicks. initData then posts that id with
 * the stored user id to the details endpoint and fills the image, texts and prices from the reply,
 * closing the screen with a toast if the request fails. The buy button posts an order for the same
 * id with a fixed quantity and buy type, and a successful reply opens the order confirmation
 * screen carrying the returned order data.
 */
package com.evnorix.daihuobao.ui.activity.course.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.course.Bean.TeacherBean;
import com.evnorix.daihuobao.ui.activity.order.activity_order_define;
import com.evnorix.daihuobao.ui.bean.NewOrderBean;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

/**
 * 名师一对一购买页面
 */

public class TeacherDetailsActivity extends BaseActivity {
    private ImageView thearct_top_icon,ic_back;
    private TextView thearct_name,teacher_description,teacher_aq,teacher_price,BuyingView,tv_market_price;
    private int Teacher_id; //老师的id
    /**
     * Sent unchanged with every order, one unit with buy type 5; nothing on this screen changes
     * either value.
     */
    private int num = 1;//购买数量
    private int BuyType = 5;//购买类型
    @Override
    public int getLayoutId() {
        return R.layout.activity_course_teacher_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        changeTitle("名师一对一");
        // A missing extra gives 0, which is still sent as goods_id to both endpoints.
        Teacher_id = getIntent().getIntExtra("thearch_id",0);
        thearct_top_icon = (ImageView)findViewById(R.id.thearct_top_icon);
        thearct_name = (TextView) findViewById(R.id.thearct_name);
        teacher_description = (TextView)findViewById(R.id.teacher_description);
        teacher_aq = (TextView) findViewById(R.id.teacher_aq);
        teacher_price = (TextView)findViewById(R.id.thearch_price);
        BuyingView = (TextView) findViewById(R.id.buy_ing);
        tv_market_price =(TextView)findViewById(R.id.tv_market_price);
        ic_back = (ImageView)findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        BuyingView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        httpTeacherDetails();
    }

    //获取讲师详情
    private void httpTeacherDetails() {
        // mRequest is reassigned here and again in CreateOrder, each call building a fresh request
        // before handing it to CallServer.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Course.teacher/details", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext,"userId",""));
        mRequest.add("goods_id",String.valueOf(Teacher_id));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TeacherBean>(mContext,true, TeacherBean.class) {
            @Override
            public void doWork(TeacherBean response, String msg) {
                // Fields come from data.info of the reply; the price gets the yuan sign in front,
                // e.g. 199 is shown as ￥199, while the market price is shown as returned.
                TeacherBean.Ilem data = response.getData().getInfo();
                GlideUtils.loadImageView(mContext,data.getTop_icon(),thearct_top_icon,
                        R.mipmap.empty_goods );
                thearct_name.setText(data.getName());
                teacher_description.setText(data.getDescription());
                teacher_aq.setText(data.getAq());
                teacher_price.setText("￥"+data.getPrice());
                // setFlags replaces the paint's flags, so the market price keeps only
                // strike-through and anti-aliasing and is drawn as a crossed-out original price.
                tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_market_price.setText(data.getMarket_price());
            }
            @Override
            public void doError(String error, String msg) {
                ToastUtil.showToast(mContext,msg);
                // A failed lookup closes the page, so no buy button stays on screen for a teacher
                // whose details never loaded.
                finish();
            }
        }, true, false);
    }
    /**
     * 实体返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ){
            finish();
        }
        // Returns false for every key, so the event is never reported as handled; only back
        // finishes the screen.
        return false;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.ic_back:
                // Routes the on-screen back icon through the same path as the hardware key; the
                // null event is never read there.
                onKeyDown(KeyEvent.KEYCODE_BACK ,null);
                break;
            case R.id.buy_ing:
                CreateOrder();
                break;
        }
    }



    //生成订单
    private void CreateOrder() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.Payment.Order/Create", Consts.POST);
        // The stored user id is sent only when IS_LOGIN is stored as 1, otherwise uid goes out
        // empty, unlike the details request, which sends the stored id regardless.
        mRequest.add("uid", (int)SpUtils.getData(mContext, "IS_LOGIN",0)==1?SpUtils.getString(mContext,"userId",""):"");
        mRequest.add("goods_id",Teacher_id);
        mRequest.add("num",num);
        mRequest.add("buy_type",BuyType);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<NewOrderBean>(mContext, true, NewOrderBean.class, false) {
            @Override
            public void doWork(NewOrderBean response, String msg) {
                Intent intent = new Intent(mContext, activity_order_define.class);
                // The whole data object of the reply goes to the confirmation screen under
                // "OrderInfo"; nothing from it is kept here.
                intent.putExtra("OrderInfo",response.getData());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void doError(String error, String msg) {
                // Like the detail request, order failures show the server message to the user.
                ToastUtil.showToast(mContext,msg);
            }
        }, true, true);
    }
}
