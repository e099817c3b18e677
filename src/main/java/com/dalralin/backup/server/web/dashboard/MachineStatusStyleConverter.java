/*
 * Maps a MachineStatus to an inline CSS color style with the same grouping as
 * MachineStatusIconConverter: DEPLOYING gives PROCESS, HEALTHY and SCHEDULED give OK,
 * NEEDS_ATTENTION gives WARN, and everything else, including null, gives FAIL.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.MachinesListData;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MachineStatusStyleConverter implements TypeConverter
{
    public static final String FAIL = "color:#EF4023";
    public static final String OK = "color:#8CC63E";
    public static final String WARN = "color:#FAA519";
    public static final String PROCESS = "color:#000000";

    @Override
    public Object coerceToBean(Object value, Component comp)
    {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp)
    {
        if (value == null)
        {
            return FAIL;
        }
        if (!(value instanceof MachinesListData.MachineStatus))
        {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName()
                    + "; expected type: " + MachinesListData.MachineStatus.class.getName());
        }

        switch ((MachinesListData.MachineStatus) value)
        {

            case DEPLOYING:
                return PROCESS;

            case HEALTHY:
                // The lone semicolons are empty statements, so control still falls through to the
                // next case.
                ;
            case SCHEDULED:
                return OK;

            case NEEDS_ATTENTION:
                return WARN;

            case DEPLOYMENT_FAILED:
                ;
            case UNKNOWN:
                ;
            default:
                return FAIL;
        }
    }
}
