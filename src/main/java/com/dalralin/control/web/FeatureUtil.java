/*
 * Supplies fixed display strings for page headers and footers: the product header comes from a
 * localized label, the rest are constant literals.
 */
package com.dalralin.control.web;

public class FeatureUtil {

	public static String productHeaderString() {
		return ELFunctions.getLabel("Labels.UI.product-header-string");
	}

	public static String vendorCopyrightString() {
		return "&copy; Copyright 2006-2012 Sample Vendor Ltd.";
	}

	public static String vendorWebsiteString() {
		return "http://www.vendor.example";
	}
	
	public static String helpWebsiteURL() {
		return "http://wiki.vendor.example/display/CDP3/";
	}
	
}
