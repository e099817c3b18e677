/*
 * Builds a recovery-point list filter from a ZK dialog of checkboxes and date boxes. After ZK
 * composes the window, afterCompose binds the protected fields to the child components whose ids
 * match and routes their events to handler methods such as onClick$cancelButton. getListFilter
 * then reads the current state of those controls. Each group checkbox decides whether one property
 * filter is added, and the boxes inside that group pick the enum values the filter matches. A new
 * filter is built on each call, and the window keeps no filter state of its own.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;
import com.dalralin.control.web.filter.SublistArrayListFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {
    static final long serialVersionUID = 1L;

    /**
     * Group switch for the recovery-point state boxes below it; those boxes are read only while
     * this one is checked, and the other groups work the same way.
     */
    protected Checkbox stateCheckbox;
    protected Checkbox backingUp;
    protected Checkbox available;
    protected Checkbox deleting;
    protected Checkbox deleted;
    protected Checkbox locked;
    protected Checkbox backupInterrupted;
    protected Checkbox deleteInterrupted;

    protected Checkbox createdOnCheckbox;
    protected Datebox createdOnBegin;
    protected Datebox createdOnEnd;

    protected Checkbox deviceStateCheckbox;
    protected Checkbox incomplete;
    protected Checkbox complete;
    protected Checkbox error;
    protected Checkbox deviceDeleted;
    protected Checkbox deviceDeleting;

    protected Checkbox replicaMethodCheckbox;
    protected Checkbox initialReplica;
    protected Checkbox cdpReplication;
    protected Checkbox fullBlockScan;

    protected Checkbox contentTypeCheckbox;
    protected Checkbox unknown;
    protected Checkbox ext3;
    protected Checkbox reiserfs;
    protected Checkbox ntfs;

    /**
     * Both calls depend on the field names matching component ids in the page; a field with no
     * matching component stays null, and getListFilter would then fail on it.
     */
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    /**
     * The method name follows ZK's onEvent$componentId pattern that addForwards connects;
     * detaching closes the dialog without building a filter.
     */
    public void onClick$cancelButton(Event event) {
        detach();
    }

    /**
     * Each enabled group adds exactly one filter, so the result holds between zero and five
     * filters, depending on how many group checkboxes are on.
     */
    public RecoveryPointListFilter getListFilter() {
        RecoveryPointListFilter listFilter = new RecoveryPointListFilter();
        if (stateCheckbox.isChecked()) {
            ArrayList<RecoveryPoint.RecoveryPointState> states = new ArrayList<RecoveryPoint.RecoveryPointState>();
            if (backingUp.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.BACKINGUP);
            if (available.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.AVAILABLE);
            if (deleting.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.DELETING);
            if (deleted.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.DELETED);
            if (locked.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.LOCKED);
            if (backupInterrupted.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED);
            if (deleteInterrupted.isChecked())
                states.add(RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED);

            // If the group is on but no state box is checked, the filter still gets an empty list
            // as its value rather than being left out.
            ArrayListFilter filter = new ArrayListFilter();
            filter.setValue(states);
            listFilter.addPropertyFilter("recoveryPoint.state", filter);
        }
        if (createdOnCheckbox.isChecked()) {
            DateFilter filter = new DateFilter();
            // A cleared date box leaves that side of the DateFilter unset instead of supplying a
            // bound.
            if (createdOnBegin.getValue() != null) {
                Calendar begin = Calendar.getInstance();
                begin.setTime(createdOnBegin.getValue());
                // Moves the chosen begin day to its first second, so a day picked as 14:30 becomes
                // 00:00:00 of that day and the whole day is included.
                begin.set(Calendar.HOUR_OF_DAY, 0);
                begin.set(Calendar.MINUTE, 0);
                begin.set(Calendar.SECOND, 0);

                filter.setBegin(begin.getTime());
            }
            if (createdOnEnd.getValue() != null) {
                Calendar end = Calendar.getInstance();
                end.setTime(createdOnEnd.getValue());
                // Moves the end day to 23:59:59 of that same day, so picking the same date for
                // begin and end covers that full day.
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                filter.setEnd(end.getTime());
            }

            listFilter.addPropertyFilter("recoveryPoint.createdOnTimestamp", filter);
        }
        if (deviceStateCheckbox.isChecked()) {
            ArrayList<RecoveryPointMembership.MemberState> states = new ArrayList<RecoveryPointMembership.MemberState>();
            if (incomplete.isChecked())
                states.add(RecoveryPointMembership.MemberState.INCOMPLETE);
            if (complete.isChecked())
                states.add(RecoveryPointMembership.MemberState.COMPLETE);
            if (error.isChecked())
                states.add(RecoveryPointMembership.MemberState.ERROR);
            if (deviceDeleted.isChecked())
                states.add(RecoveryPointMembership.MemberState.DELETED);
            if (deviceDeleting.isChecked())
                states.add(RecoveryPointMembership.MemberState.DELETING);

            // Matches on the state property of each membership in the recovery point's membership
            // list, not on a property of the recovery point itself.
            SublistArrayListFilter filter = new SublistArrayListFilter();
            filter.setPropertyName("state");
            filter.setPropertyValues(states);
            listFilter.addPropertyFilter("recoveryPoint.recoveryPointMemberships", filter);
        }
        if (replicaMethodCheckbox.isChecked()) {
            ArrayList<RecoveryPointMembership.BackupType> types = new ArrayList<RecoveryPointMembership.BackupType>();
            if (initialReplica.isChecked())
                types.add(RecoveryPointMembership.BackupType.SEED);
            if (cdpReplication.isChecked())
                types.add(RecoveryPointMembership.BackupType.CHANGE_TRACKING);
            if (fullBlockScan.isChecked())
                types.add(RecoveryPointMembership.BackupType.CHECKSUM);

            SublistArrayListFilter filter = new SublistArrayListFilter();
            filter.setPropertyName("backupType");
            filter.setPropertyValues(types);
            // Uses the same property key as the device-state filter, and only the nested property
            // name "backupType" sets it apart.
            listFilter.addPropertyFilter("recoveryPoint.recoveryPointMemberships", filter);
        }
        if (contentTypeCheckbox.isChecked()) {
            ArrayList<Device.ContentType> types = new ArrayList<Device.ContentType>();
            if (unknown.isChecked())
                types.add(Device.ContentType.UNKNOWN);
            if (ext3.isChecked())
                types.add(Device.ContentType.EXT3);
            if (reiserfs.isChecked())
                types.add(Device.ContentType.REISERFS);
            if (ntfs.isChecked())
                types.add(Device.ContentType.NTFS);

            SublistArrayListFilter filter = new SublistArrayListFilter();
            // The nested path reaches through each membership to its device's content type.
            filter.setPropertyName("device.contentType");
            filter.setPropertyValues(types);
            listFilter.addPropertyFilter("recoveryPoint.recoveryPointMemberships", filter);
        }
        return listFilter;
    }

    /**
     * Collects field errors in a list and throws them together as one WrongValuesException when
     * the list is not empty, so the dialog can report several fields at once.
     */
    public void validate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
    }
}
