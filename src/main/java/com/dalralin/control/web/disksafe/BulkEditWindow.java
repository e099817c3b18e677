/*
 * Collects settings to apply at once to several selected disk safes, each setting pairing a
 * checkbox with a value component. afterCompose gives comboboxes starting selections and then
 * loads the data bindings. The onCheck handlers keep the submit button enabled only while at least
 * one checkbox is checked. onSelect handlers show the ZLIB level row or toggle the quota inputs,
 * and the getters turn component state into values, with -1 for an unset limit or quota.
 * Submitting posts submitEvent with the selected objects to the parent, and validate checks both
 * tabs and reports their errors together.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.FrequencyUtil;
import com.dalralin.control.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.i18n.ByteUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;

public class BulkEditWindow
    extends GenericSelectedObjectsWindow<Controller.SelectableDiskSafe>
{
    static final long serialVersionUID = 1L;
    /**
     * Created in afterCompose only after the wired components exist; loadAll on it pulls the
     * annotated bindings into this window's components.
     */
    protected AnnotateDataBinder binder;
    protected Button submitButton;
    protected Tabbox diskSafeTabbox;
    protected Tab settingsTab;

    //Compression Type
    protected Checkbox compressionTypeCheckbox;
    protected Combobox compressionTypeCombobox;
    //ZLIB Compression Level
    protected Checkbox compressionLevelCheckbox;
    protected Combobox compressionLevelCombobox;
    protected Row compressionLevelRow;

    // Add Device Button
    protected Checkbox addNewDeviceCheckbox;
    protected Combobox addNewDeviceCombobox;

    // Protect Storage
    protected Checkbox protectStorageCheckbox;
    protected Combobox protectStorageCombobox;

    //Limits Tab
    protected Tab limitsTab;

    //Allow file excludes
    protected Checkbox allowFileExcludesCheckbox;
    protected Combobox allowFileExcludesCombobox;

    //Allow recovery points
    protected Checkbox allowRecoveryPointsCheckbox;
    protected Combobox allowRecoveryPointsCombobox;

    //Allow control panels
    protected Checkbox allowControlPanelsCheckbox;
    protected Combobox allowControlPanelsCombobox;

    // Replication Limit
    protected Checkbox replicationLimitCheckbox;
    protected Combobox replicationLimitCombobox;
    /**
     * Built on the first call to getReplicationLimitsModel and reused afterwards, so the list from
     * FrequencyUtil is read once per window.
     */
    protected ListModelList<FrequencyLimit> replicationLimitsModel = null;

    // Recovery Point Limit
    protected Checkbox recoveryPointLimitCheckbox;
    protected Intbox recoveryPointLimitIntbox;
    
    // Archive Point Limit
    protected Checkbox archivePointLimitCheckbox;
    protected Intbox archivePointLimitIntbox;
    

    // Quota Types
    protected ListModelList<Volume.VolumeQuotaType> quotaTypesModel = null;

    /**
     * Unlike the other checkboxes, checking this one also enables or disables the quota type
     * combobox and the four quota inputs in onCheck$quotaTypeCheckbox.
     */
    protected Checkbox quotaTypeCheckbox;
    protected Combobox quotaTypeCombobox;
    protected ImageLabel quotaTypeImage;
    protected Doublebox softQuotaValueDoublebox;
    protected Combobox softQuotaUnitCombobox;
    protected Doublebox hardQuotaValueDoublebox;
    protected Combobox hardQuotaUnitCombobox;
    /**
     * Put into the recovery point intbox by setRecoveryPointLimit when it receives -1, so the box
     * shows a starting number even when no limit is set.
     */
    public final static Integer DEFAULT_RECOVERY_POINT_LIMIT = 10;
    public final static Integer DEFAULT_ARCHIVE_POINT_LIMIT = 10;

    @Override
    public void afterCompose()
    {
        // Now we can lookup the components which were wired.
        super.afterCompose();
        // Start these comboboxes on their first entry so getters that read getSelectedItem, such
        // as getQuotaType, find an item before any user choice; the binder is created only
        // afterwards, so loadAll runs after these defaults.
        addNewDeviceCombobox.setSelectedIndex(0);
        protectStorageCombobox.setSelectedIndex(0);
        allowFileExcludesCombobox.setSelectedIndex(0);
        allowRecoveryPointsCombobox.setSelectedIndex(0);
        allowControlPanelsCombobox.setSelectedIndex(0);
        quotaTypeCombobox.setSelectedIndex(0);
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
    }

    /**
     * Runs when the combobox is created, so getCompressionType has a selected item to read.
     */
    public void onCreate$compressionTypeCombobox(Event event) {
        compressionTypeCombobox.setSelectedIndex(0);
    }

    public void onCreate$compressionLevelCombobox(Event event) {
        compressionLevelCombobox.setSelectedIndex(0);
    }

    /**
     * Selects the first frequency limit only when nothing is selected yet, so a selection already
     * in place is kept once the items are rendered.
     */
    public void onInitRenderLater$replicationLimitCombobox(Event event) {
        if (replicationLimitCombobox.getSelectedItem() == null) {
            replicationLimitCombobox.setSelectedIndex(0);
        }
    }

    public String getCompressionType() {
        return (String) compressionTypeCombobox.getSelectedItem().getValue();
    }

    /**
     * Matches the given type against each item's value with equals and selects the first match; a
     * type not in the list throws IllegalArgumentException and leaves the selection as it was.
     */
    public void setCompressionType(String compressionType) {
        Collection<Comboitem> compressionList = compressionTypeCombobox.getItems();
        for(Comboitem item : compressionList) {
            if(item.getValue().equals(compressionType)) {
                compressionTypeCombobox.setSelectedItem(item);
                return;
            }
        }
        throw new IllegalArgumentException("Invalid compression type");
    }

    /**
     * Item values hold the level as text and are parsed, e.g. value "6" gives 6; -1 stands for no
     * combobox or no selection.
     */
    public Integer getCompressionLevel() {
        if(compressionLevelCombobox != null && compressionLevelCombobox.getSelectedItem() != null) {
            return Integer.parseInt((String)compressionLevelCombobox.getSelectedItem().getValue());
        } else {
            return -1;
        }
    }

    /**
     * Compares item values as strings, so level 6 is looked up as "6"; the argument must not be
     * null, and a level with no matching item throws IllegalArgumentException.
     */
    public void setCompressionLevel(Integer compressionLevel) {
        Collection<Comboitem> compressionList = compressionLevelCombobox.getItems();
        for(Comboitem item : compressionList) {
            if(item.getValue().equals(compressionLevel.toString())) {
                compressionLevelCombobox.setSelectedItem(item);
                return;
            }
        }
        throw new IllegalArgumentException("Invalid compression level");
    }

    /**
     * Forwards to onSelect$compressionType so both event names share one visibility rule.
     */
    public void onSelect$compressionTypeCombobox(Event event) {
        onSelect$compressionType(event);
    }

    /**
     * The ZLIB level row is shown only when the selected value is exactly "ZLIB"; any other value
     * or no selection hides it.
     */
    public void onSelect$compressionType(Event event) {
        Comboitem comboitem = compressionTypeCombobox.getSelectedItem();
        String value = null;
        if(comboitem != null) {
            value = (String) comboitem.getValue();
        }
        if(value == null) {
            compressionLevelRow.setVisible(false);
        } else {
            compressionLevelRow.setVisible(value.equals("ZLIB"));
        }
    }

    /*
     * For Replication Limits.
     */
    public ListModel<FrequencyLimit> getReplicationLimitsModel() {
        if (this.replicationLimitsModel == null) {
            this.replicationLimitsModel = new BindingListModelList<FrequencyLimit>(
                FrequencyUtil.getFrequencyLimits(), false);
        }
        return this.replicationLimitsModel;
    }

    /*
     * For Quota Types
     */
    public ListModel<Volume.VolumeQuotaType> getQuotaTypesModel() {
        // Offers every VolumeQuotaType constant in enum declaration order, built once and cached
        // like the replication model.
        if (this.quotaTypesModel == null) {
            quotaTypesModel = new BindingListModelList<Volume.VolumeQuotaType>(Arrays.asList(Volume.VolumeQuotaType.values()), false);
        }
        return this.quotaTypesModel;
    }

    /**
     * Returns a new list on each call, ordered BYTES, KB, MB, GB, TB; selections by index, such as
     * 3 for GB, rely on this order.
     */
    public List<ByteUnit> getByteUnits() {

        ArrayList<ByteUnit> units = new ArrayList<ByteUnit>();
        units.add(ByteUnit.BYTES);
        units.add(ByteUnit.KB);
        units.add(ByteUnit.MB);
        units.add(ByteUnit.GB);
        units.add(ByteUnit.TB);
        return units;
    }

    public void onInitRenderLater$quotaTypeCombobox(Event event)
    {
        // Only when no type is selected: index 2 is chosen and an onSelect is posted, so
        // onSelect$quotaTypeCombobox runs later in the same request and sets the icon and the
        // enabled state of the quota inputs to match.
        if (quotaTypeCombobox.getSelectedItem() == null) {
            quotaTypeCombobox.setSelectedIndex(2);
            Events.postEvent(new Event("onSelect", this.quotaTypeCombobox, null));
        }
    }

    public void onInitRenderLater$softQuotaUnitCombobox(Event event) {
        softQuotaUnitCombobox.setSelectedIndex(3); //GB
    }

    public void onInitRenderLater$hardQuotaUnitCombobox(Event event) {
        hardQuotaUnitCombobox.setSelectedIndex(3); //GB
    }



    @Override
    public void onClick$submitButton(Event event)
    {
        // The window does not apply the changes itself: it posts submitEvent carrying the selected
        // objects to the parent, or to itself when it has no parent.
        Events.postEvent(submitEvent, ( getParent() != null ) ? getParent() : this, objects);
    }

    public Boolean hasRecoveryPointLimit() {
        return recoveryPointLimitCheckbox.isChecked();
    }

    /**
     * Returns -1 when the checkbox is unchecked, whatever number the intbox holds; checked with an
     * empty intbox gives null.
     */
    public Integer getRecoveryPointLimit() {
        return hasRecoveryPointLimit() ?
                recoveryPointLimitIntbox.getValue() :
                    -1;
    }

    /**
     * -1 means no limit: the box then just gets DEFAULT_RECOVERY_POINT_LIMIT, with the checkbox
     * and disabled state left alone; any other value, e.g. 25, is shown, the intbox enabled and
     * the checkbox checked.
     */
    public void setRecoveryPointLimit(Integer recoveryPointLimit) {
        if(recoveryPointLimit != -1) {
            recoveryPointLimitIntbox.setValue(recoveryPointLimit);
            recoveryPointLimitIntbox.setDisabled(false);
            recoveryPointLimitCheckbox.setChecked(true);
        } else {
            recoveryPointLimitIntbox.setValue(DEFAULT_RECOVERY_POINT_LIMIT);
        }
    }

    public Boolean hasQuotaType() {
        // True for every type other than NONE; the quota getters use it to choose between -1 and a
        // computed byte count.
        return !getQuotaType().equals(Volume.VolumeQuotaType.NONE);
    }

    public Volume.VolumeQuotaType getQuotaType() {
        return (Volume.VolumeQuotaType) quotaTypeCombobox.getSelectedItem().getValue();
    }

    public Double getSoftQuota() {
        // -1 when the quota type is NONE; otherwise the entered value converted to bytes by
        // getQuotaValue.
        return hasQuotaType() ? getQuotaValue(softQuotaValueDoublebox, softQuotaUnitCombobox) : -1;
    }

    public Double getHardQuota() {
        return hasQuotaType() ? getQuotaValue(hardQuotaValueDoublebox, hardQuotaUnitCombobox) : -1;
    }

    /**
     * Multiplies the entered number by the selected unit's byte count, e.g. 5 with GB gives 5
     * times GB.getNumberOfBytes(); an empty box or 0 returns 0 without reading the unit combobox.
     */
    private Double getQuotaValue(Doublebox doublebox, Combobox combobox) {

        Double value = doublebox.getValue();
        if (value == null || value == 0) {
            return 0D;
        }
        ByteUnit unit = (ByteUnit) combobox.getSelectedItem().getValue();
        return value * unit.getNumberOfBytes();
    }

    private void setQuotaComponents(Doublebox doublebox, Combobox combobox, Double value) {

        // Zero or negative values fall back to GB and an empty box; larger values get the unit and
        // scaled number that ByteSizeFormatter picks, so a stored byte count is shown in a
        // readable unit.
        ByteUnit quotaScale = value <= 0 ? ByteUnit.GB : ByteSizeFormatter
                .getDisplayUnit(value);

        // Selects the model position holding that unit; if the model lacks it, the previous
        // selection stays.
        ListModelList listModel = (ListModelList) combobox.getModel();
        for (int x = 0; x < listModel.size(); x++) {
            if (((ByteUnit) listModel.get(x)).equals(quotaScale)) {
                combobox.setSelectedIndex(x);
                break;
            }
        }
        doublebox.setValue(
                value <= 0 ? null : ByteSizeFormatter
                        .getDisplayBytes(value));
    }

    public void setSoftQuotaValue(Double value) {

        setQuotaComponents(softQuotaValueDoublebox, softQuotaUnitCombobox, value);
    }

    public void setHardQuotaValue(Double value) {

        setQuotaComponents(hardQuotaValueDoublebox, hardQuotaUnitCombobox, value);
    }

    /**
     * Selects the matching item and posts onSelect so the icon and quota input states follow; an
     * unknown type selects the first item instead, without posting onSelect.
     */
    public void setQuotaType(Volume.VolumeQuotaType quotaType) {

        Collection<Comboitem> quotaTypesList = quotaTypeCombobox.getItems();
        for(Comboitem item : quotaTypesList) {
            if(item.getValue().equals(quotaType)) {
                quotaTypeCombobox.setSelectedItem(item);
                Events.postEvent(new Event("onSelect", this.quotaTypeCombobox, null));
                return;
            }
        }
        quotaTypeCombobox.setSelectedIndex(0);
    }

    public void onCheck$compressionTypeCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$compressionLevelCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$addNewDeviceCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$protectStorageCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$allowFileExcludesCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$allowRecoveryPointsCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$allowControlPanelsCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$replicationLimitCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$recoveryPointLimitCheckbox(Event event) {
        setButtonStates();
    }
    
    public void onCheck$archivePointLimitCheckbox(Event event) {
        setButtonStates();
    }

    public void onCheck$quotaTypeCheckbox(Event event)
    {
        // Checking enables the type combobox and applies the same NONE rule as
        // onSelect$quotaTypeCombobox; unchecking disables the type and all four quota inputs
        // regardless of the type.
        if (this.quotaTypeCheckbox.isChecked()) {
            this.quotaTypeCombobox.setDisabled(false);
            Volume.VolumeQuotaType vqt = (Volume.VolumeQuotaType) this.quotaTypeCombobox.getSelectedItem().getValue();
            this.quotaTypeImage.setImage(ELFunctions.getImageURL(vqt.getIcon(), "small"));
            this.softQuotaValueDoublebox.setDisabled(vqt
                    .equals(Volume.VolumeQuotaType.NONE));
            this.softQuotaUnitCombobox.setDisabled(vqt
                    .equals(Volume.VolumeQuotaType.NONE));
            this.hardQuotaValueDoublebox.setDisabled(vqt
                    .equals(Volume.VolumeQuotaType.NONE));
            this.hardQuotaUnitCombobox.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
        } else {
            this.quotaTypeCombobox.setDisabled(true);
            this.softQuotaValueDoublebox.setDisabled(true);
            this.softQuotaUnitCombobox.setDisabled(true);
            this.hardQuotaValueDoublebox.setDisabled(true);
            this.hardQuotaUnitCombobox.setDisabled(true);
        }
        // Runs in both branches so the submit button tracks this checkbox like the others.
        setButtonStates();
    }

    public void onSelect$quotaTypeCombobox(Event event)
    {
        // The quota value and unit inputs are disabled exactly when NONE is selected, since the
        // quota getters return -1 then and ignore them.
        Volume.VolumeQuotaType vqt = (Volume.VolumeQuotaType) this.quotaTypeCombobox.getSelectedItem().getValue();
        this.quotaTypeImage.setImage(ELFunctions.getImageURL(vqt.getIcon(), "small"));
        this.softQuotaValueDoublebox.setDisabled(vqt
                .equals(Volume.VolumeQuotaType.NONE));
        this.softQuotaUnitCombobox.setDisabled(vqt
                .equals(Volume.VolumeQuotaType.NONE));
        this.hardQuotaValueDoublebox.setDisabled(vqt
                .equals(Volume.VolumeQuotaType.NONE));
        this.hardQuotaUnitCombobox.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
    }

    /**
     * Each tab validator signals failure with WrongValuesException; their errors are gathered into
     * one list, and errorTab keeps the first failing tab in check order, settings before limits.
     */
    public void validate()
    {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        Tab errorTab = null;

        try
        {
            validateSettingsTab();
        } catch (WrongValuesException ex)
        {
            if (errorTab == null)
            {
                errorTab = settingsTab;
            }
            exs.addAll(Arrays.asList(ex
                    .getWrongValueExceptions()));
        }

        try
        {
            validateLimitsTab();
        } catch (WrongValuesException ex)
        {
            if (errorTab == null)
            {
                errorTab = limitsTab;
            }
            exs.addAll(Arrays.asList(ex
                    .getWrongValueExceptions()));
        }

        // Switching to the failing tab before throwing puts the marked field in view.
        if (exs.isEmpty() == false)
        {
            if (errorTab != null)
            {
                diskSafeTabbox.setSelectedTab(errorTab);
            }
            throw new WrongValuesException(exs
                    .toArray(new WrongValueException[exs
                            .size()]));
        }

    }

    public void validateSettingsTab()
    {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        if (exs.isEmpty() == false)
        {
            throw new WrongValuesException(exs
                    .toArray(new WrongValueException[exs
                            .size()]));
        }
    }

    public void validateLimitsTab()
    {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // These checks run only for a quota type other than NONE, so the quota getters return byte
        // counts here and an empty box counts as 0.
        if (!getQuotaType().equals(Volume.VolumeQuotaType.NONE)) {
            // An empty or zero soft value becomes 0 and fails here; each check throws at once, so
            // only the first failure is reported.
            if ((getSoftQuota() != -1) && (getSoftQuota() <= 0)) {
                throw new WrongValueException(softQuotaValueDoublebox,
                        ELFunctions.getMessage("Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero"));
            } else if ((getHardQuota() != -1) && (getHardQuota() <= 0)) {
                throw new WrongValueException(hardQuotaValueDoublebox,
                        ELFunctions.getMessage("Errors.DiskSafe.hard-quota-value-must-be-greater-then-zero"));
            } else if (getHardQuota() <= getSoftQuota()) {
                // Equal values fail too: soft 10 GB with hard 10 GB give equal byte counts, so the
                // hard box gets the error.
                throw new WrongValueException(hardQuotaValueDoublebox,
                        ELFunctions.getMessage("Messages.UI.hard-quota-must-be-larger-than-soft-quota"));
            }
        }

        if (exs.isEmpty() == false) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    private void setButtonStates() {
        // Submitting is allowed only while at least one setting is chosen.
        submitButton.setDisabled(!hasAnyOptionSelected());
    }

    private boolean hasAnyOptionSelected() {
        // True if any of the eleven setting checkboxes is checked; a new setting's checkbox must
        // be added here, and given an onCheck handler calling setButtonStates, to affect the
        // button.
        return compressionTypeCheckbox.isChecked()      || compressionLevelCheckbox.isChecked() ||
                addNewDeviceCheckbox.isChecked()        || protectStorageCheckbox.isChecked() ||
                allowFileExcludesCheckbox.isChecked()   || allowRecoveryPointsCheckbox.isChecked() ||
                allowControlPanelsCheckbox.isChecked()  || replicationLimitCheckbox.isChecked() ||
                recoveryPointLimitCheckbox.isChecked()  || archivePointLimitCheckbox.isChecked() || quotaTypeCheckbox.isChecked();
    }
}
