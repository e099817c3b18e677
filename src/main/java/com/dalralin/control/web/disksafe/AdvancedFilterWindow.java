/*
 * Extends the basic disk safe filter dialog with compression type and compression level criteria.
 * getListFilter first builds the basic filter through the superclass, then adds a
 * "compressionType" and/or a "compressionLevel" list filter when the matching section checkbox is
 * ticked. The size unit comboboxes select their first entry when they are created.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.web.filter.ArrayListFilter;

import java.util.ArrayList;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Longbox;

public class AdvancedFilterWindow extends BasicFilterWindow {

	static final long serialVersionUID = 1L;
	
	protected Checkbox compTypeCheckbox;
	protected Checkbox compTypeQuickLZ;
	protected Checkbox compTypeNone;
	protected Checkbox compTypeZlib;
	
	protected Checkbox compLevelCheckbox;
	protected Checkbox compLevelLow;
	protected Checkbox compLevelMedium;
	protected Checkbox compLevelHigh;
	
	protected Checkbox devicesTypeCheckbox;
	protected Checkbox backupAll;
	protected Checkbox chooseDevices;
	
	protected Checkbox rpCountCheckbox;
	protected Longbox rpCountMin;
	protected Longbox rpCountMax;
	
	protected Checkbox deviceCountCheckbox;
	protected Intbox deviceCountMin;
	protected Intbox deviceCountMax;
	
	protected Checkbox sizeCheckbox;
	protected Longbox sizeMin;
	protected Combobox sizeMinUnit;
	protected Longbox sizeMax;
	protected Combobox sizeMaxUnit;
	
	@Override
	public void afterCompose(){
		// The superclass call wires the fields by component id and registers the onEvent$id
		// handlers; without it every checkbox field here stays null.
		super.afterCompose();
	}
	
	public void onCreate$sizeMinUnit(Event event){
		sizeMinUnit.setSelectedIndex(0);
	}
	
	public void onCreate$sizeMaxUnit(Event event){
		sizeMaxUnit.setSelectedIndex(0);
	}
	
	@Override
	public DiskSafeListFilter getListFilter(){
		DiskSafeListFilter listFilter = super.getListFilter();
		// A section contributes only when its checkbox is ticked; ticking a section with none of
		// its options checked still adds a filter whose list is empty.
		if(this.compTypeCheckbox.isChecked()){
			ArrayList<DiskSafe.CompressionType> list = new ArrayList<DiskSafe.CompressionType>();
			if(this.compTypeNone.isChecked()){
				list.add(DiskSafe.CompressionType.NONE);
			}
			if(this.compTypeZlib.isChecked()){
				list.add(DiskSafe.CompressionType.ZLIB);
			}
			if(this.compTypeQuickLZ.isChecked()){
				list.add(DiskSafe.CompressionType.QUICKLZ);
			}
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(list);
			listFilter.addPropertyFilter("compressionType", filter);
		}
		if(this.compLevelCheckbox.isChecked()){
			// The level checkboxes map to stored levels: Low adds 1, Medium 3, High 5, so ticking
			// Low and High yields [1, 5].
			ArrayList<Integer> list = new ArrayList<Integer>();
			if(this.compLevelLow.isChecked()){
				list.add(1);
			}
			if(this.compLevelMedium.isChecked()){
				list.add(3);
			}
			if(this.compLevelHigh.isChecked()){
				list.add(5);
			}
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(list);
			listFilter.addPropertyFilter("compressionLevel", filter);
		}
		
		return listFilter;
	}
}
