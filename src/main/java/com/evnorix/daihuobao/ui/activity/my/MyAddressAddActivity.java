/*
 * Adds or edits a delivery address, depending on the "type" extra: 0 adds, and any other value
 * edits the AddressManagerBean.DataBean passed as "addressManagerBean", pre-filling the form from
 * it. Province, city and district come either from that bean or from the map picker (request code
 * 1). They are kept in separate fields while the label shows them joined. The contact picker
 * (request code 2) fills in name and phone. The title-bar save button validates four inputs, posts
 * to the add or edit endpoint, sends EventBus events and closes the screen.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.activity.map.MapAddressSelectActivity;
import com.evnorix.daihuobao.ui.bean.AddressManagerBean;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.MapAddresssBean;
import com.evnorix.daihuobao.ui.bean.TongxunluBean;
import com.evnorix.daihuobao.utils.EventBusUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * 添加 编辑收货地址
 */
public class MyAddressAddActivity extends BaseActivity {
    /**
     * Any value other than 0 is treated as edit, both when the form loads and when it is saved.
     */
    private int type;//0添加地址    1编辑地址

    private LinearLayout llTitle;
    private View viewBg;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditText etName;
    private ImageView ivTongxunlu;
    private EditText etMobile;
    private LinearLayout llAddressSelect;
    private TextView tvAddress;
    private EditText etAddressDetails;
    private ImageView ivDefaultAddress;

    private Intent intent;
    /**
     * Toggled by the default-address icon and sent as is_default 1 or 0.
     */
    private boolean isDefault = false;//是否是默认地址  false否  true是
    private TongxunluBean tongxunluBean;//通讯录选择的联系人
    private MapAddresssBean selectedAddresssBean;//地图搜索选择的地址
    /**
     * These three values are what the save request sends. tvAddress only displays them joined, so
     * both must be updated together.
     */
    private String prov;//省
    private String city;//市
    private String area;//区

    private AddressManagerBean.DataBean addressManagerBean;//地址管理传递过来的地址对象


    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        viewBg = findViewById(R.id.view_bg);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        etName = (EditText) findViewById(R.id.et_name);
        ivTongxunlu = (ImageView) findViewById(R.id.iv_tongxunlu);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        llAddressSelect = (LinearLayout) findViewById(R.id.ll_address_select);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etAddressDetails = (EditText) findViewById(R.id.et_address_details);
        ivDefaultAddress = (ImageView) findViewById(R.id.iv_default_address);

        tvTitleRight.setText("保存");

        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            changeTitle("新增收货地址");
        } else {
            changeTitle("编辑收货地址");
            // Edit mode depends on this bean: setAddressDetails reads every field from it, and
            // httpEditAddress reads its id.
            addressManagerBean = (AddressManagerBean.DataBean) getIntent().getSerializableExtra("addressManagerBean");
            setAddressDetails();
        }

    }

    private void setAddressDetails() {
        etName.setText(addressManagerBean.getConsignee());//姓名
        etMobile.setText(addressManagerBean.getMobile());//电话
        prov = addressManagerBean.getProv();//省
        city = addressManagerBean.getCity();//市
        area = addressManagerBean.getArea();//区
        // The parts are joined with no separator, so prov "A", city "B" and area "C" show as
        // "ABC".
        tvAddress.setText(prov + city + area);//地址
        etAddressDetails.setText(addressManagerBean.getAddress());//详细地址
        // Only is_default equal to 1 counts as default; any other value shows the gray icon.
        isDefault = addressManagerBean.getIs_default() == 1;//是否是默认地址
        ivDefaultAddress.setImageResource(isDefault ? R.mipmap.address_default_red : R.mipmap.address_default_gray);

    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);

        llAddressSelect.setOnClickListener(this);
        ivDefaultAddress.setOnClickListener(this);

        ivTongxunlu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回上一级
                this.finish();
                break;
            case R.id.ll_address_select://选择地址

                // The keyboard is hidden before leaving. Request code 1 marks the map result for
                // onActivityResult.
                hideSoftKeyBoard();
                intent = new Intent(mContext, MapAddressSelectActivity.class);
                startActivityForResult(intent, 1);

                break;

            case R.id.iv_default_address://是否是默认地址
                if (isDefault) {
                    isDefault = false;
                    ivDefaultAddress.setImageResource(R.mipmap.address_default_gray);//否
                } else {
                    isDefault = true;
                    ivDefaultAddress.setImageResource(R.mipmap.address_default_red);//是
                }
                break;
            case R.id.iv_tongxunlu://选择通讯录
                hideSoftKeyBoard();
                // Contacts permission must be granted before TongXunActivity opens with request
                // code 2. On denial nothing happens.
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.Group.CONTACTS)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                intent = new Intent(mContext, TongXunActivity.class);
                                startActivityForResult(intent, 2);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //获取权限失败
                            }
                        }).start();

                break;

            case R.id.tv_title_right://保存
                // The same type flag read in initView picks the endpoint.
                if (type == 0) {
                    httpAddAddress();//添加地址
                } else {
                    httpEditAddress();//编辑地址
                }

                break;

            default:
                break;
        }
    }


    /**
     * 添加地址
     */
    private void httpAddAddress() {
        // Checks run in the order name, phone, region, then detail, and stop at the first empty
        // one with its own toast. The region check reads the label text, not the prov/city/area
        // fields. The phone number's format is not checked here.
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        String addressDetails = etAddressDetails.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入收货人手机号码");
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            ToastUtil.showToast(mContext, "请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(addressDetails)) {
            ToastUtil.showToast(mContext, "请输入详细地址");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/addAddress", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("consignee", name);
        mRequest.add("mobile", mobile);
        mRequest.add("prov", prov);
        mRequest.add("city", city);
        mRequest.add("area", area);
        mRequest.add("address", addressDetails);
        // The boolean is sent as 1 for default and 0 otherwise.
        mRequest.add("is_default", isDefault ? 1 : 0);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String Message) {
                ToastUtil.showToast(mContext, bean.getMsg());
                // A successful add sends events 2 and 5 before finishing, while httpEditAddress
                // sends only event 2.
                EventBusUtil.sendEvent(new Event<>(2));
                EventBusUtil.sendEvent(new Event<>(5));

                MyAddressAddActivity.this.finish();


            }

            @Override
            public void doError(String errorCode, String Message) {

            }
        }, true, true);
    }

    /**
     * 修改地址
     */
    private void httpEditAddress() {
        // Runs the same validation as httpAddAddress. The request differs only in its endpoint and
        // in the id taken from the bean passed in.
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        String addressDetails = etAddressDetails.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入收货人手机号码");
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            ToastUtil.showToast(mContext, "请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(addressDetails)) {
            ToastUtil.showToast(mContext, "请输入详细地址");
            return;
        }
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/editAddress", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        // The id selects which stored address is updated, so this path needs addressManagerBean
        // from the intent.
        mRequest.add("id", addressManagerBean.getId());
        mRequest.add("consignee", name);
        mRequest.add("mobile", mobile);
        mRequest.add("prov", prov);
        mRequest.add("city", city);
        mRequest.add("area", area);
        mRequest.add("address", addressDetails);
        mRequest.add("is_default", isDefault ? 1 : 0);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
            @Override
            public void doWork(EmptyStrBean bean, String Message) {
                ToastUtil.showToast(mContext, bean.getMsg());
                EventBusUtil.sendEvent(new Event<>(2));
                MyAddressAddActivity.this.finish();
            }

            @Override
            public void doError(String errorCode, String Message) {

            }
        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent okData) {
        super.onActivityResult(requestCode, resultCode, okData);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//地图搜索地址返回结果
                // Replaces prov, city, area and the label. The detail field is overwritten with
                // the map result's address followed by its title, replacing any typed text.
                selectedAddresssBean = (MapAddresssBean) okData.getSerializableExtra("selectAddress");
                prov = selectedAddresssBean.getProv();
                city = selectedAddresssBean.getCity();
                area = selectedAddresssBean.getArea();
                tvAddress.setText(prov + city + area);
                etAddressDetails.setText(selectedAddresssBean.getAddress() + selectedAddresssBean.getTitle());

            } else if (requestCode == 2) {//通信录返回结果
                // Fills only name and phone from the chosen contact and leaves the address fields
                // untouched.
                tongxunluBean = (TongxunluBean) okData.getSerializableExtra("tongxunluBean");
                etName.setText(tongxunluBean.getName());
                etMobile.setText(tongxunluBean.getMobile());

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address_add;
    }
}
