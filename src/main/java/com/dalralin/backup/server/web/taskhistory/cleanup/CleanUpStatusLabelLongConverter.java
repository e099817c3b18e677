/*
 * Maps the state of a SelectableTaskExecutionContext to a localized long status label for a task
 * history cleanup row, looking up each text by key through ELFunctions.getLabel. The finished and
 * error states get cleanup-specific wording, while cancelled, duplicate, queued and running share
 * the generic task texts.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CleanUpStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(SelectableTaskExecutionContext ctx){
		// Each case returns the looked-up label text itself, and ERROR still counts as a completed
		// cleanup, reported as completed with alerts.
		switch( ctx.getState() ){
			case CANCELLED:		
				return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
			case DUPLICATE:
				return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
			case QUEUED:
				return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
			case RUNNING:
				return ELFunctions.getLabel("Labels.UI.task-is-now-running");		
			case FINISHED:
				return ELFunctions.getLabel("Labels.UI.task-history-cleanup-completed-successfully");	
			case ERROR:
				return ELFunctions.getLabel("Labels.UI.task-history-cleanup-completed-with-alerts");	
		}
		// any other state falls back to the generic "did not complete" label
		return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
	}
	
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// Null yields an empty label, and a value of any other type throws
		// IllegalArgumentException naming both the actual and the expected type.
		if(value == null){
			return "";
		}
		if( value instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) value;
			return getStateImageURL(ctx);
		}else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "+ SelectableTaskExecutionContext.class.getName());
		}
	}
	
}
