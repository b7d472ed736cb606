/*
 * Shows the user's collection platforms in a list whose account fields can be edited in place, and
 * saves an account to the server as soon as its field loses focus. `initData` wires the list, then
 * `httpUserPlatform` loads the entries into `mList`, which the adapter shares. The focus callback
 * registered in `initRclAdapter` posts a single entry back through `public/setPlatform`. An event
 * with code 3 (sent, for example, by PlatformEditActivity after a save) reloads the whole list.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evnorix.daihuobao.ui.adapter.PlatformAcquisitionAdapter;
import com.evnorix.daihuobao.ui.bean.EmptyStrBean;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.PlatformAcquisitionBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：平台采集
 * <p>
 */
public class PlatformAcquisitionActivity extends BaseActivity {
    private LinearLayout llTitle;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RecyclerView rclView;
    /**
     * Backing list handed to the adapter by reference. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the same list object.
     */
    private List<PlatformAcquisitionBean.DataBean> mList = new ArrayList<>();
    private PlatformAcquisitionAdapter commonAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_platform_acquisition;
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
        changeTitle("平台采集");
    }

    @Override
    public void initData() {
        llBack.setOnClickListener(this);
        initRclAdapter();
        httpUserPlatform();
    }

    /**
     * Must run before `httpUserPlatform`, because the response handler calls
     * `commonAdapter.setData` and would fail on a null adapter.
     */
    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new PlatformAcquisitionAdapter(mContext, R.layout.item_platform_acquisition, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator set, `notifyDataSetChanged` redraws rows without change
        // animations.
        rclView.setItemAnimator(null);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The adapter reports focus changes on each row's account EditText. On losing focus the
        // field's text is saved. On gaining focus the text is reset from the hint.
        commonAdapter.setEditTextHasFocus(new PlatformAcquisitionBean.EditTextHasFocus() {
            @Override
            public void EditTextHasFocus(Boolean hasFocus, EditText hasFocusedEditText) {
                if (!hasFocus) {
                    String account = hasFocusedEditText.getText().toString();
                    // Relies on the adapter having set each EditText's tag to its row's DataBean;
                    // the cast fails otherwise. A null tag would fail at `getId` below.
                    PlatformAcquisitionBean.DataBean dataBean = (PlatformAcquisitionBean.DataBean) hasFocusedEditText.getTag();
                    // Only accounts of two or more characters are sent. "ab" is posted, while "a"
                    // or an empty field is silently skipped and nothing is saved.
                    if (account.length() > 1) {
                        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/setPlatform", Consts.POST);
                        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
                        mRequest.add("account", account);
                        mRequest.add("id", dataBean.getId());
                        mRequest.add("name", dataBean.getName());
                        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
                            @Override
                            public void doWork(EmptyStrBean bean, String msg) {
                                ToastUtil.showToast(mContext, bean.getMsg());
                            }

                            @Override
                            public void doError(String msg, String errorMsg) {

                            }
                        }, true, true);
                    }
                } else {
                    // On gaining focus, the field's current text is overwritten with its hint
                    // text.
                    hasFocusedEditText.setText(hasFocusedEditText.getHint());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Fetches the platform list for the stored `userId`, sending an empty uid when none is stored.
     * It reuses the inherited `mRequest` field, so it overwrites any request object built earlier.
     */
    private void httpUserPlatform() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/userPlatform", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PlatformAcquisitionBean>(mContext, true, PlatformAcquisitionBean.class, false) {
            @Override
            public void doWork(PlatformAcquisitionBean bean, String msg) {
                // Assumes `getData()` is non-null. A null list would throw in `addAll` after the
                // old rows have already been cleared.
                mList.clear();
                mList.addAll(bean.getData());
                commonAdapter.setData(mList);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String msg, String errorMsg) {

            }
        }, true, true);
    }


    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Only code 3 is handled here; other codes are passed to the base class alone.
        switch (event.getCode()) {
            case 3:
                httpUserPlatform();
                break;
        }
    }
}
