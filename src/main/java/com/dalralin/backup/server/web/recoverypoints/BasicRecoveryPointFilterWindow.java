/*
 * Dialog that turns recovery-point filter choices into either a list filter or a set of query
 * parameters. Convention wiring in afterCompose fills the protected checkbox and datebox fields
 * from child components with matching ids and connects cancelButton to onClick$cancelButton. Five
 * groups, each behind a master checkbox, cover recovery-point state, creation date, membership
 * state, backup type and device content type; private collectors map the sub-checkboxes to enum
 * lists. validate rejects enabled groups with nothing chosen, getListFilter builds property
 * filters from all five groups, and getQueryParameters covers only state and creation date.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.MemberState;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;
import com.dalralin.control.web.filter.SublistArrayListFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Window;

public class BasicRecoveryPointFilterWindow extends Window
		implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Master box for the state group; each of the seven boxes below adds one RecoveryPointState
	 * when it is on.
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

	/**
	 * Membership-state group; deviceDeleted and deviceDeleting carry a device prefix so their ids
	 * do not clash with the recovery-point deleted and deleting boxes.
	 */
	protected Checkbox deviceStateCheckbox;
	protected Checkbox incomplete;
	protected Checkbox complete;
	protected Checkbox error;
	protected Checkbox deviceDeleted;
	protected Checkbox deviceDeleting;

	/**
	 * Backup-method group: initialReplica maps to SEED, cdpReplication to CHANGE_TRACKING and
	 * fullBlockScan to CHECKSUM.
	 */
	protected Checkbox replicaMethodCheckbox;
	protected Checkbox initialReplica;
	protected Checkbox cdpReplication;
	protected Checkbox fullBlockScan;

	protected Checkbox contentTypeCheckbox;
	protected Checkbox unknown;
	protected Checkbox ext3;
	protected Checkbox reiserfs;
	protected Checkbox ntfs;

	@Override
	public void afterCompose() {
		// The fields stay null until this wiring runs, so every other method depends on
		// afterCompose having been called.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

	}

	public void onClick$cancelButton(Event e) {
		this.detach();
	}

	/**
	 * Appends states in a fixed order, one per checked box; an empty result is what validate flags
	 * for the state group.
	 */
	private ArrayList<RecoveryPointState> getSelectedRecoveryPointStates() {
		ArrayList<RecoveryPointState> states = new ArrayList<RecoveryPointState>();

		if (backingUp.isChecked()) {
			states.add(RecoveryPointState.BACKINGUP);
		}
		if (available.isChecked()) {
			states.add(RecoveryPointState.AVAILABLE);
		}
		if (deleting.isChecked()) {
			states.add(RecoveryPointState.DELETING);
		}
		if (deleted.isChecked()) {
			states.add(RecoveryPointState.DELETED);
		}
		if (locked.isChecked()) {
			states.add(RecoveryPointState.LOCKED);
		}
		if (backupInterrupted.isChecked()) {
			states.add(RecoveryPointState.BACKUP_INTERRUPTED);
		}

		if (deleteInterrupted.isChecked()) {
			states.add(RecoveryPointState.DELETE_INTERRUPTED);
		}

		return states;
	}

	/**
	 * Reads the membership-state boxes; the result feeds a sublist filter on each point's
	 * memberships, not the point's own state.
	 */
	private ArrayList<MemberState> getSelectedRecoveryPointMemberStates() {
		ArrayList<MemberState> states = new ArrayList<MemberState>();

		if (incomplete.isChecked()) {
			states.add(MemberState.INCOMPLETE);
		}

		if (complete.isChecked()) {
			states.add(MemberState.COMPLETE);
		}

		if (error.isChecked()) {
			states.add(MemberState.ERROR);
		}

		if (deviceDeleted.isChecked()) {
			states.add(MemberState.DELETED);
		}

		if (deviceDeleting.isChecked()) {
			states.add(MemberState.DELETING);
		}

		return states;
	}

	private ArrayList<BackupType> getSelectedRecoveryPointBackupTypes() {
		ArrayList<BackupType> types = new ArrayList<BackupType>();

		if (initialReplica.isChecked()) {
			types.add(BackupType.SEED);
		}

		if (cdpReplication.isChecked()) {
			types.add(BackupType.CHANGE_TRACKING);
		}

		if (fullBlockScan.isChecked()) {
			types.add(BackupType.CHECKSUM);
		}

		return types;
	}

	private ArrayList<ContentType> getSelectedRecoveryPointContentTypes() {
		ArrayList<ContentType> types = new ArrayList<ContentType>();

		if (unknown.isChecked()) {
			types.add(ContentType.UNKNOWN);
		}

		if (ext3.isChecked()) {
			types.add(ContentType.EXT3);
		}

		if (reiserfs.isChecked()) {
			types.add(ContentType.REISERFS);
		}

		if (ntfs.isChecked()) {
			types.add(ContentType.NTFS);
		}

		return types;
	}

	/**
	 * Builds query parameters instead of a list filter; the device-state, backup-type and
	 * content-type groups play no part here.
	 */
	public List<QueryParameter<?>> getQueryParameters() {
		List<QueryParameter<?>> params = new ArrayList<>();
		if (stateCheckbox.isChecked()) {
			// Builds the same list, in the same order, as getSelectedRecoveryPointStates, so the
			// two must be changed together.
			ArrayList<RecoveryPointState> states = new ArrayList<RecoveryPointState>();

			if (backingUp.isChecked()) {
				states.add(RecoveryPointState.BACKINGUP);
			}
			if (available.isChecked()) {
				states.add(RecoveryPointState.AVAILABLE);
			}
			if (deleting.isChecked()) {
				states.add(RecoveryPointState.DELETING);
			}
			if (deleted.isChecked()) {
				states.add(RecoveryPointState.DELETED);
			}
			if (locked.isChecked()) {
				states.add(RecoveryPointState.LOCKED);
			}
			if (backupInterrupted.isChecked()) {
				states.add(RecoveryPointState.BACKUP_INTERRUPTED);
			}
			if (deleteInterrupted.isChecked()) {
				states.add(RecoveryPointState.DELETE_INTERRUPTED);
			}
			// With the group on, the state must be IN the chosen list.
			params.add(
					new QueryParameter<ArrayList<RecoveryPointState>>("state",
							"state", states, QueryComparisonOperator.IN));
		} else {
			// With the state group off, deleted points are still left out by default through a
			// NOT_EQUAL test on DELETED.
			params.add(new QueryParameter<RecoveryPointState>("state", "state",
					RecoveryPointState.DELETED,
					QueryComparisonOperator.NOT_EQUAL));
		}
		if (createdOnCheckbox.isChecked()) {

			if (createdOnBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(createdOnBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				// Bounds are passed as epoch milliseconds from Date.getTime and compared with
				// createdOnTimestamp; the begin is first moved to 00:00:00 of its day, so a 14:30
				// pick still admits that morning's points.
				params.add(new QueryParameter<Long>("createdOnTimestamp",
						"createdOnBegin", begin.getTime().getTime(),
						QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
			}

			if (createdOnEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(createdOnEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				// Both bounds target createdOnTimestamp and differ only in their second argument,
				// so a full range yields two parameters; the end is 23:59:59 of the chosen day and
				// is inclusive through LESS_THAN_OR_EQUAL.
				params.add(new QueryParameter<Long>("createdOnTimestamp",
						"createdOnEnd", end.getTime().getTime(),
						QueryComparisonOperator.LESS_THAN_OR_EQUAL));
			}

		}

		return params;

	}

	/**
	 * Each enabled group adds one filter; an unchecked group contributes nothing.
	 */
	public RecoveryPointListFilter getListFilter() {
		RecoveryPointListFilter listFilter = new RecoveryPointListFilter();

		if (stateCheckbox.isChecked()) {
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(getSelectedRecoveryPointStates());
			listFilter.addPropertyFilter("recoveryPoint.state", filter);

		}

		if (createdOnCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();

			if (createdOnBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(createdOnBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);

				filter.setBegin(begin.getTime());
			}

			if (createdOnEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(createdOnEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);

				filter.setEnd(end.getTime());
			}

			// The date range applies to createdOnTimestamp; either bound may be unset, giving an
			// open range.
			listFilter.addPropertyFilter("recoveryPoint.createdOnTimestamp",
					filter);
		}

		if (deviceStateCheckbox.isChecked()) {
			// Each of the three membership filters tests one inner property of the
			// recoveryPointMemberships sub-list: state, backupType, or the nested
			// device.contentType path.
			SublistArrayListFilter filter = new SublistArrayListFilter();
			filter.setPropertyName("state");
			filter.setPropertyValues(getSelectedRecoveryPointMemberStates());
			listFilter.addPropertyFilter(
					"recoveryPoint.recoveryPointMemberships", filter);
		}

		if (replicaMethodCheckbox.isChecked()) {
			SublistArrayListFilter filter = new SublistArrayListFilter();
			filter.setPropertyName("backupType");
			filter.setPropertyValues(getSelectedRecoveryPointBackupTypes());
			listFilter.addPropertyFilter(
					"recoveryPoint.recoveryPointMemberships", filter);
		}

		if (contentTypeCheckbox.isChecked()) {
			SublistArrayListFilter filter = new SublistArrayListFilter();
			filter.setPropertyName("device.contentType");
			filter.setPropertyValues(getSelectedRecoveryPointContentTypes());
			listFilter.addPropertyFilter(
					"recoveryPoint.recoveryPointMemberships", filter);
		}

		return listFilter;
	}

	/**
	 * Collects every failing group before throwing one WrongValuesException, so all errors show
	 * together.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (stateCheckbox.isChecked()) {
			if (getSelectedRecoveryPointStates().isEmpty()) {
				WrongValueException v = new WrongValueException(stateCheckbox,
						ELFunctions.getMessage(
								"Errors.UI.at-least-one-value-must-be-selected"));
				exs.add(v);
			}
		}

		if (createdOnCheckbox.isChecked()) {
			if (createdOnBegin.getValue() == null &&
					createdOnEnd.getValue() == null) {
				// In this window the date error is attached to the end box.
				WrongValueException v = new WrongValueException(createdOnEnd,
						ELFunctions.getMessage(
								"Messages.UI.you-must-specify-either-start-or-end-time"));
				exs.add(v);
			}
		}
		if (deviceStateCheckbox.isChecked()) {
			if (getSelectedRecoveryPointMemberStates().isEmpty()) {
				WrongValueException v = new WrongValueException(
						deviceStateCheckbox, ELFunctions.getMessage(
								"Errors.UI.at-least-one-value-must-be-selected"));
				exs.add(v);
			}
		}

		if (replicaMethodCheckbox.isChecked()) {
			if (getSelectedRecoveryPointBackupTypes().isEmpty()) {
				WrongValueException v = new WrongValueException(
						replicaMethodCheckbox,
						ELFunctions.getMessage(
								"Errors.UI.at-least-one-value-must-be-selected"));
				exs.add(v);
			}
		}

		if (contentTypeCheckbox.isChecked()) {
			if (getSelectedRecoveryPointContentTypes().isEmpty()) {
				WrongValueException v = new WrongValueException(
						contentTypeCheckbox,
						ELFunctions.getMessage(
								"Errors.UI.at-least-one-value-must-be-selected"));
				exs.add(v);
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[exs.size()]));
		}

	}

}
