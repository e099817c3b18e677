/*
 * Turns a FrequencyType into a localized "every …" phrase for one-way ZK data binding. The nested
 * enum pairs each FrequencyType with a label key, getString looks up that pairing and resolves the
 * key in the given locale, and coerceToUi passes in the session's selected locale. coerceToBean
 * always returns null, so nothing flows back to the bean.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FrequencyTypeEveryStringConverter implements TypeConverter {
    /**
     * One constant per FrequencyType handled here; NOW is shown with the on-demand label instead
     * of an "every" phrase.
     */
    public static enum DecoratedFrequencyType {	
        NOW(FrequencyType.NOW, "Labels.UI.on-demand"),
        MINUTELY(FrequencyType.MINUTELY, "Messages.every-minute"),
        HOURLY(FrequencyType.HOURLY, "Messages.every-hour"),
        DAILY(FrequencyType.DAILY, "Messages.every-day"),
        WEEKLY(FrequencyType.WEEKLY, "Messages.every-week"),
        MONTHLY(FrequencyType.MONTHLY, "Messages.every-month"),
        YEARLY(FrequencyType.YEARLY, "Messages.every-year"),
    ;
    
    private FrequencyType frequencyType;
    private String labelKey;
    
    private DecoratedFrequencyType(FrequencyType type, String labelKey){
        this.frequencyType = type;
        this.labelKey = labelKey;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public String getLabelKey() {
        return labelKey;
    }
    
    /**
     * Linear scan over the constants; returns null when no constant wraps freqType, and also for a
     * null freqType, since equals(null) is false.
     */
    public static DecoratedFrequencyType getFromFrequencyType(FrequencyType freqType){
        for(DecoratedFrequencyType type: DecoratedFrequencyType.values()){
            if(type.getFrequencyType().equals(freqType)){
                return type;
            }
        }
        return null;
    }
    
    } 
    
    
    public static String getString(FrequencyType val, Locale locale){
        // The lookup result is dereferenced without a check, so val must be one of the
        // FrequencyType values listed in the enum.
        DecoratedFrequencyType type = DecoratedFrequencyType.getFromFrequencyType(val);
        return ELFunctions.getLabel(locale, type.getLabelKey());
    }
    
    public Object coerceToBean(Object val, Component comp) {
        return null;
    }

    public Object coerceToUi(Object val, Component comp) {
        // Null yields null, so the bound text is left empty instead of raising an error.
        if(val == null){
            return null;
        }
        if(val instanceof FrequencyType){
            return FrequencyTypeEveryStringConverter.getString((FrequencyType)val, SessionUtil.getSelectedLocale());
        }else{
            throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() +  "; expected type: " + FrequencyType.class.getName());
        }
    }

}
