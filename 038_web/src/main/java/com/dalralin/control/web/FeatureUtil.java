package com.dalralin.control.web;

public class FeatureUtil {

	public static String productHeaderString() {
		return ELFunctions.getLabel("Labels.UI.product-header-string");
	}

	public static String vendorCopyrightString() {
		// Holds the HTML entity &copy;, so it shows as the symbol only where the output is not
		// escaped.
		return "&copy; Copyright 2006-2013 Example Vendor Corp.";
	}

	public static String vendorWebsiteString() {
		return "http://www.vendor.example";
	}

	public static String helpWebsiteURL() {
		return "http://wiki.vendor.example/display/ServerBackup/Data+Center+Console";
	}

}
