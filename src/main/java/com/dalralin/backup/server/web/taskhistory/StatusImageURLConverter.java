/*
 * ZK data-binding converter that turns a task execution context into the CSS icon classes shown
 * for its state. It works only in the display direction.
 */
package com.dalralin.backup.server.web.taskhistory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class StatusImageURLConverter implements TypeConverter {


	public static final String FAILED="z-icon-times-circle z-icon-4x";
	public static final String ALERTS="z-icon-exclamation-triangle z-icon-4x";
	public static final String SUCCESS="z-icon-check z-icon-4x";
	public static final String DUPLICATE="z-icon-z-icon-retweet z-icon-4x";
	public static final String QUEUED="z-icon-hourglass z-icon-4x";
	public static final String CANCEL="z-icon-ban z-icon-4x";
	public static final String PROCESS="z-icon-spinner z-icon-pulse z-icon-4x";


	/**
	 * Each listed state has its own icon. A FINISHED task shows the alert icon when its alert
	 * collection size is above zero, and the check icon otherwise. Any state not listed in the
	 * switch falls through to FAILED.
	 */
	public static String getStateImageURL( Controller.SelectableTaskExecutionContext task ){
		switch(task.getState()){
			case CANCELLED:
				return CANCEL;
			case DUPLICATE:
				return DUPLICATE;
			case QUEUED:
				return QUEUED;
			case RUNNING:
				return PROCESS;
			case FINISHED:
				if( task.getTaskAlertCollectionSize().intValue()>0){
					return ALERTS;
				}
				return SUCCESS;
		}
		return FAILED;
	}

	/**
	 * Returns null, so the binding never writes a value back to the bean.
	 */
	public Object coerceToBean( Object arg0, Component arg1 ) {
		return null;
	}

	/**
	 * Null gives an empty string so the binding shows nothing; any value other than a selectable
	 * context throws IllegalArgumentException naming both types.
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
