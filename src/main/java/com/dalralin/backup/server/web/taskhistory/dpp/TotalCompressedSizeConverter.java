/*
 * Builds the localized line showing a policy's total uncompressed size, compressed size and
 * compression ratio. getString does the formatting and can be called directly with any locale,
 * while the ZK converter path checks the type and supplies the session locale.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.CompressionRatioConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TotalCompressedSizeConverter implements TypeConverter
{

	public static String getString(DataProtectionPolicyStats stats, Locale locale)
	{
		String uncompressedBytes = ByteSizeFormatter.getFriendlyString(Long.valueOf(stats.getCurrentTotalUnCompressedBytes()), locale);
		String compressedBytes = ByteSizeFormatter.getFriendlyString(Long.valueOf(stats.getCurrentTotalCompressedBytes()), locale);
		String ratio = CompressionRatioConverter.getFriendlyCompressionRatioString(stats.getCurrentCompressionRatio());
		
		// The label receives its parameters in this order: uncompressed size, compressed size,
		// ratio.
		return ELFunctions.getLabelWithParams( "Labels.UI.dpp-total-compressed-size", uncompressedBytes, compressedBytes, ratio);
	}

	public Object coerceToBean(Object val, Component comp)
	{
		return null;
	}

	public Object coerceToUi(Object object, Component comp)
	{
		// A null bound value shows as an empty string, and any type other than
		// DataProtectionPolicyStats throws IllegalArgumentException.
		if(object == null)
		{
			return "";
		}else if( !(object instanceof DataProtectionPolicyStats))
		{
			throw new IllegalArgumentException("object:"+object+" of type:"+object.getClass().getName()+"; expected type: "+DataProtectionPolicyStats.class.getName());
		}
		
		DataProtectionPolicyStats o = (DataProtectionPolicyStats) object;

		// Uses the locale chosen in the current session, not the JVM default.
		return getString(o, SessionUtil.getSelectedLocale());
	}

}
