package com.evnorix.daihuobao.ui.bean;

import java.util.List;

/**
 * The user's balance and a page of income and withdrawal records (public/flowList).
 */
public class MyIncomeBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The amounts are decimal numbers as text, e.g. "12.50".
     */
    public static class DataBean {

        /**
         * The amount that can be withdrawn.
         */
        private String user_withdraw;
        /**
         * All income so far.
         */
        private String total_amount;
        /**
         * The withdrawal fee rate.
         */
        private String tixian_rate;
        /**
         * The smallest amount that can be withdrawn.
         */
        private String tixian_min;
        /**
         * One page of records; the balance fields come with every page.
         */
        private List<ListBean> list;

        public String getUser_withdraw() {
            return user_withdraw;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTixian_rate() {
            return tixian_rate;
        }

        /**
         * Text, so compare it with an entered amount as a number: as strings, "9.00" sorts after
         * "10.00".
         */
        public String getTixian_min() {
            return tixian_min;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One record.
         */
        public static class ListBean {

            /**
             * 1 order income, 2 withdrawal to WeChat, 3 withdrawal to Alipay, 4 failed withdrawal.
             */
            private int type;
            private String title;
            private String remark;
            /**
             * The signed amount as listed, e.g. "+20.00".
             */
            private String amount;
            private String create_time;
            /**
             * 1 for income (shown in pink), anything else for money out.
             */
            private int c_type;
            /**
             * Withdrawal state: 1 processing, 2 arrived, 3 closed.
             */
            private int check_status;
            /**
             * Order income: 0 while the promotion is under review, 1 once it has passed.
             */
            private int gdf_status;
            private String daytime;
            private String goodname;
            /**
             * Read together with cishu: cishu 2 and require_num 3 mean the second of three
             * required promotions.
             */
            private int require_num;
            /**
             * Which of the required promotions this income is for.
             */
            private int cishu;
            private String dh_price;
            /**
             * With goodname, names the order that order income came from.
             */
            private String orderid;
            /**
             * The amount without sign, e.g. "20.00".
             */
            private String amount_val;
            private String check_cause;

            /**
             * check_status belongs to withdrawals (types 2 to 4) and gdf_status to order income
             * (type 1). Neither has a meaning for the other kind.
             */
            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * Signed text for display. Use amount_val for the number, since "+20.00" would need
             * its sign stripped.
             */
            public String getAmount() {
                return amount;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getC_type() {
                return c_type;
            }

            public int getCheck_status() {
                return check_status;
            }

            public int getGdf_status() {
                return gdf_status;
            }

            public String getDaytime() {
                return daytime;
            }

            public String getGoodname() {
                return goodname;
            }

            public int getRequire_num() {
                return require_num;
            }

            public int getCishu() {
                return cishu;
            }

            public String getDh_price() {
                return dh_price;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getAmount_val() {
                return amount_val;
            }

            public String getCheck_cause() {
                return check_cause;
            }
        }
    }
}
