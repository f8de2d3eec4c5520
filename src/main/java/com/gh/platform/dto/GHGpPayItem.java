/*
 * Holds one purchasable item as strings: an id, a product id, a game item id, and the name and
 * price. GHGooglePlayAdapter shows the name and price exactly as given, so the price text is
 * displayed without any formatting.
 */
package com.gh.platform.dto;

/**
 * 服务器返回的Google Play道具
 */
public class GHGpPayItem {
	private String id;
	private String productid;
	private String gameItemId;
	private String name;
	private String price;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getProductid() { return productid; }
	public void setProductid(String productid) { this.productid = productid; }
	public String getGameItemId() { return gameItemId; }
	public void setGameItemId(String gameItemId) { this.gameItemId = gameItemId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
}
