/*
 * Drives a ZK dialog that restores access to a disk safe's encryption key when its passphrase is
 * lost. The user uploads a key file and types a new passphrase twice, then the key and passphrase
 * go to DiskSafeFacade.recoverEncryptionKey. The caller must set the disk safe pointer and the
 * encryption type first, since validation and the error messages read them. An upload arrives
 * through onUpload, which unlocks the passphrase boxes and the submit button. The submit handler
 * validates, reads the key file as text, rebuilds an EncryptionKey from its UTF-8 bytes and closes
 * the window on success, while failures after validation show an error box naming the disk safe
 * and leave the window open.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.util.media.Media;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.UploadEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Button;
import org.zkoss.zul.Fileupload;
import org.zkoss.zul.Textbox;

public class RecoverLostPassphraseWindow extends GenericAbstractWindow implements AfterCompose{

	private static final long serialVersionUID = 1L;
	public static final String RECOVER_LOST_PASSPHRASE_URL = "/DiskSafe/recover-lost-passphrase.zul";
	protected Button browseKey;
	protected Button recoverLostPassphrase;
	protected Button cancelButton;
	protected Textbox recoverPassphrase;
	protected Textbox recoverPassphraseConfirm;



	/**
	 * Uploaded key file, kept transient so it is not serialized with the window; it stays null
	 * until a file is chosen.
	 */
	private transient Media encryptionKeyFile;
	protected DiskSafePointer diskSafePointer;
	protected EncryptionType encryptionType;
	/**
	 * Binds the zul components to the protected fields by id and forwards their events to the
	 * onClick$ handlers, so those fields are null until this runs.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this,this);
	}
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}
	public void setEncryptionType(EncryptionType encryptionType){
		this.encryptionType = encryptionType;
	}
	public void onClick$browseKey(Event event){
		try{
			// Names this window as the desktop's upload target so the file is delivered here as
			// onUpload. Media returned directly by Fileupload.get is stored, but the field states
			// are left unchanged.
			Executions.getCurrent().getDesktop().setAttribute("org.zkoss.zul.Fileupload.target", this);
		   	Media media = Fileupload.get();
		   	if(media != null){
		   		encryptionKeyFile = media;
		   	}
		}catch(UiException ex){
    		WebUtil.showErrorBox("Messages.UI.failed-to-obtain-key");
    	}
	}

	/**
	 * Stores the uploaded media and unlocks the form. The flag passed on is true here because the
	 * media was just checked to be non-null, and an event with no media changes nothing.
	 */
	public void onUpload(UploadEvent event){
		if(event == null){
			return;
		}
		if(event.getMedia() != null){
			encryptionKeyFile = event.getMedia();
			processUploadedMedia(encryptionKeyFile != null);
		}

	}

	/**
	 * Switches the browse button icon between the enabled and disabled images. It enables both
	 * passphrase boxes and the submit button only when a key is present, and then moves focus to
	 * the first box.
	 */
	private void processUploadedMedia(boolean gotKey){
		browseKey.setImage(ELFunctions.getImageURL((gotKey) ? "enabled" : "disabled", "small"));

		recoverPassphrase.setDisabled(!gotKey);
		recoverPassphraseConfirm.setDisabled(!gotKey);
		recoverLostPassphrase.setDisabled(!gotKey);
		if(gotKey){
			recoverPassphrase.setFocus(true);
		}
	}

	public void onClick$recoverLostPassphrase(Event event){
		// validate throws at its first failing check, so this list holds at most one exception.
		// Wrapping it in WrongValuesException lets ZK mark the offending box and stops the handler
		// before any key work.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try{
			validate();
		}catch(WrongValueException ex){
			exs.add(ex);
		}

		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
		final String passphrase = recoverPassphrase.getValue();
		String fileDataString = null;
		byte[] fileData;
		try{
			// getStringData throws IllegalStateException when the media is binary rather than
			// text, and that case is reported as a recovery failure.
			fileDataString = encryptionKeyFile.getStringData();
			fileData = null;
		}catch(IllegalStateException ex){
			WebUtil.showErrorBox("Errors.UI.could-not-recover-encryption-key-for-disk-safe", new Object[]{diskSafePointer.getDescription()});
			return;
		}
		try {
			// The key text is turned back into UTF-8 bytes because EncryptionKey.build reads from
			// a stream.
			fileData = fileDataString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			WebUtil.showErrorBox(ex, "Errors.UI.could-not-recover-encryption-key-for-disk-safe", new Object[]{diskSafePointer.getDescription()});
			return;
		}
		ByteArrayInputStream inputStream = new ByteArrayInputStream(fileData);
		try {
			// Parsing errors surface as MetaDataException and facade errors as DiskSafeException.
			// Both are reported with the disk safe description and leave the window open.
			EncryptionKey encryptionKey = EncryptionKey.build(inputStream);
			DiskSafeFacade.make().recoverEncryptionKey(SessionUtil.buildActivitySource(), diskSafePointer, encryptionKey, passphrase);
		} catch (MetaDataException ex) {
			WebUtil.showErrorBox(ex, "Errors.UI.could-not-recover-encryption-key-for-disk-safe", new Object[]{diskSafePointer.getDescription()});
			return;
		} catch(DiskSafeException ex) {
			WebUtil.showErrorBox(ex, "Errors.UI.could-not-recover-encryption-key-for-disk-safe", new Object[]{diskSafePointer.getDescription()});
			return;
		}

		// The window is detached only after the facade call succeeds, and the success message is
		// shown afterwards.
		detach();
		WebUtil.showSuccessBox("Messages.UI.successfully-changed-passphrase");
	}

	public void onClick$cancelButton(Event event){
		detach();
	}

	/**
	 * Checks run in this order: passphrase present, confirmation present, passphrase accepted by
	 * the facade for the current encryption type, then both values equal. The facade's message
	 * becomes the field error. For example, an empty confirmation is reported before any
	 * passphrase rule is checked.
	 */
	public void validate() {
		String recoverPassphrase = this.recoverPassphrase.getValue();
		String recoverPassphraseConfirm = this.recoverPassphraseConfirm.getValue();


			if(recoverPassphrase == null || recoverPassphrase.isEmpty()){
				throw new WrongValueException(this.recoverPassphrase, ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
			}

			if(recoverPassphraseConfirm == null || recoverPassphraseConfirm.isEmpty()){
				throw new WrongValueException(this.recoverPassphraseConfirm, ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
			}
			try {
				DiskSafeFacade.make().validateEncryptionPassphrase(encryptionType, recoverPassphrase);

			} catch (DiskSafeException e) {
				throw new WrongValueException(this.recoverPassphrase, e.getMessage());
			}
			if(!recoverPassphrase.equals(recoverPassphraseConfirm)){
				throw new WrongValueException(this.recoverPassphrase, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
			}
		}

	}
