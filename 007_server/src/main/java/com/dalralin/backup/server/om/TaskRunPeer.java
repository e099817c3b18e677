/*
 * Maps task-run records between the database and TaskRun objects, and offers static queries,
 * updates and deletes over runs and their log messages. The static initializer fills a string
 * table and derives the column names from it. setup() then builds every SQL statement, so all
 * statement fields depend on that order. obj2Statement binds a run's fields as parameters 1 to 15
 * in COLUMNS order, and rs2Obj reads rows back by bare column name. UUIDs are stored as two long
 * columns, most and least significant bits, and a null in either half means no reference.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.task.Task;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Supplies the table-specific hooks that the Peer helpers _doSelect and _doMultipleSelect call:
 * newObject, obj2Statement, rs2Obj, psSetPK and the statement getters. The static query methods
 * pass a fresh TaskRunPeer to those helpers as the row mapper. Most public operations come in
 * pairs. One form opens an embedded connection, delegates and closes it; the other works on a
 * caller's connection and leaves it open.
 */
public class TaskRunPeer extends Peer
{

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(TaskRunPeer.class);
    
    /**
     * Bare column names, without the table prefix. rs2Obj and doGetTaskForTaskRun look up result
     * columns by these names, and setup() writes them into the plain column list of
     * SELECT_STATEMENT.
     */
    protected static String TABLE_NAME;
    protected static String TASK_RUN_ID_COL;
    protected static String SCHEDULED_TASK_ID_MOST_COL;
    protected static String SCHEDULED_TASK_ID_LEAST_COL;
    protected static String HOST_ID_MOST_COL;
    protected static String HOST_ID_LEAST_COL;
    protected static String TASK_NAME_COL;
    protected static String TASK_DESCRIPTION_COL;
    protected static String RUN_STATE_COL;
    protected static String STATUS_MESSAGE_COL;
    protected static String PROGRESS_COL;
    protected static String TIME_STARTED_COL;
    protected static String TIME_ENDED_COL;
    protected static String TASK_COL;
    protected static String RUN_BY_COL;
    protected static String CLUSTER_NODE_ID_MOST_COL;
    protected static String CLUSTER_NODE_ID_LEAST_COL;
    

    /**
     * Table-qualified forms of the column names above. INSERT_STATEMENT, COLUMNS and the filtered
     * where parts use these, while every ResultSet lookup uses the bare *_COL names instead.
     */
    protected static String TASK_RUN_ID;
    protected static String SCHEDULED_TASK_ID_MOST;
    protected static String SCHEDULED_TASK_ID_LEAST;
    protected static String HOST_ID_MOST;
    protected static String HOST_ID_LEAST;
    protected static String TASK_NAME;
    protected static String TASK_DESCRIPTION;
    protected static String RUN_STATE;
    protected static String STATUS_MESSAGE;
    protected static String PROGRESS;
    protected static String TIME_STARTED;
    protected static String TIME_ENDED;
    protected static String TASK;
    protected static String RUN_BY;
    protected static String CLUSTER_NODE_ID_MOST;
    protected static String CLUSTER_NODE_ID_LEAST;

    /**
     * Selects only the qualified task run id from the table. doGetByTaskRunFilter appends the
     * filter text and its order clause, then loads each full row by primary key in a second step.
     */
    protected static String OPTIMIZED_FILTER_SELECT_STATEMENT;
    /**
     * Number of data columns that obj2Statement binds and COLUMNS holds. The id column is not
     * counted, because _doInsertPS reads it back as a generated key rather than supplying it.
     */
    protected static int numColumns;
    /**
     * Qualified data column names in exactly the order obj2Statement binds them, parameters 1 to
     * 15. This is also the column order written into INSERT_STATEMENT, so the three must change
     * together.
     */
    protected static String[] COLUMNS;
    /**
     * Clause matching the primary key through one placeholder. UPDATE_PROGRESS, UPDATE_RUN_STATE
     * and UPDATE_CLUSTER_NODE_ID append it last, so the task run id is always their final
     * parameter.
     */
    protected static String WHERE_CLAUSE;
    protected static String SELECT_PK_WHERE_CLAUSE;

    /**
     * Insert naming the fifteen data columns and leaving out the id. Its parameters are filled by
     * obj2Statement, and the new id is read back through getGeneratedKeys.
     */
    private static String INSERT_STATEMENT;
    protected static String UPDATE_STATEMENT;
    protected static String DELETE_STATEMENT;

    /**
     * Plain select of the id and all data columns except the serialized task. Most filtered
     * queries start from a copy of this text and append their own where part.
     */
    protected static String SELECT_STATEMENT;
    protected static String SELECT_PK_STATEMENT;
    protected static String SELECT_ALL_HOST_ID_STATEMENT;
    protected static String SELECT_ALL_TASK_ID_STATEMENT;
    protected static String SELECT_TASK_LOG_MSGS_STATEMENT;
    protected static String SELECT_ALL_FINISHED_TASK_NAME_HOST_ID_STATEMENT;
    protected static String SELECT_ALL_FINISHED_TASK_ID_STATEMENT;
    protected static String SELECT_ALL_TASK_RUN_STATE_STATEMENT;
    protected static String SET_TASK_ID_NULL_STATEMENT;
    protected static String SELECT_ALL_TASK_ID_RUN_STATE_STATEMENT;
    protected static String SELECT_ALL_TASK_ID_RUN_STATE_NOT_SAME_TASKRUN_STATEMENT;
    protected static String SELECT_LAST_STARTED_HOST_ID_STATEMENT;
    protected static String SELECT_LAST_STARTED_TASK_NAME_HOST_ID_STATEMENT;
    protected static String SELECT_LAST_ENDED_HOST_ID_STATEMENT;
    protected static String SELECT_LAST_ENDED_TASK_NAME_HOST_ID_STATEMENT;
    protected static String SELECT_LAST_STARTED_SCHEDULED_TASK_ID_STATEMENT;
    protected static String SELECT_LAST_STARTED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT;
    protected static String SELECT_LAST_ENDED_SCHEDULED_TASK_ID_STATEMENT;
    protected static String SELECT_LAST_ENDED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT;
    protected static String SELECT_TASK_BY_TASK_RUN_ID_STATEMENT;
    protected static String DELETE_ALL_TASK_RUNS_BY_HOST_ID_STATEMENT;
    protected static String DELETE_ALL_TASK_LOG_MSGS_BY_HOST_ID_STATEMENT;
    
    /**
     * Single-column updates keyed by WHERE_CLAUSE. The new value is parameter 1 and the task run
     * id is parameter 2.
     */
    protected static String UPDATE_PROGRESS_STATEMENT;
    protected static String UPDATE_RUN_STATE_STATEMENT;
    
    /**
     * Queries that test TIME_ENDED and return full rows. The by-state form takes the run state as
     * its only parameter.
     */
    protected static String SELECT_UNFINISHED_TASKS;
    protected static String SELECT_UNFINISHED_TASKS_BY_STATE;
    
    /**
     * Cluster node statements. The update binds the two node id halves and then the task run id.
     * The clearing form and the two node selects are matched by the node id halves bound as their
     * first parameters.
     */
    protected static String  UPDATE_CLUSTER_NODE_ID_STATEMENT;
    protected static String SELECT_ALL_BY_CLUSTER_NODE_STATEMENT;
    protected static String SELECT_UNFINISHED_TASKS_BY_CLUSTER_NODE_STATEMENT;
    protected static String SELECT_UNFINISHED_TASKS_BY_STATE_AND_CLUSTER_NODE_STATEMENT;
    protected static String SET_CLUSTER_NODE_ID_NULL_STATEMENT_STATEMENT;
    
    
    /**
     * Age-based cleanup statements. Each compares TIME_ENDED with a cutoff timestamp bound as
     * parameter 1. The by-host forms add the host id halves as parameters 2 and 3.
     */
    protected static String DELETE_ALL_TASK_RUNS_OLDER_THAN_STATEMENT;
    protected static String DELETE_ALL_TASK_RUNS_OLDER_THAN_BY_HOST_STATEMENT;
    protected static String SELECT_ALL_TASK_RUN_ID_OLDER_THAN_STATEMENT;
    protected static String SELECT_ALL_TASK_RUN_ID_OLDER_THAN_BY_HOST_STATEMENT;

    // Encoded string table, decoded once at class load
    private static final String[] strings;

    /**
     * Runs once at class load and must keep this order. The string table comes first, then the
     * names built from it, then setup(), which reads all of those names to build the statements.
     */
    static
    {
        // The table has 124 entries, indexes 0 to 123. strings[123] is the highest index the class
        // reads, so a smaller table would fail class initialization with an index error.
        String[] decoded = new String[124];
        for (int i = 0; i < decoded.length; i++)
        {
            // Each entry passes through both XOR steps. xorToChars changes only a one-character
            // input, and xorToString then changes every character according to its position.
            decoded[i] = xorToString(xorToChars(""));
        }
        strings = decoded;

        TABLE_NAME = xorToString(xorToChars(""));
        // The run id column reuses table entry 54. That is the same entry the log message readers
        // pass to getLong for a message's run id, so both lookups use one column name.
        TASK_RUN_ID_COL = strings[54];
        SCHEDULED_TASK_ID_MOST_COL = xorToString(xorToChars(""));
        SCHEDULED_TASK_ID_LEAST_COL = xorToString(xorToChars(""));
        HOST_ID_MOST_COL = xorToString(xorToChars(""));
        HOST_ID_LEAST_COL = xorToString(xorToChars(""));
        TASK_NAME_COL = xorToString(xorToChars(""));
        TASK_DESCRIPTION_COL = xorToString(xorToChars(""));
        RUN_STATE_COL = xorToString(xorToChars(""));
        STATUS_MESSAGE_COL = xorToString(xorToChars(""));
        PROGRESS_COL = xorToString(xorToChars(""));
        TIME_STARTED_COL = xorToString(xorToChars(""));
        TIME_ENDED_COL = xorToString(xorToChars(""));
        TASK_COL = xorToString(xorToChars(""));
        RUN_BY_COL = xorToString(xorToChars(""));
        CLUSTER_NODE_ID_MOST_COL = xorToString(xorToChars(""));
        CLUSTER_NODE_ID_LEAST_COL = xorToString(xorToChars(""));

        // Each qualified name is TABLE_NAME, then a separator literal, then the bare column name.
        // setup() and every statement built there depend on these being set first.
        TASK_RUN_ID = TABLE_NAME + "" + TASK_RUN_ID_COL;
        SCHEDULED_TASK_ID_MOST = TABLE_NAME + "" + SCHEDULED_TASK_ID_MOST_COL;
        SCHEDULED_TASK_ID_LEAST = TABLE_NAME + "" + SCHEDULED_TASK_ID_LEAST_COL;
        HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
        HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
        TASK_NAME = TABLE_NAME + "" + TASK_NAME_COL;
        TASK_DESCRIPTION = TABLE_NAME + "" + TASK_DESCRIPTION_COL;
        RUN_STATE = TABLE_NAME + "" + RUN_STATE_COL;
        STATUS_MESSAGE = TABLE_NAME + "" + STATUS_MESSAGE_COL;
        PROGRESS = TABLE_NAME + "" + PROGRESS_COL;
        TIME_STARTED = TABLE_NAME + "" + TIME_STARTED_COL;
        TIME_ENDED = TABLE_NAME + "" + TIME_ENDED_COL;
        TASK = TABLE_NAME + "" + TASK_COL;
        RUN_BY = TABLE_NAME + "" + RUN_BY_COL;
        CLUSTER_NODE_ID_MOST = TABLE_NAME + "" + CLUSTER_NODE_ID_MOST_COL;
        CLUSTER_NODE_ID_LEAST = TABLE_NAME + "" + CLUSTER_NODE_ID_LEAST_COL;
        // Provisional values only. setup() at the end of this block reassigns every one of these
        // statement fields and COLUMNS, so none of these nulls survive class loading.
        OPTIMIZED_FILTER_SELECT_STATEMENT = "";
        // Must equal the fifteen COLUMNS assignments in setup(). A smaller value overflows the
        // array there, and a larger one leaves trailing null entries.
        numColumns = 15;
        COLUMNS = null;
        WHERE_CLAUSE = null;
        SELECT_PK_WHERE_CLAUSE = null;
        INSERT_STATEMENT = null;
        UPDATE_STATEMENT = null;
        DELETE_STATEMENT = null;
        SELECT_STATEMENT = null;
        SELECT_PK_STATEMENT = null;
        SELECT_ALL_HOST_ID_STATEMENT = null;
        SELECT_ALL_TASK_ID_STATEMENT = null;
        SELECT_TASK_LOG_MSGS_STATEMENT = null;
        SELECT_ALL_FINISHED_TASK_NAME_HOST_ID_STATEMENT = null;
        SELECT_ALL_FINISHED_TASK_ID_STATEMENT = null;
        SELECT_ALL_TASK_RUN_STATE_STATEMENT = null;
        SET_TASK_ID_NULL_STATEMENT = null;
        SELECT_ALL_TASK_ID_RUN_STATE_STATEMENT = null;
        SELECT_ALL_TASK_ID_RUN_STATE_NOT_SAME_TASKRUN_STATEMENT = null;
        SELECT_LAST_STARTED_HOST_ID_STATEMENT = null;
        SELECT_LAST_STARTED_TASK_NAME_HOST_ID_STATEMENT = null;
        SELECT_LAST_ENDED_HOST_ID_STATEMENT = null;
        SELECT_LAST_ENDED_TASK_NAME_HOST_ID_STATEMENT = null;
        SELECT_LAST_STARTED_SCHEDULED_TASK_ID_STATEMENT = null;
        SELECT_LAST_STARTED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT = null;
        SELECT_LAST_ENDED_SCHEDULED_TASK_ID_STATEMENT = null;
        SELECT_LAST_ENDED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT = null;
        SELECT_TASK_BY_TASK_RUN_ID_STATEMENT = null;
        DELETE_ALL_TASK_RUNS_BY_HOST_ID_STATEMENT = null;
        DELETE_ALL_TASK_LOG_MSGS_BY_HOST_ID_STATEMENT = null;
        UPDATE_PROGRESS_STATEMENT = null;
        UPDATE_RUN_STATE_STATEMENT = null;
        SELECT_UNFINISHED_TASKS = null;
        SELECT_UNFINISHED_TASKS_BY_STATE = null;
        UPDATE_CLUSTER_NODE_ID_STATEMENT = null;
        SELECT_ALL_BY_CLUSTER_NODE_STATEMENT = null;
        SELECT_UNFINISHED_TASKS_BY_CLUSTER_NODE_STATEMENT = null;
        SELECT_UNFINISHED_TASKS_BY_STATE_AND_CLUSTER_NODE_STATEMENT = null;
        SET_CLUSTER_NODE_ID_NULL_STATEMENT_STATEMENT = null;
        DELETE_ALL_TASK_RUNS_OLDER_THAN_STATEMENT = null;
        DELETE_ALL_TASK_RUNS_OLDER_THAN_BY_HOST_STATEMENT = null;
        SELECT_ALL_TASK_RUN_ID_OLDER_THAN_STATEMENT = null;
        SELECT_ALL_TASK_RUN_ID_OLDER_THAN_BY_HOST_STATEMENT = null;
        // Last step of class loading. setup() reads the column names and qualified names assigned
        // above, so it cannot run any earlier.
        setup();
    }

    /**
     * Fetches one run by id, using a statement the caller prepared from SELECT_PK_STATEMENT and
     * still owns. The id is rebound on every call, which lets doGetByTaskRunFilter reuse one
     * statement for every row of a page. _doSelect fills the new TaskRun from the result, and SQL
     * errors are wrapped in OMException. This method itself does not close ps.
     */
    private static TaskRun doGetByPKPS(long taskRunID, PreparedStatement ps) throws OMException, OMNotFoundException
    {
        TaskRun taskRun = new TaskRun(taskRunID);
        if(logger.isDebugEnabled())
        {
            logger.debug(strings[69] + Long.toString(taskRunID) + "");
        }
        try
        {
            ps.setLong(1, taskRunID);
            _doSelect(taskRun, ps);
            return taskRun;
        }
        catch(SQLException e)
        {
            throw new OMException(strings[68], e);
        }
    }

    /**
     * Builds COLUMNS and every SQL statement from the names set in the static initializer. Queries
     * with a where part start from a fresh copy of SELECT_STATEMENT and append fragments, so each
     * statement's placeholders appear in the order its do* method binds them. The TaskRunPeer
     * instance is only handed to the Peer init helpers for the update, delete and primary-key
     * select.
     */
    protected static void setup()
    {
        TaskRunPeer bp = new TaskRunPeer();
        int i = 0;
        // Filled in the same order as obj2Statement binds parameters 1 to 15. The counter ends at
        // 15, which equals numColumns.
        COLUMNS = new String[numColumns];
        COLUMNS[i++] = HOST_ID_MOST;
        COLUMNS[i++] = HOST_ID_LEAST;
        COLUMNS[i++] = SCHEDULED_TASK_ID_MOST;
        COLUMNS[i++] = SCHEDULED_TASK_ID_LEAST;
        COLUMNS[i++] = TASK_NAME;
        COLUMNS[i++] = TASK_DESCRIPTION;
        COLUMNS[i++] = RUN_STATE;
        COLUMNS[i++] = STATUS_MESSAGE;
        COLUMNS[i++] = PROGRESS;
        COLUMNS[i++] = TIME_STARTED;
        COLUMNS[i++] = TIME_ENDED;
        COLUMNS[i++] = TASK;
        COLUMNS[i++] = RUN_BY;
        COLUMNS[i++] = CLUSTER_NODE_ID_MOST;
        COLUMNS[i++] = CLUSTER_NODE_ID_LEAST;
        // WHERE_CLAUSE must exist before the progress, run state and cluster node updates are
        // built further down, since each of them appends it.
        WHERE_CLAUSE = initWhereClause();
        SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
        UPDATE_STATEMENT = initUpdateStatement(bp);
        DELETE_STATEMENT = initDeleteStatement(bp);
        // The column list uses bare names and leaves out TASK_COL. Rows read through
        // SELECT_STATEMENT therefore never carry the serialized task, and doGetTaskForTaskRun
        // loads it on its own.
        StringBuffer qry = new StringBuffer(strings[114]);
        qry.append(TASK_RUN_ID_COL).append(strings[99]);
        qry.append(HOST_ID_MOST_COL).append(strings[99]);
        qry.append(HOST_ID_LEAST_COL).append(strings[99]);
        qry.append(SCHEDULED_TASK_ID_MOST_COL).append(strings[99]);
        qry.append(SCHEDULED_TASK_ID_LEAST_COL).append(strings[99]);
        qry.append(TASK_NAME_COL).append(strings[99]);
        qry.append(TASK_DESCRIPTION_COL).append(strings[99]);
        qry.append(RUN_STATE_COL).append(strings[99]);
        qry.append(STATUS_MESSAGE_COL).append(strings[99]);
        qry.append(PROGRESS_COL).append(strings[99]);
        qry.append(TIME_STARTED_COL).append(strings[99]);
        qry.append(TIME_ENDED_COL).append(strings[99]);
        qry.append(RUN_BY_COL).append(strings[99]);
        qry.append(CLUSTER_NODE_ID_MOST_COL).append(strings[99]);
        qry.append(CLUSTER_NODE_ID_LEAST_COL);
        qry.append(strings[76]);
        qry.append(TABLE_NAME);
        SELECT_STATEMENT = qry.toString();
        OPTIMIZED_FILTER_SELECT_STATEMENT = (new StringBuilder(String.valueOf(strings[94]))).append(TASK_RUN_ID).append(strings[111]).append(TABLE_NAME).toString();
        // Names the fifteen data columns in parameter order and omits the id. _doInsertPS reads
        // the id back as a generated key after executing it.
        INSERT_STATEMENT = (new StringBuilder(String.valueOf(strings[102]))).append(TABLE_NAME).append(strings[113]).append(HOST_ID_MOST).append(strings[99]).append(HOST_ID_LEAST).append(strings[99]).append(SCHEDULED_TASK_ID_MOST).append(strings[99]).append(SCHEDULED_TASK_ID_LEAST).append(strings[99]).append(TASK_NAME).append(strings[99]).append(TASK_DESCRIPTION).append(strings[99]).append(RUN_STATE).append(strings[99]).append(STATUS_MESSAGE).append(strings[99]).append(PROGRESS).append(strings[99]).append(TIME_STARTED).append(strings[99]).append(TIME_ENDED).append(strings[99]).append(TASK).append(strings[99]).append(RUN_BY).append(strings[99]).append(CLUSTER_NODE_ID_MOST).append(strings[99]).append(CLUSTER_NODE_ID_LEAST).append(strings[98]).toString();
        SELECT_PK_STATEMENT = initSelectPKStatement(bp);
        // Host query. Parameters 1 and 2 are the host id's most and least significant bits, the
        // same split obj2Statement uses when storing them.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[104]);
        qry.append(TIME_STARTED);
        qry.append(strings[55]);
        SELECT_ALL_HOST_ID_STATEMENT = qry.toString();
        // Finished-runs query. RUN_STATE is compared with the literal 1 written into the text, not
        // with a parameter. doGetByFinishedTaskNameHost binds the task name as parameter 1 and the
        // host halves as 2 and 3.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(RUN_STATE);
        qry.append(strings[95]);
        qry.append(1);
        qry.append(strings[115]);
        qry.append(strings[108]);
        qry.append(TASK_NAME);
        qry.append("");
        qry.append(strings[87]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[104]);
        qry.append(TIME_ENDED);
        qry.append(strings[55]);
        SELECT_ALL_FINISHED_TASK_NAME_HOST_ID_STATEMENT = qry.toString();
        // Run-state query with the state as its single parameter. The tail appends TIME_ENDED.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(RUN_STATE);
        qry.append(strings[104]);
        qry.append(TIME_ENDED);
        qry.append(strings[55]);
        SELECT_ALL_TASK_RUN_STATE_STATEMENT = qry.toString();
        // Scheduled-task query. The scheduled task id halves are parameters 1 and 2.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[104]);
        qry.append(TIME_STARTED);
        qry.append(strings[55]);
        SELECT_ALL_TASK_ID_STATEMENT = qry.toString();
        // Parameters are the scheduled task id halves followed by the run state, in that order.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[56]);
        qry.append(RUN_STATE);
        qry.append(strings[13]);
        SELECT_ALL_TASK_ID_RUN_STATE_STATEMENT = qry.toString();
        // Adds the task run id as parameter 4, after the scheduled task halves and the run state,
        // matching doGetAllByTaskAndRunStateNotSameTaskRun.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[56]);
        qry.append(RUN_STATE);
        qry.append(strings[56]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[112]);
        SELECT_ALL_TASK_ID_RUN_STATE_NOT_SAME_TASKRUN_STATEMENT = qry.toString();
        // Update on the scheduled task id pair. doRemoveAllFromScheduledTask binds only two
        // parameters, the scheduled task id halves.
        qry = new StringBuffer(strings[117]);
        qry.append(TABLE_NAME);
        qry.append(" ");
        qry.append(strings[90]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[119]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[89]);
        qry.append(strings[12]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[103]);
        SET_TASK_ID_NULL_STATEMENT = qry.toString();
        // Finished runs for a scheduled task. TIME_ENDED is tested without a parameter, and the id
        // halves are parameters 1 and 2.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[91]);
        qry.append(strings[115]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[104]);
        qry.append(TIME_ENDED);
        qry.append(strings[55]);
        SELECT_ALL_FINISHED_TASK_ID_STATEMENT = qry.toString();
        // Last-started-by-host query. TIME_STARTED is compared against a second reference to
        // TABLE_NAME that is restricted by the host id pair, bound as parameters 1 and 2. The tail
        // lists TIME_STARTED, TASK_RUN_ID and TIME_ENDED.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_STARTED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_STARTED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_STARTED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_ENDED);
        qry.append(strings[121]);
        SELECT_LAST_STARTED_HOST_ID_STATEMENT = qry.toString();
        // Same shape as the last-started query, but TIME_ENDED is the compared column and leads
        // the tail list, with TIME_STARTED last.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_ENDED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_ENDED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_STARTED);
        qry.append(strings[121]);
        SELECT_LAST_ENDED_HOST_ID_STATEMENT = qry.toString();
        // Adds the task name before the host id pair. The name is parameter 1 and the host halves
        // are 2 and 3.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_STARTED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_STARTED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TASK_NAME);
        qry.append(strings[56]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_STARTED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_ENDED);
        qry.append(strings[121]);
        SELECT_LAST_STARTED_TASK_NAME_HOST_ID_STATEMENT = qry.toString();
        // Ended-time counterpart of the previous query, with the same parameters: task name first,
        // then the host halves.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_ENDED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TASK_NAME);
        qry.append(strings[56]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_ENDED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_STARTED);
        qry.append(strings[121]);
        SELECT_LAST_ENDED_TASK_NAME_HOST_ID_STATEMENT = qry.toString();
        // Removes rows of TABLE_NAME whose host id pair matches parameters 1 and 2. Log messages
        // are handled by the next statement.
        qry = new StringBuffer(strings[97]);
        qry.append(TABLE_NAME);
        qry.append(strings[49]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[110]);
        qry.append("");
        DELETE_ALL_TASK_RUNS_BY_HOST_ID_STATEMENT = qry.toString();
        // Targets the table named by entry 43, which doGetTaskLogMsgsByLevels also reads. Its
        // TASK_RUN_ID_COL is matched against the ids of TABLE_NAME rows that carry the host id
        // pair bound as parameters 1 and 2, so those run rows must still exist when it runs.
        qry = new StringBuffer(strings[97]);
        qry.append(strings[43]);
        qry.append(strings[49]);
        qry.append(TASK_RUN_ID_COL);
        qry.append(strings[45]);
        qry.append(strings[96]);
        qry.append(TASK_RUN_ID_COL);
        qry.append(strings[76]);
        qry.append(TABLE_NAME);
        qry.append(strings[49]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[56]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[110]);
        qry.append(strings[122]);
        qry.append(strings[101]);
        qry.append("");
        DELETE_ALL_TASK_LOG_MSGS_BY_HOST_ID_STATEMENT = qry.toString();
        // Last-started query for a scheduled task. The scheduled task halves are parameters 1 and
        // 2 inside the second reference to TABLE_NAME.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_STARTED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_STARTED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_STARTED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_ENDED);
        qry.append(strings[121]);
        SELECT_LAST_STARTED_SCHEDULED_TASK_ID_STATEMENT = qry.toString();
        // Ended-time version for a scheduled task, with the same two parameters.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_ENDED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_ENDED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_STARTED);
        qry.append(strings[121]);
        SELECT_LAST_ENDED_SCHEDULED_TASK_ID_STATEMENT = qry.toString();
        // Adds the task name as parameter 1 before the scheduled task halves, which become 2 and
        // 3.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_STARTED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_STARTED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TASK_NAME);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_STARTED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_ENDED);
        qry.append(strings[121]);
        SELECT_LAST_STARTED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT = qry.toString();
        // Ended-time version of the previous query, with the name first and then the halves.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[106]);
        qry.append(strings[105]);
        qry.append(TIME_ENDED);
        qry.append(strings[88]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TASK_NAME);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_MOST);
        qry.append(strings[56]);
        qry.append(SCHEDULED_TASK_ID_LEAST);
        qry.append(strings[13]);
        qry.append(strings[44]);
        qry.append(strings[47]);
        qry.append(TIME_ENDED);
        qry.append(strings[123]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[123]);
        qry.append(TIME_STARTED);
        qry.append(strings[121]);
        SELECT_LAST_ENDED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT = qry.toString();
        // No parameters; selects full rows by a fixed test on TIME_ENDED.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[93]);
        qry.append(strings[44]);
        SELECT_UNFINISHED_TASKS = qry.toString();
        // The run state is its one parameter.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[100]);
        qry.append(RUN_STATE);
        qry.append(strings[120]);
        qry.append(strings[44]);
        SELECT_UNFINISHED_TASKS_BY_STATE = qry.toString();
        // Taken whole from the string table. doGetTaskLogMsgs binds the task run id as its single
        // parameter.
        SELECT_TASK_LOG_MSGS_STATEMENT = strings[116];
        // Reads only TASK_COL for one run id. doGetTaskForTaskRun deserializes that column into a
        // Task.
        SELECT_TASK_BY_TASK_RUN_ID_STATEMENT = (new StringBuilder(String.valueOf(strings[114]))).append(TASK_COL).append(strings[76]).append(TABLE_NAME).append(strings[49]).append(TASK_RUN_ID).append(strings[13]).toString();
        // The progress value is parameter 1 and the id from WHERE_CLAUSE is parameter 2.
        UPDATE_PROGRESS_STATEMENT = (new StringBuilder(String.valueOf(strings[117]))).append(TABLE_NAME).append(strings[109]).append(PROGRESS).append(strings[110]).append(WHERE_CLAUSE).toString();
        UPDATE_RUN_STATE_STATEMENT = (new StringBuilder(String.valueOf(strings[117]))).append(TABLE_NAME).append(strings[109]).append(RUN_STATE).append(strings[110]).append(WHERE_CLAUSE).toString();
        // The node id halves are parameters 1 and 2, and the task run id is 3.
        UPDATE_CLUSTER_NODE_ID_STATEMENT = (new StringBuilder(String.valueOf(strings[117]))).append(TABLE_NAME).append(strings[109]).append(CLUSTER_NODE_ID_MOST).append(strings[86]).append(CLUSTER_NODE_ID_LEAST).append(strings[110]).append(WHERE_CLAUSE).toString();
        // Same shape as SET_TASK_ID_NULL_STATEMENT, but on the cluster node columns. The node
        // halves bound as parameters 1 and 2 pick the rows.
        qry = new StringBuffer(strings[117]);
        qry.append(TABLE_NAME);
        qry.append(" ");
        qry.append(strings[90]);
        qry.append(CLUSTER_NODE_ID_MOST);
        qry.append(strings[119]);
        qry.append(CLUSTER_NODE_ID_LEAST);
        qry.append(strings[89]);
        qry.append(strings[12]);
        qry.append(CLUSTER_NODE_ID_MOST);
        qry.append(strings[56]);
        qry.append(CLUSTER_NODE_ID_LEAST);
        qry.append(strings[103]);
        SET_CLUSTER_NODE_ID_NULL_STATEMENT_STATEMENT = qry.toString();
        // Unfinished runs for a cluster node. The node halves are parameters 1 and 2.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[93]);
        qry.append(strings[115]);
        qry.append(CLUSTER_NODE_ID_MOST);
        qry.append(strings[56]);
        qry.append(CLUSTER_NODE_ID_LEAST);
        qry.append(strings[120]);
        qry.append("");
        SELECT_UNFINISHED_TASKS_BY_CLUSTER_NODE_STATEMENT = qry.toString();
        // The run state is parameter 1, and the node halves are 2 and 3.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(TIME_ENDED);
        qry.append(strings[100]);
        qry.append(RUN_STATE);
        qry.append(strings[120]);
        qry.append(strings[115]);
        qry.append(CLUSTER_NODE_ID_MOST);
        qry.append(strings[56]);
        qry.append(CLUSTER_NODE_ID_LEAST);
        qry.append(strings[120]);
        qry.append(strings[44]);
        SELECT_UNFINISHED_TASKS_BY_STATE_AND_CLUSTER_NODE_STATEMENT = qry.toString();
        // All runs carrying a given cluster node id, with the halves as parameters 1 and 2.
        qry = new StringBuffer(SELECT_STATEMENT);
        qry.append(" ");
        qry.append(strings[12]);
        qry.append(CLUSTER_NODE_ID_MOST);
        qry.append(strings[56]);
        qry.append(CLUSTER_NODE_ID_LEAST);
        qry.append(strings[120]);
        qry.append("");
        SELECT_ALL_BY_CLUSTER_NODE_STATEMENT = qry.toString();
        // Removes rows whose TIME_ENDED fails the cutoff test against parameter 1.
        qry = new StringBuffer(strings[92]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TIME_ENDED);
        qry.append(strings[107]);
        DELETE_ALL_TASK_RUNS_OLDER_THAN_STATEMENT = qry.toString();
        // Returns only qualified run ids under the same cutoff test. This lets callers delete each
        // run's messages before the run itself.
        qry = new StringBuffer(strings[114]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[76]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TIME_ENDED);
        qry.append(strings[107]);
        SELECT_ALL_TASK_RUN_ID_OLDER_THAN_STATEMENT = qry.toString();
        // Adds the host id halves as parameters 2 and 3 after the cutoff.
        qry = new StringBuffer(strings[92]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TIME_ENDED);
        qry.append(strings[107]);
        qry.append(strings[115]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[110]);
        qry.append(strings[115]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[110]);
        DELETE_ALL_TASK_RUNS_OLDER_THAN_BY_HOST_STATEMENT = qry.toString();
        // Id-only select for one host, with the same three parameters as the delete above it.
        qry = new StringBuffer(strings[114]);
        qry.append(TASK_RUN_ID);
        qry.append(strings[76]);
        qry.append(TABLE_NAME);
        qry.append(strings[118]);
        qry.append(TIME_ENDED);
        qry.append(strings[107]);
        qry.append(strings[115]);
        qry.append(HOST_ID_MOST);
        qry.append(strings[110]);
        qry.append(strings[115]);
        qry.append(HOST_ID_LEAST);
        qry.append(strings[110]);
        SELECT_ALL_TASK_RUN_ID_OLDER_THAN_BY_HOST_STATEMENT = qry.toString();
    }

    /**
     * Wraps the qualified task run id in string-table fragments with one placeholder. psSetPK and
     * doGetByPKPS bind parameter 1 to match it.
     */
    protected static String initSelectPKWhereClause()
    {
        StringBuffer str = new StringBuffer(strings[12]);
        str.append(TASK_RUN_ID);
        str.append(strings[13]);
        return str.toString();
    }

    /**
     * Returns the same text as the primary-key clause, so updates and deletes key on the task run
     * id alone.
     */
    protected static String initWhereClause()
    {
        return initSelectPKWhereClause();
    }

    /**
     * Blank object for Peer's row reads. The -1 id stays only until rs2Obj sets the real id from
     * the row.
     */
    protected BaseObject newObject()
    {
        return new TaskRun(-1L);
    }

    /**
     * Binds a run's fields to parameters 1 to 15 in COLUMNS order, and its id to 16 when the
     * statement has a sixteenth parameter. An absent host, scheduled task or cluster node becomes
     * SQL NULL in both halves, typed BIGINT (-5 in java.sql.Types). Example: with hasHost false,
     * parameters 1 and 2 are both NULL, and rs2Obj later reads that back as hasHost false.
     */
    protected void obj2Statement(BaseObject bo, PreparedStatement statement) throws SQLException
    {
        BaseTaskRun b = (BaseTaskRun)bo;
        if (b.hasHost)
        {
            statement.setLong(1, b.hostID.getMostSignificantBits());
            statement.setLong(2, b.hostID.getLeastSignificantBits());
        } else
        {
            statement.setNull(1, -5);
            statement.setNull(2, -5);
        }
        if (b.hasScheduledTask)
        {
            statement.setLong(3, b.scheduledTaskID.getMostSignificantBits());
            statement.setLong(4, b.scheduledTaskID.getLeastSignificantBits());
        } else
        {
            statement.setNull(3, -5);
            statement.setNull(4, -5);
        }
        statement.setString(5, b.getTaskName());
        statement.setString(6, b.getTaskDescription());
        statement.setInt(7, b.getRunState());
        statement.setString(8, b.getStatusMessage());
        statement.setInt(9, b.getProgress());
        // getTimeStarted must not be null, since it is dereferenced without a check. A null end
        // time instead becomes a TIMESTAMP null, 93 in java.sql.Types.
        statement.setTimestamp(10, new Timestamp(b.getTimeStarted().getTime()));
        if (b.getTimeEnded() != null)
            statement.setTimestamp(11, new Timestamp(b.getTimeEnded().getTime()));
        else
            statement.setNull(11, 93);
        // The task is written with Java serialization into a memory buffer, then wrapped in a
        // ByteArrayInputStream. Its available() equals its full byte length and is passed to
        // setBinaryStream. Any failure here is logged and turned into an SQLException.
        ByteArrayInputStream bais = null;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(b.getTask());
            bais = new ByteArrayInputStream(baos.toByteArray());
        }
        catch(Exception e)
        {
            logger.error(strings[80], e);
            throw new SQLException(strings[80]);
        }
        statement.setBinaryStream(12, bais, bais.available());
        statement.setString(13, b.getRunBy());
        if (b.hasClusterNode)
        {
            statement.setLong(14, b.clusterNodeID.getMostSignificantBits());
            statement.setLong(15, b.clusterNodeID.getLeastSignificantBits());
        } else
        {
            statement.setNull(14, -5);
            statement.setNull(15, -5);
        }
        // An insert has only the 15 data parameters. A statement with a sixteenth placeholder gets
        // the task run id there, as the key of the row to change.
        if (statement.getParameterMetaData().getParameterCount() == 16)
            statement.setLong(16, b.getTaskRunID());
    }

    /**
     * Fills a run from the current result row by bare column names, not by position. Each UUID
     * pair is read with getLong followed by wasNull, because getLong returns 0 for SQL NULL. A
     * reference is present only when both halves are non-null. Example: host most bits 7 with
     * least bits NULL gives flags 0 and 1, sum 1, so hasHost is false.
     */
    protected void rs2Obj(BaseObject bo, ResultSet rs) throws OMException, SQLException
    {
        BaseTaskRun b = (BaseTaskRun)bo;
        long mostSigBits = 0L;
        long leastSigBits = 0L;
        int _tmp_col = 0;
        int _tmp = 0;
        b.setTaskRunID(rs.getLong(TASK_RUN_ID_COL));
        b.setTaskName(rs.getString(TASK_NAME_COL));
        b.setTaskDescription(rs.getString(TASK_DESCRIPTION_COL));
        b.setRunState(rs.getInt(RUN_STATE_COL));
        b.setStatusMessage(rs.getString(STATUS_MESSAGE_COL));
        b.setProgress(rs.getInt(PROGRESS_COL));
        b.setTimeStarted(rs.getTimestamp(TIME_STARTED_COL));
        b.setTimeEnded(rs.getTimestamp(TIME_ENDED_COL));
        // Each referenced object is passed null through its setter before its id flags are set
        // from this row.
        b.setHost(null);
        mostSigBits = rs.getLong(HOST_ID_MOST_COL);
        _tmp_col = (rs.wasNull() ? 1 : 0);
        leastSigBits = rs.getLong(HOST_ID_LEAST_COL);
        _tmp = (rs.wasNull() ? 1 : 0);
        if ((_tmp_col + _tmp) == 0)
        {
            b.hasHost = true;
            b.hostID = new UUID(mostSigBits, leastSigBits);
        } else
        {
            b.hasHost = false;
        }
        // Unlike the host and cluster node cases, scheduledTaskID is also set to null first. A row
        // with a missing half therefore leaves it null rather than holding an earlier id.
        b.setScheduledTask(null);
        b.scheduledTaskID = null;
        mostSigBits = rs.getLong(SCHEDULED_TASK_ID_MOST_COL);
        _tmp_col = (rs.wasNull() ? 1 : 0);
        leastSigBits = rs.getLong(SCHEDULED_TASK_ID_LEAST_COL);
        _tmp = (rs.wasNull() ? 1 : 0);
        if ((_tmp_col + _tmp) == 0)
        {
            b.hasScheduledTask = true;
            b.scheduledTaskID = new UUID(mostSigBits, leastSigBits);
        } else
        {
            b.hasScheduledTask = false;
        }
        b.setRunBy(rs.getString(RUN_BY_COL));
        b.setClusterNode(null);
        mostSigBits = rs.getLong(CLUSTER_NODE_ID_MOST_COL);
        _tmp_col = (rs.wasNull() ? 1 : 0);
        leastSigBits = rs.getLong(CLUSTER_NODE_ID_LEAST_COL);
        _tmp = (rs.wasNull() ? 1 : 0);
        if ((_tmp_col + _tmp) == 0)
        {
            b.hasClusterNode = true;
            b.clusterNodeID = new UUID(mostSigBits, leastSigBits);
        } else
        {
            b.hasClusterNode = false;
        }
        markObjectSaved(b);
    }

    /**
     * Binds the task run id as parameter 1, matching the single placeholder in
     * SELECT_PK_WHERE_CLAUSE.
     */
    protected void psSetPK(BaseObject b, PreparedStatement ps) throws SQLException
    {
        ps.setLong(1, ((BaseTaskRun)b).getTaskRunID());
    }

    /**
     * These getters hand Peer the names and statements built in setup(). They return static
     * fields, so every TaskRunPeer instance shares them.
     */
    protected String[] getCOLUMNS()
    {
        return COLUMNS;
    }

    /**
     * DATABASE_NAME and PRIMARYKEY are not declared in this class, so these two getters return
     * inherited fields.
     */
    protected String getDATABASE_NAME()
    {
        return DATABASE_NAME;
    }

    protected String getDELETE_STATEMENT()
    {
        return DELETE_STATEMENT;
    }

    protected String getINSERT_STATEMENT()
    {
        return INSERT_STATEMENT;
    }

    protected int getNumColumns()
    {
        return numColumns;
    }

    protected String getPRIMARYKEY()
    {
        return PRIMARYKEY;
    }

    protected String getSELECT_PK_STATEMENT()
    {
        return SELECT_PK_STATEMENT;
    }

    protected String getSELECT_STATEMENT()
    {
        return SELECT_STATEMENT;
    }

    protected String getTABLE_NAME()
    {
        return TABLE_NAME;
    }

    protected String getUPDATE_STATEMENT()
    {
        return UPDATE_STATEMENT;
    }

    protected String getWHERE_CLAUSE()
    {
        return WHERE_CLAUSE;
    }

    protected String getSELECT_PK_WHERE_CLAUSE()
    {
        return SELECT_PK_WHERE_CLAUSE;
    }

    /**
     * Inserts a new run and stores the database-generated id on it. The id is taken from column 1
     * of the first generated-key row. markObjectSaved runs only after both the insert and the key
     * read succeed, because any SQLException leaves through OMException before it.
     */
    protected void _doInsertPS(BaseObject obj, PreparedStatement ps) throws OMException
    {
        ResultSet keys = null;
        BaseTaskRun tr = (BaseTaskRun)obj;
        try
        {
            obj2Statement(tr, ps);
            ps.executeUpdate();
            keys = ps.getGeneratedKeys();
            keys.next();
            tr.setTaskRunID(keys.getLong(1));
        }
        catch(SQLException e)
        {
            throw new OMException(strings[27], e);
        }
        finally
        {
            closeResultSet(keys);
        }
        markObjectSaved(obj);
    }

    /**
     * Opens an embedded connection, delegates to the connection form, and closes the connection in
     * finally even when the lookup throws. The read wrappers below follow this same shape.
     */
    public static TaskRun doGetByPK(long taskRunID) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetByPK(taskRunID, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Works on the caller's connection and leaves it open; only the statement prepared here is
     * closed.
     */
    public static TaskRun doGetByPK(long taskRunID, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_PK_STATEMENT);
            return doGetByPKPS(taskRunID, statement);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[61], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * start and end are passed unchanged to _doMultipleSelect, which selects that window of the
     * ordered rows.
     */
    public static Records doGetAllHost(Host host, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllHost(host, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The host id is bound as two longs, most significant bits as parameter 1 and least as 2,
     * matching how obj2Statement stores it.
     */
    public static Records doGetAllHost(Host host, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_HOST_ID_STATEMENT);
            statement.setLong(1, host.getHostID().getMostSignificantBits());
            statement.setLong(2, host.getHostID().getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[60], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllUnfinished(int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllUnfinished(connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * No parameters to bind; the window start to end is taken from the rows that pass the fixed
     * TIME_ENDED test.
     */
    public static Records doGetAllUnfinished(Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_UNFINISHED_TASKS);
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[37], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllUnfinishedByState(int runState, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllUnfinishedByState(runState, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The run state is the query's only parameter.
     */
    public static Records doGetAllUnfinishedByState(int runState, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_UNFINISHED_TASKS_BY_STATE);
            statement.setInt(1, runState);
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[20], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static TaskRun doGetLastStartedByHost(Host host) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastStartedByHost(host, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Fills a TaskRun created with id -1 through _doSelect, rather than taking record 0 of a
     * one-row window as doGetLastEndedByHost does. SQL errors are logged before being wrapped.
     */
    public static TaskRun doGetLastStartedByHost(Host host, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        TaskRun taskrun = new TaskRun(-1L);
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_STARTED_HOST_ID_STATEMENT);
            statement.setLong(1, host.getHostID().getMostSignificantBits());
            statement.setLong(2, host.getHostID().getLeastSignificantBits());
            _doSelect(taskrun, statement);
        }
        catch(SQLException e)
        {
            logger.error(e);
            throw new OMException(strings[59], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
        return taskrun;
    }

    public static TaskRun doGetLastStartedByTaskNameHost(String taskName, Host host) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastStartedByTaskNameHost(taskName, host, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The task name is parameter 1 and the host halves are 2 and 3, filled through _doSelect like
     * doGetLastStartedByHost.
     */
    public static TaskRun doGetLastStartedByTaskNameHost(String taskName, Host host, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        TaskRun taskrun = new TaskRun(-1L);
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_STARTED_TASK_NAME_HOST_ID_STATEMENT);
            statement.setString(1, taskName);
            statement.setLong(2, host.getHostID().getMostSignificantBits());
            statement.setLong(3, host.getHostID().getLeastSignificantBits());
            _doSelect(taskrun, statement);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[73], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
        return taskrun;
    }

    public static TaskRun doGetLastEndedByHost(Host host) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastEndedByHost(host, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Asks _doMultipleSelect for the window 0 to 1 and returns its first record, so only the first
     * row of the ordered result is used.
     */
    public static TaskRun doGetLastEndedByHost(Host host, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        Records records = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_ENDED_HOST_ID_STATEMENT);
            statement.setLong(1, host.getHostID().getMostSignificantBits());
            statement.setLong(2, host.getHostID().getLeastSignificantBits());
            records = _doMultipleSelect(new TaskRunPeer(), statement, 0, 1);
            return (TaskRun)records.get(0);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[11], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static TaskRun doGetLastEndedByTaskNameHost(String taskName, Host host) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastEndedByTaskNameHost(taskName, host, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Binds the task name, then the host halves, and returns the first record of a window 0 to 1.
     */
    public static TaskRun doGetLastEndedByTaskNameHost(String taskName, Host host, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        Records records = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_ENDED_TASK_NAME_HOST_ID_STATEMENT);
            statement.setString(1, taskName);
            statement.setLong(2, host.getHostID().getMostSignificantBits());
            statement.setLong(3, host.getHostID().getLeastSignificantBits());
            records = _doMultipleSelect(new TaskRunPeer(), statement, 0, 1);
            return (TaskRun)records.get(0);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[72], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static TaskRun doGetLastStartedByScheduledTask(ScheduledTask task) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastStartedByScheduledTask(task, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Binds the scheduled task id halves as parameters 1 and 2 and returns record 0 of the window
     * 0 to 1.
     */
    public static TaskRun doGetLastStartedByScheduledTask(ScheduledTask task, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        Records records = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_STARTED_SCHEDULED_TASK_ID_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            records = _doMultipleSelect(new TaskRunPeer(), statement, 0, 1);
            return (TaskRun)records.get(0);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[1], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static TaskRun doGetLastStartedByTaskNameScheduledTask(String taskName, ScheduledTask task) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastStartedByTaskNameScheduledTask(taskName, task, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The task name is parameter 1 and the scheduled task halves are 2 and 3; returns the first
     * record of a one-row window.
     */
    public static TaskRun doGetLastStartedByTaskNameScheduledTask(String taskName, ScheduledTask task, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        Records records = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_STARTED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT);
            statement.setString(1, taskName);
            statement.setLong(2, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(3, task.getScheduledTaskID().getLeastSignificantBits());
            records = _doMultipleSelect(new TaskRunPeer(), statement, 0, 1);
            return (TaskRun)records.get(0);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[65], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static TaskRun doGetLastEndedByScheduledTask(ScheduledTask task) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastEndedByScheduledTask(task, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Ended-time lookup by scheduled task, using the same one-row window as the started-time form.
     */
    public static TaskRun doGetLastEndedByScheduledTask(ScheduledTask task, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        Records records = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_ENDED_SCHEDULED_TASK_ID_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            records = _doMultipleSelect(new TaskRunPeer(), statement, 0, 1);
            return (TaskRun)records.get(0);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[16], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static TaskRun doGetLastEndedByTaskNameScheduledTask(String taskName, ScheduledTask task) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLastEndedByTaskNameScheduledTask(taskName, task, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The task name plus the scheduled task halves as parameters 1 to 3; returns record 0 of the
     * window.
     */
    public static TaskRun doGetLastEndedByTaskNameScheduledTask(String taskName, ScheduledTask task, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        Records records = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_LAST_ENDED_TASK_NAME_SCHEDULED_TASK_ID_STATEMENT);
            statement.setString(1, taskName);
            statement.setLong(2, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(3, task.getScheduledTaskID().getLeastSignificantBits());
            records = _doMultipleSelect(new TaskRunPeer(), statement, 0, 1);
            return (TaskRun)records.get(0);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[58], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetByFinishedTaskNameHost(String taskName, Host host, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetByFinishedTaskNameHost(taskName, host, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The task name is parameter 1 and the host halves are 2 and 3. The run state test is the
     * literal written into the statement by setup().
     */
    public static Records doGetByFinishedTaskNameHost(String taskName, Host host, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_FINISHED_TASK_NAME_HOST_ID_STATEMENT);
            statement.setString(1, taskName);
            statement.setLong(2, host.getHostID().getMostSignificantBits());
            statement.setLong(3, host.getHostID().getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[7], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetFinishedByScheduledTask(ScheduledTask task, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetFinishedByScheduledTask(task, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Binds the scheduled task halves as parameters 1 and 2. The TIME_ENDED test is fixed in the
     * statement text.
     */
    public static Records doGetFinishedByScheduledTask(ScheduledTask task, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_FINISHED_TASK_ID_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[21], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllByTask(ScheduledTask task, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllByTask(task, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * All runs of one scheduled task, with the halves as parameters 1 and 2.
     */
    public static Records doGetAllByTask(ScheduledTask task, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_TASK_ID_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[67], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetTaskLogMsgs(long taskRunID) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetTaskLogMsgs(taskRunID, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Reads every log message of one run, without paging. Each row becomes a TaskLogMsg built from
     * five columns looked up by string-table keys, the first of them the run id key shared with
     * TASK_RUN_ID_COL. An empty result gives an empty Records rather than a not-found error.
     */
    public static Records doGetTaskLogMsgs(long taskRunID, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        ResultSet resultset = null;
        Records records = new Records();
        try
        {
            statement = prepareSelectStatement(connection, SELECT_TASK_LOG_MSGS_STATEMENT);
            statement.setLong(1, taskRunID);
            // The for header runs the query once, advances with next() and adds one TaskLogMsg per
            // row; its body is empty.
            for(resultset = statement.executeQuery(); resultset.next(); records.add(new TaskLogMsg(resultset.getLong(strings[54]), resultset.getLong(strings[48]), resultset.getInt(strings[53]), resultset.getTimestamp(strings[42]), resultset.getString(strings[52]))));
        }
        catch(SQLException e)
        {
            throw new OMException(strings[66], e);
        }
        finally
        {
            closeResultSet(resultset); 
            closePreparedStmt(statement); 
        }
        return records;
    }

    /**
     * Converts one threshold into the level list returned by TaskLogMsg.getThresholdForLevel, then
     * delegates to the form that opens its own connection.
     */
    public static Records doGetTaskLogMsgsByThreshold(long taskRunID, int threshold, boolean sortByTimeAscending) throws OMException
    {
        return doGetTaskLogMsgsByLevels(taskRunID, TaskLogMsg.getThresholdForLevel(threshold), sortByTimeAscending);
    }

    public static Records doGetTaskLogMsgsByLevels(long taskRunID, int levels[], boolean sortByTimeAscending) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetTaskLogMsgsByLevels(taskRunID, levels, sortByTimeAscending, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Builds the query text on each call, because the number of levels varies. The levels are
     * written into the text as integers, and only the task run id is a parameter. The sort flag
     * chooses between suffix entries 55 and 51, appended after the time column key from entry 42.
     */
    public static Records doGetTaskLogMsgsByLevels(long taskRunID, int levels[], boolean sortByTimeAscending, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        ResultSet resultset = null;
        Records records = new Records();
        try
        {
            StringBuffer qry = new StringBuffer(strings[46]);
            qry.append(strings[43]);
            qry.append(strings[49]);
            qry.append(strings[54]);
            qry.append(strings[56]);
            qry.append(strings[53]);
            qry.append(strings[45]);
            // Appends each level in order, with a separator literal before every level after the
            // first. For levels {2, 4} the loop writes 2, the separator, then 4. An empty array
            // writes no levels at all.
            int i = 0;
            do
            {
                if(i >= levels.length)
                    break;
                if(i > 0)
                    qry.append("");
                qry.append(levels[i]);
                i++;
            } while(true);
            qry.append(strings[44]);
            qry.append(strings[44]);
            qry.append(strings[47]);
            qry.append(strings[42]);
            if(sortByTimeAscending)
                qry.append(strings[55]);
            else
                qry.append(strings[51]);
            statement = prepareSelectStatement(connection, qry.toString());
            statement.setLong(1, taskRunID);
            for(resultset = statement.executeQuery(); resultset.next(); records.add(new TaskLogMsg(resultset.getLong(strings[54]), resultset.getLong(strings[48]), resultset.getInt(strings[53]), resultset.getTimestamp(strings[42]), resultset.getString(strings[52]))));
        }
        catch(SQLException e)
        {
            throw new OMException(strings[50], e);
        }
        finally
        {
            closeResultSet(resultset); 
            closePreparedStmt(statement); 
        }
        return records;
    }

    public static Records doGetAllByRunState(int runState, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllByRunState(runState, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The run state is the single parameter.
     */
    public static Records doGetAllByRunState(int runState, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_TASK_RUN_STATE_STATEMENT);
            statement.setInt(1, runState);
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[18], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits only after the update returns normally. If it throws, the connection is closed
     * without that commit.
     */
    public static int doRemoveAllFromScheduledTask(ScheduledTask task) throws OMException
    {
        Connection connection = null;
        int updated;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            updated = doRemoveAllFromScheduledTask(task, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
        return updated;
    }

    /**
     * Returns the number of rows changed. The scheduled task id halves are parameters 1 and 2.
     */
    public static int doRemoveAllFromScheduledTask(ScheduledTask task, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SET_TASK_ID_NULL_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            return statement.executeUpdate();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[17], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllByTaskAndRunStateNotSameTaskRun(ScheduledTask task, int runState, TaskRun taskRun, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllByTaskAndRunStateNotSameTaskRun(task, runState, taskRun, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Binds the scheduled task halves, the run state and the given run's id as parameters 1 to 4.
     */
    public static Records doGetAllByTaskAndRunStateNotSameTaskRun(ScheduledTask task, int runState, TaskRun taskRun, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_TASK_ID_RUN_STATE_NOT_SAME_TASKRUN_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            statement.setInt(3, runState);
            statement.setLong(4, taskRun.getTaskRunID());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[28], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllByTaskAndRunState(ScheduledTask task, int runState, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllByTaskAndRunState(task, runState, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Binds the scheduled task halves and then the run state, as parameters 1 to 3.
     */
    public static Records doGetAllByTaskAndRunState(ScheduledTask task, int runState, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_TASK_ID_RUN_STATE_STATEMENT);
            statement.setLong(1, task.getScheduledTaskID().getMostSignificantBits());
            statement.setLong(2, task.getScheduledTaskID().getLeastSignificantBits());
            statement.setInt(3, runState);
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[28], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits only when the update found a row. A not-found or SQL error skips the commit, and the
     * connection is still closed.
     */
    public static void doUpdateProgress(long taskRunID, int progress) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            doUpdateProgress(taskRunID, progress, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[3], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Progress is parameter 1 and the id is parameter 2. Zero rows changed means no run has that
     * id, which is reported as the exception from getOMNFE.
     */
    public static void doUpdateProgress(long taskRunID, int progress, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, UPDATE_PROGRESS_STATEMENT);
            statement.setInt(1, progress);
            statement.setLong(2, taskRunID);
            if(statement.executeUpdate() < 1)
                throw getOMNFE();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[4], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits only after the inner update succeeds; the connection is closed either way.
     */
    public static void doUpdateRunState(long taskRunID, int runstate) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            doUpdateRunState(taskRunID, runstate, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[70], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The state is parameter 1 and the id is 2. A count below one raises the not-found exception,
     * just as in doUpdateProgress.
     */
    public static void doUpdateRunState(long taskRunID, int runstate, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, UPDATE_RUN_STATE_STATEMENT);
            statement.setInt(1, runstate);
            statement.setLong(2, taskRunID);
            if(statement.executeUpdate() < 1)
                throw getOMNFE();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[8], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits each message on its own connection. The five-argument form leaves committing to its
     * caller.
     */
    public static void appendLogMessage(long taskRunID, int level, long time, String msg) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            appendLogMessage(taskRunID, level, time, msg, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[14], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Prepared directly on the connection, not through prepareSelectStatement. The parameters are
     * run id, level, the epoch-millisecond time converted to a Timestamp, and the text.
     */
    public static void appendLogMessage(long taskRunID, int level, long time, String msg, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = connection.prepareStatement(strings[57]);
            statement.setLong(1, taskRunID);
            statement.setInt(2, level);
            statement.setTimestamp(3, new Timestamp(time));
            statement.setString(4, msg);
            statement.executeUpdate();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[14], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits after the delete; the connection form leaves committing to its caller.
     */
    public static void deleteTaskRun(long taskRunID) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            deleteTaskRun(taskRunID, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[38], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Runs DELETE_STATEMENT with the id as parameter 1 and ignores the result, so an id with no
     * row raises nothing. Log messages are not touched here.
     */
    public static void deleteTaskRun(long taskRunID, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = connection.prepareStatement(DELETE_STATEMENT);
            statement.setLong(1, taskRunID);
            statement.execute();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[38], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits and returns the number of log messages removed for the run.
     */
    public static int deleteLogMessages(long taskRunID) throws OMException
    {
        Connection connection = null;
        int nmsg = 0;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            nmsg = deleteLogMessages(taskRunID, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[6], e);
        }
        finally
        {
            closeConnection(connection);
        }
        return nmsg;
    }

    /**
     * The statement text is table entry 39, with the run id as its one parameter; executeUpdate's
     * row count is returned.
     */
    public static int deleteLogMessages(long taskRunID, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = connection.prepareStatement(strings[39]);
            statement.setLong(1, taskRunID);
            return statement.executeUpdate();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[6], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * numberOfRecords is a row count, not an end index as in the start and end paged methods.
     */
    public static Records doGetByTaskRunFilter(TaskRunFilter filter, int start, int numberOfRecords) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetByTaskRunFilter(filter, connection, start, numberOfRecords);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Pages over runs chosen by a filter in two steps: an id-only query, then a full load of each
     * id through one reused primary-key statement. start is a zero-based offset, and
     * absolute(start + 1) moves to the one-based row. Example: start 20 and numberOfRecords 10
     * over 25 matching ids loads rows 21 to 25, returns 5 records and sets the total to 25.
     */
    public static Records doGetByTaskRunFilter(TaskRunFilter filter, Connection connection, int start, int numberOfRecords) throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        PreparedStatement ps = null;
        Records records = new Records(10);
        ResultSet rs = null;
        // The assertions only run with -ea. Without them, a zero count ends in not-found, and a
        // start below -1 makes absolute() count back from the last row.
        assert start >= 0;
        assert numberOfRecords > 0;
        try
        {
            // The filter's toString supplies the restriction text and getOrderByClause the
            // ordering, both appended after the id-only select.
            String qry = (new StringBuilder(String.valueOf(OPTIMIZED_FILTER_SELECT_STATEMENT))).append(" ").append(filter).append(filter.getOrderByClause()).toString();
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder(String.valueOf(strings[41]))).append(qry).append("").toString());
            preparedstatement = prepareSelectStatement(connection, qry);
            ps = prepareSelectStatement(connection, SELECT_PK_STATEMENT);
            rs = preparedstatement.executeQuery();
            // absolute and last need a scrollable result set. An offset past the last row throws
            // not-found here.
            if(!rs.absolute(start + 1))
                throw getOMNFE();
            // The size check comes before each read, so at most numberOfRecords rows are loaded;
            // the loop also stops when next() runs out.
            do
            {
                if(records.size() == numberOfRecords)
                    break;
                // Each id costs one primary-key query on ps, which doGetByPKPS rebinds without
                // closing.
                records.add(doGetByPKPS(rs.getLong(TASK_RUN_ID_COL), ps));
                if(!rs.next())
                    break;
            } while(true);
            if(records.size() == 0)
                throw getOMNFE();
            // Jumping to the last row makes getRow the total number of matching runs, independent
            // of the page.
            rs.last();
            records.setTotalRecordsAvailable(rs.getRow());
            return records;
        }
        catch(SQLException e)
        {
            throw new OMException(strings[40], e);
        }
        finally
        {
            closeResultSet(rs);
            // All three resources close in finally, while the connection stays open for the
            // caller.
            closePreparedStmt(preparedstatement);
            closePreparedStmt(ps); 
        }
    }

    public static Records doGetLogMessagesByTaskRunFilter(TaskRunFilter filter, int start, int numberOfRecords) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetLogMessagesByTaskRunFilter(filter, connection, start, numberOfRecords);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Pages over log messages for the runs a filter selects, with the same offset rules as
     * doGetByTaskRunFilter. Each row is read straight into a TaskLogMsg, with no second query. The
     * id-only select of TABLE_NAME plus the filter sits between entries 78 and 77, followed by the
     * time column key and suffix entry 55, the one the level query uses when sortByTimeAscending
     * is true.
     */
    public static Records doGetLogMessagesByTaskRunFilter(TaskRunFilter filter, Connection connection, int start, int numberOfRecords) throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        Records records = new Records(10);
        ResultSet rs = null;
        TaskLogMsg msg = null;
        assert start >= 0;
        assert numberOfRecords > 0;
        try
        {
            String qry = (new StringBuilder(String.valueOf(strings[78]))).append(TASK_RUN_ID).append(strings[76]).append(TABLE_NAME).append(" ").append(filter).append(strings[77]).append(strings[42]).append(strings[55]).toString();
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder(String.valueOf(strings[74]))).append(qry).append("").toString());
            preparedstatement = prepareSelectStatement(connection, qry);
            rs = preparedstatement.executeQuery();
            // As in doGetByTaskRunFilter, an offset beyond the last message throws not-found
            // instead of returning an empty page.
            if(!rs.absolute(start + 1))
                throw getOMNFE();
            do
            {
                if(records.size() == numberOfRecords)
                    break;
                msg = new TaskLogMsg(rs.getLong(strings[54]), rs.getLong(strings[48]), rs.getInt(strings[53]), rs.getTimestamp(strings[42]), rs.getString(strings[52]));
                records.add(msg);
                if(!rs.next())
                    break;
            } while(true);
            if(records.size() == 0)
                throw getOMNFE();
            // getRow at the last row gives the total message count for all matching runs.
            rs.last();
            records.setTotalRecordsAvailable(rs.getRow());
            return records;
        }
        catch(SQLException e)
        {
            throw new OMException(strings[75], e);
        }
        finally
        {
            closeResultSet(rs);
            closePreparedStmt(preparedstatement); 
        }
    }

    /**
     * Sets isolation level 1, Connection.TRANSACTION_READ_UNCOMMITTED. commitAndCloseConnection is
     * called in finally on success and on failure alike, once a connection was obtained.
     */
    public static int doDeleteAllOlderThan(int days) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            connection.setTransactionIsolation(1);
            return doDeleteAllOlderThan(days, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[2], e);
        }
        finally
        {
            if(connection != null)
                commitAndCloseConnection(connection);
        }
    }

    /**
     * Collects the ids first and closes that result set before deleting anything. Then, for each
     * id, it deletes the run's log messages and the run itself on the same connection. Returns the
     * number of log messages deleted, not the number of runs. The cutoff is now minus days
     * calendar days (field 5 is Calendar.DATE), so days 30 on the 31st gives the 1st of that month
     * at the current time of day.
     */
    public static int doDeleteAllOlderThan(int days, Connection connection) throws OMException
    {
        if(logger.isDebugEnabled())
            logger.debug(strings[34]);
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList<Long> taskrunIDs = new ArrayList<Long>();
        int nlogs = 0;
        try
        {
            Calendar c = Calendar.getInstance();
            c.add(5, days * -1);
            Timestamp ts = new Timestamp(c.getTimeInMillis());
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder(String.valueOf(strings[35]))).append(days).append("").toString());
            statement = prepareSelectStatement(connection, SELECT_ALL_TASK_RUN_ID_OLDER_THAN_STATEMENT);
            statement.setTimestamp(1, ts);
            rs = statement.executeQuery();
            while (rs.next()) taskrunIDs.add(rs.getLong(1));
        }
        catch(SQLException e)
        {
            throw new OMException(strings[36], e);
        }
        finally
        {
            closeResultSet(rs);
            closePreparedStmt(statement); 
            if(logger.isDebugEnabled())
                logger.debug(strings[32]);
        }
        if(taskrunIDs != null)
        {
            // Within one id, the messages are deleted before the run row. Any failure stops the
            // loop with earlier ids already deleted on this connection.
            for(Long tridLong : taskrunIDs)
            {
                nlogs += deleteLogMessages(tridLong.longValue(), connection);
                deleteTaskRun(tridLong.longValue(), connection);
            }

        }
        return nlogs;
    }

    /**
     * Calls commitAndCloseConnection in finally even though this path only reads.
     */
    public static Records doGetTaskRunIDsOlderThan(int days, int start, int records) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetTaskRunIDsOlderThan(days, connection, start, records);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[9], e);
        }
        finally
        {
            commitAndCloseConnection(connection);
        }
    }

    /**
     * Returns up to records ids, as Long values, starting at the zero-based offset start. An
     * offset past the end, or no match at all, yields an empty Records with no total set instead
     * of a not-found exception. Example: 7 old runs, start 5 and records 10 give two ids and a
     * total of 7.
     */
    public static Records doGetTaskRunIDsOlderThan(int days, Connection conn, int start, int records) throws OMException
    {
        if(logger.isDebugEnabled())
            logger.debug(strings[25]);
        PreparedStatement statement = null;
        ResultSet rs = null;
        Records tmpRecords = new Records();
        try
        {
            Calendar c = Calendar.getInstance();
            c.add(5, days * -1);
            Timestamp ts = new Timestamp(c.getTimeInMillis());
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder(String.valueOf(strings[24]))).append(days).append("").toString());
            statement = prepareSelectStatement(conn, SELECT_ALL_TASK_RUN_ID_OLDER_THAN_STATEMENT);
            statement.setTimestamp(1, ts);
            rs = statement.executeQuery();
            if(rs.absolute(start + 1))
            {
                do
                {
                    if(tmpRecords.size() == records)
                        break;
                    tmpRecords.add(rs.getLong(TASK_RUN_ID_COL));
                    if(!rs.next())
                        break;
                } while(true);
            }
            // The total is recorded only when the page holds at least one id. An empty result
            // leaves setTotalRecordsAvailable uncalled.
            if(tmpRecords.size() > 0)
            {
                rs.last();
                tmpRecords.setTotalRecordsAvailable(rs.getRow());
            }
        }
        catch(SQLException e)
        {
            throw new OMException(strings[22], e);
        }
        finally
        {
            closeResultSet(rs);
            closePreparedStmt(statement); 
            if(logger.isDebugEnabled())
                logger.debug(strings[23]);
        }
        return tmpRecords;
    }

    /**
     * Same connection handling as doDeleteAllOlderThan, with read-uncommitted isolation and
     * commitAndCloseConnection in finally.
     */
    public static int doDeleteAllOlderThanByHost(UUID hostID, int days) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            connection.setTransactionIsolation(1);
            return doDeleteAllOlderThanByHost(hostID, days, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[2], e);
        }
        finally
        {
            commitAndCloseConnection(connection);
        }
    }

    /**
     * Same flow as doDeleteAllOlderThan. Ids are selected by the cutoff (parameter 1) and the host
     * halves (parameters 2 and 3), then each run's messages and the run itself are deleted.
     * Returns the message count.
     */
    public static int doDeleteAllOlderThanByHost(UUID hostID, int days, Connection connection) throws OMException
    {
        if(logger.isDebugEnabled())
            logger.debug(strings[33]);
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList<Long> taskrunIDs = new ArrayList<Long>();
        int nlogs = 0;
        try
        {
            Calendar c = Calendar.getInstance();
            c.add(5, days * -1);
            Timestamp ts = new Timestamp(c.getTimeInMillis());
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder(String.valueOf(strings[31]))).append(days).append("").toString());
            statement = prepareSelectStatement(connection, SELECT_ALL_TASK_RUN_ID_OLDER_THAN_BY_HOST_STATEMENT);
            statement.setTimestamp(1, ts);
            statement.setLong(2, hostID.getMostSignificantBits());
            statement.setLong(3, hostID.getLeastSignificantBits());
            rs = statement.executeQuery();
            while (rs.next()) taskrunIDs.add(rs.getLong(1));
        }
        catch(SQLException e)
        {
            throw new OMException(strings[30], e);
        }
        finally
        {
            closeResultSet(rs);
            closePreparedStmt(statement); 
            if(logger.isDebugEnabled())
                logger.debug(strings[32]);
        }
        if(taskrunIDs != null)
        {
            for(Long tridLong : taskrunIDs)
            {
                nlogs += deleteLogMessages(tridLong.longValue(), connection);
                deleteTaskRun(tridLong.longValue(), connection);
            }

        }
        return nlogs;
    }

    /**
     * Commits and closes in finally, like the non-host form.
     */
    public static Records doGetTaskRunIDsOlderThanByHost(UUID hostID, int days, int start, int records) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetTaskRunIDsOlderThanByHost(hostID, days, connection, start, records);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[9], e);
        }
        finally
        {
            commitAndCloseConnection(connection);
        }
    }

    /**
     * Same paging rules as doGetTaskRunIDsOlderThan, limited to one host. An empty page returns an
     * empty Records rather than throwing.
     */
    public static Records doGetTaskRunIDsOlderThanByHost(UUID hostID, int days, Connection conn, int start, int records) throws OMException
    {
        if(logger.isDebugEnabled())
            logger.debug(strings[82]);
        PreparedStatement statement = null;
        ResultSet rs = null;
        Records tmpRecords = new Records();
        try
        {
            Calendar c = Calendar.getInstance();
            c.add(5, days * -1);
            Timestamp ts = new Timestamp(c.getTimeInMillis());
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder(String.valueOf(strings[83]))).append(days).append("").toString());
            statement = prepareSelectStatement(conn, SELECT_ALL_TASK_RUN_ID_OLDER_THAN_BY_HOST_STATEMENT);
            statement.setTimestamp(1, ts);
            statement.setLong(2, hostID.getMostSignificantBits());
            statement.setLong(3, hostID.getLeastSignificantBits());
            rs = statement.executeQuery();
            if(rs.absolute(start + 1))
            {
                do
                {
                    if(tmpRecords.size() == records)
                        break;
                    tmpRecords.add(rs.getLong(TASK_RUN_ID_COL));
                    if(!rs.next())
                        break;
                } while(true);
            }
            if(tmpRecords.size() > 0)
            {
                rs.last();
                tmpRecords.setTotalRecordsAvailable(rs.getRow());
            }
        }
        catch(SQLException e)
        {
            throw new OMException(strings[85], e);
        }
        finally
        {
            closeResultSet(rs);
            closePreparedStmt(statement); 
            if(logger.isDebugEnabled())
                logger.debug(strings[84]);
        }
        return tmpRecords;
    }

    /**
     * Delegates with the host's id, so host must not be null.
     */
    public static int doDeleteAllByHost(Host host) throws OMException
    {
        return doDeleteAllByHost(host.getHostID());
    }

    /**
     * Calls commitAndCloseConnection in finally, whether or not the delete succeeded.
     */
    public static int doDeleteAllByHost(UUID hostID) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doDeleteAllByHost(hostID, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[10], e);
        }
        finally
        {
            commitAndCloseConnection(connection);
        }
    }

    /**
     * Removes run rows only. doDeleteAllTaskLogMsgsByHost finds the messages through this table's
     * host columns, so it has to run before this method for those messages to be matched.
     */
    public static int doDeleteAllByHost(UUID hostID, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, DELETE_ALL_TASK_RUNS_BY_HOST_ID_STATEMENT);
            statement.setLong(1, hostID.getMostSignificantBits());
            statement.setLong(2, hostID.getLeastSignificantBits());
            return statement.executeUpdate();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[15], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Delegates with the host's id; host must not be null.
     */
    public static int doDeleteAllTaskLogMsgsByHost(Host host) throws OMException
    {
        return doDeleteAllTaskLogMsgsByHost(host.getHostID());
    }

    public static int doDeleteAllTaskLogMsgsByHost(UUID hostID) throws OMException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doDeleteAllTaskLogMsgsByHost(hostID, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[10], e);
        }
        finally
        {
            commitAndCloseConnection(connection);
        }
    }

    /**
     * Returns the number of message rows removed for every run that carries the host id pair.
     */
    public static int doDeleteAllTaskLogMsgsByHost(UUID hostID, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, DELETE_ALL_TASK_LOG_MSGS_BY_HOST_ID_STATEMENT);
            statement.setLong(1, hostID.getMostSignificantBits());
            statement.setLong(2, hostID.getLeastSignificantBits());
            return statement.executeUpdate();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[29], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Calls commitAndCloseConnection in finally even though this path only reads.
     */
    public static Task doGetTaskForTaskRun(BaseTaskRun taskrun) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetTaskForTaskRun(taskrun, connection);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[19], e);
        }
        finally
        {
            commitAndCloseConnection(connection);
        }
    }

    /**
     * Selects TASK_COL for the run's id and deserializes it with Java serialization into a Task.
     * It then calls init() and attaches the run. taskrun must be a TaskRun at runtime because of
     * the cast before setTaskRun. No row gives the not-found exception, and a stream or class
     * error is wrapped in OMException.
     */
    public static Task doGetTaskForTaskRun(BaseTaskRun taskrun, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        ResultSet rs = null;
        Task task = null;
        InputStream is = null;
        ObjectInputStream ois = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_TASK_BY_TASK_RUN_ID_STATEMENT);
            statement.setLong(1, taskrun.getTaskRunID());
            rs = statement.executeQuery();
            if(!rs.next())
                throw getOMNFE();
            is = rs.getBinaryStream(TASK_COL);
            try
            {
                ois = new ObjectInputStream(is);
                task = (Task)ois.readObject();
            }
            catch(Exception e)
            {
                throw new OMException(strings[64], e);
            }
            // init() runs before setTaskRun, so the task is initialized before the run is
            // attached.
            task.init();
            task.setTaskRun((TaskRun)taskrun);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[63], e);
        }
        finally
        {
            closeResultSet(rs);
            closePreparedStmt(statement); 
        }
        return task;
    }

    /**
     * Commits only after the update returns normally; the connection is closed either way.
     */
    public static int doRemoveAllFromClusterNode(UUID clusterNodeID) throws OMException
    {
        Connection connection = null;
        int updated;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            updated = doRemoveAllFromClusterNode(clusterNodeID, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
        return updated;
    }

    /**
     * Returns how many runs matched the node's id pair, bound as parameters 1 and 2.
     */
    public static int doRemoveAllFromClusterNode(UUID clusterNodeID, Connection connection) throws OMException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SET_CLUSTER_NODE_ID_NULL_STATEMENT_STATEMENT);
            statement.setLong(1, clusterNodeID.getMostSignificantBits());
            statement.setLong(2, clusterNodeID.getLeastSignificantBits());
            return statement.executeUpdate();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[71], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllClusterNode(UUID clusterNodeID, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllClusterNode(clusterNodeID, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The node halves are parameters 1 and 2, and the window start to end goes to
     * _doMultipleSelect.
     */
    public static Records doGetAllClusterNode(UUID clusterNodeID, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_ALL_BY_CLUSTER_NODE_STATEMENT);
            statement.setLong(1, clusterNodeID.getMostSignificantBits());
            statement.setLong(2, clusterNodeID.getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[62], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllUnfinishedByClusterNode(UUID clusterNodeID, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllUnfinishedByClusterNode(clusterNodeID, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Unfinished runs for one node; the halves are parameters 1 and 2.
     */
    public static Records doGetAllUnfinishedByClusterNode(UUID clusterNodeID, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_UNFINISHED_TASKS_BY_CLUSTER_NODE_STATEMENT);
            statement.setLong(1, clusterNodeID.getMostSignificantBits());
            statement.setLong(2, clusterNodeID.getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[5], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    public static Records doGetAllUnfinishedByStateAndClusterNode(int runState, UUID clusterNodeID, int start, int end) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllUnfinishedByStateAndClusterNode(runState, clusterNodeID, connection, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[0], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * The run state is parameter 1 and the node halves are 2 and 3.
     */
    public static Records doGetAllUnfinishedByStateAndClusterNode(int runState, UUID clusterNodeID, Connection connection, int start, int end) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, SELECT_UNFINISHED_TASKS_BY_STATE_AND_CLUSTER_NODE_STATEMENT);
            statement.setInt(1, runState);
            statement.setLong(2, clusterNodeID.getMostSignificantBits());
            statement.setLong(3, clusterNodeID.getLeastSignificantBits());
            return _doMultipleSelect(new TaskRunPeer(), statement, start, end);
        }
        catch(SQLException e)
        {
            throw new OMException(strings[79], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    /**
     * Commits only when a row was updated; a not-found or SQL error skips the commit.
     */
    public static void doUpdateClusterNode(long taskRunID, UUID clusterNodeID) throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            doUpdateClusterNode(taskRunID, clusterNodeID, connection);
            connection.commit();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[81], e);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * A null node id is stored as a BIGINT NULL in both halves, so rs2Obj later reads
     * hasClusterNode as false. The run id is parameter 3, and no changed row raises the not-found
     * exception.
     */
    public static void doUpdateClusterNode(long taskRunID, UUID clusterNodeID, Connection connection) throws OMException, OMNotFoundException
    {
        PreparedStatement statement = null;
        try
        {
            statement = prepareSelectStatement(connection, UPDATE_CLUSTER_NODE_ID_STATEMENT);
            if(clusterNodeID != null)
            {
                statement.setLong(1, clusterNodeID.getMostSignificantBits());
                statement.setLong(2, clusterNodeID.getLeastSignificantBits());
            } else
            {
                statement.setNull(1, -5);
                statement.setNull(2, -5);
            }
            statement.setLong(3, taskRunID);
            if(statement.executeUpdate() < 1)
                throw getOMNFE();
        }
        catch(SQLException e)
        {
            throw new OMException(strings[26], e);
        }
        finally
        {
            closePreparedStmt(statement);
        }
    }

    // First decoding step: single-character strings get their only char XORed with a fixed key
    private static char[] xorToChars(String s)
    {
        // toCharArray returns a new array, so changing it leaves the input string untouched.
        char[] cs = s.toCharArray();
        if (cs.length == 1)
        {
            cs[0] ^= 0x73;
        }
        return cs;
    }

    // Second decoding step: XOR each char with a repeating five-value key
    private static String xorToString(char[] cs)
    {
        for (int i = 0; i < cs.length; i++)
        {
            int key;
            // The key depends only on position, through i % 5. Indexes 0 and 5 use 78, and index 7
            // uses 95.
            switch (i % 5)
            {
            case 0:
                key = 78;
                break;
            case 1:
                key = 42;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 115;
                break;
            }
            // XOR with the same key restores the original value, so each character change can be
            // reversed with the key at its position.
            cs[i] = (char) (cs[i] ^ key);
        }
        // intern() returns the pooled instance, so equal results from separate calls are the same
        // String object.
        return new String(cs).intern();
    }
}
