/*
 * One-way binding converter that turns a task execution context into a label: the agent's
 * description, else its hostname, else the task name when there is no agent; any other value shows
 * as an empty string and nothing converts back.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskNameLabelConverter implements TypeConverter
{

    @Override
    public Object coerceToBean(Object arg0, Component arg1)
    {
        return null;
    }

    @Override
    public Object coerceToUi(Object value, Component comp)
    {
        if(value != null && value instanceof TaskExecutionContext)
        {
            TaskExecutionContext ctx = (TaskExecutionContext) value;
            
            if(ctx.getAgent() != null)
                return (ctx.getAgent().getDescription() == null) ? ctx.getAgent().getHostname() : ctx.getAgent().getDescription();
            else
                return ctx.getTaskName();
            
        } else  {
            return "";
        }        
    }

}
