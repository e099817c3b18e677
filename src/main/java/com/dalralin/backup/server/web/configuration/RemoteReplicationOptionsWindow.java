/*
 * Backs the remote replication settings page: it edits the listener's enabled flag, host, port and
 * default path plus the inbound and outbound keystore settings, and lists the paired servers.
 * afterCompose wires the components, loads the properties bean from CDPServerFacade into the data
 * binder and fills the grid from PairedCDPServerFacade. It then keeps the grid in step through an
 * application-scope event queue. Saving runs validate, then posts onRemoteReplicationOptionsSave
 * carrying the bound bean. That handler persists the bean, applies keystore changes and
 * reconfigures the listener. Row popups post onClickEdit and onClickDelete back to this window,
 * which opens the matching dialog.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.ReplicationRequestListenerWrapper;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.NotificationWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.MouseEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Row;
import org.zkoss.zul.RowRenderer;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

@SuppressWarnings({ "unchecked", "serial" })
public class RemoteReplicationOptionsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	// Bean bound under the name "remoteReplicationProperties"; it is replaced on load and reset,
	// and by the old values during a forced rollback.
	protected RemoteReplicationProperties remoteReplicationProperties;
	// These fields are filled by ConventionWires in afterCompose, which matches each field name to
	// a component id on the page.
	protected Checkbox remoteReplicationListenerEnabledCheckbox;
	protected Textbox remoteReplicationListenerHostTextbox;
	protected Intbox remoteReplicationListenerPortIntbox;
	protected Textbox defaultRemoteReplicationPathTextbox;
	Textbox remoteReplicationInboundKeystorePathTextbox;
	Textbox remoteReplicationInboundKeystorePassphraseTextbox;
	Textbox remoteReplicationInboundKeystoreLocalAliasTextbox;
	Textbox remoteReplicationExternalHostAddressTextbox;
	Textbox remoteReplicationOutboundKeystorePathTextbox;
	Textbox remoteReplicationOutboundKeystorePassphraseTextbox;
	Textbox remoteReplicationOutboundKeystoreLocalAliasTextbox;
	// True while a rolled-back save is being re-applied; it stops a second rollback and the
	// success message, and is cleared when a save handler reaches its end.
	boolean forcedReset = false;
	protected Grid targetServersGrid;
	// Model behind targetServersGrid; it is filled once in afterCompose and afterwards changed
	// only by the event queue listener.
	protected ListModelList<PairedCDPServer> targetServersListModel = (ListModelList<PairedCDPServer>) new BindingListModelList(
			new ArrayList<PairedCDPServer>(), false);
	// Per-row menu that keeps the row's server and forwards edit and delete choices to the outer
	// window as posted events carrying that server.
	public class ListActionsPopup extends Menupopup {

		private static final long serialVersionUID = 1L;

		protected PairedCDPServer targetServer;

		/**
		 * Only reached through this() from the public constructor.
		 */
		private ListActionsPopup() {
		}

		public ListActionsPopup(PairedCDPServer targetServer) {
			this();

			this.targetServer = targetServer;

			setMold("bs");

			Menuitem editMenuItem = new Menuitem(ELFunctions.getLabel("Labels.UI.edit"));
			editMenuItem.addEventListener("onClick", new EventListener<MouseEvent>() {
				@Override
				public void onEvent(MouseEvent event) throws Exception {
					// ZK dispatches the posted event to the window's onClickEdit method by name
					// after the current event finishes.
					Events.postEvent("onClickEdit", RemoteReplicationOptionsWindow.this, ListActionsPopup.this.targetServer);
				}
			});
			appendChild(editMenuItem);

			Menuitem deleteMenuItem = new Menuitem(ELFunctions.getLabel("Labels.UI.delete"));
			deleteMenuItem.addEventListener("onClick", new EventListener<MouseEvent>() {
				@Override
				public void onEvent(MouseEvent event) throws Exception {
					Events.postEvent("onClickDelete", RemoteReplicationOptionsWindow.this, ListActionsPopup.this.targetServer);
				}
			});
			appendChild(deleteMenuItem);
		}
	}
	
	// Builds each grid row as four text cells (name, hostname, port, id) followed by a centred
	// actions cell.
	public class TargetServerRowRenderer implements RowRenderer<PairedCDPServer> {
		protected Window window;
		protected AnnotateDataBinder binder;

		public TargetServerRowRenderer(Window window, AnnotateDataBinder binder) {
			this.window = window;
			this.binder = binder;
		}

		@Override
		public void render(Row row, PairedCDPServer pairedServer, int index) throws Exception {
			attachLabelCell(row, pairedServer.getName());
			attachLabelCell(row, pairedServer.getHostname());
			attachLabelCell(row, pairedServer.getRemoteReplicationPort().toString());
			attachLabelCell(row, pairedServer.getId().toString());

			ListActionsPopup actionsPopup = new ListActionsPopup(pairedServer);
			A actionsLink = new A();
			actionsLink.setPopup(actionsPopup);
			actionsLink.setIconSclass("fa fa-cog fa-lg");

			Cell actionsCell = new Cell();
			actionsCell.setStyle("text-align: center");
			actionsCell.setSclass("r1-list-cell");
			// The popup is attached to the cell so it is part of the page; the cog link refers to
			// it through setPopup, so clicking the link opens it.
			actionsCell.appendChild(actionsPopup);
			actionsCell.appendChild(actionsLink);

			row.appendChild(actionsCell);
		}
		
		/**
		 * The tooltip repeats the cell text.
		 */
		protected void attachLabelCell(Row item, String value) {
			Label label = new Label(value);
			label.setTooltiptext(value);
			Cell cell = new Cell();
			cell.appendChild(label);
			cell.setSclass("r1-list-cell");
			item.appendChild(cell);
		}

	}
	@Override
	public void afterCompose() {
		// Must run first: the fields and the onX$id handlers are null or unconnected until wiring
		// is done, and later lines use targetServersGrid.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// The binder is created before loadRemoteReplicationProperties because that method calls
		// binder.bindBean.
		binder = new AnnotateDataBinder(this);
		loadRemoteReplicationProperties();

		targetServersGrid.setRowRenderer(new TargetServerRowRenderer(this, binder));

		// The tooltips embed the default port and path so the page can show what applies when a
		// field is left at its default.
		String defaultPortTooltip = ELFunctions.getMessageWithParams("Messages.by-default-the-listener-binds-to-a-default-port",
				RemoteReplicationProperties.DEFAULT_REMOTE_REPLICATION_LISTENER_PORT.toString());
		binder.bindBean("defaultPortTooltip", defaultPortTooltip);

		String defaultPathTooltip = ELFunctions
				.getMessageWithParams("Messages.by-default-if-a-disk-safe-needs-to-be-created-for-a-remote-replication-request-it-is-created-in",
						RemoteReplicationProperties.DEFAULT_DEFAULT_REMOTE_REPLICATION_PATH);
		binder.bindBean("defaultPathTooltip", defaultPathTooltip);

		targetServersListModel.addAll(PairedCDPServerFacade.make().getPairedCDPServers());
		binder.bindBean("targetServersListModel", targetServersListModel);

		// Pushes every bound bean into its components; this runs once all beans above are bound.
		binder.loadAll();

		// The queue is application-wide, so changes made in any session reach this window;
		// contains and indexOf rely on PairedCDPServer.equals to match entries.
		this.addGlobalEventQueueListener("pairedCDPServerEventQueue", "application", new EventListener<Event>() {
			public void onEvent(Event evt) throws Exception {
				String evtName = evt.getName();
				PairedCDPServer pairedCDPServer = (PairedCDPServer) evt.getData();

				// The contains checks keep a create from adding a duplicate, and keep an edit or
				// delete from touching a server that is not listed.
				if (evtName.equals("pairedCDPServerCreated") && !targetServersListModel.contains(pairedCDPServer)) {
					targetServersListModel.add(pairedCDPServer);
				} else if (evtName.equals("pairedCDPServerEdited") && targetServersListModel.contains(pairedCDPServer)) {
					targetServersListModel.set(targetServersListModel.indexOf(pairedCDPServer), pairedCDPServer);
				} else if (evtName.equals("pairedCDPServerDeleted") && targetServersListModel.contains(pairedCDPServer)) {
					targetServersListModel.remove(pairedCDPServer);
				}
			}
		});
	}

	// Pressing Enter in the host, port or path field saves, just like the save button.
	public void onOK$remoteReplicationListenerHostTextbox(Event event) {
		saveOptions();
	}

	public void onOK$remoteReplicationListenerPortIntbox(Event event) {
		saveOptions();
	}

	public void onOK$defaultRemoteReplicationPathTextbox(Event event) {
		saveOptions();
	}

	public void onClick$saveButton(Event evt) {
		saveOptions();
	}

	// Discards unsaved edits by re-reading the stored properties and reloading every component.
	public void onClick$resetButton(Event event) {
		loadRemoteReplicationProperties();
		binder.loadAll();
	}

	public void onClick$addPairedServerButton(Event event) {
		// The dialog is created as a child of this window and shown highlighted.
		AddPairedServerWindow addPairedServerWindow = (AddPairedServerWindow) Executions.createComponents(
				"/Configuration/add-paired-server.zul", this, null);
		addPairedServerWindow.doHighlighted();
	}
	
	public void onClickEdit(Event event) {
		EditPairedServerWindow editPairedServerWindow = (EditPairedServerWindow) Executions.createComponents(
				"/Configuration/edit-paired-server.zul", this, null);
		editPairedServerWindow.setPairedCDPServer((PairedCDPServer)event.getData());
		editPairedServerWindow.doHighlighted();
	}
	
	public void onClickDelete(Event event) {
		DeletePairedServerWindow deletePairedServerWindow = (DeletePairedServerWindow) Executions.createComponents(
				"/Configuration/delete-paired-server.zul", this, null);
		deletePairedServerWindow.setPairedCDPServer((PairedCDPServer)event.getData());
		deletePairedServerWindow.doHighlighted();
	}

	// When any field is invalid, validate throws WrongValuesException, so nothing is posted.
	// Because the save event is posted rather than sent, the handler runs after the current event.
	protected void saveOptions() {
		validate();
		Events.postEvent(new Event("onRemoteReplicationOptionsSave", this, remoteReplicationProperties));
		binder.loadAll();
	}

	// The new properties are persisted first. Each later step compares them with oldProps, read
	// before the save, and any failure shows an error and skips the remaining steps.
	public void onRemoteReplicationOptionsSave(Event event) {
		if (!(event.getData() instanceof RemoteReplicationProperties)) {
			return;
		}
		
		CDPServerFacade facade = CDPServerFacade.make();
		
		try {
			RemoteReplicationProperties oldProps = facade.getRemoteReplicationProperties();
			RemoteReplicationProperties newProps = (RemoteReplicationProperties) event.getData();
			facade.setRemoteReplicationProperties(SessionUtil.buildActivitySource(), newProps);

			// A path change goes through changeKeystorePath with both old and new passphrases,
			// which also covers a passphrase change. That is why the passphrase-only branch runs
			// only when the path is unchanged.
			if (!oldProps.getRemoteReplicationInboundKeystorePath().equals(newProps.getRemoteReplicationInboundKeystorePath())) {
				try {
					facade.changeKeystorePath(oldProps.getRemoteReplicationInboundKeystorePath(),
							oldProps.getRemoteReplicationInboundKeystorePassphrase(), newProps.getRemoteReplicationInboundKeystorePath(),
							newProps.getRemoteReplicationInboundKeystorePassphrase());
				} catch (ServerException ex) {
					WebUtil.showErrorBox(ex, "Messages.could-not-update-inbound-keystore-path");
					return;
				}
			} else if (!oldProps.getRemoteReplicationInboundKeystorePassphrase()
					.equals(newProps.getRemoteReplicationInboundKeystorePassphrase())) {
				try {
					facade.changeKeystorePassphrase(newProps.getRemoteReplicationInboundKeystorePath(), oldProps.getRemoteReplicationInboundKeystorePassphrase(),
							newProps.getRemoteReplicationInboundKeystorePassphrase());
				} catch (ServerException ex) {
					WebUtil.showErrorBox(ex, "Messages.could-not-update-inbound-keystore-passphrase");
					return;
				}
			}

			// The alias change uses the new path and passphrase, because the step above has
			// already applied them to the keystore.
			if (!oldProps.getRemoteReplicationInboundKeystoreLocalAlias().equals(newProps.getRemoteReplicationInboundKeystoreLocalAlias())) {
				try {
					facade.changeKeystoreAlias(newProps.getRemoteReplicationInboundKeystorePath(), newProps.getRemoteReplicationInboundKeystorePassphrase(),
							oldProps.getRemoteReplicationInboundKeystoreLocalAlias(), newProps.getRemoteReplicationInboundKeystoreLocalAlias());
				} catch (ServerException ex) {
					WebUtil.showErrorBox(false, ex, "Messages.could-not-update-inbound-keystore-local-alias");
					return;
				}
			}

			// Outbound keystore follows the same path-then-passphrase-then-alias order as the
			// inbound one.
			if (!oldProps.getRemoteReplicationOutboundKeystorePath().equals(newProps.getRemoteReplicationOutboundKeystorePath())) {
				try {
					facade.changeKeystorePath(oldProps.getRemoteReplicationOutboundKeystorePath(),
							oldProps.getRemoteReplicationOutboundKeystorePassphrase(), newProps.getRemoteReplicationOutboundKeystorePath(),
							newProps.getRemoteReplicationOutboundKeystorePassphrase());
				} catch (ServerException ex) {
					WebUtil.showErrorBox(ex, "Messages.could-not-update-outbound-keystore-path");
					return;
				}
			} else if (!oldProps.getRemoteReplicationOutboundKeystorePassphrase()
					.equals(newProps.getRemoteReplicationOutboundKeystorePassphrase())) {
				try {
					facade.changeKeystorePassphrase(newProps.getRemoteReplicationOutboundKeystorePath(), oldProps.getRemoteReplicationOutboundKeystorePassphrase(),
							newProps.getRemoteReplicationOutboundKeystorePassphrase());
				} catch (ServerException ex) {
					WebUtil.showErrorBox(ex, "Messages.could-not-update-outbound-keystore-passphrase");
					return;
				}
			}

			if (!oldProps.getRemoteReplicationOutboundKeystoreLocalAlias().equals(newProps.getRemoteReplicationOutboundKeystoreLocalAlias())) {
				try {
					facade.changeKeystoreAlias(newProps.getRemoteReplicationOutboundKeystorePath(), newProps.getRemoteReplicationOutboundKeystorePassphrase(),
							oldProps.getRemoteReplicationOutboundKeystoreLocalAlias(), newProps.getRemoteReplicationOutboundKeystoreLocalAlias());
				} catch (ServerException ex) {
					WebUtil.showErrorBox(true, ex, "Messages.could-not-update-outbound-keystore-local-alias");
					return;
				}
			}
			// A change to the default path alone makes this true, but none of the branches below
			// act on it. For example, a change from "/a" to "/b" with the listener left enabled
			// reaches the success message without a restart.
			boolean shouldRestartReplicationListener = (!oldProps.getRemoteReplicationListenerEnabled().equals(newProps.getRemoteReplicationListenerEnabled()))
					|| (!oldProps.getRemoteReplicationListenerHost().equals(newProps.getRemoteReplicationListenerHost()))
					|| (!oldProps.getRemoteReplicationListenerPort().equals(newProps.getRemoteReplicationListenerPort()))
					|| (!oldProps.getDefaultRemoteReplicationPath().equals(newProps.getDefaultRemoteReplicationPath()));

			if (shouldRestartReplicationListener) {
				// Only switching the listener on is applied here; switching it off is handled by
				// the shutdown branch below.
				if (newProps.getRemoteReplicationListenerEnabled()
						&& !oldProps.getRemoteReplicationListenerEnabled().equals(newProps.getRemoteReplicationListenerEnabled())) {
					ReplicationRequestListenerWrapper.getInstance().setEnabled(newProps.getRemoteReplicationListenerEnabled());
				}

				if (!oldProps.getRemoteReplicationListenerHost().equals(newProps.getRemoteReplicationListenerHost())) {
					ReplicationRequestListenerWrapper.getInstance().setListenOnHost(newProps.getRemoteReplicationListenerHost());
				}

				if (!oldProps.getRemoteReplicationListenerPort().equals(newProps.getRemoteReplicationListenerPort())) {
					ReplicationRequestListenerWrapper.getInstance().setListenOnPort(newProps.getRemoteReplicationListenerPort());
				}

				// When the listener is turned off while running, it is disabled and shut down
				// instead of restarted.
				if (!newProps.getRemoteReplicationListenerEnabled() && ReplicationRequestListenerWrapper.getInstance().isEnabled()) {
					try {
						ReplicationRequestListenerWrapper.getInstance().setEnabled(false);
						ReplicationRequestListenerWrapper.getInstance().shutdown();
					} catch (ShutdownException ex) {
						WebUtil.showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
						return;
					}
				} else {
					// Restarts only for an enabled, host or port change. For example, port 9000
					// becoming 9001 calls setListenOnPort and then restart.
					if (!oldProps.getRemoteReplicationListenerEnabled().equals(newProps.getRemoteReplicationListenerEnabled())
							|| !oldProps.getRemoteReplicationListenerPort().equals(newProps.getRemoteReplicationListenerPort())
							|| !oldProps.getRemoteReplicationListenerHost().equals(newProps.getRemoteReplicationListenerHost())) {
						try {
							ReplicationRequestListenerWrapper.getInstance().restart();
						} catch (StartupException ex) {
							WebUtil.showErrorBox(true, ex, ex.getMsgKey(), ex.getVarArgs());
							WebUtil.showNotification(NotificationWindow.NotificationType.WARNING, "Messages.the-replication-listener-host-and-port-settings-were-invalid-resetting-to-original-configuration");
							if (!forcedReset) {
								remoteReplicationProperties = oldProps;
								binder.bindBean("remoteReplicationProperties", remoteReplicationProperties);
								binder.loadAll();
								forcedReset = true;
								saveOptions();
							}
							
							return;
						}
					}
				}
			}
			// The success box is suppressed for the rollback save, because the warning above
			// already told the user.
			if (!forcedReset) {
				WebUtil.showSuccessBox("Messages.UI.successfully-updated-server-options");
			}
			forcedReset = false;
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-save-changes-to-server-options");
		}
	}

	// ZK input getValue runs the component's constraint and throws WrongValueException when it
	// fails. All failures are collected and thrown together so every bad field is marked at once.
	// The listener and inbound fields are checked only when the listener checkbox is ticked.
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (remoteReplicationListenerEnabledCheckbox.isChecked()) {
			try {
				remoteReplicationListenerHostTextbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				remoteReplicationListenerPortIntbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				defaultRemoteReplicationPathTextbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				remoteReplicationInboundKeystorePathTextbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				remoteReplicationInboundKeystorePassphraseTextbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				remoteReplicationInboundKeystoreLocalAliasTextbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		try {
			remoteReplicationExternalHostAddressTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			remoteReplicationOutboundKeystorePathTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			remoteReplicationOutboundKeystorePassphraseTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			remoteReplicationOutboundKeystoreLocalAliasTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

	// Needs binder to exist already. On an IOException the previously bound bean stays in place
	// and an error box is shown.
	protected void loadRemoteReplicationProperties() {
		try {
			remoteReplicationProperties = CDPServerFacade.make().getRemoteReplicationProperties();
			binder.bindBean("remoteReplicationProperties", remoteReplicationProperties);
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-remote-replication-properties-file");
		}
	}
}
