/*
 * Labels merge-schedule frequencies for display. The nested enum lists the four FrequencyType
 * values a merge schedule offers, each with its label key. getString finds the matching constant
 * and resolves its key, and coerceToUi calls it for FrequencyType values, returning null for null
 * and throwing for other types.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeScheduleFrequencyTypeConverter implements TypeConverter {

    public static enum DecoratedFrequencyType {

        /**
         * NOW carries the after-successful-replication label here.
         */
        NOW(FrequencyType.NOW, "Labels.UI.after-successful-replication"),
        HOURLY(FrequencyType.HOURLY, "Labels.UI.hourly"),
        DAILY(FrequencyType.DAILY, "Labels.UI.daily"),
        WEEKLY(FrequencyType.WEEKLY, "Labels.UI.weekly"),
        ;

        private FrequencyType frequencyType;
        private String labelKey;

        private DecoratedFrequencyType(FrequencyType type, String labelKey) {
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
         * Returns null for null and for any FrequencyType outside these four, such as MINUTELY,
         * MONTHLY or YEARLY.
         */
        public static DecoratedFrequencyType getFromFrequencyType(FrequencyType frequencyType) {
            for (DecoratedFrequencyType type : DecoratedFrequencyType.values()) {
                if (type.getFrequencyType().equals(frequencyType)) {
                    return type;
                }
            }
            return null;
        }

    }

    public static String getString(FrequencyType frequencyType) {
        DecoratedFrequencyType type = DecoratedFrequencyType.getFromFrequencyType(frequencyType);
        // Resolves the key through the one-argument getLabel, passing no locale. The value must be
        // one of the four constants, because the lookup result is dereferenced.
        return ELFunctions.getLabel(type.getLabelKey());
    }

    @Override
    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp) {
        if (value == null) {
            return null;
        }
        if (value instanceof FrequencyType) {
            return getString((FrequencyType) value);
        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + FrequencyType.class.getName());
        }
    }

}
