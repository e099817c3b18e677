/*
 * Backs a ZK window that edits a disk safe's list of file exclusions. After composition, widgets
 * are wired by id and events forwarded, so methods named like onClick$addButton receive clicks.
 * Entries are added from the pattern textbox and recursive checkbox and removed from their grid
 * row, all through one list model whose inner list is what getFileExcludes hands back. validate
 * checks the list against the selected disk safe, so setSelectedDiskSafe must be called first.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Textbox;

public class AdvancedExcludesWindow extends GenericAbstractListWindow implements AfterCompose {
	/**
	 * Key under which the chosen page size is kept between visits.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "excludeBrowserEntriesPerPage";
	private static final long serialVersionUID = 1L;
	private Textbox pattern;
	private Checkbox recursive;

	private DiskSafePointer selectedDiskSafe = null;

	private Intbox pagerItems;
	private Paging pager;
	/**
	 * Upper bound and fallback for the page size, both passed to the inherited paging helpers.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 500;
	private static final int DEFAULT_ITEMS_PER_PAGE = 50;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// Must follow wireVariables, because pagerItems and pager are null until wired.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, pagerItems, pager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public DiskSafePointer getSelectedDiskSafe() {
		return selectedDiskSafe;
	}

	public void setSelectedDiskSafe(DiskSafePointer selectedDiskSafe) {
		this.selectedDiskSafe = selectedDiskSafe;
	}

	private ListModelList<FileExclusion> excludesListModel = new BindingListModelList<FileExclusion>(
			new ArrayList<FileExclusion>(), false);

	public ListModel<?> getExcludesModel() {
		return excludesListModel;
	}

	public List<FileExclusion> getFileExcludes() {
		return excludesListModel.getInnerList();
	}

	/**
	 * Replaces the whole contents, so the grid shows only the given list.
	 */
	public void setFileExcludes(List<FileExclusion> fileExcludes) {
		excludesListModel.clear();
		excludesListModel.addAll(fileExcludes);
	}

	public void onClick$addButton(Event evt) {
		addNewExclude();
	}

	public void onOK$pattern(Event evt) {
		addNewExclude();
	}

	/**
	 * Adds the entry without checking for an equal one already listed, then clears the textbox and
	 * unticks recursive so the next entry starts empty.
	 */
	protected void addNewExclude() {
		excludesListModel.add(new FileExclusion(pattern.getValue(), recursive.isChecked(), true));
		pattern.setRawValue("");
		recursive.setChecked(false);
	}

	public void onClick$deleteExclude(Event evt) {
		// The row's bound FileExclusion identifies which entry the clicked delete button belongs
		// to.
		FileExclusion rm = (FileExclusion) WebUtil.getRowBindingData(evt);
		excludesListModel.remove(rm);
	}

	/**
	 * Fails against the given tab only when excludes exist but the disk safe no longer allows
	 * them; an empty list always passes.
	 */
	public void validate(Tab advancedFileExcludesTab) {
		Boolean fileExcludesEnabled = DiskSafeFacade.make().isFileExcludesEnabled(selectedDiskSafe);

		if (!fileExcludesEnabled && !excludesListModel.isEmpty()) {
			throw new WrongValueException(advancedFileExcludesTab,
					ELFunctions.getLabel("Messages.UI.file-excludes-are-no-longer-enabled-for-this-disk-safe"));
		}
	}

	/**
	 * Change and Enter both reapply the page size, so typing a value and pressing Enter take the
	 * same path.
	 */
	public void onChange$pagerItems(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, pagerItems, pager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public void onOK$pagerItems(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, pagerItems, pager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

}
