/*
 * Turns the email report form into a SendEmailReportTask and fills the form back from a saved
 * task. validateTask reads each field from the request into the matching field of this class and
 * records problems in the inherited errors collection instead of throwing. getTask then copies
 * those fields onto the task, so the validators must run first. putTaskOptionsForTask does the
 * reverse mapping, and initTemplateForTask adds the select boxes the form needs. Request parameter
 * names and error messages come from the STRINGS table, indexed by position.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.TaskLogMsg;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.task.SendEmailReportTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.actions.BackupScreenActions;
import com.dalralin.backup.server.web.taskhistory.TaskRunHistoryScreen;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;

public class SendEmailReportTaskUtil extends TaskUtil
{
    /**
     * The only thresholds validateLogLevels accepts and putLogLevelSelectBox offers: log4j WARN
     * and ERROR.
     */
    protected static final int[] ALLOWED_THRESHOLDS = new int[]{Level.WARN_INT, Level.ERROR_INT};
    /**
     * Run states listed in the run-state select box and written back to the form when a saved task
     * has no run-state filter.
     */
    protected static final int[] ALLOWED_RUN_STATES = new int[]{};
   
    /**
     * Cached task: setTask replaces it, newTask creates it on first use, and getTask overwrites
     * its settings with the validated fields.
     */
    protected SendEmailReportTask task;
    protected String fromEmailAddress;
    protected String[] emailAddresses;
    protected boolean sendEmailEvenIfNoNotifications;
    protected String smtpHost;
    protected int smtpPort;
    protected boolean isHtmlEmail;
    /**
     * A null runStates or taskTypes means no filter, because the validators store null when the
     * user selected every option.
     */
    protected int[] runStates;
    protected String[] taskTypes;
    /**
     * Stays as it was (null on a new instance) unless log sending is switched on in the request.
     */
    protected int[] logLevels;
    protected boolean smtpAuthRequired;
    protected String smtpUsername;
    protected String smtpPassword;

    /**
     * Request parameter names and the messages passed to errors.addError, built once when the
     * class loads.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded once here, so later lookups are plain array reads.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one pooled String instance.
        return new String(chars).intern();
    }
    
    public SendEmailReportTaskUtil(String reqName,User user,Host host, BackupScreenActions data,WebRequest params){
        super(reqName,user,host,data,params);
    }

    @Override
	protected int[] getRequiredPermissions(){
		return SendEmailReportTask.REQUIRED_PERMISSIONS;
	}
    
    @Override
    public void validateTask(boolean validateSelectedDirectories) throws WebException, WebDisplayErrorException
    {
        // Each validator records its own error and returns without throwing. One submit therefore
        // reports every bad field together.
        validateFromEmailAddress();
        validateEmailAddressList();
        validateIsHtmlEmail();
        validateSendEmailEvenIfNoNotifications();
        validateSmtpHost();
        validateSmtpPort();
        validateSmtpAuth();
        validateRunStates();
        validateTaskTypes();
        validateLogLevels();
    }

    protected void validateFromEmailAddress()
    {
        fromEmailAddress = params.getString(STRINGS[12],null);
        // A null, empty or whitespace-only sender is rejected, but an accepted value is stored
        // untrimmed.
        if (fromEmailAddress == null || fromEmailAddress.trim().isEmpty())
        {
            errors.addError(STRINGS[12],STRINGS[11]);
        }
    }

    protected void validateEmailAddressList()
    {
        // Only a missing parameter is an error here; an empty string passes this check.
        String value = params.getString(STRINGS[2],null);
        if (value == null)
        {
            errors.addError(STRINGS[2],STRINGS[1]);
            return;
        }

        emailAddresses = value.split("");
    }

    protected void validateSendEmailEvenIfNoNotifications()
    {
        sendEmailEvenIfNoNotifications = params.getBoolean(STRINGS[21]);
    }

    protected void validateIsHtmlEmail()
    {
        isHtmlEmail = params.getBoolean(STRINGS[3]);
    }

    protected void validateSmtpHost()
    {
        smtpHost = params.getString(STRINGS[22],null);
        if (smtpHost== null || smtpHost.trim().isEmpty())
        {
            errors.addError(STRINGS[22],STRINGS[23]);
        }
    }

    protected void validateSmtpPort()
    {
        // A value of -1 means the port was left out, and it falls back to 25, the standard SMTP
        // port. An explicit -1 is treated the same way. Otherwise 1 to 65535 is accepted: for
        // example, 587 passes while 0 and 70000 each record an error.
        smtpPort = params.getInt(STRINGS[19],-1);
        if (smtpPort == -1){
            smtpPort = 25;
            return;
        }
        if (smtpPort <1 || smtpPort > 65535)
        {
            errors.addError(STRINGS[19],STRINGS[18]);
        }
    }

    protected void validateSmtpAuth()
    {
        smtpAuthRequired = params.getBoolean(STRINGS[7]);
        // With authentication on, both username and password must be non-empty; they are not
        // trimmed, so a single space passes.
        if (smtpAuthRequired){
            smtpUsername = params.getString(STRINGS[5],null);
            if (smtpUsername == null || smtpUsername.isEmpty())
            {
                errors.addError(STRINGS[5],STRINGS[6]);
            }

            smtpPassword = params.getString(STRINGS[8],null);
            if (smtpPassword == null || smtpPassword.isEmpty())
            {
                errors.addError(STRINGS[8],STRINGS[4]);
                return;
            }
        }else{
            // Clearing both fields means getTask passes nulls rather than credentials read by an
            // earlier validation.
            smtpUsername = null;
            smtpPassword = null;
        }
    }

    protected void validateTaskTypes()
    {
        // A missing selection is an error. A selection that covers every allowed name is stored as
        // null, meaning all types.
        taskTypes = params.getStrings(STRINGS[16], null);
        if (taskTypes == null)
        {
            errors.addError(STRINGS[16],STRINGS[24]);
            return;
        }

        if (isAllTaskTypes(taskTypes))
        {
            taskTypes = null;
        }
    }

    /**
     * Returns true only when taskTypes is non-null and contains each allowed name; extra names do
     * not matter. The loop stops at the first allowed name that is absent. Example: with allowed
     * {A, B}, the selection {B, A, C} gives true and {A} gives false.
     */
    protected boolean isAllTaskTypes(String[] taskTypes){
        String[] allTaskTypes = getAllowedTaskNames();
        boolean isAll = false;
        if (taskTypes != null)
        {
            isAll = true;
            for (int i = 0; i <allTaskTypes.length && isAll;i++)
            {
                isAll = ArrayUtils.contains(taskTypes,allTaskTypes[i]);
            }
        }
        return isAll;
    }

    protected void validateRunStates()
    {
        // This mirrors validateTaskTypes: a missing list is an error, and a full selection becomes
        // null.
        runStates = params.getInts(STRINGS[10]);
        if (runStates == null)
        {
            errors.addError(STRINGS[10],STRINGS[9]);
            return;
        }

        if (isAllRunStates(runStates))
        {
            runStates = null;
        }
    }

    protected boolean isAllRunStates(int[] runStates){
        boolean isAll = false;
        if (runStates != null)
        {
            isAll = true;
            for (int i = 0; i <ALLOWED_RUN_STATES.length && isAll;i++)
            {
                isAll = ArrayUtils.contains(taskTypes,ALLOWED_RUN_STATES[i]);
            }
        }
        return isAll;
    }

    protected void validateLogLevels()
    {
        // A threshold is required only when log sending is on. A missing threshold defaults to -1,
        // which is not in ALLOWED_THRESHOLDS, so it records an error. An accepted threshold is
        // expanded by TaskLogMsg into the array of levels stored on the task.
        boolean isSendLogs = params.getBoolean(STRINGS[13]);
        if (isSendLogs)
        {
            int threshold = params.getInt(STRINGS[15],-1);
            if (!ArrayUtils.contains(ALLOWED_THRESHOLDS,threshold))
            {
                errors.addError(STRINGS[15],
                STRINGS[14]);
                return;
            }

            logLevels = TaskLogMsg.getThresholdForLevel(threshold);
        }
    }

    /**
     * Public factory for the task object, which a subclass can override to supply its own task
     * type.
     */
    public SendEmailReportTask newTask(){
    	return new SendEmailReportTask();
    }

    @Override
    public Task getTask() throws WebException, WebDisplayErrorException{
        // A task given earlier through setTask is reused, so editing updates that same object in
        // place.
        if (task == null)
        {
            task = newTask();
        }

        task.setFromEmailAddress(fromEmailAddress);
        task.setEmailAddresses(emailAddresses);
        task.setSendEmailEvenIfNoNotifications(sendEmailEvenIfNoNotifications);
        task.setHtmlEmail(isHtmlEmail);
        task.setSmtpHost(smtpHost);
        task.setSmtpPort(smtpPort);
        task.setSmtpAuthRequired(smtpAuthRequired);
        task.setSmtpUsername(smtpUsername);
        task.setSmtpPassword(smtpPassword);
        task.setRunStates(runStates);
        task.setTaskTypes(taskTypes);
        task.setLogLevels(logLevels);

        return task;
    }

    @Override
    public void setTask(Task task){
        // Throws ClassCastException if given a Task of another type.
        this.task = (SendEmailReportTask) task;
    }

    @Override
    public void putTaskOptionsForTask(Task task) throws WebException{
        // Writes a saved task's values into the request so the form shows them. The address array
        // must be non-null, because the loop below iterates it directly.
        SendEmailReportTask sendEmailReportTask = (SendEmailReportTask) task;

        params.setString(STRINGS[12],sendEmailReportTask.getFromEmailAddress());

        StringBuffer sb = new StringBuffer();
        for (String address : sendEmailReportTask.getEmailAddresses()){
            sb.append(address).append("");
        }

        params.setString(STRINGS[2],sb.toString());
        // Booleans are written as the strings "true" or "false".
        params.setString(STRINGS[21], sendEmailReportTask.isSendEmailEvenIfNoNotifications()+"");
        params.setString(STRINGS[3], sendEmailReportTask.isHtmlEmail()+"");
        params.setString(STRINGS[22], sendEmailReportTask.getSmtpHost());
        params.setInt(STRINGS[19], sendEmailReportTask.getSmtpPort());
        params.setString(STRINGS[7], Boolean.toString(sendEmailReportTask.isSmtpAuthRequired()));
        params.setString(STRINGS[5],sendEmailReportTask.getSmtpUsername());
        params.setString(STRINGS[8],sendEmailReportTask.getSmtpPassword());
        
        // A null or empty filter is shown as every allowed name selected, which matches how
        // validateTaskTypes turns a full selection into null.
        if (sendEmailReportTask.getTaskTypes() != null && sendEmailReportTask.getTaskTypes().length>0)
        {
        	params.setStrings(STRINGS[16],sendEmailReportTask.getTaskTypes());
        }else{
        	params.setStrings(STRINGS[16],getAllowedTaskNames());
        }
        
        if (sendEmailReportTask.getRunStates() != null && sendEmailReportTask.getRunStates().length>0)
        {
        	params.setInts(STRINGS[10],sendEmailReportTask.getRunStates());
        }else{
        	params.setInts(STRINGS[10],ALLOWED_RUN_STATES);
        }
        
        // WARN is checked first, so a level list containing WARN shows the WARN threshold and
        // otherwise ERROR. If neither level is present, no log options are written.
        if (sendEmailReportTask.getLogLevels() != null){
            if (ArrayUtils.contains(sendEmailReportTask.getLogLevels(), Level.WARN_INT )){
                params.setString(STRINGS[13],STRINGS[20]);
                params.setInt(STRINGS[15],Level.WARN_INT);
            }else if (ArrayUtils.contains(sendEmailReportTask.getLogLevels(), Level.ERROR_INT )){
                params.setString(STRINGS[13],STRINGS[20]);
                params.setInt(STRINGS[15],Level.ERROR_INT);
            }
        }
    }

    @Override
    public void initTemplateForTask() throws WebException{
        putTaskTypeFilterSelectBox();

        putTaskRunStatesFilterSelectBox();

        putLogLevelSelectBox();

    }

    protected String[] getAllowedTaskNames()
    {
        return TaskRunHistoryScreen.allTaskTypes;
    }

    
    protected void putTaskTypeFilterSelectBox(){
    	SelectBox taskTypeBox = new SelectBox(STRINGS[16]);
        String[] allTaskNames = this.getAllowedTaskNames();
        // Sorts in place the array returned by getAllowedTaskNames. Here that is the shared
        // TaskRunHistoryScreen.allTaskTypes, so its order changes for everyone who reads it.
        Arrays.sort(allTaskNames);
        for (int i = 0; i < allTaskNames.length; i++) {
            // Each option uses the task name as both its value and its label.
            taskTypeBox.add(new SelectOption(allTaskNames[i], allTaskNames[i]));
        }
        // The box is stored under its own name, which equals the request parameter name, so the
        // template can match it to the form field.
        data.getTemplateModel().put(taskTypeBox.getName(), taskTypeBox);
    }
    protected void putTaskRunStatesFilterSelectBox(){
    	SelectBox taskRunStatesBox = new SelectBox(STRINGS[10]);
        for (int runState : ALLOWED_RUN_STATES) {
        	// The label is the run state's text from TaskRun with its first letter capitalized.
        	taskRunStatesBox.add( new SelectOption(runState, StringUtils.capitalize(TaskRun.runStateToString(runState))));
        }
        data.getTemplateModel().put(taskRunStatesBox.getName(), taskRunStatesBox);
    }
    
    protected void putLogLevelSelectBox(){
    	SelectBox threshholdBox = new SelectBox(STRINGS[15]);
        for (int threshold : ALLOWED_THRESHOLDS) {
        	// The label comes from log4j, e.g. WARN_INT shows as "WARN".
        	threshholdBox.add( new SelectOption(threshold, Level.toLevel(threshold).toString()));
        }
        data.getTemplateModel().put(threshholdBox.getName(), threshholdBox);
    }

    @Override
    public void putDefaultTaskOptions() throws WebException{
        // Presets a new form with a single task-type entry and a run state of -1 before any task
        // exists.
        params.setStrings(STRINGS[16],new String[]{STRINGS[17]});
        params.setInts(STRINGS[10],new int[]{-1});
    }
    
    @Override
    public String getTaskOptionTemplateName() {
    	return STRINGS[0];
    }

    @Override
    public void validateTaskIsPossible() throws WebException {
    	// Do nothing here
    }

    @Override
    public boolean isMustSaveTask() {
    	// Returns true unconditionally, so this task is always saved.
    	return true;
    }
}
