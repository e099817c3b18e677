/*
 * Extends the basic volume filter window with soft and hard quota controls, each with a checkbox
 * plus minimum and maximum value and unit fields. Each unit combobox is set to its first entry
 * when its deferred render event fires. The list filter is built by the base class and returned
 * unchanged.
 */
package com.dalralin.control.web.volume;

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

	public AdvancedFilterWindow() {
		super();
	}

	/**
	 * The onInitRenderLater event fires after the combobox items exist, so selecting index 0 here
	 * finds an item to select.
	 */
	public void onInitRenderLater$softQuotaMinUnit(Event evt) {
		softQuotaMinUnit.setSelectedIndex(0);
	}
	
	public void onInitRenderLater$softQuotaMaxUnit(Event evt) {
		softQuotaMaxUnit.setSelectedIndex(0);
	}
	
	public void onInitRenderLater$hardQuotaMinUnit(Event evt) {
		hardQuotaMinUnit.setSelectedIndex(0);
	}
	
	public void onInitRenderLater$hardQuotaMaxUnit(Event evt) {
		hardQuotaMaxUnit.setSelectedIndex(0);
	}

	/**
	 * The quota controls add no criteria here; the result is exactly what
	 * BasicFilterWindow.getListFilter() builds.
	 */
	@Override
	public VolumeListFilter getListFilter() {
		VolumeListFilter listFilter = super.getListFilter();

		return listFilter;
	}

	
}
