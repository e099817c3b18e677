/*
 * Maps a TaskState to its localized label for ZK binding. A fixed table gives each state a label
 * key. convert resolves that key for any locale, while coerceToUi uses the session's selected
 * locale. Null shows the none label, other types throw, and coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskStateConverter implements TypeConverter {
    /**
     * Filled once in the static block below with one key per listed state. A state missing from
     * the map gives a null key.
     */
    private static Map<TaskState, String> stateMap = new HashMap<TaskState, String>();

    static {
        stateMap.put(TaskState.CANCELLED, "Labels.UI.cancelled");
        stateMap.put(TaskState.ERROR, "Labels.UI.error");
        stateMap.put(TaskState.FINISHED, "Labels.UI.finished");
        stateMap.put(TaskState.QUEUED, "Labels.UI.queued");
        stateMap.put(TaskState.RUNNING, "Labels.UI.running");
        stateMap.put(TaskState.DUPLICATE, "Labels.UI.duplicate");
    }

    /**
     * Public and static so that code outside data binding can pick its own locale. With a null
     * state, or one not in stateMap, getLabel receives a null key.
     */
    public static String convert(final TaskState state, final Locale locale) {
        return ELFunctions.getLabel(locale, stateMap.get(state));
    }

    public Object coerceToBean(final Object val, final Component comp) {
        return null;
    }

    public Object coerceToUi(final Object value, final Component comp) {
        if (value == null)
            return ELFunctions.getLabel("Labels.UI.none");

        if (value instanceof TaskState) {
            final TaskState state = (TaskState) value;

            return convert(state, SessionUtil.getSelectedLocale());
        }

        throw
                new IllegalArgumentException
                        (
                                "object:" + value + " of type:" + value.getClass().getName() +
                                        "; expected type: " + TaskState.class.getName());
    }
}
