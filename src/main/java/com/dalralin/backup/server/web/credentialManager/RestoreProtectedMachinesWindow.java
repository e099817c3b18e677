/*
 * Collects a product key, a target volume, the ticked credentials and a list of email addresses,
 * then schedules a long-term archiving sync task from them. afterCompose must run first: it wires
 * the components by id, creates the binder, fills the key box and the volume list, and loads all
 * bindings. setCredentialsModel and the combobox's render-later handler only fill and preselect
 * data. The restore button runs validate, then reads the same components to schedule the task, and
 * closes the window only when scheduling succeeds.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ReportingFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Textbox;

public class RestoreProtectedMachinesWindow extends GenericAbstractListWindow implements AfterCompose {
  private static final long serialVersionUID = 1L;


  /**
   * Starts empty and is filled only through setCredentialsModel; the binder reads it through
   * getCredentialsModel.
   */
  private ListModelList<CredentialManagerWindow.CredentialsWrapper> credentialsModel = new ListModelList<CredentialManagerWindow.CredentialsWrapper>(new ArrayList<CredentialManagerWindow.CredentialsWrapper>(), false);
  private ListModelList<Volume> volumeModel = new ListModelList<Volume>(new ArrayList<Volume>(), false);

  private AnnotateDataBinder binder;

  private Textbox licenseKeyTextbox;
  private Textbox emailAddressTextbox;
  private Combobox volumeCombobox;



  public void afterCompose() {
    // Fills fields such as licenseKeyTextbox and volumeCombobox from components with matching ids,
    // so it must come before any use of those fields below.
    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);
    //Bind Data
    binder = new AnnotateDataBinder(this);

    // When no license key is set, the server's UUID is shown instead; either text is later parsed
    // with UUID.fromString in onClick$restoreButton.
    String licenseKey = LicenseFacade.make().getLicenseInfoSpec().getLicenseKey();
    if(licenseKey == null || licenseKey.isEmpty()) {
      licenseKey = CDPServerFacade.make().getCDPServerUUID().toString();
    }
    licenseKeyTextbox.setValue(licenseKey);

    // Only volumes of the user in the current session are offered.
    volumeModel.addAll(VolumeFacade.make().getVolumesForUser(SessionUtil.getCurrentUser()));

    // Pushes the model contents into the bound components; without it the volume list would not
    // appear.
    binder.loadAll();
  }


  public void onClick$closeButton(Event event) {
    // Detaching closes the window without scheduling anything.
    this.detach();
  }

  /**
   * Adds to the existing entries rather than replacing them, so a second call shows each
   * credential twice. It relies on the binder created in afterCompose.
   */
  public void setCredentialsModel(List<CredentialManagerWindow.CredentialsWrapper> storaheList) {
    this.credentialsModel.addAll(storaheList);

    binder.loadAll();
  }

  public ListModelList<CredentialManagerWindow.CredentialsWrapper> getCredentialsModel() {
    return credentialsModel;
  }


  public ListModelList<Volume> getVolumeModel() {
    return volumeModel;
  }

  /**
   * With exactly one volume, it is preselected. Otherwise, when isBigSkyBuild is true and
   * getDefaultC247Volume returns a volume that is in the volume model, that volume is preselected.
   */
  public void onInitRenderLater$volumeCombobox(Event e) {
    // A single volume is always the one to use; with two or more, only the getDefaultC247Volume
    // branch can preselect one.
    if(volumeModel.getSize() == 1) {
      volumeCombobox.setSelectedIndex(0);
    }
    else if(LicenseFacade.make().isBigSkyBuild()) {
      Volume tmpVol = VolumeFacade.make().getDefaultC247Volume();
      // Preselection needs the returned volume to equal an entry of the model, and assumes
      // combobox items follow model order, so the model index also picks the item.
      if(tmpVol != null && volumeModel.indexOf(tmpVol) >= 0) {
        volumeCombobox.setSelectedItem(volumeCombobox.getItemAtIndex(volumeModel.indexOf(tmpVol)));
      }
    }
  }


  /**
   * A WrongValueException shows its message at the given component and stops onClick$restoreButton
   * before anything is scheduled.
   */
  public void validate() {
    //Wrong value exceptions
    String[] emailAddresses = getSanatizedString().split(";");

    for (int i = 0; i < emailAddresses.length; i++) {
      // Empty entries are skipped, so an empty field or a trailing ";" passes; each other entry
      // must match the whole pattern.
      if(!emailAddresses[i].isEmpty() && !ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(emailAddresses[i]).matches()) {
        throw new WrongValueException(emailAddressTextbox, ELFunctions.getMessage("Messages.UI.invalid-email-address"));
      }
    }
    licenseKeyTextbox.getValue();

    // A volume is required; this check also keeps the restore handler from reading a null item.
    if(volumeCombobox.getSelectedItem() == null) {
      throw new WrongValueException(volumeCombobox, ELFunctions.getMessage("Messages.you-must-select-a-volume"));
    }

  }

  public String getSanatizedString() {
    String emailString  = emailAddressTextbox.getText();
    emailString = emailString.replace(" ","");
    emailString = emailString.replace(",",";");
    return emailString;
  }


  public void onClick$restoreButton(Event event) {
    validate();
    List<UUID> selectedCredentialList = new ArrayList<UUID>();
    // Only credentials with the selected flag are passed on; if none are ticked, an empty list is
    // scheduled.
    for(CredentialManagerWindow.CredentialsWrapper tmp : credentialsModel) {
      if(tmp.isSelected()) {
        selectedCredentialList.add(tmp.getId());
      }
    }

    UUID productKey = UUID.fromString(licenseKeyTextbox.getValue());
    Volume tmp =  volumeCombobox.getSelectedItem().getValue();
    try {
      TaskFacade.make().scheduleLongTermArchivingSyncTask(productKey, tmp.getId(), selectedCredentialList, getSanatizedString(), SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));

      // The task is already scheduled at this point; the SMTP check only decides between a warning
      // and a success message.
      if(ReportingFacade.make().checkSmtpSetting() == false) {
        WebUtil.showWarningBox("Messages.UI.successfully-scheduled-task-with-email-warning");
      }
      else {
        WebUtil.showSuccessBox("Messages.UI.successfully-scheduled-tasks");
      }
    } catch (TaskException ex) {
      // On failure the window stays open so the user can change the inputs and retry.
      WebUtil.showErrorBox(ex, "Errors.Main.could-not-schedule-restore");
      return;
    }
    this.detach();
  }

  public void onClick$learnMoreAnchor(Event event){
    // Opens the help page in a separate browser window named "New Window".
    Executions.getCurrent().sendRedirect(LongTermArchivingUtil.getLongTermArchiveRestoreHelpURL(), "New Window");
  }
}
