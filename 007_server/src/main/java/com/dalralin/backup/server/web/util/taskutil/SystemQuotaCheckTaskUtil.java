/*
 * Supplies the web-form plumbing for a SystemQuotaCheckTask, which has no options. Validation,
 * option loading and template setup do nothing, and no option template is named. The task is
 * created on the first getTask call and is always saved. The constructor passes a null host, so
 * the task is not bound to a single host.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.task.SystemQuotaCheckTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.actions.BackupScreenActions;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public class SystemQuotaCheckTaskUtil extends TaskUtil {

	private SystemQuotaCheckTask task;

    /**
     * Protected, so only this package or a subclass can create it.
     */
    protected SystemQuotaCheckTaskUtil(String reqName,User user,BackupScreenActions data,WebRequest params){
        super(reqName,user,null,data,params);
    }

	@Override
	protected int[] getRequiredPermissions(){
		return SystemQuotaCheckTask.REQUIRED_PERMISSIONS;
	}
	
    @Override
    public void validateTask(boolean validateSelectedDirectories)
    		throws WebException, WebDisplayErrorException {
    	// do nothing.
    }

    @Override
    public Task getTask() throws WebException, WebDisplayErrorException {
        if (task == null) {
            task = new SystemQuotaCheckTask();

        }
        // The same instance is returned on every call until setTask replaces it.
        return task;
    }

    @Override
    public void setTask(Task task) {
        this.task = (SystemQuotaCheckTask) task;
    }

    @Override
    public void putTaskOptionsForTask(Task task) throws WebException {
    	
    }

    @Override
    public void initTemplateForTask() throws WebException {
    	
    }

    @Override
    public String getTaskOptionTemplateName() {
    	// Null signals there is no option template for this task type.
    	return null;
    }

    @Override
    public void validateTaskIsPossible() throws WebException {
    	// do nothing here
    }
    
    @Override
    public boolean isMustSaveTask() {
    	// Returns true unconditionally, so this task is always saved.
    	return true;
    }
}
