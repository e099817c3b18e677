package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/**
 * Detail writer for database restore tasks. It supplies only its own filename format and writes no
 * summary or extended sections.
 */
public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
    /**
     * The task detail filename format.
     */
    protected static final String FILENAME_FORMAT = "database-restore-detail-%s";

    /**
     * Create a detail writer for a database restore task.
     *
     * @param ctx The task execution context to write.
     */
    public SaveDetailWriter(final TaskExecutionContext ctx) {
        super(ctx);
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.web.taskhistory.SaveDetailWriter#getFilenameFormat()
     */
    @Override
    protected String getFilenameFormat() {
        // This overrides the base filename so saved details are named for database restores. The
        // format holds a single %s placeholder.
        return FILENAME_FORMAT;
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.web.taskhistory.SaveDetailWriter#writeExtendedDetails(java.io.Writer, java.util.Locale)
     */
    @Override
    protected void writeExtendedDetails(final Writer writer, final Locale locale) throws IOException {
        /* NOP */
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.web.taskhistory.SaveDetailWriter#writeSummaryDetails(java.io.Writer, java.util.Locale)
     */
    @Override
    protected void writeSummaryDetails(final Writer writer, final Locale locale) throws IOException {
        /* NOP */
    }
}
