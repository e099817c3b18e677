/*
 * ZK data-binding converter that shows a task execution's state as a localized label, in the
 * display direction only.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class StatusLabelConverter implements TypeConverter {

	/**
	 * Picks a label key for each state. FINISHED becomes the alert label when the alert collection
	 * size is above zero, and the success label otherwise. Any state not listed falls through to
	 * the failed label.
	 */
	public static String getStateImageURL( Controller.SelectableTaskExecutionContext task ){
		switch(task.getState()){
			case CANCELLED:
				return ELFunctions.getLabel("Labels.UI.cancelled");
			case DUPLICATE:
				return ELFunctions.getLabel("Labels.UI.duplicate");
			case QUEUED:
				return ELFunctions.getLabel("Labels.UI.queued");
			case RUNNING:
				return ELFunctions.getLabel("Labels.UI.running");
			case FINISHED:
				if( task.getTaskAlertCollectionSize().intValue()>0){
					return ELFunctions.getLabel("Labels.UI.alert");
				}
				return ELFunctions.getLabel("Labels.UI.success");
		}
		return ELFunctions.getLabel("Labels.UI.failed");
	}

	/**
	 * Returns null, so the binding never writes a value back to the bean.
	 */
	public Object coerceToBean( Object arg0, Component arg1 ) {
		return null;
	}

	/**
	 * Null gives an empty string; any value other than a selectable context throws
	 * IllegalArgumentException.
	 */
	public Object coerceToUi( Object arg0, Component arg1 ) {
		if( arg0==null ){
			return "";
		}
		if( arg0 instanceof Controller.SelectableTaskExecutionContext ){
			return getStateImageURL((Controller.SelectableTaskExecutionContext)arg0);
		}
		throw new IllegalArgumentException(
				"object:"+arg0+" of type:"+arg0.getClass().getName()
				+"; expected type: "+Controller.SelectableTaskExecutionContext.class.getName()
		);
	}
}
