/*
 * Holds one stored purchase that GHCoinAction retries: the order id, the original purchase JSON,
 * and a state code passed to reSendCoinRequest. The status data must be a JSON object holding
 * either ghOrderId together with sv, or Sku.
 */
package com.gh.platform.dto;

/**
 * 未完成充值的Google Play购买
 */
public class GHCoinStatus {
	private String orderId;
	private String originalJson;
	private int state;
	private String statusData;

	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getOriginalJson() { return originalJson; }
	public void setOriginalJson(String originalJson) { this.originalJson = originalJson; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public String getStatusData() { return statusData; }
	public void setStatusData(String statusData) { this.statusData = statusData; }
}
