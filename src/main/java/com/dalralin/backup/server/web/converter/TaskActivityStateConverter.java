/*
 * Labels a task execution's state. Finished runs that raised alerts show the alert label; all
 * other runs show the plain task state label from TaskStateConverter.convert in the session
 * locale.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;

public class TaskActivityStateConverter extends TaskStateConverter {

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null || !(value instanceof TaskExecutionContext)) {
			return ELFunctions.getLabel("Labels.UI.none");
		}
		TaskExecutionContext taskExecutionCtx = (TaskExecutionContext) value;
		TaskState state = taskExecutionCtx.getState();
		// hasAlerts is queried only for FINISHED states because && short-circuits; a null or
		// non-TaskExecutionContext value never gets here and shows the none label.
		if (state == TaskState.FINISHED && TaskFacade.make().hasAlerts(taskExecutionCtx)) {
			return ELFunctions.getLabel("Labels.UI.alert");
		}
		return TaskStateConverter.convert(state, SessionUtil.getSelectedLocale());
	}
}
