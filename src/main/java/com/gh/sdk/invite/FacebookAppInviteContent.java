/*
 * Invite data that HYSDK.faceBookAppInvite passes to AppInviteDialog.show as app link, preview
 * image and promotion message, in that order.
 */
package com.gh.sdk.invite;

public class FacebookAppInviteContent {
	private String appLinkUrl;
	private String previewImageUrl;
	private String promotionDetailsMsg;

	public String getAppLinkUrl() { return appLinkUrl; }
	public void setAppLinkUrl(String appLinkUrl) { this.appLinkUrl = appLinkUrl; }
	public String getPreviewImageUrl() { return previewImageUrl; }
	public void setPreviewImageUrl(String previewImageUrl) { this.previewImageUrl = previewImageUrl; }
	public String getPromotionDetailsMsg() { return promotionDetailsMsg; }
	public void setPromotionDetailsMsg(String promotionDetailsMsg) { this.promotionDetailsMsg = promotionDetailsMsg; }
}
