// Stand-in for the Google Play pay-list buy callback: buys the item at an index.
package com.gh.platform.pay.gp;

public interface GooglePayBuyCallBack {
    void buy(int index);
}
