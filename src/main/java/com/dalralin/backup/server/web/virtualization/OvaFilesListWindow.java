/*
 * Lists the OVA files for one VM and offers download and delete actions on each. afterCompose
 * takes the VM id and the list of file paths from the execution arguments. It binds the paths to
 * the listbox and installs a renderer that gives each row a label cell and a gear link whose
 * tooltip popup holds the two menu items. Choosing an item posts onDownload or onDelete to this
 * window, with the file path as event data. onDownload streams the file to the browser; onDelete
 * asks for confirmation in a modal dialog before calling VirtualizationFacade.deleteOvaFile and
 * updating the list.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class OvaFilesListWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;
    public static final String ZUL_URI = "/Virtualization/ova-files-list.zul";
    public static final String DELETE_OVA_FILE_WARNING_URI = "/Virtualization/delete-ova-file-warning.zul";
    
    /**
     * Execution-argument keys callers use to pass the VM id as a UUID and the OVA paths as a
     * List<String>.
     */
    public static final String VIRTUALBOX_ID_KEY = "virtualboxId";
    public static final String OVA_FILE_LIST_KEY = "ovaFileList";
    
    protected AnnotateDataBinder binder;
    
    /**
     * Passed to deleteOvaFile; set only when the arguments contain VIRTUALBOX_ID_KEY.
     */
    protected UUID virtualboxId;
    
    
    /**
     * Per-row action menu that remembers the file it was built for and forwards item clicks to the
     * enclosing window.
     */
    public class ListActionsPopup extends Menupopup {
        private static final long serialVersionUID = 1L;
        
        protected String filename;
        
        /**
         * Used only by the public constructor, which chains to it before storing the filename.
         */
        private ListActionsPopup() {
            
        }
        
        public ListActionsPopup(final String filename) {
            this();
            this.filename = filename;
            
            setSclass("r1-actions-menu");
            
            appendMenuitem("Labels.UI.download", "onDownload");
            appendMenuitem("Labels.UI.delete", "onDelete");
            
        }
        
        protected void appendMenuitem(String i18nKey, final String eventName) {
            appendMenuitem(i18nKey, eventName, false);
        }
        
        protected void appendMenuitem(String i18nKey, final String eventName, boolean disabled) {
            Menuitem menuitem = new Menuitem(ELFunctions.getLabel(i18nKey));
            menuitem.setDisabled(disabled);
            // The listener posts an event instead of acting itself, so the outer window's
            // onDownload or onDelete runs as a separate event carrying this popup's filename as
            // data.
            menuitem.addEventListener("onClick", new EventListener<MouseEvent>() {
                @Override
                public void onEvent(MouseEvent event) throws Exception {
                    Events.postEvent(eventName, OvaFilesListWindow.this, ListActionsPopup.this.filename);
                }
            });
            appendChild(menuitem);
        }
    }
    
    /**
     * Renders one row per filename: a label cell, then a centered actions cell holding the popup
     * and the gear link that shows it.
     */
    public class OvaFilesListitemRenderer implements ListitemRenderer<String> {
        protected Window window;
        protected AnnotateDataBinder binder;
        
        public OvaFilesListitemRenderer(Window window, AnnotateDataBinder binder) {
            this.window = window;
            this.binder = binder;
        }
        
        @Override
        public void render(Listitem item, String filename, int index) throws Exception {
            List<Component> listheaders = new ArrayList<Component>();
            listheaders.addAll(item.getListbox().getListhead().getChildren());
            
            attachLabelCell(item, filename, filename);
            
            ListActionsPopup actionsPopup = new ListActionsPopup(filename);
            
            A actionsLink = new A();
            actionsLink.setImage("/images/gear-dropdown-24x24.png");
            // The popup is attached as the link's tooltip, so it opens on hover. It is also
            // appended to the actions cell below so it belongs to the page.
            actionsLink.setTooltip(actionsPopup);
            
            Listcell actionsCell = new Listcell();
            actionsCell.setStyle("text-align: center");
            actionsCell.setSclass("r1-list-cell");
            actionsCell.appendChild(actionsPopup);
            actionsCell.appendChild(actionsLink);
            item.appendChild(actionsCell);
        }
        
        protected void attachLabelCell(Listitem item, String label, String tooltiptext) {
            Label labelComp = new Label(label);
            // A null tooltip falls back to the label text.
            labelComp.setTooltiptext(tooltiptext != null ? tooltiptext : label);
            Listcell cell = new Listcell();
            cell.appendChild(labelComp);
            cell.setSclass("r1-list-cell");
            item.appendChild(cell);
        }
    }
    
    
    protected ListModelList<String> ovaFilesModel = new BindingListModelList<String>(new ArrayList<String>(), false);
    protected Listbox ovaFilesListbox;


    @Override
    public void afterCompose() {
        // Automatically wire component instances to corresponding zul components with IDs
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        
        Map<?,?> args = Executions.getCurrent().getArg();
        if( args.containsKey(VIRTUALBOX_ID_KEY) ) {
            this.virtualboxId = (UUID) args.get(VIRTUALBOX_ID_KEY);
        }
        if( args.containsKey(OVA_FILE_LIST_KEY) ) {
            // The paths are added into the model, so later changes to the passed list do not show
            // up in it.
            List<String> ovaFileList = (List<String>) args.get(OVA_FILE_LIST_KEY);
            this.ovaFilesModel.addAll(ovaFileList);
        }
        
        binder = new AnnotateDataBinder(this);
        binder.bindBean("ovaFilesModel", this.ovaFilesModel);
        // The renderer is set before loadAll so that the first rendering of the model uses it.
        ovaFilesListbox.setItemRenderer(new OvaFilesListitemRenderer(this, binder));
        binder.loadAll();
    }
    
    public void onDownload(Event event) {
        String ovaFilename = (String) event.getData();
        if( ovaFilename == null ) {
            return;
        }
        
        //Generate a download stream to the specified OVA file
        List<String> pathTokens = RecoveryPoint.tokenizePath(ovaFilename);
        try {
            // A missing or unreadable file raises an IOException here, which is reported in an
            // error box.
            Filedownload.save(new FileInputStream(ovaFilename), "application/ova", pathTokens.get(pathTokens.size() - 1));
        } catch( IOException e ) {
            WebUtil.showErrorBox(e, "Messages.could-not-generate-ova-file-download");
            return;
        }
    }
    
    public void onDelete(Event event) {
        String ovaFilename = (String) event.getData();
        if( ovaFilename == null ) {
            return;
        }
        
        //Confirm deletion
        final Window window = (Window) Executions.createComponents(DELETE_OVA_FILE_WARNING_URI, this, null);
        window.addEventListener("onYes", new EventListener<Event>() {
            @Override
            public void onEvent(Event event) throws Exception {
                window.setAttribute("delete", true);
                window.detach();
            }
        });
        window.addEventListener("onNo", new EventListener<Event>() {
            @Override
            public void onEvent(Event event) throws Exception {
                window.setAttribute("delete", false);
                window.detach();
            }
        });
        try {
            // The attribute is read once doModal returns. If doModal throws, the exception is only
            // printed and the check below still decides.
            window.doModal();
        } catch( SuspendNotAllowedException e ) {
            e.printStackTrace();
        } catch( UiException e ) {
            e.printStackTrace();
        }

        Boolean delete = (Boolean) window.getAttribute("delete");
        // A missing attribute counts as no, so a dialog closed without an answer deletes nothing.
        if( delete == null || ! delete.booleanValue() ) {
            return;
        }
        
        //Delete the file
        try {
            // The model entry is removed only after the facade call succeeds. On
            // VirtualizationException the list is left unchanged and an error is shown.
            VirtualizationFacade.make().deleteOvaFile(this.virtualboxId, ovaFilename);
            this.ovaFilesModel.remove(ovaFilename);
            // Removing the last file closes the window; otherwise the binder reloads to drop the
            // deleted row.
            if( this.ovaFilesModel.isEmpty() ) {
                detach();
            } else {
                binder.loadAll();
            }
        } catch( VirtualizationException e ) {
            showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
        }
    }
}
