/*
 * Filter dialog for the report list. Each criterion row has a checkbox that turns it on: the
 * enabled state, a match on report name, a match on owner, and a set of run statuses. validate
 * checks every active row and reports all problems together. getListFilter then turns the active
 * rows into one ReportListFilter with one property filter per row. Unticked rows add nothing, so
 * with nothing ticked the filter is empty.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance.ReportingState;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose{

    static final long serialVersionUID = 1L;
    
	/**
	 * The status error is attached to this row, not to a single checkbox, because the fault lies
	 * with the whole group of status boxes.
	 */
	protected Row statusRow;
    
    protected Checkbox stateCheckbox;
    protected Checkbox enabled;
    protected Checkbox disabled;
    
    protected Checkbox reportNameCheckbox;
    protected Combobox reportNameCombobox;
    protected Textbox reportNameTextbox;
    
    protected Checkbox reportOwnerCheckbox;
    protected Combobox reportOwnerCombobox;
    protected Textbox reportOwnerTextbox;
    
	protected Checkbox statusCheckbox;
	protected Checkbox unknownStatus;
	protected Checkbox okStatus;
	protected Checkbox errorStatus;
    
    @Override
    public void afterCompose() {
        Components.wireVariables(this,this);
        Components.addForwards(this, this);        
    }
    
    /**
     * Collects each failure instead of stopping at the first, so a bad name and a bad owner are
     * flagged together in one WrongValuesException.
     */
    public void validate() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        
        if(reportNameCheckbox.isChecked()) {
            try {
                // getValue enforces the textbox's constraint and throws WrongValueException when
                // the constraint fails; the value itself is not needed here.
                reportNameTextbox.getValue();
            } catch(WrongValueException ex) {
                exs.add(ex);
            }
        }
        
        if(reportOwnerCheckbox.isChecked()) {
            try {
                reportOwnerTextbox.getValue();
            } catch(WrongValueException ex) {
                exs.add(ex);
            }
        }

        if (statusCheckbox.isChecked()) {
            // The status criterion is on but no status is ticked, for example all three boxes
            // clear; that would match nothing, so it is reported as an error.
            if (getSelectedStatuses().isEmpty()) {
                exs.add(new WrongValueException(statusRow,
                        ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-status")));
            }
        }
        
        if(!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
    
    /**
     * Each ticked box adds one state, in the order unknown, ok, error; the ok box maps to SUCCESS
     * and the error box to FAILED.
     */
    protected ArrayList<ReportingState> getSelectedStatuses() {
        ArrayList<ReportingState> statuses = new ArrayList<ReportingState>();
        if (unknownStatus.isChecked()) {
            statuses.add(ReportingState.UNKNOWN);
        }
        if (okStatus.isChecked()) {
            statuses.add(ReportingState.SUCCESS);
        }
        if (errorStatus.isChecked()) {
            statuses.add(ReportingState.FAILED);
        }
        return statuses;
    }
    
    public void onClick$cancelButton(Event event) {
        detach();
    }
    
    public void onCreate$reportNameCombobox(Event event) {
        // Selects the first match type when the combobox is created, so getListFilter finds a
        // selected item unless the user clears it.
        reportNameCombobox.setSelectedIndex(0);
    }
    
    public void onCreate$reportOwnerCombobox(Event event) {
        reportOwnerCombobox.setSelectedIndex(0);
    }
    
    /**
     * Calls getValue on the textboxes again, so a bad value throws here at its first failing
     * field; validate is what reports all of them together.
     */
    public ReportListFilter getListFilter() {
        final ReportListFilter filter = new ReportListFilter();
        if(stateCheckbox.isChecked()) {
            BooleanFilter enabledFilter = new BooleanFilter();
            // The two boxes set the allowed values separately. With only enabled ticked, allowTrue
            // is true and allowFalse is false, so only enabled reports pass.
            enabledFilter.setAllowFalse(disabled.isChecked());
            enabledFilter.setAllowTrue(enabled.isChecked());
            
            filter.addPropertyFilter("enabled", enabledFilter);
        }
        if(reportNameCheckbox.isChecked()) {
            StringFilter locFilter = new StringFilter();
            StringFilterType type = (StringFilterType) reportNameCombobox.getSelectedItem().getValue();
            locFilter.setFilterType(type);
            // Leading and trailing spaces are trimmed, so "  daily " is matched as "daily".
            locFilter.setValue(reportNameTextbox.getValue().trim());
            
            filter.addPropertyFilter("name", locFilter); 
        }
        if(reportOwnerCheckbox.isChecked()) {
            StringFilter nameFilter = new StringFilter();
            StringFilterType type = (StringFilterType) reportOwnerCombobox.getSelectedItem().getValue();
            nameFilter.setFilterType(type);
            nameFilter.setValue(reportOwnerTextbox.getValue().trim());
            
            // Matches against the owner's string form under the property name ownerString, not
            // against an owner object.
            filter.addPropertyFilter("ownerString", nameFilter);
        }
        if (statusCheckbox.isChecked()) {
           ArrayListFilter statusFilter =  new ArrayListFilter();
           statusFilter.setValue(getSelectedStatuses());
           // The list holds the statuses ticked in getSelectedStatuses; allowNull is false and
           // shouldContain is true.
           statusFilter.setAllowNull(false);
           statusFilter.setShouldContain(true);
           filter.addPropertyFilter("state", statusFilter);
        }
        
        return filter;
    }
}
