/*
 * A filter dialog that turns optional name, description and path criteria into a VolumeListFilter.
 * A criterion is used only when its checkbox is ticked. Its match type comes from a combobox, and
 * its text is trimmed before being added under a property name. afterCompose wires the declared
 * fields and the onEvent$id handlers to child components by id, and this must run before
 * getListFilter reads those fields.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose{

	static final long serialVersionUID = 1L;

	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;
	protected Checkbox descCheckbox;
	protected Combobox descType;
	protected Textbox description;
	protected Checkbox pathCheckbox;
	protected Combobox pathType;
	protected Textbox path;

	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this,this);
	}
	/**
	 * Performs no checks, so any entered text is accepted.
	 */
	public void validate() throws WrongValuesException {

	}

	/**
	 * Cancelling just detaches the window; no filter is produced.
	 */
	public void onClick$cancelButton(Event event){
		this.detach();
	}

	/**
	 * Preselects the first match type so the cast of getSelectedItem in getListFilter always has
	 * an item to read.
	 */
	public void onCreate$nameType(Event event){
		nameType.setSelectedIndex(0);
	}
	public void onCreate$descType(Event event){
		descType.setSelectedIndex(0);
	}
	public void onCreate$pathType(Event event){
		pathType.setSelectedIndex(0);
	}

	public VolumeListFilter getListFilter(){
		VolumeListFilter filter = new VolumeListFilter();

		//Handle Name
		if(nameCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType)nameType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			// Trimming means surrounding spaces never take part in the match.
			nameFilter.setValue(name.getValue().trim());
			filter.addPropertyFilter("name",nameFilter);
		}

		//Handle Desc
		if(descCheckbox.isChecked()){
			StringFilter descFilter = new StringFilter();
			StringFilterType type = (StringFilterType)descType.getSelectedItem().getValue();
			descFilter.setFilterType(type);
			descFilter.setValue(description.getValue().trim());
			filter.addPropertyFilter("description",descFilter);
		}

		//Handle Path
		if(pathCheckbox.isChecked()){
			StringFilter pathFilter = new StringFilter();
			StringFilterType type = (StringFilterType)pathType.getSelectedItem().getValue();
			pathFilter.setFilterType(type);
			pathFilter.setValue(path.getValue().trim());
			// The path text is filed under the volumePath property, not path.
			filter.addPropertyFilter("volumePath",pathFilter);
		}

		return filter;
	}

}
