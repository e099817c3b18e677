/*
 * Turns a RecoveryPointInfo bound in the ZK UI into a Boolean saying whether database browsing
 * should be offered for that recovery point, by checking its deletion state and then asking
 * DiskSafeFacade whether it holds any database instances.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;

import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBrowseDatabasesBooleanConverter implements TypeConverter
{
	private Logger logger = LoggerFactory
			.getLogger(CanBrowseDatabasesBooleanConverter.class);


	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		if(value instanceof RecoveryPointInfo)
		{
			RecoveryPointInfo rpi = (RecoveryPointInfo)value;
			// A point that is being deleted and has no complete member yields false without
			// querying the disk safe.
			if( rpi.getRecoveryPoint().getState() == RecoveryPoint.RecoveryPointState.DELETING && !rpi.getRecoveryPoint().isAnyMemberComplete() )
			{
				return false;
			}
			else
			{
				List<DatabaseInstance> instances;
				try {
					// Otherwise the answer comes from the stored database instances: true only
					// when at least one exists.
					instances = DiskSafeFacade.getDatabaseInstances(rpi.getDiskSafePointer(), rpi.getRecoveryPoint().getId());
				} catch (DiskSafeException e) {					
					logger.error(e,"Messages.UI.could-not-load-database-instance-details");
					// A failed lookup is logged and treated as "cannot browse" rather than
					// propagated to the binder.
					return false;
				}
				return instances.size() > 0;
			}
		}
		else
		{
			// Any value other than a RecoveryPointInfo is rejected.
			throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: "+RecoveryPointInfo.class.getName());
		}		
	}
}
