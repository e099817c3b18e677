/*
 * Renders one task log entry as text for ZK binding. A TaskLogMessage is formatted from its
 * message key and parameter list. An exported ShallowLogMessage returns the text it already
 * carries. Null maps to null, other types throw, and coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.fileexport.LogMsgsWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskLogMsgStringConverter implements TypeConverter {
    public Object coerceToBean(Object obj, Component comp) {
        return null;
    }

    public Object coerceToUi(final Object value, final Component comp) {
        if (value == null)
            return null;

        if (value instanceof TaskLogMessage) {
            TaskLogMessage msg = (TaskLogMessage) value;

            // The parameter list is turned into an Object array for getMessageWithParams. Because
            // toArray is called on it, getMessageParameters must return a list, not null.
            return
                    ELFunctions.getMessageWithParams
                            (
                                    msg.getMessageKey(),
                                    msg.getMessageParameters().toArray(new Object[0])
                            );
        }

        if (value instanceof LogMsgsWindow.ShallowLogMessage) {
            // an exported log message holds its text already
            return ((LogMsgsWindow.ShallowLogMessage) value).getMessage();
        }

        throw
                new IllegalArgumentException
                        (
                                "object:" + value + " of type:" + value.getClass().getName() +
                                        "; expected type: " + TaskLogMessage.class.getName() + " or " + LogMsgsWindow.ShallowLogMessage.class.getName());
    }
}
