/*
 * Holds one server code; Server extends it for the game-facing API.
 */
package com.gh.platform.dto;

public class GHServerInfo {
	private String servercode;

	public String getServercode() { return servercode; }
	public void setServercode(String servercode) { this.servercode = servercode; }
}
