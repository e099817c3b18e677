/*
 * Gives ZK data binding the disabled state of a task-history rerun button, one way only:
 * coerceToBean returns null, so nothing is written back to the bean.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.TaskFacade;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RerunTaskButtonDisabledBooleanConverter implements TypeConverter{
    @Override
    public Object coerceToBean(final Object val, final Component component){
        return null;
    }

    @Override
    public Object coerceToUi(final Object val, final Component component){
        if (val == null){
            // A null row gives false, so the button stays enabled.
            return false;
        }
        if ((val instanceof ListWindow.ShallowTaskExecutionContext)){
            ListWindow.ShallowTaskExecutionContext sctx = (ListWindow.ShallowTaskExecutionContext)val;
            // The button is disabled when the facade rejects a rerun of this ID or when the
            // scheduler is inactive.
            return !TaskFacade.make().canReRunTask(sctx.getId()) || !TaskSchedulerWrapper.isSchedulerActive();
        }
        throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + ListWindow.ShallowTaskExecutionContext.class.getName());
    }
}
