/*
 * Agent-update variant of the task-history detail writer. It supplies the "agentupdate-%s" file
 * name pattern and routes summary output to writeDeploymentDetails. As defined here, both
 * writeDeploymentDetails and writeExtendedDetails write nothing.
 */
package com.dalralin.backup.server.web.taskhistory.agentupdate;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

    /**
     * Holds one %s placeholder; formatting it with "1234" yields "agentupdate-1234".
     */
    protected static final String FILENAME_FORMAT = "agentupdate-%s";

    public SaveDetailWriter(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }

    @Override
    protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
        this.writeDeploymentDetails(writer, locale);
    }

    protected void writeDeploymentDetails(Writer writer, Locale locale) throws IOException {

    }

    @Override
    protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {

    }

}
