/*
 * Turns the status text of a VmMigrationStats into a label for the given locale, for one-way
 * display through ZK data binding. coerceToUi reads the locale from the current user's session
 * settings and passes the stats to getString. getString matches the status against the six
 * constants in turn and looks up one label key for each match. Null input shows as an empty
 * string, and any other type is rejected.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts the {@link VmMigrationStats#getStatus()} to a localized status String.
 *
 */
public class MigrationStatusConverter implements TypeConverter {

    /**
     * Status values are compared exactly and case-sensitively with equals. A status outside these
     * six, including null, gets the unknown label.
     */
    protected static final String IMAGING="IMAGING";
    protected static final String REFRESHING="REFRESHING";
    protected static final String PAUSED="PAUSED";
    protected static final String FINISHING="FINISHING";
    protected static final String FINISHED="FINISHED";
    protected static final String ERROR="ERROR";

    /**
     * Gets the Status String for the specified {@link VmMigrationStats}
     *
     * @param stats the {@link VmMigrationStats}
     * @param locale A Locale enabling the method to resolve the label to the correctly internationalized text.
     * @return the status string
     */
    public static String getString(VmMigrationStats stats, Locale locale) {
        String label;
        // The constant is the receiver of equals, so a null status matches no branch and falls
        // through to the unknown label.
        if(IMAGING.equals(stats.getStatus())) {
            label = ELFunctions.getLabel(locale, "Labels.UI.restoring-base-image");
        }
        else if(REFRESHING.equals(stats.getStatus())) {
            label = ELFunctions.getLabel(locale, "Labels.UI.restoring-vm-changes");
        }
        else if(PAUSED.equals(stats.getStatus())) {
            label = ELFunctions.getLabel(locale, "Labels.UI.vm-migration-paused");
        }
        else if(FINISHING.equals(stats.getStatus())) {
            label = ELFunctions.getLabel(locale, "Messages.finishing");
        }
        else if(FINISHED.equals(stats.getStatus())) {
            label = ELFunctions.getLabel(locale, "Labels.UI.finished");
        }
        else if(ERROR.equals(stats.getStatus())) {
            label = ELFunctions.getLabel(locale, "Labels.UI.error");
        }
        else {
            label = ELFunctions.getLabel(locale, "Labels.UI.unknown");
        }
        return label;
    }

    /**
     * Always returns null; only the UI direction produces a value.
     */
    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        if(value == null) {
            return "";
        }
        if(value instanceof VmMigrationStats) {
            // The locale comes from the session, not from the component. Without a selected locale
            // the method throws instead of using a default.
            UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
            Locale locale = sessionSettings.getSelectedLocale();
            if(locale == null) {
                throw new IllegalStateException("Could not determine locale");
            }
            VmMigrationStats stat = (VmMigrationStats)value;
            return getString(stat, locale);
        }
        // The message names both the value and its runtime class; for example, a String passed in
        // reports java.lang.String as its type.
        throw new IllegalArgumentException(
                "object:" + value + " of type:" + value.getClass().getName()
                + "; expected type: " + VmMigrationStats.class.getName()
                );
    }
}
