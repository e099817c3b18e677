/*
 * Chooses the icon style for a log entry, either from a Level or from a
 * LogMsgsWindow.ShallowLogMessage whose level is text. The returned strings are space-separated
 * style class lists, with one style each for severe and warning and a shared style for every other
 * level.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.fileexport.LogMsgsWindow;

import java.util.logging.Level;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LevelImageURLConverter implements TypeConverter {
    private static final String SEVERE_IMAGE_URL  = "r1-default-cursor r1-failure-red z-icon-flag"; 
    private static final String WARNING_IMAGE_URL = "r1-default-cursor r1-warning-yellow z-icon-flag";
    private static final String INFO_IMAGE_URL    = "r1-default-cursor r1-default-blue z-icon-flag";
	/**
	 * Returned for null, so only the base cursor class is kept and no flag icon class is added.
	 */
	private static final String SPACE_IMAGE_URL  = "r1-default-cursor"; 

	public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        if(value == null){
            return LevelImageURLConverter.SPACE_IMAGE_URL;
        }
        if(value instanceof Level){
            // Levels are compared by identity with the standard constants, so FINE, CONFIG and any
            // other level fall to the info style.
            if(value == Level.SEVERE){
                return LevelImageURLConverter.SEVERE_IMAGE_URL;
            }else if(value == Level.WARNING){
                return LevelImageURLConverter.WARNING_IMAGE_URL;
            }else {
                return LevelImageURLConverter.INFO_IMAGE_URL;
            }
        }else if( value instanceof LogMsgsWindow.ShallowLogMessage ){
        	// Matching is by exact, case-sensitive text. "Error" and "Warning" pick their own
        	// styles, while "error" or any other text gets the info style.
        	if( ((LogMsgsWindow.ShallowLogMessage)value).getLevel().equals("Error")){
        		return LevelImageURLConverter.SEVERE_IMAGE_URL;
        	}else if(((LogMsgsWindow.ShallowLogMessage) value).getLevel().equals("Warning")){
        		return LevelImageURLConverter.WARNING_IMAGE_URL;
        	}else {
        		return LevelImageURLConverter.INFO_IMAGE_URL;
        	}
        } else{
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + Level.class.getName());
        }
    }

}
