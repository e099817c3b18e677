/*
 * Shows the state and byte progress of an agent log transfer task and lets the user download the
 * resulting log archive. afterCompose reloads the task context from TaskFacade. refresh then binds
 * three beans into the binder and enables or disables the download button: the context, a stats
 * object built from the context data, and the archive path. A listener on the application-scoped
 * taskHistoryEventQueue repeats this whenever an update carries the context being shown. The
 * download handler reuses the path captured by the latest refresh.
 */
package com.dalralin.backup.server.web.taskhistory.protectedserverlogs;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.AgentLogsTransferTask;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	/**
	 * refresh calls setDisabled on this button, so it must be set before refresh runs.
	 */
	protected Button downloadTransferedLogsButton;
	/**
	 * Read from the context data key downloadLogFullPath on every refresh; the click handler reads
	 * it again without rechecking the task state.
	 */
	protected String fullFilePath;

	/**
	 * Lazily resolves the binder: it first looks for an attribute or fellow named "binder", and
	 * creates a new binder for this window only if none is found.
	 */
	protected AnnotateDataBinder getBinder(){
		if( binder == null ){
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if( binder == null ){
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public void afterCompose() {		
	    super.afterCompose();
	    	    
	    // Assigning the field here replaces any binder found earlier, so getBinder returns this
	    // instance from now on.
	    binder = new AnnotateDataBinder(this);
	    local = this;	
		if( ctx != null){
			// Swaps the context handed in for a freshly loaded one so the summary shows current
			// data. It is skipped when no context is set, because refresh dereferences ctx.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		
		// The queue is application-scoped, so task updates from any session reach this window;
		// events are dispatched by name, and other names are ignored.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				String name = event.getName();
				if( name.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}
				else if( name.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}			
		});		
	}
	
	/**
	 * Update contents if TaskHistory task contains task in question.
	 * @param event
	 */
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();	
		// Only an update whose context equals the one shown is applied; setTaskExecutionContext
		// then triggers a refresh.
		if( ctx.equals(getTaskExecutionContext()) ){		
			setTaskExecutionContext(ctx);																
		}	
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> tasks = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for( Controller.SelectableTaskExecutionContext ctx : tasks ){
			if( ctx.equals(getTaskExecutionContext()) ){		
				setTaskExecutionContext(ctx);
				// Stops at the first matching context, so at most one refresh runs per batch.
				break;
			}				
		}
	}
	
	/*
	If data has been modified outside the databinding mechanism
	Refresh can be called to force a data binding refresh of the data binded to this component.
	If the object data is modified, be sure to call this method.
	 (non-Javadoc)
	 * @see com.dalralin.backup.server.web.taskhistory.SummaryWindow#refresh()
	 */
	public void refresh(){
		AnnotateDataBinder binder = getBinder();
		
		binder.bindBean("ctx", ctx);		
		
		AgentLogsTransferTask.AgentLogsTransferTaskStats stats = new AgentLogsTransferTask.AgentLogsTransferTaskStats();
		// Context data is cast to Long; a missing key leaves that count unset on the stats object.
		stats.setBytesTransferred((Long)ctx.getContextData("downloadLogBytesReceived"));
		stats.setTotalBytes((Long)ctx.getContextData("downloadLogSizeinBytes"));
		binder.bindBean("stats", stats);
		
		fullFilePath = (String)ctx.getContextData("downloadLogFullPath");
		boolean shouldDownloadBeDisabled = true;
		if( fullFilePath!= null && fullFilePath.isEmpty() == false ){
			File f = new File(fullFilePath);
			// Download is enabled only when the path names an existing non-directory file and the
			// task is FINISHED; a running task with an existing file keeps the button disabled.
			if( f.exists() && !f.isDirectory() && TaskState.FINISHED.equals(ctx.getState()) ){
				shouldDownloadBeDisabled = false;
			}
		}
		downloadTransferedLogsButton.setDisabled(shouldDownloadBeDisabled);
		binder.bindBean("fullFilePath",fullFilePath);
		// Pushes all bound beans to the UI components in one pass.
		binder.loadAll();
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
		super.setTaskExecutionContext(ctx);		
		// Every context change rebinds and reloads the whole summary.
		refresh();
	}
	
	public void onClick$downloadTransferedLogsButton(Event evt){
		// The path and file are checked again at click time, and the click does nothing if the
		// path is empty or the file is missing or a directory.
		if(fullFilePath == null || fullFilePath.isEmpty() ){
			return;
		}
		File f = new File(fullFilePath);
		if( f.exists() == false || f.isDirectory() ){
			return;
		}
		// Start File Download
		InputStream is = null;
		try{
			is = new FileInputStream(fullFilePath);
		}catch(IOException ex){
			// If the file cannot be opened, an error box is shown under the task log message key
			// and no download starts.
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-log-messages-for-task");
			return;
		}		
		String fileName = (String)ctx.getContextData("downloadLogFileName");
		if( fileName == null || fileName.isEmpty()){
			// With no stored file name, a random UUID with a .zip suffix is used, e.g.
			// "<uuid>.zip".
			fileName = UUID.randomUUID().toString() + ".zip";
		}
		Filedownload.save(is, "application/zip", fileName);
	}	
}
