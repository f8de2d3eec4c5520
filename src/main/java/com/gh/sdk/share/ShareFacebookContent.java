/*
 * Share data that HYSDK.facebookShare passes to ShareDialog.share as link, title, description and
 * image, an order that differs from the field order.
 */
package com.gh.sdk.share;

public class ShareFacebookContent {
	private String title;
	private String description;
	private String imageURL;
	private String linkUrl;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getImageURL() { return imageURL; }
	public void setImageURL(String imageURL) { this.imageURL = imageURL; }
	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
}
