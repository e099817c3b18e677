/*
 * Declares the server version and related fixed strings as interface constants. The version
 * strings are derived from the numeric parts when the interface is initialized.
 */
package com.dalralin;

public interface ServerVersion {
    Integer SERVER_VERSION_MAJOR = 6;
    Integer SERVER_VERSION_MINOR = 18;
    Integer SERVER_VERSION_MAINT = 7;
    Integer SERVER_VERSION_BUILD = 211;
    /**
     * The left operand is Integer and the right is String, so + concatenates the decimal text
     * instead of adding; the values shown give "6.18.7" and, below, "6.18.7 build 211".
     */
    String SERVER_VERSION_STR = SERVER_VERSION_MAJOR+"."+SERVER_VERSION_MINOR+"."+SERVER_VERSION_MAINT;
    String SERVER_LONG_VERSION_STR = SERVER_VERSION_STR+" build "+SERVER_VERSION_BUILD;
    String SERVER_BUILD_DATE = "2026/04/10 04:29:00";
    String SERVER_VENDOR_COPYRIGHT = "Copyright 2006-2016 Example Vendor Inc.";
    String SERVER_VENDOR_WEBSITE = "http://www.vendor.example";

    /**
     * Link to the <strong>generic</strong> help area.
     */
    String SERVER_HELP_WEBSITE = "http://wiki.vendor.example/display/ServerBackup/";
    String SERVER_DOWNLOADS_WEBSITE = "https://dist.vendor.example/download/";
    String SERVER_IDERA_WEBSITE = "http://www.vendor.example";
    String SALES_CONTACT = "sales@vendor.example";
    String SERVER_CONTINUUM_WEBSITE = "https://doccenter.partner.example/#continuity_doc_center.htm";
}
