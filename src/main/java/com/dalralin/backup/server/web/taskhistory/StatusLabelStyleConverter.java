/*
 * ZK data-binding converter that picks the style class for a task's status label, in the display
 * direction only.
 */
package com.dalralin.backup.server.web.taskhistory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class StatusLabelStyleConverter implements TypeConverter {

	protected static final String RED="r1-bold-red";
	protected static final String GREEN="r1-bold-green";
	protected static final String NONE="r1-bold";

	/**
	 * RED covers CANCELLED and any state not listed. GREEN is used only for FINISHED with zero
	 * alerts. A finished task with alerts and the pending states stay NONE.
	 */
	public static String getStateImageURL( Controller.SelectableTaskExecutionContext task ){
		switch(task.getState()){
			case CANCELLED:
				return RED;

			case DUPLICATE:
			case QUEUED:
			case RUNNING:
				return NONE;
			case FINISHED:
				if( task.getTaskAlertCollectionSize().intValue()>0){
					return NONE;
				}
				return GREEN;
		}
		return RED;
	}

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
				+"; expected type: "+ Controller.SelectableTaskExecutionContext.class.getName()
		);
	}

}
