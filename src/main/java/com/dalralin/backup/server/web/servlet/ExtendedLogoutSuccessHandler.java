/*
 * A named subtype of SimpleUrlLogoutSuccessHandler that ExtendedLogoutFilter casts to.
 */
package com.dalralin.backup.server.web.servlet;

import org.springframework.security.web.authentication.logout.SimpleUrlLogoutSuccessHandler;

public class ExtendedLogoutSuccessHandler extends SimpleUrlLogoutSuccessHandler {

}
