/*
 * Customer-service hub screen that reads an optional serverCode from the PROXY_INTENT_DATA map in
 * the launch intent and offers an email screen, an online-chat screen and a Google wallet help
 * dialog. init runs checkParams first. Only when it returns true does init assign mActivity, set
 * the title from a string resource and log an open-customer-service event. When the intent has no
 * extras or no map, the chat entry is hidden rather than treated as an error, so the rest of the
 * screen still works without a server code.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dialog.GoogleWalletHelperDialog;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.HashMap;

/**
 * 客服中心 传递参数有：serverCode
 * 
 */
public class GhCsCenterActivity extends GHBaseActivity {
    private Button gh_header_back;
    private TextView gh_header_title;
    private Activity mActivity;
    private GHFixLinearLayout gh_email, gh_online,gh_gp_hlper;
    private String serverCode;

    /**
     * Resolves a resource string by name through ResLoader against mActivity, so it only works
     * once init has assigned mActivity.
     */
    private String getString(String v) {
        return ResLoader.getString(mActivity, v);
    }

    @Override
    public void bindListener() {
        setOnClick(gh_email, gh_online, gh_header_back,gh_gp_hlper);
    }

    /**
     * Returns false only when the map exists but lacks serverCode, after showing error 401. A
     * missing bundle or map is not an error: it only hides the chat entry and leaves serverCode
     * null.
     */
    public boolean checkParams() {
        boolean isTrue = true;
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> map = (HashMap<String, String>) mBundle.getSerializable("PROXY_INTENT_DATA");
            if (map != null) {
                if (!map.containsKey("serverCode")) {
                    // 参数出错
                    showParamsError(401);
                    isTrue = false;
                } else {
                    serverCode = map.get("serverCode");
                }
            } else {
                // 参数为空
                gh_online.setVisibility(View.GONE);
            }
        } else {
            gh_online.setVisibility(View.GONE);
        }

        return isTrue;
    }

    @Override
    public void init() {
        if (checkParams()) {
            mActivity = this.getActivity();
            // 初始化UI
            gh_header_title.setText(getString("gh_cs_center"));
            // 记录日志
            GHLog.addLogEvent(mActivity, GHEventType.GH_EVENT_TYPE_OPEN_CS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == gh_email) {
            // 邮件
            Intent intent = new Intent(mActivity, GhCsEmailActivity.class);
            startActivity(intent);
        } else if (v == gh_online) {
            // 客服聊天
            HashMap<String, String> map = new HashMap<String, String>();
            // Forwards the server code in the same map shape and under the same PROXY_INTENT_DATA
            // key that checkParams reads, so the chat screen can read it the same way.
            map.put("serverCode", serverCode);
            Intent intent = new Intent(mActivity, GhCsOnlineActivity.class);
            intent.putExtra("PROXY_INTENT_DATA", map);
            startActivity(intent);
        } else if (v == gh_header_back) {
            // 关闭
            mActivity.finish();
        }
        else if(v==gh_gp_hlper){
            GoogleWalletHelperDialog dialog = new GoogleWalletHelperDialog(getActivity());
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestFail(GHData mData) {

    }

    @Override
    public void requestSuccess(GHData mData) {

    }
}
