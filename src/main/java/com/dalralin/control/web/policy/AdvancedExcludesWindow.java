package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Textbox;

/**
 * The advanced excludes tab of the policy dialogs: a list of exclusion patterns, each of them
 * recursive or not, that the user adds and removes.
 */
public class AdvancedExcludesWindow extends GenericAbstractListWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected static final String RESULTS_PER_PAGE_KEY = "advancedExcludesEntriesPerPage";
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 500;
	private static final int DEFAULT_ITEMS_PER_PAGE = 50;

	private Textbox pattern;
	private Checkbox recursive;
	private Intbox pagerItems;
	private Paging pager;

	/** getExcludes hands out this model's list, so the caller sees later adds and removes. */
	private ListModelList<FileExclusion> excludesListModel = new ListModelList<FileExclusion>();

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, pagerItems, pager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public ListModelList<FileExclusion> getExcludesModel() {
		return excludesListModel;
	}

	public List<FileExclusion> getExcludes() {
		return excludesListModel.getInnerList();
	}

	/**
	 * The contents are replaced in place, so the components bound to the model keep it.
	 */
	public void setExcludes(List<FileExclusion> excludes) {
		List<FileExclusion> copy = excludes == null ? null : new ArrayList<FileExclusion>(excludes);
		excludesListModel.clear();
		if (copy != null) {
			excludesListModel.addAll(copy);
		}
	}

	public void onClick$addButton(Event evt) {
		addNewExclude();
	}

	public void onOK$pattern(Event evt) {
		addNewExclude();
	}

	/**
	 * The pattern box's constraint has checked the value; the boxes are cleared for the next one.
	 */
	protected void addNewExclude() {
		String value = pattern.getValue();
		if (value == null || value.trim().length() == 0) {
			return;
		}
		excludesListModel.add(new FileExclusion(value.trim(), recursive.isChecked(), Boolean.TRUE));
		pattern.setRawValue("");
		recursive.setChecked(false);
	}

	public void onClick$deleteExclude(Event evt) {
		excludesListModel.remove(WebUtil.getRowBindingData(evt));
	}

	public void onChange$pagerItems(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, pagerItems, pager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public void onOK$pagerItems(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, pagerItems, pager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}
}
