/*
 * Writes the bare-metal restore part of a saved task detail text, extending the general task
 * history detail writer. writeSummaryDetails writes a disk safe section and then a recovery point
 * section. Each section reads its values from the task context data through TaskFacade and looks
 * up localized labels. It writes label/value rows in a column padded to the longest label of that
 * section. Extended details add nothing for this task type.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.LongDateConverter;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
    /**
     * Name pattern returned by getFilenameFormat; its single %s slot is left for the caller to
     * fill.
     */
    protected static final String	FILENAME_FORMAT	= "bare-metal-detail-%s";

    public SaveDetailWriter(TaskExecutionContext ctx) {
        super(ctx);
    }

    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }

    protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {
    }

    protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
        writeDiskSafeDetails(writer, locale);
        writeRecoveryPointDetails(writer, locale);
    }

    protected void writeDiskSafeDetails(Writer writer, Locale locale) throws IOException {
        String diskSafeDescription = (String) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafeDescription");
        String diskSafePath = (String) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafePath");
        CompressionType compType = (CompressionType) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "compressionType");
        // A task with no recorded compression type is reported as uncompressed.
        if (compType == null)
            compType = CompressionType.NONE;

        // Starts below any possible label length, so the first label always sets the width.
        int maxLabelWidth = -1;
        String descLabel = ELFunctions.getLabel(locale, "Labels.UI.description");
        String descString = (diskSafeDescription != null) ? diskSafeDescription : "";
        if (descLabel.length() > maxLabelWidth)
            maxLabelWidth = descLabel.length();

        String locLabel = ELFunctions.getLabel(locale, "Labels.UI.location");
        String locString = (diskSafePath != null) ? diskSafePath : "";
        if (locLabel.length() > maxLabelWidth)
            maxLabelWidth = locLabel.length();

        String compTypeLabel = ELFunctions.getLabel(locale, "Labels.UI.compression-type");
        String compTypeString = ELFunctions.getLabel(locale, compType.getMsgKey());
        if (compTypeLabel.length() > maxLabelWidth)
            maxLabelWidth = compTypeLabel.length();

        String compLevelLabel = ELFunctions.getLabel(locale, "Labels.UI.compression-level");
        String compLevelString = null;
        // The compression level is fetched and counted toward the column width only for zlib,
        // matching the row written below.
        if (compType == CompressionType.ZLIB) {
            ZlibCompressionLevel compLevel = ZlibCompressionLevel.fromInt((Integer) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "compressionLevel"));
            compLevelString = ELFunctions.getLabel(compLevel.getMsgKey());
            if (compLevelLabel.length() > maxLabelWidth)
                maxLabelWidth = compLevelLabel.length();
        }

        // Negating the width gives a left-justified field. With labels of 11, 8 and 16 characters
        // the width is 16 and the pattern becomes "%-16s\t%s\n", so each label is padded to 16
        // characters before a tab and the value.
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);
        // Section heading: the localized disk safe label over a fixed row of dashes.
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.disk-safe")));
        writer.write(String.format(lineFormat, descLabel, descString));
        writer.write(String.format(lineFormat, locLabel, locString));
        writer.write(String.format(lineFormat, compTypeLabel, compTypeString));
        if (compType == CompressionType.ZLIB)
            writer.write(String.format(lineFormat, compLevelLabel, compLevelString));
        writer.write("\n");
    }

    protected void writeRecoveryPointDetails(Writer writer, Locale locale) throws IOException {
        BareMetalRestoreStats stats = (BareMetalRestoreStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "bareMetalRestoreStats");
        // With no restore statistics the recovery point section is left out entirely.
        if (stats == null)
            return;

        int maxLabelWidth = -1;
        String rpIDLabel = ELFunctions.getLabel(locale, "Labels.UI.recovery-point-id");
        if (rpIDLabel.length() > maxLabelWidth)
            maxLabelWidth = rpIDLabel.length();

        // A missing recovery point ID is written as the literal text Invalid rather than left
        // blank.
        String rpIDString;
        if (stats.getRecoveryPointID() != null)
            rpIDString = stats.getRecoveryPointID().toString();
        else
            rpIDString = "Invalid";

        String createdOnLabel = ELFunctions.getLabel(locale, "Labels.UI.created-on");
        // The creation timestamp is formatted as a date string for the given locale by
        // LongDateConverter.
        String createdOnString = LongDateConverter.getDateString(stats.getCreatedOnTimestamp(), locale);
        if (createdOnLabel.length() > maxLabelWidth)
            maxLabelWidth = createdOnLabel.length();

        // Uses the same left-justified padding as the disk safe section, but sized only to this
        // section's two labels, so the two sections may align at different columns.
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.recovery-point")));
        writer.write(String.format(lineFormat, rpIDLabel, rpIDString));
        writer.write(String.format(lineFormat, createdOnLabel, createdOnString));
        writer.write("\n");
    }
}
