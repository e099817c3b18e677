/*
 * Converts a RecoveryPointInfo into a Boolean for ZK data binding that says whether its databases
 * can be browsed. It returns false when database add-ons are off or the point is not usable.
 * Otherwise it asks DiskSafeFacade for the point's database instances and answers true only if at
 * least one is found.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.FeatureUtil;

import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBrowseDatabasesBooleanConverter implements TypeConverter
{
	private Logger logger = LoggerFactory.getLogger(CanBrowseDatabasesBooleanConverter.class);
    public CanBrowseDatabasesBooleanConverter()
    {
        // default constructor;
    }

    @Override
    public Object coerceToBean(Object recoveryPointInfo, Component comp)
    {
        // Binding runs one way; nothing is written back to the bean.
        return null;
    }

    @Override
    public Object coerceToUi(Object obj, Component comp)
    {
    	if(!FeatureUtil.hasDatabaseAddOns()){
    		return false;
    	}
        if (obj instanceof RecoveryPointInfo)
        {
            RecoveryPointInfo rpi = (RecoveryPointInfo) obj;
            
			RecoveryPoint rp = rpi.getRecoveryPoint();
			// The facade is queried only when some member is complete and the point is not
			// deleted, deleting or replicating.
			if(rp.isAnyMemberComplete() && !rp.isDeleted() && !rp.isDeleting() && !rp.isReplicating()){
				List<DatabaseInstance> instances = null;
				try
				{
					instances = DiskSafeFacade.getDatabaseInstances(rpi.getDiskSafePointer(), rpi.getRecoveryPoint().getId());
				}
				catch (DiskSafeException e)
				{
					// A lookup failure is logged and leaves instances null, so the result is false
					// rather than an error.
					logger.error(e, "Messages.UI.could-not-load-database-instance-details");
				}
				// An empty list also gives false; one instance or more gives true.
				return (instances == null) ? false : instances.size() > 0;
			} else {
				return false;
			}
			

        }
        else
        {
            throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: "
                    + RecoveryPointInfo.class.getName());
        }
    }

}
