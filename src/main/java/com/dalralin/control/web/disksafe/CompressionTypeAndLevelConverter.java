/*
 * Formats a disk safe's compression setting as display text: the localized name of its type,
 * followed for ZLIB only by the level text from CompressionLevelConverter. coerceToUi takes type
 * and level from a SelectableDiskSafe and uses the session's selected locale; coerceToBean returns
 * null, so the binding is one-way.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.control.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CompressionTypeAndLevelConverter implements TypeConverter {
	public static String getString(DiskSafe.CompressionType compressionType, Integer compressionLevel, Locale locale){
		// A missing type gives an empty string even when a level is set.
		if(compressionType == null) return "";
		StringBuilder sb = new StringBuilder();
		sb.append(ELFunctions.getLabel(CompressionTypeConverter.typeMap.get(compressionType)));
		
		// Only ZLIB shows a level: ZLIB with level 3 becomes the ZLIB label, a space, then the
		// level string, while QUICKLZ shows just its label and ignores the level.
		if(compressionType == DiskSafe.CompressionType.ZLIB){
			sb.append(" ");
			sb.append(CompressionLevelConverter.getString(compressionLevel, locale));
		}
		return sb.toString();
	}
	
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value == null) return "";
		if(value instanceof SelectableDiskSafe){
			SelectableDiskSafe data = (SelectableDiskSafe) value;
			return getString(data.getCompressionType(), data.getCompressionLevel(), SessionUtil.getSelectedLocale());
		}else{
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+DiskSafe.CompressionType.class.getName());
		}
	}

}
