/*
 * Prompts for a disk safe encryption passphrase, then checks it, loads the key and stores it in
 * the session before notifying a caller. Callers configure the window first: setPayload supplies
 * the disk safe pointer id, setEncryptionType the type the passphrase is checked against, and
 * setCallbackParent and setCallbackFunction the target and name of the event sent back. Saving
 * runs validate, loadEncryptionKey and saveEncryptionKey in that order, then echoes the event with
 * the payload and detaches. The passphrase and encryptionKey fields carry state from one step to
 * the next.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Div;
import org.zkoss.zul.Textbox;

public class PasswordPromptWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Textbox encryptionPassphrase;
	protected Checkbox rememberPassphrase;
	protected Div rememberPassphraseDiv;
	
	protected Object payload;
	protected Boolean showRememberPassphrase;
	protected EncryptionType encryptionType;
	protected Component callbackParent;
	protected String callbackFunction;
	protected UUID diskSafePointerID;
	protected String passphrase;
	protected EncryptionKey encryptionKey;

	public PasswordPromptWindow(){
		super();
	}
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public void validate(){
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try{
			// Stores the passphrase in the field that the later load and save steps read.
			this.passphrase = encryptionPassphrase.getValue();
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		
		//validate encryption passphrase
		try {
			// This check runs even when reading the textbox failed. In that case it uses whatever
			// passphrase was last stored, which is null on the first attempt.
			DiskSafeFacade.make().validateEncryptionPassphrase(this.encryptionType, this.passphrase);
		} catch (DiskSafeException ex) {
			exs.add(new WrongValueException(encryptionPassphrase,ex.getMessage()));
		}
		
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Returns false without a message if the disk safe pointer is no longer in the database. On a
	 * DiskSafeException it shows an error naming the disk safe's description and returns false, so
	 * the window stays open.
	 */
	public boolean loadEncryptionKey(String passphrase){
		boolean isSuccess = false;
		
		//get the disk safe from the database
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, this.diskSafePointerID);
		if(dsp==null){
			return isSuccess;
		}
		
		try {
			this.encryptionKey = DiskSafeFacade.make().loadEncryptionKey(dsp,passphrase);
			isSuccess = true;
		} catch (DiskSafeException ex) {
			showErrorBox(ex,"Errors.UI.could-not-load-encryption-key-from-disk-safe",new Object[]{dsp.getDescription()});
		}
		
		return isSuccess;
	}
	
	public void saveEncryptionKey(){
		boolean isRemembered = rememberPassphrase.isChecked();
		
		// The parent component and the remember flag go to the session helper with the key and
		// passphrase.
		SessionUtil.saveDiskSafeEncryptionKey(this.callbackParent, this.diskSafePointerID, this.encryptionKey, this.passphrase, isRemembered);
	}
	
	public void onClick$saveButton(Event evt){
		// validate throws WrongValuesException on any error, so nothing below runs.
		validate();

		if(loadEncryptionKey(this.passphrase)){
			saveEncryptionKey();
			
			//call the given callback function passing back the payload
			Events.echoEvent(new Event(this.callbackFunction,this.callbackParent,this.payload));
			
			// Detaching only on success lets the user retry after a failed key load.
			detach();
		}
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void setPayload(Object payload){
		this.payload = payload;
		
		// Only RecoveryPointInfo and DiskSafePointer yield a pointer id. Any other type throws
		// IllegalArgumentException, but only after the payload field has already been assigned.
		if(payload instanceof RecoveryPointInfo){
			this.diskSafePointerID = ((RecoveryPointInfo)payload).getDiskSafePointerID();
		}else if(payload instanceof DiskSafePointer){
			this.diskSafePointerID = ((DiskSafePointer)payload).getId();
		}else{
			throw new IllegalArgumentException("Payload is not RecoveryPointInfo or DiskSafePointer");
		}
	}
	
	/**
	 * A payload of any kind, for the disk safe of the given id.
	 */
	public void setPayload(UUID diskSafePointerID, Object payload){
		// Unlike the one-argument overload, the payload type is not checked here.
		this.payload = payload;
		this.diskSafePointerID = diskSafePointerID;
	}
	
	public void setShowRememberPassphrase(Boolean value){
		// The value is applied directly to the wired div, so afterCompose must have run, and a
		// null Boolean fails when unboxed.
		rememberPassphraseDiv.setVisible(value);
	}
	
	public void setEncryptionType(EncryptionType encryptionType){
		this.encryptionType = encryptionType;
	}
	
	public void setCallbackParent(Component parent){
		this.callbackParent = parent;
	}
	
	public void setCallbackFunction(String callback){
		this.callbackFunction = callback;
	}
}
