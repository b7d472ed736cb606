package com.evnorix.daihuobao.jpushreceiver;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets or deletes this device's JPush alias (e.g. "dhb_" + user id), so pushes reach the user
 * signed in here.
 */
public class TagAliasOperatorHelper {

    /**
     * A bean's action must carry one of these values. Any other value is ignored.
     */
    private static final int ACTION_SET = 2;
    private static final int ACTION_DELETE = 3;

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /** Runs the bean's alias action: ACTION_SET sets bean.alias, ACTION_DELETE deletes the alias. */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Nothing happens without a context or a bean, or when the bean is not marked as an alias
        // action.
        if (context == null || bean == null || !bean.isAliasAction) {
            return;
        }
        switch (bean.action) {
            case ACTION_SET:
                // A null or empty alias is not sent.
                if (!TextUtils.isEmpty(bean.alias)) {
                    // sequence goes to JPush to identify this operation in its result.
                    JPushInterface.setAlias(context, sequence, bean.alias);
                }
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                break;
        }
    }

    /** One alias operation. */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
