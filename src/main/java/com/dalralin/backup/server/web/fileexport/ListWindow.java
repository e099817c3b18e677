/*
 * Lists file exports in a paged, sorted grid and handles the row actions: popups for share paths,
 * password and allowed hosts, a log viewer, an expandable detail pane, edit and delete dialogs,
 * and bulk delete. Loading goes through echoed events so a busy message shows first;
 * updateFileExportsListModel echoes "fetchData", which clears the model, fetches over REST,
 * restores checked rows and sorts. Selection is keyed by share name in checkedItems, which
 * outlives each reload, while activePageItems holds the visible page's share names and is rebuilt
 * before each check-all decision. A listener on the application task history queue reloads the
 * list when a file export task reports successes.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.fileexport.FileExportException;
import com.dalralin.backup.server.facade.fileexport.FileExportFacade;
import com.dalralin.backup.server.facade.fileexport.ListFileExport;
import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.rest.clients.FileExport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Image;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Vlayout;

public class ListWindow extends GenericAbstractListWindow implements
		AfterCompose {
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LoggerFactory
			.getLogger(ListWindow.class);
	/**
	 * Upper bound and default for the per-page count. They are passed to loadItemsPerPage and
	 * setItemsPerPage along with the preference key below.
	 */
	protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
	protected static final int DEFAULT_ITEMS_PER_PAGE = 10;
	protected static final Boolean DEFAULT_SORT_ASCENDING = true;
	protected static final Comparator<Controller.SelectableFileExport> DEFAULT_SORT_COMPARATOR = Controller.MACHINE_NAME_ASC_COMP;
	protected static final String RESULTS_PER_PAGE_KEY = "fileExportsPerPage";
	protected static final String FILE_EXPORT_OBJECT = "file_export_object";
	/**
	 * Builds a client-side copyToClipboard call with two single-quoted arguments: the text and the
	 * confirmation message. Callers run the text through escapeJavaScript first, so quotes in it
	 * stay inside the literal.
	 */
	protected static final String COPY_TO_CLIPBOARD_FORMAT_STRING = "copyToClipboard('%s', '%s');";

	protected AnnotateDataBinder binder;
	protected Grid fileExportsGrid;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	protected BindingListModelList<Controller.SelectableFileExport> fileExportsListModel = new BindingListModelList<Controller.SelectableFileExport>(
			new ArrayList<Controller.SelectableFileExport>(), false);
	/**
	 * Share names of the rows on the visible page, rebuilt by updateActivePageItems.
	 */
	protected List<String> activePageItems = new ArrayList<String>();
	/**
	 * Share names the user checked on any page. The set is kept across reloads and used to restore
	 * row selection.
	 */
	protected Set<String> checkedItems = new HashSet<String>();
	protected Checkbox checkAllCheckbox;
	protected Button bulkDeleteButton;
	protected LogMsgsWindow fileExportsLogsWindow = null;
	protected EditWindow editWindow;
	/**
	 * The field is static, so there is one value per loaded class, and each composed list window
	 * overwrites it with itself.
	 */
	public static ListWindow local;
	protected Menupopup actionsPopup;
	protected Popup passwordPopup, allowedHostsPopup, sharePathPopup;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		local = this;

		// The page size is set before the first fetch so that updateActivePageItems can slice the
		// model.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		// This only schedules the fetch through an echoed event, so the sort on the next line runs
		// on a model that is still empty. fetchData sorts again once the rows arrive.
		updateFileExportsListModel();
		sortFileExportsListModel();
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						if ("onTasksCreated".equals(event.getName())
								|| "onTasksUpdated".equals(event.getName())) {
							updateTaskCreatedEvent(event);
						}
					}

				});
	}

	/**
	 * The event data is a list of task history rows. Each file export task whose "fileExportStats"
	 * report a successful count above zero triggers a full reload, so one event can reload the
	 * list more than once.
	 */
	protected void updateTaskCreatedEvent(Event event) {
		@SuppressWarnings("unchecked")
		List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext> selectableContexts = (List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext>) event
				.getData();
		/*
		 * See if any export tasks succeeded. If so, refresh the file exports
		 * list.
		 */
		for (com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext selectableContext : selectableContexts) {
			if (FileExportTask.class.equals(selectableContext
					.getTaskExecutionContext().getTaskClass())) {
				FileExportTask.FileExportTaskStats receivedStats = (FileExportTask.FileExportTaskStats) TaskFacade
						.make()
						.getTaskExecutionContextData(
								selectableContext.getTaskExecutionContext(),
								"fileExportStats");

				if (receivedStats != null) {
					Integer successStatus = receivedStats
							.getSuccessfulStatus();

					if (successStatus > 0) {
						onActionSuccessful();
					}
				}
			}
		}
	}

	/**
	 * Puts a newline before every host, then drops the first character: ["a","b"] gives "\na\nb"
	 * and then "a\nb"; no hosts gives "".
	 */
	public static String getAllowedHostsToolTipString(
			Controller.SelectableFileExport fileExport) {
		String allowedHosts = "";
		for (String allowedHostIp : fileExport.getFileExport()
				.getAllowedHosts()) {
			allowedHosts += ("\n" + allowedHostIp);
		}
		return allowedHosts.isEmpty() ? allowedHosts : allowedHosts.substring(1);
	}

	/**
	 * The popup is emptied and rebuilt on every click, with one copy icon and one label per share
	 * path.
	 */
	public void onClick$sharePath(Event event) {
		sharePathPopup.getChildren().clear();
		Vlayout vlayout = new Vlayout();
		Controller.SelectableFileExport selectedFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);
		for (String sharePath : selectedFileExport.getSharePaths()) {
			Hlayout hlayout = new Hlayout();
			Image copyImage = new Image(ELFunctions.getImageURL("copy", "small"));
			copyImage.setTooltiptext(ELFunctions
					.getMessage("Labels.UI.copy-to-clipboard"));
			copyImage.addEventListener(Events.ON_CLICK,
					new EventListener<Event>() {

						@Override
						public void onEvent(Event event) throws Exception {
							// The regex matches two backslashes in a row and the replacement
							// writes one, so a separator stored doubled is shown and copied
							// single. The result is then escaped for the script literal and posted
							// to this window instead of being run here.
							String copyToClipBoardString = String
									.format(COPY_TO_CLIPBOARD_FORMAT_STRING,
											StringEscapeUtils.escapeJavaScript(sharePath.replaceAll("\\\\\\\\", "\\\\")),
											ELFunctions
													.getMessage("Messages.UI.copied-to-clipboard"));
							Events.postEvent("copyToClipboard", ListWindow.this, copyToClipBoardString);
						}

					});
			hlayout.appendChild(copyImage);
			hlayout.appendChild(new Label(sharePath.replaceAll("\\\\\\\\",
					"\\\\")));
			vlayout.appendChild(hlayout);
		}
		sharePathPopup.appendChild(vlayout);
	}
	
	/**
	 * Runs in the browser the script that a copy icon posted.
	 */
	public void copyToClipboard (Event event) {
		String copyToClipBoardString = (String) event.getData();
		Clients.evalJavaScript(copyToClipBoardString);
	}

	/**
	 * Uses the same pattern for the share password: the popup is rebuilt on each click, the icon
	 * posts an escaped copy script, and the password is also shown as plain label text.
	 */
	public void onClick$passwordLink(Event event) {
		passwordPopup.getChildren().clear();
		final Controller.SelectableFileExport selectedFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);
		Hlayout hlayout = new Hlayout();
		Image copyImage = new Image(ELFunctions.getImageURL("copy", "small"));
		copyImage.setTooltiptext(ELFunctions
				.getMessage("Labels.UI.copy-to-clipboard"));
		copyImage.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						String copyToClipBoardString = String
								.format(COPY_TO_CLIPBOARD_FORMAT_STRING,
										StringEscapeUtils.escapeJavaScript(selectedFileExport.getSharePassword()),
										ELFunctions
												.getMessage("Messages.UI.copied-to-clipboard"));

						Events.postEvent("copyToClipboard", ListWindow.this, copyToClipBoardString);
					}

				});
		hlayout.appendChild(copyImage);
		hlayout.appendChild(new Label(selectedFileExport.getSharePassword()));
		passwordPopup.appendChild(hlayout);
	}

	/**
	 * Rows without an export are ignored. If the logs can't be read, an error box is shown and no
	 * window opens; otherwise the log list goes to the log window under "data".
	 */
	public void onClick$viewLogsLink(Event event) {
		final Controller.SelectableFileExport selectedFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);
		if ((selectedFileExport == null)
				|| (selectedFileExport.getFileExport() == null)) {
			return;
		}

		List<LogMsgsWindow.ShallowLogMessage> shallowLogMessages = new LinkedList<LogMsgsWindow.ShallowLogMessage>();
		try {
			shallowLogMessages = LogMsgsWindow
					.getLogsForExport(selectedFileExport);
		} catch (FileExportException ex) {
			WebUtil.showErrorBox(ex.getCause(),
					"Errors.UI.could-not-get-logs-for-the-selected-file-export");
			return;
		}

		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("data", shallowLogMessages);

		fileExportsLogsWindow = (LogMsgsWindow) Executions.createComponents(
				"/FileExport/log-window.zul", null, arg);

		fileExportsLogsWindow.doHighlighted();
	}

	public void onClick$allowedHostsLink(Event event) {
		allowedHostsPopup.getChildren().clear();
		Controller.SelectableFileExport selectedFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);
		Label allowedHostsString = new Label(
				getAllowedHostsToolTipString(selectedFileExport));
		// Pre-formatted mode keeps the newlines from getAllowedHostsToolTipString as line breaks.
		allowedHostsString.setPre(true);
		allowedHostsPopup.appendChild(allowedHostsString);
	}

	/**
	 * Each menu item stores its row under FILE_EXPORT_OBJECT. On click the listener reads the row
	 * back and posts onClickEditFileExport or onClickDeleteFileExport to this window, which opens
	 * the dialogs.
	 */
	public void onClick$actionLink(Event event) {
		// Captured by the listeners below, because inside an anonymous class this refers to the
		// listener object.
		Component currentComponent = this;
		actionsPopup.getChildren().clear();
		Controller.SelectableFileExport selectedFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);

		if (selectedFileExport.getFileExport() == null) {
			return;
		}

		Menuitem editFileExport = WebUtil.getFormatedMenuItem(
				"Labels.UI.edit-export", FILE_EXPORT_OBJECT,
				selectedFileExport, true);
		editFileExport.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						Controller.SelectableFileExport tmpSelectableFileExport = (Controller.SelectableFileExport) mi
								.getAttribute(FILE_EXPORT_OBJECT);

						if (tmpSelectableFileExport == null) {
							return;
						}

						Events.postEvent(new Event("onClickEditFileExport",
								currentComponent, tmpSelectableFileExport));
					}
				});
		actionsPopup.appendChild(editFileExport);

		Menuitem deleteFileExport = WebUtil.getFormatedMenuItem(
				"Labels.UI.delete-export", FILE_EXPORT_OBJECT,
				selectedFileExport, true);
		deleteFileExport.addEventListener(Events.ON_CLICK,
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						Menuitem mi = (Menuitem) event.getTarget();
						Controller.SelectableFileExport tmpSelectableFileExport = (Controller.SelectableFileExport) mi
								.getAttribute(FILE_EXPORT_OBJECT);

						if (tmpSelectableFileExport == null) {
							return;
						}

						Events.postEvent(new Event("onClickDeleteFileExport",
								currentComponent, tmpSelectableFileExport));
					}
				});
		actionsPopup.appendChild(deleteFileExport);
	}

	/**
	 * Returns early while a component with id "editWindow" is on the desktop. The row goes in
	 * under "data", which EditWindow.pullData reads, and this window becomes the dialog's parent.
	 */
	public void onClickEditFileExport(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"editWindow") != null) {
			return;// Only allow one window to be open
		}

		Controller.SelectableFileExport fileExport = (Controller.SelectableFileExport) event
				.getData();
		if (fileExport == null) {
			return;
		}

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("data", fileExport);

		editWindow = (EditWindow) Executions.createComponents(
				"/FileExport/edit.zul", this, data);
		editWindow.doHighlighted();
	}

	public ListModelList<Controller.SelectableFileExport> getFileExportsModel() {
		return fileExportsListModel;
	}

	/**
	 * Both Enter and a value change echo onItemsPerPageChanged, so the busy message reaches the
	 * browser before the work runs.
	 */
	public void onOK$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onChange$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Stores the new size and fetches again, which also recomputes the check-all box and the
	 * button states.
	 */
	public void onItemsPerPageChanged(Event event) {
		Clients.clearBusy();
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateFileExportsListModel();
	}

	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	/**
	 * After a page change, the check-all box must reflect only the rows now visible.
	 */
	public void onListPagerPaging(Event event) {
		updateCheckAllCheckbox();
		Clients.clearBusy();
	}

	public void onCheck$fileExportCheckbox(Event event) {
		// Forwarded events are unwrapped so that the CheckEvent and its checked flag can be read.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		if (!(event instanceof CheckEvent)) {
			throw new IllegalArgumentException(
					"Got something other than a CheckEvent for an onCheck handler");
		}

		boolean checked = ((CheckEvent) event).isChecked();
		Controller.SelectableFileExport selectableFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);

		// Rows no longer in the model are skipped, but the check-all box and buttons are still
		// refreshed. Setting the row back at its own index makes the model redraw it.
		if (fileExportsListModel.contains(selectableFileExport)) {
			selectableFileExport.setSelected(checked);

			if (checked) {
				checkedItems.add(selectableFileExport.getShareName());
			} else {
				checkedItems.remove(selectableFileExport.getShareName());
			}

			fileExportsListModel.set(
					fileExportsListModel.indexOf(selectableFileExport),
					selectableFileExport);
		}

		updateCheckAllCheckbox();
		setButtonStates();
	}

	public void onClick$clearAllChecked(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoClearAllChecked", this, null);
	}

	/**
	 * Clears the selection on every page, not only the visible one.
	 */
	public void onDoClearAllChecked(Event evt) {
		checkedItems.clear();
		for (int x = 0; x < fileExportsListModel.getSize(); x++) {
			// Deselect it
			Controller.SelectableFileExport selectableFileExport = fileExportsListModel
					.get(x);
			selectableFileExport.setSelected(false);
			fileExportsListModel.set(x, selectableFileExport);
		}

		setButtonStates();
		Clients.clearBusy();
	}

	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * The check-all box adds or removes only the visible page's share names. Every row's flag is
	 * then recomputed from checkedItems, so rows checked on other pages keep their state.
	 */
	public void onDoCheckAll(Event event) {
		Clients.clearBusy();
		updateActivePageItems();
		if (checkAllCheckbox.isChecked()) {
			checkedItems.addAll(activePageItems);
		} else {
			checkedItems.removeAll(activePageItems);
		}

		for (int x = 0; x < fileExportsListModel.getSize(); x++) {
			Controller.SelectableFileExport selectablefileExport = fileExportsListModel
					.get(x);
			selectablefileExport.setSelected(checkedItems
					.contains(selectablefileExport.getShareName()));
			fileExportsListModel.set(x, selectablefileExport);
		}

		setButtonStates();
	}

	/**
	 * The box is checked only when every visible share name is in checkedItems; an empty page
	 * counts as all checked.
	 */
	private void updateCheckAllCheckbox() {
		updateActivePageItems();

		boolean allVisibleRowsChecked = true;
		for (String id : activePageItems) {
			if (!checkedItems.contains(id)) {
				allVisibleRowsChecked = false;
			}
		}
		checkAllCheckbox.setChecked(allVisibleRowsChecked);
	}

	/**
	 * Slices the model using the pager's current page and the value in the page-size box.
	 */
	private void updateActivePageItems() {
		List<Controller.SelectableFileExport> activePageAgents = new ArrayList<Controller.SelectableFileExport>(
				getSubListForPage(listPager, itemsPerPage.getValue(),
						fileExportsListModel));

		activePageItems.clear();
		for (Controller.SelectableFileExport selectableFileExport : activePageAgents) {
			activePageItems.add(selectableFileExport.getShareName());
		}
	}

	/**
	 * Always sorts by machine name ascending; no other order is applied here.
	 */
	protected void sortFileExportsListModel() {
		Boolean ascending = DEFAULT_SORT_ASCENDING;
		Comparator<Controller.SelectableFileExport> comparator = DEFAULT_SORT_COMPARATOR;

		fileExportsListModel.sort(comparator, ascending);
	}

	/**
	 * Only shows the busy message and echoes "fetchData"; the fetch and clearBusy happen in a
	 * later request.
	 */
	protected void updateFileExportsListModel() {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.fetching-file-exports-list"));
		Events.echoEvent("fetchData", this, null);
	}

	/**
	 * The model is cleared first, so a failed fetch leaves the grid empty. onActionSuccessful
	 * calls this directly, without the echo step.
	 */
	public void fetchData() throws FileExportException {
		durationTimer.start();
		fileExportsListModel.clear();
		List<Controller.SelectableFileExport> fileExports = getFullFileExportsList();
		if (fileExports == null) {
			return;
		}

		updateFileExportsListData(fileExports);
		sortFileExportsListModel();
	}

	protected void updateFileExportsListData(
			List<Controller.SelectableFileExport> fileExports) {
		if (fileExports == null) {
			return;
		}

		// When nothing is checked, rows are added with whatever selection flag they arrive with.
		// Otherwise each flag is set from the row's share name, so a checked "share1" is still
		// checked after the list is fetched again.
		if (!checkedItems.isEmpty()) {
			for (Controller.SelectableFileExport selectableFileExport : fileExports) {
				if (checkedItems.contains(selectableFileExport.getShareName())) {
					selectableFileExport.setSelected(true);
				} else {
					selectableFileExport.setSelected(false);
				}

				fileExportsListModel.add(selectableFileExport);
			}
		} else {
			fileExportsListModel.addAll(fileExports);
		}

		// Clears the busy message shown by updateFileExportsListModel.
		Clients.clearBusy();
		sortFileExportsListModel();
		updateCheckAllCheckbox();
		setButtonStates();
		// The timer read here was started at the top of fetchData.
		if (displayPageViewTimes) {
			pageViewTime.setValue(durationTimer
					.getMillisDifferenceString("Labels.UI.page-view-time"));
		}
	}

	/**
	 * A new REST client is built for each fetch from the server's control URL and the license
	 * build flag. On failure the error box is shown and an empty list is returned.
	 */
	protected List<Controller.SelectableFileExport> getFullFileExportsList() {
		List<Controller.SelectableFileExport> selectableFileExports = new ArrayList<Controller.SelectableFileExport>();
		List<ListFileExport> listFileExports = null;
		FileExport fileExportClient = new FileExport(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());

		try {
			listFileExports = FileExportFacade.getInstance().list(
					fileExportClient);
		} catch (FileExportException ex) {
			WebUtil.showErrorBox(ex.getCause(),
					"Errors.UI.could-not-get-file-exports-list");
		}

		if (listFileExports != null) {
			for (ListFileExport listFileExport : listFileExports) {
				selectableFileExports
						.add(new Controller.SelectableFileExport(listFileExport));
			}
		}

		return selectableFileExports;
	}

	/**
	 * Checks the whole model, not only the visible page, so a selection on another page keeps bulk
	 * delete enabled.
	 */
	protected void setButtonStates() {
		boolean anySelected = false;

		for (int x = 0; x < fileExportsListModel.size(); x++) {
			Controller.SelectableFileExport fileExport = fileExportsListModel
					.get(x);
			if (fileExport.getSelected()) {
				anySelected = true;
				break;
			}
		}

		bulkDeleteButton.setDisabled(!anySelected);
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}

	/**
	 * Collects the selected rows from every page, in model order.
	 */
	public List<Controller.SelectableFileExport> getSelectedFilExports()  {
		List<Controller.SelectableFileExport> fileExports = new ArrayList<Controller.SelectableFileExport>();
		for (int x = 0; x < fileExportsListModel.getSize(); x++) {
			Controller.SelectableFileExport fileExport = fileExportsListModel
					.getElementAt(x);
			if (fileExport.getSelected()) {
				fileExports.add(fileExport);
			}
		}

		return fileExports;
	}

	/**
	 * Opens the delete dialog for one row, wrapped in a one-element list under "data", the same
	 * shape bulk delete sends.
	 */
	public void onClickDeleteFileExport(Event event) {
		Controller.SelectableFileExport fileExport = (Controller.SelectableFileExport) event
				.getData();
		Map<String, Object> data = new HashMap<String, Object>();
		List<ListFileExport> fileExports = new ArrayList<ListFileExport>();
		fileExports.add(fileExport.getFileExport());
		data.put("data", fileExports);

		DeleteWindow window = (DeleteWindow) Executions.createComponents(
				"/FileExport/delete.zul", this, data);
		window.doHighlighted();
	}

	/**
	 * Reloads the list after an action; a failed reload is reported with its own message.
	 */
	public void onActionSuccessful() {
		try {
			fetchData();
		} catch (FileExportException e) {
			WebUtil.showErrorBox(e.getCause(), "Messages.UI.export-action-success-refresh-failed");
		}
	}

	/**
	 * Returns early while a "bulkDeleteWarningWindow" component exists or when nothing is
	 * selected.
	 */
	public void onClick$bulkDeleteButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"bulkDeleteWarningWindow") != null) {
			return;// Only allow one window to be open
		}

		List<Controller.SelectableFileExport> exports = getSelectedFilExports();
		if (exports.isEmpty()) {
			return;
		}
		List<ListFileExport> fileExports = new ArrayList<ListFileExport>();
		for (final Controller.SelectableFileExport export : exports) {
			fileExports.add(export.getFileExport());
		}

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("data", fileExports);

		DeleteWindow window = (DeleteWindow) Executions.createComponents(
				"/FileExport/delete.zul", this, data);
		window.doHighlighted();
	}

	/**
	 * Takes the rows from the event data instead of the model selection, then opens the same
	 * delete dialog.
	 */
	public void onDoBulkDelete(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableFileExport> exports = (List<Controller.SelectableFileExport>) event
				.getData();
		List<ListFileExport> fileExports = new ArrayList<ListFileExport>();

		for (final Controller.SelectableFileExport export : exports) {
			fileExports.add(export.getFileExport());
		}

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("data", fileExports);

		DeleteWindow window = (DeleteWindow) Executions.createComponents(
				"/FileExport/delete.zul", this, data);
		window.doHighlighted();
	}

	/**
	 * Only forwarded events from a row with bound data are handled. The open state is stored on
	 * the row; each opening replaces the detail's content with a new DetailWindow, while closing
	 * leaves the content in place.
	 */
	public void onOpen$fileExportsDetails(Event event) {
		if (!(event instanceof ForwardEvent)) {
			return;
		}

		Controller.SelectableFileExport selectableFileExport = (Controller.SelectableFileExport) WebUtil
				.getRowBindingData(event);
		if (selectableFileExport == null) {
			return;
		}

		ForwardEvent fwEvent = (ForwardEvent) event;
		Event tmpEvent = fwEvent.getOrigin();
		if (tmpEvent == null) {
			return;
		}

		Detail tmp = (Detail) tmpEvent.getTarget();
		selectableFileExport.setDetailsOpen(tmp.isOpen());
		if (!tmp.isOpen()) {
			return;
		}

		tmp.getChildren().clear();
		DetailWindow detailWindow = (DetailWindow) Executions
				.createComponents("/FileExport/detail.zul", null, null);
		detailWindow.setSelectedFileExport(selectableFileExport);
		tmp.getChildren().add(detailWindow);
	}
}
