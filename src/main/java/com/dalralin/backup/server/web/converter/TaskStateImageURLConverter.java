/*
 * Maps a TaskState to a space-separated list of CSS classes that draw an icon, taken from Font
 * Awesome or ZK's z-icon set. It does not return a URL. Null and any unlisted state give an empty
 * string, other types throw, and coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.TaskState;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskStateImageURLConverter implements TypeConverter {
    public static String getImageURL(final TaskState value) {
        // A switch on a null enum throws NullPointerException, so direct callers must pass a
        // state; coerceToUi screens out null first.
        switch (value) {
            case RUNNING:
                return "r1-default-cursor r1-black fa fa-spinner fa-pulse fa-lg";
            case CANCELLED:
                return "r1-default-cursor r1-black z-icon-ban z-icon-lg";
            case QUEUED:
                return "r1-default-cursor r1-black fa fa-hourglass z-icon-lg";
            case ERROR:
                return "r1-failure-red z-icon-times-circle z-icon-lg";
            case FINISHED:
                return  "r1-default-cursor r1-success-green z-icon-check-circle z-icon-lg";
            case DUPLICATE:
                return "r1-default-cursor r1-black z-icon-retweet z-icon-lg";
            default:
                // Any state without a case gets no classes and so shows no icon.
                return "";
        }
    }

    public Object coerceToBean(final Object obj, final Component comp) {
        return null;
    }

    public Object coerceToUi(final Object value, final Component comp) {
        // Null gives the same empty class list as an unlisted state.
        if (value == null)
            return "";

        if (value instanceof TaskState)
            return getImageURL((TaskState) value);

        throw
                new IllegalArgumentException
                        (
                                "object:" + value + " of type:" + value.getClass().getName() +
                                        "; expected type: " + TaskState.class.getName());
    }
}
