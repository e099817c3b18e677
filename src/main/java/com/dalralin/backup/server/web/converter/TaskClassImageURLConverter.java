/*
 * Converts task classes into small icon URLs for ZK data binding, using a static table filled once
 * when the class loads. Lookup tries an exact class match first, then any mapped supertype, then
 * falls back to the localized "Labels.UI.unknown" text. The conversion runs only from bean to UI;
 * coerceToUi checks its input and delegates to getImageURL.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.BareMetalRestoreTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DatabaseRestoreTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.DiskSafeReplicationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.task.ExchangeRestoreTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.NativeTaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.task.TaskHistoryCleanUpTask;
import com.dalralin.backup.server.task.VacuumTask;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class TaskClassImageURLConverter implements TypeConverter {
	/**
	 * Shared by all instances and keyed by exact class; several task types intentionally map to
	 * the same "task" icon.
	 */
	static final Map<Class<? extends Task>, String> classMap = new HashMap<Class<? extends Task>, String>();
	static {
		classMap.put(DataProtectionPolicyTask.class, ELFunctions.getImageURL("data-protection-policy","small"));
		classMap.put(FileRestoreTask.class, ELFunctions.getImageURL("restore","small"));
		classMap.put(MergeRecoveryPointsTask.class, ELFunctions.getImageURL("recovery-points","small"));
		classMap.put(VacuumTask.class, ELFunctions.getImageURL("vacuum","small"));
		classMap.put(ArchiveTask.class, ELFunctions.getImageURL("archive-points","small"));
		classMap.put(DeleteArchivePointsTask.class, ELFunctions.getImageURL("archive-point-delete","small"));
		classMap.put(DatabaseRestoreTask.class, ELFunctions.getImageURL("databases","small"));
		classMap.put(ExchangeRestoreTask.class, ELFunctions.getImageURL("ms-exchange","small"));
		classMap.put(BareMetalRestoreTask.class, ELFunctions.getImageURL("bare-metal","small"));
		classMap.put(EmailReportingTask.class, ELFunctions.getImageURL("mail","small"));
		classMap.put(TaskHistoryCleanUpTask.class, ELFunctions.getImageURL("task","small"));
		classMap.put(StreamControlPanelUsersArchiveTask.class, ELFunctions.getImageURL("control-panel","small"));
		classMap.put(NativeTaskHistoryCleanUpTask.class,ELFunctions.getImageURL("task","small"));
		classMap.put(DiskSafeVerificationTask.class,ELFunctions.getImageURL("verify-disk-safe","small"));
		classMap.put(RemoteAgentDeploymentTask.class,ELFunctions.getImageURL("atom","small"));
		classMap.put(DiskSafeReplicationTask.class,ELFunctions.getImageURL("task","small"));
		classMap.put(SystemTask.class, ELFunctions.getImageURL("unknown","small"));
	}
	/**
	 * Used directly by other code as well as through coerceToUi; a null taskClass returns null
	 * from the map and then fails in isAssignableFrom.
	 */
	public static String getImageURL(Class<? extends Task> taskClass) {
		String string = classMap.get(taskClass);
		if(string != null) {			
			return string;
		} else {
			// Reached only for unmapped classes: a class extending ArchiveTask but absent from the
			// map misses the exact lookup, then matches the ArchiveTask entry here. HashMap
			// iteration order is unspecified, so if several mapped classes are supertypes, which
			// icon wins is not fixed.
			for(Map.Entry<Class<? extends Task>,String> entry : classMap.entrySet()) {
				if(entry.getKey().isAssignableFrom(taskClass)) {
					return entry.getValue();
				}
			}
			return ELFunctions.getMessage("Labels.UI.unknown");
		}
	}
	
	public Object coerceToBean(Object val, Component comp) {
		// One-way converter: every UI value maps back to null.
		return null; 
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null binding value yields null, leaving no image.
		if(value == null) {
			return null;
		} else if(value instanceof Class<?>
				&& Task.class.isAssignableFrom((Class<?>) value)) {
			// The unchecked cast is backed by the isAssignableFrom test just above.
			Class<? extends Task> taskClass = (Class<? extends Task>) value;
			return getImageURL(taskClass);
		} else {
			// Thrown for any non-Class value and for classes outside the Task hierarchy.
			throw new IllegalArgumentException("object:" + value + " of type:"
					+ value.getClass().getName() + "; expected type: "
					+ Task.class.getName());
		}
	}

}
