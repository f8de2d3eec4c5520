/*
 * Runs a Google Play purchase of the one product named in the launch parameters. init reads
 * proItemid from the proxied intent extras and requires a server and role. It checks Play
 * services, wires action to a new IabHelper and, once setup succeeds, queries inventory through
 * action. Results come back through requestSuccess and requestFail: the game item list is cut down
 * to the matching entry, the matching Play item is bought, and a confirmed payment fires purchase
 * events and hands the result JSON to handlerCallback before closing. server, role, proItemid and
 * mHelper are set in init and read by every later callback, and the dialog appears whenever no
 * matching product is found.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gh.adUtils.GHEventUtil;
import com.gh.core.GHData;
import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.adapter.GHGooglePlayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHGooglePayDialog;
import com.gh.platform.dialog.GHLoadingTips;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GhSingleGooglePlayActivity extends GHBaseActivity implements
        GHGooglePayAction.GetGpItemListener, GHGooglePayDialog.GHGooglePayDialogListener, GooglePayBuyCallBack {
    /**
     * Created in init only after all checks pass, so it stays null when init returns early and
     * again after onDestroy; onActivityResult and the 405 branch test for that.
     */
    private IabHelper mHelper;
    private GHGooglePlayAdapter adapter;
    private List<GHGpPayItem> items;

    private GHGooglePayDialog dialog;
    private GHServerInfo server;
    private GHRoleIdInfo role;
    private GHGooglePayAction action;
    /**
     * Also gates dispose in onDestroy, so the helper is only released when it was created under
     * available services.
     */
    private boolean isGoogleAvailable;
    /**
     * Matched against game item ids ignoring case, both in the 405 filter and in showPayItem.
     */
    private String proItemid;
    /**
     * Shown first in init, so it exists whenever finish runs after init.
     */
    private GHLoadingTips load;

    @Override
    public void bindListener() {

    }

    /**
     * pos is an index into items as filled by showPayItem, and the purchase uses the server code
     * and role id stored by init.
     */
    @Override
    public void buy(int pos) {
        String serverCode = server.getServercode();
        String roleId = role.getRoleId();
        action.launchPurchaseFlow(pos, serverCode, roleId, true);
    }

    /**
     * Dismisses the loading tip before closing so it does not outlive the activity.
     */
    @Override
    public void finish() {
        if (load.isShowing()) {
            load.cancel();
        }
        super.finish();
    }

    @Override
    public int getScreenOrientation() {
        return GHAppInfo.getInstance().getPluginParams(getActivity())
                .getOrientationPay();
    }

    @Override
    public void init() {

        load = new GHLoadingTips(getActivity());
        load.show();


        Bundle paramsBundle = getIntent().getExtras();
        // The launch parameters arrive as a serialized HashMap under PROXY_INTENT_DATA.
        HashMap<String, String> paramsMap = (HashMap<String, String>) paramsBundle.getSerializable("PROXY_INTENT_DATA");

        proItemid = paramsMap.get("proItemid");

        GHDebug.debug(getActivity(), "proItemid:" + proItemid);

        // Only the key's presence is tested, so a present key with any value continues to the
        // server and role checks.
        if (!paramsMap.containsKey("proItemid")) {
            showParamsError("proItemid is null", 314);
            return;
        }


        server = GHAppInfo.getInstance().getServer(getActivity());

        if (server == null) {
            showParamsError("server is null", 310);
            return;
        }

        role = GHAppInfo.getInstance().getRoleInfo(getActivity());
        if (role == null) {
            showParamsError("role is null", 311);
            return;
        }


        // Checked before the helper exists; when it fails the activity closes with mHelper still
        // null.
        isGoogleAvailable = action
                .isGooglePlayServiceAvailable(getActivity());

        if (!isGoogleAvailable) {
            GHToast.showToast(getActivity(), "GooglePlayServices is unavailable");
            this.finish();
            return;
        }

        mHelper = new IabHelper(getActivity());

        // action needs the activity, listener and helper before setup starts, because the setup
        // callback calls queryInventoryAsync on it.
        action.setActivity(this);
        action.setOnCancelLoadingListener(this);
        action.setmHelper(mHelper);

        dialog = new GHGooglePayDialog(getActivity(), this);

        // Setup is asynchronous; everything after it happens in this listener or in the request
        // callbacks.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {
                GHLog.log("setup IabResult:" + result);

                if (result.isSuccess()) {
                    GHLog.log("setup");
                    // Another Google Play operation is still running, so give up for now.
                    if (mHelper.getAsyncInProgress()) {
                        GHToast.showToast(getActivity(), "Google Play Operating,please try again later！");
                        getActivity().finish();
                    } else {
                        action.queryInventoryAsync(true);
                    }
                } else {
                    // Setup failed: record the result and close.
                    showToast("gh_gp_init_failed");
                    GHUtil.saveErrorLog(getActivity(), "GooglePaySetup.log", result.toString());
                    finish();
                    return;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are offered to IabHelper first and reach super only if it does not consume them;
        // with no helper, neither receives them.
        if (mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                GHLog.log("onActivityResult handled by IABUtil.");
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null && isGoogleAvailable)
            mHelper.dispose();
        // Nulled even when dispose is skipped, so later callbacks see the helper as gone.
        mHelper = null;
    }

    @Override
    public void onGetItem() {
        action.getGHItemList(server.getServercode(), role.getRoleId());

    }

    @Override
    public void onOK() {
        finish();
    }

    /**
     * Repeats the same fetch as onGetItem after closing the dialog.
     */
    @Override
    public void onRetry() {
        dialog.cancel();

        action.getGHItemList(server.getServercode(), role.getRoleId());

    }

    /**
     * Every failure type except 707 closes the activity. For 708 the game first receives, via
     * handlerCallback code 3, a JSON object with point 0 and state false. A 707 failure is ignored
     * and the activity stays open.
     */
    @Override
    public void requestFail(GHData result) {
        final int requestType = result.getRequestType();
        switch (requestType) {
            case 703:
                showToast("gh_gp_get_order_failed");
                finish();
                break;
            case 707:
                break;
            case 708: {
                System.out.println("-----PAY_CANCEL2------");
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("point", 0);
                paramsMap.put("state", false);
                String paramsJson = JSON.toJSONString(paramsMap);
                handlerCallback(3, paramsJson);
                finish();
            }
            break;
            default:

                finish();
                break;
        }

    }

    @Override
    public void requestSuccess(GHData result) {
        final int requestType = result.getRequestType();
        switch (requestType) {
            case 406:
                showPayItem(result);
                break;
            case 704:
                // The payload carries code, result and isShowToast. When isShowToast is false
                // nothing is reported and the activity stays open. Otherwise code 1000 shows
                // success and, if the result JSON has state true, sends purchase events with its
                // point value. preJson goes to the game in both cases before closing.
                final HashMap<String, Object> successRequestData = result.getData();
                final int code = (Integer) successRequestData.get("code");
                final String preJson = (String) successRequestData.get("result");
                boolean isShowToast = (Boolean) successRequestData.get("isShowToast");
                if (isShowToast) {
                    if (code == 1000) {
                        showToast("gh_gp_pay_success");
                        boolean state = JSON.parseObject(preJson).getBoolean("state");
                        int point = JSON.parseObject(preJson).getIntValue("point");
                        if (state == true) {
                            //渠道订单推送
                            GHEventUtil.getInstance().adPurchaseEvent(this, point);
                            handlerFirebasePayEvent(point);
                            handlerAppsFlyerPurchaseEvent(point);
                        }
                    } else {
                        showToast("gh_gp_pay_failed");
                    }
                    handlerCallback(3, preJson);
                    finish();
                }
                break;
            case 405:
                // Keeps only the first item whose game item id equals proItemid ignoring case, so
                // "gem_01" matches "GEM_01". That one-element list goes to getGPItemList. An empty
                // list or no match shows the dialog instead.
                final List<GHGpPayItem> list = (List<GHGpPayItem>) result.getData().get("items");
                if (list != null && list.size() > 0) {
                    if (mHelper != null) {
                        List<GHGpPayItem> newList = new ArrayList<GHGpPayItem>();
                        for (GHGpPayItem item : list) {
                            if (item.getGameItemId()
                                    .equalsIgnoreCase(proItemid)) {
                                newList.add(item);
                                break;
                            }
                        }
                        if (newList.size() == 0) {
                            dialog.show();
                        } else {
                            action.getGPItemList(newList, mHelper);
                        }
                    } else {
                        showParamsError("mHelper", 312);
                    }
                } else {
                    dialog.show();
                }
                break;
            case 707:
                // Looks up the coin status saved for this order id. If its JSON holds ghOrderId,
                // payment is resent with the stored sv and ghOrderId; otherwise the coin request
                // is resent with the stored Sku. JSON errors are only printed.
                final Purchase p = (Purchase) result.getData().get("purchase");
                final String orderId = p.getOrderId();
                if (orderId != null) {
                    GHCoinStatus ghCoinStatus = GHCoinUtil.get(this, orderId);
                    if (ghCoinStatus != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(
                                    ghCoinStatus.getStatusData());
                            if (jsonObj.has("ghOrderId")) {
                                final String ghOrderId = jsonObj
                                        .getString("ghOrderId");
                                final String sv = jsonObj.getString("sv");
                                action.pay(p.getOriginalJson(),
                                        1, orderId, sv, ghOrderId, false);
                            } else {
                                action.reSendCoinRequest(
                                        p.getPurchaseState(),
                                        p.getOriginalJson(),
                                        jsonObj.getString("Sku"),
                                        orderId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a map from each lowercased game item id to its position. A later duplicate overwrites
     * an earlier one, so ids ["A","b","a"] give a→2 and b→1, and proItemid "A" buys position 2. No
     * match or no items shows the dialog.
     */
    public void showPayItem(GHData result) {
        items = (List<GHGpPayItem>) result.getData().get("gpitems");

        if (items != null && items.size() > 0) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();

            for (int i = 0; i < items.size(); i++) {
                map.put(items.get(i).getGameItemId().toLowerCase(), i);
            }

            // This match ignores case, like the filter in the 405 branch.
            if (map.keySet().contains(proItemid.toLowerCase())) {
                int index = map.get(proItemid.toLowerCase());
                buy(index);
            } else {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

}
