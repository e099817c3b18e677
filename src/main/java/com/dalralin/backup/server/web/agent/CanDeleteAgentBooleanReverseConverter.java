/*
 * Turns an agent into a "blocked" flag for UI bindings by inverting the edit permission. The
 * result is true for null input, while the H2 migration system task loaded at class initialisation
 * is running, or when the current session user cannot edit the agent's settings. Otherwise it is
 * false.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.task.DerbyToH2MigrationTask;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanDeleteAgentBooleanReverseConverter implements TypeConverter {
	
	/**
	 * The task instance is looked up once at class load. If the lookup throws, the trace is
	 * printed and this stays null, and null is then passed to isTaskRunning as is.
	 */
	protected static TaskInstance h2importTaskInstance = null;
	
	static {
			try {
				h2importTaskInstance= TaskFacade.make().getSystemTaskInstance(DerbyToH2MigrationTask.class, "Messages.UI.task-history-import");
		} catch (TaskException ex) {
			ex.printStackTrace();
		}
	}
	

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null; //not allowed
	}

	
	@Override
	public Object coerceToUi(Object value, Component comp) {
		if( value != null){
			if( TaskFacade.make().isTaskRunning(h2importTaskInstance) ){
				return true;
			}
			// SelectableAgent rows are unwrapped, so both list wrappers and plain agents are
			// accepted; any other type raises IllegalArgumentException.
			if( value instanceof SelectableAgent){
				value = ((SelectableAgent)value).getAgent();
			}
			if( value instanceof Agent ){
				Agent agent = (Agent) value;
				return !UserFacade.make().canUserEditAgentSettings(SessionUtil.getCurrentUser(), agent);
			}else{
				throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+Agent.class.getName());
			}
		}else{
			return true;
		}
	}

}
