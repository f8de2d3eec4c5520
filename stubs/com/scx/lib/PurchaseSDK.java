// Stand-in for the game's SDK framework (not ours): the purchase plug-in's base.
package com.scx.lib;

public abstract class PurchaseSDK extends SDKBase {
    protected String mProductId;

    public abstract void startPurchase();

    /** The game buys a product. */
    public void buy(String productId) {
        mProductId = productId;
        startPurchase();
    }

    public void callFunction(String functionName) {
    }

    public void notifyPurchaseFinish(String error) {
        SDKCenter.report("purchaseFinish " + mProductId + " " + error);
    }
}
