/*
 * Lists a VM's image files and lets the user download each one. afterCompose reads the VM name,
 * VirtualBox id and file list from the creation arguments, binds the model and installs a renderer
 * on the list box. Each rendered row gets a download link that posts an "onDownload" event with
 * its file detail to this window. onDownload then streams that file to the browser.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class ImageFilesListWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;
    public static final String ZUL_URI = "/Virtualization/image-files-list.zul";
    /**
     * Keys of the creation argument map read in afterCompose. Each is optional: a missing key
     * leaves the field null or the list empty.
     */
    public static final String VM_NAME = "vmName";
    public static final String VIRTUALBOX_ID_KEY = "virtualboxId";
    public static final String IMAGE_FILE_LIST_KEY = "imageFileList";

    protected AnnotateDataBinder binder;

    protected String vmName;
    protected UUID virtualboxId;

    /**
     * Builds each row by appending three cells in order: file name, size and a download link.
     */
    public class ImageFilesListitemRenderer implements ListitemRenderer<VirtualizationFacade.ImageFileDetail> {
        protected Window window;
        protected AnnotateDataBinder binder;

        public ImageFilesListitemRenderer(Window window,
                AnnotateDataBinder binder) {
            this.window = window;
            this.binder = binder;
        }

        public void render(Listitem item, final VirtualizationFacade.ImageFileDetail imageFileDetail,
                int index) throws Exception {

            List<Component> listheaders = new ArrayList<Component>();
            listheaders.addAll(item.getListbox().getListhead().getChildren());

            String unknownLabel = ELFunctions.getLabel("Labels.UI.unknown");
            // The name cell shows the file path as its tooltip.
            attachLabelCell(item, imageFileDetail.getFilename(), imageFileDetail.getFilepath());
            // A size of -1 means unknown and shows the localized unknown label; any other value is
            // formatted by ByteSizeConverter, and the same text serves as the tooltip.
            String size = imageFileDetail.getSize() == -1 ? unknownLabel :
                    ByteSizeConverter.getString(Long.valueOf(imageFileDetail.getSize()));
            attachLabelCell(item, size, size);

            A actionsLink = new A();
            actionsLink.setIconSclass("z-icon-download");

            actionsLink.addEventListener(Events.ON_CLICK, new EventListener<Event>() {
                @Override
                public void onEvent(Event event) throws Exception {
                    // The click is posted to onDownload on the outer window, with the row's file
                    // detail as event data; the detail is final so the listener can capture it.
                    Events.postEvent("onDownload", ImageFilesListWindow.this, imageFileDetail);
                }
            });

            Listcell actionsCell = new Listcell();
            actionsCell.setStyle("text-align: center");
            actionsCell.setSclass("r1-list-cell");
            actionsCell.appendChild(actionsLink);
            item.appendChild(actionsCell);
        }

        /**
         * Wraps text in a label whose tooltip falls back to the text itself when no tooltip is
         * given.
         */
        protected void attachLabelCell(final Listitem item, String label, String tooltiptext) {
            Label labelComp = new Label(label);
            labelComp.setTooltiptext(tooltiptext != null ? tooltiptext : label);

            Listcell cell = new Listcell();
            cell.appendChild(labelComp);
            cell.setSclass("r1-list-cell");
            item.appendChild(cell);
        }
    }

    protected ListModelList<VirtualizationFacade.ImageFileDetail> imageFilesModel = new BindingListModelList<VirtualizationFacade.ImageFileDetail>(
            new ArrayList<VirtualizationFacade.ImageFileDetail>(), false);
    protected Listbox imageFilesListbox;

    @Override
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);

        Map<?, ?> args = Executions.getCurrent().getArg();
        // Each argument is copied only when its key is present, so a window opened without a file
        // list shows no rows.
        if (args.containsKey(VM_NAME)) {
            vmName = (String)args.get(VM_NAME);
        }
        if (args.containsKey(VIRTUALBOX_ID_KEY)) {
            virtualboxId = (UUID)args.get(VIRTUALBOX_ID_KEY);
        }
        if(args.containsKey(IMAGE_FILE_LIST_KEY)) {
            // The list is cast unchecked, so entries of another type would only fail later in the
            // renderer.
            imageFilesModel.addAll((List<VirtualizationFacade.ImageFileDetail>)args.get(IMAGE_FILE_LIST_KEY));
        }

        binder = new AnnotateDataBinder(this);
        binder.bindBean("imageFilesModel", imageFilesModel);
        binder.bindBean("vmName", vmName);

        // Set before loadAll so the rows loaded from the model are built by this renderer.
        imageFilesListbox.setItemRenderer(new ImageFilesListitemRenderer(this, binder));

        binder.loadAll();
    }

    /**
     * A null event payload is ignored.
     */
    public void onDownload(Event event) {
        VirtualizationFacade.ImageFileDetail imageFileDetail = ((VirtualizationFacade.ImageFileDetail)event.getData());
        if (imageFileDetail == null) {
            return;
        }

        try {
            // The file is read from its path on the server and sent as a binary download, with its
            // name derived through GlobalUtil.sanitizeDownloadPath. An I/O failure, such as a
            // missing file, shows an error box instead.
            Filedownload.save(new FileInputStream(imageFileDetail.getFilepath()), "application/binary",
                            GlobalUtil.sanitizeDownloadPath(imageFileDetail.getFilepath())
            );
        } catch (IOException e) {
            WebUtil.showErrorBox(e, "Messages.could-not-generate-image-file-download", new Object[0]);
        }
    }
}
