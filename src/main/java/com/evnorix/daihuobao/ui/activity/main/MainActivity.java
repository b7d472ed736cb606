/*
 * Hosts the app's three bottom tabs. Each tab is backed by a fragment that is created on first
 * selection and after that only hidden or shown inside one container. The selected tab number
 * lives in the static Consts.MAINTABINTEX, so tab clicks, fragment callbacks and an EventBus event
 * all set it and then call setTabSelection, which also restyles the tab bar. On start the screen
 * clears fragments restored by the system, shows the stored tab and asks the server whether a
 * newer app version exists. The back key never leaves directly: a second press within two seconds
 * ends the whole app.
 */
package com.evnorix.daihuobao.ui.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.ActivityStack;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.bean.Event;
import com.evnorix.daihuobao.ui.bean.VersionBean;
import com.evnorix.daihuobao.ui.dialog.UpdateAppDialog;
import com.evnorix.daihuobao.ui.fragment.Fragment1;
import com.evnorix.daihuobao.ui.fragment.Fragment2;
import com.evnorix.daihuobao.ui.fragment.Fragment3;
import com.evnorix.daihuobao.utils.CommonUtil;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private FrameLayout flMainFragment;
    private LinearLayout llTab1;
    private ImageView ivTab1;
    private TextView tvTab1;
    private LinearLayout llTab2;
    private ImageView ivTab2;
    private TextView tvTab2;
    private LinearLayout llTab3;
    private ImageView ivTab3;
    private TextView tvTab3;

    /**
     * Each fragment stays null until its tab is first selected; hideFragments skips the null ones.
     */
    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Fragment3 fragment3;
    /**
     * Reassigned on every setTabSelection call, which builds and commits its own transaction.
     */
    private FragmentTransaction transaction;
    private FragmentManager manager;

    /**
     * Static, so the pending-exit flag is shared by every instance and outlives a recreated
     * activity within the same process.
     */
    private static Boolean isExit = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        flMainFragment = (FrameLayout) findViewById(R.id.fl_main_fragment);
        llTab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ivTab1 = (ImageView) findViewById(R.id.iv_tab1);
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        llTab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ivTab2 = (ImageView) findViewById(R.id.iv_tab2);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        llTab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        ivTab3 = (ImageView) findViewById(R.id.iv_tab3);
        tvTab3 = (TextView) findViewById(R.id.tv_tab3);
    }

    @Override
    public void initData() {
        manager = getSupportFragmentManager();
        // After a recreation the system restores the tabs (and the home's category pages) that
        // this screen no longer holds; they are removed, so setTabSelection's new ones are alone.
        FragmentTransaction restored = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            restored.remove(fragment);
        }
        restored.commitNow();
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);


        // The tab comes from the shared static index, so a new instance of this screen opens the
        // tab last chosen, for example 2 after a code 10 event.
        setTabSelection(Consts.MAINTABINTEX);
        httpCheckVersion();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                // The index is stored before selection so new instances see the same value. A view
                // with another id leaves the index unchanged and reselects the current tab.
                Consts.MAINTABINTEX = 1;
                break;
            case R.id.ll_tab2:
                Consts.MAINTABINTEX = 2;
                break;
            case R.id.ll_tab3:
                Consts.MAINTABINTEX = 3;
                break;
            default:
                break;
        }
        setTabSelection(Consts.MAINTABINTEX);
    }

    //隐藏所有的fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden. All hides go into the caller's transaction
        // and take effect together with its show.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
    }

    private void resetView() {
        // Puts every tab back to its unselected icon and the text_333 color before the chosen tab
        // is highlighted again.
        ivTab1.setImageResource(R.mipmap.tab1);
        ivTab2.setImageResource(R.mipmap.tab2);
        ivTab3.setImageResource(R.mipmap.tab3);

        tvTab1.setTextColor(getResources().getColor(R.color.text_333));
        tvTab2.setTextColor(getResources().getColor(R.color.text_333));
        tvTab3.setTextColor(getResources().getColor(R.color.text_333));
    }

    /**
     * 根据传入的index 判断要显示的tab
     *
     * @param index
     */
    private void setTabSelection(int index) {
        transaction = manager.beginTransaction();
        //先隐藏所有的fragment，防止有多个fragment显示在界面上的情况
        hideFragments(transaction);
        resetView();

        // An index other than 1, 2 or 3 leaves every fragment hidden and no tab highlighted.
        switch (index) {
            case 1:

                if (fragment1 == null) {
                    fragment1 = new Fragment1();
                    // Fragment1 may ask to switch tabs. Only a request for tab 2 is acted on, by
                    // simulating a click so that onClick updates the index and selects the tab.
                    fragment1.AddEven(new FragmentEven() {
                        @Override
                        public void AdviseMagess(int type) {
                            if (type == 2)
                                llTab2.performClick();
                        }
                    });
                    // Fragment1 is given the activity's support FragmentManager, the same one
                    // these transactions use.
                    fragment1.setFragmentManager(getSupportFragmentManager());

                    transaction.add(R.id.fl_main_fragment, fragment1);
                }
                tvTab1.setTextColor(getResources().getColor(R.color.pink));
                ivTab1.setImageResource(R.mipmap.tab1_se);
                transaction.show(fragment1);
                break;
            case 2:

                if (fragment2 == null) {
                    fragment2 = new Fragment2();
                    // Fragment2's callback acts only on a request for tab 1, again through a
                    // simulated click.
                    fragment2.AddEven(new FragmentEven() {
                        @Override
                        public void AdviseMagess(int type) {
                            if (type == 1)
                                llTab1.performClick();
                        }
                    });
                    transaction.add(R.id.fl_main_fragment, fragment2);
                }
                tvTab2.setTextColor(getResources().getColor(R.color.pink));
                ivTab2.setImageResource(R.mipmap.tab2_se);
                transaction.show(fragment2);

                break;

            case 3:

                if (fragment3 == null) {
                    fragment3 = new Fragment3();
                    transaction.add(R.id.fl_main_fragment, fragment3);
                }
                tvTab3.setTextColor(getResources().getColor(R.color.pink));
                ivTab3.setImageResource(R.mipmap.tab3_se);
                transaction.show(fragment3);

                break;


            default:
                break;
        }

        // Allows the commit even after the activity state is saved, where a plain commit would
        // throw; a change made then may be lost when the activity is restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 判断退出
     */
    private void exitBy2Click() {
        Timer tExit;
        // On the first press the flag is set, a toast warns the user, and a Timer thread clears
        // the flag after 2000 ms. On a second press while the flag is set, every activity on the
        // stack is popped and the process exits. For example, presses at 0 s and 1.5 s exit, while
        // presses at 0 s and 2.5 s only show the toast twice.
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast(mContext, "再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            ActivityStack.getScreenManager().popAllActivitys();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false for every key, including back, and never calls super.onKeyDown.
        return false;
    }

    /**
     * 检查版本号
     */
    private void httpCheckVersion() {
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "public/CheckVersion", Consts.POST);
        // The stored "userId" is sent as uid, or an empty string when none is saved.
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VersionBean>(mContext, true, VersionBean.class, false) {
            @Override
            public void doWork(VersionBean element, String json) {
                VersionBean.DataBean.AndroidBean android = element.getData().getAndroid();
                // Versions are compared part by part as numbers, so "1.2.10" is newer than "1.2.9".
                int compare = CommonUtil.compareVersion(android.getVersion_number(), CommonUtil.getVersion(mContext));
                // Only a strictly newer server version opens the update dialog. Equal or older
                // versions, and any request error (doError is empty), show nothing.
                if (compare > 0) {
                    new UpdateAppDialog(mContext, R.style.dialog, android, 1).show();
                }
            }


            @Override
            public void doError(String msg, String json) {

            }
        }, true, false);
    }


    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            // Event code 10 selects tab 2 the same way a tab click does; other codes get only the
            // base handling.
            case 10://切换到第二个tab
                Consts.MAINTABINTEX = 2;
                setTabSelection(Consts.MAINTABINTEX);
                break;
        }

    }

    /**
     * Callback through which a fragment asks this activity to switch tabs; only type 2 from
     * Fragment1 and type 1 from Fragment2 are acted on.
     */
    public interface FragmentEven {
        //参数为要切换到的tab序号
        void AdviseMagess(int type);
    }
}
