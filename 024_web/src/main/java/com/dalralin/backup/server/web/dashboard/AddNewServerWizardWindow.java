/*
 * Runs inside one ZK desktop, so every handler below runs on its event thread and reads and writes
 * the window's fields directly. afterCompose must run before any handler: it wires the ZUL
 * components to the same-named fields, builds the AnnotateDataBinder and fills the calendar-based
 * models. The disk, volume and policy models stay empty until their step is first shown, and later
 * visits keep them, so earlier selections survive. Follow-up work is handed on through
 * Events.echoEvent, which defers it to a later request so the browser can draw the current state
 * first, or Events.postEvent, which queues it in the same request.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.component.RingChart;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.A;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Div;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Space;
import org.zkoss.zul.Vlayout;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Panelchildren;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.Vbox;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.TaskException;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.converter.IntegerPercentageConverter;
import java.util.Map;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.InputEvent;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.web.WebUtil;
import java.io.File;
import java.util.List;
import java.io.IOException;
import java.util.Collections;
import org.apache.commons.lang.SystemUtils;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.web.converter.FrequencyLimitConverter;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zul.Window;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;
import java.io.Serializable;
import java.util.Collection;
import org.apache.commons.lang.StringUtils;
import org.zkoss.zul.Comboitem;

/**
 * Wizard window for adding a server. Besides the window itself, it holds the preset backup
 * policies offered to the user and the renderers and sort orders for the disk and volume lists.
 *
 * This is a four-step wizard (server, disk safe, policy, summary) for adding a protected server.
 * Each step has a text link, a circle link and a panel.
 *
 * Wizard window for adding a server. The flags below choose what the shared Next and Cancel
 * controls do. Steps are switched with activate() on a list item and its panel.
 *
 * Wizard window that walks through four steps: server, disk safe, policy and summary. Each step
 * pairs a list item in the header strip with a Div panel. Only one panel is meant to be visible at
 * a time, and getActivePanel relies on that.
 *
 * Wizard for adding a server. It collects a disk or volume, a policy and archive schedules, then
 * shows a summary and queues the creation.
 *
 * Wizard for adding a server. Step 1 covers the host and deployment credentials, step 2 the
 * storage and encryption, and step 3 the backup policy. Each validateStep method collects every
 * field error and throws them together, so all bad fields are marked at once.
 *
 * A wizard that adds a server through a chain of stages: agent, volume, disk safe, policy, then
 * optionally agent deployment or sending the encryption key. Each stage stores its result in a
 * created* field for the later stages. Any error or cancel ends the chain by posting
 * onCreationComplete.
 *
 * Wizard window holding the local archiving and off-site replication schedule and retention
 * controls. It turns their selections into crontab entries and retention specs.
 *
 * Each policy getter reads the wizard's own widgets while customizingPolicy is true and the
 * selected PredefinedPolicy otherwise, so a new setting needs both branches.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
  /**
   * Panel of the disk-safe step. VolumeListitemRenderer compares the visible panel with this one
   * and builds no row content while another step is showing.
   */
  protected Div diskSafePanel;

  static final long serialVersionUID = 1L;

  /**
   * A set holding only hour 0. The same Set instance is passed to the merge schedules of two
   * presets and to the cloud daily entry of STANDARD.
   */
  private static final Set<Integer> PREDEFINED_DAILY_HOURS = new HashSet<Integer>(Arrays.asList(0));

  private static final Set<Integer> PREDEFINED_WEEKLY_DAYS = new HashSet<Integer>(Arrays.asList(1));

  /**
   * Preset policies offered in the policy step. Each constant carries message keys for its
   * descriptions, the backup schedule (frequency type, starting minute, hours of day), a recovery
   * point limit, one simple archive schedule, merge and verify schedules, and a local and a cloud
   * complex-archiving block. ON_DEMAND leaves every archive field null, which onSavePolicy and the
   * policy tooltip treat as no archiving.
   */
  public static enum PredefinedPolicy {
    /**
     * Backs up hourly at minute 0 and keeps 10 recovery points. Its 0 to 23 hour set is read only
     * when the frequency is DAILY, so it is ignored for this HOURLY preset. It has a daily simple
     * archive schedule built for hour 23, and local complex archiving hourly with replication
     * enabled.
     */
    STANDARD("Labels.UI.standard", "Messages.for-most-noncritical-production-servers", "Messages.backs-up-every-hour-on-the-hour", "Messages.archives-daily-at-1100pm", FrequencyType.HOURLY, 0,
        new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23)),
        10,
        new ArchiveScheduleInfo(ArchivePoint.ArchiveType.DAILY, CrontabEntryBuilder.getDailyEntry(Integer.valueOf(0), new HashSet<Integer>(Arrays.asList(23))), 10, true),
        new TaskSchedule(FrequencyType.DAILY, CrontabEntryBuilder.getDailyEntry(Integer.valueOf(0), PREDEFINED_DAILY_HOURS)),
        new TaskSchedule(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE, PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY),
        "Messages.archives-locally-every-hour-on-the-hour", FrequencyType.HOURLY, CrontabEntryBuilder.getHourlyEntry(0), new ArchiveTask.ComplexArchivingSpec(12, 7, 4, 12, 1), true,
        "Messages.archives-in-the-cloud-daily-at-midnight", FrequencyType.DAILY, CrontabEntryBuilder.getDailyEntry(0, PREDEFINED_DAILY_HOURS), new ArchiveTask.ComplexArchivingSpec(0, 5, 3, 6, 1), false),
        
    /**
     * MINUTELY with starting value 10, which onSavePolicy passes to getMinutelyEntry, and a
     * recovery point limit of 50. The simple archive schedule is hourly at minute 0. Both the
     * local and the cloud complex-archiving entries are hourly.
     */
    MISSION_CRITICAL("Messages.mission-critical", "Messages.for-servers-that-are-mission-critical-to-your-business-and-need-to-be-backup-up-frequently", "Messages.backs-up-every-10-minutes",
        "Messages.archives-every-hour-on-the-hour", FrequencyType.MINUTELY, 10, new HashSet<Integer>(), 50, new ArchiveScheduleInfo(ArchivePoint.ArchiveType.HOURLY, CrontabEntryBuilder.getHourlyEntry(Integer.valueOf(0)), 24, true), new TaskSchedule(
            FrequencyType.DAILY, CrontabEntryBuilder.getDailyEntry(Integer.valueOf(0), PREDEFINED_DAILY_HOURS)), new TaskSchedule(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
            PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY), "Messages.archives-locally-every-hour-on-the-hour", FrequencyType.HOURLY, CrontabEntryBuilder.getHourlyEntry(0), new ArchiveTask.ComplexArchivingSpec(24,
            14, 7, 12, 2), true,
        "Messages.archives-in-the-cloud-every-hour-on-the-hour", FrequencyType.HOURLY, CrontabEntryBuilder.getHourlyEntry(0), new ArchiveTask.ComplexArchivingSpec(12, 7, 4, 9, 1), false),

	/**
	 * Frequency NOW produces an on-demand crontab entry, and the merge schedule is on demand too.
	 * Every null here makes the preset skip simple and complex archiving in onSavePolicy and in
	 * the tooltip.
	 */
	ON_DEMAND("Messages.on-demand-only", "Messages.for-servers-that-only-need-to-be-backed-up-manually", "Messages.only-backs-up-on-demand", null, FrequencyType.NOW, 0, new HashSet<Integer>(), 10, null, new TaskSchedule(FrequencyType.NOW,
	        CrontabEntryBuilder.getOnDemandEntry()), new TaskSchedule(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE, PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY), null, null, null, null, false, null,
	        null, null, null, false);

    protected String nameMsgKey;

    protected String descriptionMsgKey;

    protected String frequencyMsgKey;

    protected String archiveFrequencyMsgKey;

    protected FrequencyType frequencyType;

    /**
     * Compared in validateStep3 with the selected volume's recovery point limit. With a volume
     * limit of 20, the value 50 is refused and 10 is accepted.
     */
    protected Integer recoveryPointLimit;

    protected Integer startingMinute;

    /**
     * Read only in the DAILY branch of onSavePolicy. The other frequencies build their entry from
     * startingMinute alone.
     */
    protected Set<Integer> hoursOfDay;

    /**
     * onSavePolicy builds a new ArchiveScheduleInfo from this one and gives it a random id.
     * getArchiveSchedules returns this instance itself.
     */
    protected ArchiveScheduleInfo archiveSchedule;

    protected TaskSchedule mergeSchedule;

    protected TaskSchedule verifySchedule;

    protected String complexArchivingI18nKey;

    protected FrequencyType complexArchivingFrequencyType;

    protected CrontabEntry complexArchivingCrontabEntry;

    protected ArchiveTask.ComplexArchivingSpec complexArchivingSpec;

    /**
     * Returned through getComplexArchivingReplicationEnabled when the wizard is not in
     * custom-policy mode.
     */
    protected boolean complexArchivingReplicationEnabled;

    protected String cloudArchivingI18nKey;

    protected FrequencyType cloudArchivingFrequencyType;

    protected CrontabEntry cloudArchivingCrontabEntry;

    protected ArchiveTask.ComplexArchivingSpec cloudArchivingSpec;

    protected boolean cloudArchivingReplicationEnabled;

    /**
     * Takes twenty-one positional arguments, several of them the same type, so the constant lists
     * above must follow this exact order. Sets and schedule objects are kept by reference, so
     * every caller of a getter sees the same objects.
     */
    PredefinedPolicy(String nameMsgKey, String descriptionMsgKey, String freqMsgKey, String archiveFrequencyMsgKey, FrequencyType frequencyType, Integer startingMinute, Set<Integer> hoursOfDay, Integer recoveryPointLimit,
            ArchiveScheduleInfo archiveSchedule, TaskSchedule mergeSchedule, TaskSchedule verifySchedule, String complexArchivingI18nKey, FrequencyType complexArchivingFrequencyType,
            CrontabEntry complexArchivingCrontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec, boolean complexArchivingReplicationEnabled, String cloudArchivingI18nKey, FrequencyType cloudArchivingFrequencyType,
            CrontabEntry cloudArchivingCrontabEntry, ArchiveTask.ComplexArchivingSpec cloudArchivingSpec, boolean cloudArchivingReplicationEnabled) {
      this.nameMsgKey = nameMsgKey;
      this.descriptionMsgKey = descriptionMsgKey;
      this.frequencyMsgKey = freqMsgKey;
      this.archiveFrequencyMsgKey = archiveFrequencyMsgKey;
      this.frequencyType = frequencyType;
      this.startingMinute = startingMinute;
      this.hoursOfDay = hoursOfDay;
      this.recoveryPointLimit = recoveryPointLimit;

      this.mergeSchedule = mergeSchedule;
      this.verifySchedule = verifySchedule;

      this.archiveSchedule = archiveSchedule;
      this.complexArchivingI18nKey = complexArchivingI18nKey;
      this.complexArchivingFrequencyType = complexArchivingFrequencyType;
      this.complexArchivingCrontabEntry = complexArchivingCrontabEntry;
      this.complexArchivingSpec = complexArchivingSpec;
      this.complexArchivingReplicationEnabled = complexArchivingReplicationEnabled;

      this.cloudArchivingI18nKey = cloudArchivingI18nKey;
      this.cloudArchivingFrequencyType = cloudArchivingFrequencyType;
      this.cloudArchivingCrontabEntry = cloudArchivingCrontabEntry;
      this.cloudArchivingSpec = cloudArchivingSpec;
      this.cloudArchivingReplicationEnabled = cloudArchivingReplicationEnabled;
    }

    public String getNameMsgKey() {
      return nameMsgKey;
    }

    public String getDescriptionMsgKey() {
      return descriptionMsgKey;
    }

    public String getFrequencyMsgKey() {
      return frequencyMsgKey;
    }

    public String getArchiveFrequencyMsgKey() {
      return archiveFrequencyMsgKey;
    }

    public FrequencyType getFrequencyType() {
      return frequencyType;
    }

    public Integer getStartingMinute() {
      return startingMinute;
    }

    public Set<Integer> getHoursOfDay() {
      return hoursOfDay;
    }

    public Integer getRecoveryPointLimit() {
      return recoveryPointLimit;
    }

    public ArchiveScheduleInfo getArchiveSchedule() {
      return archiveSchedule;
    }

    public TaskSchedule getMergeSchedule() {
      return mergeSchedule;
    }

    public TaskSchedule getVerifySchedule() {
      return verifySchedule;
    }

    public String getComplexArchivingI18nKey() {
      return complexArchivingI18nKey;
    }

    public FrequencyType getComplexArchivingFrequencyType() {
      return complexArchivingFrequencyType;
    }

    public CrontabEntry getComplexArchivingCrontabEntry() {
      return complexArchivingCrontabEntry;
    }

    public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec() {
      return complexArchivingSpec;
    }

    public boolean isComplexArchivingReplicationEnabled() {
      return complexArchivingReplicationEnabled;
    }
    
    /**
     * Returns the same value as isComplexArchivingReplicationEnabled under a get-prefixed name.
     * The window's getComplexArchivingReplicationEnabled calls this one.
     */
    public boolean getComplexArchivingReplicationEnabled() {
      return isComplexArchivingReplicationEnabled();
    }

    public String getCloudArchivingI18nKey() {
      return cloudArchivingI18nKey;
    }

    public CrontabEntry getCloudArchivingCrontabEntry() {
      return cloudArchivingCrontabEntry;
    }

    public FrequencyType getCloudArchivingFrequencyType() {
      return cloudArchivingFrequencyType;
    }

    public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
      return cloudArchivingSpec;
    }
  }

  /**
   * Pairs a header link with its panel, so getNextStep and getPrevStep can return a whole step as
   * one value for activate(StepComponents) to unpack.
   */
  public static class StepComponents {
    protected A listItem;

    protected Div div;

    public StepComponents(A listItem, Div div) {
      this.listItem = listItem;
      this.div = div;
    }

    public A getListItem() {
      return listItem;
    }

    public Div getDiv() {
      return div;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      } else if (!(obj instanceof StepComponents)) {
        return false;
      } else {
        StepComponents o = (StepComponents) obj;
        // Two steps are equal when both the link and the panel are equal. Both fields are
        // dereferenced, so they are expected to be non-null.
        return this.listItem.equals(o.listItem) && this.div.equals(o.div);
      }
    }

    @Override
    public int hashCode() {
      // Computes 17 × 37 × listItem hash × 37 × div hash with int wraparound. Objects that are
      // equal under equals share both fields and therefore get the same hash.
      int c = 37;
      int i = 17;
      i = i * c * listItem.hashCode();
      i = i * c * div.hashCode();

      return i;
    }
  }

  /**
   * Renders one row per host disk. A 52px cell holds the storage chart for the mount point,
   * followed by the mount point in bold and a sub-text line. Each text label also carries its own
   * text as a tooltip, because white-space: nowrap keeps long values on one line.
   */
  public static class NativeDiskListItemRenderer implements ListitemRenderer<SigarDiskCacheEntry> {
    public void render(Listitem item, final SigarDiskCacheEntry data, int index) throws Exception {
      Listcell listCell = new Listcell();

      Hbox hbox = new Hbox();
      hbox.setStyle("margin: 8px");
      hbox.setHflex("1");

      Cell imageCell = new Cell();
      imageCell.setWidth("52px");
      // The chart is looked up by mount point from GlobalUpdater, so rows for the same disk
      // elsewhere in the UI use the same key.
      Component chart = GlobalUpdater.getStorageChart(data.getMountPoint());
      imageCell.appendChild(chart);
      hbox.appendChild(imageCell);

      Cell labelCell = new Cell();
      labelCell.setHflex("1");
      Vlayout vlayout = new Vlayout();
      vlayout.setHflex("1");
      Label mountPointLabel = new Label(data.getMountPoint());
      mountPointLabel.setTooltiptext(mountPointLabel.getValue());
      mountPointLabel.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
      vlayout.appendChild(mountPointLabel);

      Label subTextLabel = new Label(NativeDiskGridNativeDiskSubTextConverter.getString(data));
      subTextLabel.setTooltiptext(subTextLabel.getValue());
      subTextLabel.setStyle("white-space: nowrap; font-size: 12px; line-height: 16px;");
      vlayout.appendChild(subTextLabel);
      labelCell.appendChild(vlayout);
      hbox.appendChild(labelCell);

      listCell.appendChild(hbox);
      item.appendChild(listCell);
    }

  }

  /**
   * An inner class, not static, because it reads the window's visible panel and calls the window's
   * tooltip handler from its listener.
   */
  public class VolumeListitemRenderer implements ListitemRenderer<VolumeCacheEntry> {
    public void render(Listitem item, final VolumeCacheEntry data, int index) throws Exception {
      // Rows are built only while the disk-safe panel is visible. On any other step the item is
      // left empty.
      Div active = AddNewServerWizardWindow.this.getActivePanel();
      if (!active.equals(AddNewServerWizardWindow.this.diskSafePanel)) {
        return;
      }

      // Storing the cache entry on the item lets the listbox selection map back to the model
      // entry.
      item.setValue(data);
      Listcell listCell = new Listcell();

      Hbox hbox = new Hbox();
      hbox.setStyle("margin: 8px");
      hbox.setHflex("1");

      Cell imageCell = new Cell();
      imageCell.setWidth("52px");
      // A null volume id marks the placeholder for a new volume, or an entry saved from the form
      // but not yet created. It gets a plus icon instead of a usage chart.
      if (data.getVolume().getId() == null) {
        imageCell.appendChild(new Image(ELFunctions.getImageURL("plus-gray", "xl")));
      } else {
        // When GlobalUpdater has no chart for the id, a 48px Space keeps the text column aligned
        // with rows that do have a chart.
        RingChart image = GlobalUpdater.getVolumeChart(data.getVolume().getId());
        if (image != null) {
          imageCell.appendChild(image);
        } else {
          Space space = new Space();
          space.setWidth("48px");
          space.setHeight("48px");
          imageCell.appendChild(space);
        }
      }
      hbox.appendChild(imageCell);

      Cell labelCell = new Cell();
      labelCell.setHflex("1");
      Vlayout vlayout = new Vlayout();

      Label nameLabel = new Label(data.getVolume().getName());
      nameLabel.setStyle("word-break: break-all; display: inline-block; font-weight: bold; font-size: 12px; line-height: 16px;");
      vlayout.appendChild(nameLabel);

      Label subTextLabel = new Label(VolumeGridVolumeSubTextConverter.getString(data.getVolume()));
      subTextLabel.setStyle("word-break: break-all; display: inline-block; font-size: 12px; line-height: 16px;");
      vlayout.appendChild(subTextLabel);
      labelCell.appendChild(vlayout);
      hbox.appendChild(labelCell);

      Cell tooltipCell = new Cell();
      tooltipCell.setHflex("min");

      // Unsaved entries have no attributes to show, so a 16px space takes the place of the info
      // icon.
      if (data.getVolume().getId() == null) {
        Space space = new Space();
        space.setWidth("16px");
        space.setHeight("16px");
        tooltipCell.appendChild(space);
      } else {
        final Image tooltipImage = new Image(ELFunctions.getImageURL("info-gray", "small"));
        // The listener wraps the entry in a new Event with the image as target, so
        // onMouseOver$volumeInfoTooltip finds the image in getTarget and the entry in getData, as
        // it does for a forwarded event.
        tooltipImage.addEventListener("onMouseOver", new EventListener<Event>() {
          public void onEvent(Event event) throws Exception {
            onMouseOver$volumeInfoTooltip(new Event("onMouseOver$volumeInfoTooltip", tooltipImage, data));
          }
        });
        tooltipCell.appendChild(tooltipImage);
      }

      hbox.appendChild(tooltipCell);

      listCell.appendChild(hbox);
      item.appendChild(listCell);
    }

  }

  /**
   * Null entries sort first. Otherwise entries sort by mount point, so "/data" comes before
   * "/var".
   */
  private static final Comparator<SigarDiskCacheEntry> NATIVE_DISK_COMPARATOR = new Comparator<SigarDiskCacheEntry>() {
    public int compare(SigarDiskCacheEntry o1, SigarDiskCacheEntry o2) {
      if (o1 == null) {
        return o2 != null ? -1 : 0;
      } else if (o2 == null) {
        return 1;
      }

      return new CompareToBuilder().append(o1.getMountPoint(), o2.getMountPoint()).toComparison();
    }
  };

  /**
   * Orders disks for auto-selection: fewest servers first, then lower full fraction. With
   * (servers, full) values of (2, 0.1), (0, 0.9) and (0, 0.4), the order is (0, 0.4), (0, 0.9),
   * (2, 0.1).
   */
  private static final Comparator<SigarDiskCacheEntry> NATIVE_DISK_SUGGESTION_COMPARATOR = new Comparator<SigarDiskCacheEntry>() {
    public int compare(SigarDiskCacheEntry o1, SigarDiskCacheEntry o2) {
      if (o1 == null) {
        return o2 != null ? -1 : 0;
      } else if (o2 == null) {
        return 1;
      }

      // CompareToBuilder compares the server counts first and looks at the full percentages only
      // on a tie.
      return new CompareToBuilder().append(o1.getServerCount(), o2.getServerCount()).append(o1.getFullPercentage(), o2.getFullPercentage()).toComparison();
    }
  };

  /**
   * Nulls come first at each level: the entry, its volume, then the volume name. Names are
   * compared lowercased in the session locale, so "Backups" and "archive" sort as "archive",
   * "Backups". The placeholder's empty name would sort ahead of every real name.
   */
  private static final Comparator<VolumeCacheEntry> VOLUME_COMPARATOR = new Comparator<VolumeCacheEntry>() {
    public int compare(VolumeCacheEntry o1, VolumeCacheEntry o2) {
      if (o1 == null && o2 != null) {
        return -1;
      } else if (o1 != null && o2 == null) {
        return 1;
      } else if (o1 == null && o2 == null) {
        return 0;
      }

      if (o1.getVolume() == null && o2.getVolume() != null) {
        return -1;
      } else if (o1.getVolume() != null && o2.getVolume() == null) {
        return 1;
      } else if (o1.getVolume() == null && o2.getVolume() == null) {
        return 0;
      }

      if (o1.getVolume().getName() == null && o2.getVolume().getName() != null) {
        return -1;
      } else if (o1.getVolume().getName() != null && o2.getVolume().getName() == null) {
        return 1;
      } else if (o1.getVolume().getName() == null && o2.getVolume().getName() == null) {
        return 0;
      }

      // Lowercasing with the user's locale keeps the order consistent with the names as shown to
      // that user.
      Locale locale = SessionUtil.getSelectedLocale();
      return new CompareToBuilder().append(o1.getVolume().getName().toLowerCase(locale), o2.getVolume().getName().toLowerCase(locale)).toComparison();
    }
  };

  /**
   * Nulls first, then the declaration order of ArchivePoint.ArchiveType.
   * removeArchiveScheduleButton uses it to put a returned type back in its place.
   */
  private static final Comparator<ArchivePoint.ArchiveType> ARCHIVE_TYPE_COMPARATOR = new Comparator<ArchivePoint.ArchiveType>() {
    public int compare(ArchivePoint.ArchiveType o1, ArchivePoint.ArchiveType o2) {
      if (o1 == null && o2 != null) {
        return -1;
      } else if (o1 != null && o2 == null) {
        return 1;
      } else if (o1 == null && o2 == null) {
        return 0;
      }
      return new CompareToBuilder().append(o1, o2).toComparison();
    }
  };

  /**
   * Orders schedules by archive type only. Schedules with the same type compare as equal.
   */
  private static final Comparator<ArchiveScheduleInfo> ARCHIVE_SCHEDULE_COMPARATOR = new Comparator<ArchiveScheduleInfo>() {
    public int compare(ArchiveScheduleInfo o1, ArchiveScheduleInfo o2) {
      if (o1 == null && o2 != null) {
        return -1;
      } else if (o1 != null && o2 == null) {
        return 1;
      } else if (o1 == null && o2 == null) {
        return 0;
      }

      if (o1.getArchiveType() == null && o2.getArchiveType() != null) {
        return -1;
      } else if (o1.getArchiveType() != null && o2.getArchiveType() == null) {
        return 1;
      } else if (o1.getArchiveType() == null && o2.getArchiveType() == null) {
        return 0;
      }

      return new CompareToBuilder().append(o1.getArchiveType(), o2.getArchiveType()).toComparison();
    }
  };

	protected static final String SHOW_INTRO_KEY = "showAddNewServerIntro";

	protected static final String SERVER_EXISTS_WARNING_URL = "/Dashboard/server-exists-warning.zul";
	protected static final String SERVER_EXISTS_ERROR_URL = "/Dashboard/server-exists-error.zul";

	protected static final String AGENT_ALREADY_INSTALLED_WARNING_URL = "/Dashboard/agent-already-installed-warning.zul";

	protected static final String PERMISSIONS_AND_QUOTA_DIALOG_URL = "/Dashboard/permissions-and-quota-dialog.zul";

	/**
	 * Style classes exchanged on the header links to mark the current step. Each circle name is a
	 * prefix of the matching label name, which the replacements in clearActiveListItem and
	 * activate rely on.
	 */
	protected static final String ACTIVE_CIRCLE_LABEL_SCLASS = "r1-blue-background-circle-label";
	protected static final String ACTIVE_CIRCLE_SCLASS = "r1-blue-background-circle";
	protected static final String INACTIVE_CIRCLE_LABEL_SCLASS = "r1-transparent-background-circle-label";
	protected static final String INACTIVE_CIRCLE_SCLASS = "r1-transparent-background-circle";

	/**
	 * The Windows system-root variable and the Linux boot mount point. onAutoSelectNativeDisk
	 * looks up the same two values to find the operating-system disk.
	 */
	protected static final String WINDOWS_SYSTEM_ROOT_ENV_VAR = "SystemRoot";
	protected static final String LINUX_BOOT_MOUNT_POINT = "/boot";

	protected static final String ACTIVE_CSS_CLASS = "r1-bold";
	protected static final String SUCCESS_CSS_CLASS = "r1-bold-green";
	protected static final String ERROR_CSS_CLASS = "r1-bold-red";

	/**
	 * Icons shown by setActive, setError and setSuccess next to each creation stage. They are
	 * built once, when the class initializes.
	 */
	protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL("three-dot-active-progress", "small");
	protected static final String SUCCESS_IMAGE_URL = ELFunctions.getImageURL("green-check", "small");
	protected static final String ERROR_IMAGE_URL = ELFunctions.getImageURL("x-red", "small");

	/**
	 * Created in afterCompose. Beans bound by name on it feed the ZUL annotations, and each
	 * loadAll pushes model and bean changes back into the components.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * Its Div children are the step panels. getActivePanel and hideAllCenterPanels scan them.
	 */
	protected Panelchildren mainPanelchildren;

	/**
	 * Contains every header A link, both labels and circles. clearActiveListItem resets all of
	 * them.
	 */
	protected Hbox wizardListItemsHbox;
	protected A serverListItem;
	protected A serverCircleListItem;
	protected A diskSafeListItem;
	protected A diskSafeCircleListItem;
	protected A policyListItem;
	protected A policyCircleListItem;
	protected A summaryListItem;
	protected A summaryCircleListItem;

	protected Div serverPanel;
	protected Div policyPanel;
	protected Div summaryPanel;

	/**
	 * Step-one inputs. The username and password are only checked and sent when
	 * deployAgentSoftwareNowCheckbox is checked.
	 */
	protected Textbox hostnameTextbox;
	protected Checkbox deployAgentSoftwareNowCheckbox;
	protected Vbox deployOptionsVbox;
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
	protected Checkbox rebootAfterDeployCheckbox;
	protected Checkbox enableDeduplicationCheckbox;
	protected Checkbox compressBackupsCheckbox;
	protected Vbox compressionSettingsVbox;
	protected Slider compressionSlider;
	protected Checkbox encryptBackupsCheckbox;
	protected Grid encryptionSettingsGrid;
	protected Textbox passphraseTextbox;
	protected Textbox confirmPassphraseTextbox;

	protected Boolean displayIntro = false;

	protected Listbox nativeDiskListbox;
	protected Listbox volumeListbox;
	protected Textbox volumeFolderPathTextbox;
	protected Textbox volumeNameTextbox;
	protected Label volumePathLabel;

	/**
	 * Policy-step controls. Their values are only used once the custom-policy row has switched
	 * customizingPolicy on.
	 */
	protected Listbox policyListbox;
	protected Textbox policyNameTextbox;
	protected Combobox policyFrequencyTypeCombobox;
	protected Combobox policyStartingMinuteCombobox;
	protected Intbox policyRecoveryPointLimitIntbox;
	protected Cell replicationPolicyHoursOfDayCell;
	protected Label minutesLabel;

	protected Hlayout minutesHLayout;

	protected Label minutesMessageLabel;

	protected Button hoursButton;

	protected Popup hoursPopup;

	protected Combobox archiveFrequencyTypeCombobox;
	protected Combobox archiveStartingMinuteCombobox;
	protected Intbox archivePointLimitIntbox;

	protected Label archiveMinutesLabel;

	protected Hlayout archiveMinutesHLayout;

	protected Label archiveMinutesMessageLabel;

	protected Button archiveHoursButton;

	protected Popup archiveHoursPopup;

	protected Checkbox enableReplicationCheckbox;
	protected Popup addArchivePopup;
	protected Button addArchiveButton;

	protected Vbox cantCreateVolumeVbox;
	protected Vbox demoUserWarningVbox;
	protected Vbox deploymentSummaryVbox;
	protected Label deploymentSummaryTitleLabel;

	/**
	 * Status labels, one per creation stage, switched by setActive, setError and setSuccess. A
	 * stage's error cell and label are shown only when that stage's facade call throws.
	 */
	protected ImageLabel createServerLabel;
	protected Cell createServerErrorCell;
	protected Label createServerErrorLabel;

	protected Cell createVolumeCell;
	protected ImageLabel createVolumeLabel;
	protected Cell createVolumeErrorCell;
	protected Label createVolumeErrorLabel;

	protected ImageLabel createDiskSafeLabel;
	protected Cell createDiskSafeErrorCell;
	protected Label createDiskSafeErrorLabel;
	/* I M A G E L A B E L */
	protected ImageLabel createPolicyLabel;
	protected Cell createPolicyErrorCell;
	protected Label createPolicyErrorLabel;

	/**
	 * Deployment rows on the summary. runningStatusLabel shows live task status while the
	 * deployment runs, and its error text when it fails.
	 */
	protected Cell deploySoftwareCell;
	protected ImageLabel deploySoftwareLabel;
	protected Cell runningStatusCell;
	protected Label runningStatusLabel;
	protected Cell sendEncryptionKeyToServerCell;
	protected ImageLabel sendEncryptionKeyToServerLabel;
	protected Cell sendEncryptionKeyToServerErrorCell;
	protected Label sendEncryptionKeyToServerErrorLabel;
	protected Cell backupServerNowCell;
	protected Checkbox backupServerNowCheckbox;

	/**
	 * Shown by onCreationComplete to explain why the Back up now checkbox is locked.
	 */
	protected Cell mustRebootCell;

	protected Cell mustSendEncryptionKeyToServerCell;

	protected ListModelList<FrequencyType> frequencyTypeModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);

	/**
	 * Starts as minutes 0 to 59 from activatePolicyPanel. Each frequency change rebuilds it: 5 to
	 * 59 for MINUTELY, 0 to 58 for HOURLY and DAILY.
	 */
	protected ListModelList<Integer> startingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	/**
	 * Offers only the archive types that no schedule in archiveScheduleModel uses yet. Adding a
	 * schedule removes its type, and removing the schedule puts the type back.
	 */
	protected ListModelList<ArchivePoint.ArchiveType> archiveFrequencyTypeModel = new BindingListModelList<ArchivePoint.ArchiveType>(new ArrayList<ArchivePoint.ArchiveType>(), false);

    /* Archive Schedule */
    protected ListModelList<ArchiveScheduleInfo> archiveScheduleModel = new BindingListModelList<ArchiveScheduleInfo>(new ArrayList<ArchiveScheduleInfo>(), false);

	/**
	 * Starting minutes for a new simple archive schedule. activatePolicyPanel fills it once.
	 */
	protected ListModelList<Integer> archiveStartingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	
	
	
	// ARCHIVING
    /* Complex Archiving */
    protected Checkbox enableComplexArchivingCheckbox;

	/**
	 * Local complex-archiving controls. flushComplexArchivingOptions decides which of them are
	 * enabled and visible.
	 */
	protected Combobox complexArchivingFrequencyTypeCombobox;

	protected Hlayout dateChoicesLayout;
	protected Hlayout daysOfWeekLayout;
	protected Hlayout daysOfMonthLayout;
	protected Hlayout monthsOfYearLayout;
	protected Hlayout hourlyLayout;
	protected Hlayout timeOfDayLayout;
	protected Combobox monthsOfYearCombobox;
	protected Combobox daysOfWeekCombobox;
	protected Combobox daysOfMonthCombobox;
	protected Combobox minutesOfHourCombobox;
	protected Timebox timeOfDayTimebox;
	
	
	// OFF-SITE ARCHIVING
	
	protected Checkbox replicateAfterComplexArchivingCheckbox;

	/**
	 * Cloud counterparts of the local controls. They are disabled whenever local archiving is off
	 * or replication after archiving is unchecked.
	 */
	protected Combobox cloudArchiveFrequencyTypeCombobox;

	protected Hlayout cloudDateChoicesLayout;
	protected Hlayout cloudDaysOfWeekLayout;
	protected Hlayout cloudDaysOfMonthLayout;
	protected Hlayout cloudMonthsOfYearLayout;
	protected Hlayout cloudHourlyLayout;
	protected Hlayout cloudTimeOfDayLayout;
	protected Combobox cloudMonthsOfYearCombobox;
	protected Combobox cloudDaysOfWeekCombobox;
	protected Combobox cloudDaysOfMonthCombobox;
	protected Combobox cloudMinutesOfHourCombobox;
	protected Timebox cloudTimeOfDayTimebox;
	
	// GENERATIONS
	
	protected Spinner hourlyRetentionSpinner;

    /* Retention */
    protected Spinner cloudHourlyRetentionSpinner;
	protected Spinner dailyRetentionSpinner;
	protected Spinner cloudDailyRetentionSpinner;
	protected Combobox hourlyPointsCombobox;
	protected Spinner weeklyRetentionSpinner;
	protected Spinner cloudWeeklyRetentionSpinner;
	protected Combobox dailyPointsCombobox;
	protected Spinner monthlyRetentionSpinner;
	protected Spinner cloudMonthlyRetentionSpinner;
	protected Combobox weeklyPointsCombobox;
	protected Spinner yearlyRetentionSpinner;
	protected Spinner cloudYearlyRetentionSpinner;
	protected Combobox monthlyPointsCombobox;
	
	
	
	/**
	 * Local and cloud schedule choices, filled once in afterCompose. Each side has its own models
	 * so that local and cloud selections stay independent.
	 */
	protected ListModelList<FrequencyType> complexArchivingFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> minutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> monthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	protected ListModelList<FrequencyType> cloudFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> cloudMinutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudMonthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	// Standard wizard buttons
	protected Button backButton;
	protected Button nextButton;
	protected Button submitButton;

	/**
	 * Filled on the first visit to the disk-safe step with the valid disks from SigarDiskCache.
	 */
	protected ListModelList<SigarDiskCacheEntry> nativeDiskModel = new BindingListModelList<SigarDiskCacheEntry>(new ArrayList<SigarDiskCacheEntry>(), false);

	/**
	 * Holds the user's volumes sorted by name, plus a trailing placeholder entry with a null id
	 * except in SSBM builds.
	 */
	protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList<VolumeCacheEntry>(new ArrayList<VolumeCacheEntry>(), false);

	/**
	 * Holds the three presets followed by a null entry. Selecting the null row switches the step
	 * into custom-policy mode.
	 */
	protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<PredefinedPolicy>(new ArrayList<PredefinedPolicy>(), false);

	/**
	 * Maps each text link to its circle so activate can highlight both. afterCompose fills it
	 * after wiring, because the keys are the wired fields.
	 */
	protected HashMap<A, A> listItemToCircleMap = new HashMap<A, A>();
	/**
	 * Set by checkForExistingAgent when the user chooses to reuse an agent with the same hostname.
	 * onDoCreateServer then skips creating an agent, and the create-agent line is hidden.
	 */
	protected Agent existingAgent = null;

	/**
	 * Last result of the permissions dialog, delivered by onSetPermissionsAndQuotas. While it is
	 * null, a new volume gets quota type NONE and no extra users or groups.
	 */
	protected PermissionsAndQuotaDialog.PermissionsAndQuotaDetails permissionsAndQuotaDetails = null;

	// ///////////////////////////////////////////////////////////////////////////
	// CREATED OBJECTS
	protected Agent createdAgent = null;
	/**
	 * The volume currently chosen in the list. A null volume id means onDoCreateVolume will create
	 * the volume from the form.
	 */
	protected VolumeCacheEntry selectedVolume = null;
	/**
	 * Results of the creation chain. Each stage reads the ones set before it: the disk safe needs
	 * the agent and the volume, and the policy needs the disk safe.
	 */
	protected Volume createdVolume = null;
	protected DiskSafePointer createdDiskSafePointer = null;
	protected DPPInfo createdPolicy = null;

	// ///////////////////////////////////////////////////////////////////////////
	// to deploy attributes
	protected TaskExecutionContext agentDeploymentContext = null;

	/**
	 * Non-null only while subscribed to the task history queue. Every final branch of
	 * processExecutionContext unsubscribes it, and so does onPageDetached.
	 */
	protected EventListener<Event> deploymentTaskEventListener = null;

	/**
	 * Counts the one-second waits in onStartRebootCheck. After ten of them, polling starts.
	 */
	protected Integer rebootCheckSleepCount = 0;
	/**
	 * Start time of the polling window in onDoRebootCheck, which gives up after 60000 ms.
	 */
	protected Long rebootCheckStart;

	protected A cancelLink;

	protected Label orLabel;
	/**
	 * True while the disk-safe step shows the new-volume form. Next then saves the form into a
	 * list entry instead of advancing, and Cancel leaves the form.
	 */
	protected boolean creatingTransientVolume = false;
    /* UI Manipulation */
    protected boolean customizingPolicy = false;
	/**
	 * Set by Cancel during creation, or by a cancelled deployment task. Each stage handler checks
	 * it first and ends the chain with a cancelled label.
	 */
	protected boolean cancelAddition = false;
	/**
	 * Set when a user who is not a super user has no volumes. The wizard jumps to the summary, the
	 * header links stop responding, and Next only closes the window.
	 */
	protected boolean cantCreateVolume = false;
	/**
	 * Set once the summary starts creating objects or shows the demo warning. From then on the
	 * header links do nothing and Next acts as Close.
	 */
	protected boolean creationInitiated = false;
	/**
	 * True from a successful scheduleDeployment until processExecutionContext sees a final state.
	 * Cancel asks the scheduler to stop the task only while this is set.
	 */
	protected boolean deployTaskActive = false;
	/**
	 * Outcome flags that onCreationComplete reads to decide whether an immediate backup is
	 * offered.
	 */
	protected boolean deploymentSuccessful = false;
	protected boolean serverRebooted = false;
	protected boolean hadAnyError = false;
	protected boolean sentEncryptionKey = false;

	/**
	 * Cached results of the step-one checks, so moving between steps does not reopen the dialogs.
	 * onChange$hostnameTextbox clears both when the hostname text changes.
	 */
	protected boolean verifiedServerCredentials = false;
	protected boolean checkedForExistingAgent = false;
	protected boolean rebootedNotRequired = false;
	/**
	 * Read once in afterCompose. It makes onSavePolicy use complex archiving instead of simple
	 * archive schedules.
	 */
	protected boolean bigSkyEdition = false;

	/**
	 * Runs once after the ZUL children exist. Wiring comes first because every later line uses the
	 * wired fields. The binder gets its beans before loadAll, and loadAll runs before the first
	 * activate, so the server panel opens with bound values.
	 */
	public void afterCompose() {
		// Wires the components to the fields of the same name.
		ConventionWires.wireVariables(this, this);

		// Adds the event forwards declared on the components.
		ConventionWires.addForwards(this, this);

		nativeDiskListbox.setItemRenderer(new NativeDiskListItemRenderer());

		volumeListbox.setItemRenderer(new VolumeListitemRenderer());

		listItemToCircleMap.clear();
		listItemToCircleMap.put(serverListItem, serverCircleListItem);
		listItemToCircleMap.put(diskSafeListItem, diskSafeCircleListItem);
		listItemToCircleMap.put(policyListItem, policyCircleListItem);
		listItemToCircleMap.put(summaryListItem, summaryCircleListItem);

		// The edition check is made once and cached. The policy tooltip still asks CDPServerFacade
		// again on each hover.
		bigSkyEdition = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);

		binder = new AnnotateDataBinder(this);

		// Binds the beans to the component that uses the object.
		binder.bindBean("nativeDiskModel", nativeDiskModel);
		binder.bindBean("volumeModel", volumeModel);
		// The model is still empty at this point, so creatingVolume starts true.
		// activateDiskSafePanel rebinds it once the real volumes are known.
		binder.bindBean("creatingVolume", (volumeModel.size() <= 1));
		binder.bindBean("defaultVolumeName", "");
		binder.bindBean("bigSkyEdition", bigSkyEdition);
		// The replication checkbox text depends on whether cloud backup is enabled. The same
		// control is labeled either off-site replication or volume-based replication.
		if (CDPServerFacade.make().isCloudBackupEnabled()) {
			binder.bindBean("enableReplicationLabel", ELFunctions.getLabel("Messages.enable-offsite-replication"));
			binder.bindBean("enableReplicationPopupTitle", ELFunctions.getLabel("Messages.offsite-replication"));
			binder.bindBean("enableReplicationPopupContents", ELFunctions.getLabel("Messages.enabling-offsite-replication-will-securely-replicate-your-data-to-a-server-in-the-cloud-after-its-archived"));
		} else {
			binder.bindBean("enableReplicationLabel", ELFunctions.getLabel("Labels.UI.enable-replication"));
			binder.bindBean("enableReplicationPopupTitle", ELFunctions.getLabel("Labels.UI.replication"));
			binder.bindBean("enableReplicationPopupContents", ELFunctions.getLabel("Messages.enabling-replication-will-replicate-your-disk-safe-based-on-the-settings-on-the-volume-you-selected"));
		}

		complexArchivingFrequencyTypesModel.add(FrequencyType.HOURLY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.DAILY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.WEEKLY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.MONTHLY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.YEARLY);

		binder.bindBean("complexArchivingFrequencyTypesModel", complexArchivingFrequencyTypesModel);
		// HOURLY, the first entry, is the default for both the local and the cloud frequency, so
		// flushComplexArchivingOptions always finds exactly one selection.
		complexArchivingFrequencyTypesModel.setSelection(Arrays.asList(complexArchivingFrequencyTypesModel.get(0)));

		cloudFrequencyTypesModel.add(FrequencyType.HOURLY);
		cloudFrequencyTypesModel.add(FrequencyType.DAILY);
		cloudFrequencyTypesModel.add(FrequencyType.WEEKLY);
		cloudFrequencyTypesModel.add(FrequencyType.MONTHLY);
		cloudFrequencyTypesModel.add(FrequencyType.YEARLY);

		binder.bindBean("cloudFrequencyTypesModel", cloudFrequencyTypesModel);
		cloudFrequencyTypesModel.setSelection(Arrays.asList(cloudFrequencyTypesModel.get(0)));

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH)); // calculate
																		// minimum
																		// field
																		// values
																		// on
																		// January

		setIntegerRangeAndBindModel(minutesOfHourModel, "minutesOfHourModel", cal, Calendar.MINUTE);

		// bind the things that need binded in the cloud as well
		setIntegerRangeAndBindModel(cloudMinutesOfHourModel, "cloudMinutesOfHourModel", cal, Calendar.MINUTE);

		// Calendar DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so both weekday models
		// hold 1 to 7.
		setIntegerRangeAndBindModel(daysOfWeekModel, "daysOfWeekModel", cal, Calendar.DAY_OF_WEEK);

		setIntegerRangeAndBindModel(cloudDaysOfWeekModel, "cloudDaysOfWeekModel", cal, Calendar.DAY_OF_WEEK);

		// Appends -1 after the calendar range. Because the calendar was moved to January, the
		// choices are 1 to 31 followed by -1.
		setIntegerRangeAndBindModel(daysOfMonthModel, "daysOfMonthModel", cal, Calendar.DAY_OF_MONTH, -1);

		setIntegerRangeAndBindModel(cloudDaysOfMonthModel, "cloudDaysOfMonthModel", cal, Calendar.DAY_OF_MONTH, -1);

		// Calendar months are zero-based, 0 to 11, so adding one gives the values 1 to 12 that are
		// shown and passed to getYearlyEntry.
		for (int x = cal.getActualMinimum(Calendar.MONTH); x <= cal.getActualMaximum(Calendar.MONTH); x++) {
			monthsOfYearModel.add(x + 1);
			cloudMonthsOfYearModel.add(x + 1);
		}

		monthsOfYearModel.setSelection(Arrays.asList(monthsOfYearModel.get(0)));
		binder.bindBean("monthsOfYearModel", monthsOfYearModel);

		cloudMonthsOfYearModel.setSelection(Arrays.asList(cloudMonthsOfYearModel.get(0)));
		binder.bindBean("cloudMonthsOfYearModel", cloudMonthsOfYearModel);

		// Midnight of that January date becomes the default for both time boxes.
		// getComplexCrontabEntry reads only the hour and minute from them.
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));

		timeOfDayTimebox.setValue(cal.getTime());

		// bind the default time for the cloud as well
		cloudTimeOfDayTimebox.setValue(cal.getTime());

		// do initial setup on complex archiving components
		flushComplexArchivingOptions();

		// SSBM builds force encryption on and lock the checkbox, so step two always checks a
		// passphrase and the disk safe is always encrypted.
		if (LicenseFacade.make().isSSBMBuild()) {
			encryptBackupsCheckbox.setChecked(true);
			encryptBackupsCheckbox.setDisabled(true);
			encryptionSettingsGrid.setVisible(encryptBackupsCheckbox.isChecked());
		}

		// Loads every bound bean into the components before the first step is shown.
		binder.loadAll();
		activate(serverListItem, serverPanel);
	}

	/**
	 * Removes the deployment listener from the shared task history queue when the window leaves
	 * the page, so later task updates no longer reach this wizard.
	 */
	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		if (deploymentTaskEventListener != null) {
			GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
		}
	}

	/**
	 * Every header link is ignored once creation has started or when no volume can be created. The
	 * summary therefore cannot be left while objects are being made.
	 */
	public void onClick$serverListItem(Event event) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		activate(serverListItem, serverPanel);
	}

	public void onClick$serverCircleListItem(Event event) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		activate(serverListItem, serverPanel);
	}

	/**
	 * A forward jump reruns the checks of every step before the target, so step one's dialogs may
	 * open on a direct click.
	 */
	public void onClick$diskSafeListItem(Event e) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		if (validateStep1()) {
			activate(diskSafeListItem, diskSafePanel);
		}
	}

	public void onClick$diskSafeCircleListItem(Event e) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		if (validateStep1()) {
			activate(diskSafeListItem, diskSafePanel);
		}
	}

	/**
	 * validateStep1 and validateStep2 throw WrongValuesException when fields are bad and return
	 * false when a dialog ends the step. && stops at the first step that fails.
	 */
	public void onClick$policyListItem(Event event) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		if (validateStep1() && validateStep2()) {
			activate(policyListItem, policyPanel);
		}
	}

	public void onClick$policyCircleListItem( Event e ) {
		if ( this.cantCreateVolume || this.creationInitiated ) {
			return;
		}

		if ( !validateStep1() || !validateStep2() ) {
			return;
		}

		activate( this.policyListItem, this.policyPanel );
	}

	/**
	 * Reaching the summary requires all three steps to pass, and activating it starts object
	 * creation.
	 */
	public void onClick$summaryListItem( Event e ) {
		if ( this.cantCreateVolume || this.creationInitiated ) {
			return;
		}

		if ( !validateStep1() || !validateStep2() ) {
			return;
		}

		if ( !validateStep3() ) {
			return;
		}
		activate( this.summaryListItem, this.summaryPanel );
	}

	public void onClick$summaryCircleListItem( Event e ) {
		if ( this.cantCreateVolume || this.creationInitiated ) {
			return;
		}

		if ( !validateStep1() || !validateStep2() ) {
			return;
		}

		if ( !validateStep3() ) {
			return;
		}

		activate( this.summaryListItem, this.summaryPanel );
	}

	/**
	 * getPrevStep returns null on the server step. activate also disables Back there and on the
	 * summary.
	 */
	public void onClick$backButton( Event e ) {
		StepComponents prevStep = getPrevStep();
		if ( prevStep != null ) {
			activate( prevStep );
		}
	}

	/**
	 * Next has four roles, chosen by flags in this order: save the new-volume form, close after
	 * the volume refusal, close after creation (queueing a backup first if that box is checked),
	 * or advance one step.
	 */
	public void onClick$nextButton( Event e ) {
		if ( this.creatingTransientVolume ) {
			// Each validator throws WrongValueException, so a bad field stops the save here and is
			// marked on its component.
			validateStorageDisk();
			validateFolderName();
			validateVolumeName();

			Volume newVolume = new Volume();
			newVolume.setVolumePath( getNewVolumePath() );
			newVolume.setName( this.volumeNameTextbox.getValue() );
			// In isBigSkyBuild builds a new volume replicates remotely. onDoCreateVolume applies
			// the same setting when it creates the real volume.
			if ( LicenseFacade.make().isBigSkyBuild() ) {
				newVolume.setReplicationEnabled( true );
				newVolume.setReplicationType( com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE );
			}

			// Quota values are copied only for quota types other than NONE. Users and groups are
			// copied for any type.
			if ( this.permissionsAndQuotaDetails != null ) {
				newVolume.setVolumeQuotaType( this.permissionsAndQuotaDetails.getQuotaType() );
				if ( !com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE.equals( this.permissionsAndQuotaDetails.getQuotaType() ) ) {
					newVolume.setSoftQuota( this.permissionsAndQuotaDetails.getSoftQuota() );
					newVolume.setHardQuota( this.permissionsAndQuotaDetails.getHardQuota() );
				}

				// Ids that no longer resolve to a user or group are skipped instead of failing the
				// save.
				for ( UUID userId : this.permissionsAndQuotaDetails.getSelectedUserIds() ) {
					User user = UserFacade.make().getUserById( userId );
					if ( user != null ) {
						newVolume.getUsers().add( user );
					}
				}

				for ( UUID groupId : this.permissionsAndQuotaDetails.getSelectedGroupIds() ) {
					Group group = GroupFacade.make().getGroupById( groupId );
					if ( group != null ) {
						newVolume.getGroups().add( group );
					}
				}
			} else {
				newVolume.setVolumeQuotaType( com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE );
			}

			VolumeCacheEntry newCacheEntry = new VolumeCacheEntry( newVolume );
			this.selectedVolume = newCacheEntry;

			// Rebuilds the model from entries that have ids. This drops the placeholder and any
			// earlier unsaved entry, then adds this one. The HashSet loses order, so the sort
			// below restores it.
			Set<VolumeCacheEntry> newModel = new HashSet<VolumeCacheEntry>();
			for ( VolumeCacheEntry volume : this.volumeModel.getInnerList() ) {
				if ( volume.getVolume().getId() != null ) {
					newModel.add( volume );
				}
			}

			this.volumeModel.clear();
			this.volumeModel.addAll( newModel );
			this.volumeModel.add( newCacheEntry );
			// After sorting, the new entry is selected, so later steps and validators read it as
			// the chosen volume.
			this.volumeModel.sort( VOLUME_COMPARATOR, true );
			this.volumeModel.addSelection( newCacheEntry );

			setCreateTransientVolumeMode( false );
			this.binder.loadAll();
		} else if ( this.cantCreateVolume ) {
			// The only way out after the volume refusal, because activateFinishPanel hides Cancel
			// in that case.
			detach();
		} else if ( this.creationInitiated ) {
			// createdPolicy comes from onSavePolicy. Its task schedule is queued at once on behalf
			// of the current user, and then the window closes.
			if ( this.backupServerNowCheckbox.isChecked() ) {
				TaskSchedule taskSchedule = TaskFacade.make().getTaskScheduleById( this.createdPolicy.getTaskScheduleID() );
				try {
					TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask( taskSchedule, SessionUtil.buildExecutedByInformation( com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER ) );
				} catch ( TaskException ex ) {
				}
			}
			detach();
		} else {
			// getNextStep runs the check for the step being left and returns null on the summary
			// or when that check returns false.
			StepComponents nextStep = getNextStep();
			if ( nextStep != null ) {
				activate( nextStep );
			}
		}
	}

	/**
	 * Advances like the last branch of Next, without the volume-form, close or queueing roles.
	 */
	public void onNext( Event e ) {
		StepComponents nextStep = getNextStep();
		if ( nextStep != null ) {
			activate( nextStep );
		}
	}

	/**
	 * Cancel backs out of the innermost mode first: the new-volume form, then custom-policy
	 * editing, then either the creation run or the whole window.
	 */
	public void onClick$cancelLink( Event e ) {
		if ( this.creatingTransientVolume ) {
			setCreateTransientVolumeMode( false );
			this.volumeModel.clearSelection();
			// Echoed, so onAutoSelectVolume runs in a later request after this one's model changes
			// have been sent. It then reselects the first entry.
			Events.echoEvent( "onAutoSelectVolume", this, null );
		} else if ( this.customizingPolicy ) {
			// Leaving custom mode rebinds the flag and rerenders the policy list. The echoed event
			// then selects the first preset again.
			this.customizingPolicy = false;
			this.binder.bindBean( "customizingPolicy", this.customizingPolicy );
			this.binder.loadAll();
			this.policyListbox.renderAll();
			Events.echoEvent( "onAutoSelectCustomPolicyFields", this, null );
		} else {
			if ( this.creationInitiated ) {
				// Only sets the flag. The running stage handler sees it at its next check. A
				// deployment in progress is also asked to stop through the task scheduler.
				this.cancelAddition = true;
				if ( this.deployTaskActive && this.agentDeploymentContext != null ) {
					TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask( SessionUtil.buildActivitySource(), this.agentDeploymentContext );
				}
			} else {
				detach();
			}
		}
	}

	/**
	 * Unwraps a forwarded event to reach the InputEvent underneath. Only an InputEvent carries the
	 * previous and current text needed for the comparison.
	 */
	public void onChange$hostnameTextbox( Event e ) {
		if ( e instanceof ForwardEvent ) {
			e = ( ( ForwardEvent ) e ).getOrigin();
		}

		if ( !( e instanceof InputEvent ) ) {
			return;
		}

		InputEvent ie = ( InputEvent ) e;
		// A changed hostname clears both cached checks, so the next forward move repeats the
		// existing-agent lookup and the verification dialog.
		if ( !ie.getPreviousValue().equals( ie.getValue() ) ) {
			this.verifiedServerCredentials = false;
			this.checkedForExistingAgent = false;
		}
	}

	/**
	 * The username, password and reboot options are shown only when deploying now.
	 * validateUsername and validatePassword skip themselves otherwise.
	 */
	public void onCheck$deployAgentSoftwareNowCheckbox( Event e ) {
		this.deployOptionsVbox.setVisible( this.deployAgentSoftwareNowCheckbox.isChecked() );
	}

	/**
	 * Opens the dialog highlighted over the wizard. Its result comes back as
	 * onSetPermissionsAndQuotas. Earlier details are passed in so the user edits them instead of
	 * starting over.
	 */
	public void onClick$volumePermissionsAndQuotasButton( Event e ) {
		PermissionsAndQuotaDialog dialog = ( PermissionsAndQuotaDialog ) Executions.createComponents( "/Dashboard/permissions-and-quota-dialog.zul", this, null );
		dialog.setForClass( Volume.class );

		dialog.setPosition( "parent,center" );
		if ( this.permissionsAndQuotaDetails != null ) {
			dialog.setPermissionsAndQuotasDetail( this.permissionsAndQuotaDetails );
		}
		dialog.doHighlighted();
	}

	/**
	 * The stored details are read when the form's volume is saved and again when onDoCreateVolume
	 * builds the real volume.
	 */
	public void onSetPermissionsAndQuotas( Event e ) {
		this.permissionsAndQuotaDetails = ( PermissionsAndQuotaDialog.PermissionsAndQuotaDetails ) e.getData();
	}

	/**
	 * The slider is shown only while compression is on. onDoCreateDiskSafe reads its position only
	 * in that case.
	 */
	public void onCheck$compressBackupsCheckbox( Event e ) {
		this.compressionSettingsVbox.setVisible( this.compressBackupsCheckbox.isChecked() );
	}

	public void onCheck$encryptBackupsCheckbox( Event e ) {
		this.encryptionSettingsGrid.setVisible( this.encryptBackupsCheckbox.isChecked() );
	}

	/**
	 * Selecting a disk, or editing the folder or name, rebuilds the path preview from the same
	 * three inputs getNewVolumePath uses.
	 */
	public void onSelect$nativeDiskListbox( Event e ) {
		updateVolumePathLabel();
	}

	public void onChange$volumeFolderPathTextbox( Event e ) {
		updateVolumePathLabel();
	}

	/**
	 * The name is checked as it changes, so separators or Windows-invalid characters are flagged
	 * before Save.
	 */
	public void onChange$volumeNameTextbox( Event e ) {
		validateVolumeName();
		updateVolumePathLabel();
	}

	/**
	 * Acts only when exactly one entry is selected. Any null-id entry, including one saved from
	 * the form but not yet created, reopens the form. A real volume is bound for display.
	 */
	public void onSelect$volumeListbox( Event e ) {
		Set<VolumeCacheEntry> volumes = this.volumeModel.getSelection();
		if ( volumes.size() == 0 ) {
			return;
		} else if ( volumes.size() > 1 ) {
			return;
		}

		this.selectedVolume = volumes.iterator().next();

		// Binding null hides the details of the previous volume while the form is open.
		if ( this.selectedVolume.getVolume().getId() == null ) {
			setCreateTransientVolumeMode( true );
			this.binder.bindBean( "selectedVolume", null );
		} else {
			this.binder.bindBean( "selectedVolume", this.selectedVolume );
		}

		this.binder.loadAll();
	}

	// Builds a popup with the volume's details and shows it until the mouse leaves the icon.
	public void onMouseOver$volumeInfoTooltip( Event e ) {
		// Tooltip requests arrive either forwarded from the ZUL or as the synthetic event from
		// VolumeListitemRenderer, and both carry the image as the original target.
		if ( e instanceof ForwardEvent ) {
			e = ( ( ForwardEvent ) e ).getOrigin();
		}

		if ( !( e.getTarget() instanceof Image ) ) {
			return;
		}

		final Image image = ( Image ) e.getTarget();
		if ( image.getPopup() != null ) {
			return;
		}

		VolumeCacheEntry volumeCacheEntry = ( VolumeCacheEntry ) e.getData();
		if ( volumeCacheEntry == null ) {
			return;
		}

		final Popup policyPopup = new Popup();
		policyPopup.setParent( this );

		Grid tooltipGrid = new Grid();
		tooltipGrid.setSclass( "r1-invisible-grid" );
		tooltipGrid.setWidth( "310px" );
		tooltipGrid.setStyle( "margin: 8px" );

		Columns columns = new Columns();

		Column colLeft = new Column();
		colLeft.setAlign( "left" );
		colLeft.setWidth( "110px" );

		Column colRight = new Column();
		colRight.setAlign( "right" );
		colRight.setWidth( "200px" );

		// The 200px right-aligned column is appended first, so the labels sit in a 200px
		// right-aligned column and the values in the 110px left-aligned one.
		columns.appendChild( colRight );
		columns.appendChild( colLeft );

		tooltipGrid.appendChild( columns );

		Rows rows = new Rows();

		Row row = new Row();

		SigarDiskCacheEntry sigarDiskCacheEntry = null;
		try {
			// The disk holding the volume path is looked up with false as the second argument. On
			// CacheUpdateException the entry stays null, the server count shows 0 and the
			// free-space row is left out.
			sigarDiskCacheEntry = ( SigarDiskCacheEntry ) SigarDiskCache.getInstance().getCacheEntry( volumeCacheEntry.getVolume().getVolumePath(), false );
		} catch ( CacheUpdateException e1 ) {
		}

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.servers-being-backed-up-here" ) ) ) );
		row.appendChild( new Label( Integer.toString( sigarDiskCacheEntry == null ? 0 : sigarDiskCacheEntry.getServerCount() ) ) );
		rows.appendChild( row );

		row = new Row();

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.quota-type" ) ) ) );
		// Only ON_DISK_SIZE and DELTA_SIZE get their own labels. NONE and any other type show the
		// none label.
		switch ( volumeCacheEntry.getVolume().getVolumeQuotaType() ) {
			case ON_DISK_SIZE: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.on-disk-size" ) ) );
				break;
			}
			case DELTA_SIZE: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.delta-quota" ) ) );
				break;
			}
			default: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.none" ) ) );
				break;
			}
		}
		rows.appendChild( row );

		row = new Row();

		// Quota rows appear only for quota types other than NONE. Delta quotas show delta usage
		// and other types show disk usage. The ratios are fractions, so 0.425 becomes 42 after
		// multiplying by 100 and truncating with intValue.
		if ( !com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE.equals( volumeCacheEntry.getVolume().getVolumeQuotaType() ) ) {
			String softQuota = ByteSizeConverter.getString( volumeCacheEntry.getVolume().getSoftQuota() );
			String hardQuota = ByteSizeConverter.getString( volumeCacheEntry.getVolume().getHardQuota() );
			Double softQuotaPercentage = 0D;
			Double hardQuotaPercentage = 0D;
			if ( com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.DELTA_SIZE.equals( volumeCacheEntry.getVolume().getVolumeQuotaType() ) ) {
				softQuotaPercentage = volumeCacheEntry.getSoftDeltaQuotaUsedPercentage() * 100D;
				hardQuotaPercentage = volumeCacheEntry.getHardDeltaQuotaUsedPercentage() * 100D;
			} else {
				softQuotaPercentage = volumeCacheEntry.getSoftDiskQuotaUsedPercentage() * 100D;
				hardQuotaPercentage = volumeCacheEntry.getHardDiskQuotaUsedPercentage() * 100D;
			}

			row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.soft-quota-usage" ) ) ) );
			row.appendChild( new Label( String.format( "%s (%s)", IntegerPercentageConverter.getString( Integer.valueOf( softQuotaPercentage.intValue() ), SessionUtil.getSelectedLocale() ), softQuota ) ) );
			rows.appendChild( row );

			row = new Row();
			row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.hard-quota-usage" ) ) ) );
			row.appendChild( new Label( String.format( "%s (%s)", IntegerPercentageConverter.getString( Integer.valueOf( hardQuotaPercentage.intValue() ), SessionUtil.getSelectedLocale() ), hardQuota ) ) );
			rows.appendChild( row );

			// A new row is started after each block, so the next block never appends cells to a
			// row already placed in the grid.
			row = new Row();
		}

		if ( sigarDiskCacheEntry != null ) {
			row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Messages.Metadata.space-avilable-on-this-disk" ) ) ) );
			// Free space is the complement of the full fraction: a disk 0.75 full shows (1 - 0.75)
			// × 100 = 25.
			row.appendChild( new Label( IntegerPercentageConverter.getString( Integer.valueOf( ( int ) ( ( 1D - sigarDiskCacheEntry.getFullPercentage() ) * 100D ) ), SessionUtil.getSelectedLocale() ) ) );
			rows.appendChild( row );

			row = new Row();
		}

		// Attribute values come back as strings keyed by VolumeAttributes names. A missing key
		// gives null, which the rows below show as the attribute's default or as no limit.
		Map<String, String> volumeAttributes = VolumeFacade.make().getAllVolumeAttributesByVolume( volumeCacheEntry.getVolume() );
		String tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.recovery-point-limit" ) ) ) );
		row.appendChild( new Label( translateNumericVolumeLimitis( tmpValueHolder ) ) );

		rows.appendChild( row );

		row = new Row();

		tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.archive-point-limit" ) ) ) );
		row.appendChild( new Label( translateNumericVolumeLimitis( tmpValueHolder ) ) );

		rows.appendChild( row );

		row = new Row();

		tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.allow-file-excludes" ) ) ) );
		// Parsing and printing again normalizes the stored text: anything other than "true", in
		// any case, prints false.
		row.appendChild( new Label( tmpValueHolder == null ? VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getDefaultValue() : Boolean.toString( Boolean.parseBoolean( tmpValueHolder ) ) ) );

		rows.appendChild( row );

		row = new Row();

		tmpValueHolder = volumeAttributes.get( VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getAttribute() );

		row.appendChild( new Label( String.format( "%s:", ELFunctions.getMessage( "Labels.UI.allow-recovery-point-archiving" ) ) ) );
		row.appendChild( new Label( tmpValueHolder == null ? VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getDefaultValue() : Boolean.toString( Boolean.parseBoolean( tmpValueHolder ) ) ) );

		rows.appendChild( row );

		row = new Row();

		row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.replication-limit-with-colon" ) ) );
		// The stored limit text goes through FrequencyLimit.parseFrequencyLimit. Results other
		// than HOURLY, DAILY, WEEKLY and MONTHLY show the no-limit label.
		switch ( FrequencyLimit.parseFrequencyLimit( volumeAttributes.get( VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute() ) ) ) {
			case HOURLY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.hourly" ) ) );
				break;
			}
			case DAILY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.daily" ) ) );
				break;
			}
			case WEEKLY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.weekly" ) ) );
				break;
			}
			case MONTHLY: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.monthly" ) ) );
				break;
			}
			default: {
				row.appendChild( new Label( ELFunctions.getMessage( "Labels.UI.no-limit" ) ) );
				break;
			}
		}

		rows.appendChild( row );

		tooltipGrid.appendChild( rows );

		policyPopup.appendChild( tooltipGrid );
		policyPopup.setHflex( "min" );

		// The popup stays open until the mouse leaves the image. The listener then closes it and
		// removes itself, so it fires at most once.
		image.addEventListener( "onMouseOut", new EventListener<Event>() {

			@Override
			public void onEvent( Event event ) throws Exception {
				if ( event.getName().equals( "onMouseOut" ) ) {
					policyPopup.close();
					image.removeEventListener( "onMouseOut", this );
				}
			}
		} );
		policyPopup.open( image );
	}

	/**
	 * Null and -1 both show the no-limit label, and a value such as "25" is returned unchanged.
	 * Any other text must be an integer, because Integer.parseInt reads it first.
	 */
	private String translateNumericVolumeLimitis(String value) {
		if (value == null || Integer.parseInt(value) == -1) {
			return ELFunctions.getMessage("Labels.UI.no-limit");
		} else {
			return value;
		}
	}

	/**
	 * Builds the description popup for a preset row. The preset comes from the row binding of the
	 * hovered image, and the custom row's null ends the method early.
	 */
	public void onMouseOver$policyTooltip(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (!(event.getTarget() instanceof Image)) {
			return;
		}

		final Image image = (Image) event.getTarget();
		if (image.getPopup() != null) {
			return;
		}

		// WebUtil.getRowBindingData returns the value bound to the row that contains the event's
		// image.
		PredefinedPolicy pp = (PredefinedPolicy) WebUtil.getRowBindingData(event);
		if (pp == null) {
			return;
		}
		final Popup policyPopup = new Popup();
		policyPopup.setParent(this);

		Vlayout vlayout = new Vlayout();
		vlayout.setWidth("250px");
		vlayout.setStyle("margin: 8px");

		Label name = new Label(PredefinedPolicyNameConverter.getString(pp));
		name.setStyle("font-weight: bold; font-size: large; margin-bottom: 24px");
		vlayout.appendChild(name);
		vlayout.appendChild(new Label(PredefinedPolicyFrequencyMessageConverter.getString(pp)));
		vlayout.appendChild(new Label(PredefinedPolicyRetentionMessageConverter.getString(pp)));

		// Complex-archiving lines appear only when the edition check passes and the preset defines
		// a complex frequency. Otherwise, the simple archive text appears if the preset has an
		// archive schedule.
		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)
			&& ((pp.getComplexArchivingFrequencyType()) != null)) {
			vlayout.appendChild(new Label(ELFunctions.getLabel(pp.getComplexArchivingI18nKey())));
			vlayout.appendChild(new Label(ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-locally",
				pp.getComplexArchivingSpec().getHourlyRetentionLimit(),
				pp.getComplexArchivingSpec().getDailyRetentionLimit(),
				pp.getComplexArchivingSpec().getWeeklyRetentionLimit(),
				pp.getComplexArchivingSpec().getMonthlyRetentionLimit(),
				pp.getComplexArchivingSpec().getYearlyRetentionLimit())));

			vlayout.appendChild(new Label(ELFunctions.getLabel("Messages.replicates-to-the-cloud-after-archiving")));
			vlayout.appendChild(new Label(ELFunctions.getLabel(pp.getCloudArchivingI18nKey())));
			vlayout.appendChild(new Label(ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-in-the-cloud",
				pp.getCloudArchivingSpec().getHourlyRetentionLimit(),
				pp.getCloudArchivingSpec().getDailyRetentionLimit(),
				pp.getCloudArchivingSpec().getWeeklyRetentionLimit(),
				pp.getCloudArchivingSpec().getMonthlyRetentionLimit(),
				pp.getCloudArchivingSpec().getYearlyRetentionLimit())));
		} else if (pp.getArchiveFrequencyMsgKey() != null && pp.getArchiveSchedule() != null) {
			vlayout.appendChild(new Label(PredefinedPolicyArchiveFrequencyMessageConverter.getString(pp)));
			vlayout.appendChild(new Label(PredefinedPolicyArchiveRetentionMessageConverter.getString(pp)));

			// The replicate-after-archiving line also requires a chosen volume with replication
			// enabled, the same condition onSavePolicy uses to keep the replicate flags.
			if (pp.getArchiveSchedule().getReplicate() && (selectedVolume != null) && selectedVolume.getVolume().getReplicationEnabled()) {
				vlayout.appendChild(new Label(ELFunctions.getLabel("Messages.replicates-after-archiving")));
			}
		}

		policyPopup.appendChild(vlayout);
		policyPopup.setHflex("min");

		image.addEventListener("onMouseOut", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				if (event.getName().equals("onMouseOut")) {
					policyPopup.close();
					image.removeEventListener("onMouseOut", this);
				}
			}
		});

		policyPopup.open(image);
	}

	/**
	 * Switches Next between Save and Next, hides Back while the form is open, and shows the disk
	 * list only in form mode. creatingVolume is rebound for the ZUL bindings, then everything is
	 * reloaded.
	 */
	protected void setCreateTransientVolumeMode(boolean creatingTransientVolume) {
		this.creatingTransientVolume = creatingTransientVolume;
		nextButton.setLabel(ELFunctions.getMessage(creatingTransientVolume ? "Labels.UI.save" : "Labels.UI.next"));
		backButton.setVisible(!creatingTransientVolume);
		binder.bindBean("creatingVolume", creatingTransientVolume);
		nativeDiskListbox.setVisible(creatingTransientVolume);
		binder.loadAll();
	}

	/**
	 * Only the null row changes state, by setting customizingPolicy, which validateStep3,
	 * onSavePolicy and the policy getters read. Picking a preset afterwards does not clear the
	 * flag; Cancel does.
	 */
	public void onSelect$policyListbox(Event event) {
		Set<PredefinedPolicy> policies = policyModel.getSelection();

		if ((policies.size() == 0) || (policies.size() > 1)) {
			return;
		}

		PredefinedPolicy pp = policies.iterator().next();

		if (pp == null) {
			customizingPolicy = true;
			binder.bindBean("customizingPolicy", customizingPolicy);
			binder.loadAll();
		}
	}

	/**
	 * Reshapes the minute controls for the chosen frequency. NOW hides them, MINUTELY treats the
	 * value as an interval, and HOURLY and DAILY treat it as a minute past the hour. Only DAILY
	 * shows the hours button.
	 */
	public void onSelect$policyFrequencyTypeCombobox(Event event) {
		Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
		if (freqTypes.size() == 0 || freqTypes.size() > 1) {
			return;
		}
		FrequencyType freqType = freqTypes.iterator().next();
		switch (freqType) {
			case NOW -> {
				minutesLabel.setVisible(false);
				minutesHLayout.setVisible(false);
				hoursButton.setVisible(false);
			}
			case MINUTELY -> {
				minutesLabel.setVisible(true);
				minutesLabel.setValue(ELFunctions.getMessage("Messages.every"));
				minutesHLayout.setVisible(true);
				minutesMessageLabel.setValue(ELFunctions.getMessage("Labels.UI.minutes"));
				hoursButton.setVisible(false);

				startingMinuteModel.clear();
				startingMinuteModel.clearSelection();

				// Each rebuild resets the selection to the first value, so switching from HOURLY
				// to MINUTELY turns minute 0 into an interval of 5.
				for (int x = 5; x < 60; x++) {
					startingMinuteModel.add(x);
				}
				startingMinuteModel.addSelection(startingMinuteModel.get(0));
			}
			case HOURLY -> {
				minutesLabel.setVisible(true);
				minutesLabel.setValue(ELFunctions.getMessage("Messages.starting-at"));
				minutesHLayout.setVisible(true);
				minutesMessageLabel.setValue(ELFunctions.getMessage("Messages.minutes-after-the-hour"));
				hoursButton.setVisible(false);

				startingMinuteModel.clear();
				startingMinuteModel.clearSelection();

				// HOURLY and DAILY offer minutes 0 to 58, and the selection resets to minute 0.
				for (int x = 0; x < 59; x++) {
					startingMinuteModel.add(x);
				}
				startingMinuteModel.addSelection(startingMinuteModel.get(0));
			}
			case DAILY -> {
				minutesLabel.setVisible(true);
				minutesLabel.setValue(ELFunctions.getMessage("Messages.starting-at"));
				minutesHLayout.setVisible(true);
				minutesMessageLabel.setValue(ELFunctions.getMessage("Messages.minutes-after-the-hour"));
				hoursButton.setVisible(true);

				startingMinuteModel.clear();
				startingMinuteModel.clearSelection();

				for (int x = 0; x < 59; x++) {
					startingMinuteModel.add(x);
				}
				startingMinuteModel.addSelection(startingMinuteModel.get(0));
			}
		}
	}

	/**
	 * The hours-of-day button only makes sense for DAILY archive schedules, so it is shown for
	 * that type alone.
	 */
	public void onSelect$archiveFrequencyTypeCombobox(Event event) {
		Set<ArchivePoint.ArchiveType> freqTypes = archiveFrequencyTypeModel.getSelection();
		if (freqTypes.size() == 0 || freqTypes.size() > 1) {
			return;
		}
		ArchivePoint.ArchiveType freqType = freqTypes.iterator().next();
		archiveHoursButton.setVisible(ArchivePoint.ArchiveType.DAILY == freqType);
	}

	protected void updateVolumePathLabel() {
		volumePathLabel.setValue(getNewVolumePath());
	}

	/**
	 * Joins the mount point, the trimmed folder and the trimmed name, adding a separator only
	 * where the text so far lacks one. On Linux, /data with folder " backups " and name "Vol 1"
	 * gives /data/backups/Vol 1, and an empty folder gives /data/Vol 1.
	 */
	protected String getNewVolumePath() {
		String slash = File.separator;

		Set<SigarDiskCacheEntry> nativeDisks = nativeDiskModel.getSelection();
		if (nativeDisks.size() == 0 || nativeDisks.size() > 1) {
			return "";
		}

		SigarDiskCacheEntry nativeDisk = nativeDisks.iterator().next();

		StringBuffer buff = new StringBuffer(nativeDisk.getMountPoint());

		if (!(buff.toString().endsWith(slash))) {
			buff.append(slash);
		}
		String folder = volumeFolderPathTextbox.getValue();
		if (folder != null && folder.trim().length() > 0) {
			buff.append(folder.trim());
		}

		if (!(buff.toString().endsWith(slash))) {
			buff.append(slash);
		}
		String volumeName = volumeNameTextbox.getValue();
		if (volumeName != null && volumeName.trim().length() > 0) {
			buff.append(volumeName.trim());
		}

		return buff.toString();
	}

	/**
	 * Resets every header link to the transparent style before activate marks the new step.
	 */
	protected void clearActiveListItem() {
		List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsHbox, A.class);

		for (A a : listItems) {
			String sclass = a.getSclass();
			// Since the circle name is a prefix of the label name, this second replacement would
			// by itself also turn blue label classes transparent. Both calls run over every link,
			// circles and labels alike.
			sclass = sclass.replaceAll("r1-blue-background-circle-label", "r1-transparent-background-circle-label");
			sclass = sclass.replaceAll("r1-blue-background-circle", "r1-transparent-background-circle");
			a.setSclass(sclass);
		}
	}

	/**
	 * Returns the first visible step Div, or null when none is visible. Callers compare the result
	 * with the step panels to find out where the wizard is.
	 */
	protected Div getActivePanel() {
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);

		for (Div p : panels) {
			if (p.isVisible()) {
				return p;
			}
		}
		return null;
	}

	protected void hideAllCenterPanels() {
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
		for (Div p : panels) {
			p.setVisible(false);
		}
	}

	/**
	 * Back is unavailable on the first step and on the summary, where creation has already
	 * started.
	 */
	protected boolean canGoBack(Div div) {
		return !serverPanel.equals(div) && !summaryPanel.equals(div);
	}

	/**
	 * False only for the summary. On the summary, onCreationComplete enables Next again as Close.
	 */
	protected boolean canGoForward(Div div) {
		return !summaryPanel.equals(div);
	}

	/**
	 * Advances from the visible panel and runs only the check for the step being left. Checks that
	 * find bad fields throw, and ZK marks those fields.
	 */
	protected StepComponents getNextStep() {
		Div active = getActivePanel();
		if (active.equals(serverPanel) && validateStep1()) {
			return new StepComponents(diskSafeListItem, diskSafePanel);
		} else if (active.equals(diskSafePanel) && validateStep2()) {
			return new StepComponents(policyListItem, policyPanel);
		} else if (active.equals(policyPanel) && validateStep3()) {
			return new StepComponents(summaryListItem, summaryPanel);
		}

		return null;
	}

	/**
	 * Steps back one panel without any validation. Returns null on the server step.
	 */
	protected StepComponents getPrevStep() {
		Div active = getActivePanel();
		if (active.equals(diskSafePanel)) {
			return new StepComponents(serverListItem, serverPanel);
		} else if (active.equals(policyPanel)) {
			return new StepComponents(diskSafeListItem, diskSafePanel);
		} else if (active.equals(summaryPanel)) {
			return new StepComponents(policyListItem, policyPanel);
		}
		return null;
	}

	protected void activate(StepComponents step) {
		activate(step.getListItem(), step.getDiv());
	}

	/**
	 * Per-panel setup runs first, then the header links and panel visibility are updated. The
	 * label is reset to Next so each branch can change it.
	 */
	protected void activate(A listItem, Div div) {
		nextButton.setLabel(ELFunctions.getMessage("Labels.UI.next"));

		if (serverPanel != null && serverPanel.equals(div)) {
			hostnameTextbox.setFocus(true);
		} else if (diskSafePanel != null && diskSafePanel.equals(div)) {
			// Without volume access the wizard diverts to the summary and returns, so the rest of
			// this call cannot show the disk-safe panel over the summary.
			if (!userHasVolumeAccess()) {
				cantCreateVolume = true;
				activate(summaryListItem, summaryPanel);
				return;
			} else {
				activateDiskSafePanel();
			}
		} else if (policyPanel != null && policyPanel.equals(div)) {
			activatePolicyPanel();
			// The policy step is the last editable one, so Next reads as the add-server action
			// here.
			nextButton.setLabel(ELFunctions.getMessage("Labels.UI.add-server"));
		} else if (summaryPanel != null && summaryPanel.equals(div)) {
			activateFinishPanel();
		}

		clearActiveListItem();
		hideAllCenterPanels();

		String sclass = listItem.getSclass();
		// A link without the transparent class gets the blue class appended. Otherwise the
		// transparent name is swapped in place. Because clearActiveListItem already turned any
		// blue into transparent, repeated activation does not stack classes.
		if (sclass.indexOf("r1-transparent-background-circle-label") == -1) {
			sclass += " r1-blue-background-circle-label";
		} else {
			sclass = sclass.replaceAll("r1-transparent-background-circle-label", "r1-blue-background-circle-label");
		}
		listItem.setSclass(sclass);

		// Circles come from listItemToCircleMap, so a link that is not a key in that map is
		// restyled alone.
		A circleItem = listItemToCircleMap.get(listItem);
		if (circleItem != null) {
			String circleSClass = circleItem.getSclass();
			if (circleSClass.indexOf("r1-transparent-background-circle") == -1) {
				circleSClass += " r1-blue-background-circle";
			} else {
				circleSClass = circleSClass.replaceAll("r1-transparent-background-circle", "r1-blue-background-circle");
			}
			circleItem.setSclass(circleSClass);
		}

		// Shown after hideAllCenterPanels, which keeps exactly one panel visible for
		// getActivePanel.
		div.setVisible(true);

		backButton.setDisabled(!canGoBack(div));
		nextButton.setDisabled(!canGoForward(div));
	}

	/**
	 * Fills the disk and volume lists only on the first visit, while their models are empty. Later
	 * visits keep the earlier lists and selections.
	 */
	protected void activateDiskSafePanel() {
		if (nativeDiskModel.isEmpty()) {
			for (String path : SigarDiskCache.getInstance().getCacheMap().keySet()) {
				SigarDiskCacheEntry cacheEntry = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(path);
				// Cache entries that are not valid are left out of the disk list.
				if (cacheEntry.isValid()) {
					nativeDiskModel.add(cacheEntry);
				}
			}

			new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			};

			// Sorted by mount point. Auto-selection is echoed so it runs in a later request, after
			// the list has been rendered.
			nativeDiskModel.sort(NATIVE_DISK_COMPARATOR, true);
			binder.bindBean("nativeDiskModel", nativeDiskModel);
			Events.echoEvent("onAutoSelectNativeDisk", AddNewServerWizardWindow.this, null);
		}

		// Lists only the volumes visible to the current user, each taken from VolumeCache.
		if (volumeModel.isEmpty()) {
			for (Volume volume : VolumeFacade.make().getVolumesForUser(SessionUtil.getCurrentUser())) {
				volumeModel.add((VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(volume));
			}

			volumeModel.sort(VOLUME_COMPARATOR, true);

			// empty entry that stands for creating a new volume
			if (!LicenseFacade.make().isSSBMBuild()) {
				// The placeholder is added after sorting, so it stays last and
				// onAutoSelectVolume's first entry is a real volume whenever one exists. SSBM
				// builds offer no placeholder.
				Volume dummyVolume = new Volume();
				dummyVolume.setId(null);
				dummyVolume.setName("");
				VolumeCacheEntry dummyCacheEntry = new VolumeCacheEntry(dummyVolume);
				volumeModel.add(dummyCacheEntry);
			}

			binder.bindBean("volumeModel", volumeModel);
			// creatingVolume is true when the placeholder is the only entry, meaning the user has
			// no volumes yet. It is always false in SSBM builds.
			binder.bindBean("creatingVolume", LicenseFacade.make().isSSBMBuild() ? false : volumeModel.size() <= 1);
			Events.echoEvent("onAutoSelectVolume", AddNewServerWizardWindow.this, null);
		}

		// When the name box is blank, suggests a name from the current volume count plus one: with
		// 3 volumes, 4 is passed to Messages.volume-x.
		String defaultVolumeName = volumeNameTextbox.getRawText();
		if (defaultVolumeName == null || defaultVolumeName.trim().isEmpty()) {
			defaultVolumeName = ELFunctions.getMessageWithParams("Messages.volume-x",
				Integer.valueOf(VolumeFacade.make().getVolumeCount().intValue() + 1));
			binder.bindBean("defaultVolumeName", defaultVolumeName);
		}

		binder.loadAll();
	}

    // Events

    protected void activatePolicyPanel() {
        // Each list is filled only when it is empty, so returning to the step keeps earlier edits
        // and added schedules.
        if (policyModel.isEmpty()) {
            policyModel.add(PredefinedPolicy.STANDARD);
            policyModel.add(PredefinedPolicy.MISSION_CRITICAL);
            policyModel.add(PredefinedPolicy.ON_DEMAND);
            // Add customized at the end
            policyModel.add(null);
        }
        if (frequencyTypeModel.isEmpty()) {
            frequencyTypeModel.add(FrequencyType.NOW);
            frequencyTypeModel.add(FrequencyType.MINUTELY);
            frequencyTypeModel.add(FrequencyType.HOURLY);
            frequencyTypeModel.add(FrequencyType.DAILY);
        }
        if (startingMinuteModel.isEmpty()) {
            for (int x = 0; x < 60; x++) {
                startingMinuteModel.add(x);
            }
        }

        // Archive types are seeded only when both models are empty. After that, the add and remove
        // handlers manage them.
        if (archiveFrequencyTypeModel.isEmpty() && archiveScheduleModel.isEmpty()) {
            archiveFrequencyTypeModel.add(ArchivePoint.ArchiveType.HOURLY);
            archiveFrequencyTypeModel.add(ArchivePoint.ArchiveType.DAILY);
        }

        if (archiveStartingMinuteModel.isEmpty()) {
            // Archive starting minutes are 0 to 58.
            for (int x = 0; x < 59; x++) {
                archiveStartingMinuteModel.add(x);
            }
        }

        binder.bindBean("policyModel", policyModel);
        binder.bindBean("frequencyTypeModel", frequencyTypeModel);
        binder.bindBean("startingMinuteModel", startingMinuteModel);
        binder.bindBean("archiveFrequencyTypeModel", archiveFrequencyTypeModel);
        binder.bindBean("archiveStartingMinuteModel", archiveStartingMinuteModel);
        binder.bindBean("archiveScheduleModel", archiveScheduleModel);

        // Archiving is checked only for a saved volume with an id. A new volume leaves the earlier
        // tooltip and archivingDisabledOnVolume values in place.
        if (volumeModel != null && !volumeModel.isEmpty()) {
            Set<VolumeCacheEntry> volumes = volumeModel.getSelection();

            if (volumes != null && !(volumes.size() == 0)) {
                VolumeCacheEntry volumeCacheEntry = volumes.iterator().next();

                if (volumeCacheEntry.getVolume().getId() != null) {
                    if (VolumeFacade.make().isArchivingEnabled(volumeCacheEntry.getVolume())) {
                        binder.bindBean("addArchiveScheduleButtonTooltip", ELFunctions.getLabel("Messages.add-another"));
                        binder.bindBean("archivingDisabledOnVolume", false);
                    } else {
                        binder.bindBean("addArchiveScheduleButtonTooltip", ELFunctions.getLabel("Messages.archiving-is-not-enabled-on-the-volume-you-have-selected"));
                        binder.bindBean("archivingDisabledOnVolume", true);
                    }
                }
            }
        }

        // Echoed so the default selections are applied after the loadAll below has refreshed the
        // components.
        Events.echoEvent("onAutoSelectCustomPolicyFields", this, null);
        binder.loadAll();
    }

    /**
     * Chooses one of three summaries: the volume refusal (nothing created, Cancel hidden), the
     * demo user (nothing created, wizard locked), or real creation, which starts the chain.
     */
    protected void activateFinishPanel() {
        backButton.setVisible(false);
        nextButton.setLabel(ELFunctions.getLabel("Labels.UI.close"));
        nextButton.setImage(null);

        if (cantCreateVolume) {
            // Don't let them close or create the server either. Just let them know they can't create a volume
            cancelLink.setVisible(false);
            orLabel.setVisible(false);
            cantCreateVolumeVbox.setVisible(true);
        } else if (SessionUtil.isDemoUser()) {
            // They can't create a server because it's a demo. Let them know.
            creationInitiated = true;
            cancelLink.setVisible(false);
            orLabel.setVisible(false);
            demoUserWarningVbox.setVisible(true);
        } else {
            creationInitiated = true;
            deploymentSummaryVbox.setVisible(true);
            // The create-agent line is hidden when an existing agent is being reused.
            createServerLabel.setVisible(existingAgent == null);

            Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
            Volume loadedVolume = null;

            if (selectedVolume != null && selectedVolume.getId() != null) {
                // Reload the volume to ensure it exist
                loadedVolume = VolumeFacade.make().getVolumeById(selectedVolume.getId());
            }

            // onDoCreateVolume repeats this same three-part test, so the cell shown here matches
            // the stage that will run.
            Boolean needToCreateVolume = (selectedVolume == null || selectedVolume.getId() == null || loadedVolume == null);

            // Only necessary to create the volume if:
            // * No volume is selected or
            // * Doesn't have an ID
            // * Can't find a volume with the ID specified!
            createVolumeCell.setVisible(needToCreateVolume);

            // Deployment carries the encryption key itself, which is why the key-sending row
            // appears only when not deploying.
            deploySoftwareCell.setVisible(deployAgentSoftwareNowCheckbox.isChecked());

            // Only necessary to send the encryption key over if encrypting and not deploying the software now
            sendEncryptionKeyToServerCell.setVisible(encryptBackupsCheckbox.isChecked() && !deployAgentSoftwareNowCheckbox.isChecked());
            // Next stays disabled until onCreationComplete. Creation starts in a later request
            // through the echoed onCreateServer, so the summary is drawn first.
            nextButton.setDisabled(true);
            
            Events.echoEvent("onCreateServer", this, null);
        }
    }

    /**
     * Selects the first model entry and echoes onSelect to the listbox, so onSelect$volumeListbox
     * sets selectedVolume and the form mode as if the user had clicked. The item count check waits
     * until rows exist.
     */
    public void onAutoSelectVolume(Event event) {
        if (volumeListbox.getItemCount() >= 1 && volumeModel.size() >= 1) {
            volumeModel.setSelection(Arrays.asList(volumeModel.get(0)));
            Events.echoEvent(new Event("onSelect", volumeListbox, null));
        }
    }

    /**
     * Suggests a disk for a new volume. With one disk it takes that disk. Otherwise it drops the
     * operating-system disk and the disk holding the working directory, then takes the least used
     * of the rest. If none remain, it falls back to the working-directory disk, then the OS disk.
     */
    public void onAutoSelectNativeDisk(Event event) {
        if (nativeDiskModel.isEmpty()) {
            // Arbitrate this situation via the UI, no one will get selected
            return;
        }

        // Stays null only when neither fallback disk is known, in which case nothing is selected.
        SigarDiskCacheEntry suggestedDrive = null;

        if (nativeDiskModel.size() == 1) {
            // Use the only one available
            suggestedDrive = nativeDiskModel.get(0);
        } else {
            // First try to avoid the OS boot disk and the install disk
            SigarDiskCacheEntry osDrive = null;
            SigarDiskCacheEntry installDrive = null;
            // Removal from this set depends on the cache returning entries equal to the ones in
            // the model.
            Set<SigarDiskCacheEntry> possibles = new HashSet<SigarDiskCacheEntry>(nativeDiskModel.getInnerList());

            // The OS disk is found through the SystemRoot variable on Windows and /boot on Linux.
            // On other systems it stays unknown.
            if (SystemUtils.IS_OS_WINDOWS) {
                // Windows, default to the SystemRoot drive
                String sysRoot = System.getenv("SystemRoot");

                try {
                    osDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(sysRoot, false);
                } catch (CacheUpdateException e) {
                    // Not a real issue here. The OS drive stays unknown.
                }
            } else if (SystemUtils.IS_OS_LINUX) {
                // Linux uses /boot as the OS drive instead of '/'
                try {
                    osDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry("/boot", false);
                } catch (CacheUpdateException e) {
                    // Not a real issue here. The OS drive stays unknown.
                }
            }

            if (osDrive != null) {
                // Discount the existing OS drive if we know one
                possibles.remove(osDrive);
            }

            String installPath;

            try {
                // The working directory, resolved canonically when possible, is the path stored in
                // installPath. getAbsolutePath is the fallback when canonical resolution throws.
                installPath = new File(".").getCanonicalPath();
            } catch (IOException ioe) {
                installPath = new File(".").getAbsolutePath();
            }

            try {
                installDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(installPath, false);
            } catch (CacheUpdateException e) {
                // The install drive stays unknown
            }

            if (installDrive != null) {
                possibles.remove(installDrive);
            }

            // When every disk was excluded, one of the excluded disks is still suggested so the
            // form is not left empty.
            if (possibles.isEmpty()) {
                // We have a single option (whether it's the boot or the install location)
                suggestedDrive = installDrive != null ? installDrive : osDrive;
            } else {
                // Sorted with NATIVE_DISK_SUGGESTION_COMPARATOR, so the first entry has the fewest
                // servers and, on a tie, the lowest full fraction.
                ArrayList<SigarDiskCacheEntry> possiblesList = new ArrayList<SigarDiskCacheEntry>(possibles);
                Collections.sort(possiblesList, NATIVE_DISK_SUGGESTION_COMPARATOR);
                suggestedDrive = possiblesList.get(0);
            }
        }

        // The posted onSelect makes onSelect$nativeDiskListbox refresh the volume path preview.
        if (suggestedDrive != null) {
            nativeDiskModel.clearSelection();
            nativeDiskModel.addSelection(suggestedDrive);
            Events.postEvent("onSelect", nativeDiskListbox, nativeDiskModel.getSelection());
            binder.loadAll();
        }
    }

    /**
     * Restores defaults when the policy step opens or custom mode is left. The first preset
     * (STANDARD) is selected. Posted onSelect events run after this method returns, so their
     * handlers read the selections set here.
     */
    public void onAutoSelectCustomPolicyFields(Event event) {
        if (!policyModel.isEmpty()) {
            policyModel.clearSelection();
            policyModel.addSelection(policyModel.get(0));
            binder.loadComponent(policyListbox);
        }

        if (!frequencyTypeModel.isEmpty()) {
            Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
            // Keeps the current frequency if one is selected, otherwise takes the first entry,
            // NOW.
            FrequencyType selectedFreqType = frequencyTypeModel.get(0);

            if (!freqTypes.isEmpty()) {
                selectedFreqType = freqTypes.iterator().next();
            }

            frequencyTypeModel.clearSelection();
            frequencyTypeModel.addSelection(selectedFreqType);
            Events.postEvent("onSelect", policyFrequencyTypeCombobox, frequencyTypeModel.getSelection());
        }

        if (!startingMinuteModel.isEmpty()) {
            Set<Integer> startingMinuteIndex = startingMinuteModel.getSelection();
            // Keeps the previous minute only if the model still contains it, so a minute missing
            // from a rebuilt list falls back to the first value.
            Integer selectedFreqType = 0;

            if (!startingMinuteIndex.isEmpty()) {
                selectedFreqType = startingMinuteIndex.iterator().next();
            }

            startingMinuteModel.clearSelection();
            // The earlier minute is kept when the model still holds it, otherwise the first entry
            // is selected.
            startingMinuteModel.addSelection(startingMinuteModel.contains(selectedFreqType) ? selectedFreqType : startingMinuteModel.get(0));
            Events.postEvent("onSelect", policyStartingMinuteCombobox, startingMinuteModel.getSelection());
        }

        // Archive type and minute always reset to their first entries, unlike the backup
        // frequency.
        if (!archiveFrequencyTypeModel.isEmpty()) {
            archiveFrequencyTypeModel.clearSelection();
            archiveFrequencyTypeModel.addSelection(archiveFrequencyTypeModel.get(0));
            Events.postEvent("onSelect", archiveFrequencyTypeCombobox, archiveFrequencyTypeModel.getSelection());
        }

        if (!archiveStartingMinuteModel.isEmpty()) {
            archiveStartingMinuteModel.clearSelection();
            archiveStartingMinuteModel.addSelection(archiveStartingMinuteModel.get(0));
            Events.postEvent("onSelect", archiveStartingMinuteCombobox, archiveStartingMinuteModel.getSelection());
        }
    }

    /**
     * Builds one archive schedule from the popup and removes its type from the choices. Retention
     * must be positive and no higher than the selected volume's archive point limit, where -1
     * means no limit: with a limit of 20, 25 is refused and 20 accepted.
     */
    public void onClick$addArchiveScheduleButton(Event event) {
        Set<ArchivePoint.ArchiveType> archiveTypes = archiveFrequencyTypeModel.getSelection();

        if (archiveTypes.size() == 0 || archiveTypes.size() > 1) {
            return;
        }

        ArchivePoint.ArchiveType archiveType = archiveTypes.iterator().next();
        ArchiveScheduleInfo scheduleInfo = new ArchiveScheduleInfo();
        scheduleInfo.setArchiveType(archiveType);
        scheduleInfo.setRetentionCount(archivePointLimitIntbox.getValue());
        // Replication defaults to false when the checkbox was not wired.
        scheduleInfo.setReplicate((enableReplicationCheckbox != null) ? enableReplicationCheckbox.isChecked() : false);

        if (scheduleInfo.getRetentionCount() == null || scheduleInfo.getRetentionCount() <= 0) {
            throw new WrongValueException(addArchivePopup,
                    ELFunctions.getMessage("Messages.archives-to-keep-must-be-greater-than-zero"));
        }

        if (volumeModel != null && !volumeModel.isEmpty()) {
            Set<VolumeCacheEntry> volumes = volumeModel.getSelection();

            if (volumes != null && !(volumes.size() == 0)) {
                VolumeCacheEntry volume = volumes.iterator().next();
                // The limit is read for whichever volume is selected, including an unsaved entry
                // from the form.
                Integer archivePointLimitOnVolume = VolumeFacade.make().getArchivePointLimit(volume.getVolume());

                if (archivePointLimitOnVolume != -1 && scheduleInfo.getRetentionCount() > archivePointLimitOnVolume) {
                    throw new WrongValueException(addArchivePopup,
                            ELFunctions.getLabelWithParams("Errors.DiskSafe.recovery-point-limit-exceeds-restriction", archivePointLimitOnVolume));
                }
            }
        }

        // HOURLY uses the chosen minute each hour. DAILY also needs at least one checked hour box:
        // minute 30 with boxes 2 and 14 builds a daily entry from 30 and the set {2, 14}.
        if (ArchivePoint.ArchiveType.HOURLY == archiveType) {
            Set<Integer> startingMinutes = archiveStartingMinuteModel.getSelection();

            // Without exactly one starting minute selected, the handler returns and adds nothing.
            if (startingMinutes.size() == 0 || startingMinutes.size() > 1) {
                return;
            }

            scheduleInfo.setCrontabEntry(CrontabEntryBuilder.getHourlyEntry(startingMinutes.iterator().next()));
            archiveFrequencyTypeModel.remove(ArchivePoint.ArchiveType.HOURLY);
        } else if (ArchivePoint.ArchiveType.DAILY == archiveType) {
            Set<Integer> startingMinutes = archiveStartingMinuteModel.getSelection();

            if (startingMinutes.size() == 0 || startingMinutes.size() > 1) {
                return;
            }

            Set<Integer> hoursOfDay = new HashSet<Integer>();
            boolean anyChecked = false;

            // Each hour checkbox's value is its hour as text and is parsed into the set.
            for (Checkbox checkbox : WebUtil.getChildrenByClass(archiveHoursPopup, Checkbox.class)) {
                if (checkbox.isChecked()) {
                    hoursOfDay.add(Integer.parseInt(checkbox.getValue().toString()));
                    anyChecked = true;
                }
            }

            if (!anyChecked) {
                throw new WrongValueException(addArchivePopup,
                        ELFunctions.getMessage("Errors.UI.at-least-one-hour-of-day-must-be-selected"));
            }

            scheduleInfo.setCrontabEntry(CrontabEntryBuilder.getDailyEntry(startingMinutes.iterator().next(), hoursOfDay));
            archiveFrequencyTypeModel.remove(ArchivePoint.ArchiveType.DAILY);
        }

        // The schedule list is kept sorted by type after each addition.
        archiveScheduleModel.add(scheduleInfo);
        archiveScheduleModel.sort(ARCHIVE_SCHEDULE_COMPARATOR, true);

        // When both types are used, the popup closes and the add button hides. Otherwise the next
        // remaining type is preselected and its handler runs.
        if (archiveFrequencyTypeModel.isEmpty()) {
            addArchivePopup.close();
            addArchiveButton.setVisible(false);
        } else {
            archiveFrequencyTypeModel.clearSelection();
            archiveFrequencyTypeModel.addSelection(archiveFrequencyTypeModel.get(0));
            Events.postEvent("onSelect", archiveFrequencyTypeCombobox, archiveFrequencyTypeModel.getSelection());
        }

        binder.loadAll();
    }

    /**
     * Puts the schedule's type back in sorted order, reselects the first type and shows the add
     * button again. The schedule comes from the row binding of the clicked button.
     */
    public void onClick$removeArchiveScheduleButton(Event event) {
        ArchiveScheduleInfo scheduleInfo = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);

        // The type returns to the choices before the schedule is removed, so the two models change
        // together.
        archiveFrequencyTypeModel.add(scheduleInfo.getArchiveType());
        archiveFrequencyTypeModel.sort(ARCHIVE_TYPE_COMPARATOR, true);
        archiveFrequencyTypeModel.clearSelection();
        archiveFrequencyTypeModel.addSelection(archiveFrequencyTypeModel.get(0));
        Events.postEvent("onSelect", archiveFrequencyTypeCombobox, archiveFrequencyTypeModel.getSelection());

        archiveScheduleModel.remove(scheduleInfo);
        addArchiveButton.setVisible(true);
    }

    /**
     * Each of these four changes reruns flushComplexArchivingOptions, which recomputes enabled
     * states and visible layouts from the current selections.
     */
    public void onCheck$enableComplexArchivingCheckbox(Event event) {
        flushComplexArchivingOptions();
    }

    public void onChange$complexArchivingFrequencyTypeCombobox(Event event) {
        flushComplexArchivingOptions();
    }

    public void onChange$cloudArchiveFrequencyTypeCombobox(Event event) {
        flushComplexArchivingOptions();
    }

    public void onCheck$replicateAfterComplexArchivingCheckbox(Event event) {
        flushComplexArchivingOptions();
    }

    // Helper Methods

    protected void validate() throws WrongValuesException {
    }

	/**
	 * Field checks come first, and all of their errors are thrown together. Only with valid fields
	 * do the slower checks run: the existing-agent dialogs once per hostname, then the
	 * verification window unless an earlier pass already verified it.
	 */
	protected boolean validateStep1() throws WrongValuesException {
		List exs = new ArrayList();
		try {
			validateHostname();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateUsername();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validatePassword();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// WrongValuesException marks every bad field at once, and no dialog opens until all three
		// fields pass.
		if (!exs.isEmpty()) {
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
		}

		// A false result means the user declined to reuse the agent or the host was refused.
		// checkedForExistingAgent stays false, so the question is asked again next time.
		if ((!this.checkedForExistingAgent)
				&& (!checkForExistingAgent())) {
			return false;
		}
		this.checkedForExistingAgent = true;

		if (this.verifiedServerCredentials) {
			return true;
		}

		// Credentials are passed to the verification window only when deploying.
		// validateDeploymentCredentials tells the window whether to test them.
		Map args = new HashMap();
		args.put("hostname", this.hostnameTextbox.getValue());
		args.put("validateDeploymentCredentials",
				Boolean.valueOf(this.deployAgentSoftwareNowCheckbox.isChecked()));
		if (this.deployAgentSoftwareNowCheckbox.isChecked()) {
			args.put("username", this.usernameTextbox.getValue());
			args.put("password", this.passwordTextbox.getValue());
		}
		VerifyNewServerSettingsWindow verifyNewServerSettingsWindow = (VerifyNewServerSettingsWindow) Executions
				.createComponents(
						"/Dashboard/verify-new-server-settings-window.zul",
						this, args);
		verifyNewServerSettingsWindow.setPosition("center");
		try {
			// doModal holds this handler until the verification window closes. Its getters then
			// report what it tried and what it found.
			verifyNewServerSettingsWindow.doModal();
			// A hostname that was tried and not resolved, or credentials that were tried and
			// rejected, become field errors on the hostname or password box.
			if ((verifyNewServerSettingsWindow.getTriedToResolveHostname())
					&& (!verifyNewServerSettingsWindow.getResolvedHostname())) {
				throw new WrongValueException(
						this.hostnameTextbox,
						ELFunctions
								.getLabel("Messages.this-server-host-name-could-not-be-resolved"));
			}
			if ((verifyNewServerSettingsWindow.getTriedToValidateCredentials())
					&& (!verifyNewServerSettingsWindow
							.getValidatedCredentials())) {
				throw new WrongValueException(
						this.passwordTextbox,
						verifyNewServerSettingsWindow.getCredentialsErrorMsg());
			}
			if ((verifyNewServerSettingsWindow.getHadAnyError())
					|| (verifyNewServerSettingsWindow.getCancelled())) {
				return false;
			}

			// If agent software already exists and the user chose not to reinstall, deployment is
			// switched off and the checkbox handler is posted to hide its options.
			// verifiedServerCredentials is not set on this path, so the window opens again on the
			// next check.
			if ((verifyNewServerSettingsWindow.getAgentSoftwareExists())
					&& (!verifyNewServerSettingsWindow
							.getInstallSoftwareAnyway())) {
				this.deployAgentSoftwareNowCheckbox.setChecked(false);
				Events.postEvent(
						"onCheck$deployAgentSoftwareNowCheckbox", this, null);
				return true;
			}
		} catch (SuspendNotAllowedException e) {
			return true;
		} catch (WrongValueException e) {
			throw e;
		} catch (UiException e) {
			return true;
		}
		this.verifiedServerCredentials = true;

		return true;
	}

	/**
	 * Runs all four checks and throws their errors together. The storage-disk check applies only
	 * while the new-volume form is open.
	 */
	protected boolean validateStep2() throws WrongValuesException {
		List exs = new ArrayList();

		try {
			validateEncryption();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateStorageDisk();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateFolderName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateVolumeName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
		}

		return true;
	}

	/**
	 * Custom mode checks the form. Preset mode checks the preset against the selected saved
	 * volume's replication frequency limit and recovery point limit. Errors go on the selected
	 * row, or on the whole list when no item is selected.
	 */
	protected boolean validateStep3() throws WrongValuesException {
		List exs = new ArrayList();

		if (this.customizingPolicy) {
			try {
				validatePolicyName();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				validateKeepNumberOfBackups();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				validatePolicySchedule();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		} else {
			// With nothing selected the check falls back to STANDARD, the same default
			// onSavePolicy uses.
			Set<PredefinedPolicy> selectedPolicies = (Set) this.policyModel.getSelection();
			PredefinedPolicy preset = PredefinedPolicy.STANDARD;
			Component errorOn = this.policyListbox.getSelectedItem() != null ? this.policyListbox
					.getSelectedItem() : this.policyListbox;
			if (!selectedPolicies.isEmpty()) {
				preset = (PredefinedPolicy) selectedPolicies.iterator().next();
			}
			Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume
					.getVolume() : null;

			Volume loadedVolume = null;
			if ((selectedVolume != null) && (selectedVolume.getId() != null)) {
				loadedVolume = VolumeFacade.make().getVolumeById(
						selectedVolume.getId());
			}

			FrequencyLimit frequencyLimit = VolumeFacade.make()
					.getReplicationFrequencyLimit(loadedVolume);
			// Refuses the preset when its frequency maps to a FrequencyLimit with a lower ordinal
			// than the volume's limit. NOW presets and volumes with NO_LIMIT are never refused
			// here.
			if ((frequencyLimit != null)
					&& (!FrequencyLimit.NO_LIMIT.equals(frequencyLimit))
					&& (!FrequencyType.NOW.equals(preset.getFrequencyType()))) {
				FrequencyLimit sFrequencyLimit = FrequencyLimit
						.frequencytypeToFrequencyLimit(preset
								.getFrequencyType());
				if (sFrequencyLimit.ordinal() < frequencyLimit.ordinal()) {
					exs.add(new WrongValueException(
							errorOn,
							ELFunctions
									.getLabelWithParams(
											"Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x",
											new Object[] { FrequencyLimitConverter
													.getString(frequencyLimit)
													.toLowerCase(
															SessionUtil
																	.getSelectedLocale()) })));
				}
			}
			Integer recoveryPointLimit = VolumeFacade.make()
					.getRecoveryPointLimit(loadedVolume);
			// A volume limit of zero or less places no restriction. With a volume limit of 20,
			// MISSION_CRITICAL (50) is refused and STANDARD (10) passes.
			if ((recoveryPointLimit != null)
					&& (recoveryPointLimit.intValue() > 0)
					&& (preset.getRecoveryPointLimit().intValue() > recoveryPointLimit
							.intValue())) {
				exs.add(new WrongValueException(
						errorOn,
						I18NUtil
								.getLocalizedMessage(
										"Messages.the-volume-you-have-selected-doesnt-allow-keeping-more-than-x-backups",
										new Object[] { recoveryPointLimit })));
			}

		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
		}

		return true;
	}

	/**
	 * Text that is only whitespace counts as empty. Trimming applies to this check alone; later
	 * code reads the textbox again.
	 */
	protected void validateHostname() throws WrongValueException {
		String hostname = this.hostnameTextbox.getValue();
		if (hostname != null) {
			hostname = hostname.trim();
		}
		if ((hostname != null) && (!"".equals(hostname))) {
			return;
		}
		throw new WrongValueException(this.hostnameTextbox,
				ELFunctions.getLabel("Messages.UI.hostname-cannot-be-empty"));
	}

	/**
	 * Username and password are required only when deploying now, because only deployment sends
	 * them to the server.
	 */
	protected void validateUsername() throws WrongValueException {
		if (!this.deployAgentSoftwareNowCheckbox.isChecked()) {
			return;
		}
		String username = this.usernameTextbox.getValue();
		if (username != null) {
			username = username.trim();
		}
		if ((username != null) && (!"".equals(username))) {
			return;
		}
		throw new WrongValueException(this.usernameTextbox,
				ELFunctions.getLabel("Messages.UI.username-cannot-be-empty"));
	}

	/**
	 * The password is trimmed only for the emptiness test. The value sent for verification and
	 * deployment is the text as typed.
	 */
	protected void validatePassword() throws WrongValueException {
		if (!this.deployAgentSoftwareNowCheckbox.isChecked()) {
			return;
		}
		String password = this.passwordTextbox.getValue();
		if (password != null) {
			password = password.trim();
		}
		if ((password != null) && (!"".equals(password))) {
			return;
		}
		throw new WrongValueException(this.passwordTextbox,
				ELFunctions.getLabel("Messages.UI.password-cannot-be-empty"));
	}

	/**
	 * Runs only when encrypting. A mismatch is reported on the confirmation box before the
	 * passphrase rules are checked.
	 */
	protected void validateEncryption() {
		if (!this.encryptBackupsCheckbox.isChecked()) {
			return;
		}
		String passphrase = this.passphraseTextbox.getValue();
		String passphraseConfirm = this.confirmPassphraseTextbox.getValue();

		// Both boxes are compared as typed, so trailing spaces count.
		if (!passphrase.equals(passphraseConfirm)) {
			throw new WrongValueException(this.confirmPassphraseTextbox,
					ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
		}
		// The facade's passphrase rules are applied for XTS_AES_256. A DiskSafeException's message
		// key and arguments become the error on the passphrase box.
		try {
			DiskSafeFacade.make().validateEncryptionPassphrase(
					EncryptionType.XTS_AES_256,
					passphrase);
		} catch (DiskSafeException ex) {
			throw new WrongValueException(this.passphraseTextbox,
					ELFunctions.getMessageWithParams(ex.getMsgKey(),
							(Object[]) ex.getVarArgs()));
		}
	}

	/**
	 * Only Windows restricts folder characters. On other systems any folder text passes.
	 */
	protected void validateFolderName() {
		String folderName = this.volumeFolderPathTextbox.getValue();

		if ((SystemUtils.IS_OS_WINDOWS)
				&& (!GlobalUtil.isValidWindowsPath(folderName))) {
			throw new WrongValueException(
					this.volumeFolderPathTextbox,
					ELFunctions
							.getMessage("Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path"));
		}
	}

	/**
	 * The Windows filename rules apply only on Windows, but the separator check applies
	 * everywhere: on Linux, "a/b" is refused.
	 */
	protected void validateVolumeName() {
		String volumeName = this.volumeNameTextbox.getValue();

		if ((SystemUtils.IS_OS_WINDOWS)
				&& (!GlobalUtil.isValidWindowsFilename(volumeName))) {
			throw new WrongValueException(
					this.volumeNameTextbox,
					ELFunctions
							.getMessage("Messages.this-volume-name-contains-characters-that-are-not-valid-for-a-windows-path"));
		}

		if (volumeName.contains(File.separator))
			throw new WrongValueException(this.volumeNameTextbox,
					ELFunctions
							.getMessage("Messages.name-cannot-contain-the-path-separator"));
	}

	/**
	 * A disk must be chosen only while creating a volume. An existing volume needs none.
	 */
	protected void validateStorageDisk() {
		if (!this.creatingTransientVolume) {
			return;
		}
		Set nativeDisks = this.nativeDiskModel
				.getSelection();
		if (nativeDisks.isEmpty())
			throw new WrongValueException(this.nativeDiskListbox,
					ELFunctions.getMessage("Messages.you-must-choose-a-disk"));
	}

	/**
	 * Relies on Textbox.getValue, which throws WrongValueException when the box's constraint
	 * rejects its text. No other rule is applied to the name.
	 */
	protected void validatePolicyName() {
		this.policyNameTextbox.getValue();
	}

	/**
	 * Empty or non-positive values are refused. After that, a selected volume's recovery point
	 * limit applies: with a limit of 30, 31 is refused and 30 accepted.
	 */
	protected void validateKeepNumberOfBackups() {
		Integer policyRecoveryPointLimit = this.policyRecoveryPointLimitIntbox
				.getValue();

		if (policyRecoveryPointLimit == null) {
			throw new WrongValueException(
					this.policyRecoveryPointLimitIntbox,
					ELFunctions
							.getMessage("Errors.UI.recovery-point-limit-cannot-be-empty"));
		}
		if (policyRecoveryPointLimit.intValue() <= 0) {
			throw new WrongValueException(
					this.policyRecoveryPointLimitIntbox,
					ELFunctions
							.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero"));
		}

		// With no volumes or no selection there is no volume limit to compare against, so the
		// check ends.
		if (this.volumeModel != null) {
			if (this.volumeModel.isEmpty()) {
				return;
			}

			Set volumes = (Set) this.volumeModel
					.getSelection();
			if ((volumes == null) || (volumes.size() == 0)) {
				return;
			}

			VolumeCacheEntry volume = (VolumeCacheEntry) volumes
					.iterator().next();
			Integer recoveryPointLimitOnVolume = VolumeFacade.make()
					.getRecoveryPointLimit(volume.getVolume());
			// -1 means the volume has no recovery point restriction
			if ((recoveryPointLimitOnVolume.intValue() == -1)
					|| (policyRecoveryPointLimit.intValue() <= recoveryPointLimitOnVolume
							.intValue()))
				return;
			throw new WrongValueException(
					this.policyRecoveryPointLimitIntbox,
					ELFunctions
							.getLabelWithParams(
									"Errors.DiskSafe.recovery-point-limit-exceeds-restriction",
									new Object[] { recoveryPointLimitOnVolume }));
		}
	}

	/**
	 * Expects a selected frequency. It is checked against the saved volume's replication limit, as
	 * in validateStep3, and DAILY additionally needs at least one checked hour.
	 */
	protected void validatePolicySchedule() {
		List exs = new ArrayList();

		Set freqTypes = (Set) this.frequencyTypeModel
				.getSelection();
		FrequencyType selectedFreqType = (FrequencyType) freqTypes
				.iterator().next();

		Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume
				.getVolume() : null;
		Volume loadedVolume = null;
		if ((selectedVolume != null) && (selectedVolume.getId() != null)) {
			loadedVolume = VolumeFacade.make().getVolumeById(
					selectedVolume.getId());
		}
		if (loadedVolume != null) {
			FrequencyLimit frequencyLimit = VolumeFacade.make()
					.getReplicationFrequencyLimit(loadedVolume);

			if ((frequencyLimit != null)
					&& (!FrequencyLimit.NO_LIMIT.equals(frequencyLimit))
					&& (FrequencyLimit
							.frequencytypeToFrequencyLimit(selectedFreqType)
							.ordinal() < frequencyLimit.ordinal())) {
				Locale locale = SessionUtil.getSelectedLocale();
				exs.add(new WrongValueException(
						this.policyFrequencyTypeCombobox,
						ELFunctions
								.getLabelWithParams(
										"Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x",
										new Object[] { FrequencyLimitConverter
												.getString(frequencyLimit)
												.toLowerCase(locale) })));
			}
		}
		// Hour boxes are scanned only for DAILY, and the first checked one is enough.
		if (FrequencyType.DAILY.equals(selectedFreqType)) {
			boolean anyChecked = false;
			for (Checkbox checkbox : WebUtil.getChildrenByClass(this.hoursPopup,
					Checkbox.class)) {
				if (checkbox.isChecked()) {
					anyChecked = true;
					break;
				}
			}
			if (!anyChecked) {
				exs.add(new WrongValueException(
						this.replicationPolicyHoursOfDayCell,
						ELFunctions
								.getMessage("Errors.UI.at-least-one-hour-of-day-must-be-selected")));
			}
		}

		if (!exs.isEmpty())
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
	}

	/**
	 * Looks up an agent by the trimmed hostname on the default port, and passes when none exists.
	 * In isBigSkyBuild builds, a match that already has disk safes is refused with an error
	 * window. Otherwise the user chooses whether to reuse it.
	 */
	protected boolean checkForExistingAgent() {
		this.existingAgent = null;
		Agent agent = AgentFacade.make().getAgentByHostnameAndPort(
				this.hostnameTextbox.getValue().trim(),
				Agent.DEFAULT_PORT);
		// getAgentsWithoutDiskSafes decides whether the match can still take a new disk safe in
		// isBigSkyBuild builds.
		if (agent != null) {
			if ((LicenseFacade.make().isBigSkyBuild())
					&& (!AgentFacade.make().getAgentsWithoutDiskSafes()
							.contains(agent))) {
				final Window serverExistsErrorWindow = (Window) Executions
						.createComponents("/Dashboard/server-exists-error.zul",
								this, null);
				serverExistsErrorWindow.addEventListener("onOk",
						new EventListener<Event>() {
							public void onEvent(Event event) throws Exception {
								serverExistsErrorWindow.detach();
							}
						});
				try {
					serverExistsErrorWindow.doModal();
				} catch (SuspendNotAllowedException e) {
					e.printStackTrace();
				} catch (UiException e) {
					e.printStackTrace();
				}
				return false;
			}

			// The Yes and No listeners record the choice as a window attribute before detaching,
			// and the attribute is read after doModal returns.
			final Window serverExistsWarningWindow = (Window) Executions
					.createComponents("/Dashboard/server-exists-warning.zul",
							this, null);
			serverExistsWarningWindow.addEventListener("onYes",
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							serverExistsWarningWindow.setAttribute(
									"useExisting", Boolean.valueOf(true));
							serverExistsWarningWindow.detach();
						}
					});
			serverExistsWarningWindow.addEventListener("onNo",
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							serverExistsWarningWindow.setAttribute(
									"useExisting", Boolean.valueOf(false));
							serverExistsWarningWindow.detach();
						}
					});
			try {
				serverExistsWarningWindow.doModal();
			} catch (SuspendNotAllowedException e) {
				e.printStackTrace();
			} catch (UiException e) {
				e.printStackTrace();
			}
			Boolean useExisting = (Boolean) serverExistsWarningWindow
					.getAttribute("useExisting");
			if (useExisting.booleanValue()) {
				this.existingAgent = agent;
				return true;
			}
			return false;
		}

		return true;
	}

	/**
	 * Each stage is split into two events: the first marks its label active, and the echoed second
	 * does the work. The progress icon is therefore sent before the slower facade call.
	 */
	public void onCreateServer(Event event) {
		if (this.cancelAddition) {
			setError(this.createServerLabel,
					ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
		} else {
			setActive(this.createServerLabel,
					ELFunctions.getMessage("Messages.UI.creating-agent"));
			Events.echoEvent("onDoCreateServer", this, null);
		}
	}
	
	/**
	 * Creates the agent named after the hostname, which is also its description, unless an agent
	 * is being reused. A failure shows the facade's message and ends the chain.
	 */
	public void onDoCreateServer (Event event) {

		if (cancelAddition) {
			this.setError(createServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		// A reused agent skips creation, and its label was hidden in activateFinishPanel.
		if (existingAgent == null) {
			Agent agent = new Agent(hostnameTextbox.getValue());
			agent.setDescription(hostnameTextbox.getValue());
		
			try {
				createdAgent = AgentFacade.make().createAgent(SessionUtil.buildActivitySource(), agent, null);
				this.setSuccess(createServerLabel, ELFunctions.getMessage("Messages.created-server"));
			} catch (AgentException e) {
				this.setError(createServerLabel, ELFunctions.getMessage("Messages.UI.could-not-create-agent"));
				createServerErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
				createServerErrorCell.setVisible(true);
				hadAnyError = true;
				Events.postEvent("onCreationComplete", this, null);
				return;
			}
		} else {
			createdAgent = existingAgent;
		}
		Events.echoEvent("onCreateVolume", this, null);
	}
	
	/**
	 * Shows the volume stage as active, then echoes the step that does the work.
	 */
	public void onCreateVolume (Event event) {
		if (cancelAddition) {
			this.setError(createVolumeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		this.setActive(createVolumeLabel, ELFunctions.getMessage("Messages.UI.creating-volume"));
		Events.echoEvent("onDoCreateVolume", this, null);
	}
	
	/**
	 * Reuses the chosen volume only if it still loads by id. Otherwise it builds a volume from the
	 * form and the permissions dialog, and an unset dialog gives quota type NONE with both quotas
	 * set to -1.
	 */
	public void onDoCreateVolume (Event event) {
		
		if (cancelAddition) {
			this.setError(createVolumeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
		Volume loadedVolume = null;
		if (selectedVolume != null && selectedVolume.getId() != null) {
			loadedVolume = VolumeFacade.make().getVolumeById(selectedVolume.getId());
		}
		
		// The same three conditions as needToCreateVolume in activateFinishPanel, inverted.
		if (selectedVolume != null && selectedVolume.getId() != null && loadedVolume != null) {
			createdVolume = VolumeFacade.make().getVolumeById(selectedVolume.getId());
		} else {		
			// The path is rebuilt from the current disk selection and text boxes, not taken from
			// the saved form entry.
			Volume volume = new Volume();
			volume.setName(volumeNameTextbox.getValue());
			volume.setVolumePath(getNewVolumePath());
			volume.setDescription("");
			
			if (permissionsAndQuotaDetails != null) {
				volume.setVolumeQuotaType(permissionsAndQuotaDetails.getQuotaType());
				if (!VolumeQuotaType.NONE.equals(permissionsAndQuotaDetails.getQuotaType())) {
					volume.setHardQuota(permissionsAndQuotaDetails.getHardQuota());
					volume.setSoftQuota(permissionsAndQuotaDetails.getSoftQuota());
				}
		
				for(UUID uuid : permissionsAndQuotaDetails.getSelectedUserIds()) {
					User user = UserFacade.make().getUserById(uuid);
					if (user != null) {
						volume.getUsers().add(user);
					}
				}
		
				for (UUID uuid : permissionsAndQuotaDetails.getSelectedGroupIds()) {
					Group group = GroupFacade.make().getGroupById(uuid);
					if (group != null) {
						volume.getGroups().add(group);
					}
				}
			} else {
				volume.setVolumeQuotaType(VolumeQuotaType.NONE);
				volume.setHardQuota(-1D);
				volume.setSoftQuota(-1D);
			}
	
			// Matches the replication settings applied in the form save of onClick$nextButton.
			if (LicenseFacade.make().isBigSkyBuild()) {
				volume.setReplicationEnabled(true);
				volume.setReplicationType(ReplicationType.REMOTE);
			}
	
			try {
				createdVolume = VolumeFacade.make().createVolume(SessionUtil.buildActivitySource(), volume, new HashMap<>());
				this.setSuccess(createVolumeLabel, ELFunctions.getMessage("Messages.created-volume"));
			} catch (VolumeException e) {
				this.setError(createVolumeLabel, ELFunctions.getMessage("Messages.UI.could-not-create-volume"));
				createVolumeErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
				createVolumeErrorCell.setVisible(true);
				hadAnyError = true;
				Events.postEvent("onCreationComplete", this, null);
				return;
			}
		}
		
		Events.echoEvent("onCreateDiskSafe", this, null);
	}
	
	/**
	 * Shows the disk-safe stage as active, then echoes onDoCreateDiskSafe.
	 */
	public void onCreateDiskSafe (Event event) {
		if (cancelAddition) {
			this.setError(createDiskSafeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		this.setActive(createDiskSafeLabel, ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
		Events.echoEvent("onDoCreateDiskSafe", this, null);
	}
	
	/**
	 * Builds the disk safe for the created agent and volume with compression and encryption taken
	 * from step two. Both DiskSafeException and AgentException stop the chain with the facade's
	 * message.
	 */
	public void onDoCreateDiskSafe (Event event) {
		if (cancelAddition) {
			this.setError(createDiskSafeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(hostnameTextbox.getValue());
		pointer.setAgent(createdAgent);
		pointer.setVolume(createdVolume);
		// The pointer's own id is reused as its disk-safe path text.
		pointer.setDiskSafePath(pointer.getId().toString());
		
		/* Settings not available to the user at the moment */
		boolean autoAddDevices = true;
		boolean backupPartitionTables = true;
		boolean backupUnmountedDevices = true;
		
		/* Determine the compression settings */
		CompressionType compressionType = CompressionType.NONE;
		Integer compressionLevel = -1;
		EncryptionType encryptionType = EncryptionType.NONE;
		String encryptionPassphrase = null;
		
		// Slider positions map as follows: 0 gives QUICKLZ, and 1, 2 and 3 give ZLIB at levels 1,
		// 3 and 5. Any other position leaves NONE and level -1 even with compression checked.
		if (compressBackupsCheckbox.isChecked()) {
			switch (compressionSlider.getCurpos()) {
			case 0:
				compressionType = CompressionType.QUICKLZ;
				break;
			case 1:
				compressionType = CompressionType.ZLIB;
				compressionLevel = 1;
				break;
			case 2:
				compressionType = CompressionType.ZLIB;
				compressionLevel = 3;
				break;
			case 3:
				compressionType = CompressionType.ZLIB;
				compressionLevel = 5;
				break;
			}
		}
		
		// With deduplication on the cipher is AES_256, otherwise XTS_AES_256. The passphrase is
		// passed as typed.
		if (encryptBackupsCheckbox.isChecked()) {
			encryptionType =  enableDeduplicationCheckbox.isChecked() ? EncryptionType.AES_256 : EncryptionType.XTS_AES_256;
			encryptionPassphrase = passphraseTextbox.getValue();
		}
		
		// On success the pointer is kept in createdDiskSafePointer for the policy, deployment and
		// key-sending stages.
		try {
			createdDiskSafePointer = DiskSafeFacade.make().createDiskSafe(SessionUtil.buildActivitySource(),
					pointer, 
					enableDeduplicationCheckbox.isChecked(), 
					encryptionType, 
					encryptionPassphrase, 
					compressionType, compressionLevel, 
					autoAddDevices, backupPartitionTables, backupUnmountedDevices,
					null, null, 
					false);
			this.setSuccess(createDiskSafeLabel, ELFunctions.getMessage("Messages.created-disk-safe"));
		} catch (DiskSafeException e) {
			this.setError(createDiskSafeLabel, ELFunctions.getMessage("Errors.UI.could-not-create-disk-safe"));
			createDiskSafeErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
			createDiskSafeErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		} catch (AgentException e) {
			this.setError(createDiskSafeLabel, ELFunctions.getMessage("Errors.UI.could-not-create-disk-safe"));
			createDiskSafeErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
			createDiskSafeErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		Events.echoEvent("onCreatePolicy", this, null);
	}
	
	public void onCreatePolicy (Event event) {
		if (cancelAddition) {
			this.setError(createPolicyLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		this.setActive(createPolicyLabel, ELFunctions.getMessage("Messages.UI.creating-policy"));
		Events.echoEvent("onDoSavePolicy", this, null);
	}
	
	/**
	 * Builds the DPPInfo in one of two modes. Custom mode uses the form. Preset mode uses the
	 * hostname as the name and the preset's values. Afterwards, simple schedules lose replication
	 * when the volume does not replicate, and the next stage is chosen.
	 */
	public void onSavePolicy (Event event) {
		if (cancelAddition) {
			this.setError(createPolicyLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		DPPInfo dppInfo = new DPPInfo();
		dppInfo.setPointer(createdDiskSafePointer);
		
		// Custom mode uses complex archiving when bigSkyEdition is set and its checkbox is on, and
		// the simple schedule list otherwise. Verification uses the defaults and merging runs on
		// demand.
		if (customizingPolicy) {
			/* Full customization of the data protection policy */
			dppInfo.setName(policyNameTextbox.getValue());
			dppInfo.setRecoveryPointLimit(policyRecoveryPointLimitIntbox.getValue());
			if (bigSkyEdition) {
				if (enableComplexArchivingCheckbox.isChecked()) {
					dppInfo.setComplexArchivingEnabled(true);
					dppInfo.setComplexArchivingFrequencyType(getComplexFrequencyType());
					dppInfo.setComplexArchivingCrontabEntry(getComplexCrontabEntry());
					dppInfo.setComplexArchivingReplicationEnabled(replicateAfterComplexArchivingCheckbox.isChecked());
					dppInfo.setComplexArchivingSpec(getLocalArchivingSpec());
				}
			} else {
				dppInfo.setArchivingSchedules(archiveScheduleModel.getInnerList());
			}
			
			FrequencyType freqType = getSelectedPolicyFrequencyType();
			dppInfo.setDPPScheduleFrequencyType(freqType);
			Integer minuteValue = getSelectedPolicyMinutelyValue();
			// The minute value is an interval for MINUTELY and a minute past the hour for HOURLY
			// and DAILY. For example, DAILY with 15 and checked hours 1 and 13 builds
			// getDailyEntry(15, {1, 13}).
			switch (freqType) {
			case NOW: 
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
				break;
			case MINUTELY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(minuteValue));
				break;
			case HOURLY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(minuteValue));
				break;
			case DAILY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(minuteValue, getPolicyHoursOfDay()));
				break;
			}
			dppInfo.setDiskSafeVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE);
			dppInfo.setDiskSafeVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY);
			dppInfo.setMergeScheduleFrequencyType(FrequencyType.NOW);
			dppInfo.setMergeScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
		} else {
			/* Simple selection of an available data protection policy */
			Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
			// Falls back to STANDARD when no preset is selected.
			PredefinedPolicy preset = PredefinedPolicy.STANDARD;
			if (!selectedPolicies.isEmpty()) {
				preset = selectedPolicies.iterator().next();
			}
			
			dppInfo.setName(hostnameTextbox.getValue());
			dppInfo.setRecoveryPointLimit(preset.getRecoveryPointLimit());
			dppInfo.setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>());
			// A preset with complex archiving always has complex replication enabled here. Without
			// it, the preset's single simple schedule is added with a random id.
			if (bigSkyEdition && preset.getComplexArchivingFrequencyType() != null) {
				dppInfo.setComplexArchivingEnabled(true);
				dppInfo.setComplexArchivingCrontabEntry(preset.getComplexArchivingCrontabEntry());
				dppInfo.setComplexArchivingFrequencyType(preset.getComplexArchivingFrequencyType());
				dppInfo.setComplexArchivingReplicationEnabled(true);
				dppInfo.setComplexArchivingSpec(preset.getComplexArchivingSpec());
			} else if (preset.getArchiveSchedule() != null) {
				ArchiveScheduleInfo asi = new ArchiveScheduleInfo(preset.getArchiveSchedule());
				asi.setId(UUID.randomUUID());
				dppInfo.getArchivingSchedules().add(asi);
			}
		
			dppInfo.setDPPScheduleFrequencyType(preset.getFrequencyType());
			switch (preset.getFrequencyType()) {
			case NOW: 
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
				break;
			case MINUTELY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(preset.getStartingMinute()));
				break;
			case HOURLY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(preset.getStartingMinute()));
				break;
			case DAILY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(preset.getStartingMinute(), preset.getHoursOfDay()));
				break;
			}
			
			dppInfo.setMergeScheduleFrequencyType(preset.getMergeSchedule().getFrequencyType());
			dppInfo.setMergeScheduleCrontabEntry(preset.getMergeSchedule().getCrontabEntry());
			dppInfo.setDiskSafeVerificationScheduleFrequencyType(preset.getVerifySchedule().getFrequencyType());
			dppInfo.setDiskSafeVerificationScheduleCrontabEntry(preset.getVerifySchedule().getCrontabEntry());
		}
		
		// With no chosen volume, or one without replication, every simple archive schedule is set
		// not to replicate, whatever the user or preset asked.
		if (selectedVolume == null || !selectedVolume.getVolume().getReplicationEnabled()) {
			for (ArchiveScheduleInfo info : dppInfo.getArchivingSchedules()) {
				info.setReplicate(false);
			}
		}
		
		try {
			createdPolicy = PolicyFacade.make().createDataProtectionPolicy(SessionUtil.buildActivitySource(), dppInfo, SessionUtil.getCurrentUser());
			this.setSuccess(createPolicyLabel, ELFunctions.getMessage("Messages.created-policy"));
		} catch (PolicyException e) {
			this.setError(createPolicyLabel, ELFunctions.getMessage("Messages.UI.could-not-create-policy"));
			createPolicyErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
			createPolicyErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		// Next stage: deployment when requested, which carries the key itself; otherwise key
		// sending when encrypting; otherwise completion.
		if (deployAgentSoftwareNowCheckbox.isChecked()) {
			Events.echoEvent("onDeployAgentSoftware", this, null);
		} else if (encryptBackupsCheckbox.isChecked()) {
			Events.echoEvent("onSendEncryptionKeyToServer", this, null);
		} else {
			Events.echoEvent("onCreationComplete", this, null);
		}
	}
	
	/**
	 * Shows the deployment stage as active, then echoes the step that schedules the task.
	 */
	public void onDeployAgentSoftware (Event event) {
		if (cancelAddition) {
			this.setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		this.setActive(deploySoftwareLabel, ELFunctions.getMessage("Messages.deploying-agent-software"));
		Events.echoEvent("onDoDeployAgentSoftware", this, null);
	}
	// ///////////////////////////////////////////////////////////////////////////
	// EVENTS

	public void onDoDeployAgentSoftware(Event e) {

		// Schedules the agent deployment task, then follows its progress through the shared task
		// history queue instead of waiting for it. Later updates reach processExecutionContext.
		if (cancelAddition) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		String hostname = hostnameTextbox.getValue();
		String username = usernameTextbox.getValue();
		String password = passwordTextbox.getValue();
		Boolean reboot = rebootAfterDeployCheckbox.isChecked();
		com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation execInfo = SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER);
		boolean deployEncryption = encryptBackupsCheckbox.isChecked();
		UUID agentId = null;
		UUID diskSafeId = null;
		String passphrase = null;
		// Agent id, disk-safe id and passphrase go with the deployment only when encrypting, so no
		// separate key-sending stage is needed.
		if (deployEncryption) {
			agentId = createdAgent.getId();
			diskSafeId = createdDiskSafePointer.getId();
			passphrase = passphraseTextbox.getValue();
		}
		try {

			// PersistenceException and the facade TaskException both end the chain with a red
			// status line and the exception's message.
			agentDeploymentContext = TaskFacade.make().scheduleDeployment(hostname, username, password, reboot, execInfo, deployEncryption, agentId, diskSafeId, passphrase, null, null);
		} catch (PersistenceException pe) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			runningStatusLabel.setValue(ELFunctions.getMessageWithParams(pe.getMsgKey(), pe.getVarArgs()));
			runningStatusCell.setVisible(true);
			runningStatusLabel.setSclass("r1-bold-red");
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		} catch (com.dalralin.backup.server.facade.TaskException e1) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			runningStatusLabel.setValue(ELFunctions.getMessageWithParams(e1.getMsgKey(), e1.getVarArgs()));
			runningStatusCell.setVisible(true);
			runningStatusLabel.setSclass("r1-bold-red");
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		deployTaskActive = true;
		// Captured for the listener, which ignores updates for every other task.
		final UUID deploymentTaskId = agentDeploymentContext.getId();

		// Hook onto our global event queue!
		deploymentTaskEventListener = new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				// Handles both single-task events and batched lists, matching entries on the
				// deployment task id.
				if ("onTaskUpdated".equals(event.getName()) || "onTaskHistoryUpdate".equals(event.getName())) {
					if (event.getData() instanceof SelectableTaskExecutionContext) {
						SelectableTaskExecutionContext tec = (SelectableTaskExecutionContext) event.getData();
						if (!tec.getId().equals(deploymentTaskId)) {
							return;
						}
						processExecutionContext(tec.getTaskExecutionContext());
					}
				} else if ("onTasksUpdated".equals(event.getName()) && event.getData() instanceof ArrayList) {
					for (SelectableTaskExecutionContext tec : (ArrayList<SelectableTaskExecutionContext>) event.getData()) {
						if (!tec.getId().equals(deploymentTaskId)) {
							continue;
						}
						processExecutionContext(tec.getTaskExecutionContext());
					}
				}
			}
		};
		// Stays subscribed until processExecutionContext reaches a final state or the page
		// detaches.
		GlobalUpdater.subscribeToEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);

	}

	/**
	 * Lets a task context be delivered as an event instead of through the queue listener. Data of
	 * any other type is ignored.
	 */
	public void onProcessExecutionContext(Event e) {
		if (!(e.getData() instanceof TaskExecutionContext)) {
			return;
		}
		TaskExecutionContext context = (TaskExecutionContext) e.getData();
		processExecutionContext(context);

	}

	/**
	 * ERROR, CANCELLED and FINISHED each unsubscribe and clear the listener before moving on.
	 * RUNNING and QUEUED only update the status line.
	 */
	protected void processExecutionContext(TaskExecutionContext context) {
		if (TaskState.ERROR.equals(context.getState())) {
			deployTaskActive = false;
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			hadAnyError = true;
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;
			// Error details come from the task's data map: a message key plus parameters joined by
			// "|", so "a|b" becomes two message arguments.
			Map<String, Serializable> taskDataMap = TaskFacade.make().getTaskExecutionContextDataMap(context);
			if (taskDataMap.containsKey("deploymentExceptionMsgKey")) {
				String msgKey = taskDataMap.get("deploymentExceptionMsgKey").toString();
				Serializable msgParamsData = taskDataMap.get("deploymentExceptionMsgParams");
				String[] msgParams = new String[] {};
				if (msgParamsData != null) {
					msgParams = StringUtils.split(msgParamsData.toString(), "|");
				}
				runningStatusLabel.setValue(ELFunctions.getMessageWithParams(msgKey, msgParams));
				runningStatusLabel.setSclass("r1-bold-red");
				runningStatusCell.setVisible(true);

			}

			Events.echoEvent("onCreationComplete", this, null);
		} else if (TaskState.CANCELLED.equals(context.getState())) {
			deployTaskActive = false;
			cancelAddition = true;
			setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;
			runningStatusCell.setVisible(false);
			Events.echoEvent("onCreationComplete", this, null);
		} else if (TaskState.FINISHED.equals(context.getState())) {
			deployTaskActive = false;
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;

			Events.echoEvent("onDeploymentSuccessful", this, context.getTaskInstance());
		} else if (TaskState.RUNNING.equals(context.getState()) || TaskState.QUEUED.equals(context.getState())) {
			runningStatusLabel.setValue(ELFunctions.getMessageWithParams(context.getRunningStatusKey(), context.getRunningStatusParameters()));
			runningStatusCell.setVisible(true);

		} else {
			deployTaskActive = false;
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;
			deploySoftwareLabel.setValue("HUH?");
			runningStatusCell.setVisible(false);
			Events.echoEvent("onCreationComplete", this, null);

		}
	}

	/**
	 * Marks deployment as successful, then decides whether to wait for a reboot. A stored
	 * operatingSystemType of false (read as isWindows) skips the wait and sets
	 * rebootedNotRequired.
	 */
	public void onDeploymentSuccessful(Event e) {
		if (cancelAddition) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		deploymentSuccessful = true;
		// The task instance data is read through TaskFacade. An empty or missing map falls through
		// to the reboot choice.
		TaskInstance instance = (TaskInstance) e.getData();
		Map<String, Serializable> instData = TaskFacade.make().getTaskInstanceDataMap(instance);
		if (instData != null && !instData.isEmpty()) {
			Boolean isWindows = (Boolean) instData.get("operatingSystemType");
			if (isWindows != null && isWindows == false) {
				rebootedNotRequired = true;
				Events.postEvent("onCreationComplete", this, null);
				return;
			}
		}
		// Waiting starts only when the user asked for a reboot. Otherwise deployment is reported
		// done immediately.
		if (rebootAfterDeployCheckbox.isChecked()) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Messages.waiting-for-server-to-reboot"));
			Events.echoEvent("onStartRebootCheck", this, null);
		} else {
			setSuccess(deploySoftwareLabel, ELFunctions.getLabel("Messages.deployed-agent-software"));
			runningStatusCell.setVisible(false);
			
			Events.postEvent("onCreationComplete", this, null);
		}
	}

	/**
	 * Waits ten one-second rounds before polling starts. Each round sleeps and then echoes itself,
	 * and the cancel flag is checked at the start of every round.
	 */
	public void onStartRebootCheck(Event e) {
		
		if (cancelAddition) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
	
		// With the count starting at 0, ten rounds pass, about ten seconds, before
		// rebootCheckStart is recorded.
		if (this.rebootCheckSleepCount < 10) {
			this.rebootCheckSleepCount++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}
			Events.echoEvent("onStartRebootCheck", this, null);
		} else {
			this.rebootCheckStart = System.currentTimeMillis();
			Events.echoEvent("onDoRebootCheck", this, null);
		}
	}

	/**
	 * Polls by opening a worker channel to the hostname on the default port, once a second, for up
	 * to 60 seconds after rebootCheckStart. A successful open counts as a completed reboot.
	 */
	public void onDoRebootCheck(Event e) {
		if (cancelAddition) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		
			
		if (serverRebooted || rebootedNotRequired) {
			Events.postEvent("onCreationComplete", this, null);
			
			
		}
		// The timeout is measured from rebootCheckStart, not from the deployment, so only polling
		// time counts toward 60000 ms.
		long now = System.currentTimeMillis();
		if ((now - this.rebootCheckStart) > 60000) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			hadAnyError = true;
			runningStatusLabel.setValue(ELFunctions.getLabel("Messages.timed-out-waiting-for-server-to-reboot"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		SocketWorkerChannel channel = null;
		try {
			// A channel that opens means the agent answers again. The finally block below closes
			// it either way.
			channel = new SocketWorkerChannel(new Agent(hostnameTextbox.getValue(), Agent.DEFAULT_PORT));
			channel.open();
			setSuccess(deploySoftwareLabel, ELFunctions.getLabel("Messages.deployed-agent-software"));
			serverRebooted = true;
			runningStatusCell.setVisible(false);
			
			Events.postEvent("onCreationComplete", this, null);
			
			return;
		} catch (AgentWorkerException e1) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
			}
			Events.echoEvent("onDoRebootCheck", this, null);
			return;
		} finally {
			// Close failures are ignored because the check's result is already decided.
			if (channel != null) {
				if (channel.isOpen()) {
					try {
						channel.close();
					} catch (IOException e1) {
					}
				}
				channel = null;
			}
		}
	}

	/**
	 * Shows the key-sending stage as active, then echoes the step that sends it.
	 */
	public void onSendEncryptionKeyToServer(Event e) {
		if (cancelAddition) {
			setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		setActive(sendEncryptionKeyToServerLabel, ELFunctions.getMessage("Messages.sending-encryption-key-to-server"));
		Events.echoEvent("onDoSendEncryptionKeyToServer", this, null);
	}

	public void onDoSendEncryptionKeyToServer(Event e) {
		if (cancelAddition) {
			setError(sendEncryptionKeyToServerLabel,  ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		try {
			// Sends the passphrase for the created disk safe to the created agent.
			// sentEncryptionKey then lets onCreationComplete allow an immediate backup.
			AgentFacade.make().createDiskSafeEncryptionKey(createdAgent, createdDiskSafePointer, passphraseTextbox.getValue());
			setSuccess(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Messages.sent-encryption-key-to-server"));
			sentEncryptionKey = true;
		} catch (AgentException e1) {
			setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Messages.could-not-send-encryption-key-to-server"));
			sendEncryptionKeyToServerErrorLabel.setValue(ELFunctions.getMessageWithParams(e1.getMsgKey(), e1.getVarArgs()));
			sendEncryptionKeyToServerErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		Events.echoEvent("onCreationComplete", this, null);
	}

	/**
	 * Final summary. The title is Cancelled, Error or Finished, in that priority. Next becomes
	 * usable as Close, and the Cancel link is hidden.
	 */
	public void onCreationComplete(Event e) {
		
		// Example: a cancel that happens after an error still shows the cancelled title, since
		// cancelAddition is tested first.
		deploymentSummaryTitleLabel.setValue(ELFunctions.getLabel(cancelAddition ? "Labels.UI.cancelled" : hadAnyError ? "Labels.UI.error" : "Labels.UI.finished"));
		// Back up now is offered only when no stage failed and deployment was either skipped or
		// succeeded.
		if (!hadAnyError && (!deployAgentSoftwareNowCheckbox.isChecked() || deploymentSuccessful)) {
			backupServerNowCell.setVisible(true);
			// The box is locked when a deployment succeeded but no reboot was seen or marked
			// unneeded, or when an encrypted server without deployment never got its key.
			// Otherwise it is checked.
			if (deploymentSuccessful && !serverRebooted && !rebootedNotRequired) {
				backupServerNowCheckbox.setDisabled(true);
				mustRebootCell.setVisible(true);
			} else if (encryptBackupsCheckbox.isChecked() && !deployAgentSoftwareNowCheckbox.isChecked() && !sentEncryptionKey) {
				backupServerNowCheckbox.setDisabled(true);
				mustSendEncryptionKeyToServerCell.setVisible(true);
			} else {
				backupServerNowCheckbox.setChecked(true);
			}
		}
		nextButton.setDisabled(false);
		cancelLink.setVisible(false);
		orLabel.setVisible(false);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// HELPER FUNCTIONS
	protected FrequencyType getSelectedPolicyFrequencyType() {
		// Reads the combobox's selected item rather than the model. Returns null when no item or
		// no value is selected.
		Comboitem comboitem = policyFrequencyTypeCombobox.getSelectedItem();
		if (comboitem != null) {

			if (comboitem.getValue() != null) {
				return (FrequencyType) comboitem.getValue();
			}

		}
		return null;
	}
	
	/**
	 * The value is an interval or a minute past the hour, depending on the frequency chosen beside
	 * it.
	 */
	protected Integer getSelectedPolicyMinutelyValue(){
		Comboitem comboitem = policyStartingMinuteCombobox.getSelectedItem();
		if (comboitem != null) {

			if (comboitem.getValue() != null) {
				return (Integer) comboitem.getValue();
			}

		}
		return null;
	}

	/**
	 * Collects the hours whose checkboxes are checked. Each checkbox value is parsed as an integer
	 * hour.
	 */
	protected Set<Integer> getPolicyHoursOfDay() {
		Set<Integer> hoursOfDay = new HashSet<Integer>();
		for (Checkbox checkbox : WebUtil.getChildrenByClass(hoursPopup, Checkbox.class)) {
			if (checkbox.isChecked()) {
				hoursOfDay.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		return hoursOfDay;
	}

	/**
	 * Super users always pass. Other users pass only when VolumeFacade lists at least one volume
	 * for them.
	 */
	protected boolean userHasVolumeAccess() {
		User currentUser = SessionUtil.getCurrentUser();
		if (!currentUser.isSuperUser()) {
			Collection<Volume> volumes = VolumeFacade.make().getVolumesForUser(currentUser);
			if (volumes.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Three label states share setState: bold with a progress icon, bold red with an x, and bold
	 * green with a check.
	 */
	protected void setActive(ImageLabel label, String newValue) {
		setState(label, newValue, "r1-bold", ACTIVE_IMAGE_URL);
	}

	protected void setError(ImageLabel label, String newValue) {
		setState(label, newValue, "r1-bold-red", ERROR_IMAGE_URL);
	}

	protected void setSuccess(ImageLabel label, String newValue) {

		setState(label, newValue, "r1-bold-green", SUCCESS_IMAGE_URL);
	}

	/**
	 * Text, style and icon are set together, so a stage label never shows a mixed state.
	 */
	protected void setState(ImageLabel label, String newValue, String cssClass, String imageURL) {
		label.setValue(newValue);
		label.setSclass(cssClass);
		label.setImage(imageURL);
	}


	/**
	 * Fills the model with every value from the field's actual minimum to its maximum for cal's
	 * current date, then appends the extra values, binds it under beanName and selects the first
	 * entry. For MINUTE this gives 0 to 59 with 0 selected.
	 */
	protected void setIntegerRangeAndBindModel(ListModelList<Integer> model, String beanName, Calendar cal, int calendarField, int... additionalValues) {
		model.clear();
		model.clearSelection();
		for (int x = cal.getActualMinimum(calendarField); x <= cal.getActualMaximum(calendarField); x++) {
			model.add(x);
		}
		for (int x : additionalValues){
			model.add(x);
		}
		binder.bindBean(beanName, model);
		model.setSelection(Arrays.asList(model.get(0)));
	}
	
	
	
	
	
	/**
	 * Recomputes every complex-archiving control from the two frequency selections and the two
	 * checkboxes. It returns without changes when either model has no selection, and throws if
	 * either has several.
	 */
	protected void flushComplexArchivingOptions() {
		Set<FrequencyType> localSelection = complexArchivingFrequencyTypesModel.getSelection();
		if(localSelection.size() > 1) {
			throw new IllegalStateException("More than one local frequency type is selected!");
		}
		if(localSelection.size() == 0) {
			return;
		}
		FrequencyType localFrequencyType = localSelection.iterator().next();
		
		Set<FrequencyType> cloudSelection = cloudFrequencyTypesModel.getSelection();
		if(cloudSelection.size() > 1) {
			throw new IllegalStateException("More than one cloud frequency type is selected!");
		}
		if(cloudSelection.size() == 0) {
			return;
		}
		FrequencyType cloudFrequencyType = cloudSelection.iterator().next();
		
		// Replication controls are disabled whenever archiving is off or the replicate box is
		// clear.
		boolean archivingDisabled = !enableComplexArchivingCheckbox.isChecked();
		boolean replicationDisabled = archivingDisabled || (!replicateAfterComplexArchivingCheckbox.isChecked());
		
		complexArchivingFrequencyTypeCombobox.setDisabled(archivingDisabled);
		monthsOfYearCombobox.setDisabled(archivingDisabled);
		daysOfMonthCombobox.setDisabled(archivingDisabled);
		daysOfWeekCombobox.setDisabled(archivingDisabled);
		minutesOfHourCombobox.setDisabled(archivingDisabled);
		timeOfDayTimebox.setDisabled(archivingDisabled);
		replicateAfterComplexArchivingCheckbox.setDisabled(archivingDisabled);
		cloudArchiveFrequencyTypeCombobox.setDisabled(replicationDisabled);
		cloudMonthsOfYearCombobox.setDisabled(replicationDisabled);
		cloudDaysOfMonthCombobox.setDisabled(replicationDisabled);
		cloudDaysOfWeekCombobox.setDisabled(replicationDisabled);
		cloudMinutesOfHourCombobox.setDisabled(replicationDisabled);
		cloudTimeOfDayTimebox.setDisabled(replicationDisabled);
		
		// Shows only the fields each frequency needs. Retention spinners for periods shorter than
		// the frequency stay disabled: WEEKLY locks hourly and daily retention and leaves weekly,
		// monthly and yearly to the archiving checkbox.
		switch(localFrequencyType) {
		
		case HOURLY:
			dateChoicesLayout.setVisible(false);
			hourlyLayout.setVisible(true);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(false);
			timeOfDayLayout.setVisible(false);
			monthsOfYearLayout.setVisible(false);
			
			hourlyRetentionSpinner.setDisabled(archivingDisabled);
			dailyRetentionSpinner.setDisabled(archivingDisabled);
			weeklyRetentionSpinner.setDisabled(archivingDisabled);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case DAILY:
			dateChoicesLayout.setVisible(false);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(false);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(false);
			
			// From DAILY upward, the hourly retention spinner is disabled whatever the checkbox
			// says.
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(archivingDisabled);
			weeklyRetentionSpinner.setDisabled(archivingDisabled);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case WEEKLY:
			dateChoicesLayout.setVisible(true);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(true);
			daysOfMonthLayout.setVisible(false);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(false);
			
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(true);
			weeklyRetentionSpinner.setDisabled(archivingDisabled);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case MONTHLY:
			dateChoicesLayout.setVisible(true);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(true);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(false);
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(true);
			weeklyRetentionSpinner.setDisabled(true);
			monthlyRetentionSpinner.setDisabled(archivingDisabled);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
		case YEARLY:
			dateChoicesLayout.setVisible(true);
			hourlyLayout.setVisible(false);
			daysOfWeekLayout.setVisible(false);
			daysOfMonthLayout.setVisible(true);
			timeOfDayLayout.setVisible(true);
			monthsOfYearLayout.setVisible(true);
			
			hourlyRetentionSpinner.setDisabled(true);
			dailyRetentionSpinner.setDisabled(true);
			weeklyRetentionSpinner.setDisabled(true);
			monthlyRetentionSpinner.setDisabled(true);
			yearlyRetentionSpinner.setDisabled(archivingDisabled);
			break;
			
		}
		
		
		// Same rules for the cloud side, using replicationDisabled in place of archivingDisabled.
		switch (cloudFrequencyType) {
		
		case HOURLY:
			cloudDateChoicesLayout.setVisible(false);
			cloudHourlyLayout.setVisible(true);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(false);
			cloudTimeOfDayLayout.setVisible(false);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
			cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case DAILY:
			cloudDateChoicesLayout.setVisible(false);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(false);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(replicationDisabled);
			cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case WEEKLY:
			cloudDateChoicesLayout.setVisible(true);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(true);
			cloudDaysOfMonthLayout.setVisible(false);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(true);
			cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case MONTHLY:
			cloudDateChoicesLayout.setVisible(true);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(true);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(false);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(true);
			cloudWeeklyRetentionSpinner.setDisabled(true);
			cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
		case YEARLY:
			cloudDateChoicesLayout.setVisible(true);
			cloudHourlyLayout.setVisible(false);
			cloudDaysOfWeekLayout.setVisible(false);
			cloudDaysOfMonthLayout.setVisible(true);
			cloudTimeOfDayLayout.setVisible(true);
			cloudMonthsOfYearLayout.setVisible(true);
			cloudHourlyRetentionSpinner.setDisabled(true);
			cloudDailyRetentionSpinner.setDisabled(true);
			cloudWeeklyRetentionSpinner.setDisabled(true);
			cloudMonthlyRetentionSpinner.setDisabled(true);
			cloudYearlyRetentionSpinner.setDisabled(replicationDisabled);
			break;
			
		}
		
		
	}
	
	
	
	/**
	 * Returns the single selected local frequency or null. More than one selection throws
	 * IllegalStateException.
	 */
	public FrequencyType getComplexFrequencyType() {
		Set<FrequencyType> selection = complexArchivingFrequencyTypesModel.getSelection();
		if(selection.isEmpty()) return null;
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one local frequency type is selected!");
		}
		return selection.iterator().next();
	}
	
	/**
	 * Cloud counterpart of getComplexFrequencyType, with the same single-selection rule.
	 */
	public FrequencyType getOffsiteComplexFrequencyType() {
		Set<FrequencyType> selection = cloudFrequencyTypesModel.getSelection();
		if(selection.isEmpty()) return null;
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one cloud frequency type is selected!");
		}
		return selection.iterator().next();
	}
	
	/**
	 * HOURLY uses the minutes combobox, and every other type takes its minute and hour from the
	 * time box. DAILY runs at that one hour, WEEKLY adds the weekday, MONTHLY the day of the
	 * month, and YEARLY the day and the month.
	 */
	public CrontabEntry getComplexCrontabEntry() {
		FrequencyType frequencyType = getComplexFrequencyType();
		if(FrequencyType.HOURLY.equals(frequencyType)) {
			Set<Integer> selection = minutesOfHourModel.getSelection();
			if(selection.size() > 1) {
				throw new IllegalStateException("More than one starting minute is selected!");
			}
			if(selection.isEmpty()) {
				throw new IllegalStateException("No starting minute is selected!");
			}
			return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());
		} else {
			// The time box date is irrelevant; only MINUTE and HOUR_OF_DAY are read from it.
			Calendar timeOfDay = Calendar.getInstance();
			timeOfDay.setTime(timeOfDayTimebox.getValue());
			Integer startingMinute = timeOfDay.get(Calendar.MINUTE);
			
			if(FrequencyType.DAILY.equals(frequencyType)) {
				Set<Integer> hoursOfDay = new HashSet<Integer>();
				hoursOfDay.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
				return CrontabEntryBuilder.getDailyEntry(startingMinute, hoursOfDay);
			} else {
				// Example: YEARLY at 02:30 on day 15 of month 3 calls getYearlyEntry(30, 2, 15,
				// {3}).
				Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);
				if(FrequencyType.WEEKLY.equals(frequencyType)) {
					Set<Integer> selection = daysOfWeekModel.getSelection();
					if(selection.size() > 1) {
						throw new IllegalStateException("More than one day of the week is selected!");
					}
					if(selection.isEmpty()) {
						throw new IllegalStateException("No day of the week is selected!");
					}
					return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, selection);
				} else {
					Set<Integer> domSelection = daysOfMonthModel.getSelection();
					if(domSelection.size() > 1) {
						throw new IllegalStateException("More than one day of the month is selected!");
					}
					if(domSelection.isEmpty()) {
						throw new IllegalStateException("No day of the month is selected!");
					}
					if(FrequencyType.MONTHLY.equals(frequencyType)) {
						return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, domSelection);
					} else if(FrequencyType.YEARLY.equals(frequencyType)) {
						Set<Integer> moySelection = monthsOfYearModel.getSelection();
						if(moySelection.size() > 1) {
							throw new IllegalStateException("More than one month of the year is selected!");
						}
						if(moySelection.isEmpty()) {
							throw new IllegalStateException("No month of the year is selected!");
						}
						// YEARLY passes the single day as an Integer, while MONTHLY passes the
						// whole day set.
						return CrontabEntryBuilder.getYearlyEntry(startingMinute, startingHour, domSelection.iterator().next(), moySelection);
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Same construction as getComplexCrontabEntry, using the cloud models and the cloud time box.
	 */
	public CrontabEntry getCloudComplexCrontabEntry() {
		FrequencyType frequencyType = getOffsiteComplexFrequencyType();
		
		if(FrequencyType.HOURLY.equals(frequencyType)) {
			Set<Integer> selection = cloudMinutesOfHourModel.getSelection();
			if(selection.size() > 1) {
				throw new IllegalStateException("More than one starting minute is selected!");
			}
			if(selection.isEmpty()) {
				throw new IllegalStateException("No starting minute is selected!");
			}
			return CrontabEntryBuilder.getHourlyEntry(selection.iterator().next());
		} else {
			Calendar timeOfDay = Calendar.getInstance();
			timeOfDay.setTime(cloudTimeOfDayTimebox.getValue());
			Integer startingMinute = timeOfDay.get(Calendar.MINUTE);
			
			if(FrequencyType.DAILY.equals(frequencyType)) {
				Set<Integer> hoursOfDay = new HashSet<Integer>();
				hoursOfDay.add(timeOfDay.get(Calendar.HOUR_OF_DAY));
				return CrontabEntryBuilder.getDailyEntry(startingMinute, hoursOfDay);
			} else {
				Integer startingHour = timeOfDay.get(Calendar.HOUR_OF_DAY);
				if(FrequencyType.WEEKLY.equals(frequencyType)) {
					Set<Integer> selection = cloudDaysOfWeekModel.getSelection();
					if(selection.size() > 1) {
						throw new IllegalStateException("More than one day of the week is selected!");
					}
					if(selection.isEmpty()) {
						throw new IllegalStateException("No day of the week is selected!");
					}
					return CrontabEntryBuilder.getWeeklyEntry(startingMinute, startingHour, selection);
				} else {
					Set<Integer> domSelection = cloudDaysOfMonthModel.getSelection();
					if(domSelection.size() > 1) {
						throw new IllegalStateException("More than one day of the month is selected!");
					}
					if(domSelection.isEmpty()) {
						throw new IllegalStateException("No day of the month is selected!");
					}
					if(FrequencyType.MONTHLY.equals(frequencyType)) {
						return CrontabEntryBuilder.getMonthlyEntry(startingMinute, startingHour, domSelection);
					} else if(FrequencyType.YEARLY.equals(frequencyType)) {
						Set<Integer> moySelection = cloudMonthsOfYearModel.getSelection();
						if(moySelection.size() > 1) {
							throw new IllegalStateException("More than one month of the year is selected!");
						}
						if(moySelection.isEmpty()) {
							throw new IllegalStateException("No month of the year is selected!");
						}
						return CrontabEntryBuilder.getYearlyEntry(startingMinute, startingHour, domSelection.iterator().next(), moySelection);
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Retention counts are read straight from the local spinners, including spinners that
	 * flushComplexArchivingOptions has disabled.
	 */
	public ArchiveTask.ComplexArchivingSpec getLocalArchivingSpec() {
		ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
		spec.setHourlyRetentionLimit(getHourlyRetentionLimit());
		spec.setDailyRetentionLimit(getDailyRetentionLimit());
		spec.setWeeklyRetentionLimit(getWeeklyRetentionLimit());
		spec.setMonthlyRetentionLimit(getMonthlyRetentionLimit());
		spec.setYearlyRetentionLimit(getYearlyRetentionLimit());
		return spec;
	}
	
	/**
	 * Cloud counterpart, reading the five cloud retention spinners.
	 */
	public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
		ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
		spec.setHourlyRetentionLimit(getCloudHourlyRetentionLimit());
		spec.setDailyRetentionLimit(getCloudDailyRetentionLimit());
		spec.setWeeklyRetentionLimit(getCloudWeeklyRetentionLimit());
		spec.setMonthlyRetentionLimit(getCloudMonthlyRetentionLimit());
		spec.setYearlyRetentionLimit(getCloudYearlyRetentionLimit());
		return spec;
	}
	
	
	/**
	 * Each retention getter returns its spinner's value unchanged.
	 */
	public Integer getHourlyRetentionLimit() {
		return hourlyRetentionSpinner.getValue();
	}
	public Integer getDailyRetentionLimit() {
		return dailyRetentionSpinner.getValue();
	}
	public Integer getWeeklyRetentionLimit() {
		return weeklyRetentionSpinner.getValue();
	}
	public Integer getMonthlyRetentionLimit() {
		return monthlyRetentionSpinner.getValue();
	}


    public Integer getYearlyRetentionLimit() {
        return yearlyRetentionSpinner.getValue();
    }

    public Integer getCloudHourlyRetentionLimit() {
        return cloudHourlyRetentionSpinner.getValue();
    }

    public Integer getCloudDailyRetentionLimit() {
        return cloudDailyRetentionSpinner.getValue();
    }

    public Integer getCloudWeeklyRetentionLimit() {
        return cloudWeeklyRetentionSpinner.getValue();
    }

    public Integer getCloudMonthlyRetentionLimit() {
        return cloudMonthlyRetentionSpinner.getValue();
    }

    public Integer getCloudYearlyRetentionLimit() {
        return cloudYearlyRetentionSpinner.getValue();
    }

    /**
     * Custom mode returns a new list holding the schedules from the model. Preset mode returns the
     * preset's one schedule instance, or an empty list for ON_DEMAND.
     */
    @Override
    public List<ArchiveScheduleInfo> getArchiveSchedules() {
        List<ArchiveScheduleInfo> archiveSchedules = new ArrayList<ArchiveScheduleInfo>();
        if (customizingPolicy) {
            archiveSchedules.addAll(archiveScheduleModel.getInnerList());
        } else {
            if (getSelectedPolicyPreset().getArchiveSchedule() != null) {
                archiveSchedules.add(getSelectedPolicyPreset()
                        .getArchiveSchedule());
            }
        }
        return archiveSchedules;
    }


	/* U I   C O N F I G */

    @Override
    public boolean getComplexArchivingEnabled() {
        // Like the getters below, answers from the wizard's controls in custom mode and from the
        // selected preset otherwise. A preset has complex archiving when its complex frequency is
        // set.
        return customizingPolicy ? enableComplexArchivingCheckbox.isChecked()
                : getSelectedPolicyPreset().getComplexArchivingFrequencyType() != null;
    }

    @Override
    public CrontabEntry getComplexArchivingCrontabEntry() {
        return customizingPolicy ? getComplexCrontabEntry()
                : getSelectedPolicyPreset().getComplexArchivingCrontabEntry();
    }

	@Override
	public CrontabEntry getOffsiteComplexArchivingCrontabEntry() {
        return customizingPolicy ? getCloudComplexCrontabEntry()
                : getSelectedPolicyPreset().getCloudArchivingCrontabEntry();
	}

	@Override
	public FrequencyType getComplexArchivingFrequencyType() {
        return customizingPolicy ? getComplexFrequencyType()
                : getSelectedPolicyPreset().getComplexArchivingFrequencyType();
	}

	@Override
	public FrequencyType getOffsiteComplexArchivingFrequencyType() {
		return customizingPolicy ? getOffsiteComplexFrequencyType() : getSelectedPolicyPreset().getCloudArchivingFrequencyType();
	}

	@Override
	public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec() {
		return customizingPolicy ? getLocalArchivingSpec() : getSelectedPolicyPreset().getComplexArchivingSpec();
	}

	@Override
	public ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec() {
		return customizingPolicy ? getCloudArchivingSpec() : getSelectedPolicyPreset().getCloudArchivingSpec();
	}

	@Override
	public boolean getComplexArchivingReplicationEnabled() {
        return customizingPolicy ? replicateAfterComplexArchivingCheckbox
                .isChecked() : getSelectedPolicyPreset()
                .getComplexArchivingReplicationEnabled();
	}

    @Override
    public String getPolicyName() {
        // Preset policies are named after the hostname, as onSavePolicy names them.
        return customizingPolicy ? policyNameTextbox.getValue()
                : hostnameTextbox.getValue();
    }

    @Override
    public Integer getRecoveryPointLimit() {
        // Custom mode returns the intbox value, which may be null when the box is empty.
        return customizingPolicy ? policyRecoveryPointLimitIntbox.getValue()
                : getSelectedPolicyPreset().getRecoveryPointLimit();
    }

    /**
     * @return the createdDiskSafePointer
     */
    @Override
    public DiskSafePointer getSelectedDiskSafe() {
        // Null until onDoCreateDiskSafe succeeds.
        return createdDiskSafePointer;
    }


    /**
     * Falls back to STANDARD when nothing is selected. When the custom null row is selected it
     * returns null, so callers check customizingPolicy first.
     */
    protected PredefinedPolicy getSelectedPolicyPreset() {
        Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
        PredefinedPolicy preset = PredefinedPolicy.STANDARD;
        if (!selectedPolicies.isEmpty()) {
            preset = selectedPolicies.iterator().next();
        }
        return preset;
    }

    @Override
    public void updatePolicyStatusMessage(String newMessage) {
        // Lets policy-creation progress messages replace the text of the policy line, shown in the
        // active style.
        setActive(createPolicyLabel, newMessage);
    }

}
