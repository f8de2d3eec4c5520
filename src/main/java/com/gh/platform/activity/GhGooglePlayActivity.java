/*
 * Google Play in-app purchase screen for the current server and role. init checks for a role and
 * for Google Play services, wires the action object to this activity and to a new IabHelper, then
 * starts the helper's setup. On success it queries inventory; on failure it logs the result and
 * closes. Replies arrive in requestSuccess by request type: 405 is the platform item list, which
 * triggers the Google Play lookup (406) that fills the list view; 704 is a payment result; 707 is
 * a purchase to deliver again. An empty list at either step shows the dialog, whose retry and
 * get-item callbacks request the platform items again.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.IabResult;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.util.GHDebug;
import com.gh.utils.ResLoader;

import java.util.List;

import org.json.JSONObject;

public class GhGooglePlayActivity extends GHBaseActivity implements GHGooglePayAction.GetGpItemListener,
        GHGooglePayDialog.GHGooglePayDialogListener,GooglePayBuyCallBack {

    private Button gh_header_close,gh_header_back;
    private TextView gh_header_title;
    private ListView gh_gp_list;

    private GHServerInfo server;
    private GHRoleIdInfo role;

    private GHGooglePayAction action;
    private GHGooglePayDialog dialog;
    private GHGooglePlayAdapter adapter;

    /**
     * Billing helper created in init and handed to action. Setup must succeed before inventory is
     * queried, and onDestroy disposes it and then clears the field.
     */
    private IabHelper mHelper;

    private List<GHGpPayItem> items;

    @Override
    public void bindListener() {

    }


    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        gh_header_close.setOnClickListener(this);
        gh_header_title.setText(ResLoader.getString(this, "gh_gp_title"));

        server = GHAppInfo.getInstance().getServer(this.getActivity());
        role = GHAppInfo.getInstance().getRoleInfo(this.getActivity());

        // buy and the item requests all need the role id, so without a role the screen reports
        // error 311 and stops before any billing setup.
        if (role == null) {
            // 没有角色ID，返回游戏
            showParamsError("role is null", 311);
            return;
        }

        isGoogleAvailable = action.isGooglePlayServiceAvailable(getActivity());
        if( !isGoogleAvailable ) {
            GHToast.showToast(getActivity(),"GooglePlayServices is unavailable");
            getActivity().finish();
            return;
        }

        // The helper is given to action before setup starts, because the success branch of the
        // setup callback queries inventory through action.
        mHelper = new IabHelper(getActivity());
        action.setOnCancelLoadingListener(this);
        action.setActivity(this);
        action.setmHelper(mHelper);
        dialog = new GHGooglePayDialog(getActivity(), this);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {

                GHDebug.debug(getActivity(), result);
                if (result.isSuccess()) {
                    // 说明初始化成功
                    GHLog.log("setup");
                    action.queryInventoryAsync(true);
                } else {
                    showToast("gh_gp_init_failed");
                    // The setup result is written to GooglePaySetup.log before the screen closes,
                    // so the failure details outlast the toast.
                    GHUtil.saveErrorLog(getActivity(), "GooglePaySetup.log", result.toString());
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_close) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (null != mHelper) {
            // The helper consumes results that belong to the purchase flow; anything it does not
            // claim goes to the default handling. When mHelper is null (an early return in init,
            // or after onDestroy), the result is dropped.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                GHLog.log("onActivityResult handled by IABUtil.");
            }
        }

    }

    @Override
    public void requestSuccess(GHData mData) {
        switch (mData.getRequestType()) {
            case 405:
                // 获取谷歌支付道具列表成功，根据返回的数据来判断是否获取GooglePlay的数据
                // 或者是弹出对话框，提示获取订单失败
                List<GHGpPayItem> items = (List<GHGpPayItem>) mData.getData().get("items");
                // An empty or missing platform list leaves nothing to look up on Google Play, so
                // the dialog is shown instead.
                if (null == items || items.size() <= 0) {
                    dialog.show();
                } else {
                    // 有数据，获取GooglePlay的数据
                    if (null == mHelper) {
                        showParamsError("mHelper", 312);
                        return;
                    }
                    action.handlerShowLoading();
                    action.getGPItemList(items, mHelper);
                }
                break;
            case 406:
                // 获取GooglePlay数据成功，显示数据
                action.handlerCancelLoading();
                showPayItem(mData);
                break;
            // The item list is requested again for every payment result. The toast, events and
            // callback follow only when isShowToast is true.
            case 704:
                // 支付结果
                action.getGHItemList(server.getServercode(), role.getRoleId());
                boolean showToast = (Boolean) mData.getData().get("isShowToast");
                if( showToast ) {
                    int code = (Integer) mData.getData().get("code");
                    String result = (String) mData.getData().get("result");
                    // Code 1000 means the server credited the purchase. The result JSON is then
                    // read for state and point, and the ad event and the two handler events fire
                    // only when state is true, each given the point value.
                    if( code == 1000 ) {
                        // 服务器充值成功
                        showToast("gh_gp_pay_success");

                        boolean state = JSON.parseObject(result).getBoolean("state");
                        int point = JSON.parseObject(result).getIntValue("point");
                        if (state) {
                            //广告事件
                            GHEventUtil.getInstance().adPurchaseEvent(this, point);
                            handlerFirebasePayEvent(point);
                            handlerAppsFlyerPurchaseEvent(point);
                        }
                    } else {
                        showToast("gh_gp_pay_failed");
                    }

                    // The raw result is passed with 3 whatever the code was, so the callback sees
                    // failures as well as successes.
                    handlerCallback(3, result);
                }

                break;
            case 707:
                // The coin status stored locally under the Play order id decides the path. If it
                // holds ghOrderId, pay runs with that id and the stored sv; otherwise the coin
                // request is sent again with the stored Sku. A null order id or status ends the
                // case quietly, and JSON errors are only printed.
                Purchase model = (Purchase) mData.getData().get("purchase");
                String orderId = model.getOrderId();
                if (orderId == null)
                    return;
                GHCoinStatus coinStatus = GHCoinUtil.get(this, orderId);
                if (coinStatus == null) {
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(coinStatus.getStatusData());
                    if (json.has("ghOrderId")) {
                        String ghOrderId = json.getString("ghOrderId");
                        String ghSv = json.getString("sv");
                        action.pay(model.getOriginalJson(), 1, orderId, ghSv, ghOrderId, false);

                    } else {
                        action.reSendCoinRequest(model.getPurchaseState(),
                                model.getOriginalJson(), json.getString("Sku"), orderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void requestFail(GHData mData) {
        switch (mData.getRequestType()) {
            case 703:
                // 获取订单号失败

                showToast("gh_gp_get_order_failed");

                break;
            case 704:
                // 支付失败

                showToast("gh_gp_pay_failed");

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if( null != mHelper && isGoogleAvailable ) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @Override
    public void buy(int index) {
        // index is the list position passed in by the adapter; server and role were set in init.
        action.launchPurchaseFlow(index,server.getServercode(),role.getRoleId(),true);
    }

    /**
     * 获取道具
     */
    @Override
    public void onGetItem() {
        action.getGHItemList(server.getServercode(), role.getRoleId());
    }

    /**
     * 关闭对话框并重新获取道具
     */
    @Override
    public void onRetry() {
        dialog.cancel();
        action.getGHItemList(server.getServercode(), role.getRoleId());
    }

    /**
     * 显示GooglePlay道具列表，没有数据时弹出对话框
     */
    public void showPayItem(GHData mData) {
        // Stores the Play list in the field. The adapter is created on the first non-empty reply
        // and afterwards is only given the new items.
        items = (List<GHGpPayItem>) mData.getData().get("gpitems");

        if (null == items || items.size() <= 0) {
            dialog.show();
        } else {
            if (null == adapter) {
                adapter = new GHGooglePlayAdapter(this, items, action, this);
                gh_gp_list.setAdapter(adapter);
            } else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOK() {
        finish();
    }

    private boolean isGoogleAvailable;
}
