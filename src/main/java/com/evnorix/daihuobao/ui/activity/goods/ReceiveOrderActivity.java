/*
 * Screen for placing an order for a goods item described by intent extras, with a shipping address
 * and a WeChat ID. initView binds the views into three maps keyed by resource id: goods, address
 * and certification. initData copies the extras into goodsDetailsBean, draws the goods card, and
 * starts two POST requests, one for the user's addresses and one for their certification. Their
 * callbacks fill the address and certification sections. The address can also be replaced with the
 * one returned from the address manager. The confirm button checks the address and WeChat ID,
 * saves the ID, submits the order and moves to the confirmation screen with the id the server
 * returns.
 */
package com.evnorix.daihuobao.ui.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.Form.Example.Ret.ProtagonistRegActivity;
import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.my.MyAddressManagerActivity;
import com.evnorix.daihuobao.ui.bean.AddressManagerBean;
import com.evnorix.daihuobao.ui.bean.CertifiedBean;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.GoodsDetailsBean;
import com.evnorix.daihuobao.ui.dialog.ConfirmDialog;
import com.evnorix.daihuobao.utils.GlideUtils;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货
 * */
public class ReceiveOrderActivity extends BaseActivity {
    private static final String TAG = "ReceiveOrderActivity";
    private TextView head_title;
    /**
     * Created eagerly and filled from intent extras in initData. Of its values, only the id is
     * sent with the order; the rest are used only by setDetails for display.
     */
    private GoodsDetailsBean.DataBean  goodsDetailsBean               = new GoodsDetailsBean.DataBean();
    /**
     * Null until the address request finds a default address or the address picker returns one.
     * httpSubOrder will not submit while it is null.
     */
    private AddressManagerBean.DataBean addressManagerBean;
    /**
     * Set by the certification callback. When the response has no data section it stays null, and
     * the five certification views keep their layout text.
     */
    private CertifiedBean.DataBean CertifiedBeanDataBean;
    /**
     * Each map stores views under their own resource id. Casts happen where the views are used, so
     * a view of a different type in the layout fails there with a ClassCastException.
     */
    private Map<Integer, View>         GoodsDetailsDox                = new HashMap<>();
    private Map<Integer, View>         AddressDetailsDox              = new HashMap<>();
    private Map<Integer, View>         CertifiedDetailsDox            = new HashMap<>();
    private LinearLayout               goods_details;
    private TextView                  btn_sure;
    private TextView                   Tips;
    private EditText                     wechat;
    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_receive_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Hides the soft keyboard as the screen is set up. A saved WeChat ID is filled in next.
        hideSoftKeyBoard();
        wechat = (EditText) findViewById(R.id.wechat);
        // The WeChat ID saved on the last submit under "MY_WACHAT" is pre-filled here. httpSubOrder
        // writes the same key.
        wechat.setText(SpUtils.getString(mContext, "MY_WACHAT", ""));
        head_title = (TextView) findViewById(R.id.tv_head_title);
        head_title.setGravity(Gravity.CENTER);
        head_title.setText("订单信息");
        Tips = (TextView) findViewById(R.id.tips);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        goods_details = (LinearLayout) findViewById(R.id.goods_details);
        // The goods views are stored now and read by setDetails from initData. That works because
        // initView fills the maps before setDetails reads them.
        GoodsDetailsDox.put(R.id.goods_icon, findViewById(R.id.goods_icon));
        GoodsDetailsDox.put(R.id.goods_title, findViewById(R.id.goods_title));
        GoodsDetailsDox.put(R.id.goods_price, findViewById(R.id.goods_price));
        GoodsDetailsDox.put(R.id.goods_employ_rate, findViewById(R.id.goods_employ_rate));
        GoodsDetailsDox.put(R.id.goods_type, findViewById(R.id.goods_type));

        AddressDetailsDox.put(R.id.contacts, findViewById(R.id.contacts));
        AddressDetailsDox.put(R.id.chock_address, findViewById(R.id.chock_address));
        AddressDetailsDox.put(R.id.contacts_address, findViewById(R.id.contacts_address));


        CertifiedDetailsDox.put(R.id.platform_id, findViewById(R.id.platform_id));
        CertifiedDetailsDox.put(R.id.platform_name, findViewById(R.id.platform_name));
        CertifiedDetailsDox.put(R.id.nick_name, findViewById(R.id.nick_name));
        CertifiedDetailsDox.put(R.id.user_tel, findViewById(R.id.user_tel));
        CertifiedDetailsDox.put(R.id.real_name, findViewById(R.id.real_name));
        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extras must be copied into goodsDetailsBean before setDetails reads them. Missing
        // int extras fall back to 0 and missing string extras give null. The price extra is read
        // under the key getMy_gd_price, which the sender must use exactly.
        goodsDetailsBean.setId(getIntent().getStringExtra("goods_id"));
        goodsDetailsBean.setDh_type(getIntent().getIntExtra("dh_type", 0));
        goodsDetailsBean.setRequire_num(getIntent().getIntExtra("require_num", 0));
        goodsDetailsBean.setMy_gd_price(getIntent().getStringExtra("getMy_gd_price"));
        goodsDetailsBean.setName(getIntent().getStringExtra("name"));
        goodsDetailsBean.setEmploy_rate(getIntent().getIntExtra("employ_rate", 0));
        goodsDetailsBean.setGoods_cover(getIntent().getStringExtra("goods_cover"));
        goodsDetailsBean.setMin_price(getIntent().getStringExtra("min_price"));
        goodsDetailsBean.setMax_price(getIntent().getStringExtra("max_price"));
        setDetails();
        // The two requests run independently, and each callback fills only its own section, so
        // either may finish first.
        httpUserAddress();
        httpUserCarousel();
        // The address-row and confirm listeners are attached here, while the back icon's listener
        // is attached in initView.
        AddressDetailsDox.get(R.id.chock_address).setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * Called only from the certification callback, after CertifiedBeanDataBean has been checked as
     * non-null. It copies the five certification values into their text views.
     */
    private void SetUserCarousel() {
        TextView platform_id = (TextView) CertifiedDetailsDox.get(R.id.platform_id);
        TextView platform_name = (TextView) CertifiedDetailsDox.get(R.id.platform_name);
        TextView nick_name = (TextView) CertifiedDetailsDox.get(R.id.nick_name);
        TextView user_tel = (TextView) CertifiedDetailsDox.get(R.id.user_tel);
        TextView real_name = (TextView) CertifiedDetailsDox.get(R.id.real_name);
        platform_id.setText(CertifiedBeanDataBean.getPlatform_id());
        platform_name.setText(CertifiedBeanDataBean.getPlatform_name());
        nick_name.setText(CertifiedBeanDataBean.getNick_name());
        user_tel.setText(CertifiedBeanDataBean.getUser_tel());
        real_name.setText(CertifiedBeanDataBean.getReal_name());
    }

    private void setDetails() {
        TextView goods_title = (TextView) GoodsDetailsDox.get(R.id.goods_title);
        goods_title.setText(goodsDetailsBean.getName());
        ImageView goods_icon = (ImageView) GoodsDetailsDox.get(R.id.goods_icon);
        GlideUtils.loadImageView(mContext, goodsDetailsBean.getGoods_cover(), goods_icon, R.mipmap.empty_goods);
        TextView goods_price = (TextView) GoodsDetailsDox.get(R.id.goods_price);
        // A maximum of exactly "0.00" means a single price is shown. For example, min "9.90" with
        // max "0.00" shows "¥9.90", and min "9.90" with max "19.90" shows "¥9.90~ 19.90".
        if (goodsDetailsBean.getMax_price().equals("0.00")) {
            goods_price.setText("¥" + goodsDetailsBean.getMin_price());
        } else {
            goods_price.setText("¥" + goodsDetailsBean.getMin_price() + "~ " + goodsDetailsBean.getMax_price());
        }
        TextView goods_employ_rate = (TextView) GoodsDetailsDox.get(R.id.goods_employ_rate);
        // employ_rate is an int percentage, so an extra of 15 is shown as the label followed by
        // "15%".
        goods_employ_rate.setText("佣金比例：" + goodsDetailsBean.getEmploy_rate() + "%");
    }

    private void httpUserAddress() {
        // mRequest is a shared field that each request method reassigns. Each method hands its
        // request to CallServer before the next method builds a new one, so the two calls in
        // initData do not mix parameters.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/userAddress", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddressManagerBean>(mContext
                , true, AddressManagerBean.class) {
            @Override
            public void doWork(AddressManagerBean bean, String info) {
                // Takes the first address whose is_default is 1 and stops. With an empty list or
                // no default address, addressManagerBean keeps its previous value and the address
                // views stay unchanged.
                List<AddressManagerBean.DataBean> addressManagerBeans = bean.getData();
                if (addressManagerBeans.size() > 0) {
                    for (AddressManagerBean.DataBean addressManagerBean : addressManagerBeans) {
                        if (addressManagerBean.getIs_default() == 1) {
                            ReceiveOrderActivity.this.addressManagerBean = addressManagerBean;
                            setAddressDetails();
                            break;
                        }
                    }
                }
            }

            @Override
            public void doError(String result, String info) {

            }
        }, true, false);
    }

    private void setAddressDetails() {
        TextView contacts_address = (TextView) AddressDetailsDox.get(R.id.contacts_address);
        if (AddressDetailsDox == null) {
            contacts_address.setText("请添加收货地址");
        }
        // The consignee and mobile are joined with no separator, so "Li" and "138" show as
        // "Li138". The address is set as a separate line of text.
        TextView contacts = (TextView) AddressDetailsDox.get(R.id.contacts);
        contacts.setText(addressManagerBean.getConsignee() + addressManagerBean.getMobile());
        contacts_address.setText(addressManagerBean.getAddress());
    }

    private void httpUserCarousel() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "new/v1.user/GetCertiFied", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CertifiedBean>(mContext, true,
                CertifiedBean.class) {
            @Override
            public void doWork(CertifiedBean bean, String info) {
                // A null data section means the user is not certified. A confirm dialog offers to
                // open the registration screen, and its sure button starts ProtagonistRegActivity.
                CertifiedBeanDataBean = bean.getData();
                if (CertifiedBeanDataBean == null) {

                    final ConfirmDialog dialog = new ConfirmDialog(ReceiveOrderActivity.this.mContext, R.style
                            .dialog, "你还没有通过主播认证,是否前去认证");
                    dialog.show();
                    dialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                        @Override
                        public void sureClick() {
                            startActivity(ProtagonistRegActivity.class);
                        }
                    });

                } else {
                    SetUserCarousel();
                }
            }

            @Override
            public void doError(String result, String info) {

            }
        }, true, false);
    }

    /**
     * Static helper: makes the field focusable in both touch and non-touch modes, gives it focus,
     * and sets the window's soft input mode to always visible so the keyboard is shown.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled. Request code 1 matches the address-picker launch in
        // onClick, and that result carries the chosen address as a serializable extra named
        // addressManagerBean, which replaces the current one.
        if (resultCode == 200) {
            switch (requestCode) {
                case 1:
                    addressManagerBean = (AddressManagerBean.DataBean) data.getSerializableExtra("addressManagerBean");
                    setAddressDetails();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_sure:
                httpSubOrder();
                break;
            case R.id.chock_address:
                // Opens the address manager with type 1 and request code 1. This is the path by
                // which onActivityResult replaces the address.
                intent = new Intent(mContext, MyAddressManagerActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            // Both back ids close the screen without submitting anything.
            case R.id.ic_back:
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void httpSubOrder() {
        // The checks run in order: address first, then WeChat ID. The first one that fails shows a
        // toast and returns before any request is built.
        if (addressManagerBean == null) {
            ToastUtil.showToast(mContext, "请选择收货地址");
            return;
        }
        if (wechat.getText()==null||wechat.getText().toString().equals("")){
            ToastUtil.showToast(mContext,"请输入你的微信号");
          return;
        }


        String wechatId = wechat.getText().toString();
        // Saved before the request is sent, so the ID is pre-filled next time even if the order
        // call fails.
        SpUtils.putData(mContext,"MY_WACHAT",wechatId);
        // The order carries the user id, the goods id from the extras, every address field of the
        // chosen address and the WeChat ID.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "order/subOrder_1", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("goods_id", goodsDetailsBean.getId());
        mRequest.add("consignee", addressManagerBean.getConsignee());
        mRequest.add("mobile", addressManagerBean.getMobile());
        mRequest.add("prov", addressManagerBean.getProv());
        mRequest.add("city", addressManagerBean.getCity());
        mRequest.add("area", addressManagerBean.getArea());
        mRequest.add("address", addressManagerBean.getAddress());

        mRequest.add("wechat",wechatId);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext,
                true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String info) {
                // The response data string is passed on as id to the confirmation screen. finish()
                // then closes this screen, so it is not left behind the confirmation one.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getData());
                startBundleActivity(ReceiveOrderConfirmActivity.class, bundle);
                finish();
            }

            @Override
            public void doError(String result, String info) {

            }
        }, true, true);
    }
}
