/*
 * Turns vacuum statistics into a style class for ZK data binding: bold green when all devices were
 * processed successfully, bold red when processing finished with failures, otherwise no style.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.task.VacuumStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VacuumCompletedStyleConverter implements TypeConverter {
    static public String getProgress(VacuumStats stats) {

        // Only a complete run gets a style; at 99 percent processed the method returns the empty
        // string.
        if (stats.getProcessedDevicesPercent() == 100) {
            if(stats.getSuccessfulDevicesPercent() == 100){
                return "r1-bold-green";
            }
            return "r1-bold-red";
        }
        return "";
    }

    @Override
    public Object coerceToBean(Object val, Component comp) {
        // Conversion is one-way, so nothing flows back to the bean.
        return null;
    }

    @Override
    public Object coerceToUi(Object val, Component comp) {
        if(val == null){
            return "";
        }else if(val instanceof VacuumStats){
            return getProgress((VacuumStats)val);
        }else{
            throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + VacuumStats.class.getName());
        }
    }
}
