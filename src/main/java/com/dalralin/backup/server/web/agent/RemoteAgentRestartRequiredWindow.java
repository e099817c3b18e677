/*
 * Dialog listing agent options whose change needs an agent restart. afterCompose reads the
 * "options" list passed when the window is created. It turns each known option key into its
 * localized message, keeps unknown keys as raw text, and binds the result for display. The OK
 * button sends onClosed to the parent and then removes the dialog.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class RemoteAgentRestartRequiredWindow extends GenericAbstractWindow implements AfterCompose 
{
	static final long serialVersionUID = 1L;
	public static final String URL = "/Agent/remote-agent-restart-required.zul";
	/**
	 * Maps agent option keys to message keys for display; a key missing here is shown unchanged.
	 */
	public static final Map<String, String> OPTION_TO_I18N_MAP = new HashMap<String, String>();
	static {
		OPTION_TO_I18N_MAP.put("BindTo", "Messages.bind-address");
		OPTION_TO_I18N_MAP.put("Debug", "Messages.debug-logging");
		OPTION_TO_I18N_MAP.put("SQLServerExcludeSecondaryDatabase", "Messages.exclude-secondary-sql-databases");
		OPTION_TO_I18N_MAP.put("LockFile", "Messages.lock-file-location");
		OPTION_TO_I18N_MAP.put("LogDir", "Messages.log-file-directory");
		OPTION_TO_I18N_MAP.put("LogFileMaxBytes", "Messages.log-file-size-limit");
		OPTION_TO_I18N_MAP.put("LogFileMaxFiles", "Messages.log-files-to-keep");
		OPTION_TO_I18N_MAP.put("MaxDriverThreads", "Messages.maximum-driver-threads");
		OPTION_TO_I18N_MAP.put("MaximumNetworkConnections", "Messages.maximum-connections");
		OPTION_TO_I18N_MAP.put("NiceValue", "Messages.nice-scheduling-priority");
		OPTION_TO_I18N_MAP.put("PidFile", "Messages.pid-file-location");
		OPTION_TO_I18N_MAP.put("LocalPort", "Labels.UI.port-number");		
		OPTION_TO_I18N_MAP.put("RecoveryMode", "Messages.recovery-mode");
		OPTION_TO_I18N_MAP.put("SyncIoMode", "Messages.synchronous-io-mode");
		OPTION_TO_I18N_MAP.put("SQLServerDatabaseLogTruncate", "Messages.truncate-sql-server-logs");
		OPTION_TO_I18N_MAP.put("BackupTypeVSSCopy", "Messages.use-vss-copy-only-mode");
	}

	protected AnnotateDataBinder binder;
	protected ListModelList<String> optionsModel = new BindingListModelList<String>(new ArrayList<String>(), false);

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		
		// Unchecked cast: the creator must pass a List of Strings under "options"; if none is
		// passed the list stays empty.
		List<String> options = (List<String>) Executions.getCurrent().getArg().get("options");
		
		if(options != null) {
			for(String option : options) {
				String text = option;
				
				// Example: "Debug" is shown as the text of Messages.debug-logging, while an
				// unmapped key such as "Foo" is shown as "Foo".
				if(OPTION_TO_I18N_MAP.containsKey(option)) {
					text = ELFunctions.getMessage(OPTION_TO_I18N_MAP.get(option));					
				}
				
				optionsModel.add(text);
			}
		}
		
		// The binder is created after the model is filled, so loadAll renders every entry.
		binder = new AnnotateDataBinder(this);
		binder.bindBean("optionsModel", optionsModel);
		binder.loadAll();
	}

	public void onClick$okButton(Event event) {
		// sendEvent delivers onClosed right away, so the parent handles it while this dialog is
		// still attached.
		Events.sendEvent("onClosed",this.getParent(), null);
		detach();
	}
}
