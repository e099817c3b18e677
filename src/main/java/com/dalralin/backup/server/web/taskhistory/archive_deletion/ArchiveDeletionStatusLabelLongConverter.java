/*
 * Turns a selectable task execution context into a long, localized status sentence for a
 * data-bound label. coerceToUi passes the context to getStateImageURL, which returns label text
 * looked up through ELFunctions.getLabel according to the context's state. Null renders as empty
 * text, and other types are rejected.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * The Class ArchiveDeletionStatusLabelLongConverter.
 */
public class ArchiveDeletionStatusLabelLongConverter implements TypeConverter
{
	public static String getStateImageURL( Controller.SelectableTaskExecutionContext ctx )
	{
		// States without a case here leave the switch without returning and fall through to the
		// generic did-not-complete label at the end.
		switch ( ctx.getState() ) {
			case CANCELLED:
				return ELFunctions.getLabel( "Labels.UI.task-was-cancelled" );

			case DUPLICATE:
				return ELFunctions.getLabel( "Labels.UI.duplicate-task-did-not-run" );

			case QUEUED:
				return ELFunctions.getLabel( "Labels.UI.task-waiting-in-queue" );

			case RUNNING:
				return ELFunctions.getLabel( "Labels.UI.task-is-now-running" );

			case FINISHED:
				// A finished task with one or more alerts gets the with-alerts wording, and zero
				// alerts gives the success wording.
				return ELFunctions.getLabel( ctx.getTaskAlertCollectionSize().intValue() > 0 ? "Labels.UI.archive-deletion-completed-with-alerts"
						: "Labels.UI.archive-deletion-completed-successfully" );
		}

		return ELFunctions.getLabel( "Labels.UI.task-did-not-complete" );
	}


	@Override
	public Object coerceToBean( Object val, Component component )
	{
		return null;
	}


	@Override
	public Object coerceToUi( Object val, Component component )
	{
		if ( val == null ) {
			return "";
		}
		else
			if ( val instanceof Controller.SelectableTaskExecutionContext ) {
				return getStateImageURL( (Controller.SelectableTaskExecutionContext) val );
			}
			else {
				throw new IllegalArgumentException( "object:" + val + " of type:" + val.getClass().getName()
						+ "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName() );
			}
	}
}
