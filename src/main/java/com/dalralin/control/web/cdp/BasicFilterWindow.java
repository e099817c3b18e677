/*
 * Collects CDP list filter criteria from a form of check boxes, comboboxes and text boxes. Each
 * criterion group has a master check box, and only groups whose master box is checked are
 * validated or turned into a filter. validate throws a WrongValueException at the first incomplete
 * checked group. getListFilter is meant to run after validate succeeds: it builds a CDPListFilter
 * from the same groups, trims text values and uses the getSelected helpers for the multi-value
 * groups. The fields are filled by ZK wiring in afterCompose, so none of the other methods can
 * work before it runs.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.hibernate.entity.CDP;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public class BasicFilterWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	/**
	 * Master check box for the state group; the enabled and disabled boxes below choose which
	 * states pass.
	 */
	protected Checkbox stateCheckbox;
	protected Checkbox enabled;
	protected Checkbox disabled;
	
	protected Row statusRow;
	/**
	 * Master check box for the status group; the four boxes below feed getSelectedStatuses.
	 */
	protected Checkbox statusCheckbox;
	protected Checkbox unknownStatus;
	protected Checkbox okStatus;
	protected Checkbox warnStatus;
	protected Checkbox errorStatus;
	
	/**
	 * Each text criterion pairs a master check box, a combobox whose selected item's value is cast
	 * to StringFilterType, and the text to match.
	 */
	protected Checkbox hostnameCheckbox;
	protected Combobox hostnameType;
	protected Textbox hostname;
	
	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;
	
	protected Checkbox descCheckbox;
	protected Combobox descType;
	protected Textbox description;
	
	/**
	 * Master check box for the OS group; the three boxes below feed getSelectedOSs.
	 */
	protected Checkbox osCheckbox;
	protected Checkbox windows;
	protected Checkbox linux;
	protected Checkbox unknown;
	
	/**
	 * Master check box for the product group; the two boxes below feed getSelectedProducts.
	 */
	protected Checkbox productCheckbox;
	protected Checkbox enterprise;
	protected Checkbox advanced;
	
	protected Checkbox versionCheckbox;
	protected Combobox versionType;
	protected Textbox version;
	
	/**
	 * Master check box for the license group; valid and invalid become the two sides of a
	 * BooleanFilter.
	 */
	protected Checkbox licenseCheckbox;
	protected Checkbox valid;
	protected Checkbox invalid;
	

	
	@Override
	public void afterCompose() {
		// Injects child components into the fields of the same name; every field above stays null
		// until this runs.
		Components.wireVariables(this, this);
		// Connects methods named onEvent$componentId, such as onClick$cancelButton, to those
		// components' events.
		Components.addForwards(this, this);
	}
	public void onCreate$versionType(Event e){
		// Preselects the first match type so getListFilter finds a selected item to cast, even if
		// the user never opens the list.
		versionType.setSelectedIndex(0);
	}
	public void onCreate$hostnameType(Event e){
		hostnameType.setSelectedIndex(0);
	}

	public void onCreate$nameType(Event e){
		nameType.setSelectedIndex(0);
	}
	public void onCreate$descType(Event e){
		descType.setSelectedIndex(0);
	}
	
	public void onClick$cancelButton(Event e){
		// Closes the window without building a filter.
		this.detach();
	}
	
	/**
	 * Checks the checked groups in this order: state, hostname, name, description, status,
	 * version, OS, product, license. The first incomplete group throws a WrongValueException bound
	 * to one of its components, so ZK marks that component and no later group is checked.
	 * Unchecked groups are skipped whatever their contents.
	 */
	public void validate(){
		
		if(this.stateCheckbox.isChecked()){
			if(!this.enabled.isChecked() && !this.disabled.isChecked()){
				throw new WrongValueException(this.disabled, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-state"));
			}
		}
		if(this.hostnameCheckbox.isChecked()){
			String h = this.hostname.getValue();
			// Whitespace-only text counts as empty, matching the trim in getListFilter; for
			// example "  " is rejected here instead of becoming an empty filter value.
			if(h == null || h.trim().equals("")){
				throw new WrongValueException(this.hostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
			}
		}
		if(this.nameCheckbox.isChecked()){
			String n = this.name.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(this.name, ELFunctions.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
			}
		}
		if(this.descCheckbox.isChecked()){
			String n = this.description.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(this.description, ELFunctions.getMessage("Messages.UI.description-cannot-be-empty"));
			}
		}
		if(this.statusCheckbox.isChecked()){
			// Reuses getSelectedStatuses, so a status added there is counted here with no further
			// change.
			if(this.getSelectedStatuses().isEmpty()){
				throw new WrongValueException(this.okStatus, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-status"));
			}
		}
		
		if(this.versionCheckbox.isChecked()){
			String n = this.version.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(this.version, ELFunctions.getMessage("Messages.UI.version-cannot-be-empty"));
			}
		}
		
		if(this.osCheckbox.isChecked()){
			if(!this.windows.isChecked() && !this.linux.isChecked() && !this.unknown.isChecked()){
				throw new WrongValueException(this.linux, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-os"));
			}
		}
		if(this.productCheckbox.isChecked()){
			if(!this.enterprise.isChecked() && !this.advanced.isChecked()){
				throw new WrongValueException(this.advanced, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-product"));
			}
		}
		if(this.licenseCheckbox.isChecked()){
			if(!this.valid.isChecked() && !this.invalid.isChecked()){
				throw new WrongValueException(this.invalid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-license"));
			}
		}
	}
	/**
	 * Builds the filter from the checked groups only; with nothing checked it returns a
	 * CDPListFilter with no property filters. It calls getValue().trim() and
	 * getSelectedItem().getValue() directly, so it relies on validate having passed and on each
	 * combobox having a selection.
	 */
	public CDPListFilter getListFilter() {
		CDPListFilter filter = new CDPListFilter();
		if(this.hostnameCheckbox.isChecked()){
			StringFilter hostnameFilter = new StringFilter();
			StringFilterType type = (StringFilterType) this.hostnameType.getSelectedItem().getValue();
			hostnameFilter.setFilterType(type);
			hostnameFilter.setValue(this.hostname.getValue().trim());
			// The hostname text is registered under the key ipHost, not hostname.
			filter.addPropertyFilter("ipHost", hostnameFilter);
		}
		
		if(this.nameCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType) this.nameType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(this.name.getValue().trim());
			filter.addPropertyFilter("name", nameFilter);
		}
		
		if(this.descCheckbox.isChecked()){
			StringFilter descFilter = new StringFilter();
			StringFilterType type = (StringFilterType)this.descType.getSelectedItem().getValue();
			descFilter.setFilterType(type);
			descFilter.setValue(this.description.getValue().trim());
			filter.addPropertyFilter("description", descFilter);
		}
		
		if(this.statusCheckbox.isChecked()){
			// Example: with OK and ERROR checked, the value is [OK, ERROR], null is not allowed,
			// and shouldContain is set.
			ArrayListFilter statusFilter = new ArrayListFilter();
			statusFilter.setValue(this.getSelectedStatuses());
			statusFilter.setAllowNull(false);
			statusFilter.setShouldContain(true);
			
			filter.addPropertyFilter("status", statusFilter);
		}
		
		if(this.stateCheckbox.isChecked()){
			// Example: enabled checked and disabled unchecked gives allowTrue true and allowFalse
			// false; both checked sets both true.
			BooleanFilter enabledFilter = new BooleanFilter();
			enabledFilter.setAllowFalse(this.disabled.isChecked());
			enabledFilter.setAllowTrue(this.enabled.isChecked());
			filter.addPropertyFilter("enabled", enabledFilter);
		}
		
		if(this.osCheckbox.isChecked()){
			ArrayListFilter osFilter = new ArrayListFilter();
			// Same list pattern as status, fed by getSelectedOSs.
			osFilter.setValue(this.getSelectedOSs());
			osFilter.setAllowNull(false);
			osFilter.setShouldContain(true);
			filter.addPropertyFilter("osType", osFilter);
		}
		if(this.productCheckbox.isChecked()){
			ArrayListFilter productFilter = new ArrayListFilter();
			productFilter.setValue(this.getSelectedProducts());
			productFilter.setAllowNull(false);
			productFilter.setShouldContain(true);
			filter.addPropertyFilter("productType", productFilter);
		}
		
		
		if(this.versionCheckbox.isChecked()){
			StringFilter descFilter = new StringFilter();
			StringFilterType type = (StringFilterType)this.versionType.getSelectedItem().getValue();
			descFilter.setFilterType(type);
			descFilter.setValue(this.version.getValue().trim());
			filter.addPropertyFilter("productVersion", descFilter);
		}
		
		if(this.licenseCheckbox.isChecked()){
			BooleanFilter licenseFilter = new BooleanFilter();
			// Valid maps to allowTrue and invalid to allowFalse, in the same way as the state
			// filter.
			licenseFilter.setAllowFalse(this.invalid.isChecked());
			licenseFilter.setAllowTrue(this.valid.isChecked());
			filter.addPropertyFilter("licenseValid", licenseFilter);
		}
		
		
		return filter;
	}
	/**
	 * Returns a new list holding one entry per checked box, in the fixed order UNKNOWN, OK,
	 * WARNING, ERROR; it is empty when no box is checked.
	 */
	protected ArrayList<Status> getSelectedStatuses(){
		ArrayList<Status> statuses = new ArrayList<Status>();
		if(this.unknownStatus.isChecked()){
			statuses.add(Status.UNKNOWN);
		}
		if(this.okStatus.isChecked()){
			statuses.add(Status.OK);
		}
		if(this.warnStatus.isChecked()){
			statuses.add(Status.WARNING);
		}

		if(this.errorStatus.isChecked()){
			statuses.add(Status.ERROR);
		}
		return statuses;
	}
	/**
	 * Same pattern for OS types, in the order WINDOWS, LINUX, UNKNOWN.
	 */
	protected ArrayList<OSType> getSelectedOSs(){
		ArrayList<OSType> oss = new ArrayList<OSType>();
		if(this.windows.isChecked()){
			oss.add(OSType.WINDOWS);
		}
		if(this.linux.isChecked()){
			oss.add(OSType.LINUX);
		}
		if(this.unknown.isChecked()){
			oss.add(OSType.UNKNOWN);
		}
		return oss;
	}
	/**
	 * Same pattern for product types, in the order ENTERPRISE, ADVANCED.
	 */
	protected ArrayList<CDP.CDPProductType> getSelectedProducts(){
		ArrayList<CDP.CDPProductType> products = new ArrayList<CDP.CDPProductType>();
		if(this.enterprise.isChecked()){
			products.add(CDP.CDPProductType.ENTERPRISE);
		}
		if(this.advanced.isChecked()){
			products.add(CDP.CDPProductType.ADVANCED);
		}
		return products;
	}
}
