/*
 * Plain holder for one payment option: its numeric type, an id, a display name, a url and a
 * picture url, each with a getter and a setter.
 */
package com.gh.platform.dto;

/**
 * 支付方式，type 0：Google Play，1：网页支付，2：更多
 */
public class GHPayItem {
	/**
	 * A primitive int, so an item whose type is never set reads as 0, which the class comment maps
	 * to Google Play.
	 */
	private int type;
	private String id;
	private String name;
	private String url;
	private String picUrl;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}
