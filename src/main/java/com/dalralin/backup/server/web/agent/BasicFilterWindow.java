/*
 * Filter dialog for the agent list in which each criterion group is turned on by its own checkbox.
 * getListFilter builds an AgentListFilter that holds one property filter per enabled group. Name
 * and hostname use a string filter whose match type comes from the selected combobox item. OS type
 * and server type use list filters holding the checked values. afterCompose wires fields and
 * handlers by naming convention, and the onCreate handlers preselect the first match type.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;
import com.dalralin.common.agent.AgentType;

import java.util.ArrayList;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;

	protected Checkbox hostCheckbox;
	protected Combobox hostType;
	protected Textbox hostname;

	protected Checkbox osTypeCheckbox;
	protected Checkbox linuxType;
	protected Checkbox windowsType;
	protected Checkbox unknownType;

	protected Checkbox serverTypeCheckbox;
	protected Checkbox serverTypePhysical;
	protected Checkbox serverTypeVirtual;
	protected Checkbox serverTypeUnknown;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	/**
	 * Preselecting the first match type gives getListFilter a selected item to read even if the
	 * user never opens the combobox.
	 */
	public void onCreate$nameType(Event event) {
		this.nameType.setSelectedIndex(0);
	}

	public void onCreate$hostType(Event event) {
		this.hostType.setSelectedIndex(0);
	}

	public AgentListFilter getListFilter() {
		AgentListFilter filter = new AgentListFilter();
		if (this.nameCheckbox.isChecked()) {
			// Name filter
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType) this.nameType
					.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			// The typed text is trimmed, so leading and trailing spaces do not affect the match.
			nameFilter.setValue(this.name.getValue().trim());
			filter.addPropertyFilter("description", nameFilter);
		}

		if (this.hostCheckbox.isChecked()) {
			StringFilter hostFilter = new StringFilter();
			StringFilterType type = (StringFilterType) this.hostType
					.getSelectedItem().getValue();
			hostFilter.setFilterType(type);
			hostFilter.setValue(this.hostname.getValue().trim());
			filter.addPropertyFilter("hostname", hostFilter);
		}

		// When the group is enabled but no box is checked, the filter is still added, with an
		// empty list of values.
		if (this.osTypeCheckbox.isChecked()) {
			ArrayList<Agent.AgentOSType> types = new ArrayList<Agent.AgentOSType>();
			if (this.linuxType.isChecked()) {
				types.add( Agent.AgentOSType.LINUX );
			}
			if (this.windowsType.isChecked()) {
				types.add( Agent.AgentOSType.WINDOWS );
			}
			if (this.unknownType.isChecked()) {
				types.add( Agent.AgentOSType.UNKNOWN );
			}
			ArrayListFilter typeFilter = new ArrayListFilter();
			typeFilter.setAllowNull(false);
			typeFilter.setShouldContain(true);
			typeFilter.setValue(types);
			filter.addPropertyFilter("agentOSType", typeFilter);
		}
		
		// This follows the same pattern as the OS group, applied to the agentType property with
		// the physical, VM and unknown values.
		if( this.serverTypeCheckbox.isChecked() ) {
			ArrayList<AgentType> agentTypeFilter = new ArrayList<AgentType>();
			if( this.serverTypePhysical.isChecked() ) {
				agentTypeFilter.add( AgentType.PHYSICAL);
			}
			if( this.serverTypeVirtual.isChecked() ) {
				agentTypeFilter.add( AgentType.VM );
			}
			if( this.serverTypeUnknown.isChecked() ) {
				agentTypeFilter.add( AgentType.UNKNOWN );
			}
			ArrayListFilter typeFilter = new ArrayListFilter();
			typeFilter.setAllowNull(false);
			typeFilter.setShouldContain(true);
			typeFilter.setValue( agentTypeFilter);
			filter.addPropertyFilter("agentType", typeFilter);
		}

		return filter;
	}

	/**
	 * Cancelling only detaches the window and does not build a filter.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}

}
