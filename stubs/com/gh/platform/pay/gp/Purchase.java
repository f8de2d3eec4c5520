// Stand-in for the billing helper's Purchase: built from its original JSON.
package com.gh.platform.pay.gp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Purchase {
    private final String orderId, sku, originalJson;
    private final int purchaseState;

    /**
     * Unlike the real class, this takes no item type or signature.
     */
    public Purchase(String originalJson) {
        JSONObject o = JSON.parseObject(originalJson);
        this.originalJson = originalJson;
        orderId = o.getString("orderId");
        sku = o.getString("productId");
        purchaseState = o.getIntValue("purchaseState");
    }

    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getOriginalJson() { return originalJson; }
    public int getPurchaseState() { return purchaseState; }
}
