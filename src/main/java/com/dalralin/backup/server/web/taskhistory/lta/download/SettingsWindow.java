/*
 * Displays the stored settings of a long-term-archive download task. setTaskExecutionContext
 * stores a context and calls refresh, which reads selected context data and decodes the archive
 * container map. It then binds credential, per-type transfer and disk safe values into the data
 * binder and reloads the page. afterCompose must run first, because it creates the binder and
 * subscribes to the application-wide task history queue. On that queue, update events set the
 * context again when the updated task is the one shown and the user holds task history permission
 * on its agent.
 */
package com.dalralin.backup.server.web.taskhistory.lta.download;

import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.Credentials.CredentialType;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SettingsWindow extends BaseDetailWindow {
	private static final long serialVersionUID = 1L;

	public static final String SETTINGS_WINDOW_URL = "/TaskHistory/lta/download/settings.zul";

	public static final String SETTINGS_TAB_PANEL_ID = "settingsTabPanel";

	/**
	 * Fixed 600 by 600 size returned to the base window by getModalHeight and getModalWidth.
	 */
	private static final Integer MODAL_HEIGHT = 600;

	private static final Integer MODAL_WIDTH = 600;

	// Context data keys read when refreshing the settings view
	private static Set<String> dataKeys = new HashSet<>();

	/**
	 * Context currently shown; it stays null until setTaskExecutionContext is called, and refresh
	 * reads from it without a check.
	 */
	private Controller.SelectableTaskExecutionContext taskExecutionContext;

	private AnnotateDataBinder binder;

	/**
	 * Set to this in afterCompose; the update handlers call through it.
	 */
	private SettingsWindow local;

	static {
		// Only these keys are passed to getContextData in refresh, which later reads several of
		// them directly from the returned map.
		dataKeys.add("ltaContainer");
		dataKeys.add("amazonGlacierPartSize");
		dataKeys.add("amazonGlacierArchiveId");
		dataKeys.add("amazonGlacierJobId");
		dataKeys.add("amazonGlacierLocalChecksum");
		dataKeys.add("amazonGlacierRemoteChecksum");
		dataKeys.add("amazonS3LocalChecksum");
		dataKeys.add("amazonS3RemoteChecksum");
		dataKeys.add("diskSafeId");
		dataKeys.add("diskSafeName");
		dataKeys.add("diskSafePath");
	}
	
	@Override
	public void afterCompose() {
		// Wires fields to child components by id and forwards component events to onEvent$id style
		// handlers before the binder is created.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		
		local = this;
		
		// Uses the application scope, so updates published by any session reach this window.
		// Single-task and batch updates go to separate handlers, and other event names are
		// ignored.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}
	
	/**
	 * Drops the update if the user lacks task history permission on its agent or if it is for
	 * another task; a match replaces the context and redraws through setTaskExecutionContext.
	 */
	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) event.getData();

		if ( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) return;
		if ( !ctx.equals(local.getTaskExecutionContext()) ) return;
		
		local.setTaskExecutionContext(ctx);
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();			
		for (SelectableTaskExecutionContext ctx : contexts) {
			if( SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) && ctx.equals(getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}
	
	/**
	 * Every call redraws at once, so the argument must be non-null for refresh to work.
	 */
	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		refresh();
	}
	
	/**
	 * Builds every binding from the current context and ends with one loadAll that pushes them all
	 * to the page.
	 */
	private void refresh() {
		Map<String, Serializable> ctxMap = taskExecutionContext.getContextData(dataKeys);
		Map<String, String> ltaContainerMap;

		UUID credentialId;

		// If the container map cannot be decoded or its credentials UUID is malformed, the binder
		// reloads the beans bound earlier and no field is updated.
		try {
			ltaContainerMap = LongTermArchivingUtil.retrieveContextMap(ctxMap);
			credentialId = UUID.fromString(ltaContainerMap.get("credentialsUuid"));
		} catch (LongTermArchivingException | UUIDFormatException ex) {
			binder.loadAll();
			return;
		}
		
		String credentialName = ltaContainerMap.get("credentialsName");
		CredentialType credentialType = CredentialType.fromString(ltaContainerMap.get("credentialsType"));

		binder.bindBean("credentialId", credentialId != null ? credentialId.toString() : null);
		binder.bindBean("credentialName", credentialName);
		binder.bindBean("credentialType", credentialType != null ? credentialType.getI18NMessage() : null);
		
		// Only the branch for the decoded credential type binds its flag and fields. A null or
		// unlisted type binds none, leaving just the credential and disk safe values.
		if (credentialType != null) switch (credentialType) {
			case FTP:
				String host = ltaContainerMap.get("ltaFtpHost");
				// The port must be present and numeric; a missing or non-numeric ltaFtpPort makes
				// parseInt throw NumberFormatException, which this method does not catch.
				int port = Integer.parseInt(ltaContainerMap.get("ltaFtpPort"));
				boolean secure = Boolean.parseBoolean(ltaContainerMap.get("ltaFtpSecure"));
				String username = ltaContainerMap.get("ltaFtpUsername");
				String sourcePath = ltaContainerMap.get("ltaSourcePath");
				String sourceFile = ltaContainerMap.get("ltaSourceFile");
				
				// Always true inside this branch; it marks the FTP section for the page.
				binder.bindBean("isFTP", CredentialType.FTP.equals(credentialType));
				binder.bindBean("ftpHost", host);
				binder.bindBean("ftpPort", port);
				binder.bindBean("ftpSecure", secure);
				binder.bindBean("ftpUser", username);
				binder.bindBean("ftpPath", sourcePath);
				binder.bindBean("ftpFile", sourceFile);
				break;
			case AMAZON_GLACIER:
				// Chunk size stays null when absent, otherwise it is parsed; for example "8388608"
				// binds the integer 8388608.
				String partSize = ltaContainerMap.get("ltaChunkSize");

				binder.bindBean("isAmazonGlacier", CredentialType.AMAZON_GLACIER.equals(credentialType));
				binder.bindBean("glacierEndPoint", ltaContainerMap.get("ltaGlacierEndPoint"));
				binder.bindBean("glacierVault", ltaContainerMap.get("ltaGlacierVault"));
				binder.bindBean("glacierArchive", ltaContainerMap.get("ltaGlacierArchive"));
				binder.bindBean("glacierPartSize", partSize != null ? Integer.parseInt(partSize) : null);

				binder.bindBean("glacierArchiveId", ltaContainerMap.get("ltaGlacierArchiveId"));
				// The job ID and both checksums come from the raw context data, not from the
				// container map.
				binder.bindBean("glacierJobId", ctxMap.get("amazonGlacierJobId"));
				binder.bindBean("glacierRemoteChecksum", ctxMap.get("amazonGlacierRemoteChecksum"));
				binder.bindBean("glacierLocalChecksum", ctxMap.get("amazonGlacierLocalChecksum"));
				break;
			case AMAZON_S3:
				String s3partSize = ltaContainerMap.get("ltaChunkSize");

				binder.bindBean("isAmazonS3", CredentialType.AMAZON_S3.equals(credentialType));
				binder.bindBean("s3EndPoint", ltaContainerMap.get("ltaS3EndPoint"));
				binder.bindBean("s3Bucket", ltaContainerMap.get("ltaS3Bucket"));
				binder.bindBean("s3Archive", ltaContainerMap.get("ltaS3Archive"));
				binder.bindBean("s3PartSize", s3partSize != null ? Integer.parseInt(s3partSize) : null);
				
				// As for Glacier, the checksums are read from the context data rather than from
				// the container map.
				binder.bindBean("s3RemoteChecksum", ctxMap.get("amazonS3RemoteChecksum"));
				binder.bindBean("s3LocalChecksum", ctxMap.get("amazonS3LocalChecksum"));
				break;
			default:
				break;
		}
		
		// Disk safe values are bound for every credential type, straight from the context data.
		binder.bindBean("diskSafeId", ctxMap.get("diskSafeId"));
		binder.bindBean("diskSafeName", ctxMap.get("diskSafeName"));
		binder.bindBean("diskSafePath", ctxMap.get("diskSafePath"));

		binder.loadAll();
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
