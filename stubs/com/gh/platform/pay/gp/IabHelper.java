// Stand-in for Google's in-app billing helper: answers "user cancelled" unless a test calls setPaid(true);
// owned purchases persist in SharedPreferences "gh_play_standin"; every callback is posted to the main looper,
// a consume takes place when its callback is delivered, and nothing is delivered after dispose().
package com.gh.platform.pay.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class IabHelper {
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
    public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results); }

    private static volatile boolean paid;
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());
    private static Map<String, SkuDetails> catalogue;

    private final Context ctx;
    private final SharedPreferences owned;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile boolean disposed;

    public static void setPaid(boolean p) { paid = p; }

    public IabHelper(Context ctx) {
        this.ctx = ctx;
        owned = ctx.getSharedPreferences("gh_play_standin", Context.MODE_PRIVATE);
    }

    public void startSetup(OnIabSetupFinishedListener l) {
        post(() -> l.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public boolean getAsyncInProgress() { return inFlight.get() > 0; }

    /**
     * Later calls still run and change the stored purchases, whereas the real helper throws
     * IllegalStateException after dispose.
     */
    public void dispose() { disposed = true; }

    /**
     * Always false here, whereas the real helper returns true and completes the purchase when
     * requestCode matches its pending purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    public void queryInventoryAsync(QueryInventoryFinishedListener l) { queryInventoryAsync(false, null, l); }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener l) {
        Map<String, SkuDetails> details = new HashMap<>();
        if (querySkuDetails && moreSkus != null)
            for (String sku : moreSkus)
                if (catalogue().containsKey(sku)) details.put(sku, catalogue().get(sku));
        Inventory inv = new Inventory(details, ownedPurchases());
        post(() -> l.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv));
    }

    /**
     * The activity and requestCode are ignored and no purchase screen opens; unlike the real
     * helper, starting this while another async call is in flight does not throw
     * IllegalStateException.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener l) {
        boolean isOwned = false;
        for (Purchase p : ownedPurchases()) isOwned |= sku.equals(p.getSku());
        int code = isOwned ? 7 : !catalogue().containsKey(sku) ? 4 : paid ? 0 : -1005;
        Purchase p = code == 0 ? newPurchase(sku) : null;
        IabResult r = new IabResult(code, code == 0 ? "Success" : code == 7 ? "Item already owned"
                : code == 4 ? "Item unavailable" : "User cancelled");
        post(() -> l.onIabPurchaseFinished(r, p));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener l) {
        post(() -> l.onConsumeFinished(purchase, consume(purchase)));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener l) {
        post(() -> {
            List<IabResult> results = new ArrayList<>();
            for (Purchase p : purchases) results.add(consume(p));
            l.onConsumeMultiFinished(purchases, results);
        });
    }

    private IabResult consume(Purchase p) {
        if (!owned.contains(p.getOrderId())) return new IabResult(8, "Item not owned");
        owned.edit().remove(p.getOrderId()).apply();
        return new IabResult(0, "Successful consume of sku " + p.getSku());
    }

    private Purchase newPurchase(String sku) {
        long n = SEQ.incrementAndGet();
        JSONObject j = new JSONObject(true);
        j.put("orderId", "GPA." + n);
        j.put("packageName", ctx.getPackageName());
        j.put("productId", sku);
        j.put("purchaseTime", System.currentTimeMillis());
        j.put("purchaseState", 0);
        j.put("purchaseToken", "token." + n);
        Purchase p = new Purchase(j.toJSONString());
        owned.edit().putString(p.getOrderId(), p.getOriginalJson()).apply();
        return p;
    }

    private List<Purchase> ownedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (Object json : owned.getAll().values()) list.add(new Purchase((String) json));
        return list;
    }

    private static synchronized Map<String, SkuDetails> catalogue() {
        if (catalogue == null) {
            Map<String, SkuDetails> m = new HashMap<>();
            try (InputStream in = IabHelper.class.getResourceAsStream("/com/gh/platform/pay/gp/play_catalogue.json")) {
                JSONArray a = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < a.size(); i++) {
                    SkuDetails d = new SkuDetails(a.getJSONObject(i));
                    m.put(d.getSku(), d);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            catalogue = m;
        }
        return catalogue;
    }

    // Each callback counts as in flight until delivered; dropped once disposed.
    private void post(Runnable r) {
        inFlight.incrementAndGet();
        main.post(() -> {
            inFlight.decrementAndGet();
            if (!disposed) r.run();
        });
    }
}
