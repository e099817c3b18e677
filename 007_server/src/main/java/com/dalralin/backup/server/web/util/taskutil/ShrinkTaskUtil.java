/*
 * Builds a ShrinkTask for the backup set chosen in the request. validateTask checks and loads the
 * set through inherited helpers, and getTask then creates the task from that set's ID.
 * putTaskOptionsForTask writes the ID back into the request for the form. isDefaultSave returns
 * false. The task needs no template setup and no feasibility check.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.task.ShrinkTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.actions.BackupScreenActions;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public class ShrinkTaskUtil extends TaskUtil
{
    /**
     * Created on the first getTask call or supplied by setTask, and reused afterwards.
     */
    private ShrinkTask task;

    /**
     * Holds the set-ID parameter name and the option template name, built once when the class
     * loads.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[]{"", ""};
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
                    key = 93;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one pooled String instance.
        return new String(chars).intern();
    }

    public ShrinkTaskUtil(String reqName,User user,Host host, BackupScreenActions data,WebRequest params){
        super(reqName,user,host,data,params);
    }

    @Override
    protected int[] getRequiredPermissions(){
        return ShrinkTask.REQUIRED_PERMISSIONS;
    }
    
    @Override
    protected boolean isDefaultSave(){
        return false;
    }
    
    @Override
    public void validateTask(boolean validateSelectedDirectories) throws WebException, WebDisplayErrorException
    {
        validateSet(false);
        try{
            // A WebDisplayErrorException from loadSet is ignored, so validateTask returns normally
            // even when the set could not be loaded.
            loadSet();
        } catch (WebDisplayErrorException e) {
        }
    }

    @Override
    public Task getTask() throws WebException, WebDisplayErrorException
    {
        // Needs the inherited set to be loaded first; once created, the task keeps that set ID on
        // later calls.
        if (task == null) {
            task = new ShrinkTask(set.getSetID());
        }

        return task;
    }

    @Override
    public void setTask(Task task) {
        this.task = (ShrinkTask) task;
    }

    @Override
    public void putTaskOptionsForTask(Task task) throws WebException {
        ShrinkTask shrinkTask = (ShrinkTask) task;
        // Concatenating with "" turns the numeric set ID into the string form parameter.
        params.setString(STRINGS[0], "" + shrinkTask.getSetID());
    }

    @Override
    public void initTemplateForTask() throws WebException {
    }


    @Override
    public String getTaskOptionTemplateName() {
        return STRINGS[1];
    }


    @Override
    public void validateTaskIsPossible() throws WebException{
    	// do nothing here
    }
    
}
