/*
 * Searches one or more recovery points of an open disk safe for directory entries whose names
 * match a glob pattern, and reports each hit to a ResultListener. The constructor turns the glob
 * into a regex once. run registers the Rib on the task signal, then opens each recovery point id
 * in order, walks it from basePath and closes it in a finally block. Each directory has all its
 * entries matched before the walk descends into the subdirectories it collected, through
 * searchPath. The shared working flag can be cleared by cancel, by the listener returning false or
 * by reaching maxResults; once it is cleared, no later directory reads any entries, including
 * directories in the remaining recovery points.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.Rib;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DiskSafeSearchWorker extends BaseWorker {

	/**
	 * The key is built from both class names, and run stores bsSignal under it on the task signal.
	 */
	public static final String EXTENDED_SIGNAL_KEY = DiskSafeSearchWorker.class.getName()+"."+Rib.class.getName();

	/**
	 * Polled before every directory entry; returning false stops entry reading in each directory
	 * visited from then on.
	 */
	public interface LivenessChecker {
		boolean isAlive();
	}

	/**
	 * Called once per match with the recovery point id, the separator-prefixed path and the
	 * matched entry name in the pattern argument; its return value becomes the working flag, so
	 * returning false ends the search.
	 */
	public interface ResultListener {
		boolean searchResult(long recoveryPointId, String path, String pattern, Inode stat);
	}

	/**
	 * numResults is never reset, so it counts across all recovery points; because the check is >=,
	 * a maxResults of 0 still lets one match through (numResults becomes 1, 1 >= 0, stop).
	 */
	int maxResults;
	int numResults;

	DiskSafeMetaData dsmd;
	Rib bsSignal = new Rib();

    /**
     * The constructor replaces this list with the caller's list.
     */
    List<Long> recoveryPointIds = new ArrayList<Long>();
	String deviceUid;
	String regex;
	List<List<String>> results = new ArrayList<List<String>>();
	ResultListener resultListener;
	LivenessChecker livenessChecker;

	/**
	 * Atomic so that a cancel() made from another thread is seen by the thread doing the walk.
	 */
	AtomicBoolean working = new AtomicBoolean(true);
    String basePath;

    /**
     * Null means no depth limit; basePath is level 1, so a maxDepth of 1 matches only basePath's
     * direct entries and never recurses.
     */
    Integer maxDepth;

	public DiskSafeSearchWorker(TaskExecutionContext ctx, DiskSafeMetaData dsmd,
            List<Long> recoveryPointIds, String basePath, String pattern, int maxResults,
			ResultListener resultListener, LivenessChecker livenessChecker) {
		super(ctx);

		// Checked again in run, because the disk safe may be closed between construction and
		// running.
		if (!dsmd.isOpen()) {
			throw new IllegalArgumentException("SearchWorker given a closed disk safe");
		}

		this.dsmd = dsmd;
        this.recoveryPointIds = recoveryPointIds;
		regex = convertGlobToRegEx(pattern);
		this.resultListener = resultListener;
		this.livenessChecker = livenessChecker;
        this.basePath = basePath;
		this.maxResults = maxResults;
	}

    public void setMaxDepth(Integer maxDepth) {
        this.maxDepth = maxDepth;
    }

	@Override
	public void run() throws WorkerException, InterruptedException {
		if (!dsmd.isOpen()) {
			throw new IllegalStateException("SearchWorker running with a closed disk safe");
		}
        if(getTaskSignal() != null)
        {
            // Only registered when a task signal exists; the search itself does not depend on it.
            getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, bsSignal);
        }
		startSearch();
	}

	public void cancel() {
		working.set(false);
	}

	private void startSearch() throws AgentWorkerException, InterruptedException {
        Device device = dsmd.getDevice(deviceUid);

        if(device != null) {
            FileSystemProperties props = device.getLastFileSystemProperties();
            if(props != null) {
                props.getPrimaryMountPoint();
            }
        }

        try {
            for(long recoveryPointId: recoveryPointIds) {
                // Each point is closed in the finally block even if its search throws, before the
                // next id is opened.
                RecoveryPoint rp = dsmd.openRecoveryPointForReading(recoveryPointId);
                try {
                    List<String> tokens = RecoveryPoint.tokenizePath(basePath);
                    searchPath(rp, tokens, 1);
                } finally {
                    rp.close();
                }
            }
        } catch (MetaDataException mde) {
            throw new AgentWorkerException(mde, "Messages.failed-to-search-recovery-points", deviceUid);
        } catch (Throwable t) {
            throw new AgentWorkerException(t, "Messages.failed-to-search-recovery-points", deviceUid);
        }
	}

	private void searchPath(RecoveryPoint rp, List<String> pathTokens, int level) throws AgentWorkerException, FsException, IOException, InterruptedException, MetaDataException {
		// A base path that is not a directory yields no results for this point, without an error.
		Inode stat = rp.openFSInode(pathTokens, false);

		// file type bits: directory
		if ((stat.getMode() & 0xf000) == 16384) {
			Directory dir = (Directory)rp.openFSObject(pathTokens);
			searchDirectory(rp, pathTokens, dir, level);
		}
	}

	private void searchDirectory(RecoveryPoint rp, List<String> pathTokens,
            Directory dir, int level) throws AgentWorkerException,
            FsException, IOException, InterruptedException, MetaDataException {
		List<Map.Entry<String, ?>> subdirs =
            new ArrayList<Map.Entry<String, ?>>();

		String name;
		Inode inode;
		StringBuffer newPathTokens;
		List<String> newTokens;

        // First gather our objects
        // and match all entries against our pattern.
		DirIterator it = dir.iterator();
		while(it.hasNext() && working.get() && livenessChecker.isAlive()) {
            checkInterrupt();

            Map.Entry<String, ?> entry = it.next();
			name = entry.getKey();

            // Skipping these keeps the walk from looping back into the same or the parent
            // directory.
            if(name.equals(".") || name.equals("..")) {
                continue;
            }

            newTokens = new ArrayList<String>(pathTokens);
            newTokens.add(name);

            // Every token is prefixed with the separator; for example, tokens [var, log] with "/"
            // give "/var/log".
            newPathTokens = new StringBuffer();
            for(String token: newTokens) {
                newPathTokens.append(rp.getPathSeparator());
                newPathTokens.append(token);
            }

            inode = rp.openFSInode(newTokens, false);

            // Directories are recorded even if they also match, so a matching directory is both
            // reported and descended.
            if ((inode.getMode() & 0xf000) == 16384) {
				// New directories need to be added to subdirs
				// so we can recurse (see loop down a little further)
				subdirs.add(entry);
			}

            // String.matches needs the whole name to match: "*.log" becomes ".*\.log", which
            // accepts "app.log" but not "app.log.1".
            if(name.matches(regex) && resultListener != null) {
				// New match for search results
				working.set(resultListener.searchResult(rp.getId(), newPathTokens.toString(),
                    name, inode));

				numResults++;

                if(numResults >= maxResults) {
                    working.set(false);
                }
			}
		}

        // Checked after matching, so entries at the limit level are still reported; only the
        // descent below them is skipped.
        if(maxDepth != null && level >= maxDepth) {
            // We don't traverse deeper.
            return;
        }

		// Now recursively search the newly found directories
		for(Map.Entry<String, ?> entry: subdirs) {
			if (!working.get()) {
                break;
            }
            checkInterrupt();

            name = entry.getKey();

			newTokens = new ArrayList<String>(pathTokens);
			newTokens.add(name);
			// searchPath reopens the child's inode and Directory from the full token list.
			searchPath(rp, newTokens, level + 1);
		}
	}

	/*
	 * Converts a glob pattern (*, ?, {a,b}) into a regular expression.
	 */
	private String convertGlobToRegEx(String line) {
		line = line.trim();
		int strLen = line.length();
		StringBuilder sb = new StringBuilder(strLen);
		boolean escaping = false;
		// Counts open braces, so commas become alternation only inside braces; a "}" with no open
		// brace stays literal.
		int inCurlies = 0;
		for (char currentChar : line.toCharArray()) {
			switch (currentChar) {
			// For example, "*.{jpg,png}" becomes ".*\.(jpg|png)".
			case '*':
				if (escaping) {
					sb.append("\\*");
				} else {
					sb.append(".*");
				}
				escaping = false;
				break;
			case '?':
				if (escaping) {
					sb.append("\\?");
				} else {
					sb.append('.');
				}
				escaping = false;
				break;
			// These regex metacharacters are escaped so that they match literally in file names.
			case '.':
			case '(':
			case ')':
			case '+':
			case '|':
			case '^':
			case '$':
			case '@':
			case '%':
				sb.append('\\');
				sb.append(currentChar);
				escaping = false;
				break;
			// A lone backslash only sets escaping for the next character; two backslashes produce
			// a literal backslash.
			case '\\':
				if (escaping) {
					sb.append("\\\\");
					escaping = false;
				} else {
					escaping = true;
				}
				break;
			case '{':
				if (escaping) {
					sb.append("\\{");
				} else {
					sb.append('(');
					inCurlies++;
				}
				escaping = false;
				break;
			case '}':
				if (inCurlies > 0 && !escaping) {
					sb.append(')');
					inCurlies--;
				} else if (escaping) {
					sb.append("\\}");
				} else {
					sb.append("}");
				}
				escaping = false;
				break;
			case ',':
				if (inCurlies > 0 && !escaping) {
					sb.append('|');
				} else if (escaping) {
					sb.append("\\,");
				} else {
					sb.append(",");
				}
				break;
			// Clears escaping, so "\x" drops the backslash and yields plain "x".
			default:
				escaping = false;
				sb.append(currentChar);
			}
		}
		return sb.toString();
	}
}
