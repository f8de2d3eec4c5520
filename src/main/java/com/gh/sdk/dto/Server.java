/*
 * Game-facing server type that inherits only the server code.
 */
package com.gh.sdk.dto;

public class Server extends com.gh.platform.dto.GHServerInfo {
}
