/*
 * Runs Google Play in-app billing for the game. It loads the item list from the server, keeps only
 * items whose SKUs Google Play knows, gets a server order number, launches the purchase, consumes
 * it, and posts the receipt to the server so the account is credited. Control passes from
 * launchPurchaseFlow through the 703 response handler, then the IabHelper purchase and consume
 * listeners, and ends in pay() with request code 704. queryInventoryAsync recovers unconsumed
 * purchases in one batch. The fields serverCode, odrerId, isPayNormal, isStartConsume and
 * isShowToast carry state between these asynchronous steps. Call init, setmHelper and setActivity
 * before any billing call.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.pay.gp.Base64;
import com.gh.platform.pay.gp.IabHelper;
import com.gh.platform.pay.gp.IabResult;
import com.gh.platform.pay.gp.Inventory;
import com.gh.platform.pay.gp.Purchase;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHDataSharedPreferences;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Google Play支付产品库存查询
 */
public class GHGooglePayAction extends GHAction {
    //当前内购商品索引
    private int index=0;
    /**
     * Every billing call goes through this helper, so setmHelper must run before any query,
     * purchase or consume.
     */
    private IabHelper mHelper;
    // 内购商品列表
    private List<GHGpPayItem> gpitems;
    //生成gd订单号
    private String odrerId="";
    //用于数据持久化
    private GHDataSharedPreferences efunfunDataSharedPreferences;
    /**
     * True when the inventory query runs at startup. In that case the failed-query callback and
     * the batch-consume callback also notify getGpItemListener.
     */
    private boolean isStartConsume;
    private GHBaseActivity activity;
    private boolean isShowToast;
    /**
     * Set by launchPurchaseFlow. The 703 handler saves it with the order number, and the
     * single-consume callback passes it to pay().
     */
    private String serverCode;
    /**
     * Only getSingleGHItem assigns this and nothing clears it, so every later item-list request
     * also carries the same proItemid.
     */
    private String proItemid;
    /**
     * When false, purchase records are neither saved nor updated, and the batch-consume callback
     * reports nothing.
     */
    private boolean isPayNormal = true;

    private GetGpItemListener getGpItemListener;
    public GHGooglePayAction(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // saveDataMap and both consume callbacks read this object, so they throw
        // NullPointerException if init has not run.
        efunfunDataSharedPreferences=new GHDataSharedPreferences(context);

    }

    /**
     * 查询商品库存的回调，只保留Google Play上存在的商品
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        //查询完成之后的回调
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            GHLog.log(result);
            GHLog.log(result.isFailure());
            // On failure the list is not filtered or put into map, but the UI is still notified
            // with 406.
            if (result.isFailure()) {
                //查询失败
                changedNativeData(406, true);
            } else {
                //查询成功，获得此app支持的产品
                List<GHGpPayItem> tempGpItems=new ArrayList<GHGpPayItem>();
                //修改产品

                Iterator<GHGpPayItem> iterator = gpitems.iterator();
                // Keeps each server item whose product id has SKU details in the inventory, in the
                // original order. For example, three items with one unknown SKU leave two.
                while (iterator.hasNext()){
                    GHGpPayItem item=iterator.next();
                    if(inventory.getSkuDetails(item.getProductid())!=null){
                        tempGpItems.add(item);
                    }
                }

                gpitems = tempGpItems;

                // If no item survives, "gpitems" is not put into map and no success event is
                // logged, but 406 still fires below.
                if (gpitems.size() > 0) {
                    map.put("gpitems",gpitems);
                    HashMap<String,Object> values = new HashMap<String, Object>();
                    values.put("gpitems", gpitems);
                    handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS,values);
                }
                // 回调ui变化
                changedNativeData(406, true);
            }
        }
    };

    // 购买流程结束的回调
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener= new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // The record is saved before the result is checked, with flag true here. The consume
            // callback saves it again with false and the stored order data.
            if (purchase!=null&&isPayNormal) {
                //保存购买记录
                GHCoinUtil.save(context, purchase, true, null);
            }
            //事件埋点
            if(result.isAlready()){//已购
                /**
                 *  重新查询库存，将已购商品进行消费处理
                 */
                handlerShowLoading();
                // An already-owned item is not consumed here. The inventory is queried again with
                // isStartConsume false, so the batch-consume callback consumes and reports it
                // without notifying the startup listener.
                queryInventoryAsync(false);
            }else if (result.isSuccess()) {//购买成功
                // This local map shadows the inherited map, so the event data does not reach the
                // UI result map.
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("gpOrderid",purchase.getOrderId());
                //购买成功事件
                handlerLogEvent(GHEventType.GH_EVENT_TYPE_PURCHASE_SUCCESS,map);
                handlerShowLoading();
                // The server is credited only after consumption succeeds, because pay() is called
                // from mConsumeFinishedListener.
                consumeAsync(purchase);
            }else{
                handlerCancelLoading();
                changedNativeData(708, false);
            }
        }
    };
    /**
     * Consumes a single purchase. The result arrives in mConsumeFinishedListener.
     */
    public void consumeAsync(Purchase purchase) {
        /**
         * 异步消费此笔购买
         */
        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // Passes the JSON that saveDataMap stored in the 703 handler, which ties the purchase
            // to the server order number and server code.
            if (purchase!=null&&isPayNormal) {
                //更新购买记录
                GHCoinUtil.save(context, purchase, false,efunfunDataSharedPreferences.get());
            }
            if (result.isSuccess()) {
                //事件埋点，消费成功，进行充值
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("gpOrderid",purchase.getOrderId());
                handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GH_CONSUME_SUCCESS,map);
                // Sends purchase state 1, the Google Play order id (in the argument named
                // atSkuProductId) and odrerId from the 703 response. isShowToast is true, so the
                // 704 handler builds a result string.
                pay(purchase.getOriginalJson(), 1, purchase.getOrderId(), serverCode, odrerId, true);

            } else {
                // activity must be set or this throws. On failure the receipt is not sent to the
                // server.
                handlerCancelLoading();
                activity.showToastForStr(result.getMessage());
            }

        }
    };
    /**
     * Returns null when no user is logged in, and getGHItemList then sends nothing. The MD5
     * signature covers sessionid, token, gamecode, server, version, language, platform, "android"
     * twice, timestamp and LOGIN_KEY in that order. Changing any of them or their order changes
     * the signature.
     */
    private HashMap<String, String> getGHItemBodyMap(String serverC,String roleCode,String proItemid) {
        HashMap<String, String> body;
        GHInfoUser userinfo = GHAppInfo.getInstance().getUserInfo(context);
            if (userinfo == null) {
                return null;
            }

            String sessionid = userinfo.getSessionid();
            String token = userinfo.getToken();

            String gameCode = GHAppInfo.getInstance().getGameCode(context);
            String lan = GHAppInfo.getInstance().getLanguage(context);
            String pl = GHAppInfo.getInstance().getPlatform(context);
            String appversion=GHAppInfo.getInstance().getVersion(context);

            String timestamp = GHTimeUtil.getTimestamp();

            StringBuilder builder = new StringBuilder();
            builder.append(sessionid);
            builder.append(token);
            builder.append(gameCode);
            builder.append(serverC);
            builder.append(appversion);
            builder.append(lan);
            builder.append(pl);
            builder.append("android");
            builder.append("android");
            builder.append(timestamp);
            builder.append(GHConfig.LOGIN_KEY);

            String signature = MD5.getMD5(builder.toString());
            body = new HashMap<String, String>();
            body.put("gamecode", gameCode);
            body.put("sessionid", sessionid);
            body.put("token", token);
            body.put("language", lan);
            body.put("version", appversion);
            body.put("servercode", serverC);
            body.put("roleid", roleCode);

            body.put("platform", pl);
            body.put("comefrom", "android");
            body.put("channel", "android");
            body.put("timestamp", timestamp);
            body.put("signature", signature);
        // proItemid goes into the body but not into the signature, and roleid does not either.
        if(proItemid!=null){
            body.put("proItemid", proItemid);
        }
            return body;
    }
    /**
     * 查询未完成或未消费订单入口。(初始化中执行)
     * 根据 @param：isStartConsume
     * 如果为true，则说明是初始化调用，
     * 如果为false，则是点击“购买商品”之后调用，
     * （用于处理 一笔已购 或者 那笔 未完成的支付）
     *
     * @param isStartConsume
     *            是否为程序启动初始化时的调用
     *
     */
    public void queryInventoryAsync(boolean isStartConsume) {
        // Stored so the inventory and batch-consume callbacks know whether to notify
        // getGpItemListener.
        this.isStartConsume = isStartConsume;
        /*
         * We use queryInventoryAsync to get the list of unconsumed purchases.
         */
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }
    /**
     * Consumes every purchase passed in, in one batch. The results arrive in
     * mConsumeMultiFinishedListener.
     */
    public void consumeAllAsync(List<Purchase> list) {
        /*
         * 直接消费掉所有未消费订单，在批量消费回调中处理充值逻辑。
         */

        mHelper.consumeAsync(list, mConsumeMultiFinishedListener);
    }
    /*
     * 批量消费未消费订单完成之后的回调
     *
     */
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            // Loading is cleared first on both the startup path and the already-owned path.
            handlerCancelLoading();
            if(isStartConsume){
                if(getGpItemListener!=null){
                    getGpItemListener.onGetItem();
                }
            }

            if(isPayNormal) {
                // With nothing to consume, GHCoinAction is started to resend stored records and
                // 707 is reported with false. The loop below then does nothing.
                if (purchases.size() == 0) {
                    //没有待消费订单时，重新发送充值
                    handlerReSendCoin();
                    changedNativeData(707, false);
                }
                // Preferences are read once and shared by every purchase in the batch.
                Map<String ,String> loadMap =  efunfunDataSharedPreferences.get();
                for (Purchase purchase : purchases) {
                    // Each result is found through the purchase's index in the list. A failed
                    // consume is skipped: it is not saved and not reported.
                    if (results.get(purchases.indexOf(purchase)).isFailure()) {
                        continue;
                    }
                    if (purchase != null) {
                        //更新购买记录
                        GHCoinUtil.save(context, purchase, false, loadMap);
                    }
                    // The shared map holds one purchase at a time, so each 707 notification
                    // overwrites the previous one. The sleep blocks this callback for one second
                    // per successful purchase, so three purchases take about three seconds.
                    map.put("purchase", purchase);
                    changedNativeData(707, true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * 请求gd订单号，成功后启动Google Play购买流程
     *
     * @param index
     *            商品在内购商品列表中的索引
     */
    public void launchPurchaseFlow(int index,String serverc,String roleCode,boolean isPayNormal) {
        /**
         * 1.判断当前平台是否登录
         * 2.请求服务器gd订单号
         */
        this.serverCode = serverc;
        // Loading is shown before the login check. A missing user is reported as 703 with false.
        this.isPayNormal = isPayNormal;
        handlerShowLoading();
        GHInfoUser userinfo = GHAppInfo.getInstance().getUserInfo(context);
        if (userinfo == null) {
            //未登录
            changedNativeData(703, false);
            return;
        }
        // index must be valid for gpitems as last set by getGPItemList and narrowed by the query
        // callback.
        GHGpPayItem item = gpitems.get(index);


        String machineid = GHInfo.getInstance().getMachineID(context);
        String sessionid = userinfo.getSessionid();
        String token = userinfo.getToken();
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String gameItemId;
        // A null game item id becomes empty, and then payType is left out of the body.
        if(item.getGameItemId()==null){
            gameItemId = "";
        }else{
            gameItemId = item.getGameItemId();
        }
        String itemid = item.getId();
        String comefrom = "android";
        String timestamp = GHTimeUtil.getTimestamp();

        // The signature covers machineid, sessionid, token, itemid, gameCode, server code,
        // comefrom, timestamp and LOGIN_KEY. platform, roleid and payType are sent without being
        // signed.
        StringBuilder builder = new StringBuilder();
        builder.append(machineid);
        builder.append(sessionid);
        builder.append(token);
        builder.append(itemid);
        builder.append(gameCode);
        builder.append(serverc);
        builder.append(comefrom);
        builder.append(timestamp);
        builder.append(GHConfig.LOGIN_KEY);

        String signature = MD5.getMD5(builder.toString());
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("machineid", machineid);
        body.put("sessionid", sessionid);
        body.put("token", token);
        body.put("gamecode", gameCode);
        body.put("itemid", itemid);
        body.put("comefrom", comefrom);
        body.put("platform", GHAppInfo.getInstance().getPlatform(context));
        body.put("timestamp", timestamp);
        body.put("signature", signature);
        body.put("servercode", serverc);
        body.put("roleid", roleCode);

        if(!gameItemId.isEmpty()){
            body.put("payType", gameItemId);
        }
        // setNative sends the response to nativeJsonRequestHandler, and the item travels in the
        // bean's data so the purchase can use its product id.
        GHPostBean bean = new GHPostBean("https://pay.example/google/order", 703, body);
        HashMap<String, Object> map =new HashMap<String, Object>();
        map.put("item", item);
        bean.setNative(true);
        bean.setData(map);
        jsonRequest(bean);
    }
    /**
     * Check if Google Play Services is available
     */
    public boolean isGooglePlayServiceAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) only when services
        // are usable.
        return googleAPI.isGooglePlayServicesAvailable(context) == 0;
    }
    @Override
    public void nativeHandle(HashMap<String, Object> map) {
        GHLog.log("");
    }

    /**
     * 补发充值请求
     */

    public void reSendCoinRequest(int errorCode,String atOriginalPurchase,String atSkuProductId,String GPOrderId) {
        try {
            // errorCode 0 maps to sdkStatus 1; any other code maps to 0.
            int sdkStatus = errorCode == 0 ? 1 : 0;

            GHInfoUser userInfo = GHAppInfo.getInstance().getUserInfo(context);
            GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(context);
            // A null user, server or role throws inside the try, and no request is sent.
            GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(context, userInfo.getUserid());

            String appversion = GHAppInfo.getInstance().getVersion(context);
            // Base64 of gamecode:servercode:version:android:platform, for example
            // "g1:s2:1.0:android:p".
            String authorization = Base64.encode((GHAppInfo.getInstance().getGameCode(context)+
                    ":"+serverInfo.getServercode()+":"+appversion+":android:"+GHAppInfo.getInstance().getPlatform(context)).getBytes());

            // 第一步：base64 原充值码
            String atOriginalPurchaseB64 = Base64.encode(atOriginalPurchase.getBytes());

            HashMap<String, String> body = new HashMap<String, String>();
            body.put("authorization",authorization);
            body.put("sdkOriginal", atOriginalPurchaseB64);
            body.put("sdkStatus", ""+sdkStatus);
            body.put("machineid", GHAppInfo.getInstance().getMachineID(context));
            body.put("sessionid", userInfo.getSessionid());
            body.put("token", userInfo.getToken());
            body.put("roleid", roleInfo.getRoleId());
            body.put("productid", atSkuProductId);
            body.put("timestamp", GHTimeUtil.getTimestamp());

            // Request code 706 shows no loading, handles no errors, offers no retry and times out
            // after 120000 ms. A failure goes to requestFailed, which starts GHCoinAction.
            GHPostBean bean = new GHPostBean("https://pay.example/google/pay4miss", 706, body);
            bean.setShowLoading(false);
            bean.setHandlerError(false);
            bean.setHandlerService(false);
            bean.setShowRetry(false);
            bean.setTime(1000*60*2);
            HashMap<String, Object> map1 = new HashMap<String, Object>();
            map1.put("gpOrderId", GPOrderId);
            bean.setData(map1);
            jsonRequest(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
     * request is failed.
     */
    @Override
    public void requestFailed(VolleyError error, int requestCode,  GHPostBean bean) {
        GHLog.log(requestCode);
        // A failed credit request keeps nothing from the response. isShowToast is copied to map
        // and stored records are resent.
        if (requestCode==704) {
            //充值接口请求失败，重新发送充值
            map.put("isShowToast",isShowToast);
            handlerReSendCoin();
        }
        /**
         * 补发充值请求失败，重新发送充值
         */
        if(requestCode==706){
            handlerReSendCoin();
        }

    }
    public void handlerReSendCoin() {
        // A new GHCoinAction is created and started on every call.
        final GHCoinAction action = new GHCoinAction(context);
        action.setContext(context);
        action.start();
    }
    @Override
    public void jsonRequestHandle(JSONObject data, int method, int status,  GHPostBean bean) {
        GHLog.log(method);
        //返回请求code
        map.put("code", status);
        switch (method) {
            case 405:
                // Only a default_code response is parsed: its "data" string is read as a JSON
                // array of items.
                if (status == default_code) {
                    String itemString = data.optString("data");
                    List<GHGpPayItem> items = JSON.parseArray(itemString, GHGpPayItem.class);
                    map.put("items", items);
                }
                break;
            case 704:
                //充值请求 -- 只要网络返回即移除“订单号”
                GHCoinUtil.remove(context,  (String) bean.getData().get("gpOrderId"));
                map.put("isShowToast",isShowToast);
                // With a toast, result holds JSON such as {"point":120,"state":true} on success
                // and {"point":0,"state":false} otherwise.
                if(isShowToast) {
                    HashMap<String, Object> value = new HashMap<String, Object>();
                    if (status == default_code) {
                        value.put("point", data.optInt("epoint"));
                        value.put("state",true);
                    }else{
                        value.put("point", 0);
                        value.put("state",false);
                    }
                    String valueStr = JSON.toJSONString(value);
                    map.put("result",valueStr);
                }
                break;
            case 706:
                //补发充值请求 -- 只要网络返回即移除“订单号”
                GHCoinUtil.remove(context,  (String) bean.getData().get("gpOrderId"));
                break;
            default:
                break;
        }
        GHLog.log("");
    }
    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            /**
             * 查询成功 ，consumeAllAsync（） 消费所有的 getAllPurchase（）
             */
            if (result.isFailure()) {
                // On query failure nothing is consumed, and only the startup caller gets notified.
                handlerCancelLoading();
                if(isStartConsume){
                    if(getGpItemListener!=null){
                        getGpItemListener.onGetItem();
                    }
                }
                return;
            } else {
                // Every owned purchase is consumed, whatever its SKU.
                consumeAllAsync(inventory.getAllPurchase());
            }
        }
    };

    @Override
    public void nativeJsonRequestHandler(JSONObject data, int method, int status,  GHPostBean bean) {
        GHLog.log("native" + method);
        // Any non-default status is reported as 703 with false and does not start a purchase.
        if (status == default_code) {
            switch (method) {
                case 703:
                    GHGpPayItem item = (GHGpPayItem) bean.getData().get("item");
                    // The order number and server code are saved to preferences before launch, so
                    // the consume callbacks can attach them to the purchase record.
                    odrerId = data.optString("gdOrderid");
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("ghOrderId", odrerId);
                    dataMap.put("sv",serverCode);
                    saveDataMap(new JSONObject(dataMap).toString());
                    //事件埋点
                    HashMap<String,Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("ghOrderId",odrerId);
                    handlerLogEvent(GHEventType.GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS,hashMap);
                    //0.拿到gd返回的订单号，然后调用 step1
                    /**
                     * step1: 调用google play sdk支付请求
                     */
                    if (!mHelper.getAsyncInProgress()) {
                        // Uses request code 1000. The flow starts only when the helper is idle;
                        // otherwise loading is cleared and 708 is reported with false.
                        mHelper.launchPurchaseFlow(activity.getActivity(), item.getProductid(),
                                1000, mPurchaseFinishedListener);
                    } else {
                        handlerCancelLoading();
                        changedNativeData(708, false);
                    }
                    break;


                default:
                    break;
            }
        }else{
            //服务器返回错误
            changedNativeData(703, false);
        }
    }
    public void saveDataMap(String string){
        efunfunDataSharedPreferences.save(string);
    }


    public void getGHItemList(String serverC,String roleCode){
        HashMap<String,String> body =
                getGHItemBodyMap(serverC,roleCode,proItemid);
       // Nothing is sent while logged out.
       if(body!=null){
           GHPostBean bean = new GHPostBean("https://data.example/item/get/itemList",405,body);
           jsonRequest(bean);
       }
    }
    public void getSingleGHItem(String serverC,String roleCode,String proItemid){
        // Kept in the field, so later getGHItemList calls send it too.
        this.proItemid = proItemid;
        getGHItemList(serverC,roleCode);
    }
    /**
     * Queries with the helper passed in, not the field. The callback filters whatever gpitems
     * already holds.
     */
    public void getGPItemSingle(IabHelper mHelper){
        mHelper.queryInventoryAsync(mQueryFinishedListener);
    }
    public void getGPItemList(List<GHGpPayItem> items,IabHelper mHelper){
        // gpitems is replaced before the query because the callback filters this list.
        this.gpitems = items;
        List<String> stringList = new ArrayList<String>();
        Iterator<GHGpPayItem> iterator = gpitems.iterator();
        while (iterator.hasNext()){
            stringList.add(iterator.next().getProductid());
        }
        // true asks for SKU details for the listed product ids, which the callback uses to filter.
        mHelper.queryInventoryAsync(true,stringList,mQueryFinishedListener);
    }

    /**
     * Builds the credit request: authorization from game, server, version and platform, the Base64
     * receipt, the purchase state and the server order number. Stores isShowToast for the 704
     * handler and requestFailed.
     */
    public void pay(final String atOriginalPurchase, final int atPurchaseState, final String atSkuProductId, final String serverCode, String gdorderid,boolean isShowToast) {
        this.isShowToast = isShowToast;
        // 第一步：base64 原充值码
        String appversion = GHAppInfo.getInstance().getVersion(context);
        String authorization = Base64.encode((GHAppInfo.getInstance().getGameCode(context)+
                ":"+serverCode+":"+appversion+":android:"+GHAppInfo.getInstance().getPlatform(context)).getBytes());

        String atOriginalPurchaseB64 = Base64.encode(atOriginalPurchase.getBytes());



        HashMap<String,String> coinParams=new HashMap<String, String>();
        coinParams.put("authorization",authorization);
        coinParams.put("sdkOriginal", atOriginalPurchaseB64);
        coinParams.put("sdkStatus", ""+atPurchaseState);
        coinParams.put("gdOrderid",gdorderid);

        GHPostBean bean=new GHPostBean("https://pay.example/google/pay", 704, coinParams);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowRetry(false);
        // The credit request waits up to 120000 ms and neither retries nor handles errors itself.
        bean.setTime(1000*60*2);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        // Stored under "gpOrderId" so the 704 handler removes the matching saved record.
        map1.put("gpOrderId", atSkuProductId);
        bean.setData(map1);
        jsonRequest(bean);
    }

    /**
     * Decides whether the callbacks notify getGpItemListener; queryInventoryAsync also sets it.
     */
    public void setStartConsume(boolean isStart){
        isStartConsume = isStart;
    }
    public boolean isStartConsume(){
        return isStartConsume;
    }
    public void setActivity(GHBaseActivity activity) {
        this.activity = activity;
    }
    /**
     * Registers the listener that is notified after a startup inventory query fails or its batch
     * consume finishes.
     */
    public void setOnCancelLoadingListener(GetGpItemListener listener){
        this.getGpItemListener = listener;
    }
    /**
     * Implemented by the caller to learn that the startup inventory check has ended.
     */
    public interface GetGpItemListener{
        void onGetItem();
    }
    /**
     * Must be called before any query, purchase or consume.
     */
    public void setmHelper(IabHelper mHelper){
        this.mHelper =mHelper;
    }
}
