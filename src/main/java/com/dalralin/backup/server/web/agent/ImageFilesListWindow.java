/*
 * Lists image files whose VM name starts with __INTERNAL_VM_IMAGE_, one row each with machine,
 * recovery point date, file name, size, a download link and a delete link. afterCompose loads and
 * filters the files from the virtualization facade, sorts them by file name and binds them to the
 * listbox through the custom renderer. Row links post onDownload or onDelete events to this window
 * with the row's detail as data. onDownload streams the file to the browser. onDelete asks for
 * confirmation, deletes the image files and the VM entry, then reloads the list.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade.ImageFileDetailExt;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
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
import org.zkoss.zul.Window;

public class ImageFilesListWindow extends GenericAbstractWindow implements AfterCompose{

	static final long serialVersionUID = 1L;

	public static final String ZUL_URI = "/Agent/image-files.zul";

	/**
	 * Builds each row's six cells in a fixed order: four label cells, then the download and delete
	 * icon cells.
	 */
	public class ImageFilesListitemRenderer implements ListitemRenderer<ImageFileDetailExt>{

		protected Window window;
		protected AnnotateDataBinder binder;
		public ImageFilesListitemRenderer(Window window, AnnotateDataBinder binder) {
			super();
			this.window = window;
			this.binder = binder;
		}
		@Override
		public void render(Listitem item, final ImageFileDetailExt imageFileDetail, int index)throws Exception {
			// A new formatter per row, using a 12-hour clock with an AM/PM marker.
			DateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

			List<Component> listheaders = new ArrayList<Component>();
			listheaders.addAll(item.getListbox().getListhead().getChildren());
			// A recovery point date equal to the epoch, time zero, is shown as unknown, just like
			// a missing one.
			Date unixEpoc = new Date(0);
			Date rpDate = imageFileDetail.getRecoveryPointDate();

			String unknownLabel = ELFunctions.getLabel("Labels.UI.unknown");
			// A null or empty machine name falls back to the localized unknown label.
			String machine = (imageFileDetail.getProtectedMachine() != null && ! imageFileDetail.getProtectedMachine().isEmpty()) ? imageFileDetail.getProtectedMachine() : unknownLabel;
			attachLabelCell(item, machine, machine);


			String rpDateString = ( rpDate == null || unixEpoc.equals(rpDate) ) ? unknownLabel :  fmt.format(imageFileDetail.getRecoveryPointDate());
			attachLabelCell(item, rpDateString, rpDateString);
			// Shows the file name, with the full path as the tooltip.
			attachLabelCell(item, imageFileDetail.getFilename(), imageFileDetail.getFilepath());

			// A size of -1 marks an unknown size.
			String size = ( imageFileDetail.getSize() == -1 ) ? unknownLabel: ByteSizeConverter.getString(imageFileDetail.getSize());
			attachLabelCell(item, size , size);

			A actionsLink = new A();
			actionsLink.setIconSclass("z-icon-download");
			// Posting lets onDownload run as an ordinary event on the outer window, with the row's
			// detail as the event data.
			actionsLink.addEventListener("onClick", new EventListener<Event>(){
				@Override
				public void onEvent(Event event) throws Exception {
					Events.postEvent("onDownload", ImageFilesListWindow.this, imageFileDetail);
				}});

			Listcell actionsCell = new Listcell();
			actionsCell.setStyle("text-align: center");
			actionsCell.setSclass("r1-list-cell");
			actionsCell.appendChild(actionsLink);
			item.appendChild(actionsCell);

			A deleteLink = new A();
			deleteLink.setIconSclass("z-icon-times");
			deleteLink.addEventListener("onClick", new EventListener<Event>(){
				@Override
				public void onEvent(Event event) throws Exception {
					Events.postEvent("onDelete", ImageFilesListWindow.this, imageFileDetail);
				}});

			Listcell deleteCell = new Listcell();
			deleteCell.setStyle("text-align: center");
			deleteCell.setSclass("r1-list-cell");
			deleteCell.appendChild(deleteLink);
			item.appendChild(deleteCell);
		}

		/**
		 * Wraps the text in a label with a tooltip; a null tooltip falls back to the label text
		 * itself.
		 */
		protected void attachLabelCell(Listitem item, String label, String tooltiptext) {
			Label labelComp = new Label(label);
			labelComp.setTooltiptext(tooltiptext != null ? tooltiptext : label);
			Listcell cell = new Listcell();
			cell.appendChild(labelComp);
			cell.setSclass("r1-list-cell");
			item.appendChild(cell);
		}

	}
	/////////////////////////
	/// Static Variables ///
	///////////////////////
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_FILENAME_ASC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		// Ascending by file name. Null elements sort after non-null ones, and the same reference
		// compares equal without reading names.
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if ((o1 == null && o2 == null) || o1 == o2)
				return 0;
			return new CompareToBuilder().append(o1.getFilename(),o2.getFilename()).toComparison();
		}
	};

	/**
	 * Descending by VM name, with null elements placed before non-null ones.
	 */
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_MACHINE_NAME_DSC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null)
				return -11;
			if (o1 != null && o2 == null)
				return 1;
			if ((o1 == null && o2 == null) || o1 == o2)
				return 0;
			return new CompareToBuilder().append(o2.getVmName(),o1.getVmName()).toComparison();
		}
	};
	/**
	 * Ascending by recovery point date.
	 */
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_DATE_ASC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			return o1.getRecoveryPointDate().compareTo(o2.getRecoveryPointDate());
		}
	};
	/**
	 * Typed on RecoveryPointInfo rather than image files: newest created-on timestamp first.
	 */
	public static final Comparator<RecoveryPointInfo> IMAGE_FILE_DETAIL_DATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getCreatedOnTimestamp().compareTo(rp1.getCreatedOnTimestamp());
		}
	};
	/**
	 * Descending by file name; null elements first.
	 */
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_FILENAME_DSC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null)
				return -11;
			if (o1 != null && o2 == null)
				return 1;
			if ((o1 == null && o2 == null) || o1 == o2)
				return 0;
			return new CompareToBuilder().append(o2.getFilename(),o1.getFilename()).toComparison();
		}
	};

	/**
	 * Ascending by VM name; null elements last.
	 */
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_MACHINE_NAME_ASC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if ((o1 == null && o2 == null) || o1 == o2)
				return 0;
			return new CompareToBuilder().append(o1.getVmName(),o2.getVmName()).toComparison();
		}
	};

	/**
	 * Ascending by size, so unknown sizes of -1 come before any known size; null elements last.
	 */
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_SIZE_ASC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null)
				return 1;
			if (o1 != null && o2 == null)
				return -1;
			if ((o1 == null && o2 == null) || o1 == o2)
				return 0;
			return new CompareToBuilder().append(o1.getSize(),o2.getSize()).toComparison();
		}
	};
	/**
	 * Descending by size, the reverse of the ascending order for non-null elements; null elements
	 * first.
	 */
	public static final Comparator<ImageFileDetailExt> IMAGE_FILE_DETAIL_SIZE_DSC_COMPARATOR = new Comparator<ImageFileDetailExt>() {
		@Override
		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null)
				return -11;
			if (o1 != null && o2 == null)
				return 1;
			if ((o1 == null && o2 == null) || o1 == o2)
				return 0;
			return new CompareToBuilder().append(o2.getSize(),o1.getSize()).toComparison();
		}
	};

	protected AnnotateDataBinder binder;
	/**
	 * Rows shown by the listbox; filled in afterCompose and rebuilt after each confirmed delete.
	 */
	protected ListModelList<ImageFileDetailExt> imageFilesModel = new BindingListModelList<ImageFileDetailExt>(new ArrayList<ImageFileDetailExt>(),false);
	protected Listbox imageFilesListbox;
	
	@Override
	public void afterCompose() {
		// Wiring must come first: it fills imageFilesListbox from the page and hooks up forwarded
		// events, and both are used below.
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		try {
			for(ImageFileDetailExt img : VirtualizationFacade.make().getAllImageFilesExt()) {
				// Only files whose VM name carries this prefix are listed; the reload after a
				// delete repeats the same filter.
				if(img.getVmName().startsWith("__INTERNAL_VM_IMAGE_")) {
					imageFilesModel.add(img);
				}
			}
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
			// On a load failure the error is shown and the binder and renderer are never set up,
			// so the list stays empty.
			return;
		}
		// Sorted ascending by file name before the model is bound.
		Collections.sort(imageFilesModel,IMAGE_FILE_DETAIL_FILENAME_ASC_COMPARATOR);
		binder = new AnnotateDataBinder(this);
		binder.bindBean("imageFilesModel", imageFilesModel);
		
		imageFilesListbox.setItemRenderer(new ImageFilesListitemRenderer(this, binder));
		// loadAll pushes the bound model to the listbox, which then renders rows through the
		// renderer set above.
		binder.loadAll();
		
	}
	
	
	public void onDownload(Event event) {
		final ImageFileDetailExt imageFileDetail = (ImageFileDetailExt) event.getData();
		
		// Events without a detail are ignored.
		if(imageFileDetail == null) {
			return;
		}
		
		try {
			// Streams the file at the stored path, and the offered file name comes from
			// GlobalUtil.sanitizeDownloadPath applied to that path. A missing or unreadable file
			// shows an error box instead.
			Filedownload.save(new FileInputStream(imageFileDetail.getFilepath()), "application/binary", GlobalUtil.sanitizeDownloadPath(imageFileDetail.getFilepath()));
		} catch (IOException e) {
			WebUtil.showErrorBox(e, "Messages.could-not-generate-image-file-download");
		}
	}
	
	
	public void onDelete(Event event) {
		final ImageFileDetailExt imageFileDetail = (ImageFileDetailExt) event.getData();
		if(imageFileDetail == null) {
			return;
		}
		DateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

		// The confirmation window is created as a child of this window and shown highlighted at
		// the end, after its message and handler are set.
		DeleteImageFilesWindow deleteWindow = (DeleteImageFilesWindow) Executions.createComponents("/Agent/delete-image-files.zul", this, null);
		
		
		// The message names the protected machine and the recovery point date, or the unknown
		// label when the date is null.
		String warningMessage =  ELFunctions.getLabelWithParams(
				"Messages.are-you-sure-you-want-to-delete-all-the-image-files-for-protected-server-x-and-recovery-point-y",
				imageFileDetail.getProtectedMachine(),
				imageFileDetail.getRecoveryPointDate() == null ? ELFunctions.getLabel("Labels.UI.unknown") : fmt.format(imageFileDetail.getRecoveryPointDate()));
		
		deleteWindow.setImageFileDetail(imageFileDetail);
		deleteWindow.setMessage(warningMessage);
		deleteWindow.setWidth("500px");
		
		deleteWindow.addEventListener("onYes", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) {
				try {
					// Deletes the image files for the VM id, then the VM by the id's string form.
					// If either throws, an error box is shown, and the second step is skipped when
					// the first fails.
					VirtualizationFacade.make().deleteImageFile(imageFileDetail.getVmId());
					VirtualizationFacade.make().delete(imageFileDetail.getVmId().toString());
				} catch (VirtualizationException e) {
					WebUtil.showErrorBox(e, "Messages.could-not-delete-image-files");
				}
				
				try {
					// The list is reloaded from the facade even after a failed delete, clearing
					// the model and reapplying the prefix filter.
					imageFilesModel.clear();
					for(ImageFileDetailExt img : VirtualizationFacade.make().getAllImageFilesExt()) {
						if(img.getVmName().startsWith("__INTERNAL_VM_IMAGE_")) {
							imageFilesModel.add(img);
						}
					}
				} catch (VirtualizationException e) {
					WebUtil.showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
				}
			}});
		deleteWindow.doHighlighted();
	}
}
