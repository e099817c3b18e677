/*
 * Orders task classes by their display labels, which TaskClassConverter produces in the locale
 * given at construction, so sorting follows the text users read.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.web.converter.TaskClassConverter;

import java.util.Comparator;
import java.util.Locale;

public class TaskClassComparator implements Comparator<Class<? extends Task>> {

    private Locale locale;

    public TaskClassComparator(Locale locale) {
        this.locale = locale;
    }

    @Override
    public int compare(Class<? extends Task> o1, Class<? extends Task> o2) {

        String o1Label = TaskClassConverter.getString(o1, locale);
        String o2Label = TaskClassConverter.getString(o2, locale);

        // String.compareTo compares UTF-16 code units, so "Zip" sorts before "apple".
        return o1Label.compareTo(o2Label);
    }

}
