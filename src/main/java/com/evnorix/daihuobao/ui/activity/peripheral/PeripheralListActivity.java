/*
 * Shows a two-column grid of peripheral goods that the user can filter by parent category, child
 * category, price range and a sort tab. initView binds the views, registers the sort tabs and
 * builds the price buttons. initData then fetches the category tree, and its success callback
 * builds the parent tab row, the category grids and the category buttons before the first goods
 * search. Each filter control writes into the shared fields MinPrice, MaxPrice, CateID, Conditions
 * or CurrentPaternity_id and calls SreachGoods, which posts all of them together and replaces the
 * shown list. onClick also opens and closes the overlay menus.
 */
package com.evnorix.daihuobao.ui.activity.peripheral;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.daihuobao.R;
import com.evnorix.daihuobao.base.BaseActivity;
import com.evnorix.daihuobao.common.Consts;
import com.evnorix.daihuobao.common.HttpIP;
import com.evnorix.daihuobao.nohttp.CallServer;
import com.evnorix.daihuobao.nohttp.CustomHttpListener;
import com.evnorix.daihuobao.ui.adapter.GoodsAdapter;
import com.evnorix.daihuobao.ui.bean.GoodsBean;
import com.evnorix.daihuobao.utils.SpUtils;
import com.evnorix.daihuobao.view.GridLayoutView.MyGridLayoutView;
import com.evnorix.daihuobao.view.WordWrapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeripheralListActivity extends BaseActivity {

    /**
     * Price bounds are kept as strings and posted as they are; the defaults span the same 0 to
     * 9999999 range that a "以上" price button produces as its top.
     */
    private String MinPrice = "0";
    private String MaxPrice = "9999999";
    /**
     * Starts at 0 and is posted as CateId until a category tile or button replaces it with a
     * category id.
     */
    private int CateID = 0;
    /**
     * Sort code posted as Conditions; 100 matches the first sort tab, and tabs two to four set 101
     * to 103.
     */
    private int Conditions = 100;

    private LinearLayout PaternityBox;

    private MyGridLayoutView My_mridlayout_view;
    List<PeripheralCateBean.BaseDataBean> Paternity;
    List<PeripheralCateBean.BaseDataBean> Child;
    Map<Integer, String> conditions_1Data = new HashMap<>();
    private int screenWidth;
    /**
     * Id of the selected parent category; -1 means none yet, and InitPaternityBox replaces it with
     * the first parent's id.
     */
    private int CurrentPaternity_id = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_peripheral_goods_list;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        PaternityBox = (LinearLayout) findViewById(R.id.PaternityBox);


        // The first call only registers the five sort tabs' click listeners and sets the flag;
        // later calls from onClick reset the tabs' look.
        Initconditions_1();


        menu_close = (ImageView) findViewById(R.id.menu_close);
        menu_close.setOnClickListener(this);

        grid_layout_1 = (MyGridLayoutView) findViewById(R.id.grid_layout_1);
        grid_layout_2 = (MyGridLayoutView) findViewById(R.id.grid_layout_2);

        menu_2_wordwrap_1 = (WordWrapView) findViewById(R.id.menu_2_wordwrap_1);
        menu_2_wordwrap_2 = (WordWrapView) findViewById(R.id.menu_2_wordwrap_2);
        RecyclerView rclView = (RecyclerView) findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter is given goodsList, which SreachGoods later clears and refills.
        rclView.setAdapter(goodsAdapter = new GoodsAdapter(mContext, R.layout.item_goods, goodsList));

        // Adds one rounded button per price range to menu_2_wordwrap_1, the panel that the fifth
        // sort tab opens.
        for (String s : MenuWordwrapData_1) {
            Button button = new Button(this);
            button.setText(s);
            button.setTag(s);
            button.setBackgroundResource(R.drawable.button_circle_shape);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tag has the form "min~max" or "min以上". For example, "1000~2000" sets
                    // MinPrice to "1000" and MaxPrice to "2000"; "10000以上" keeps the default top.
                    String[] range = ((String) view.getTag()).replace("以上", "~9999999").split("~");
                    MinPrice = range[0];
                    MaxPrice = range[1];
                    SreachGoods();
                }
            });

            menu_2_wordwrap_1.addView(button);
        }


    }

    private ImageView menu_close;
    private MyGridLayoutView grid_layout_1;
    private MyGridLayoutView grid_layout_2;
    private WordWrapView menu_2_wordwrap_1;
    private WordWrapView menu_2_wordwrap_2;
    private List<GoodsBean.DataBean> goodsList = new ArrayList<>();
    private GoodsAdapter goodsAdapter;


    /**
     * Builds the tiles for both category grids from Child and must run after InitPaternityBox,
     * because only children whose pid equals CurrentPaternity_id enter grid 1, and with the
     * initial -1 none would. Every child, whatever its parent, gets a tile in grid 2 and is
     * appended to MenuWordwrapData_2, which initData then turns into buttons. For example, a
     * current parent with ten children yields seven category tiles plus a "more" tile in grid 1,
     * and ten tiles for that parent in grid 2.
     */
    public void MyGridLayoutViewInit() {
        List<View> LinearLayoutViewList_1 = new ArrayList<View>();
        List<View> LinearLayoutViewList_2 = new ArrayList<View>();
        LinearLayout gridItem = null;
        int childIndex = 0;
        for (int i = 0; i < Child.size(); i++) {

            gridItem = null;
            // For the current parent, the first seven children (childIndex 0..6) get their own tiles, the
            // eighth becomes the "more" tile, and any later ones get no tile in grid 1.
            if (Child.get(i).getPid() == CurrentPaternity_id) {

                if (childIndex < 7) {
                    gridItem = grid_layout_1.CreateGridLayoutIlem(Child.get(i).getName(), Child.get(i).getIcon());
                    // The tag carries the child's integer id, which the click listener casts back
                    // to set CateID.
                    gridItem.setTag(Child.get(i).getId());
                    gridItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CateID = (int) view.getTag();
                            SreachGoods();
                        }
                    });
                } else if (childIndex == 7) {
                    // Eighth item becomes a "more" tile that opens the full category menu
                    gridItem = grid_layout_1.CreateGridLayoutIlem("更多", getResources().getDrawable(R.mipmap.more));
                    gridItem.setTag("more");
                    // The activity itself handles this tile; onClick sees the "more" tag and shows
                    // menu_1_box.
                    gridItem.setOnClickListener(this);
                }
                if (gridItem != null) {
                    LinearLayoutViewList_1.add(gridItem);
                }
                childIndex++;

            }
            MenuWordwrapData_2.add(Child.get(i));
            gridItem = grid_layout_2.CreateGridLayoutIlem(Child.get(i).getName(), Child.get(i).getIcon());
            gridItem.setTag(Child.get(i).getId());
            gridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CateID = (int) view.getTag();
                    SreachGoods();
                }
            });
            LinearLayoutViewList_2.add(gridItem);

        }

        // Each grid receives its full tile list before InitData lays it out.
        grid_layout_1.setTemplateViewList(LinearLayoutViewList_1);
        grid_layout_1.InitData();

        grid_layout_2.setTemplateViewList(LinearLayoutViewList_2);
        grid_layout_2.InitData();

    }


    @Override
    public void initData() {

        // Fetches the category tree; everything that depends on categories is built only in the
        // success callback.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "/new/v1.Peripheral.Cate/list", Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PeripheralCateBean>(mContext, true, PeripheralCateBean.class, false) {


            @Override
            public void doWork(PeripheralCateBean peripheralCateBean, String hint) {
                Paternity = peripheralCateBean.getData().Paternity;
                Child = peripheralCateBean.getData().Child;
                // Order matters: InitPaternityBox picks CurrentPaternity_id, MyGridLayoutViewInit
                // filters grid 1 by it and fills MenuWordwrapData_2, and SreachGoods then posts
                // with the chosen parent.
                InitPaternityBox();
                MyGridLayoutViewInit();
                SreachGoods();


                // MenuWordwrapData_2 now holds every child category, so this adds one button per
                // child to menu_2_wordwrap_2; the tag keeps the whole bean, and the click reads
                // its id from it.
                for (PeripheralCateBean.BaseDataBean s : MenuWordwrapData_2) {

                    Button Button = new Button(mContext);
                    Button.setText(s.getName());
                    Button.setTag(s);
                    Button.setBackgroundResource(R.drawable.button_circle_shape);

                    Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CateID = ((PeripheralCateBean.BaseDataBean) view.getTag()).getId();
                            SreachGoods();
                        }
                    });
                    menu_2_wordwrap_2.addView(Button);
                }

            }

            @Override
            public void doError(String hint, String result) {
            }
        }, true, true);


    }

    private List<PeripheralCateBean.BaseDataBean> MenuWordwrapData_2 = new ArrayList<PeripheralCateBean.BaseDataBean>();
    private String[] MenuWordwrapData_1 = {
            "0~1000",
            "1000~2000",
            "2000~4000",
            "4000~5000",
            "5000~10000",
            "10000以上",
    };

    /**
     * Sends the current price range, category, sort code and parent id, and lists the goods found.
     */
    protected void SreachGoods() {

        // Builds a new request on each call, adding the uid stored under "userId" (an empty string
        // if none is stored) and the five filter fields as they stand at this moment.
        mRequest = HttpIP.HttpRequest(HttpIP.IP + "/new/v1.Peripheral.Goods/list", Consts.POST);
        mRequest.add("uid", SpUtils.getString(mContext, "userId", ""));
        mRequest.add("MinPrice", MinPrice);
        mRequest.add("MaxPrice", MaxPrice);
        mRequest.add("CateId", CateID);
        mRequest.add("Conditions", Conditions);
        mRequest.add("CurrentPaternity", CurrentPaternity_id);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GoodsBean>(mContext, true, GoodsBean.class, false) {
            @Override
            public void doWork(GoodsBean goodsBean, String hint) {
                // goodsList is cleared and refilled in place rather than reassigned, since it is
                // the list handed to the adapter; the adapter is then told to redraw.
                goodsList.clear();
                goodsList.addAll(goodsBean.getData());
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String hint, String result) {
            }
        }, true, true);


    }


    /**
     * False until the first Initconditions_1 call registers the tab listeners; after that the
     * method only resets the tab styling.
     */
    private boolean is_Initconditions_1 = false;

    private void Initconditions_1() {

        // Resets all five sort tabs to black text with a hidden underline, so the caller can then
        // highlight just the tab that was clicked.
        if (is_Initconditions_1) {
            ((TextView) findViewById(R.id.conditions_1_1_text)).setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.conditions_1_1_bottom).setVisibility(View.GONE);


            ((TextView) findViewById(R.id.conditions_1_2_text)).setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.conditions_1_2_bottom).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.conditions_1_3_text)).setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.conditions_1_3_bottom).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.conditions_1_4_text)).setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.conditions_1_4_bottom).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.conditions_1_5_text)).setTextColor(getResources().getColor(R.color.black));
            findViewById(R.id.conditions_1_5_bottom).setVisibility(View.GONE);

        } else {
            is_Initconditions_1 = true;
            findViewById(R.id.conditions_1_1).setOnClickListener(this);
            findViewById(R.id.conditions_1_2).setOnClickListener(this);
            findViewById(R.id.conditions_1_3).setOnClickListener(this);
            findViewById(R.id.conditions_1_4).setOnClickListener(this);
            findViewById(R.id.conditions_1_5).setOnClickListener(this);
        }
    }

    private void InitPaternityBox() {

        // Adds one equal-width tab per parent category: a width of 0 with weight 1 shares the row
        // evenly, so four parents each take a quarter.
        for (int b = 0; b < Paternity.size(); b++) {


            RelativeLayout RelativeLayout = new RelativeLayout(mContext);
            LinearLayout.LayoutParams PaternityBoxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            RelativeLayout.setLayoutParams(PaternityBoxParams);

            TextView TextView = new TextView(mContext);

            LinearLayout.LayoutParams TVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView.setLayoutParams(TVParams);
            TextView.setGravity(Gravity.CENTER);

            TextView.setText(Paternity.get(b).getName());
            RelativeLayout.addView(TextView);
            // The tab's tag keeps the parent's id.
            RelativeLayout.setTag(Paternity.get(b).getId());
            // Only the first parent finds the id still at -1, so it becomes the current parent and
            // is drawn red; each later parent is drawn white.
            if (CurrentPaternity_id == -1) {
                CurrentPaternity_id = Paternity.get(b).getId();
                TextView.setTextColor(getResources().getColor(R.color.red_ff));
            } else {
                TextView.setTextColor(getResources().getColor(R.color.white));
            }

            PaternityBox.addView(RelativeLayout);
        }


    }


    @Override
    public void onClick(View v) {
        // The tag drives the second switch below: the "more" tile carries it from
        // MyGridLayoutViewInit, and the fifth sort tab overwrites it with "screen".
        String tag = (String) v.getTag();
        switch (v.getId()) {
            case R.id.conditions_1_1:
                // Each of the first four tabs sets its sort code, restyles the row, highlights
                // itself and searches again.
                Conditions = 100;


                Initconditions_1();
                ((TextView) findViewById(R.id.conditions_1_1_text)).setTextColor(getResources().getColor(R.color.pink_1));
                findViewById(R.id.conditions_1_1_bottom).setVisibility(View.VISIBLE);
                SreachGoods();
                break;
            case R.id.conditions_1_2:
                Conditions = 101;


                Initconditions_1();
                ((TextView) findViewById(R.id.conditions_1_2_text)).setTextColor(getResources().getColor(R.color.pink_1));
                findViewById(R.id.conditions_1_2_bottom).setVisibility(View.VISIBLE);
                SreachGoods();
                break;
            case R.id.conditions_1_3:
                Conditions = 102;


                Initconditions_1();
                ((TextView) findViewById(R.id.conditions_1_3_text)).setTextColor(getResources().getColor(R.color.pink_1));
                findViewById(R.id.conditions_1_3_bottom).setVisibility(View.VISIBLE);
                SreachGoods();
                break;
            case R.id.conditions_1_4:
                Conditions = 103;


                Initconditions_1();
                ((TextView) findViewById(R.id.conditions_1_4_text)).setTextColor(getResources().getColor(R.color.pink_1));
                findViewById(R.id.conditions_1_4_bottom).setVisibility(View.VISIBLE);
                SreachGoods();
                break;
            // The fifth tab leaves Conditions unchanged and starts no search; it only highlights
            // itself and opens the filter panel through the "screen" tag.
            case R.id.conditions_1_5:


                Initconditions_1();
                ((TextView) findViewById(R.id.conditions_1_5_text)).setTextColor(getResources().getColor(R.color.pink_1));
                findViewById(R.id.conditions_1_5_bottom).setVisibility(View.VISIBLE);

                tag = "screen";
                break;

            case R.id.menu_close:


                // Closing hides the dim background and menu_1_box; the visibility of menu_2_box is
                // left as it was.
                findViewById(R.id.menu_background).setVisibility(View.GONE);
                findViewById(R.id.menu_1_box).setVisibility(View.GONE);

                break;
            default:
                break;
        }


        if (tag != null) {
            switch (tag) {
                // Opens the full category menu and hides the filter panel, so only one of the two
                // shows over the background.
                case "more":

                    findViewById(R.id.menu_background).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_1_box).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_2_box).setVisibility(View.GONE);

                    break;
                // Opens the price and category filter panel and hides the full category menu.
                case "screen":

                    findViewById(R.id.menu_background).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_1_box).setVisibility(View.GONE);
                    findViewById(R.id.menu_2_box).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
