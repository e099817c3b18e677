/*
 * Popup that collects optional group-list criteria. There are two criteria, description and name,
 * and each has an enable checkbox, a match-type combobox and a text box. Fields are wired by id in
 * afterCompose. getListFilter turns each enabled criterion into a StringFilter keyed by property
 * name.
 */
package com.dalralin.backup.server.web.group;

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

public class BasicFilterWindow extends Window implements AfterCompose {

    static final long serialVersionUID = 1L;

    protected Checkbox descCheckbox;
    protected Combobox descType;
    protected Textbox description;

    protected Checkbox nameCheckbox;
    protected Combobox nameType;
    protected Textbox name;

    public BasicFilterWindow() {

    }

    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
    }

    public void onClick$cancelButton(Event ev) {
        // Cancelling only removes the window; no filter is built or stored.
        this.detach();
    }

    public void validate() throws WrongValuesException {
        
    }

    public void onCreate$descType(Event ev) {
        // The first match type is preselected, so getListFilter finds a selected item even if the
        // user never opens the combobox.
        descType.setSelectedIndex(0);
    }

    public void onCreate$nameType(Event ev) {
        nameType.setSelectedIndex(0);
    }

    /**
     * An unchecked criterion is left out entirely. With both unchecked, the result has no property
     * filters.
     */
    public GroupListFilter getListFilter() {
        GroupListFilter filter = new GroupListFilter();

        if (descCheckbox.isChecked()) {
            StringFilter descFilter = new StringFilter();
            // Each combobox item carries its StringFilterType as its value. The entered text is
            // trimmed before use, so "  web " matches as "web".
            StringFilterType type = (StringFilterType) descType.getSelectedItem().getValue();
            descFilter.setFilterType(type);
            descFilter.setValue(description.getValue().trim());
            filter.addPropertyFilter("description", descFilter);
        }

        if (nameCheckbox.isChecked()) {
            StringFilter nameFilter = new StringFilter();
            StringFilterType type = (StringFilterType) nameType.getSelectedItem().getValue();
            nameFilter.setFilterType(type);
            nameFilter.setValue(name.getValue().trim());
            filter.addPropertyFilter("name", nameFilter);
        }

        return filter;
    }

}
