/*
 * Shows a confirmation screen for an order passed in through the launching Intent and lets the
 * user pay for it with WeChat or Alipay. initView reads the "OrderInfo" extra and binds the views,
 * and initData copies the order's fields into those views and into order_sn, total_num and
 * total_amount. Tapping the buy button opens the payment-choice panel, and a payment button calls
 * StartPayment, which asks the server for payment parameters and passes them to the chosen SDK.
 * When payment returns, either the Alipay handler or onResume (for WeChat, through is_paying)
 * opens a confirm dialog whose confirm button calls checkorder to ask the server for the order's
 * status. order_sn is set in initData and sent with both server requests.
 */
package com.evnorix.daihuobao.ui.activity.order;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.alipay.PayResult;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.NewOrderBean;
import com.evnorix.daihuobao.ui.bean.PaymentBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.ScreenUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class activity_order_define extends BaseActivity {


    /***支付宝支付信息回调值***/
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    /***数据对象***/
    private NewOrderBean.DataBean DataBean;

    /***商品对象***/
    private NewOrderBean.Order OrderInfo;

    List<NewOrderBean.Order_goods_list> getOrder_goods_list;

    /***商品图片***/
    private ImageView iv_image;

    /***商品名称***/
    private TextView tv_goods_name;

    /***佣金***/
    private TextView tv_goods_yongjin;

    /***现价***/
    private TextView tv_goods_price;

    /***原价***/
    private TextView tv_market_price;

    /***共计数量***/
    private TextView TotalNumView;

    /***详细订单号1***/
    private TextView OrderSn1View;

    /***详细订单号2***/
    private TextView OrderSn2View;

    /***订单商品总价***/
    private TextView order_goods_price;

    /***运费***/
    private TextView order_shipping_price;

    /***结算商品数***/
    private TextView OrderNumView;

    /***商品总价***/
    private TextView order_total_amount;

    /***采购说明***/
    private TextView order_purchase_notes;

    /***实付款***/
    private TextView TotalAmountView;

    /***实付款***/
    private TextView OrderDefineTotalAmountView;

    /***返现 优惠金额***/
    private TextView order_discount;

    /***订单标题***/
    private TextView OrderTitleView;

    /***用户昵称***/
    private TextView UserNickNameView;

    /***商品总原价***/
    private TextView OrderTotalMarketPriceView;

    /***管理员备注/留言***/
    private TextView AdminNoteView;

    /**
     * Tapping this view saves a screenshot through ScreenUtils; see the screenshot case in
     * onClick.
     */
    private TextView ScreenShotView;

    /***去购买并支付***/
    private TextView buy_ing;

    /***去购买并支付弹窗***/
    private RelativeLayout start_buy_box;

    /***支付后提示弹窗-1***/
    private FrameLayout ChockPayingBox1View;

    /***支付后提示弹窗-2***/
    private FrameLayout ChockPayingBox2View;

    /**
     * These are the payment-method buttons inside the payment panel. The WeChat button also sets
     * is_paying, while the Alipay result comes back through AlipayHandler instead.
     */
    private ImageView WeixinPlayView;
    private ImageView AlipayPlayView;

    /***支付状态图片***/
    private  ImageView PayingStartImgView;

    /***支付状态提示文字***/
    private  TextView PayingStartMsgView;

    /***状态说明***/
    private TextView tv_details_statues_tip;

    /***状态***/
    private TextView tv_details_statues;
    /**
     * Starts at 1 and is replaced by the order's own count in initData.
     */
    private int total_num = 1;
    /**
     * Order number from the order data, sent as "order_sn" with both the payment request and the
     * status check.
     */
    private String order_sn;



    /**
     * String form of the order's total, built in initData by appending it to an empty string.
     */
    private String total_amount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_define;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getSerializableExtra returns null when the "OrderInfo" extra is absent, so the next line
        // needs the caller to supply it or it throws NullPointerException.
        DataBean = (NewOrderBean.DataBean) getIntent().getSerializableExtra("OrderInfo");
        getOrder_goods_list = DataBean.getOrder_goods_list();
        // The order record that initData reads every displayed field from.
        OrderInfo = DataBean.getInfo();



        iv_image =  findViewById(R.id.iv_image);
        tv_goods_name =  findViewById(R.id.tv_goods_name);
        tv_goods_price =  findViewById(R.id.tv_goods_price);
        tv_market_price =  findViewById(R.id.tv_market_price);
        TotalNumView =  findViewById(R.id.TotalNumView);
        OrderSn1View =  findViewById(R.id.order_sn_1);
        OrderSn2View =  findViewById(R.id.order_sn_2);
        order_goods_price =  findViewById(R.id.order_goods_price);
        order_shipping_price =  findViewById(R.id.order_shipping_price);
        OrderNumView =  findViewById(R.id.OrderNumView);
        order_total_amount =  findViewById(R.id.order_total_amount);
        order_purchase_notes =  findViewById(R.id.order_purchase_notes);
        TotalAmountView =  findViewById(R.id.total_amount);
        buy_ing =  findViewById(R.id.buy_ing);
        ChockPayingBox1View =  findViewById(R.id.chock_paying_box_1);
        ChockPayingBox2View =  findViewById(R.id.chock_paying_box_2);
        PayingStartImgView =  findViewById(R.id.paying_start_img);
        PayingStartMsgView =  findViewById(R.id.paying_start_msg);
        AdminNoteView =  findViewById(R.id.admin_note);
        ScreenShotView =  findViewById(R.id.screenshot);
        OrderDefineTotalAmountView =  findViewById(R.id.order_define_total_amount);
        /***佣金***/
       findViewById(R.id.tv_goods_yongjin).setVisibility(View.GONE);
        /***隐藏购买数量***/
       findViewById(R.id.order_goods_num_box).setVisibility(View.INVISIBLE);
        // Both payment buttons sit inside the payment panel, which only becomes visible after the
        // buy button is tapped.
        WeixinPlayView = findViewById(R.id.weixin_play);
        AlipayPlayView = findViewById(R.id.alipay_play);
        start_buy_box = findViewById(R.id.start_buy_box);
        order_discount =findViewById(R.id.order_discount);
        OrderTitleView = findViewById(R.id.order_title);
        UserNickNameView = findViewById(R.id.user_nick_name);

        // Every listener is this activity, so all these taps are routed to onClick by view id.
        ScreenShotView.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ic_back).setOnClickListener(this);
        findViewById(R.id.out_back).setOnClickListener(this);
        buy_ing.setOnClickListener(this);
        WeixinPlayView.setOnClickListener(this);
        AlipayPlayView.setOnClickListener(this);


    }

    @Override
    public void initData() {
        changeTitle("确认订单");


        /******订单产品信息填充*****/
        GlideUtils.loadImageView(mContext,OrderInfo.getCover(), iv_image,R.mipmap.empty_goods);
        // The title goes into both the header title view and the goods-name view.
        OrderTitleView.setText(OrderInfo.getTitle());
        tv_goods_name.setText(OrderInfo.getTitle());
        tv_goods_price.setText("￥"+OrderInfo.getTotal_amount());
        tv_market_price.setText("￥"+OrderInfo.getMarket_price());
        UserNickNameView.setText(OrderInfo.getNick_name());
        // setFlags replaces the whole flag set, so the underline set here is dropped by the third
        // call, which leaves only strike-through plus anti-aliasing on the original price.
        tv_market_price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_market_price.getPaint().setAntiAlias(true);//抗锯齿
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线+抗锯齿

        /*****管理员备注/留言*******/
        AdminNoteView.setText(OrderInfo.getAdmin_note());

        /******商品次数和居件数量*******/
        TotalNumView.setText("共计"+OrderInfo.getTotal_num()+"件");
        // The same count text goes into both the goods summary and the settlement summary.
        OrderNumView.setText("共计"+OrderInfo.getTotal_num()+"件");

        /****订单号****/
        order_sn = OrderInfo.getOrder_sn();
        // Both order-number views always show the same value.
        OrderSn1View.setText(order_sn);
        OrderSn2View.setText(order_sn);

        /****商品订单价格****/
        order_goods_price.setText("￥"+OrderInfo.getGoods_price());
        order_shipping_price.setText("￥"+OrderInfo.getShipping_price());
        order_total_amount.setText("￥"+OrderInfo.getTotal_amount());

        /*****采购说明******/
        if(OrderInfo.getAdmin_note().length()>0){
            // Only a non-empty admin note replaces the text of the purchase-notes view; an empty
            // note leaves whatever the layout already holds.
            order_purchase_notes.setText(OrderInfo.getAdmin_note());
        }
        /******实付款*****/
        TotalAmountView.setText("￥"+OrderInfo.getTotal_amount());

        /*****返现***/
        order_discount.setText("￥"+OrderInfo.getDiscount());

        /*****商品数量******/
        TotalNumView.setText("共计"+OrderInfo.getTotal_num()+"件");
        // Keeps the count in a field as well as showing it.
        total_num = OrderInfo.getTotal_num();

        /*****支付金费********/
        total_amount = OrderInfo.getTotal_amount()+"";
        OrderDefineTotalAmountView.setText("￥"+OrderInfo.getTotal_amount());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids not listed fall to default and do nothing.
        switch (v.getId()){
            case R.id.ll_back:
            case R.id.ic_back:
                // While the payment panel is open, back closes it and brings back the buy box
                // instead of leaving the screen; only a second back finishes the activity.
                if(ChockPayingBox1View.getVisibility()==View.VISIBLE){
                    ChockPayingBox1View.setVisibility(View.GONE);
                    start_buy_box.setVisibility(View.VISIBLE);
                }else {
                    finish();
                }
                break;
            // This exit button always finishes, whatever panel is showing.
            case R.id.out_back:
                finish();
                break;
            /*****去支付*****/
            case R.id.buy_ing:
                // Swaps the buy box for the payment-choice panel; back reverses this swap.
                ChockPayingBox1View.setVisibility(View.VISIBLE);
                start_buy_box.setVisibility(View.GONE);
                break;
            /*****微信支付*******/
            case R.id.weixin_play:
                // Set before the request so that, when the user comes back from the WeChat app,
                // onResume sees the flag and asks whether payment succeeded.
                is_paying = true;
                StartPayment("weixin");
                break;
            /*****支付宝支付*******/
            case R.id.alipay_play:
                // No is_paying here, because the Alipay SDK result is posted to AlipayHandler
                // rather than caught in onResume.
                StartPayment("alipay");
                break;
            /*****截屏保存*****/
            case R.id.screenshot:
                // The success toast appears as soon as screenshot returns true; the storage
                // permission request is asynchronous and its answer is not waited for here.
                if(!ScreenUtils.screenshot(mContext)){
                    Toast.makeText(mContext,"截屏失败!", Toast.LENGTH_SHORT).show();
                }else{
                    String[] mPermissionList = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    //判断是否同意授权
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(mContext, mPermissionList, 1);

                    Toast.makeText(mContext,"截屏成功!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:break;
        }
    }


    /***支付宝回调***/
   private Handler AlipayHandler = new Handler() {
        // Whatever the Alipay outcome, this opens the confirm dialog, and the server check in
        // checkorder decides success. The Handler is created with the activity on the main thread,
        // so messages posted from the pay thread are handled on the UI thread, where the dialog
        // can be shown.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /******检查支付状态*********/
            WinConfirmDialog();
        }
    };


    /**
     * Set by the WeChat button and cleared in onResume or on a confirmed payment, so the dialog
     * opens once per WeChat attempt.
     */
    private boolean is_paying = false;

    /***查询支付状态***/
    private void checkorder() {
        // Asks the server for the current order status; called only from the confirm dialog's
        // confirm button.
        mRequest = HttpIP.HttpRequest(HttpIP.IP+"new/v1.Payment.order/check", Consts.POST);
        // The user id is sent only when the stored IS_LOGIN value is 1; for example, with IS_LOGIN
        // 0 the uid field is an empty string.
        mRequest.add("uid",(int) SpUtils.getData(mContext, "IS_LOGIN",0)==1?SpUtils.getString(mContext, "userId", ""):"");
        mRequest.add("order_sn",order_sn);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<NewOrderBean>(mContext, true, NewOrderBean.class,false) {
            @Override
            public void doWork(NewOrderBean data, String code) {
                NewOrderBean.DataBean OrderInfo = data.getData();
                /*****支付完成*******/
                if(OrderInfo.getInfo().getPay_status_code()==1){
                    // Status code 1 means paid: the flag is cleared, the title changes, and the
                    // payment panel gives way to the success panel.
                    is_paying = false;
                    PayingStartImgView.setImageDrawable(getResources().getDrawable(R.mipmap.pay_ed_success));
                    PayingStartMsgView.setText("支付成功");
                    changeTitle("支付成功");
                    // Both panels are looked up again before their visibility is switched.
                    ChockPayingBox1View = findViewById(R.id.chock_paying_box_1);
                    ChockPayingBox2View = findViewById(R.id.chock_paying_box_2);
                    ChockPayingBox1View.setVisibility(View.GONE);
                    ChockPayingBox2View.setVisibility(View.VISIBLE);

                }else {
                    // Any status other than 1 shows the failed image and asks the user to make
                    // sure they paid, leaving the payment panel open so they can try again.
                    PayingStartImgView.setImageDrawable(getResources().getDrawable(R.mipmap.payfailed));
                    PayingStartMsgView.setText("请确定是否支付");
                    ToastUtil.showToast(mContext,"请确定是否支付");
                }

            }

            @Override
            public void doError(String code, String msg) {

                // A failed request also shows the failed image, with the server's message in a
                // toast.
                PayingStartImgView.setImageDrawable(getResources().getDrawable(R.mipmap.payfailed));
                PayingStartMsgView.setText("支付失败");
                ToastUtil.showToast(mContext,msg);
            }
        },true,true);
    }

    /***发起订单支付***/
    private void StartPayment(String pay_code) {
        // Requests payment parameters for this order; the reply is handed to the SDK chosen by
        // pay_code.
        mRequest = HttpIP.HttpRequest(HttpIP.IP+"new/v1.Payment.order/paymenting", Consts.POST);
        mRequest.add("uid",(int) SpUtils.getData(mContext, "IS_LOGIN",0)==1?SpUtils.getString(mContext, "userId", ""):"");
        // pay_code is either "weixin" or "alipay" and also selects the branch in doWork; any other
        // value gets no branch, so nothing happens after the reply.
        mRequest.add("pay_code",pay_code);
        mRequest.add("order_sn",order_sn);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PaymentBean>(mContext, true, PaymentBean.class,false) {
            @Override
            public void doWork(PaymentBean data, String code) {
                // One payment object carries the fields for both SDKs; each branch reads only its
                // own.
                PaymentBean.Ilem payment = data.getData().getPayment();
                /******调用支付*****/
                    switch (pay_code){
                        case "weixin":/*****微信支付******/
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
//将该app注册到微信
                            api.registerApp("YOUR_WECHAT_APP_ID");

                            // The prepay fields come straight from the server reply and are copied
                            // into the WeChat request.
                            PayReq request = new PayReq();
                            request.appId = payment.getAppid();
                            request.prepayId = payment.getPrepayid();
                            request.partnerId = payment.getMch_id();
                            request.nonceStr = payment.getNoncestr();
                            request.timeStamp = payment.getTimestamp();
                            request.packageValue = payment.getPackagesrc();
                            request.sign = "md5";
                            // This switches to the WeChat app; control comes back through
                            // onResume, where is_paying triggers the confirm dialog.
                            api.sendReq(request);
                            break;
                        case "alipay":/*******支付宝支付*******/
                            // The server's sign field is passed to the Alipay SDK as the whole
                            // order string.
                            final String orderInfo = payment.getSign();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the user finishes in the Alipay screen,
                                    // so it runs on this new thread; on the main thread it would
                                    // freeze the UI.
                                    PayTask alipay = new PayTask(activity_order_define.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    // The handler does not check what; every message it gets opens
                                    // the confirm dialog.
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    AlipayHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;

                }
            }

            @Override
            public void doError(String code, String msg) {
                ToastUtil.showToast(mContext,msg);
            }
        },true,true);
    }

    /***订单支付后单面的轻快回调***/
    @Override
    public void onResume() {
        // Runs each time the screen returns to the front, including after the WeChat app closes.
        super.onResume();
        if(is_paying){
            is_paying = false;
            // The flag is cleared before the dialog is shown, so a later resume without a new
            // WeChat payment does not open it again.
            WinConfirmDialog();
        }

    }

    private void WinConfirmDialog() {
        // Each call builds a new dialog asking whether the payment succeeded.
        ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.dialog, "是否支付成功？");
        dialog.show();
        dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
            @Override
            public void sureClick() {
                // Confirming triggers the server check, and since the dialog can be reopened, the
                // check can run more than once for the same order.
                checkorder();
            }
        });
        dialog.setListener2(new ConfirmDialog.DialogViewCancleListener() {
            @Override
            public void cancleClick() {
                // Cancelling closes the whole screen rather than only the dialog.
                finish();
            }
        });
    }
}
