/*
 * Runs a glob search over one recovery point of a disk safe on a background thread and streams the
 * outcome back to a ZK desktop. run opens the disk safe, sets up its cipher with the given key,
 * and drives a DiskSafeSearchWorker whose callbacks turn each hit into an event. Each event is
 * scheduled on the stored desktop for the listener set through setEventListener, so that listener
 * should be set before the thread starts. A run ends with onSearchFinished, onSearchCancelled or
 * onSearchError.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.testconnection.QueryState;
import com.dalralin.backup.server.worker.DiskSafeSearchWorker;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

public class SearchThread extends Thread {
	/**
	 * Event payload for one hit, carrying the path, name and inode the worker reported.
	 */
	class SearchResult {
		public String fullPath;
		public String name;
		public Inode inode;

		public SearchResult(String fullPath, String name, Inode inode) {
			this.fullPath = fullPath;
			this.name = name;
			this.inode = inode;
		}
	}

	protected QueryState agentQueryState = QueryState.RESOLVING_ADDRESS;

	protected EventListener<Event> eventListener;
	protected Desktop desktop;
	protected Component component;
	DiskSafeMetaData dsmd;
	long recoveryPointId;
	String basePath;
	String glob;
	int maxResults;
	int maxDepth;
	DiskSafePointer diskSafePointer;
	EncryptionKey encryptionKey;
	DiskSafeSearchWorker worker;

	public SearchThread(Desktop desktop, Component component,
			DiskSafePointer diskSafePointer, EncryptionKey encryptionKey,
			long recoveryPointId, String basePath, String glob,
			int maxResults, int maxDepth) {
		this.desktop = desktop;
		this.component = component;
		this.recoveryPointId = recoveryPointId;
		this.basePath = basePath;
		this.glob = glob;
		this.maxResults = maxResults;
		this.maxDepth = maxDepth;
		this.diskSafePointer = diskSafePointer;
		this.encryptionKey = encryptionKey;
	}

	public void setEventListener(EventListener<Event> eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Events are scheduled with Executions.schedule instead of being handled directly, so the
	 * listener runs later on the desktop's event thread rather than on this one. Any exception
	 * from scheduling is ignored, so an event that cannot be delivered is dropped and the search
	 * goes on.
	 */
	protected void sendEvent(String name, Object data) {
		if ((name == null) || (name.isEmpty())) {
			return;
		}
		try {
			Executions.schedule(this.desktop, this.eventListener, new Event(
					name, this.component, data));
		} catch (Exception e) {
		}

	}

	/**
	 * The worker is cancelled before the cancellation message is posted.
	 */
	protected void searchCancelled() {
		worker.cancel();
		sendEvent("onSearchCancelled", I18NUtil.getLocalizedMessage(
				"Messages.UI.request-cancelled", new Object[0]));
	}

	protected void searchError(String error) {
		sendEvent("onSearchError", error);
	}

	public boolean authenticate() {
		return true;
	}

	public void run() {
		List<Long> rpIds = new ArrayList<Long>();
		rpIds.add(recoveryPointId);
		try {
			// Each disk safe taken from the manager is handed back in the finally block below,
			// even when the cipher setup or the search throws.
			DiskSafeMetaData dsmd = DiskSafeManager.getInstance().openDiskSafe(
					diskSafePointer.getDiskSafeFile());
			try {
				dsmd.setupCipher(encryptionKey);

				// The worker searches only the single recovery point in rpIds.
				worker = new DiskSafeSearchWorker(
						null,
						dsmd,
						rpIds,
						basePath,
						glob,
						maxResults,
						new DiskSafeSearchWorker.ResultListener() {

							@Override
							public boolean searchResult(long rp_id,
									String fullPath, String name, Inode inode) {
								sendEvent("onSearchResults", new SearchResult(
										fullPath, name, inode));
								return true;
							}

						}, new DiskSafeSearchWorker.LivenessChecker() {
							// Lets the worker ask whether the owning desktop is still alive.
							public boolean isAlive() {
								return desktop.isAlive();
							}

						});

				// A maxDepth of zero leaves the worker's own depth setting unchanged.
				if (maxDepth != 0) {
					worker.setMaxDepth(maxDepth);
				}
				worker.run();
				// Sent only when worker.run returns normally; an exception skips it and leads to a
				// cancel or error event instead.
				sendEvent("onSearchFinished", null);
			} finally {
				DiskSafeManager.getInstance().returnDiskSafe(
						diskSafePointer.getDiskSafeFile(), dsmd);
			}
		} catch (InterruptedException e) {
			searchCancelled();
		} catch (Exception e) {
			e.printStackTrace();
			// report the innermost cause
			Throwable t = e;
			// The loop stops at a cause that refers to itself. For example, a RuntimeException
			// wrapping an IOException("disk full") reports "disk full". The innermost message may
			// be null.
			while (t.getCause() != null) {
				if (t.getCause() == t)
					break;
				t = t.getCause();
			}
			searchError(t.getMessage());
		}
	}

	public boolean executeQuery() {
		return true;
	}

	public boolean hasQuery() {
		return false;
	}

	public Object getPayload() {
		return null;
	}
}
