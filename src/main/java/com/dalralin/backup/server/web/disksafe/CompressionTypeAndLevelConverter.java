/*
 * Turns a disk-safe list entry into a localized compression label: the compression type's label,
 * followed for ZLIB by a space and the zlib level's label.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompressionTypeAndLevelConverter implements TypeConverter {

	
	/**
	 * Builds the label from ELFunctions.getLabel; a null type gives an empty string, and the
	 * locale argument is not read here.
	 */
	public static String getString(CompressionType compressionType, Integer compressionLevel, Locale locale){
		if( compressionType == null)
			return "";
		StringBuilder sb = new StringBuilder();
		sb.append(ELFunctions.getLabel(compressionType.getMsgKey()));
	
		
		// Only ZLIB carries a level; compressionLevel must map through
		// ZlibCompressionLevel.fromInt to a level with a message key.
		if (compressionType == CompressionType.ZLIB) {	
			sb.append(" ");
			sb.append(ELFunctions.getLabel(ZlibCompressionLevel.fromInt(compressionLevel).getMsgKey()));
			
		}
		return sb.toString();
	}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		// One-way binding; the label is never converted back.
		return null;
	}


	@Override
	public Object coerceToUi(Object value, Component comp) {
		if( value == null)
			return "";
		// Both supported row types expose the same compression getters and share getString.
		if(value instanceof ListWindow.ShallowDiskSafeEntry){
			ListWindow.ShallowDiskSafeEntry data = (ListWindow.ShallowDiskSafeEntry) value;
			return getString(data.getCompressionType(), data.getCompressionLevel(), SessionUtil.getSelectedLocale());
		}else if( value instanceof Controller.SelectableDiskSafeCacheEntry){
			Controller.SelectableDiskSafeCacheEntry data = (Controller.SelectableDiskSafeCacheEntry) value;
			return getString(data.getCompressionType(), data.getCompressionLevel(), SessionUtil.getSelectedLocale());
		}else{
			// Any other type is rejected with its class name in the message.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName() + "; expected type: "+ CompressionType.class.getName());
		}
	}
}
