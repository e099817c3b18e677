/*
 * Runs an Exchange restore from a window that browses VSS component data, in three steps. The
 * restore button packs the checkbox state, the selected instances and the recovery point into an
 * info object and posts it as an onRestoreExchangeSetup event. That handler builds the restore
 * dialog from a ZUL page. It gives the dialog the agent and, for each instance, its alternate
 * components, then shows it. onRestoreExchange copies the dialog's choices into a restore spec,
 * detaches the dialog and schedules the task, so setup must run before restore.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreSpec;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class BrowseExchangeWindow extends BrowseVSSComponentWindow {

  private static final long serialVersionUID = 1L;
  /**
   * Set by onRestoreExchangeSetup and read by onRestoreExchange, which nulls it once its choices
   * are copied.
   */
  private ExchangeRestoreWindow exchangeRestoreWindow;

  private static final String RESTORE_EXCHANGE_URL = "/RecoveryPoints/restore-exchange.zul";

  @Override
  protected ComponentData.SupportedWriters getWriterName() {
    return ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER;
  }

  public void onClick$restoreButton(Event event) {
    Controller.ExchangeRestoreInfo exchangeRestoreInfo = new Controller.ExchangeRestoreInfo();
    exchangeRestoreInfo.setRestoreAllExchangeInstances(this.allInstancesCheckbox.isChecked());
    exchangeRestoreInfo.setVssComponentInstanceList(this.getAllSelected());
    exchangeRestoreInfo.setRecoveryPointInfo(getRecoveryPointInfo());
    // Posting queues the setup as a separate event instead of calling it directly.
    Events.postEvent(new Event("onRestoreExchangeSetup", null, exchangeRestoreInfo));
  }

  public void onRestoreExchangeSetup(Event event) {
    Controller.ExchangeRestoreInfo eri = (Controller.ExchangeRestoreInfo) event.getData();
    // Created under this window before the pointer and agent checks; only doHighlighted at the end
    // shows it.
    exchangeRestoreWindow = (ExchangeRestoreWindow) Executions.createComponents(RESTORE_EXCHANGE_URL, this, null);
    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(eri.recoveryPointInfo.getDiskSafePointerID());
    if (dsp == null) {
      WebUtil.showErrorBox("Messages.Main.the-specified-disk-safe-no-longer-exists");
      return;
    }

    Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
    if (agent == null) {
      WebUtil.showErrorBox("Messages.Main.the-specified-agent-no-longer-exists");
      return;
    }
    exchangeRestoreWindow.setAgent(agent);
    exchangeRestoreWindow.setRecoveryPointInfo(eri.getRecoveryPointInfo());

    List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> wrapperList = new ArrayList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>();
    // Each selected instance becomes one wrapper. The wrapper lists as alternate restore options
    // the Exchange components the facade returns for that instance, so two instances give two
    // wrappers.
    for (VSSComponentInstance tmp : eri.getVssComponentInstanceList()) {
      try {
        VSSComponentRestoreSpec.VSSComponentRestoreWrapper componentWrapper = new VSSComponentRestoreSpec.VSSComponentRestoreWrapper(tmp);
        List<VSSComponentData> componentList = DiskSafeFacade.make().getExchangeComponentsByInstanceID(eri.recoveryPointInfo.getDiskSafePointerID(), tmp);
        for (VSSComponentData tmpComponent : componentList) {
          componentWrapper.addToAlternateComponentIDList(new VSSComponentRestoreSpec.AlternateComponentRestoreOption(tmpComponent));
        }
        wrapperList.add(componentWrapper);
      } catch (DiskSafeException e) {
        // One failed lookup ends setup, so the dialog is never shown with a partial list.
        WebUtil.showErrorBox(e, "Errors.Blockstore.invalid-recovery-point-id");
        return;
      }
    }

    exchangeRestoreWindow.setExchangeInstance(wrapperList);
    exchangeRestoreWindow.setRestoreAllExchange(eri.getRestoreAllExchangeInstances());
    exchangeRestoreWindow.doHighlighted();
  }

  public void onRestoreExchange(Event event) {
    // This runs before every early return, so the busy state is cleared on each path.
    Clients.clearBusy();
    if (denyDemoUser()) {
      return;
    }
    // Setup must have run first; a second restore after the field was nulled also fails here.
    if (this.exchangeRestoreWindow == null) {
      throw new IllegalStateException("Exchange restore window object is not available");
    }
    if (getRecoveryPointInfo() == null || getRecoveryPointInfo().getDiskSafePointerID() == null) {
      WebUtil.showErrorBox("Errors.Blockstore.invalid-recovery-point-id");
      return;
    }

    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(this.getRecoveryPointInfo().getDiskSafePointerID());
    if (dsp == null) {
      WebUtil.showErrorBox("Messages.Main.the-specified-disk-safe-no-longer-exists");
      return;
    }

    EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(exchangeRestoreWindow, dsp.getId());

    VSSComponentRestoreSpec spec = new VSSComponentRestoreSpec();
    spec.setDiskSafePointerID(getRecoveryPointInfo().getDiskSafePointerID());
    spec.setRestoreAll(exchangeRestoreWindow.getRestoreAllExchange());
    spec.setVSSComponentInstanceList(exchangeRestoreWindow.getExchangeRestoreWrapper());
    spec.setRecoveryPointID(getRecoveryPointInfo().getId());

    // The target is the alternate agent chosen in the dialog, or else the agent set during setup.
    spec.setRestoreToOriginal(!exchangeRestoreWindow.getUseAlternateHost());
    if (exchangeRestoreWindow.getUseAlternateHost()) {
      spec.setRestoreToAgentID(exchangeRestoreWindow.getAlternateAgent().getId());
    } else {
      spec.setRestoreToAgentID(exchangeRestoreWindow.getAgent().getId());
    }

    spec.setCurrentWriter(getWriterName());
    // Unset the current exchange browse window
    exchangeRestoreWindow.getParent().detach();
    // The spec already holds the dialog's values, so the dialog and its parent, this window, can
    // be detached and the field nulled before scheduling.
    exchangeRestoreWindow.setParent(null);
    exchangeRestoreWindow.detach();
    exchangeRestoreWindow = null;

    TaskExecutionContext ctx;
    try {
      // The task is recorded as executed by a CDP user. A scheduling failure shows an error and
      // skips the task window.
      ctx = TaskFacade.make().scheduleExchangeRestore(spec, encryptionKey, SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
    } catch (TaskException ex) {
      WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-exchange-restore");
      return;
    }
    WebUtil.displayTaskWindow(ctx, "/TaskHistory/exchangerestore/detail.zul");
  }
}
