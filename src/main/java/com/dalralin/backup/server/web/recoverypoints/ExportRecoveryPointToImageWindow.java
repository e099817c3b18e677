/*
 * Backs a dialog that exports one recovery point to a disk image. afterCompose takes the disk
 * safe, recovery point, passphrase and partition list from the arguments the dialog was opened
 * with, loads recovery point details through the base window and binds everything for display. The
 * export button copies those values and the form choices into this window's request object and
 * hands it to the virtualization facade, which returns a task shown in its own window. Machine
 * name, OS type, disk and destination selections, agent id and recovery point date are inherited
 * fields that the base window fills.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.virtualization.BaseExportRecoveryPointToImageWindow;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.RecoveryPointToImageRequest;
import com.dalralin.rest.system.Partition;
import com.dalralin.rest.system.SystemClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Radiogroup;

/**
 * Export dialog for one recovery point. Each window writes into its own export request object.
 */
public class ExportRecoveryPointToImageWindow extends BaseExportRecoveryPointToImageWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	public final static String ZUL_URI = "/RecoveryPoints/export-recovery-point-to-image.zul";
	/**
	 * Keys of the argument map passed when the dialog is created; each one is optional and is read
	 * only if present.
	 */
	public final static String DISK_SAFE_POINTER_ID_ARG = "diskSafePointerId";
	public final static String RECOVERY_POINT_ID_ARG = "recoveryPointId";
	public final static String ENCRYPTION_KEY_ARG = "encryptionKey";
	public final static String PARTITION_LIST_ARG = "partitionList";

	
	private static DRClient drClient = new DRClient( CDPServerFacade.make().getCtlCommunicationURL(),
													CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
	
	private static SystemClient sysClient = new SystemClient( CDPServerFacade.make().getCtlCommunicationURL());

	
	protected UUID diskSafePointerId;
	protected Long recoveryPointId;
	protected String encryptionPassphrase;
	/**
	 * Starts empty, so the bound partition list is empty rather than null when no partition list
	 * argument is given.
	 */
	protected List<Partition> partitionList = new ArrayList<Partition>();
	protected RecoveryPointToImageRequest expImgObj = new RecoveryPointToImageRequest();

	
	public ExportRecoveryPointToImageWindow(){ 
		super();
	}
	
	public void afterCompose(){
		super.afterCompose();
		
		Map<?,?> args = Executions.getCurrent().getArg();
		
		if(args.containsKey(DISK_SAFE_POINTER_ID_ARG)){
			diskSafePointerId = (UUID)args.get(DISK_SAFE_POINTER_ID_ARG);
		}
		
		if(args.containsKey(RECOVERY_POINT_ID_ARG)){
			recoveryPointId = (Long)args.get(RECOVERY_POINT_ID_ARG);
		}

		if(args.containsKey(ENCRYPTION_KEY_ARG)){
			encryptionPassphrase = (String)args.get(ENCRYPTION_KEY_ARG);
		}
		
		if(args.containsKey(PARTITION_LIST_ARG)){
			partitionList = (List<Partition>)args.get(PARTITION_LIST_ARG);
		}
		
		// Bound before loadAll, so the bindings on extPartitionList show the list that was passed
		// or the empty default.
		binder.bindBean("extPartitionList", partitionList);
		
		// Details are loaded only when both ids were passed; otherwise the form keeps whatever the
		// base window set.
		if (diskSafePointerId != null && recoveryPointId != null) {
			loadDetailsFromRecoveryPoint(diskSafePointerId, recoveryPointId);
		}
		
		// Runs last so that values set by the detail load reach the form.
		binder.loadAll();
		
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void onClick$exportButton( Event event ) throws RestException, VirtualizationException {
		
		// The format radio group and compression checkbox are resolved as fellows of the clicked
		// button, so they must sit in its ID space.
		Component zulElements = event.getTarget();
	
		Radiogroup formatRadio = (Radiogroup) zulElements.getFellow("formatRadioGroup");
		Checkbox compressCheck = (Checkbox) zulElements.getFellow("compressed");
		
		
		expImgObj.setPassphrase(encryptionPassphrase);		
		expImgObj.setMachineName(machineName);
		expImgObj.setOSType(virtualBoxOsType);
		expImgObj.setDiskParts(selDisk);
		expImgObj.setDestination(selectedPartition);
		// The label text of the chosen radio, not its value, becomes the virtual disk type.
		expImgObj.setVDiskType(formatRadio.getSelectedItem().getLabel());
		expImgObj.setCompressed(compressCheck.isChecked());
		
		
		try {
	
			// The recovery point id is sent as a decimal string and the date as rpDate formatted
			// in the server's default locale; the executed-by information marks the executor type
			// as CDP_USER.
			TaskExecutionContext  taskExecutionContext = VirtualizationFacade.make().exportRecoveryPointToImage(diskSafePointerId, 
																	agentId,  
																	Long.toString(recoveryPointId),  
																	rpDate.toLocaleString(),
																	expImgObj, 
																	SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
			
			WebUtil.displayTaskWindow(taskExecutionContext, 
					"/TaskHistory/exportrecoverypointtoimage/detail.zul", 
					null,
					"r1-popup-window",
					false,
					"720px",
					"570px");
			// The dialog closes only after the task window opens; on a VirtualizationException it
			// stays open behind the error box, so the user can change settings and export again.
			detach();  
					
		} catch (VirtualizationException ex) {
			WebUtil.showErrorBox(ex, ex.getMsgKey(), (Object[])ex.getVarArgs());
		}

	}
	
}
