/*
 * Maps a MachineStatus to a tooltip identifier string, or to an empty string when no tooltip
 * applies. Only NEEDS_ATTENTION, UNKNOWN and SCHEDULED get an identifier.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineStatusTooltipConverter implements TypeConverter
{
    /**
     * These are key strings rather than display text, and this class does not localize them.
     */
    public static final String NOT_CONFIGURED_OR_FAILED = "notConfiguredOrFailed";
    public static final String MACHINE_IN_UNKNOWN_STATE = "machineInUnknownState";
    public static final String POLICY_IS_COMPLETE = "policyIsComplete";

    @Override
    public Object coerceToBean(Object value, Component comp)
    {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp)
    {
        // Null yields an empty string, but a non-null value of another type still throws.
        if (value == null)
        {
            return "";
        }
        if (!(value instanceof MachinesListData.MachineStatus))
        {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
                    + "; expected type: " + MachinesListData.MachineStatus.class.getName());
        }

        switch ((MachinesListData.MachineStatus) value)
        {
            case NEEDS_ATTENTION:
                return NOT_CONFIGURED_OR_FAILED;
            case UNKNOWN:
                return MACHINE_IN_UNKNOWN_STATE;
            case SCHEDULED:
                return POLICY_IS_COMPLETE;
            default:
                return "";
        }
    }
}
