/*
 * Lists the disk image files and OVA files reported by the virtualization facade, one row per file
 * with VM name, file name, size and a download link. After composition the window fills a list
 * model, leaving out images whose VM name marks an internal VM, sorts it by file name and installs
 * the inner renderer. Each row's download link posts an onDownload event back to this window,
 * which streams the file at the stored path to the browser. The static comparators order entries
 * by file name, VM name or size in either direction.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.GlobalUtil;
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

@SuppressWarnings("serial")
public class AllImageFilesListWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	public static final String ZUL_URI = "/Virtualization/all-image-files-list.zul";
	/**
	 * Ascending by file name, with null entries placed after all others; CompareToBuilder ranks a
	 * null file name before any non-null one.
	 */
	public static final Comparator<ImageFileDetail> IMAGE_FILE_DETAIL_FILENAME_ASC_COMPARATOR = new Comparator<ImageFileDetail>() {

		public int compare(ImageFileDetail o1,
				ImageFileDetail o2) {
			if ((o1 == null) && (o2 != null)) {
				return 1;
			}
			if ((o1 != null) && (o2 == null)) {
				return -1;
			}
			if (((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			return new CompareToBuilder()
					.append(o1.getFilename(), o2.getFilename())
					.toComparison();
		}
	};

	/**
	 * Descending by file name: the operands are swapped in the builder, and a null first entry
	 * gets a negative result so null entries come first.
	 */
	public static final Comparator<ImageFileDetail> IMAGE_FILE_DETAIL_FILENAME_DSC_COMPARATOR = new Comparator<ImageFileDetail>() {

		public int compare(ImageFileDetail o1,
				ImageFileDetail o2) {
			if ((o1 == null) && (o2 != null)) {
				return -11;
			}
			if ((o1 != null) && (o2 == null)) {
				return 1;
			}
			if (((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			return new CompareToBuilder()
					.append(o2.getFilename(), o1.getFilename())
					.toComparison();
		}
	};

	/**
	 * Same null handling as the ascending file name comparator, keyed on the VM name.
	 */
	public static final Comparator<ImageFileDetail> IMAGE_FILE_DETAIL_VM_NAME_ASC_COMPARATOR = new Comparator<ImageFileDetail>() {

		public int compare(ImageFileDetail o1,
				ImageFileDetail o2) {
			if ((o1 == null) && (o2 != null)) {
				return 1;
			}
			if ((o1 != null) && (o2 == null)) {
				return -1;
			}
			if (((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			return new CompareToBuilder()
					.append(o1.getVmName(), o2.getVmName())
					.toComparison();
		}
	};

	/**
	 * Reverse VM name order with null entries first, like the descending file name comparator.
	 */
	public static final Comparator<ImageFileDetail> IMAGE_FILE_DETAIL_VM_NAME_DSC_COMPARATOR = new Comparator<ImageFileDetail>() {

		public int compare(ImageFileDetail o1,
				ImageFileDetail o2) {
			if ((o1 == null) && (o2 != null)) {
				return -11;
			}
			if ((o1 != null) && (o2 == null)) {
				return 1;
			}
			if (((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			return new CompareToBuilder()
					.append(o2.getVmName(), o1.getVmName())
					.toComparison();
		}
	};

	/**
	 * Ascending by size; an unknown size of -1 sorts before real sizes, so sizes 2048, -1 and 1024
	 * come out as -1, 1024, 2048.
	 */
	public static final Comparator<ImageFileDetail> IMAGE_FILE_DETAIL_SIZE_ASC_COMPARATOR = new Comparator<ImageFileDetail>() {

		public int compare(ImageFileDetail o1,
				ImageFileDetail o2) {
			if ((o1 == null) && (o2 != null)) {
				return 1;
			}
			if ((o1 != null) && (o2 == null)) {
				return -1;
			}
			if (((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			return new CompareToBuilder()
					.append(o1.getSize(), o2.getSize()).toComparison();
		}
	};

	/**
	 * Descending by size with null entries first, so 2048 comes before 1024.
	 */
	public static final Comparator<ImageFileDetail> IMAGE_FILE_DETAIL_SIZE_DSC_COMPARATOR = new Comparator<ImageFileDetail>() {

		public int compare(ImageFileDetail o1,
				ImageFileDetail o2) {
			if ((o1 == null) && (o2 != null)) {
				return -11;
			}
			if ((o1 != null) && (o2 == null)) {
				return 1;
			}
			if (((o1 == null) && (o2 == null)) || (o1 == o2)) {
				return 0;
			}
			return new CompareToBuilder()
					.append(o2.getSize(), o1.getSize()).toComparison();
		}
	};

	/**
	 * Created in afterCompose only once the model is filled, so it stays null if loading the files
	 * fails.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * Builds each row's cells in the order VM name, file name, size, then a centred download
	 * action.
	 */
	public class ImageFilesListitemRenderer implements
			ListitemRenderer<VirtualizationFacade.ImageFileDetail> {

		protected Window window;
		protected AnnotateDataBinder binder;

		public ImageFilesListitemRenderer(Window window, AnnotateDataBinder binder) {
			this.window = window;
			this.binder = binder;
		}

		public void render(Listitem item,
				final VirtualizationFacade.ImageFileDetail imageFileDetail,
				int index) throws Exception {

			List<Component> listheaders = new ArrayList<Component>();
			listheaders.addAll(item.getListbox().getListhead().getChildren());
			String unknownLabel = ELFunctions.getLabel("Labels.UI.unknown");

			// A null or empty VM name shows the unknown placeholder, and the same text serves as
			// the tooltip.
			String vmName = (imageFileDetail.getVmName() == null
					|| imageFileDetail.getVmName().isEmpty()) ? unknownLabel
					: imageFileDetail.getVmName();
			attachLabelCell(item, vmName, vmName);

			// The cell shows only the file name while its tooltip carries the full path.
			attachLabelCell(item, imageFileDetail.getFilename(),
					imageFileDetail.getFilepath());

			// A size of -1 stands for an unknown size; any other value is formatted by
			// ByteSizeConverter.
			String size = (imageFileDetail.getSize() == -1) ? unknownLabel
					: ByteSizeConverter.getString(imageFileDetail.getSize());
			attachLabelCell(item, size, size);

			// The click handler captures this row's detail and posts it as the data of an
			// onDownload event to the enclosing window, not to the renderer.
			A actionsLink = new A();
			actionsLink.setIconSclass("z-icon-download");
			actionsLink.addEventListener(Events.ON_CLICK,
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							Events.postEvent("onDownload", AllImageFilesListWindow.this,
									imageFileDetail);
						}
					});

			Listcell actionsCell = new Listcell();
			actionsCell.setStyle("text-align: center");
			actionsCell.setSclass("r1-list-cell");
			actionsCell.appendChild(actionsLink);
			item.appendChild(actionsCell);
		}

		/**
		 * Appends a cell holding one label; a null tooltip falls back to the label text itself.
		 */
		protected void attachLabelCell(Listitem item, String label,
				String tooltiptext) {
			Label labelComp = new Label(label);
			labelComp.setTooltiptext(((tooltiptext != null) ? tooltiptext
					: label));

			Listcell cell = new Listcell();
			cell.appendChild(labelComp);
			cell.setSclass("r1-list-cell");
			item.appendChild(cell);
		}
	}

	/**
	 * Holds both disk images and OVA files; it starts empty and is filled once in afterCompose.
	 */
	protected ListModelList<ImageFileDetail> imageFilesModel = new BindingListModelList(
			new ArrayList<VirtualizationFacade.ImageFileDetail>(), false);
	protected Listbox imageFilesListbox;

	public void afterCompose() {
		// Wiring must run first so imageFilesListbox is set before the renderer is installed
		// below.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		try {
			// Images with no VM name are kept; only names starting with the internal prefix are
			// skipped.
			for (ImageFileDetail img : VirtualizationFacade.make()
					.getAllImageFiles()) {
				// internal VMs are not listed
				if (img.getVmName() == null || !img.getVmName().startsWith(
						"__INTERNAL_VM")) {
					imageFilesModel.add(img);
				}
			}
			
			// OVA files are added without the internal VM check.
			imageFilesModel.addAll(VirtualizationFacade.make().getAllOvaFiles());
		} catch (VirtualizationException e) {
			// Returning here skips the sort, the binder and the renderer setup, so the listbox is
			// left without them.
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
			return;
		}
		// The initial order is ascending by file name, whichever source a file came from.
		Collections.sort(imageFilesModel, IMAGE_FILE_DETAIL_FILENAME_ASC_COMPARATOR);
		binder = new AnnotateDataBinder(this);
		binder.bindBean("imageFilesModel", imageFilesModel);
		imageFilesListbox
				.setItemRenderer(new AllImageFilesListWindow.ImageFilesListitemRenderer(
						this, binder));
		binder.loadAll();
	}

	/**
	 * Receives the event posted by a row's download link, whose data is that row's
	 * ImageFileDetail.
	 */
	public void onDownload(Event event) {
		ImageFileDetail imageFileDetail = (ImageFileDetail) event.getData();
		if (imageFileDetail == null) {
			return;
		}

		try {
			// Streams the file at the stored path as binary, under a name that
			// GlobalUtil.sanitizeDownloadPath derives from that path.
			Filedownload.save(new FileInputStream(imageFileDetail.getFilepath()),
							"application/binary",
							GlobalUtil.sanitizeDownloadPath(imageFileDetail
									.getFilepath()));
		} catch (IOException e) {
			// A missing or unreadable file raises an IOException and shows this error box instead
			// of starting a download.
			WebUtil.showErrorBox(e,
					"Messages.could-not-generate-image-file-download", new Object[0]);
		}
	}

}
