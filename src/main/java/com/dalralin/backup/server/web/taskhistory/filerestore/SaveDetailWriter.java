/*
 * Produces the plain-text detail report for a file-restore task. It writes a summary of status and
 * performance rows, then an extended listing of the restored files that TaskFacade returns, each
 * with its status, type, path, restore target and any error message. Each writer method reloads
 * the shared ctx field through TaskFacade before formatting, so the output reflects the task's
 * latest state. Labels come from ELFunctions in the given locale, and column widths are taken from
 * the longest label before any row is written, so the rows line up. getRestoredFilesInputStream
 * runs the file listing on a background thread that writes into a pipe the caller reads from.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.RestoredFilePK;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.ElapsedTimeConverterMillis;
import com.dalralin.backup.server.web.converter.InodeTypeLabelConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.log4j.Logger;

/**
 * Task detail writer class. Writes task detail that pertains to file restores. 
 *
 */
public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
    
    /**
     * Message-key logger from the i18n library; errors are logged by resource key, as in the
     * background writer thread below.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(SaveDetailWriter.class);
    protected static final Logger debug = Logger.getLogger(SaveDetailWriter.class);
    
    // The filename format of file restore detail files.
    protected static final String FILENAME_FORMAT = "restore-files-detail-%s";

    protected static final String RESTORED_FILES_FILENAME_DESCRIPTOR = "-restored-files";
    
    /**
     * Template for one file row; a first String.format fills the two %d widths, e.g. widths -7 and
     * -9 give "%-7s\t%-9s\t%s\n", so status and type are left-justified and padded while the path
     * follows unpadded.
     */
    protected static final String RESTORED_FILE_FORMAT = "%%%ds\t%%%ds\t%%s\n";
    /**
     * Indented "label: value" sub-row; formatting it with no arguments only turns each %% into %,
     * giving "\t\t%s:\t%s\n".
     */
    protected static final String RESTORE_TARGET_FORMAT = "\t\t%%s:\t%%s\n";
    /**
     * Same shape as the restore-target sub-row, used for a file's error message.
     */
    protected static final String ERROR_MESSAGE_FORMAT = "\t\t%%s:\t%%s\n";
    
    protected static final Integer RESTORED_FILES_INCREMENT = 2000;
    
    // Inode types whose labels are considered when sizing the type column
    protected static final Integer[] INODE_TYPES = {32768,
        16384,
        49152,
        40960,
        8192,
        24576,
        4096};    

    /**
     * Creates a detail writer for the given task
     * @param ctx The task and agent to write details for
     */
    public SaveDetailWriter(TaskExecutionContext ctx) {
        // The context is held by the parent class as ctx, which the writer methods below reassign
        // with refreshed copies.
        super(ctx);
    }

    /**
     * Creates an input stream for the file restore detail of the current task.
     * @return An input stream with file restore detail
     * @throws IOException
     */
    public InputStream getRestoredFilesInputStream() throws IOException {
        PipedOutputStream pipeOut = new PipedOutputStream();

        // Constructing the input end from pipeOut connects the two; the pipe buffers only a
        // limited amount, so the writer thread blocks when it is full until the caller reads, and
        // the returned stream must be consumed for the thread to finish.
        PipedInputStream pipeIn = new PipedInputStream(pipeOut);
        // Characters are encoded with the platform default charset, and up to 65536 chars are held
        // before reaching the pipe; they are flushed when the thread closes this writer.
        Writer out = new BufferedWriter(new OutputStreamWriter(pipeOut), 65536);
        
        // The locale is read from the session here, on the calling thread, and handed to the
        // worker, which writes only the restored-file listing, not the summary.
        RestoredFilesWriter writerThread = new RestoredFilesWriter(out, SessionUtil.getSelectedLocale());
        // Starting before returning lets the caller read while rows are still being produced; the
        // stream reaches its end only after the thread closes out.
        writerThread.start();
        
        return pipeIn;
    }
    
    /**
     * Returns the class's filename format
     * @return the class's filename format
     */
    @Override
    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }
    
    /**
     * Writes summary details of the task file restore history.
     * @param writer
     * @param locale
     * @throws IOException
     */
    @Override
    protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
        // Write status details
        writeStatusDetails(writer, locale);
        
        // Performance follows status; each method reloads ctx and the stats on its own, so a
        // summary fetches them twice.
        writePerformanceDetails(writer, locale);
        
        
    }
    
    /**
     * Writes the file restore status details (object/byte restored, errors, etc.)
     * 
     * @param writer
     * @param locale
     * @throws IOException 
     */
    protected void writeStatusDetails(Writer writer, Locale locale) throws IOException {
        
        // Reloads the shared context so the stats below are current; the reassignment also changes
        // ctx for every later call on this writer.
        ctx = TaskFacade.make().getUpdatedTaskExecutionContext(ctx);
        // The stats are stored as context data under the key "fileRestoreStats" and cast without a
        // type check.
        FileRestoreStats stats = (FileRestoreStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "fileRestoreStats");
        
        // Starts at -1 so the first label length always replaces it; it ends as the longest label
        // actually written, counting the optional estimate labels only when their values exist.
        int labelWidth = -1;
        
        NumberFormat numFormat = NumberFormat.getInstance(locale);
        
        String estSizeLabel = null, estSizeString = null;
        String estCountLabel = null, estCountString = null;
        
        // The estimate rows are optional: when the stats carry no estimated size, its label is
        // neither measured nor written.
        if (stats.getEstimatedRestoreSize() != null) {
            estSizeLabel = ELFunctions.getLabel(locale, "Labels.UI.estimated-restore-size");
            estSizeString = ByteSizeFormatter.getFriendlyString(stats.getEstimatedRestoreSize(), locale);
            
            if (estSizeLabel.length() > labelWidth) {
                labelWidth = estSizeLabel.length();
            }            
        }
        
        if (stats.getEstimatedObjectCount() != null) {
            estCountLabel = ELFunctions.getLabel(locale, "Labels.UI.estimated-object-count");
            estCountString = numFormat.format(stats.getEstimatedObjectCount());
            
            if (estCountLabel.length() > labelWidth) {
                labelWidth = estCountLabel.length();
            }
        }
        
        String bytesRestoredLabel = ELFunctions.getLabel(locale, "Labels.UI.bytes-restored");
        String bytesRestoredString = ByteSizeFormatter.getFriendlyString(stats.getTotalBytes(), locale);
        
        if (bytesRestoredLabel.length() > labelWidth) {
            labelWidth = bytesRestoredLabel.length();
        }
        
        String objectsRestoredLabel = ELFunctions.getLabel(locale, "Labels.UI.files-restored");
        String objectsRestoredString = numFormat.format(stats.getTotalSuccessfulObjectCount());
        
        if (objectsRestoredLabel.length() > labelWidth) {
            labelWidth = objectsRestoredLabel.length();
        }  
        
        String objectsFailedLabel = ELFunctions.getLabel(locale, "Labels.UI.files-failed");
        String objectsFailedString = numFormat.format(stats.getTotalFailedObjectCount());
        
        if (objectsFailedLabel.length() > labelWidth) {
            labelWidth = objectsFailedLabel.length();
        }
        
        // Builds the row format from the widest label, negated for left-justification: with
        // labelWidth 14 this yields "%-14s\t%s\n", so every value starts after the same padded
        // column and a tab.
        String lineFormat = String.format("%%%ds\t%%s\n", labelWidth * -1);
              
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.file-restore-summary")));
        
        // Written only when set above; these null checks match the conditions under which the
        // label width counted the row.
        if (estSizeLabel != null && estSizeString != null) {
            writer.write(String.format(lineFormat, estSizeLabel, estSizeString));
        }
                
        if (estCountLabel != null && estCountString != null) {
            writer.write(String.format(lineFormat, estCountLabel, estCountString));
        }
                
        // These three rows are always present, so the block has content even without estimates.
        writer.write(String.format(lineFormat, bytesRestoredLabel, bytesRestoredString));
        writer.write(String.format(lineFormat, objectsRestoredLabel, objectsRestoredString));
        writer.write(String.format(lineFormat, objectsFailedLabel, objectsFailedString));        
                
        writer.write("\n");
    }
    
    /**
     * Writes the file restore performance details (throughput, time-elapsed)
     * 
     * @param writer
     * @param locale
     * @throws IOException 
     */
    protected void writePerformanceDetails(Writer writer, Locale locale) throws IOException {
        
        // Reloaded again so isRunning and the stats reflect the latest state, independently of
        // writeStatusDetails.
        ctx = TaskFacade.make().getUpdatedTaskExecutionContext(ctx);
        FileRestoreStats stats = (FileRestoreStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "fileRestoreStats");
        
        String currentThroughputLabel = null, currentThroughputString = null;
        int labelWidth = -1;
        
        // Current speed is shown only while the task runs; for a finished task the row is left out
        // and its label does not widen the column.
        if (ctx.isRunning()) {
           currentThroughputLabel = ELFunctions.getLabel(locale, "Labels.UI.current-speed");
           currentThroughputString = ByteSizeFormatter.getFriendlyPerSecondString(stats.getLastPeriodBytes(), locale);

           if (currentThroughputLabel.length() > labelWidth) {
               labelWidth = currentThroughputLabel.length();
           }            
        }
        
        String avgThroughputLabel = ELFunctions.getLabel(locale, "Labels.UI.average-speed");
        String avgThroughputString = ByteSizeFormatter.getFriendlyPerSecondString(stats.getTotalBytesPerSecond(), locale);
        
        if (avgThroughputLabel.length() > labelWidth) {
            labelWidth = avgThroughputLabel.length();
        }
        
        String minThroughputLabel = ELFunctions.getLabel(locale, "Labels.UI.min-speed");
        String minThroughputString = ByteSizeFormatter.getFriendlyPerSecondString(stats.getMinBytesPerSecond(), locale);
        
        if (minThroughputLabel.length() > labelWidth) {
            labelWidth = minThroughputLabel.length();
        }
        
        String maxThroughputLabel = ELFunctions.getLabel(locale, "Labels.UI.max-speed");
        String maxThroughputString = ByteSizeFormatter.getFriendlyPerSecondString(stats.getMaxBytesPerSecond(), locale);        
        
        if (maxThroughputLabel.length() > labelWidth) {
            labelWidth = maxThroughputLabel.length();
        }
        
        String sizeEstLabel = null, sizeEstString = null;
        
        // The size-estimate timing row appears only when an estimated restore size was recorded,
        // matching the estimate rows of the status block.
        if (stats.getEstimatedRestoreSize() != null) {
            sizeEstLabel = ELFunctions.getLabel(locale, "Labels.UI.size-estimate");
            // Elapsed milliseconds for the estimate phase are taken from the stats for this ctx
            // and formatted as a friendly duration.
            sizeEstString = ElapsedTimeConverterMillis.getFriendlyString(stats.getTimeElapsedForEstimateMillis(ctx));
            
            if (sizeEstLabel.length() > labelWidth) {
                labelWidth = sizeEstLabel.length();
            }            
        }
        
        String transferLabel = ELFunctions.getLabel(locale, "Labels.UI.transfer");
        String transferString = ElapsedTimeConverterMillis.getFriendlyString(stats.getTimeElapsedForTransferMillis(ctx));
                
        if (transferLabel.length() > labelWidth) {
            labelWidth = transferLabel.length();
        }
        
        // Write summary header
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.performance")));     

        // Built after the header is written, unlike in the status block; output is the same
        // because the width is already final.
        String lineFormat = String.format("%%%ds\t%%s\n", labelWidth * -1);
        
        if (currentThroughputLabel != null && currentThroughputString != null) {
            writer.write(String.format(lineFormat, currentThroughputLabel, currentThroughputString));
        }
        
        writer.write(String.format(lineFormat, avgThroughputLabel, avgThroughputString));
        writer.write(String.format(lineFormat, minThroughputLabel, minThroughputString));
        writer.write(String.format(lineFormat, maxThroughputLabel, maxThroughputString));
        
        if (sizeEstLabel != null && sizeEstString != null) {
            writer.write(String.format(lineFormat, sizeEstLabel, sizeEstString));
        } 
        
        writer.write(String.format(lineFormat, transferLabel, transferString));
        
        writer.write("\n");

    }
    
    
     /**
     * Writes the extended details for this task if there are any
     * @param writer
     * @param locale 
     * @throws IOException
     */
    @Override
    protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {
        
        // The extended section consists only of the restored-file listing, the same output the
        // background thread streams.
        writeRestoredFiles(writer, locale);
        

    }

    /**
     * Writes the restored files for this task.
     * @param writer
     * @param locale
     * @throws IOException
     */
    protected void writeRestoredFiles(Writer writer, Locale locale) throws IOException {

        ctx = TaskFacade.make().getUpdatedTaskExecutionContext(ctx);
        
        // Local reference used for every key lookup below, so each RestoredFilePK is built from
        // this one context even if the ctx field is reassigned meanwhile.
        TaskExecutionContext temp = ctx;
      
        // Write summary header
        writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.files-restored")));
       
        // setup column widths
        int statusWidth = -1;
        
        // The status column must fit the header and both per-row values, so its width is the
        // longest of these three labels; e.g. lengths 6, 7 and 5 give 7.
        String statusLabel = ELFunctions.getLabel(locale, "Labels.UI.status");
        
        if (statusLabel.length() > statusWidth) {
            statusWidth = statusLabel.length();
        }
        
        String successfulLabel = ELFunctions.getLabel(locale, "Labels.UI.success");
        
        if (successfulLabel.length() > statusWidth) {
            statusWidth = successfulLabel.length();
        }
        
        String errorLabel = ELFunctions.getLabel(locale, "Labels.UI.error");
        
        if (errorLabel.length() > statusWidth) {
            statusWidth = errorLabel.length();
        }
        
        String typeLabel = ELFunctions.getLabel(locale, "Labels.UI.type");
        // The type column starts at the header length and grows to the longest label
        // InodeTypeLabelConverter gives for the listed types, so rows of those types fit.
        int typeWidth = typeLabel.length();
        
        for (Integer inodeType : INODE_TYPES) {
            String label = InodeTypeLabelConverter.getString(inodeType, locale);
            if (label.length() > typeWidth) {
                typeWidth = label.length();
            }
        }
        
        String pathLabel = ELFunctions.getLabel(locale, "Labels.UI.path");
        
        // Labels for the indented sub-rows printed under each file.
        String alternateLabel = ELFunctions.getLabel(locale, "Labels.UI.restored-to");
        String errorMessageLabel = ELFunctions.getLabel(locale, "Labels.UI.error-message");
        
        // set up line formatters
        String fileLineFormat = String.format(RESTORED_FILE_FORMAT, statusWidth * -1, typeWidth * -1);
        // With no arguments, String.format only unescapes %%, leaving the sub-row templates ready
        // for a label and a value.
        String restoreTargetFormat = String.format(RESTORE_TARGET_FORMAT);
        String errorMessageFormat = String.format(ERROR_MESSAGE_FORMAT);
                
        // output file info header
        writer.write(String.format(fileLineFormat, statusLabel, typeLabel, pathLabel));
        
        // Fetches the primary-key indexes of the task's restored files; each file is then loaded
        // individually in the loop.
        List<Long> restoredFileIndexes = TaskFacade.getRestoredFilesPrimaryKeys(temp,  true, true);
        
        for (Long index : restoredFileIndexes) {
            // A restored file is identified by the context together with its index.
            RestoredFilePK filePK = new RestoredFilePK(temp, index);

            RestoredFile file = TaskFacade.make().getRestoredFile(filePK);

            String errorMessage;

            // The error text is built from the stored message key and its parameters through the
            // i18n Msg class.
            if (file.hasErrorMsg()) {
                errorMessage = Msg.createMsg(file.getErrorMsgKey(), file.getErrorMsgParams().toArray()).toString();
            } else {
                errorMessage = "";
            }

            // Main row: the success or error label chosen by getSuccessful, the type label, then
            // the file name under the path column.
            writer.write(String.format(fileLineFormat, file.getSuccessful() ? successfulLabel : errorLabel, InodeTypeLabelConverter.getString(file.getInodeType(), locale), file.getName()));
        
            // Every file gets a restore-target sub-row, whether it succeeded or not.
            writer.write(String.format(restoreTargetFormat, alternateLabel, file.getRestoreTarget()));
        
            // The error sub-row appears only for files with an error message, so those take three
            // lines and the others two.
            if (file.hasErrorMsg()) {
                writer.write(String.format(errorMessageFormat, errorMessageLabel, errorMessage));
            }      
        }
        
        writer.write("\n");             
      
    }

    /**
     * Non-static inner thread, so it calls the enclosing writer's writeRestoredFiles and shares
     * its ctx while streaming the listing into out.
     */
    public class RestoredFilesWriter extends Thread {

        Writer out;
        Locale locale;

        public RestoredFilesWriter(Writer out, Locale locale) {
            this.out = out;
            this.locale = locale;
        }

        @Override
        public void run() {
            try {
                writeRestoredFiles(out, locale);
            } catch (Exception e) {
                // run cannot pass exceptions back to the caller, so failures are logged; the
                // finally block still closes out, and the reader sees the stream end after
                // whatever was written.
                logger.error(e, "Errors.Main.writing-task-detail-failed");
            } finally {
                try {
                    if (out != null) {
                        // Closing flushes the buffered writer into the pipe and closes its output
                        // end, which lets the reading side reach a normal end of stream.
                        out.close();
                    }
                } catch (Exception e) {
                    logger.error(e, "Errors.Main.writing-task-detail-failed");
                }
            }
        }
    }    
}
