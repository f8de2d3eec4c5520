/*
 * Member login reply that adds nothing to the shared GHThirdLogin fields.
 */
package com.gh.platform.dto;

public class GHMemberLogin extends GHThirdLogin {
}
