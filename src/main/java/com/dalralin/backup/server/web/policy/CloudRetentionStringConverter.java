/*
 * Turns a SelectablePolicy into the text that describes its cloud retention, for a data-bound UI
 * label; converting back to the bean is not supported and yields null. The text depends on the
 * edition feature check, the policy's cloud archiving settings, and the replication type of the
 * policy's disk safe, which is looked up through DiskSafeFacade.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.policy.Controller.SelectablePolicy;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CloudRetentionStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi( Object val, Component comp ) {
		// Any value that is not a SelectablePolicy, including null, shows as an empty string.
		if ( val == null || !( val instanceof SelectablePolicy ) ) {
			return "";
		}
		
		boolean bigSky = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
		
		SelectablePolicy selectablePolicy =  ( SelectablePolicy ) val;
	
		// On that edition, a policy with cloud archiving disabled reads as not enabled; on any
		// edition, a missing archiving spec reads the same way.
		if(bigSky && !selectablePolicy.isCloudArchivingEnabled()){
			return ELFunctions.getLabel("Messages.cloud-replication-is-not-enabled");
		}if(selectablePolicy.getCloudArchivingSpec() == null){
			return ELFunctions.getLabel("Messages.cloud-replication-is-not-enabled");
		}
		
		UUID diskSafeId = selectablePolicy.getDiskSafeUuid();
		// Without a disk safe id, or without a pointer found for that id, the replication type
		// cannot be read, so the text is empty.
		if(diskSafeId == null){
			return "";
		}
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
		
		if(pointer == null){
			return "";
		}
		
		// The volume's replication type takes priority; the pointer's own type is used only when
		// the volume or its type is missing, and NONE is used when both are missing.
		ReplicationType replicationType = ReplicationType.NONE;
	
		if(pointer.getVolume() != null && pointer.getVolume().getReplicationType() != null){
			replicationType = pointer.getVolume().getReplicationType();
		}else if(pointer.getReplicationType() != null){
			replicationType = pointer.getReplicationType();
		}
		
		// Remote replication lists the five retention limits, hourly through yearly, in a message
		// chosen by edition; local replication gives a fixed message, and any other type gives an
		// empty string.
		if(ReplicationType.REMOTE.equals(replicationType)){
			String msgKey = "Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-in-the-remote-sbm";
			if(bigSky){
				msgKey = "Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-in-the-cloud";
			}

			return ELFunctions.getLabelWithParams(
					msgKey,
					selectablePolicy.getCloudArchivingSpec().getHourlyRetentionLimit(),
					selectablePolicy.getCloudArchivingSpec().getDailyRetentionLimit(),
					selectablePolicy.getCloudArchivingSpec().getWeeklyRetentionLimit(),
					selectablePolicy.getCloudArchivingSpec().getMonthlyRetentionLimit(),
					selectablePolicy.getCloudArchivingSpec().getYearlyRetentionLimit() );
		} else if(ReplicationType.LOCAL.equals(replicationType)){
			return ELFunctions.getMessage("Messages.replicates-locally-after-archiving");
		}else{
			return "";
		}
	}

	@Override
	public Object coerceToBean( Object val, Component comp ) {
		return null;
	}

}
