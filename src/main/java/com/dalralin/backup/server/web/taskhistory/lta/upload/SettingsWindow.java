/*
 * Shows where an upload task sends its archive: the credentials, plus FTP, Amazon Glacier or
 * Amazon S3 destination details read from the task's context data. afterCompose wires fields and
 * forwards by convention, creates the data binder and subscribes to the application task history
 * queue. setTaskExecutionContext stores a context and rebuilds every binding from it. Queue
 * updates replace the context only for the same task when the user holds task-history permission
 * on its agent. refresh needs both the binder and a context, so afterCompose must come before the
 * first context is set.
 */
package com.dalralin.backup.server.web.taskhistory.lta.upload;

import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.Credentials;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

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
	public static final String SETTINGS_WINDOW_URL = "/TaskHistory/lta/upload/settings.zul";
	public static final String SETTINGS_TAB_PANEL_ID = "settingsTabPanel";
	/**
	 * Fixed modal size of 600 by 600, returned by getModalHeight and getModalWidth.
	 */
	private static final Integer MODAL_HEIGHT = 600;
	private static final Integer MODAL_WIDTH = 600;
	/**
	 * Context data keys fetched in one call by refresh. The set is static and filled once by the
	 * initializer below; instances only read it.
	 */
	private static Set<String> dataKeys = new HashSet<String>();
	static {
		dataKeys.add("ltaContainer");
		dataKeys.add("amazonGlacierPartSize");
		dataKeys.add("amazonGlacierUploadId");
		dataKeys.add("amazonGlacierArchiveId");
		dataKeys.add("amazonS3PartSize");
		dataKeys.add("amazonS3UploadId");
	}

	private Controller.SelectableTaskExecutionContext taskExecutionContext;
	private AnnotateDataBinder binder;
	private SettingsWindow local;

	public SettingsWindow() {
		super();
	}

	public void afterCompose() {
		// Convention wiring runs before the binder is created and before the listener is added.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		local = this;
		// The listener gets the event payload as a single context for onTaskUpdated or as a list
		// for onTasksUpdated. Other event names are ignored.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				final String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}else if (eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}});
	}

	private void onTaskUpdate(final Event evt) {
		final Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) evt
				.getData();
		// Permission is checked before the task match here. The context is replaced only when both
		// hold.
		if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY)) {
			if (ctx.equals(local.getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
			}
		}
	}

	private void onTasksUpdate(final Event evt) {
		final List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>) evt
				.getData();
		// The first entry that is both permitted and the same task wins, and the loop stops there.
		for (Controller.SelectableTaskExecutionContext ctx : ctxList) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY)) {
				if (ctx.equals(getTaskExecutionContext())) {
					local.setTaskExecutionContext(ctx);
					break;
				}
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}
	public void setTaskExecutionContext(
			Controller.SelectableTaskExecutionContext taskCtx) {
		// The context is stored before refresh because refresh reads it from the field. Passing
		// null makes refresh fail.
		this.taskExecutionContext = taskCtx;
		refresh();
	}

	private void refresh(){
		// Fetches only the keys in dataKeys. The Amazon part sizes and upload or archive ids are
		// read from this map further down.
		final Map<String,Serializable> ctxMap = taskExecutionContext.getContextData(dataKeys);
		Map<String,String> ltaContainerMap;
		UUID credentialId;

		// Two steps can fail here: unpacking the container map, and parsing its credentials UUID.
		// Either failure keeps the earlier bindings and only reloads the page.
		try{
			ltaContainerMap = LongTermArchivingUtil.retrieveContextMap(ctxMap);
			credentialId = UUID.fromString(ltaContainerMap.get("credentialsUuid"));
		}catch(LongTermArchivingException | UUIDFormatException ex){
			// container data unreadable: keep the bindings as they are
			binder.loadAll();
			return;
		}
		final String credentialName = ltaContainerMap.get("credentialsName");
		// The name and type are read without checks. When the type is null, only the credential
		// bindings are set and no destination branch runs.
		final Credentials.CredentialType credentialType = Credentials.CredentialType.fromString(ltaContainerMap.get("credentialsType"));

		// The null guards bind null instead of throwing when the id or type is missing.
		binder.bindBean("credentialId",(credentialId != null?credentialId.toString():null));
		binder.bindBean("credentialName",credentialName);
		binder.bindBean("credentialType", (credentialType != null?credentialType.getI18NMessage():null));
		if (credentialType != null) switch(credentialType){
		case FTP:
			final String host = ltaContainerMap.get("ltaFtpHost");
			// A missing or non-numeric port makes Integer.parseInt throw NumberFormatException.
			// The catch above does not cover it.
			final int port = Integer.parseInt(ltaContainerMap.get("ltaFtpPort"));
			// Boolean.parseBoolean gives false for a missing value or for any text other than
			// "true", ignoring case.
			final boolean secure = Boolean.parseBoolean(ltaContainerMap.get("ltaFtpSecure"));
			final String username = ltaContainerMap.get("ltaFtpUsername");
			final String path = ltaContainerMap.get("ltaDestinationPath");
			final String file = ltaContainerMap.get("ltaDestinationFile");

			// Inside this case the comparison is always true, so the flag binds true.
			binder.bindBean("isFTP", Credentials.CredentialType.FTP.equals(credentialType));
			binder.bindBean("ftpHost",host);
			binder.bindBean("ftpPort",port);
			binder.bindBean("ftpSecure",secure);
			binder.bindBean("ftpUser",username);
			binder.bindBean("ftpPath",path);
			binder.bindBean("ftpFile",file);
			break;
		case AMAZON_GLACIER:
			binder.bindBean("isAmazonGlacier",Credentials.CredentialType.AMAZON_GLACIER.equals(credentialType));
			binder.bindBean("glacierEndPoint", ltaContainerMap.get("ltaGlacierEndPoint"));
			binder.bindBean("glacierVault", ltaContainerMap.get("ltaGlacierVault"));
			binder.bindBean("glacierArchive", ltaContainerMap.get("ltaGlacierArchive"));
			// These three values come from the task's context data, not from the container map.
			binder.bindBean("glacierPartSize", ctxMap.get("amazonGlacierPartSize"));
			binder.bindBean("glacierUploadId", ctxMap.get("amazonGlacierUploadId"));
			binder.bindBean("glacierArchiveId", ctxMap.get("amazonGlacierArchiveId"));
			break;
		case AMAZON_S3:
			binder.bindBean("isAmazonS3",Credentials.CredentialType.AMAZON_S3.equals(credentialType));
			binder.bindBean("s3EndPoint", ltaContainerMap.get("ltaS3EndPoint"));
			binder.bindBean("s3Bucket", ltaContainerMap.get("ltaS3Bucket"));
			binder.bindBean("s3Archive", ltaContainerMap.get("ltaS3Archive"));
			binder.bindBean("s3PartSize", ctxMap.get("amazonS3PartSize"));
			binder.bindBean("s3UploadId", ctxMap.get("amazonS3UploadId"));
			break;
		// Other credential types bind only the credential fields.
		default:
		}
		// One reload pushes every binding set above to the page.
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
