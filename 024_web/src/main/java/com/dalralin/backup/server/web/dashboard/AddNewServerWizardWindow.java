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

/**
 * Wizard window for adding a server. Besides the window itself, it holds the preset backup
 * policies offered to the user and the renderers and sort orders for the disk and volume lists.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
  protected Div diskSafePanel;

  static final long serialVersionUID = 1L;

  /**
   * Shared by several constants and handed on to CrontabEntryBuilder. Changing its contents
   * changes every preset that uses it.
   */
  private static final Set<Integer> PREDEFINED_DAILY_HOURS = new HashSet<Integer>(Arrays.asList(0));

  private static final Set<Integer> PREDEFINED_WEEKLY_DAYS = new HashSet<Integer>(Arrays.asList(1));

  /**
   * Preset policies. Each constant passes about twenty values by position, so the argument order
   * must match the constructor exactly. ON_DEMAND passes null for the archive schedule and for
   * every local and cloud archiving value, so callers must expect null from those getters.
   */
  public static enum PredefinedPolicy {
    /**
     * Backs up hourly at minute 0, in all 24 hours (0 to 23), with a recovery point limit of 10.
     * One daily archive runs at 23:00 and keeps 10, and the merge runs daily at hour 0.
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
     * Uses MINUTELY with a starting minute of 10 and an empty hours set, with a recovery point
     * limit of 50. It archives hourly and keeps 24.
     */
    MISSION_CRITICAL("Messages.mission-critical", "Messages.for-servers-that-are-mission-critical-to-your-business-and-need-to-be-backup-up-frequently", "Messages.backs-up-every-10-minutes",
        "Messages.archives-every-hour-on-the-hour", FrequencyType.MINUTELY, 10, new HashSet<Integer>(), 50, new ArchiveScheduleInfo(ArchivePoint.ArchiveType.HOURLY, CrontabEntryBuilder.getHourlyEntry(Integer.valueOf(0)), 24, true), new TaskSchedule(
            FrequencyType.DAILY, CrontabEntryBuilder.getDailyEntry(Integer.valueOf(0), PREDEFINED_DAILY_HOURS)), new TaskSchedule(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
            PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY), "Messages.archives-locally-every-hour-on-the-hour", FrequencyType.HOURLY, CrontabEntryBuilder.getHourlyEntry(0), new ArchiveTask.ComplexArchivingSpec(24,
            14, 7, 12, 2), true,
        "Messages.archives-in-the-cloud-every-hour-on-the-hour", FrequencyType.HOURLY, CrontabEntryBuilder.getHourlyEntry(0), new ArchiveTask.ComplexArchivingSpec(12, 7, 4, 9, 1), false),

	ON_DEMAND("Messages.on-demand-only", "Messages.for-servers-that-only-need-to-be-backed-up-manually", "Messages.only-backs-up-on-demand", null, FrequencyType.NOW, 0, new HashSet<Integer>(), 10, null, new TaskSchedule(FrequencyType.NOW,
	        CrontabEntryBuilder.getOnDemandEntry()), new TaskSchedule(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE, PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY), null, null, null, null, false, null,
	        null, null, null, false);

    protected String nameMsgKey;

    protected String descriptionMsgKey;

    protected String frequencyMsgKey;

    protected String archiveFrequencyMsgKey;

    protected FrequencyType frequencyType;

    protected Integer recoveryPointLimit;

    protected Integer startingMinute;

    /**
     * Enum constants live for the whole JVM and this getter returns the set itself. Changing a
     * returned set changes the preset for every later user.
     */
    protected Set<Integer> hoursOfDay;

    protected ArchiveScheduleInfo archiveSchedule;

    protected TaskSchedule mergeSchedule;

    protected TaskSchedule verifySchedule;

    protected String complexArchivingI18nKey;

    protected FrequencyType complexArchivingFrequencyType;

    protected CrontabEntry complexArchivingCrontabEntry;

    protected ArchiveTask.ComplexArchivingSpec complexArchivingSpec;

    protected boolean complexArchivingReplicationEnabled;

    protected String cloudArchivingI18nKey;

    protected FrequencyType cloudArchivingFrequencyType;

    protected CrontabEntry cloudArchivingCrontabEntry;

    protected ArchiveTask.ComplexArchivingSpec cloudArchivingSpec;

    protected boolean cloudArchivingReplicationEnabled;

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
     * Returns the same value as isComplexArchivingReplicationEnabled, so both the get and is
     * accessor forms read the same flag.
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
        // Two instances are equal only when both the link and the panel are equal.
        return this.listItem.equals(o.listItem) && this.div.equals(o.div);
      }
    }

    @Override
    public int hashCode() {
      // The two field hashes are multiplied into the result, so it is 0 whenever either hash is 0.
      // Example: hashes 2 and 3 give 17*37*2 = 1258, then 1258*37*3 = 139638. Large values wrap
      // around as Java int overflow. The result uses the same two fields as equals, so equal
      // objects hash the same.
      int c = 37;
      int i = 17;
      i = i * c * listItem.hashCode();
      i = i * c * div.hashCode();

      return i;
    }
  }

  public static class NativeDiskListItemRenderer implements ListitemRenderer<SigarDiskCacheEntry> {
    public void render(Listitem item, final SigarDiskCacheEntry data, int index) throws Exception {
      Listcell listCell = new Listcell();

      Hbox hbox = new Hbox();
      hbox.setStyle("margin: 8px");
      hbox.setHflex("1");

      Cell imageCell = new Cell();
      imageCell.setWidth("52px");
      Component chart = GlobalUpdater.getStorageChart(data.getMountPoint());
      imageCell.appendChild(chart);
      hbox.appendChild(imageCell);

      Cell labelCell = new Cell();
      labelCell.setHflex("1");
      Vlayout vlayout = new Vlayout();
      vlayout.setHflex("1");
      Label mountPointLabel = new Label(data.getMountPoint());
      // The label does not wrap and may be cut off, so the tooltip shows the full mount point.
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

  public class VolumeListitemRenderer implements ListitemRenderer<VolumeCacheEntry> {
    public void render(Listitem item, final VolumeCacheEntry data, int index) throws Exception {
      // Renders nothing unless the disk safe panel is the active one. In that case the item gets
      // no value and no cell.
      Div active = AddNewServerWizardWindow.this.getActivePanel();
      if (!active.equals(AddNewServerWizardWindow.this.diskSafePanel)) {
        return;
      }

      item.setValue(data);
      Listcell listCell = new Listcell();

      Hbox hbox = new Hbox();
      hbox.setStyle("margin: 8px");
      hbox.setHflex("1");

      Cell imageCell = new Cell();
      imageCell.setWidth("52px");
      // A volume with a null id gets a plus icon instead of a usage chart, and later a spacer
      // instead of the info icon.
      if (data.getVolume().getId() == null) {
        imageCell.appendChild(new Image(ELFunctions.getImageURL("plus-gray", "xl")));
      } else {
        RingChart image = GlobalUpdater.getVolumeChart(data.getVolume().getId());
        if (image != null) {
          imageCell.appendChild(image);
        } else {
          // This spacer is the same size as the chart, so rows without a chart still line up.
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

      if (data.getVolume().getId() == null) {
        // This spacer stands in for the info icon so the label column keeps the same width.
        Space space = new Space();
        space.setWidth("16px");
        space.setHeight("16px");
        tooltipCell.appendChild(space);
      } else {
        final Image tooltipImage = new Image(ELFunctions.getImageURL("info-gray", "small"));
        tooltipImage.addEventListener("onMouseOver", new EventListener<Event>() {
          public void onEvent(Event event) throws Exception {
            // Passes the hover on as a named event, with the icon as target and this row's entry
            // as data, so the handler can place the tooltip and read the volume.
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
   * Sorts null entries first, then by mount point.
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
   * Sorts null entries first, then by ascending server count, with ties broken by ascending full
   * percentage. The disk used by the fewest servers, and then the least full, comes first.
   */
  private static final Comparator<SigarDiskCacheEntry> NATIVE_DISK_SUGGESTION_COMPARATOR = new Comparator<SigarDiskCacheEntry>() {
    public int compare(SigarDiskCacheEntry o1, SigarDiskCacheEntry o2) {
      if (o1 == null) {
        return o2 != null ? -1 : 0;
      } else if (o2 == null) {
        return 1;
      }

      return new CompareToBuilder().append(o1.getServerCount(), o2.getServerCount()).append(o1.getFullPercentage(), o2.getFullPercentage()).toComparison();
    }
  };

  /**
   * Sorts nulls first at each level: the entry, then its volume, then its name. Two entries with
   * null volumes, or two with null names, compare as equal.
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

      // Both names are lowercased in the session's locale, so the order ignores case by that
      // locale's rules.
      Locale locale = SessionUtil.getSelectedLocale();
      return new CompareToBuilder().append(o1.getVolume().getName().toLowerCase(locale), o2.getVolume().getName().toLowerCase(locale)).toComparison();
    }
  };

  /**
   * Sorts nulls first, then by the enum's declaration order.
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
   * Compares only the archive type, nulls first. Two schedules of the same type compare as equal,
   * so a sorted set or map using this comparator keeps only one of them.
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

}
