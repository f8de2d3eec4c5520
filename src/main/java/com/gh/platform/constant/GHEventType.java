/*
 * Event type names as string constants: opening pay and customer service, the steps of a Google
 * Play purchase from item list to consume, and guest, Facebook and account login.
 */
package com.gh.platform.constant;

public class GHEventType {
	public static final String GH_EVENT_TYPE_OPEN_PAY = "open_pay";
	public static final String GH_EVENT_TYPE_OPEN_CS = "open_cs";
	public static final String GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS = "get_gp_item_list_success";
	public static final String GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS = "get_gh_order_success";
	public static final String GH_EVENT_TYPE_PURCHASE_SUCCESS = "purchase_success";
	public static final String GH_EVEVT_TYPE_GH_CONSUME_SUCCESS = "consume_success";
	public static final String GH_EVENT_TYPE_GUEST_LOGIN = "guest_login";
	public static final String GH_EVENT_TYPE_FB_LOGIN = "fb_login";
	public static final String GH_EVENT_TYPE_ACCOUNT_LOGIN = "account_login";
}
