/*
 * Dialog that changes a disk safe's encryption passphrase: the caller sets the disk safe, validate
 * checks the current passphrase and a new one typed twice, and the change request goes through the
 * DCC dispatcher with the disk safe id. After the request the dialog closes, success or failure,
 * and reports the outcome in a message or error box.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Button;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class ChangePassphraseWindow
    extends GenericAbstractWindow
    implements AfterCompose
{
    private static final long serialVersionUID = 1L;
    public static final String CHANGE_PASSPHRASE_URL = "/DiskSafe/change-passphrase.zul";
    protected DiskSafe diskSafePointer;
    protected com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType;
    protected Textbox encryptionCurrentPassphrase;
    protected Textbox encryptionPassphrase;
    protected Textbox encryptionPassphraseConfirm;
    protected Button changePassphrase;
    protected Button cancelButton;

    @Override
    public void afterCompose()
    {
        // wireVariables fills the protected fields from components whose ids match their names,
        // and addForwards routes events to the onClick$ methods; both need the child components to
        // exist.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    /**
     * Must be set before the change button is clicked, as its id and name are read there.
     */
    public void setDiskSafePointer(DiskSafe diskSafePointer)
    {
        this.diskSafePointer = diskSafePointer;
    }

    public void setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType)
    {
        this.encryptionType = encryptionType;
    }

    public void onClick$changePassphrase(Event event)
    {
        // A failed check throws before the try block, so the dispatcher is not called and the
        // dialog stays open with the field marked.
        validate();
        try
        {
            // Both passphrases are trimmed, matching what validate checked.
            DispatcherFactory.dispatcher(Dispatcher.Application.DCC)
                    .changeDiskSafePassPhrase(this.diskSafePointer
                        .getId(), this.encryptionCurrentPassphrase.getValue().trim(),
                        this.encryptionPassphrase.getValue().trim());
            try
            {
                Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-changed-passphrase"), ELFunctions.getLabel("Labels.UI.success"),
                        Messagebox.OK, Messagebox.NONE);
            } catch (UiException ex)
            {
                // A failure to show the success box is only printed; the dispatcher call has
                // already returned by then.
                ex.printStackTrace();
            }
        } catch (DispatcherException ex)
        {
            // The dispatcher's error key is shown with the disk safe's name as its parameter.
            showErrorBox(ex.getMsgKey(), new Object[]
            { this.diskSafePointer.getName() });
            return;
        } finally
        {
            // Runs on success and on dispatcher failure, so the dialog is removed either way.
            detach();
        }
    }

    public void onClick$cancelButton(Event event)
    {
        detach();
    }

    public void validate()
    {
        // Clearing first removes marks left by an earlier failed attempt.
        this.encryptionCurrentPassphrase.clearErrorMessage();
        this.encryptionPassphrase.clearErrorMessage();
        this.encryptionPassphraseConfirm.clearErrorMessage();
        String currentEncryptionPassphrase = this.encryptionCurrentPassphrase
                .getValue().trim();
        String encryptionPassphrase = this.encryptionPassphrase.getValue().trim();
        String encryptionPassphraseConfirm = this.encryptionPassphraseConfirm.getValue()
                .trim();

        if (currentEncryptionPassphrase.isEmpty())
        {
            throw new WrongValueException(this.encryptionCurrentPassphrase, ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
        }

        if (encryptionPassphrase.isEmpty())
        {
            throw new WrongValueException(this.encryptionPassphrase, ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
        }

        if (encryptionPassphraseConfirm.isEmpty())
        {
            throw new WrongValueException(this.encryptionPassphraseConfirm, ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
        }

        // Compared after trimming, so "abc " and "abc" match; only the first failing check is
        // reported, and a mismatch marks the new passphrase box.
        if (encryptionPassphrase.equals(encryptionPassphraseConfirm) == false)
        {
            throw new WrongValueException(this.encryptionPassphrase, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
        }
    }
}
