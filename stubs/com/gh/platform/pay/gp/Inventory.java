// Stand-in for the billing helper's Inventory: owned purchases and queried SkuDetails.
package com.gh.platform.pay.gp;

import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> details;
    private final List<Purchase> purchases;

    Inventory(Map<String, SkuDetails> details, List<Purchase> purchases) {
        this.details = details;
        this.purchases = purchases;
    }

    public SkuDetails getSkuDetails(String sku) { return details.get(sku); }
    public List<Purchase> getAllPurchase() { return purchases; }
}
