/*
 * Shows the image files that the virtualization facade reports, keeping only those whose VM name
 * starts with the "__INTERNAL_VM_IMAGE_" prefix, in a ZK list that starts out sorted by filename.
 * afterCompose wires the page components, fills the shared imageFilesModel, binds it and installs
 * the row renderer. Each rendered row has download and delete links that post onDownload or
 * onDelete events back to this window, carrying the row's detail object. onDownload streams the
 * file to the browser. onDelete opens a confirmation window, and its onYes handler deletes through
 * the facade and then refills the same model.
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

/* Select only image files defined by __INTERNAL_VM_IMAGE_ */
public class ImageFilesListWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	public static final String ZUL_URI = "/Agent/image-files.zul";
	
	/**
	 * Builds one row per image file: four label cells (machine, recovery point date, filename,
	 * size), then a download cell and a delete cell, so this append order has to match the column
	 * order of the listbox head.
	 */
	public class ImageFilesListitemRenderer implements ListitemRenderer<VirtualizationFacade.ImageFileDetailExt> {
						
		protected Window window;
		protected AnnotateDataBinder binder;
		
		public ImageFilesListitemRenderer(Window window,AnnotateDataBinder binder) {
			super();
			this.window = window;
			this.binder = binder;
		}
		
		public void render(Listitem item, final VirtualizationFacade.ImageFileDetailExt imageFileDetail, int index) throws Exception {
			// A new SimpleDateFormat is made on each call because instances of that class are not
			// thread-safe.
			SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

			ArrayList<Component> listheaders = new ArrayList<Component>();
			listheaders.addAll(item.getListbox().getListhead().getChildren());
			// Date(0) is the Unix epoch; a recovery point date equal to it is shown as unknown,
			// the same as a null date.
			final Date unixEpoc = new Date(0);
			
			final Date rpDate = imageFileDetail.getRecoveryPointDate();
			String unknownLabel = ELFunctions.getLabel("Labels.UI.unknown");

			// A null or empty machine name becomes the localized unknown label, which also serves
			// as the tooltip.
			final String machine = imageFileDetail.getProtectedMachine() == null
					|| imageFileDetail.getProtectedMachine().isEmpty() ? unknownLabel : imageFileDetail.getProtectedMachine();
			attachLabelCell(item, machine, machine);

			final String rpDateString = ((rpDate!=null) && (!unixEpoc.equals(rpDate))) ? 
					fmt.format(imageFileDetail.getRecoveryPointDate()) : unknownLabel;
			attachLabelCell(item, rpDateString, rpDateString);

			// The cell shows the bare filename, while its tooltip shows the full path.
			attachLabelCell(item, imageFileDetail.getFilename(), imageFileDetail.getFilepath());
			
			// A size of -1 marks an unknown size; any other value is formatted by
			// ByteSizeConverter.
			final String size = imageFileDetail.getSize() == -1 ? unknownLabel : ByteSizeConverter.getString(imageFileDetail.getSize());
			attachLabelCell(item, size, size);

			A actionsLink = new A();
			actionsLink.setIconSclass("z-icon-download");
			// postEvent queues the event on the outer window, where the ZK onXxx naming routes it
			// to onDownload(Event) with this row's detail as data.
			actionsLink.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					Events.postEvent("onDownload", ImageFilesListWindow.this, imageFileDetail);
				}
			});

			Listcell actionsCell = new Listcell();
			actionsCell.setStyle("text-align: center");
			actionsCell.setSclass("r1-list-cell");
			actionsCell.appendChild(actionsLink);
			item.appendChild(actionsCell);

			A deleteLink = new A();
			deleteLink.setIconSclass("z-icon-times");
			// Posts onDelete to the outer window in the same way, so the confirmation flow runs in
			// onDelete(Event).
			deleteLink.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					Events.postEvent("onDelete", ImageFilesListWindow.this, imageFileDetail);
				}
			});

			Listcell deleteCell = new Listcell();
			deleteCell.setStyle("text-align: center");
			deleteCell.setSclass("r1-list-cell");
			deleteCell.appendChild(deleteLink);
			item.appendChild(deleteCell);
		}

		/**
		 * Appends a label cell at the end of the row, so the order of calls fixes the column
		 * order; a null tooltip falls back to the label text.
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

	/**
	 * Sorts by filename, ascending; null elements sort after non-null ones, and the same reference
	 * counts as equal. CompareToBuilder places a null filename before a non-null one.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_FILENAME_ASC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null) {
				return +1;
			} else if (o1 != null && o2 == null) {
				return -1;
			} else if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == o2) {
				return 0;
			}
			return new CompareToBuilder().append(o1.getFilename(), o2.getFilename()).toComparison();
		}
	};

	/**
	 * Sorts by filename, descending, by swapping the operands passed to CompareToBuilder; a null
	 * element gets a negative result, so nulls come first.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_FILENAME_DSC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null) {
				return -11;
			} else if (o1 != null && o2 == null) {
				return 1;
			} else if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == o2) {
				return 0;
			}
			return new CompareToBuilder().append(o2.getFilename(), o1.getFilename()).toComparison();
		}
	};

	/**
	 * Sorts by VM name, ascending, with the same null-element handling as the ascending filename
	 * comparator.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_MACHINE_NAME_ASC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null) {
				return +1;
			} else if (o1 != null && o2 == null) {
				return -1;
			} else if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == o2) {
				return 0;
			}
			return new CompareToBuilder().append(o1.getVmName(), o2.getVmName()).toComparison();
		}
	};

	/**
	 * Sorts by VM name, descending, by swapping the operands; null elements come first.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_MACHINE_NAME_DSC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null) {
				return -11;
			} else if (o1 != null && o2 == null) {
				return +1;
			} else if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == o2) {
				return 0;
			}
			return new CompareToBuilder().append(o2.getVmName(), o1.getVmName()).toComparison();
		}
	};

	/**
	 * Requires both items and their recovery point dates to be non-null; Date.compareTo puts
	 * earlier dates first.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_DATE_ASC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			return o1.getRecoveryPointDate().compareTo(o2.getRecoveryPointDate());
		}
	};

	/**
	 * Compares RecoveryPointInfo objects by creation timestamp, newest first, by swapping the
	 * operands.
	 */
	public static final Comparator<RecoveryPointInfo> IMAGE_FILE_DETAIL_DATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {

		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getCreatedOnTimestamp().compareTo(rp1.getCreatedOnTimestamp());
		}
	};

	/**
	 * Sorts by size, ascending, so an unknown size of -1 sorts before every real size.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_SIZE_ASC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null) {
				return +1;
			} else if (o1 != null && o2 == null) {
				return -1;
			} else if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == o2) {
				return 0;
			}
			return new CompareToBuilder().append(o1.getSize(), o2.getSize()).toComparison();
		}
	};

	/**
	 * Sorts by size, descending; null elements come first, and a -1 size sorts last among non-null
	 * items.
	 */
	public static final Comparator<VirtualizationFacade.ImageFileDetailExt> IMAGE_FILE_DETAIL_SIZE_DSC_COMPARATOR = new Comparator<VirtualizationFacade.ImageFileDetailExt>() {

		public int compare(ImageFileDetailExt o1, ImageFileDetailExt o2) {
			if (o1 == null && o2 != null) {
				return -11;
			} else if (o1 != null && o2 == null) {
				return +1;
			} else if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == o2) {
				return 0;
			}
			return new CompareToBuilder().append(o2.getSize(), o1.getSize()).toComparison();
		}
	};

	protected AnnotateDataBinder binder;

	/**
	 * Starts empty; it is filled in afterCompose and is cleared and refilled after each confirmed
	 * delete, and the listbox renders from it.
	 */
	protected ListModelList<VirtualizationFacade.ImageFileDetailExt> imageFilesModel = new BindingListModelList<VirtualizationFacade.ImageFileDetailExt>(
			new ArrayList<VirtualizationFacade.ImageFileDetailExt>(), false);

	/**
	 * Set by ConventionWires.wireVariables from the component of the same name in the page.
	 */
	protected Listbox imageFilesListbox;

	public void afterCompose() {
		// Wiring has to run first, or imageFilesListbox is still null when the renderer is set
		// below.
		org.zkoss.zk.ui.util.ConventionWires.wireVariables(this, this);
		org.zkoss.zk.ui.util.ConventionWires.addForwards(this, this);
		try{
			// If the facade throws, an error box is shown and the method returns before the binder
			// and renderer are set up, which leaves the list empty.
			for(final ImageFileDetailExt img : VirtualizationFacade.make().getAllImageFilesExt()) {
				// Select only image files defined by __INTERNAL_VM_IMAGE_
				if(img.getVmName().startsWith("__INTERNAL_VM_IMAGE_"))
					imageFilesModel.add(img);
			}
		}catch(VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
			return;
		}
        // Sorting happens only on this first load.
        Collections.sort(imageFilesModel,IMAGE_FILE_DETAIL_FILENAME_ASC_COMPARATOR);
		
		// The bean name "imageFilesModel" is what data-binding annotations in the page refer to.
		binder = new AnnotateDataBinder(this);
		binder.bindBean("imageFilesModel", imageFilesModel);
		
		// The renderer is installed before loadAll so that the first rows are already built by it.
		imageFilesListbox.setItemRenderer(new ImageFilesListitemRenderer(this, binder));

		binder.loadAll();
	}

	/**
	 * The event data is the row's detail object posted by the renderer; null data is ignored.
	 */
	public void onDownload(Event event) {
		final ImageFileDetailExt imageFileDetail = (ImageFileDetailExt) event.getData();
		if (imageFileDetail == null) {
			return;
		}

		try {
			// The download name comes from GlobalUtil.sanitizeDownloadPath applied to the path; a
			// missing or unreadable file raises an IOException, which is shown in an error box.
			Filedownload.save(new FileInputStream(imageFileDetail.getFilepath()),"application/binary", GlobalUtil.sanitizeDownloadPath(imageFileDetail.getFilepath()));
		} catch (IOException e) {
			WebUtil.showErrorBox(e, "Messages.could-not-generate-image-file-download");
		}
	}

	/**
	 * Only a null date shows as unknown in this message, so an epoch date is formatted as a date
	 * here.
	 */
	public void onDelete(Event event) {
		final ImageFileDetailExt imageFileDetail = (ImageFileDetailExt) event.getData();
		if (imageFileDetail == null) {
			return;
		}

		final SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");

		// Creates the dialog as a child of this window; the cast requires the page's root to be a
		// DeleteImageFilesWindow.
		DeleteImageFilesWindow deleteWindow = (DeleteImageFilesWindow) Executions.createComponents("/Agent/delete-image-files.zul", this, null);

		final String warningMessage = ELFunctions.getLabelWithParams("Messages.are-you-sure-you-want-to-delete-all-the-image-files-for-protected-server-x-and-recovery-point-y",
				imageFileDetail.getProtectedMachine(), imageFileDetail.getRecoveryPointDate() != null
						? fmt.format(imageFileDetail.getRecoveryPointDate()) : ELFunctions.getLabel("Labels.UI.unknown"));
		deleteWindow.setImageFileDetail(imageFileDetail);
		deleteWindow.setMessage(warningMessage);
		deleteWindow.setWidth("500px");
		// Runs only when the dialog fires onYes. If deletion fails, the error is shown and the
		// refresh below still runs.
		deleteWindow.addEventListener("onYes", new EventListener<Event>() {
			public void onEvent(Event event) {
				try {
					VirtualizationFacade.make().deleteImageFile(imageFileDetail.getVmId());
					VirtualizationFacade.make().delete(imageFileDetail.getVmId().toString()); 
				} catch (VirtualizationException e) {
					WebUtil.showErrorBox(e, "Messages.could-not-delete-image-files");
				}

				try{
					// Clearing first keeps the refill from duplicating entries. The refilled list
					// keeps the facade's order and is not re-sorted.
					imageFilesModel.clear();
					for(final ImageFileDetailExt img : VirtualizationFacade.make().getAllImageFilesExt()) {
						// Select only image files defined by __INTERNAL_VM_IMAGE_
						if(img.getVmName().startsWith("__INTERNAL_VM_IMAGE_"))
							imageFilesModel.add(img);
					}
				}catch(VirtualizationException e) {
					WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
					return;
				}
			}
		});
		// doHighlighted shows the dialog and returns at once, so nothing is deleted until onYes
		// arrives.
		deleteWindow.doHighlighted();
	}
}
