/*
 * Lets the user pick a phone contact: it reads names and numbers from the system contacts provider
 * in pages of 50, filtered by the search keyword, and lists them in a RecyclerView inside a
 * SmartRefreshLayout. Keyword edits and pull-to-refresh reset to page 1 and reload, while
 * load-more moves to the next page. getTelephone stops paging once the list holds as many rows as
 * getAllPhoneNums counts for the same filter. Tapping a row returns its TongxunluBean under the
 * extra tongxunluBean with RESULT_OK and closes the screen. All queries run synchronously inside
 * the listener callbacks, which share mList, page, keyWord and isLayoutRefresh.
 */
package com.evnorix.daihuobao.ui.activity.my;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.ui.adapter.TongXunLuAdapter;
import com.evnorix.daihuobao.ui.bean.TongxunluBean;
import com.evnorix.daihuobao.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class TongXunActivity extends BaseActivity {
    private final static String TAG = "TongXunActivity";
    private final int pageSize = 50;
    private LinearLayout llTitle;
    private View viewBg;
    private LinearLayout llBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llSearch;
    private EditText etKeyword;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;


    /**
     * Backing list handed to the adapter. getTelephone clears it on page 1 and appends to it on
     * later pages, so its size is also the number of rows loaded so far.
     */
    private List<TongxunluBean> mList = new ArrayList<>();
    private TongXunLuAdapter tongXunLuAdapter;
    private int page = 1; //分页
    /**
     * True when a reload comes from a pull refresh or a keyword change, so getTelephone skips the
     * full-screen loading view. It is false for the first load and for load-more.
     */
    private boolean isLayoutRefresh = false;


    private String[] projection = { // 这两项是要读取的联系人姓名和号码
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER };

    /**
     * Search text, trimmed. When it is empty the LIKE pattern becomes %%, which matches any
     * non-null name or number.
     */
    private String keyWord = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        viewBg = findViewById(R.id.view_bg);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        changeTitle("手机通讯录");

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts from page 1 with a fresh list. It also clears any
                // earlier no-more-data state so that load-more works again for the new filter.
                mList.clear();
                keyWord = s.toString().trim();
                isLayoutRefresh = true;
                refreshLayout.setNoMoreData(false);
                page = 1;
                getTelephone();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void initData() {
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无通讯录哦~~");
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLayoutRefresh = true;
                refreshlayout.setNoMoreData(false);
                page = 1;
                getTelephone();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLayoutRefresh = false;
                // Advances the page before loading, since getTelephone computes the row offset
                // from it.
                page++;
                getTelephone();
            }
        });
        // The adapter must exist before the first getTelephone call, because that call notifies
        // it.
        initRclAdapter();
        getTelephone();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        tongXunLuAdapter = new TongXunLuAdapter(mContext, R.layout.item_tongxunlu, mList);
        tongXunLuAdapter.setData(mList);
        rclView.setAdapter(tongXunLuAdapter);
        rclView.setItemAnimator(null);
        tongXunLuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                hideSoftKeyBoard();
                Intent intent = new Intent();
                // position is used as an index into mList, the list given to the adapter.
                intent.putExtra("tongxunluBean", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tongxunlu;
    }


    /**
     * 分页读取匹配关键字的联系人姓名和手机号码
     */
    public void getTelephone() {


        // Only the very first load shows the loading view; refresh and keyword reloads keep what
        // is already on screen.
        if (!isLayoutRefresh && page == 1)
            layMultiLayout.showLoading();
        if (page == 1)
            mList.clear();


        // Row offset of this page: page 3 starts at (3 - 1) * 50 = 100.
        int start = (page - 1) * pageSize;
        Cursor phone = null;
        Log.e(TAG, "size:" + mList.size() + "==getAllPhoneNums:" + getAllPhoneNums());
        // Stops paging once as many rows are loaded as the keyword matches in total, so the count
        // query runs with the same filter as the page query. The list is still redrawn, showing the
        // empty view when nothing matches, and a pull refresh is finished.
        if (mList.size() >= getAllPhoneNums()) {
            if (mList.isEmpty()) {
                layMultiLayout.showEmpty();
            }
            tongXunLuAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        try {
            // Spaces are removed from display_name and data1 (the number column) before matching
            // %keyword%. LIMIT and OFFSET are appended to the sort order so the provider returns
            // only this page, sorted by name.
            phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    "REPLACE(display_name,' ','') like ?" +
                            " or REPLACE(data1,' ','') like ?",
                    new String[]{"%" + keyWord + "%", "%" + keyWord + "%"},
                    "display_name ASC limit " + pageSize + " offset " + start);
            // 获得联系人名称和手机号码字段的列索引
            if (phone != null) {
                int nameFieldColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneFieldColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (phone.moveToNext()) {
                    String phoneNumber = phone.getString(phoneFieldColumnIndex);
                    String contactsName = phone.getString(nameFieldColumnIndex);
                    Log.e(TAG, "通讯录数据：" + contactsName + ":::" + phoneNumber);
                    TongxunluBean tongxunluBean = new TongxunluBean();
                    tongxunluBean.setName(contactsName);
                    // Numbers are stored without spaces, and the adapter is notified after each
                    // appended row.
                    tongxunluBean.setMobile(phoneNumber.replace(" ", ""));
                    mList.add(tongxunluBean);
                    tongXunLuAdapter.setData(mList);
                    tongXunLuAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every fetched page, whether or not the query threw: it switches to the
            // content view, ends both the refresh and load-more indicators and closes the cursor.
            // The early return above skips this block, which leaves the empty view visible when
            // nothing matched.
            layMultiLayout.showContent();
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            if (phone != null)
                phone.close();
        }
    }


    /**
     * Counts every row matching the current keyword, using the same space-stripped LIKE filter as
     * the page query but without LIMIT, so getTelephone can tell when all rows are loaded. It
     * returns 0 if the provider gives no cursor. With 120 matches, the pages load 50, 100 and 120
     * rows, and the next load-more finds 120 >= 120 and reports no more data.
     */
    public int getAllPhoneNums(){
        Uri uri=  ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection =new String[]{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        Cursor mContactsCursor=mContext.getContentResolver().query(uri,projection,
                "REPLACE(display_name,' ','') like ?" +
                        " or REPLACE(data1,' ','') like ?",
                new String[]{"%" + keyWord + "%", "%" + keyWord + "%"}, null);
        int count = 0;
        if (mContactsCursor != null) {
            count = mContactsCursor.getCount();
            mContactsCursor.close();
        }
        return count;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
