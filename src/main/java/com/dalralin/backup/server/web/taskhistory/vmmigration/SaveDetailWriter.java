/*
 * Writes the VM migration version of a task's saved detail text. It supplies the file name pattern
 * and a summary made of a disk safe section followed by a recovery point section, and adds no
 * extended details. Each section reads its values through TaskFacade for the stored context and
 * left-aligns its labels to the longest label in that section. Each section ends with a blank
 * line.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.LongDateConverter;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter  {

    /**
     * This pattern has one %s placeholder and is handed out through getFilenameFormat.
     */
    protected static final String FILENAME_FORMAT = "vm-migration-detail-%s";

    /**
     * CTOR
     *
     * @param ctx task execution context
     */
    public SaveDetailWriter(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }

    /**
     * Writes nothing, so the saved detail holds only the summary sections.
     */
    @Override
    protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {
    }

    @Override
    protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
        // The disk safe section is written before the recovery point section, and they appear in
        // that order in the output.
        writeDiskSafeDetails(writer, locale);
        writeRecoveryPointDetails(writer, locale);
    }
    
    protected void writeDiskSafeDetails(Writer writer, Locale locale) throws IOException {
    	// Each key is fetched in its own lookup, and a missing value becomes an empty string
    	// below.
    	String diskSafeDescription = (String) TaskFacade.make().getUpdatedTaskExecutionContextData( ctx, "diskSafeDescription");
		String diskSafePath = (String) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafePath");
		
        // Aligning all summary details based on max label length
        int maxLabelWidth = -1;
        String descLabel = ELFunctions.getLabel(locale, "Labels.UI.description");
        String descString = diskSafeDescription != null ? diskSafeDescription : "";
        if(descLabel.length() > maxLabelWidth) {
            maxLabelWidth = descLabel.length();
        }
        String locLabel = ELFunctions.getLabel(locale, "Labels.UI.location");
        String locString = diskSafePath != null ? diskSafePath : "";
        if(locLabel.length() > maxLabelWidth) {
            maxLabelWidth = locLabel.length();
        }

        // A negative width gives left-justified padding. For example, labels of 11 and 8
        // characters give width 11 and the format "%-11s\t%s\n", so both values start after the
        // same padded column and a tab.
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);

        // Write summary details to stream
        writer.write(
                String.format(
                        "%s\n" +
                        "----------------------------------------\n",
                        ELFunctions.getLabel(locale, "Labels.UI.disk-safe")
                )
        );
        writer.write(String.format(lineFormat, descLabel, descString));
        writer.write(String.format(lineFormat, locLabel, locString));
        writer.write("\n");
    }
    
    protected void writeRecoveryPointDetails(Writer writer, Locale locale) throws IOException {
        VmMigrationStats stats = (VmMigrationStats)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "vmMigrationStats");
        // Without migration stats the recovery point section is skipped, leaving only the disk
        // safe section.
        if(stats == null) {
            return;
        }

        // Aligning all summary details based on max label length
        int maxLabelWidth = -1;
        
        String rpIDLabel = ELFunctions.getLabel(locale, "Labels.UI.recovery-point-id");
        if(rpIDLabel.length() > maxLabelWidth) {
            maxLabelWidth = rpIDLabel.length();
        }
        // A missing recovery point ID is written as the literal text Invalid.
        String rpIDString;
        if(stats.getRecoveryPointID() != null) {
            rpIDString = stats.getRecoveryPointID().toString();
        }
        else {
            // Exceptional case
            rpIDString = "Invalid";
        }

        String createdOnLabel = ELFunctions.getLabel(locale, "Labels.UI.created-on");
        // The created-on date is taken from the stats timestamp and formatted for the locale by
        // LongDateConverter.
        String createdOnString = LongDateConverter.getDateString(stats.getCreatedOnTimestamp(), locale);
        if(createdOnLabel.length() > maxLabelWidth) {
            maxLabelWidth = createdOnLabel.length();
        }

        // Width is taken from the two labels only, so long values just run on past the tab.
        String lineFormat = String.format("%%%ds\t%%s\n", maxLabelWidth * -1);

        // Write summary details to stream
        writer.write(
                String.format(
                        "%s\n" + 
                        "----------------------------------------\n",
                        ELFunctions.getLabel(locale, "Labels.UI.recovery-point")
        ));
        writer.write(String.format(lineFormat, rpIDLabel, rpIDString));
        writer.write(String.format(lineFormat, createdOnLabel, createdOnString));
        writer.write("\n");
    }
}
