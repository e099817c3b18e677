/*
 * Declares an empty class with no members, suppressing deprecation warnings.
 */
package com.dalralin.backup.server.servlet;

@SuppressWarnings("deprecation")
public class CDPAPIServlet {

}
