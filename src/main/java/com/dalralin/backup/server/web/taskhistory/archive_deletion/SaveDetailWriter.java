/*
 * Writes the archive deletion part of a saved task detail text file by filling in the hooks of the
 * generic SaveDetailWriter: a file name format, a summary section and an extended section. The
 * summary step loads the keys of this task's DELETED archive point actions and keeps them in
 * apaids. The extended step reuses that list to print one row per deleted archive point, so it
 * prints nothing if the summary step has not loaded keys first.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.ArchivePointActionID;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter
{
	// Static Members
	protected static final String FILENAME_FORMAT = "archiving-deletion-detail-%s";
	/**
	 * The doubled percent signs survive the first format pass, so widths of -10 and -36 yield the
	 * row pattern %-10s\t%-36s\t%s\n, which left-justifies the first two columns.
	 */
	protected static final String APA_TABLE_FORMAT = "%%%ds\t%%%ds\t%%s\n";

	// Instance Members
	protected List<ArchivePointActionID> apaids = null;

	public SaveDetailWriter( TaskExecutionContext ctx )
	{
		super( ctx );
	}
	
	@Override
	protected String getFilenameFormat()
	{
		return FILENAME_FORMAT;
	}
	
	@Override
	protected void writeSummaryDetails( Writer writer, Locale locale ) throws IOException
	{
		writeDeletionDetails( writer, locale );
	}
	
	protected void writeDeletionDetails( Writer writer, Locale locale ) throws IOException
	{
		// Only actions in the DELETED state are counted.
		List<ArchivePointActionState> states = new ArrayList<ArchivePointActionState>();
		states.add( ArchivePointActionState.DELETED );
		
		apaids = TaskFacade.make().getArchivePointActionPrimaryKeys( ctx.getId(), states );
		// A null result from the facade counts as zero deleted points.
		Integer apaCount = ( apaids == null ) ? 0 : apaids.size();
		
		int maxLabelWidth = -1;
		
		String apCountLabel = ELFunctions.getLabel( locale, "Labels.UI.archive-points-deleted" );
		String apCountString = apaCount.toString();
		if ( apCountLabel.length() > maxLabelWidth )
		{
			maxLabelWidth = apCountLabel.length();
		}
		
		// Negating the width left-justifies the label: a 22-character label gives %-22s\t%s\n, so
		// the count follows the padded label after a tab.
		String lineFormat = String.format( "%%%ds\t%%s\n", maxLabelWidth * -1 );
		
		writer.write( String.format( "%s\n%s\n", ELFunctions.getLabel( locale, "Labels.UI.archive-point-deletion" ), "----------------------------------------" ) );
		writer.write( String.format( lineFormat, apCountLabel, apCountString ) );
		writer.write( "\n" );
	}
	
	@Override
	protected void writeExtendedDetails( Writer writer, Locale locale ) throws IOException
	{
		writeDeletionExtendedDetails( writer, locale );
	}
	
	protected void writeDeletionExtendedDetails( Writer writer, Locale locale ) throws IOException
	{
		if ( apaids == null )
		{
			// no archive point action keys were loaded by writeDeletionDetails
			return;
		}
		
		// The state column is sized to the wider of its header and the deleted label, because
		// every row prints that same label.
		int maxStateWidth = -1;
		String stateLabel = ELFunctions.getLabel( locale, "Labels.UI.state" );
		if ( stateLabel.length() > maxStateWidth )
		{
			maxStateWidth = stateLabel.length();
		}
		
		String deletedLabel = ELFunctions.getLabel( locale, "Labels.UI.deleted" );
		if ( deletedLabel.length() > maxStateWidth )
		{
			maxStateWidth = deletedLabel.length();
		}
		
		int maxArchivePointIDWidth = -1;
		String archivePointIDLabel = ELFunctions.getLabel( locale, "Labels.UI.archive-point-id" );
		if ( archivePointIDLabel.length() > maxArchivePointIDWidth )
		{
			maxArchivePointIDWidth = archivePointIDLabel.length();
		}
		// The ID column widens to the longest archive point UUID string among the loaded keys, so
		// the rows line up under the header.
		for ( ArchivePointActionID apaid : apaids )
		{
			if ( apaid.getArchivePointUUID().toString().length() > maxArchivePointIDWidth )
			{
				maxArchivePointIDWidth = apaid.getArchivePointUUID().toString().length();
			}
		}
		
		String lineFormat = String.format( APA_TABLE_FORMAT, maxStateWidth * -1, maxArchivePointIDWidth * -1 );
		writer.write( String.format( "%s\n%s\n", ELFunctions.getLabel( locale, "Labels.UI.archive-points-deleted" ), "----------------------------------------" ) );
		writer.write( String.format( lineFormat, ELFunctions.getLabel( locale, "Labels.UI.state" ), ELFunctions.getLabel( locale, "Labels.UI.archive-point-id" ), ELFunctions.getLabel( locale, "Labels.UI.recovery-point-id" ) ) );
		
		for ( ArchivePointActionID apaid : apaids )
		{
			// Each row loads its action separately; if the action is missing, the UUID is still
			// listed and the recovery point column is left empty.
			ArchivePointAction apa = TaskFacade.make().getArchivePointAction( apaid );
			writer.write( String.format( lineFormat, ELFunctions.getLabel( locale, "Labels.UI.deleted" ), apaid.getArchivePointUUID(), ( apa == null ) ? "" : apa.getRecoveryPointID() ) );
		}
		
		writer.write( "\n" );
	}
}
