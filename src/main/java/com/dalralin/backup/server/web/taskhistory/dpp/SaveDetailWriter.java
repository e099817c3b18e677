/*
 * Renders the details of a data protection policy task run as localized plain text for a Writer.
 * The summary part writes up to three titled blocks in order: policy settings, disk safe settings
 * and, when stats exist, the recovery point. The extended part writes a per-device table and then
 * a table of file and folder excludes. Every value comes from the inherited ctx, mostly through
 * TaskFacade lookups by string key, and every label comes through ELFunctions. Each block first
 * measures its longest label, then turns that width into a left-justified, tab-separated
 * String.format pattern so the values line up in one column.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.filebrowser.selection.ExcludeUtil;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceState;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.converter.FrequencyTypeConverter;
import com.dalralin.backup.server.web.converter.LongDateConverter;
import com.dalralin.backup.server.web.converter.TaskClassConverter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
    /**
     * Returned by getFilenameFormat; it carries one %s placeholder for the caller to fill.
     */
    protected static final String FILENAME_FORMAT = "policy-detail-%s";

    /**
     * Two-step template: formatting it with two negative widths yields the real row pattern, e.g.
     * widths -8 and -9 give "%-8s\t%-9s\t%s\n", left-justifying the type and recursive columns and
     * leaving the pattern column unpadded.
     */
    protected static final String FFE_PRE_FORMAT       = "%%%ds\t%%%ds\t%%s\n";
    /**
     * Same two-width template as FFE_PRE_FORMAT but without the newline, which
     * writeDevicesSummaryDetails appends after formatting.
     */
    protected static final String DEVICES_PRE_FORMAT   = "%%%ds\t%%%ds\t%%s";

    public SaveDetailWriter(TaskExecutionContext ctx) {
        super(ctx);
    }



    @Override
    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }

    @Override
    protected void writeSummaryDetails(Writer writer, Locale locale)
        throws IOException {
        // Blocks are written in this order, each closed by a blank line; the recovery point block
        // is left out entirely when no policy stats are stored.
        writePolicyDetails(writer, locale);
        writeDiskSafeDetails(writer, locale);
        writeRecoveryPointDetails(writer, locale);
    }

    protected void writePolicyDetails(Writer writer, Locale locale)
        throws IOException {
        // gather data
        int maxLabelWidth = -1;
        String nameLabel = ELFunctions.getLabel(locale, "Labels.UI.name");
        // A missing task name falls back to the display string for the task class.
        String nameString = ctx.getTaskName() != null ?
                ctx.getTaskName() : TaskClassConverter.getString(ctx.getTaskClass());
        if(nameLabel.length() > maxLabelWidth) maxLabelWidth = nameLabel.length();
        String descLabel = ELFunctions.getLabel(locale, "Labels.UI.description");
        String descString = ctx.getTaskDescription() != null ?
                ctx.getTaskDescription() : "";
        if(descLabel.length() > maxLabelWidth) maxLabelWidth = descLabel.length();
        String freqTypeLabel = ELFunctions.getLabel(locale, "Labels.UI.frequency-type");
        FrequencyType freqType = ctx.getTaskFrequencyType() != null ?
                ctx.getTaskFrequencyType() : null;
        String freqTypeString = FrequencyTypeConverter.getString(freqType, locale);
        if(freqTypeLabel.length() > maxLabelWidth) maxLabelWidth = freqTypeLabel.length();
        // The limit is read as an Integer; when it is absent the row shows the localized unknown
        // label instead of a number.
        Integer recoveryPointLimit = (Integer)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "dataProtectionPolicyRecoveryPointLimit");
        String rpLimitLabel = ELFunctions.getLabel(locale, "Labels.UI.recovery-point-limit");
        String rpLimitString = recoveryPointLimit == null ? ELFunctions.getLabel(locale, "Labels.UI.unknown") : recoveryPointLimit.toString();
        // maxLabelWidth now holds the longest of the four label lengths; negating it gives a
        // left-justify flag, so if the longest label has 11 characters the row pattern becomes
        // "%-11s\t%s\n" and every value starts after the same padded column.
        if(rpLimitLabel.length() > maxLabelWidth) maxLabelWidth = rpLimitLabel.length();

        // write out the strings
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);
        // Block title followed by a dashed rule, the same header shape used by the other blocks.
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.policy")));
        writer.write(String.format(lineFormat, nameLabel, nameString));
        writer.write(String.format(lineFormat, descLabel, descString));
        writer.write(String.format(lineFormat, freqTypeLabel, freqTypeString));
        writer.write(String.format(lineFormat, rpLimitLabel, rpLimitString));
        // The blank line separates this block from the next one.
        writer.write("\n");
    }

    protected void writeDiskSafeDetails(Writer writer, Locale locale)
        throws IOException {
        // gather data
        String diskSafeDescription = (String)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafeDescription");
        String diskSafePath        = (String)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafePath");
        CompressionType compType   = (CompressionType)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "compressionType");
        // A missing compression type is treated as NONE, so compType is never null below and its
        // message key can always be looked up.
        if(compType == null) compType = CompressionType.NONE;
        int maxLabelWidth = -1;
        String descLabel = ELFunctions.getLabel(locale, "Labels.UI.description");
        String descString = diskSafeDescription != null ? diskSafeDescription : "";
        if(descLabel.length() > maxLabelWidth) maxLabelWidth = descLabel.length();
        String locLabel = ELFunctions.getLabel(locale, "Labels.UI.location");
        String locString = diskSafePath != null ? diskSafePath: "";
        if(locLabel.length() > maxLabelWidth) maxLabelWidth = locLabel.length();
        String compTypeLabel = ELFunctions.getLabel(locale, "Labels.UI.compression-type");
        // The compression type's own message key selects its localized name.
        String compTypeString = ELFunctions.getLabel(locale, compType.getMsgKey());
        if(compTypeLabel.length() > maxLabelWidth) maxLabelWidth = compTypeLabel.length();
        String compLevelLabel = ELFunctions.getLabel(locale, "Labels.UI.compression-level");
        String compLevelString = null;
        // The level is looked up, and its label joins the width calculation, only for ZLIB, so for
        // other types the column width ignores the level label.
        if(compType == CompressionType.ZLIB) {
            // The stored level is an Integer mapped to a ZlibCompressionLevel by fromInt.
            ZlibCompressionLevel level = ZlibCompressionLevel.fromInt((Integer)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "compressionLevel"));
            compLevelString = ELFunctions.getLabel(level.getMsgKey());
            if(compLevelLabel.length() > maxLabelWidth) maxLabelWidth = compLevelLabel.length();
        }

        // write out the strings
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.disk-safe")));
        writer.write(String.format(lineFormat, descLabel, descString));
        writer.write(String.format(lineFormat, locLabel, locString));
        writer.write(String.format(lineFormat, compTypeLabel, compTypeString));
        // Same ZLIB test as when gathering, so compLevelString is written only in the case where
        // it was set.
        if(compType == CompressionType.ZLIB)
            writer.write(String.format(lineFormat, compLevelLabel, compLevelString));
        writer.write("\n");
    }

    protected void writeRecoveryPointDetails(Writer writer, Locale locale)
        throws IOException {
        // gather data
        DataProtectionPolicyStats stats = (DataProtectionPolicyStats)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "dataProtectionPolicyStats");
        // With no stored policy stats, the whole block, title included, is omitted.
        if(stats == null) return;
        int maxLabelWidth = -1;
        String rpIDLabel = ELFunctions.getLabel(locale, "Labels.UI.recovery-point-id");
        if(rpIDLabel.length() > maxLabelWidth) maxLabelWidth = rpIDLabel.length();
        String rpIDString;
        // A missing ID shows the literal text "Invalid", not a localized label.
        if(stats.getRecoveryPointID() != null)
            rpIDString = stats.getRecoveryPointID().toString();
        else rpIDString = "Invalid";
        String createdOnLabel = ELFunctions.getLabel(locale, "Labels.UI.created-on");
        // The created-on timestamp is formatted for the locale by LongDateConverter.
        String createdOnString = LongDateConverter.getDateString(stats.getCreatedOnTimestamp(), locale);
        if(createdOnLabel.length() > maxLabelWidth) maxLabelWidth = createdOnLabel.length();

        // write out the strings
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.recovery-point")));
        writer.write(String.format(lineFormat, rpIDLabel, rpIDString));
        writer.write(String.format(lineFormat, createdOnLabel, createdOnString));
        writer.write("\n");
    }

    @Override
    protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {
        // The device table comes first, then the excludes table.
        writeDevicesSummaryDetails(writer, locale);
        writeFileAndFolderExcludes(writer, locale);
    }

    protected void writeDevicesSummaryDetails(Writer writer, Locale locale)
        throws IOException {
        // gather data
        DataProtectionPolicyStats stats = (DataProtectionPolicyStats)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "dataProtectionPolicyStats");
        if(stats == null) return;
        // Nothing, not even a column header, is written when there are no stats or the stats hold
        // no devices.
        if(stats.getDeviceStats() == null || stats.getDeviceStats().keySet().isEmpty())
            return;

        // calculate width and write header
        String stateLabel = ELFunctions.getLabel(locale, "Labels.UI.state");
        String sizeLabel = ELFunctions.getLabel(locale, "Labels.UI.size");
        String mountPointLabel = ELFunctions.getLabel(locale, "Labels.UI.mount-point");
        // The state column is sized to its header and to the label of every
        // DataProtectionPolicyDeviceState value, not just the states present, so its width depends
        // only on the locale.
        int longestState = stateLabel.length();
        for(DataProtectionPolicyDeviceState state : DataProtectionPolicyDeviceState.values()) {
            String label = DeviceStatsStateLabelConverter.getLabel(state, locale);
            if(label.length() > longestState)
                longestState = label.length();
        }
        // A first pass over the devices sizes the mount point column; a device with no primary
        // mount point uses the not-mounted label here and in the row loop, so the measured text
        // and the printed text match.
        int longestMountPoint = mountPointLabel.length();
        for(String deviceID : stats.getDeviceStats().keySet()) {
            DataProtectionPolicyDeviceStats devStat = stats.getDeviceStats().get(deviceID);
            String mountPoint = devStat.getDevice().getLastFileSystemProperties().getPrimaryMountPoint();
            if(mountPoint == null)
                mountPoint = ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-not-mounted");
            if(mountPoint.length() > longestMountPoint)
                longestMountPoint = mountPoint.length();
        }
        // With a longest state of 7 and a longest mount point of 12 this yields
        // "%-7s\t%-12s\t%s\n"; size is the last column, so it is not padded.
        String lineFormat = String.format(DEVICES_PRE_FORMAT,
                                          longestState * -1, longestMountPoint * -1) + "\n";
        // The header row uses the same pattern as the data rows, with columns state, mount point
        // and size.
        writer.write(String.format(lineFormat,
                                   stateLabel, mountPointLabel, sizeLabel));
        for(String deviceID : stats.getDeviceStats().keySet()) {
            DataProtectionPolicyDeviceStats devStat = stats.getDeviceStats().get(deviceID);
            String state = DeviceStatsStateLabelConverter.getLabel(devStat.getState(), locale);
            String mountPoint = devStat.getDevice().getLastFileSystemProperties().getPrimaryMountPoint();
            if(mountPoint == null)
                mountPoint = ELFunctions.getLabel(locale, "Labels.UI.device-button-tooltip-not-mounted");
            // Size is the device's last recorded size, rendered for the locale by
            // ByteSizeConverter.
            String size = ByteSizeConverter.getString(devStat.getDevice().getLastDeviceSize(), locale);
            writer.write(String.format(lineFormat, state, mountPoint, size));
        }
    }

    protected void writeDeviceDetails(Writer writer, Locale locale)
        throws IOException {

    }

    protected void writeDeviceSummaryDetails(DataProtectionPolicyDeviceStats deviceStats, Writer writer, Locale locale)
        throws IOException {

    }

    protected void writeDevicePerformanceDetails(DataProtectionPolicyDeviceStats deviceStats, Writer writer, Locale locale)
        throws IOException {

    }

    protected void writeDeviceFileSystemProperties(DataProtectionPolicyDeviceStats deviceStats, Writer writer, Locale locale)
        throws IOException {

    }

    protected void writeFileAndFolderExcludes(Writer writer, Locale locale)
        throws IOException {
        // Title and column header are always written, so an empty exclusion list still produces a
        // headed, empty table.
        String ffeLabel = ELFunctions.getLabel(locale, "Labels.UI.file-and-folder-excludes");
        writer.write(String.format("%s\n----------------------------------------\n", ffeLabel));

        String typeLabel = ELFunctions.getLabel(locale, "Labels.UI.type");
        // The type column width covers its header plus the two values it can show, the selected
        // and advanced labels.
        int typeWidth = typeLabel.length();
        String recursiveLabel = ELFunctions.getLabel(locale, "Labels.UI.recursive");
        // The recursive column width covers its header plus the localized true and false labels.
        int recWidth = recursiveLabel.length();
        String patternLabel = ELFunctions.getLabel(locale, "Labels.UI.exclude-pattern");

        String selectedLabel = ELFunctions.getLabel(locale, "Labels.UI.selected");
        if(selectedLabel.length() > typeWidth) typeWidth = selectedLabel.length();
        String advancedLabel = ELFunctions.getLabel(locale, "Labels.UI.advanced");
        if(advancedLabel.length() > typeWidth) typeWidth = advancedLabel.length();

        String trueLabel = ELFunctions.getLabel(locale, "Labels.UI.true");
        if(trueLabel.length() > recWidth) recWidth = trueLabel.length();
        String falseLabel = ELFunctions.getLabel(locale, "Labels.UI.false");
        if(falseLabel.length() > recWidth) recWidth = falseLabel.length();

        String lineFormat = String.format(FFE_PRE_FORMAT, typeWidth * -1, recWidth * -1);
        writer.write(String.format(lineFormat, typeLabel, recursiveLabel, patternLabel));

        // Each exclusion is one row: advanced or selected by its advanced flag, true or false by
        // its recursive flag, then the raw pattern.
        for(FileExclusion e : getExclusionList())
            writer.write(String.format(lineFormat,
                    e.getIsAdvanced() ? advancedLabel : selectedLabel,
                    e.getIsRecursive() ? trueLabel : falseLabel,
                    e.getExclusionPattern()));
        writer.write("\n");
    }

    /**
     * Builds a fresh list with the advanced excludes first, then those compiled from the file
     * browser selection model; a missing source adds nothing, so the result may be empty but is
     * not null, and duplicates between the two sources are kept.
     */
    protected List<FileExclusion> getExclusionList() {
        // gather data
        FileBrowserSelectionModel excludesModel = (FileBrowserSelectionModel)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "dataProtectionPolicyExcludesModel");
        List<FileExclusion> advancedExcludes = (List<FileExclusion>)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "dataProtectionPolicyAdvancedExcludes");
        Agent.AgentOSType agentOSType = (Agent.AgentOSType)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "agentOS");

        List<FileExclusion> allExclusions = new ArrayList<FileExclusion>();
        if(advancedExcludes != null)
            allExclusions.addAll(advancedExcludes);

        if(excludesModel != null) {
            // The Windows flag is passed to ExcludeUtil so the selection is compiled for the
            // agent's OS.
            List<FileExclusion> selectedExclusions = ExcludeUtil.compileSelectedExclusions(excludesModel, (agentOSType == Agent.AgentOSType.WINDOWS));

            // For Windows agents every forward slash in a compiled pattern becomes a backslash,
            // e.g. "C:/Users/tmp" becomes "C:\Users\tmp"; setExclusionPattern changes the
            // FileExclusion objects themselves.
            if(agentOSType == Agent.AgentOSType.WINDOWS) {
                for(FileExclusion f : selectedExclusions)
                    f.setExclusionPattern(f.getExclusionPattern().replace('/', '\\'));
            }

            allExclusions.addAll(selectedExclusions);
        }

        return allExclusions;
    }
}
