/*
 * Renders the record of one task execution as localized plain text and hands it to a caller as a
 * stream. getInputStream and getLogMsgsInputStream each connect a PipedInputStream to a buffered
 * writer and start a thread that writes into it, so the caller reads the text while it is still
 * being produced. The full report runs through writeDetails: task status, the subclass summary,
 * alerts, log messages, then the subclass extended details. The log-message stream writes only the
 * log section. Every section reads the shared TaskExecutionContext field and lines up columns by
 * measuring localized labels and building padded format strings at run time.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessagePK;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.LevelConverter;
import com.dalralin.backup.server.web.converter.LogMessageDateConverter;
import com.dalralin.backup.server.web.converter.LogMessageSourceConverter;
import com.dalralin.backup.server.web.converter.LongDateConverter;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.converter.TaskStateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.DateAndTimeFormatConverter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Holds the streaming and the shared sections; subclasses supply the filename pattern and the
 * summary and extended sections.
 */
public abstract class SaveDetailWriter {



    /**
     * The writer threads have no caller to throw to, so their failures are reported only through
     * this message-key logger.
     */
    protected final static mazz.i18n.Logger logger = LoggerFactory
    .getLogger(SaveDetailWriter.class);

    protected final static Logger debug = Logger
    .getLogger(SaveDetailWriter.class);

    /**
     * Character buffer size of the BufferedWriter in front of each pipe; the pipe keeps its own
     * buffer, since PipedInputStream is built here without a size.
     */
    public static final int PIPED_STREAM_BUFFER_LENGTH=64*1024;
    /**
     * SimpleDateFormat pattern for the filename timestamp: dash-separated, zero-padded year,
     * month, day, hour and minute, so names sort by time.
     */
    protected static final String FILENAME_DATE_FORMAT="yyyy-MM-dd-HH-mm";
    protected static final String FILENAME_EXT="txt";
    protected static final String LOG_MSGS_FILENAME_DESCRIPTOR="-log-msgs";


    /**
     * Section heading: the label, a newline, then a rule of dashes and another newline.
     */
    protected static final String SECTION_HEAD_FORMAT="%s\n----------------------------------------\n";
    /**
     * Used in two passes: formatting it with a negative width such as -12 yields %-12s\t%s\n,
     * which then left-justifies each label to 12 characters before a tab and its value, so all
     * values start in the same column.
     */
    protected static final String LINE_PAIR_FORMAT="%%%ds\t%%s\n";

    //Message time level source message
    protected static final String LOG_MSG_PRE_FORMAT="%%%ds\t%%%ds\t%%%ds\t%%s\n";
    /**
     * Row format for the log message section: time, level padded to 5, source padded to 6, then
     * the message, tab-separated.
     */
    protected static final String LOG_MSG_FORMAT="%s\t%-5s\t%-6s\t%s\n";

    //alert message time level source message
    protected static final String ALERTS_LOG_MSG_FORMAT="\t%s\t%-5s\t%-6s\t%s\n";
    /**
     * Same two-pass scheme as LINE_PAIR_FORMAT with three widths, and a leading tab that indents
     * the rows under each alert; widths -19, -7 and -6 give \t%-19s\t%-7s\t%-6s\t%s\n.
     */
    protected static final String ALERTS_LOG_MSG_PRE_FORMAT="\t%%%ds\t%%%ds\t%%%ds\t%%s\n";

    /**
     * Levels whose localized names are measured to size the severity column; a message at any
     * other level is not measured.
     */
    protected static final Level LOG_LEVELS[]={Level.INFO,Level.WARNING,Level.SEVERE};

    /**
     * Execution whose status, alerts and log messages every section reads; set by the context
     * constructor.
     */
    protected TaskExecutionContext ctx;

    private SaveDetailWriter() {

    }

    public SaveDetailWriter( TaskExecutionContext ctx ){
        this();
        this.ctx=ctx;
    }

    public SaveDetailWriter( List<com.dalralin.backup.server.web.fileexport.LogMsgsWindow.ShallowLogMessage> exportLogsMessages ){
        this();
	
    }

	/**
	 * Returns at once while a DetailsWriter thread fills the pipe. A separate thread is needed
	 * because pipe writes block once the pipe's buffer is full until the reader drains it, so
	 * writing and reading on one thread could stall. The locale is read from the session here, on
	 * the calling thread, and handed to the writer thread.
	 */
	public InputStream getInputStream() throws IOException {
        PipedOutputStream pipeOut = new PipedOutputStream();
        PipedInputStream pipeIn = new PipedInputStream(pipeOut);
        Writer out = new BufferedWriter(
                new OutputStreamWriter(pipeOut),PIPED_STREAM_BUFFER_LENGTH);

        DetailsWriter writerThread = new DetailsWriter(out,SessionUtil.getSelectedLocale());
        writerThread.start();

        return pipeIn;
    }

    /**
     * Same pipe arrangement as getInputStream, but the thread writes only the log messages
     * section.
     */
    public InputStream getLogMsgsInputStream() throws IOException {
        PipedOutputStream pipeOut = new PipedOutputStream();
        PipedInputStream pipeIn = new PipedInputStream(pipeOut);
        Writer out = new BufferedWriter(
                new OutputStreamWriter(pipeOut),PIPED_STREAM_BUFFER_LENGTH);


        LogMessageWriter writerThread = new LogMessageWriter(out,SessionUtil.getSelectedLocale());
        writerThread.start();

        return pipeIn;
    }
    /**
     * The subclass format gets the formatted time as its only argument; when the context has no
     * execution time, the current time is used instead.
     */
    public String getFilename(){
        Date taskDate = ctx.getExecutionTime();

        if( taskDate==null ){
            taskDate = new Date();
        }

        return String.format(getFilenameFormat(),
                new SimpleDateFormat(FILENAME_DATE_FORMAT).format(taskDate));
    }

    /**
     * Fixed section order of the full report; an IOException from any section skips all later
     * ones.
     */
    protected void writeDetails( Writer writer,Locale locale )
    throws IOException{
        writeTaskStatus(writer,locale);
        writeSummaryDetails(writer,locale);
        writeAlerts(writer,locale);
        writeLogMessages(writer,locale);
        writeExtendedDetails(writer,locale);
    }


    protected void writeTaskStatus( Writer writer,Locale locale )
    throws IOException{
        String label;
        String stateLabel;
        String typeLabel;
        String startTimeLabel;
        String endTimeLabel;
        String elapsedTimeLabel;
        String alertsLabel;
        String stateString;
        String typeString;
        String startTimeString;
        String endTimeString;
        String alertsString;
        String formattedString;
        String elapsedTimeString;
        String key;

        //Get Max 'label' length for formatting

        int labelLength,maxLabelLength=-1;



        label = ELFunctions.getLabel(locale,"Labels.UI.task-status");
        writer.write(String.format(SECTION_HEAD_FORMAT,label));

        key = "Labels.UI.state";
        stateLabel = ELFunctions.getLabel(locale,key);
        stateString = TaskStateConverter.convert(ctx.getState(),locale);
        labelLength = stateLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        key = "Labels.UI.type";
        typeLabel =ELFunctions.getLabel(locale,key);
        typeString = TaskClassConverter.getString(ctx.getTaskClass(),locale);
        labelLength = typeLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        key = "Labels.UI.start-time";
        startTimeLabel =ELFunctions.getLabel(locale,key);
        startTimeString = LongDateConverter.getDateString(ctx.getExecutionTime(),locale);
        labelLength = startTimeLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        key = "Labels.UI.end-time";
        endTimeLabel = ELFunctions.getLabel(locale,key);
        endTimeString = LongDateConverter.getDateString(ctx.getCompletionTime(),locale);
        labelLength = endTimeLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        key = "Labels.UI.elapsed-time";
        elapsedTimeLabel = ELFunctions.getLabel(locale,key);
        elapsedTimeString = DateAndTimeFormatConverter.getElapsedTimeString(ctx.getJobRunTime());
        labelLength = elapsedTimeLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }


        key = "Labels.UI.alerts";
        alertsLabel = ELFunctions.getLabel(locale,key);
        // The alert count comes from a TaskFacade query, not from the context object.
        alertsString = TaskFacade.make().getTaskAlertCount(ctx).toString();
        labelLength = alertsLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        // Negating the widest length makes the pair format left-justify; for example, labels of 5,
        // 4 and 10 characters give %-10s\t%s\n, so every label is padded to 10.
        formattedString= String.format(LINE_PAIR_FORMAT, -1 * maxLabelLength);
        // Rows print type before state, not in the order the labels were gathered.
        writer.write(String.format(formattedString,typeLabel,typeString));
        writer.write(String.format(formattedString,stateLabel,stateString));
        writer.write(String.format(formattedString,startTimeLabel,startTimeString));
        writer.write(String.format(formattedString,endTimeLabel,endTimeString));
        writer.write(String.format(formattedString,elapsedTimeLabel,elapsedTimeString));
        writer.write(String.format(formattedString,alertsLabel,alertsString));

        writer.write("\n");
    }


    protected void writeAlerts( Writer writer,Locale locale )
    throws IOException {
        String label;
        String alertTimeLabel;
        String messageLabel;
        String alertTimeString;
        String alertMessage;
        int labelLength;
        int maxLabelLength = 0;

        // With no alerts the whole section, heading included, is left out.
        if ( !TaskFacade.make().hasAlerts(ctx)) {
            return;
        }

        label = ELFunctions.getLabel(locale,"Labels.UI.alerts");

        writer.write(String.format(SECTION_HEAD_FORMAT,label));

        alertTimeLabel = ELFunctions.getLabel(locale,"Labels.UI.alert-time");
        labelLength = alertTimeLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        messageLabel = ELFunctions.getLabel(locale,"Labels.UI.message");
        labelLength = messageLabel.length();

        if(labelLength>maxLabelLength){
            maxLabelLength=labelLength;
        }

        String associatedLogMessagesLabel;
        associatedLogMessagesLabel = ELFunctions.getLabel(locale,"Labels.UI.associated-log-messages");

        // Pair format for the alert time and message rows, padded to the longer of those two
        // labels.
        String lineFormat = String.format(LINE_PAIR_FORMAT, -1 * maxLabelLength);


        String levelLabel;
        String sourceLabel;
        String msgLabel;
        String msgTimeLabel;
        String msgString;
        String msgFormat;
        int sourceWidth=-1;


        levelLabel = ELFunctions.getLabel(locale,"Labels.UI.severity");
        sourceLabel = ELFunctions.getLabel(locale,"Labels.UI.source");
        msgLabel=ELFunctions.getLabel(locale,"Labels.UI.message");
        msgTimeLabel=ELFunctions.getLabel(locale,"Labels.UI.message-time");


        // The source column is as wide as the longest localized name over every LogMessageSource
        // value, so any source fits.
        for(TaskLogMessage.LogMessageSource s:TaskLogMessage.LogMessageSource.values()){
            label = LogMessageSourceConverter.getString(s,locale);

            if(label.length()>sourceWidth){
                sourceWidth = label.length();
            }
        }

        int levelWidth=-1;

        for(Level l:LOG_LEVELS){
            label = LevelConverter.getString(l,locale);

            if(label.length()>levelWidth){
                levelWidth = label.length();
            }
        }

        // The time column fits the header or a sample date formatted from the current time,
        // whichever is longer; the width assumes message dates format to the same length as that
        // sample.
        int timeWidth=msgTimeLabel.length();
        String firstDate=LogMessageDateConverter.getString(new Date(),locale);

        if(firstDate.length()>timeWidth){
            timeWidth=firstDate.length();
        }

        // Negative widths turn the template into left-justified columns; the same format serves
        // the header row and each message row under an alert, so they line up.
        msgFormat=String.format(ALERTS_LOG_MSG_PRE_FORMAT,-1*timeWidth,-1*levelWidth,-1*sourceWidth);

        for(TaskAlert alert:TaskFacade.make().getAlerts(ctx)){
            alertTimeString = LongDateConverter.getDateString(alert.getAlertTime(),locale);
            // Alert text is the localized message for the alert's key, filled with its stored
            // parameters.
            alertMessage = ELFunctions.getMessageWithParams(locale,
                    alert.getAlertKey(),alert.getMessageParameters().toArray());


            writer.write(String.format(lineFormat, alertTimeLabel, alertTimeString));
            writer.write(String.format(lineFormat, messageLabel, alertMessage));
            writer.write(associatedLogMessagesLabel);
            writer.write("\n");

            //Message TimeLabel: Level SourceLabel: Message
            writer.write(String.format(msgFormat,msgTimeLabel,levelLabel,sourceLabel,msgLabel));

            // Lists only the log messages linked to this alert, under that alert's header row.
            for(com.dalralin.backup.server.om.pojo.TaskLogMessage msg:TaskFacade.make().getAlertLogMessages(alert)){

                msgString = String.format(msgFormat,
                        LogMessageDateConverter.getString(msg.getMessageTime(),locale),
                        LevelConverter.getString(msg.getMessageLevel(),locale),
                        LogMessageSourceConverter.getString(msg.getMessageSource(),locale),
                        ELFunctions.getMessageWithParams(locale,msg.getMessageKey(),msg.getMessageParameters().toArray()));
                writer.write(msgString);
            }
            // A blank line separates one alert's block from the next.
            writer.write("\n");
        }

        writer.write("\n");
    }

    protected void writeLogMessages( Writer writer,Locale locale )
    throws IOException {


        String levelLabel;
        String sourceLabel;
        String msgLabel;
        String msgTimeLabel;
        String msgString;
        String msgFormat;
        int sourceWidth=-1;
        int levelWidth;
        int timeWidth;


        levelLabel = ELFunctions.getLabel(locale,"Labels.UI.severity");
        sourceLabel = ELFunctions.getLabel(locale,"Labels.UI.source");
        msgLabel=ELFunctions.getLabel(locale,"Labels.UI.message");
        msgTimeLabel=ELFunctions.getLabel(locale,"Labels.UI.message-time");
        QueryParameter<UUID> contextParam = null;
        for(TaskLogMessage.LogMessageSource s:TaskLogMessage.LogMessageSource.values()){
            msgString = LogMessageSourceConverter.getString(s,locale);

            if(msgString.length()>sourceWidth){
                sourceWidth = msgString.length();
            }
        }

        levelWidth=-1;

        for(Level l:LOG_LEVELS){
            msgString = LevelConverter.getString(l,locale);

            if(msgString.length()>levelWidth){
                levelWidth = msgString.length();
            }
        }

        timeWidth=msgTimeLabel.length();
        // Filter matching message rows whose context id equals this execution's id.
        contextParam = new QueryParameter<UUID>( "id.taskExecutionContext.id",
                "taskExecutionContextID",ctx.getId(),QueryComparisonOperator.EQUAL);
        msgString=LogMessageDateConverter.getString(new Date(),locale);

        if(msgString.length()>timeWidth){
            timeWidth=msgString.length();
        }


        writer.write(String.format(SECTION_HEAD_FORMAT,ELFunctions.getLabel(locale,"Labels.UI.log-msgs")));

        msgFormat=String.format(LOG_MSG_PRE_FORMAT,-1*timeWidth,-1*levelWidth,-1*sourceWidth);

        // The header row uses the measured widths; the data rows below use the fixed widths of
        // LOG_MSG_FORMAT.
        writer.write(String.format(msgFormat,msgTimeLabel,levelLabel,sourceLabel,msgLabel));

        String sortProperty="messageTime";

        QueryOrderByType orderByType=QueryOrderByType.ASCENDING;
        // Fetches only the index part of each message key for this execution, ordered by message
        // time ascending, so messages print oldest first.
        List<Long> messageIndexes = (List<Long>) EntityManagerFacade.getPropertyForPOJO(com.dalralin.backup.server.om.pojo.TaskLogMessage.class,
                "id.index",contextParam,orderByType,sortProperty);

        TaskLogMessagePK key;

        for(Long index:messageIndexes){
            // Each message is then loaded by its composite key of this context and the fetched
            // index.
            key = new TaskLogMessagePK(ctx,index);

            com.dalralin.backup.server.om.pojo.TaskLogMessage msg =
                    EntityManagerFacade.findPOJO(
                            com.dalralin.backup.server.om.pojo.TaskLogMessage.class,key
                    );

            //Message TimeLabel: Level SourceLabel: Message
            msgString =String.format(LOG_MSG_FORMAT,
                    LogMessageDateConverter.getString(msg.getMessageTime(),locale),
                    LevelConverter.getString(msg.getMessageLevel(),locale),
                    LogMessageSourceConverter.getString(msg.getMessageSource(),locale),
                    ELFunctions.getMessageWithParams(locale,msg.getMessageKey(),msg.getMessageParameters().toArray()));

            writer.write(msgString);
        }

        writer.write("\n");
    }

    /**
     * Pattern for getFilename; it receives the formatted date as its one argument, so any further
     * conversion in it would have no argument to use.
     */
    protected abstract String getFilenameFormat();

    /**
     * Called by writeDetails right after the task status section.
     */
    protected abstract void writeSummaryDetails( Writer writer,Locale locale )
    throws IOException;

    /**
     * Called last by writeDetails, after the log messages.
     */
    protected abstract void writeExtendedDetails( Writer writer,Locale locale )
    throws IOException;


    /**
     * Inner rather than static, so run can call the enclosing writer's writeLogMessages against
     * its ctx.
     */
    public  class LogMessageWriter extends Thread {
        Writer out;
        Locale locale;

        public LogMessageWriter(Writer out, Locale locale) {
            this.out = out;
            this.locale = locale;
        }


        public void run(){
            try{
                writeLogMessages(out,locale);
            }
            catch(Exception e){
                // Errors go only to the log; the reading side just sees the text end early.
                logger.error(e,"Errors.Main.writing-task-detail-failed");
            }
            finally{
                // Closing in finally flushes the buffer and closes the pipe, so the reader reaches
                // end of stream even after a failure.
                try {
                    if( out!=null ){
                        out.close();
                    }
                }
                catch (Exception e1) {
                    logger.error(e1,"Errors.Main.writing-task-detail-failed");
                }
            }

        }
    }


    /**
     * Same thread pattern as LogMessageWriter, but it writes the full report through writeDetails.
     */
    public  class DetailsWriter extends Thread {
        Writer out;
        Locale locale;
        public DetailsWriter(Writer out,Locale locale){
            this.out=out;
            this.locale=locale;
        }

        public void run(){
            try{
                writeDetails(out,locale);
            }
            catch(Exception e){
                logger.error(e, /* Message Key */ "Errors.Main.writing-task-detail-failed");
            }
            finally{
                // Closing flushes what is still buffered and signals end of stream to the reading
                // side.
                try {
                    if( out!=null ){
                        out.close();
                    }
                }
                catch (Exception e1) {
                    logger.error(e1, /* Message Key */ "Errors.Main.writing-task-detail-failed");
                }
            }
        }
    }

}
