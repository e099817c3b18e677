/*
 * Backs up a fixed list of directories as a file-backup worker, where each directory is given as a
 * path paired with a long state value. backupRoot walks the parallel dirStates and dirPaths arrays
 * and asks the checked file list for each entry's dir state. For each active entry it resolves an
 * inode from the state value and hands it to the superclass's backupDirectory. writeHeader appends
 * the root path and backup name after the superclass header. The remote-host and enabled setters
 * are overridden so the task is always enabled and remote, with no host ID or name, whatever the
 * caller passes.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.Inodes.InodeRef;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import org.apache.log4j.Logger;

public class DirectoryScanTask
        extends FileBackupWorker
{

    protected String rootPath;
    protected String backupName;
    /**
     * Parallel to dirPaths: entry i is the state value for dirPaths[i]. It is both passed to
     * checkedList.getDirState and used to build the InodeRef.
     */
    protected long[] dirStates;
    /**
     * Held by reference from the constructor, so the trimming in backupRoot rewrites the caller's
     * array in place. It must have at least as many entries as dirStates.
     */
    protected String[] dirPaths;
    private static Logger log = Logger.getLogger(DirectoryScanTask.class.getName());

    /**
     * Log text pieces, filled once by the static block and joined with paths and host details when
     * an inode lookup fails.
     */
    private static final String[] messages = new String[6];

    static
    {
        messages[0] = decode("");

        messages[1] = decode("");

        messages[2] = decode("");

        messages[3] = decode("");

        messages[4] = decode("");
        messages[5] = decode("");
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
                    k = 87;
                    break;
                case 1:
                    k = 123;
                    break;
                case 2:
                    k = 94;
                    break;
                case 3:
                    k = 69;
                    break;
                default:
                    k = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    public DirectoryScanTask(TaskSignal signal, TaskRun t, CheckedFileList recBackupFileList, String rootPath, String dirName, long[] dirStates, String[] dirPaths)
    {
        super(signal, t, recBackupFileList);
        this.rootPath = rootPath;
        backupName = dirName;
        this.dirStates = dirStates;
        this.dirPaths = dirPaths;
    }

    @Override
    public void setRemoteHostID(UUID hostID)
    {
        // Ignores the argument and stores null, so this task carries no remote host ID.
        super.setRemoteHostID(null);
    }

    @Override
    public void setRemoteHostName(String hostname)
    {
        // Ignores the argument and stores null as the remote host name.
        super.setRemoteHostName(null);
    }

    @Override
    public void setRemoteHost(boolean remote, UUID hostID, String hostname)
    {
        // Whatever is passed, the task is marked remote with a null ID and name.
        super.setRemoteHost(true, null, null);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The task cannot be disabled: any argument becomes true.
        super.setEnabled(true);
    }

    @Override
    protected void backupRoot()
            throws ServerException, InterruptedException
    {
        // When timerCycle is nonzero, the loop stops after index 0. When it is zero, only entries
        // with a non-null path are handled.
        int flag = TaskWorker.timerCycle;
        FsInode inode = null;
        for (int i = 0; i < dirStates.length; i++)
        {
            if ((dirPaths[i] != null) || (flag != 0))
            {
                dirPaths[i] = dirPaths[i].trim();
                if (!dirPaths[i].endsWith("")) {
                    dirPaths[i] = new StringBuilder().append(dirPaths[i]).append("").toString();
                }

                // For relative tasks the trimmed directory path becomes the prefix for
                // backupDirectory and the error text; otherwise the prefix stays empty.
                String prefixPath = "";
                if (isRelative()) {
                    prefixPath = dirPaths[i];
                }

                // A zero dir state skips the entry. The same state is fetched again for the
                // backupDirectory call.
                if (checkedList.getDirState(dirStates[i]) != 0)
                {
                    if (log.isDebugEnabled()) {
                        log.debug(new StringBuilder().append(messages[0]).append(dirPaths[i]).toString());
                    }
                    // The dir state value itself identifies the inode.
                    InodeRef iref = new InodeRef(dirStates[i]);
                    try
                    {
                        inode = fileSystem.getInode(iref);
                    }
                    catch (Exception e)
                    {
                        // A failed lookup is logged with the prefix, inode reference, and local
                        // and remote host details. With timerCycle zero the entry is skipped and
                        // the loop moves on.
                        StringBuilder b = new StringBuilder();
                        b.append(messages[1]);
                        b.append(prefixPath);
                        b.append(messages[5]);
                        b.append(iref);
                        b.append(messages[4]);
                        b.append(host);
                        b.append(messages[2]);
                        b.append(remoteHost);
                        b.append(messages[3]);
                        b.append(remoteHostID);
                        logError(b.toString(), e);
                        if (flag == 0) {
                            continue;
                        }
                    }
                    backupDirectory(iref, prefixPath, inode, checkedList.getDirState(dirStates[i]), false);
                }
            }
            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    protected long getProtocolCode() {
        return 3790073333L;
    }

    @Override
    protected void writeHeader()
            throws ServerException
    {
        super.writeHeader();
        // Each string goes out as its length() (a char count) sent as an int, followed by its
        // getBytes() bytes: root path first, then backup name.
        protocol.sendInt(rootPath.length());
        protocol.sendBytes(rootPath.getBytes());
        protocol.sendInt(backupName.length());
        protocol.sendBytes(backupName.getBytes());
    }
}
