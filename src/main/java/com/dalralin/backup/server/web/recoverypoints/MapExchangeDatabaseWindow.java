/*
 * Opens a dialog that maps each option in an original component's alternate-component list to one
 * option from a discovered component's list. setInstances filters both lists into the two list
 * models and reloads the binder. Each grid row in rowList is bound to an original option and may
 * end in a Combobox; onInitRenderLater preselects that box from the option's saved alternate path.
 * OK runs validate and then writes each chosen entry's original path into the row's option as its
 * alternate path. afterCompose must run before setInstances, because the binder is only created
 * there.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec.AlternateComponentRestoreOption;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec.VSSComponentRestoreWrapper;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;

public class MapExchangeDatabaseWindow extends GenericAbstractWindow implements
		AfterCompose {

	private static final long serialVersionUID = 1L;

	/**
	 * Created in afterCompose and null before it, so setInstances and its loadAll call need
	 * afterCompose to have run.
	 */
	protected AnnotateDataBinder binder;
	
	public static final String MAP_DATABASES_URL = "/RecoveryPoints/map-exchange-databases-window.zul";
	
	/**
	 * Filled only by setInstances with the original wrapper's options that pass its filter;
	 * exposed through its getter for the page to bind.
	 */
	protected final ListModelList<VSSComponentRestoreSpec.AlternateComponentRestoreOption> originalComponetsListModel = 
			new BindingListModelList<VSSComponentRestoreSpec.AlternateComponentRestoreOption>(new ArrayList<VSSComponentRestoreSpec.AlternateComponentRestoreOption>(), true);
	/**
	 * Filled only by setInstances with the discovered wrapper's options that pass the same filter.
	 */
	protected final ListModelList<VSSComponentRestoreSpec.AlternateComponentRestoreOption> discoveredComponentListModel = 
			new BindingListModelList<VSSComponentRestoreSpec.AlternateComponentRestoreOption>(new ArrayList<VSSComponentRestoreSpec.AlternateComponentRestoreOption>(), false);

	/**
	 * Starts as an empty wrapper and is replaced by setInstances; getLastSelected searches this
	 * wrapper's unfiltered list.
	 */
	protected VSSComponentRestoreSpec.VSSComponentRestoreWrapper discoveredComponent = new VSSComponentRestoreSpec.VSSComponentRestoreWrapper();
	protected VSSComponentRestoreSpec.VSSComponentRestoreWrapper originalComponets = new VSSComponentRestoreSpec.VSSComponentRestoreWrapper();
	
	protected Rows rowList;
	
	public ListModelList<VSSComponentRestoreSpec.AlternateComponentRestoreOption> getOriginalComponetsListModel() {
		return originalComponetsListModel;
	}

	public ListModelList<VSSComponentRestoreSpec.AlternateComponentRestoreOption> getDiscoveredComponentListModel() {
		return discoveredComponentListModel;
	}
	
	@Override
	public void afterCompose() {
		binder = new AnnotateDataBinder(this);
		// Wire variables and add forwards
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}
	
	public void setInstances(VSSComponentRestoreWrapper originalInstance , VSSComponentRestoreWrapper discoveredComponent) {
		// Both models are cleared first so that calling this again replaces the entries instead of
		// adding duplicates.
		originalComponetsListModel.clear();
		discoveredComponentListModel.clear();
		this.originalComponets = originalInstance;
		this.discoveredComponent = discoveredComponent;
		
		// An entry is skipped if it is null, lacks a name or caption, has "Logs" or "File" in its
		// name, or has the same caption as the component instance, for example caption "DB1" under
		// an instance captioned "DB1". If the instance or its caption is null, every entry is
		// skipped and the model stays empty.
		for (AlternateComponentRestoreOption db: this.originalComponets.getAlternateComponentIDList()){
			if (db == null || db.getName() == null ||
					db.getCaption() == null || 
					this.originalComponets.getVssComponentInstance() == null || 
					this.originalComponets.getVssComponentInstance().getCaption() == null ||
					db.getName().contains("Logs") || 
					db.getName().contains("File") || 
					db.getCaption().equals(this.originalComponets.getVssComponentInstance().getCaption())) {
				continue;
			}
			originalComponetsListModel.add(db);
		}
		// The discovered list goes through the same filter, compared against the discovered
		// wrapper's own instance caption.
		for (AlternateComponentRestoreOption db: discoveredComponent.getAlternateComponentIDList()){
			if (db == null || db.getName() == null ||
					db.getCaption() == null || 
					discoveredComponent.getVssComponentInstance() == null || 
					discoveredComponent.getVssComponentInstance().getCaption() == null ||
					db.getName().contains("Logs") || 
					db.getName().contains("File") || 
					db.getCaption().equals(discoveredComponent.getVssComponentInstance().getCaption())) {
				continue;
			}
			discoveredComponentListModel.add(db);
		}
		// Pushes the refilled models to the bound components.
		binder.loadAll();
	}
	
	public void onClick$okButton(Event event) {
		// validate throws before any option is changed, so a bad mapping leaves every option as it
		// was and keeps the window open. It also ensures that each combobox read below has a
		// selected value.
		validate();
		for (Component component : rowList.getChildren()) {
			if (component instanceof Row) {
				Row row = (Row) component;
				// The row's bound bean is the original option that receives the mapping.
				VSSComponentRestoreSpec.AlternateComponentRestoreOption tmpOriginal = (VSSComponentRestoreSpec.AlternateComponentRestoreOption) WebUtil.getRowBindingByComponent(row);
				if (row.getLastChild() instanceof Combobox) {
					Combobox tmp = (Combobox) component.getLastChild(); 
					// The chosen discovered entry's original path becomes the original option's
					// alternate path.
					tmpOriginal.setAlternatePath(((VSSComponentRestoreSpec.AlternateComponentRestoreOption) tmp.getSelectedItem().getValue()).getOrginalPath());
				}
			}
		}
		// The window closes only after every row has been written.
		detach();
	}

	/**
	 * Checks if all the databases are mapped to one distinct target
	 * @throws WrongValuesException
	 */
	public void validate() throws WrongValuesException {
		// Holds the original paths already chosen. If rows A and B both pick path P, A adds P and
		// B gets an error.
		List<String> mapedDB = new ArrayList<String>();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		for (Component component : rowList.getChildren()) {
			if (component instanceof Row) {
				Row row = (Row) component;
				WebUtil.getRowBindingByComponent(row);
				if (row.getLastChild() instanceof Combobox) {
					Combobox tmp = (Combobox) component.getLastChild(); 
					// A row without a selection, or whose selection has no value, gets the same
					// message as a duplicate.
					if (tmp.getSelectedItem() == null || 
						tmp.getSelectedItem().getValue() == null || 
                            (VSSComponentRestoreSpec.AlternateComponentRestoreOption) tmp.getSelectedItem().getValue() == null) {
						exs.add(new WrongValueException(row, ELFunctions.getMessage("Labels.UI.alternate-databases-must-be-uniquely-mapped-to-original-databases")));
						continue;
					}
					VSSComponentRestoreSpec.AlternateComponentRestoreOption alternateDB = (VSSComponentRestoreSpec.AlternateComponentRestoreOption ) tmp.getSelectedItem().getValue();
					if (mapedDB.contains(alternateDB.getOrginalPath())){
						exs.add(new WrongValueException(row, ELFunctions.getMessage("Labels.UI.alternate-databases-must-be-uniquely-mapped-to-original-databases")));
					} else {
						mapedDB.add(alternateDB.getOrginalPath());
					}
				}

			}
		}
		// All row errors are thrown together, so every offending row is marked at once rather than
		// only the first.
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public void onInitRenderLater$discoveredComponents(Event event) {
		Component target;
                // A forwarded event's own target is the forwarding component, so the combobox has
                // to be taken from the original event.
                if (event instanceof ForwardEvent) {
			target = ((ForwardEvent)event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}

		Combobox combobox = (Combobox) target;
                VSSComponentRestoreSpec.AlternateComponentRestoreOption originalComponets = (VSSComponentRestoreSpec.AlternateComponentRestoreOption) WebUtil.getRowBindingData(event);
		// indexOf returns -1 when no match is found, when the found entry is not in the box's
		// model, or when the alternate path is null, and index -1 leaves the box with no
		// selection.
		combobox.setSelectedIndex(((ListModelList) combobox.getModel()).indexOf(getLastSelected(originalComponets.getAlternatePath())));

	}
	
	/**
	 * Returns the first entry in the discovered wrapper's full, unfiltered list whose original
	 * path equals componentID, or null if componentID is null or nothing matches.
	 */
	public AlternateComponentRestoreOption getLastSelected(String componentID) {
		if (componentID == null){
			return null;
		}
		for (AlternateComponentRestoreOption db: this.discoveredComponent.getAlternateComponentIDList()){
			if (db.getOrginalPath().equals(componentID)) {
				return db;
			}
		}
		return null;
	}
	
	/**
	 * Closes without changing any option.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}
}
