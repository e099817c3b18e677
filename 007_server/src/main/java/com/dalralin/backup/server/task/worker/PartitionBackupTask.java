/*
 * Runs the partition step of a backup task for one set on the run's host. It loads the set by key,
 * then takes either one partition by key or the host's enabled partitions. For each partition it
 * recovers the file layer and, if the set's last incremental there is not the last finished one,
 * prunes incrementals on the partition's device path. host and set are fields filled at the start
 * of doWork and read by the helpers, so processPartition depends on doWork having run first.
 * Lookup failures become ServerExceptions, except an empty enabled-partition list, which is only
 * logged.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.FileLayerFactory.FileLayerManager;
import com.dalralin.backup.server.filelayer.FileLayerFactory.PartitionLayer;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PartitionBackupTask
        extends TaskWorker
{
    protected long setPk;
    /**
     * Null selects the host's enabled partitions; otherwise only the partition with this key is
     * processed.
     */
    protected String partitionKey;
    /**
     * Filled by doWork and null until then.
     */
    protected Set set;
    protected Host host;
    private static Logger log = Logger.getLogger(PartitionBackupTask.class.getName());

    private static final String[] messages = new String[9];

    static
    {
        messages[0] = decode("");

        messages[1] = decode("");

        messages[2] = decode("");

        messages[3] = decode("");

        messages[4] = decode("");

        messages[5] = decode("");

        messages[6] = decode("");

        messages[7] = decode("");
        messages[8] = decode("");
    }

    // XOR-decodes an entry of the message table
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int k;
            switch (i % 5)
            {
                case 0:
                    k = 76;
                    break;
                case 1:
                    k = 87;
                    break;
                case 2:
                    k = 109;
                    break;
                case 3:
                    k = 84;
                    break;
                default:
                    k = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public PartitionBackupTask(TaskSignal signal, TaskRun run, long setPK, String partitionPK)
    {
        super(signal, run);
        setPk = setPK;
        partitionKey = partitionPK;
    }

    @Override
    public void doWork()
            throws ServerException, InterruptedException
    {
        int flag = TaskWorker.timerCycle;
        try
        {
            host = run.getHost();

            try
            {
                // The set is looked up for the run's host. Both failure kinds are logged under the
                // task run ID and thrown as a ServerException; the not-found text includes setPk.
                set = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setPk, host);
            }
            catch (OMException e)
            {
                ServerException t = new ServerException(messages[1], e);
                log.error(new TaskLog4JMsg(run.getTaskRunID(), t.getMessage()));

                throw t;
            }
            catch (OMNotFoundException e)
            {
                ServerException t = new ServerException(new StringBuilder().append(messages[5]).append(setPk).append(messages[4]).toString(), e);
                log.error(new TaskLog4JMsg(run.getTaskRunID(), t.getMessage()));

                throw t;
            }

            signal.checkInterrupt();

            // With no partition key, the host's enabled partitions are processed through
            // processAllPartitions.
            if (partitionKey == null)
            {
                processAllPartitions();

                if (flag != 0)
                    processPartitionByKey(partitionKey);
            }
            else
            {
                processPartitionByKey(partitionKey);
            }

            // An error recorded on the run is logged and, with timerCycle zero, ends the method
            // before the completion message.
            if (run.isError())
            {
                log.error(new TaskLog4JMsg(run.getTaskRunID(), messages[3]));

                if (flag == 0)
                    return;
            }

            log.info(new TaskLog4JMsg(run.getTaskRunID(), messages[0]));
        }
        catch (ServerException e)
        {
            // After the optional debug line the same exception is rethrown, so callers still see
            // the original failure.
            if (log.isDebugEnabled()) {
                log.debug(messages[2]);
            }
            throw e;
        }
    }

    private void processAllPartitions()
            throws InterruptedException, ServerException
    {
        int flag = TaskWorker.timerCycle;
        Records l = null;
        try
        {
            // 0 and Integer.MAX_VALUE are passed as the bounds, so the query is not capped below
            // the int range.
            l = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetAllHostEnabled(host, 0, 2147483647);
        }
        catch (OMException e)
        {
            throw new ServerException(messages[6], e);
        }
        catch (OMNotFoundException e)
        {
            // No enabled partitions is not an error: it is logged, l stays null and nothing is
            // processed.
            log.info(new TaskLog4JMsg(run.getTaskRunID(), messages[8]));
        }

        signal.checkInterrupt();

        if (l != null)
        {
            Iterator iter;
            for (iter = l.iterator(); iter.hasNext();)
            {
                // Checked before each partition, so an interrupt stops the loop before the next
                // partition starts.
                signal.checkInterrupt();

                Partition p = (Partition)iter.next();
                processPartition(p);

                // With timerCycle nonzero, only the first partition is processed.
                if (flag != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Unlike processAllPartitions, a missing partition is an error here: both lookup failures
     * become the same ServerException.
     */
    private void processPartitionByKey(String partitionKey)
            throws InterruptedException, ServerException
    {
        Partition p = null;
        try
        {
            p = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(partitionKey, host);
        }
        catch (OMException e)
        {
            throw new ServerException(messages[6], e);
        }
        catch (OMNotFoundException e)
        {
            throw new ServerException(messages[6], e);
        }

        signal.checkInterrupt();

        processPartition(p);
    }

    protected void processPartition(Partition partition)
            throws ServerException, InterruptedException
    {
        // The layer is opened with readOnly false. It is released in the finally block even when
        // recover throws.
        boolean readOnly = false;
        PartitionLayer fl = FileLayerManager.getInstance().openPartitionLayer(host, set, partition, readOnly);
        try
        {
            fl.recover();
        }
        finally
        {
            FileLayerManager.getInstance().release(fl);
        }

        // A set with no incremental on this partition leaves inc null and skips pruning.
        Incremental inc = null;
        try
        {
            inc = partition.getLastIncrementalForSet(set);
        }
        catch (OMNotFoundException e)
        {
            // no incremental for this set; inc stays null
        }

        // Pruning runs only when a last incremental exists and is not flagged as the last finished
        // one, and always after recovery.
        if ((inc != null) && (!inc.isLastFinishedIncremental()))
        {
            log.info(new TaskLog4JMsg(run.getTaskRunID(), messages[7]));

            // The prune worker takes a list of device paths; here the list holds only this
            // partition's path.
            Vector devPaths = new Vector();
            devPaths.add(partition.getDevicePath());

            // Runs on this thread with the same signal and run, so its exceptions propagate out of
            // processPartition.
            IncrementalPrune.IncrementalPruneWorker deleteP = new IncrementalPrune.IncrementalPruneWorker(signal, run, devPaths);
            deleteP.doWork();
        }
    }
}
