/*
 * Extends the basic volume filter dialog with optional soft and hard quota ranges. Each bound is
 * entered as a number plus a unit combobox, and the number is scaled to bytes. The result goes on
 * top of the filter the parent builds, under the softQuota or hardQuota property. Each unit
 * combobox selects its first entry once rendered, so a unit exists whenever a value is converted.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.control.web.filter.DoubleFilter;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Doublebox;

public class AdvancedFilterWindow extends BasicFilterWindow {


	static final long serialVersionUID = 1L;

	protected Checkbox softQuotaCheckbox;
	protected Doublebox softQuotaMinValue;
	protected Combobox softQuotaMinUnit;
	protected Doublebox softQuotaMaxValue;
	protected Combobox softQuotaMaxUnit;

	protected Checkbox hardQuotaCheckbox;
	protected Doublebox hardQuotaMinValue;
	protected Combobox hardQuotaMinUnit;
	protected Doublebox hardQuotaMaxValue;
	protected Combobox hardQuotaMaxUnit;

	public void onInitRenderLater$softQuotaMinUnit(Event evt){
		softQuotaMinUnit.setSelectedIndex(0);
	}
	public void onInitRenderLater$softQuotaMaxUnit(Event evt){
		softQuotaMaxUnit.setSelectedIndex(0);
	}
	public void onInitRenderLater$hardQuotaMinUnit(Event evt){
		hardQuotaMinUnit.setSelectedIndex(0);
	}
	public void onInitRenderLater$hardQuotaMaxUnit(Event evt){
		hardQuotaMaxUnit.setSelectedIndex(0);
	}

	@Override
	public VolumeListFilter getListFilter(){
		VolumeListFilter listFilter = super.getListFilter();

		//Handle Soft Quota
		if(softQuotaCheckbox.isChecked()){
			// Example: 2 with a unit whose getNumberOfBytes is 1024 becomes 2048.0, while an empty
			// box stays null and leaves that end of the range open.
			Double minValue = softQuotaMinValue.getValue();
			if(minValue != null){
				ByteUnit unit = (ByteUnit) softQuotaMinUnit.getSelectedItem().getValue();
				minValue = minValue * unit.getNumberOfBytes();
			}

			Double maxValue = softQuotaMaxValue.getValue();
			if(maxValue != null){
				ByteUnit unit = (ByteUnit) softQuotaMaxUnit.getSelectedItem().getValue();
				maxValue = maxValue * unit.getNumberOfBytes();
			}


			// A filter is added only when at least one bound was given, so a ticked checkbox with
			// both boxes empty changes nothing; allowNull is switched off on the filter that is
			// added.
			if (minValue != null || maxValue != null) {
				DoubleFilter filter = new DoubleFilter();
				if (minValue != null) {
					filter.setMinValue(minValue);
				}
				if (maxValue != null) {
					filter.setMaxValue(maxValue);
				}
				filter.setAllowNull(false);
				listFilter.addPropertyFilter("softQuota", filter);
			}
		}

		//Handle Hard Quota
		if(hardQuotaCheckbox.isChecked()){
			Double minValue = hardQuotaMinValue.getValue();
			if(minValue != null){
				ByteUnit unit = (ByteUnit) hardQuotaMinUnit.getSelectedItem().getValue();
				minValue = minValue * unit.getNumberOfBytes();
			}

			Double maxValue = hardQuotaMaxValue.getValue();
			if(maxValue != null){
				ByteUnit unit = (ByteUnit) hardQuotaMaxUnit.getSelectedItem().getValue();
				maxValue = maxValue * unit.getNumberOfBytes();
			}


			if (minValue != null || maxValue != null) {
				DoubleFilter filter = new DoubleFilter();
				if (minValue != null) {
					filter.setMinValue(minValue);
				}
				if (maxValue != null) {
					filter.setMaxValue(maxValue);
				}

				filter.setAllowNull(false);
				listFilter.addPropertyFilter("hardQuota",filter);
			}
		}

		return listFilter;
	}

	/**
	 * Supplies the unit entries the four unit comboboxes list.
	 */
	public List<ByteUnit> getByteUnits(){
		return WebUtil.getByteUnits();
	}
}
