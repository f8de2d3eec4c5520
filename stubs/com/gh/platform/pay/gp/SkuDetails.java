// Stand-in for the billing helper's SkuDetails: one Play catalogue entry.
package com.gh.platform.pay.gp;

import com.alibaba.fastjson.JSONObject;

public class SkuDetails {
    private final String sku, price, title;

    SkuDetails(JSONObject o) {
        sku = o.getString("sku");
        price = o.getString("price");
        title = o.getString("title");
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
}
