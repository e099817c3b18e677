/*
 * Shows every OVA image file that the virtualization facade reports, with download and delete
 * actions for each row. afterCompose wires components, loads the facade's list into a bindable
 * model, sorts it by filename, and renders each row with label cells plus a gear link. Hovering
 * the link shows an action popup. The popup's items post onDownload or onDelete back to this
 * window, with the row's ImageFileDetail as the event data. Delete first asks for confirmation in
 * a modal window. It then removes the file through the facade and drops the row, closing the
 * window once no rows remain.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade.ImageFileDetail;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.MouseEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Window;

public class AllOvaFilesListWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	public static final String ZUL_URI = "/Virtualization/all-ova-files-list.zul";

	/**
	 * Ascending comparators put null entries after non-null ones and treat the same instance as
	 * equal. Otherwise they compare one field with CompareToBuilder, which ranks a null field
	 * before a non-null one. For example, "a.ova" against "b.ova" gives a negative result, so
	 * "a.ova" sorts first.
	 */
	public static final Comparator<ImageFileDetail> OVA_FILE_DETAIL_FILENAME_ASC_COMPARATOR = new Comparator<ImageFileDetail>() {

		@Override
		public int compare(ImageFileDetail o1, ImageFileDetail o2) {
			if((o1 == null) && (o2 != null)) {
				return 1;
			}
			else if((o1 != null) && (o2 == null)) {
				return -1;
			}
			else if(((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			else {
				return new CompareToBuilder()
								.append(o1.getFilename(), o2.getFilename())
								.toComparison();
			}
		}
	};

	/**
	 * Descending comparators reverse the order by swapping the arguments passed to
	 * CompareToBuilder, so "b.ova" sorts before "a.ova". Their null handling is also reversed: a
	 * null o1 gives a negative result and a null o2 gives 1, so null entries sort first.
	 */
	public static final Comparator<ImageFileDetail> OVA_FILE_DETAIL_FILENAME_DSC_COMPARATOR = new Comparator<ImageFileDetail>() {

		@Override
		public int compare(ImageFileDetail o1, ImageFileDetail o2) {
			if((o1 == null) && (o2 != null)) {
				return -11;
			}
			else if((o1 != null) && (o2 == null)) {
				return 1;
			}
			else if(((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			else {
				return new CompareToBuilder()
								.append(o2.getFilename(), o1.getFilename())
								.toComparison();
			}
		}
	};

	public static final Comparator<ImageFileDetail> OVA_FILE_DETAIL_VM_NAME_ASC_COMPARATOR = new Comparator<ImageFileDetail>() {

		@Override
		public int compare(ImageFileDetail o1, ImageFileDetail o2) {
			if((o1 == null) && (o2 != null)) {
				return 1;
			}
			else if((o1 != null) && (o2 == null)) {
				return -1;
			}
			else if(((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			else {
				return new CompareToBuilder()
								.append(o1.getVmName(), o2.getVmName())
								.toComparison();
			}
		}
	};

	public static final Comparator<ImageFileDetail> OVA_FILE_DETAIL_VM_NAME_DSC_COMPARATOR = new Comparator<ImageFileDetail>() {

		@Override
		public int compare(ImageFileDetail o1, ImageFileDetail o2) {
			if((o1 == null) && (o2 != null)) {
				return -11;
			}
			else if((o1 != null) && (o2 == null)) {
				return 1;
			}
			else if(((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			else {
				return new CompareToBuilder()
								.append(o2.getVmName(), o1.getVmName())
								.toComparison();
			}
		}
	};

	public static final Comparator<ImageFileDetail> OVA_FILE_DETAIL_SIZE_ASC_COMPARATOR = new Comparator<ImageFileDetail>() {

		@Override
		public int compare(ImageFileDetail o1, ImageFileDetail o2) {
			if((o1 == null) && (o2 != null)) {
				return 1;
			}
			else if((o1 != null) && (o2 == null)) {
				return -1;
			}
			else if(((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			else {
				return new CompareToBuilder()
								.append(o1.getSize(), o2.getSize())
								.toComparison();
			}
		}
	};

	public static final Comparator<ImageFileDetail> OVA_FILE_DETAIL_SIZE_DSC_COMPARATOR = new Comparator<ImageFileDetail>() {

		@Override
		public int compare(ImageFileDetail o1, ImageFileDetail o2) {
			if((o1 == null) && (o2 != null)) {
				return -11;
			}
			else if((o1 != null) && (o2 == null)) {
				return 1;
			}
			else if(((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			else {
				return new CompareToBuilder()
								.append(o2.getSize(), o1.getSize())
								.toComparison();
			}
		}
	};

	/**
	 * Builds one row per ImageFileDetail: filename, VM name, size and an actions cell, appended in
	 * that order to match the list's columns.
	 */
	public class OvaFilesListitemRenderer implements ListitemRenderer<ImageFileDetail> {

		protected Window window;

		protected AnnotateDataBinder binder;

		public OvaFilesListitemRenderer(Window window, AnnotateDataBinder binder) {
			this.window = window;
			this.binder = binder;
		}

		@Override
		public void render(final Listitem item, ImageFileDetail ovaFileDetail, final int index) throws Exception {
			ArrayList<Component> listheaders = new ArrayList<Component>();
			listheaders.addAll(item.getListbox().getListhead().getChildren());

			// File Name
			attachLabelCell(item, ovaFileDetail.getFilename(), ovaFileDetail.getFilename());

			// VM Name
			String unknownLabel = ELFunctions.getLabel("Labels.UI.unknown");
			// A VM name that is null or empty falls back to the localized "unknown" label.
			String vmName = ((ovaFileDetail.getVmName() != null) && (! ovaFileDetail.getVmName().isEmpty())) ? ovaFileDetail.getVmName() : unknownLabel;
			attachLabelCell(item, vmName, vmName);

			// Size in bytes
			long sizeInBytes = ovaFileDetail.getSize();
			// A size of -1 marks an unknown size and shows the same "unknown" label; any other
			// value is formatted by ByteSizeConverter.
			String size = ((sizeInBytes == -1) ? unknownLabel : ByteSizeConverter.getString(sizeInBytes));
			attachLabelCell(item, size, size);

			// Actions
			ListActionsPopup actionsPopup = new ListActionsPopup(ovaFileDetail);

			A actionsLink = new A();

			actionsLink.setImage("/images/gear-dropdown-24x24.png");
			// The popup serves as the gear link's tooltip, so hovering the gear opens the download
			// and delete menu for this row.
			actionsLink.setTooltip(actionsPopup);

			Listcell actionsCell = new Listcell();

			actionsCell.setStyle("text-align: center");
			actionsCell.setSclass("r1-list-cell");
			// The popup is added to the cell as a child, which places it in the component tree
			// alongside the link that refers to it.
			actionsCell.appendChild(actionsPopup);
			actionsCell.appendChild(actionsLink);

			item.appendChild(actionsCell);
		}

		protected void attachLabelCell(Listitem item, String label, String tooltiptext) {
			Label labelComp = new Label(label);
			// When no tooltip text is given, the label text is used as the tooltip.
			labelComp.setTooltiptext((tooltiptext != null) ? tooltiptext : label);

			Listcell cell = new Listcell();
			cell.appendChild(labelComp);
			cell.setSclass("r1-list-cell");
			item.appendChild(cell);
		}
	}

	/**
	 * An inner, non-static class, so its menu handlers can post events to the enclosing window
	 * instance; each popup keeps the ImageFileDetail of its own row.
	 */
	public class ListActionsPopup extends Menupopup {

		private static final long serialVersionUID = 1L;

		protected ImageFileDetail ovaFileDetail;

		@SuppressWarnings("unused")
		private ListActionsPopup() {}

		public ListActionsPopup(ImageFileDetail ovaFileDetail) {
			this();

			this.ovaFileDetail = ovaFileDetail;

			setSclass("r1-actions-menu");

			appendMenuitem("Labels.UI.download", "onDownload");
			appendMenuitem("Labels.UI.delete", "onDelete");
		}

		protected void appendMenuitem(String i18nKey, String eventName) {
			appendMenuitem(i18nKey, eventName, false);
		}

		/**
		 * eventName is final so the anonymous listener below can capture it.
		 */
		protected void appendMenuitem(String i18nKey, final String eventName, boolean disabled) {
			Menuitem menuitem = new Menuitem(ELFunctions.getLabel(i18nKey));
			menuitem.setDisabled(disabled);

			menuitem.addEventListener("onClick", new EventListener<MouseEvent>() {

				public void onEvent(MouseEvent event) throws Exception {
					// Clicking posts the named event to the enclosing window with this row's
					// detail as data; that event reaches onDownload or onDelete.
					Events.postEvent(eventName, AllOvaFilesListWindow.this, ovaFileDetail);
				}
			});

			appendChild(menuitem);
		}
	}

	/**
	 * Starts empty and is filled in afterCompose; deletions remove entries from it, and the binder
	 * reloads from it.
	 */
	protected ListModelList<ImageFileDetail> ovaFilesModel = new BindingListModelList<ImageFileDetail>(new ArrayList<ImageFileDetail>(), false);

	/**
	 * Injected by wireVariables from the component with the same id in the ZUL page; it is null
	 * until afterCompose has run.
	 */
	protected Listbox ovaFilesListbox;

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		try {
			// If the facade fails, an error box is shown and the method returns before sorting,
			// binding and setting the renderer, so the list stays unrendered.
			ovaFilesModel.addAll(VirtualizationFacade.make().getAllOvaFiles());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
			return;
		}

		// Sorts the model in place by filename ascending before the first render.
		Collections.sort(ovaFilesModel, OVA_FILE_DETAIL_FILENAME_ASC_COMPARATOR);

		binder = new AnnotateDataBinder(this);
		binder.bindBean("ovaFilesModel", ovaFilesModel);

		// The renderer must be set before loadAll, so the rows are built by
		// OvaFilesListitemRenderer.
		ovaFilesListbox.setItemRenderer(new OvaFilesListitemRenderer(this, binder));

		binder.loadAll();
	}

	public void onDownload(Event event) {
		ImageFileDetail ovaFileDetail = (ImageFileDetail) event.getData();
		// A missing detail in the event data means there is nothing to act on, so the event is
		// ignored.
		if(ovaFileDetail == null) {
			return;
		}

		// The stored filename is opened directly as a file path; only its last path token is
		// offered to the browser as the download name.
		List<String> pathTokens = RecoveryPoint.tokenizePath(ovaFileDetail.getFilename());
		try {
			Filedownload.save(new FileInputStream(ovaFileDetail.getFilename()), "application/ova", pathTokens.get(pathTokens.size() - 1));
		} catch (IOException e) {
			// A missing or unreadable file, including FileNotFoundException from the stream
			// constructor, is reported in an error box instead of a download.
			WebUtil.showErrorBox(e, "Messages.could-not-generate-ova-file-download", new Object[0]);
		}
	}

	public void onDelete(Event event) {
		final ImageFileDetail ovaFileDetail = (ImageFileDetail) event.getData();
		if(ovaFileDetail == null) {
			return;
		}

		// Show delete warning dialog and prompt the user for action...
		final Window window = (Window) Executions.createComponents("/Virtualization/delete-ova-file-warning.zul", this, null);
		// Each answer button records its choice as a window attribute and then detaches the
		// window, which ends the modal dialog.
		window.addEventListener("onYes", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("delete", Boolean.valueOf(true));
				window.detach();
			}
		});

		window.addEventListener("onNo", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("delete", Boolean.valueOf(false));
				window.detach();
			}
		});

		// Modal...
		try {
			// The attribute read below is only set when the user answers; if doModal throws, or
			// returns before an answer, the attribute stays null and nothing is deleted.
			window.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}

		// Check the result of the Delete Warning Window prompt...
		Boolean delete = (Boolean) window.getAttribute("delete");
		// Deletes only on an explicit yes; a null or false attribute leaves the file alone.
		if((delete != null) && delete) {
			try {
				VirtualizationFacade.make().deleteOvaFile(ovaFileDetail.getVmId(), ovaFileDetail.getFilename());
				// The row is removed only after the facade call succeeds; if the facade throws,
				// the row stays and an error is shown.
				ovaFilesModel.remove(ovaFileDetail);

				// If the model is empty close the window, otherwise just refresh the list box...
				if(ovaFilesModel.isEmpty() == true) {
					// Deleting the last file closes the whole list window rather than leaving an
					// empty list.
					detach();
				}
				else {
					// Reloading the binder redraws the list box so the deleted row disappears.
					binder.loadAll();
				}
			} catch (VirtualizationException ex) {
				showErrorBox(ex, ex.getMsgKey(), ((Object[]) ex.getVarArgs()));
			}
		}
	}
}
