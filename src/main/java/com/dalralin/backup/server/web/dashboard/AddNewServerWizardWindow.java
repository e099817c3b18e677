/*
 * Runs a four-step ZK wizard that adds a backup server: host name and deployment credentials, then
 * volume and disk-safe options, then a schedule policy, then a summary step that creates
 * everything. activate() hides every centre Div, shows the chosen one and highlights its step
 * link. Every forward move first runs the validateStepN() checks for all earlier steps. The
 * summary step chains echoed events through agent, volume, disk-safe and policy creation, then
 * optional agent deployment, which it follows on the task-history event queue. Fields such as
 * selectedVolume, customizingPolicy, cancelAddition, hadAnyError and the created* results carry
 * state from one handler to the next.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.GlobalUtil;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CDPServerFacade.PolicyType;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.DiskSafeAttribute;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.facade.VolumeFacade.VolumeAttributes;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.TaskException;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.RingChart;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.converter.FrequencyLimitConverter;
import com.dalralin.backup.server.web.converter.IntegerPercentageConverter;
import com.dalralin.backup.server.web.dashboard.PermissionsAndQuotaDialog.PermissionsAndQuotaDetails;
import com.dalralin.backup.server.web.policy.AdvancedPolicySettingsWindow;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.InputEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Div;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Image;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Panelchildren;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Space;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.Window;

/**
 * afterCompose sets the window up once its ZUL children exist. As a BaseOffsitePolicyWindow it
 * answers the archiving getters near the end of the class, either from its own controls or from a
 * preset.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
    private static final long serialVersionUID = 1L;
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AddNewServerWizardWindow.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(AddNewServerWizardWindow.class);
    public static final String ZUL_URI = "/Dashboard/add-new-server-wizard.zul";
    
    private static final Set<Integer> PREDEFINED_DAILY_HOURS = new HashSet<Integer>( Arrays.asList(0));
    private static final Set<Integer> PREDEFINED_WEEKLY_DAYS = new HashSet<Integer>( Arrays.asList(1));
    
    protected Vlayout addServerWizardCloudArchivePointsLayout;
    
    protected Label addServerWizardCloudArchivePointsLabel;
    
    /**
     * Three fixed schedule presets. policyModel lists them next to a null entry that stands for a
     * custom policy. onSavePolicy and validateStep3 read these fields whenever customizingPolicy
     * is false. Each constant fixes the backup frequency, starting minute and hours, recovery
     * point limit, and merge and verify schedules. Except for ON_DEMAND, each also fixes local and
     * cloud archiving with NOW frequency and a six-number ComplexArchivingSpec.
     */
    public static enum PredefinedPolicy {
        /**
         * Runs HOURLY with starting minute 0, so onSavePolicy builds getHourlyEntry(0). The set of
         * all 24 hours is only read for DAILY presets, and none of the three presets is DAILY.
         */
        STANDARD(
            "Labels.UI.standard",
            "Messages.for-most-noncritical-production-servers",
            "Messages.backs-up-every-hour-on-the-hour",
            "Messages.archives-daily-at-1100pm",
            FrequencyType.HOURLY,
            0,
            new HashSet<Integer>(Arrays.asList(0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23)),
            DEFAULT_RECOVERY_POINT_LIMIT,
            new TaskSchedule(FrequencyType.NOW, CrontabEntry.NOW_CRONTAB_ENTRY),
            new TaskSchedule(
                PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
                PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY
            ),
            "Messages.archives-locally-after-each-successful-backup",
            FrequencyType.NOW,
            CrontabEntry.NOW_CRONTAB_ENTRY,
            new ComplexArchivingSpec(0, 12, 7, 4, 12, 1),
            true,
            "Messages.key",
            FrequencyType.NOW,
            CrontabEntry.NOW_CRONTAB_ENTRY,
            new ComplexArchivingSpec(0, 0, 5, 3, 6, 1),
            false
        ),
        /**
         * Runs MINUTELY with 10 as the starting minute, which onSavePolicy passes to
         * getMinutelyEntry(10). The empty hour set is never read because the type is not DAILY. As
         * in STANDARD, local archiving here is marked for replication.
         */
        MISSION_CRITICAL(
            "Messages.mission-critical",
            "Messages.for-servers-that-are-mission-critical-to-your-business-and-need-to-be-backup-up-frequently",
            "Messages.backs-up-every-10-minutes",
            "Messages.archives-every-hour-on-the-hour",
            FrequencyType.MINUTELY,
            10,
            new HashSet<Integer>(),
            DEFAULT_RECOVERY_POINT_LIMIT,
            new TaskSchedule(FrequencyType.NOW, CrontabEntry.NOW_CRONTAB_ENTRY),
            new TaskSchedule(
                PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
                PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY
            ),
            "Messages.archives-locally-after-each-successful-backup",
            FrequencyType.NOW,
            CrontabEntry.NOW_CRONTAB_ENTRY,
            new ComplexArchivingSpec(0, 24, 14, 7, 12, 2),
            true,
            "Messages.key",
            FrequencyType.NOW,
            CrontabEntry.NOW_CRONTAB_ENTRY,
            new ComplexArchivingSpec(0, 12, 7, 4, 9, 1),
            false
        ),
        /**
         * Uses NOW frequency with the on-demand crontab entry, and every archiving field is null
         * or false. Because getComplexArchivingFrequencyType() returns null, onSavePolicy leaves
         * complex archiving off and the policy tooltip shows no archiving lines.
         */
        ON_DEMAND(
            "Messages.on-demand-only",
            "Messages.for-servers-that-only-need-to-be-backed-up-manually",
            "Messages.only-backs-up-on-demand",
            null,
            FrequencyType.NOW,
            0,
            new HashSet<Integer>(),
            DEFAULT_RECOVERY_POINT_LIMIT,
            new TaskSchedule(FrequencyType.NOW, CrontabEntryBuilder.getOnDemandEntry()),
            new TaskSchedule(
                PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE,
                PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY
            ),
            null, // Archiving I18N key
            null,
            null,
            null,
            false,
            null, // Cloud archiving I18N key
            null,
            null,
            null,
            false
        );
        
        /**
         * These message keys feed the name, description and frequency converters and the policy
         * tooltip. archiveFrequencyMsgKey is null for ON_DEMAND.
         */
        protected String nameMsgKey;
        protected String descriptionMsgKey;
        protected String frequencyMsgKey;
        protected String archiveFrequencyMsgKey;
        protected FrequencyType frequencyType;
        protected Integer recoveryPointLimit;
        protected Integer startingMinute;
        protected Set<Integer> hoursOfDay;
        protected TaskSchedule mergeSchedule;
        protected TaskSchedule verifySchedule;
        protected String complexArchivingI18nKey;
        
        /**
         * A null complexArchivingFrequencyType decides whether a preset archives at all.
         * onSavePolicy, getComplexArchivingEnabled and the policy tooltip all test it.
         */
        protected FrequencyType complexArchivingFrequencyType;
        protected CrontabEntry complexArchivingCrontabEntry;
        
        protected ComplexArchivingSpec complexArchivingSpec;
        
        protected boolean complexArchivingReplicationEnabled;
        
        protected String cloudArchivingI18nKey;
        
        /**
         * Cloud settings are applied only when this type is non-null, local archiving is on, cloud
         * backup is enabled and the server is not the local edition.
         */
        protected FrequencyType cloudArchivingFrequencyType;
        protected CrontabEntry cloudArchivingCrontabEntry;
        
        protected ComplexArchivingSpec cloudArchivingSpec;

        protected boolean cloudArchivingReplicationEnabled;
          
        /**
         * Stores the twenty arguments as given, without copying the sets, schedules or specs. The
         * HashSet and TaskSchedule instances therefore belong to the static enum constants and are
         * shared by every wizard that reads them.
         */
        PredefinedPolicy(
            String nameMsgKey,
            String descriptionMsgKey,
            String freqMsgKey,
            String archiveFrequencyMsgKey,
            FrequencyType frequencyType,
            Integer startingMinute,
            Set<Integer> hoursOfDay,
            Integer recoveryPointLimit,
            TaskSchedule mergeSchedule,
            TaskSchedule verifySchedule,
            String complexArchivingI18nKey,
            FrequencyType complexArchivingFrequencyType,
            CrontabEntry complexArchivingCrontabEntry,
            ArchiveTask.ComplexArchivingSpec complexArchivingSpec,
            boolean complexArchivingReplicationEnabled,
            String cloudArchivingI18nKey,
            FrequencyType cloudArchivingFrequencyType,
            CrontabEntry cloudArchivingCrontabEntry,
            ArchiveTask.ComplexArchivingSpec cloudArchivingSpec,
            boolean cloudArchivingReplicationEnabled
        ) {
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
        
        public String getNameMsgKey(){
            return nameMsgKey;
        }
        public String getDescriptionMsgKey() {
            return descriptionMsgKey;
        }
        public String getFrequencyMsgKey(){
            return frequencyMsgKey;
        }
        
        public String getArchiveFrequencyMsgKey() {
            return archiveFrequencyMsgKey;
        }
        
        public FrequencyType getFrequencyType(){
            return frequencyType;
        }
        public Integer getStartingMinute() {
            return startingMinute;
        }
        
        public Set<Integer> getHoursOfDay() {
            return hoursOfDay;
        }
        
        public Integer getRecoveryPointLimit(){
            return recoveryPointLimit;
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
        
        public ComplexArchivingSpec getComplexArchivingSpec() {
            return complexArchivingSpec;
        }
        
        public boolean isComplexArchivingReplicationEnabled() {
            return complexArchivingReplicationEnabled;
        }
        
        /**
         * Both spellings return the same flag; this get-form delegates to the is-form.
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
        
        public ComplexArchivingSpec getCloudArchivingSpec() {
            return cloudArchivingSpec;
        }
    }
    
    /**
     * Pairs a step's header link with its centre panel, so getNextStep and getPrevStep can hand
     * activate() a single value.
     */
    public static class StepComponents {
        protected A listItem;
        protected Div div;
        public StepComponents(A listItem, Div div) {
            super();
            this.listItem = listItem;
            this.div = div;
        }
        public A getListItem() {
            return listItem;
        }
        public Div getDiv() {
            return div;
        }
        /**
         * Two steps are equal only when both the link and the panel are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == null)
                return false;
            if(!(obj instanceof StepComponents)){
                return false;
            }
            StepComponents o = (StepComponents)obj;
            return listItem.equals(o.listItem) && div.equals(o.div);
        }
        /**
         * Multiplies both component hashes into 17, with a factor of 37 each time. Equal steps
         * share both components, so equal steps always hash alike.
         */
        @Override
        public int hashCode() {
            int c = 37;
            int i = 17;
            i = i * c * listItem.hashCode();
            i = i * c * div.hashCode();
            return i;
        }
    }
    
    /**
     * Renders each cached disk as one list cell. The cell holds a 52px column with the storage
     * ring chart that GlobalUpdater keeps for the mount point, then the mount point in bold and a
     * sub line built by the converter.
     */
    public static class NativeDiskListItemRenderer implements  ListitemRenderer<SigarDiskCacheEntry> {
        @Override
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
            // The tooltip repeats the text because the nowrap style can clip long mount points in
            // the narrow cell.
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
     * Non-static so that it can read the enclosing window's active panel and call its volume
     * tooltip handler.
     */
    public class VolumeListitemRenderer implements ListitemRenderer<VolumeCacheEntry> {
        @Override
        public void render(final Listitem item, final VolumeCacheEntry data, int index) throws Exception {
            // Items are built only while the disk-safe step is the visible panel. A render on any
            // other step leaves the item empty.
            Div active = getActivePanel();
            if(!active.equals(diskSafePanel)) {
                return;
            }
            item.setValue(data);
            Listcell listCell = new Listcell();
            Hbox hbox = new Hbox();
            hbox.setStyle("margin: 8px");
            hbox.setHflex("1");
            Cell imageCell = new Cell();
            imageCell.setWidth("52px");
            
            // A null id marks the dummy new-volume entry or a transient entry saved from the
            // create form. Such an entry has no usage data, so it shows a plus icon instead of a
            // ring chart.
            if(data.getVolume().getId() == null) {
                imageCell.appendChild(new Image(ELFunctions.getImageURL("plus-gray", "xl")));
            }else{
                RingChart image = GlobalUpdater.getVolumeChart(data.getVolume().getId());
                // When no chart is cached for the volume, a 48px spacer keeps the text column
                // aligned with the other rows.
                if(image != null){
                    imageCell.appendChild(image);
                }else{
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
            
            // The null-id row gets an empty 16px spacer, so only persisted volumes offer the info
            // tooltip.
            if(data.getVolume().getId() == null) {
                Space space = new Space();
                space.setWidth("16px");
                space.setHeight("16px");
                tooltipCell.appendChild(space);
            }else{
                final Image tooltipImage = new Image(ELFunctions.getImageURL("info-gray", "small"));
                // Hovering re-dispatches to onMouseOver$volumeInfoTooltip with the image as target
                // and the cache entry as data, which is the shape that handler expects.
                tooltipImage.addEventListener("onMouseOver", new EventListener<Event>() {
                    @Override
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
     * Orders disks by mount point with nulls first; activateDiskSafePanel uses it for display
     * order. For example, "/boot" sorts before "/data".
     */
    private static final Comparator<SigarDiskCacheEntry> NATIVE_DISK_COMPARATOR = new Comparator<SigarDiskCacheEntry>() {
        @Override
        public int compare(SigarDiskCacheEntry o1, SigarDiskCacheEntry o2) {
            if(o1 == null) {
                return o2 != null ? -1 : 0;
            }
            if(o2 == null) return 1;
            return new CompareToBuilder().append(o1.getMountPoint(), o2.getMountPoint()).toComparison();
        }
    };
    /**
     * Sorts by server count ascending, then by full fraction ascending. The first element is the
     * disk holding the fewest servers, and ties go to the emptier disk. For A(2 servers, 0.3),
     * B(1, 0.9) and C(1, 0.5) the order is C, B, A.
     */
    private static final Comparator<SigarDiskCacheEntry> NATIVE_DISK_SUGGESTION_COMPARATOR = new Comparator<SigarDiskCacheEntry>() {
        @Override
        public int compare(SigarDiskCacheEntry o1, SigarDiskCacheEntry o2) {
            if(o1 == null) {
                return o2 != null ? -1 : 0;
            }
            if(o2 == null) return 1;
            return new CompareToBuilder()
                .append(o1.getServerCount(), o2.getServerCount())
                .append(o1.getFullPercentage(), o2.getFullPercentage())
                .toComparison()
            ;
        }
    };
    
    
    /**
     * Sorts null entries first, then entries without a volume, then volumes without a name. The
     * rest are sorted by name lowercased in the session locale, so "beta" and "Alpha" come out as
     * Alpha, beta whatever their case.
     */
    private static final Comparator<VolumeCacheEntry> VOLUME_COMPARATOR = new Comparator<VolumeCacheEntry>() {
        @Override
        public int compare(VolumeCacheEntry o1, VolumeCacheEntry o2) {
            if(o1 == null && o2 != null){
                return -1;
            }
            if(o1 != null && o2 == null) {
                return 1;
            }
            if(o1 == null && o2 == null) {
                return 0;
            }
            if(o1.getVolume() == null && o2.getVolume() != null) {
                return -1;
            }
            if(o1.getVolume() != null && o2.getVolume() == null) {
                return 1;
            }
            if(o1.getVolume() == null && o2.getVolume() == null) {
                return 0;
            }
            if(o1.getVolume().getName() == null && o2.getVolume().getName() != null) {
                return -1;
            }
            if(o1.getVolume().getName() != null && o2.getVolume().getName() == null) {
                return 1;
            }
            if(o1.getVolume().getName() == null && o2.getVolume().getName() == null) { 
                return 0;
            }
            // The locale matters for case rules that differ between languages, such as the Turkish
            // dotted and dotless I.
            Locale locale = SessionUtil.getSelectedLocale();
            return new CompareToBuilder().append(
                o1.getVolume().getName().toLowerCase(locale),
                o2.getVolume().getName().toLowerCase(locale)
            ).toComparison();
        }
        
    };
    
    
    
    protected static final String SHOW_INTRO_KEY = "showAddNewServerIntro";
    
    /**
     * ZUL pages created as child windows. checkForExistingAgent shows the server-exists pair, and
     * the quotas button opens the permissions dialog.
     */
    protected static final String SERVER_EXISTS_WARNING_URL = "/Dashboard/server-exists-warning.zul";
    
    protected static final String SERVER_EXISTS_ERROR_URL = "/Dashboard/server-exists-error.zul";
    
    protected static final String AGENT_ALREADY_INSTALLED_WARNING_URL = "/Dashboard/agent-already-installed-warning.zul";
    
    protected static final String PERMISSIONS_AND_QUOTA_DIALOG_URL = "/Dashboard/permissions-and-quota-dialog.zul";
    
    /**
     * Step links swap between these active and inactive classes. activate and clearActiveListItem
     * rewrite the class strings with replaceAll, which treats them as regular expressions, so
     * these names must not contain regex metacharacters.
     */
    protected static final String ACTIVE_CIRCLE_LABEL_SCLASS = "r1-blue-background-circle-label";
    
    protected static final String ACTIVE_CIRCLE_SCLASS = "r1-blue-background-circle";
    
    protected static final String INACTIVE_CIRCLE_LABEL_SCLASS = "r1-transparent-background-circle-label";
    
    protected static final String INACTIVE_CIRCLE_SCLASS = "r1-transparent-background-circle";
    
    /**
     * Environment variable naming the Windows system directory. onAutoSelectNativeDisk looks up
     * the disk it is on so that disk is not suggested.
     */
    protected static final String WINDOWS_SYSTEM_ROOT_ENV_VAR = "SystemRoot";
    
    /**
     * Linux counterpart: the disk holding /boot is treated as the operating-system disk.
     */
    protected static final String LINUX_BOOT_MOUNT_POINT = "/boot";
    
    /**
     * Class and icon pairs that setActive, setSuccess and setError apply to the status labels on
     * the summary step.
     */
    protected static final String ACTIVE_CSS_CLASS = "r1-bold";
    
    protected static final String SUCCESS_CSS_CLASS = "r1-bold-green";
    
    protected static final String ERROR_CSS_CLASS = "r1-bold-red";
    
    protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL("three-dot-active-progress", "small");
    
    protected static final String SUCCESS_IMAGE_URL = ELFunctions.getImageURL("green-check", "small");
    
    protected static final String ERROR_IMAGE_URL = ELFunctions.getImageURL("x-red", "small");
    
    /**
     * Created in afterCompose. Many handlers rebind beans and call loadAll so that ZUL binding
     * expressions pick up the new values.
     */
    protected AnnotateDataBinder binder;
    
    protected Panelchildren mainPanelchildren;
    
    protected Hbox wizardListItemsHbox;
    
    protected A serverListItem;
    protected A serverCircleListItem;
    
    protected A diskSafeListItem;
    protected A diskSafeCircleListItem;
    
    protected A policyListItem;
    protected A policyCircleListItem;
    
    protected A summaryListItem;
    protected A summaryCircleListItem;
    
    /**
     * The four centre panels are Div children of mainPanelchildren. getActivePanel identifies the
     * current step by which of them is visible.
     */
    protected Div serverPanel;
    
    protected Div diskSafePanel;
    
    protected Div policyPanel;
    
    protected Div summaryPanel;
    
    // server panel stuff
    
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
    
    
    // disksafe panel stuff
    
    protected Boolean displayIntro = false;
    
    protected Listbox nativeDiskListbox;
    
    protected Listbox volumeListbox;
    
    protected Textbox volumeFolderPathTextbox;
    
    protected Textbox volumeNameTextbox;
    
    protected Label volumePathLabel;
    
    
    
    // policy panel stuff
    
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
    
    protected Checkbox enableReplicationCheckbox;
    
    
    // progress finish panel stuff
    
    protected Vbox cantCreateVolumeVbox;
    
    protected Vbox demoUserWarningVbox;
    
    protected Vbox deploymentSummaryVbox;
    
    protected Label deploymentSummaryTitleLabel;
    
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
    
    protected ImageLabel createPolicyLabel;
    
    protected Cell createPolicyErrorCell;
    
    protected Label createPolicyErrorLabel;
    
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
    
    protected Cell mustRebootCell;
    
    protected Cell mustSendEncryptionKeyToServerCell;
    
    
    // other stuff
    
    protected ListModelList<SigarDiskCacheEntry> nativeDiskModel = new BindingListModelList<SigarDiskCacheEntry>(new ArrayList<SigarDiskCacheEntry>(), false);
    
    /**
     * Mixes persisted volumes with at most one null-id entry: either the dummy new-volume choice
     * or a transient entry saved from the create form.
     */
    protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList<VolumeCacheEntry>(new ArrayList<VolumeCacheEntry>(), false);
    
    /**
     * Holds the three presets plus a null element, which the policy list shows as the custom
     * choice.
     */
    protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<PredefinedPolicy>(new ArrayList<PredefinedPolicy>(), false);
    
    protected ListModelList<FrequencyType> frequencyTypeModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
    
    /**
     * Holds minutes 0 to 59 on the first visit. After that, the frequency combobox handler
     * rebuilds it for each frequency type.
     */
    protected ListModelList<Integer> startingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
    
    protected Checkbox enableComplexArchivingCheckbox;
    
    protected Checkbox replicateAfterComplexArchivingCheckbox;
    
    protected Spinner hourlyRetentionSpinner;
    protected Spinner cloudHourlyRetentionSpinner;
    
    protected Spinner dailyRetentionSpinner;
    protected Spinner cloudDailyRetentionSpinner;
    
    protected Spinner weeklyRetentionSpinner;
    protected Spinner cloudWeeklyRetentionSpinner;
    
    protected Spinner monthlyRetentionSpinner;
    protected Spinner cloudMonthlyRetentionSpinner;
    
    protected Spinner yearlyRetentionSpinner;
    protected Spinner cloudYearlyRetentionSpinner;
    
    /**
     * Maps each step label link to its numbered circle link so activate can highlight both.
     */
    protected HashMap<A, A> listItemToCircleMap = new HashMap<A, A>();
    
    protected Button backButton;
    
    protected Button nextButton;
    
    protected Button submitButton;
    
    
    /**
     * Set by checkForExistingAgent when the user chooses to reuse an agent already registered for
     * the host. onDoCreateServer then skips agent creation.
     */
    protected Agent existingAgent = null;
    
    /**
     * Last result of the permissions dialog. While it is null, a new volume gets no quota and no
     * extra users or groups.
     */
    protected PermissionsAndQuotaDetails permissionsAndQuotaDetails = null;
    
    /**
     * Results of the creation steps, each read by a later step. The agent and volume go into the
     * disk-safe pointer, the pointer goes into the policy, and the policy's task instance feeds
     * the backup-now request.
     */
    protected Agent createdAgent = null;
    
    protected VolumeCacheEntry selectedVolume = null;
    
    protected Volume createdVolume = null;
    
    protected DiskSafePointer createdDiskSafePointer = null;
    
    protected DataProtectionPolicy createdPolicy = null;
    
    /**
     * Execution context returned by scheduleDeployment. It is used to cancel the deployment, and
     * its id filters the queue events.
     */
    protected TaskExecutionContext agentDeploymentContext = null;
    
    protected EventListener<Event> deploymentTaskEventListener = null;
    
    /**
     * Counts the one-second waits before reboot polling starts; ten waits come before the first
     * connection attempt.
     */
    protected Integer rebootCheckSleepCount = 0;
    
    /**
     * Wall-clock start of reboot polling in milliseconds. Polling gives up 60000 ms after this
     * moment.
     */
    protected Long rebootCheckStart;
    
    protected A cancelLink;
    
    protected Label orLabel;
    
    /**
     * True while the volume step shows the new-volume form. In this mode the Next button reads
     * Save, and clicking it stores a transient entry.
     */
    protected boolean creatingTransientVolume = false;
    
    /**
     * True once the null custom entry is chosen. It switches validation, onSavePolicy and the
     * archiving getters over to the custom controls.
     */
    protected boolean customizingPolicy = false;
    
    /**
     * Set by the cancel link or by a cancelled deployment task. Each creation handler checks it
     * first and ends the chain through onCreationComplete.
     */
    protected boolean cancelAddition = false;
    
    /**
     * Set when the user may use no volume. The wizard jumps to the summary with an explanation,
     * and the step links stop responding.
     */
    protected boolean cantCreateVolume = false;
    
    /**
     * Set when the summary step starts, including for demo users. After that the step links are
     * ignored and the Next button closes the window.
     */
    protected boolean creationInitiated = false;
    
    /**
     * True from scheduling the deployment until it reaches a final state. The cancel link cancels
     * the task only while this is set.
     */
    protected boolean deployTaskActive = false;
    
    protected boolean deploymentSuccessful = false;
    
    /**
     * serverRebooted is set when a socket connection to the agent port succeeds after deployment.
     * rebootedNotRequired is set when the task reports a non-Windows server. Either one lets
     * onCreationComplete offer an immediate backup.
     */
    protected boolean serverRebooted = false;
    
    protected boolean hadAnyError = false;
    
    protected boolean sentEncryptionKey = false;
    
    /**
     * Both flags are cleared by onChange$hostnameTextbox, so a new host name is checked and
     * verified again.
     */
    protected boolean verifiedServerCredentials = false;
    
    protected boolean checkedForExistingAgent = false;
    
    protected boolean rebootedNotRequired = false;
    
    /**
     * Edition flags read once in afterCompose. Cloud archiving settings are applied only when
     * cloudBackupEnabled is true and localEdition is false.
     */
    protected boolean bigSkyEdition = false;
    
    protected boolean localEdition = false;
    
    protected boolean cloudBackupEnabled = false;
    
    /**
     * Read once when the class initializes. The preset enum constants also take their recovery
     * point limit from it.
     */
    protected static final Integer DEFAULT_RECOVERY_POINT_LIMIT = CDPServerFacade.make().getDefaultRecoveryPointLimit();
    
    @Override
    public void afterCompose() {
        // Wires child components to fields of the same name and forwards their events to the
        // onEvent$component handlers. Every field access below depends on this running first.
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this,this);
        
        nativeDiskListbox.setItemRenderer(new NativeDiskListItemRenderer());
        volumeListbox.setItemRenderer(new VolumeListitemRenderer());
        
        // Keys are the step label links; activate looks up the matching circle when a step becomes
        // active.
        listItemToCircleMap.clear();
        listItemToCircleMap.put(serverListItem, serverCircleListItem);
        listItemToCircleMap.put(diskSafeListItem, diskSafeCircleListItem);
        listItemToCircleMap.put(policyListItem, policyCircleListItem);
        listItemToCircleMap.put(summaryListItem, summaryCircleListItem);
        
        CDPServerFacade cdpServerFacade = CDPServerFacade.make();
        bigSkyEdition = cdpServerFacade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
        // A ServerException is swallowed and leaves localEdition false, so the wizard then behaves
        // as a non-local edition.
        try {
            PolicyType policyType = cdpServerFacade.getPolicyType();
            localEdition = PolicyType.LOCAL.equals(policyType);
        }
        catch(ServerException e) {}
        cloudBackupEnabled = cdpServerFacade.isCloudBackupEnabled();
        debug.debug("AddNewServerWizardWindow.afterCompose():BigSkyEdition = "+bigSkyEdition);
        debug.debug("AddNewServerWizardWindow.afterCompose():LocalEdition = "+localEdition);
        debug.debug("AddNewServerWizardWindow.afterCompose():CloudBackupEnabled = "+cloudBackupEnabled);
        binder = new AnnotateDataBinder(this);
        binder.bindBean("nativeDiskModel", nativeDiskModel);
        binder.bindBean("volumeModel", volumeModel);
        // Starts true because the volume model is still empty (size 0 is at most 1).
        // activateDiskSafePanel rebinds it once volumes are loaded.
        binder.bindBean("creatingVolume", volumeModel.size() <= 1);
        binder.bindBean("defaultVolumeName", "");
        binder.bindBean("bigSkyEdition", bigSkyEdition);
        binder.bindBean("defaultRecoveryPointLimit", cdpServerFacade.getDefaultRecoveryPointLimit());
        
        // The replication wording depends on cloud backup: the offsite-to-cloud texts when it is
        // enabled, and the volume-based replication texts otherwise.
        if(cloudBackupEnabled){
            binder.bindBean("enableReplicationLabel", ELFunctions.getLabel("Messages.enable-offsite-replication"));
            binder.bindBean("enableReplicationPopupTitle", ELFunctions.getLabel("Messages.offsite-replication"));
            binder.bindBean("enableReplicationPopupContents",
                ELFunctions.getLabel("Messages.enabling-offsite-replication-will-securely-replicate-your-data-to-a-server-in-the-cloud-after-its-archived")
            );
        }else{
            binder.bindBean("enableReplicationLabel", ELFunctions.getLabel("Labels.UI.enable-replication"));
            binder.bindBean("enableReplicationPopupTitle", ELFunctions.getLabel("Labels.UI.replication"));
            binder.bindBean("enableReplicationPopupContents",
                ELFunctions.getLabel("Messages.enabling-replication-will-replicate-your-disk-safe-based-on-the-settings-on-the-volume-you-selected")
            );
        }
        
        // The local spinners start from the server-wide retention defaults. If loading fails, an
        // error box is shown and the spinners keep their ZUL values.
        try{
            ArchiveTask.ComplexArchivingSpec localRetentionDefaults = PolicyFacade.getInstance().getLocalRetentionDefaults();
             hourlyRetentionSpinner.setValue(localRetentionDefaults.getHourlyRetentionLimit());
            dailyRetentionSpinner.setValue(localRetentionDefaults.getDailyRetentionLimit());
            weeklyRetentionSpinner.setValue(localRetentionDefaults.getWeeklyRetentionLimit());
            monthlyRetentionSpinner.setValue(localRetentionDefaults.getMonthlyRetentionLimit());
            yearlyRetentionSpinner.setValue(localRetentionDefaults.getYearlyRetentionLimit());
        }catch (PolicyException e) {
            WebUtil.showErrorBox(e, "Messages.could-not-load-default-retention-settings");
        }
        
        // The cloud spinners are loaded the same way from the cloud defaults, and a failure is
        // reported independently of the local load.
        try{
            ArchiveTask.ComplexArchivingSpec cloudRetentionDefaults = PolicyFacade.getInstance().getCloudRetentionDefaults();
             cloudHourlyRetentionSpinner.setValue(cloudRetentionDefaults.getHourlyRetentionLimit());
            cloudDailyRetentionSpinner.setValue(cloudRetentionDefaults.getDailyRetentionLimit());
            cloudWeeklyRetentionSpinner.setValue(cloudRetentionDefaults.getWeeklyRetentionLimit());
            cloudMonthlyRetentionSpinner.setValue(cloudRetentionDefaults.getMonthlyRetentionLimit());
            cloudYearlyRetentionSpinner.setValue(cloudRetentionDefaults.getYearlyRetentionLimit());
        }catch (PolicyException e) {
            WebUtil.showErrorBox(e, "Messages.could-not-load-default-retention-settings");
        }
        // Applies the enable and disable rules for the archiving controls. It returns without
        // changes while the frequency combobox has no selected item.
        flushComplexArchivingOptions();
        
        // Set default values for SSBM build
        LicenseFacade licenseFacade = LicenseFacade.make();
        // isSSBMBuild() builds force encryption and compression on and lock both checkboxes. The
        // settings areas are shown directly because no check event fires when code changes a
        // checkbox.
        if( licenseFacade.isSSBMBuild() ) {
            encryptBackupsCheckbox.setChecked(true);
            encryptBackupsCheckbox.setDisabled(true);
            encryptionSettingsGrid.setVisible(encryptBackupsCheckbox.isChecked());

            compressBackupsCheckbox.setChecked(true);
            compressBackupsCheckbox.setDisabled(true);
            compressionSettingsVbox.setVisible(true);
        }
        
        // Without cloud backup, or on the local edition, the cloud retention area is hidden and
        // replication is unchecked. onSavePolicy's custom path then never enables cloud archiving.
        if(!cloudBackupEnabled || localEdition) {
        	//disables off-site archiving
        	addServerWizardCloudArchivePointsLabel.setVisible(false);
        	addServerWizardCloudArchivePointsLayout.setVisible(false);
        	replicateAfterComplexArchivingCheckbox.setChecked(false);
        }
        
        // All beans are loaded before the first step is shown; activate then focuses the host name
        // box.
        binder.loadAll();
        activate(serverListItem, serverPanel);
    }
    
    /**
     * Removes the deployment listener from the global task-history queue, so its events stop
     * reaching a window that is gone.
     */
    @Override
    public void onPageDetached(Page page) {
        super.onPageDetached(page);
        if(deploymentTaskEventListener != null){
            GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
        }
    }
    
    /**
     * The step links do nothing once the wizard has reached the summary or found no usable volume.
     * Going back to the server step needs no validation.
     */
    public void onClick$serverListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        activate(serverListItem, serverPanel);
    }
    
    public void onClick$serverCircleListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        activate(serverListItem, serverPanel);
    }
    
    /**
     * Moving forward through a link validates every earlier step. The validator may throw
     * WrongValuesException to mark fields, or return false after a dialog was dismissed.
     */
    public void onClick$diskSafeListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        if(!validateStep1()){
            return;
        }
        activate(diskSafeListItem, diskSafePanel);
    }
    
    public void onClick$diskSafeCircleListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        if(!validateStep1()){
            return;
        }
        activate(diskSafeListItem, diskSafePanel);
    }
    
    /**
     * The policy step needs steps 1 and 2 to pass. Short-circuiting stops at the first false, so
     * step 2 is not checked when step 1 fails.
     */
    public void onClick$policyListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        if(!validateStep1() || !validateStep2()){
            return;
        }
        activate(policyListItem, policyPanel);
    }
    
    public void onClick$policyCircleListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        if(!validateStep1() || !validateStep2()){
            return;
        }
        activate(policyListItem, policyPanel);
    }
    
    /**
     * The summary needs all three earlier steps. Reaching it starts creation through
     * activateFinishPanel, so these checks are the last gate.
     */
    public void onClick$summaryListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        if(!validateStep1() || !validateStep2() || !validateStep3()){
            return;
        }
        activate(summaryListItem, summaryPanel);
    }
    
    public void onClick$summaryCircleListItem(Event event) {
        if(cantCreateVolume || creationInitiated){
            return;
        }
        if(!validateStep1() || !validateStep2() || !validateStep3()){
            return;
        }
        activate(summaryListItem, summaryPanel);
    }
    
    /**
     * getPrevStep returns null on the server step, so Back does nothing there.
     */
    public void onClick$backButton(Event event) {
        StepComponents prevStep = getPrevStep();
        if(prevStep != null){
            activate(prevStep);
        }
    }
    
    /**
     * The Next button has four modes, checked in this order: save the new-volume form, close after
     * a volume-access failure, close after creation, or move forward normally.
     */
    public void onClick$nextButton(Event event) {
        if(creatingTransientVolume){
            // Each validator throws WrongValueException on its own field, and the first failure
            // stops the save.
            validateStorageDisk();
            validateFolderName();
            validateVolumeName();
            //Creating volume and putting back in panel
            Volume newVolume = new Volume();
            newVolume.setVolumePath(getNewVolumePath());
            newVolume.setName(volumeNameTextbox.getValue());
            // isBigSkyBuild() builds mark new volumes for remote replication, the same as
            // onDoCreateVolume does.
            if(LicenseFacade.make().isBigSkyBuild() ){
                newVolume.setReplicationEnabled(true);
                newVolume.setReplicationType(ReplicationType.REMOTE);
            }
            // Quota values are copied only for a quota type other than NONE. User and group ids
            // that no longer resolve are skipped.
            if(permissionsAndQuotaDetails != null){
                newVolume.setVolumeQuotaType(permissionsAndQuotaDetails.getQuotaType());
                if(!VolumeQuotaType.NONE.equals(permissionsAndQuotaDetails.getQuotaType())){
                    newVolume.setSoftQuota(permissionsAndQuotaDetails.getSoftQuota());
                    newVolume.setHardQuota(permissionsAndQuotaDetails.getHardQuota());
                }
                for(UUID userId : permissionsAndQuotaDetails.getSelectedUserIds()){
                    User user = UserFacade.make().getUserById(userId);
                    if(user != null){
                        newVolume.getUsers().add(user);
                    }
                }
                for(UUID groupId : permissionsAndQuotaDetails.getSelectedGroupIds()){
                    Group group = GroupFacade.make().getGroupById(groupId);
                    if(group != null){
                        newVolume.getGroups().add(group);
                    }
                }
            }else{
            	newVolume.setVolumeQuotaType(VolumeQuotaType.NONE);
            }
            VolumeCacheEntry newCacheEntry = new VolumeCacheEntry(newVolume);
            selectedVolume = newCacheEntry;
            // Keeping only persisted entries drops the dummy and any earlier transient entry, so
            // exactly one unsaved entry remains after the add. The HashSet also loses the old
            // order, which the sort restores.
            Set<VolumeCacheEntry> newModel = new HashSet<VolumeCacheEntry>();
            for(VolumeCacheEntry volume : volumeModel.getInnerList()){
                if(volume.getVolume().getId() != null){
                    newModel.add(volume);
                }
            }
            volumeModel.clear();
            volumeModel.addAll(newModel);
            volumeModel.add(newCacheEntry);
            volumeModel.sort(VOLUME_COMPARATOR, true);
            // Selecting the new entry makes it the volume that the later steps use.
            volumeModel.addSelection(newCacheEntry);
            setCreateTransientVolumeMode(false);
            binder.loadAll();
        }else if(cantCreateVolume){
            detach();
        }else if(creationInitiated){
            if(backupServerNowCheckbox.isChecked()){
                TaskSchedule taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(createdPolicy.getDPPTaskInstanceID());
                try {
                    TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(taskSchedule, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
                } catch (TaskException e) { }
            }
            detach();
        }else{
            // getNextStep validates the current step, and null means validation returned false.
            // Thrown validation errors propagate to ZK, which shows them on the fields.
            StepComponents nextStep = getNextStep();
            if(nextStep != null){
                activate(nextStep);
            }
        }
    }
    
    /**
     * Event-driven form of ordinary forward navigation, without the Save and Close modes of the
     * Next button.
     */
    public void onNext(Event event) {
        StepComponents nextStep = getNextStep();
        if(nextStep != null){
            activate(nextStep);
        }
    }
    
    /**
     * The cancel link has four meanings: leave the new-volume form, leave custom policy mode, ask
     * a running creation to stop, or close the wizard.
     */
    public void onClick$cancelLink(Event event) {
        if(creatingTransientVolume){
            setCreateTransientVolumeMode(false);
            volumeModel.clearSelection();
            // The first volume is reselected in a later request through the echoed event, after
            // the cleared selection has reached the client.
            Events.echoEvent("onAutoSelectVolume", this, null);
        }else if(customizingPolicy){
            customizingPolicy = false;
            binder.bindBean("customizingPolicy", customizingPolicy);
            binder.loadAll();
            // Renders every row of the policy list before the echoed event selects the first entry
            // again.
            policyListbox.renderAll();
            Events.echoEvent("onAutoSelectCustomPolicyFields", this, null);
        }else if(creationInitiated){
            // Cancellation is cooperative: the next creation handler reads the flag. A deployment
            // task is also cancelled on the scheduler, but only while it is still active.
            cancelAddition = true;
            if(deployTaskActive){
                if(agentDeploymentContext != null){
                    TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask(SessionUtil.buildActivitySource(), agentDeploymentContext);
                }
            }
        }else{
            detach();
        }
    }
    
    /**
     * A change of host name invalidates both the existing-agent check and the credential
     * verification. The forwarded event is unwrapped to reach the textbox's InputEvent.
     */
    public void onChange$hostnameTextbox(Event event) {
        if(event instanceof ForwardEvent){
            event = ((ForwardEvent) event).getOrigin();
        }
        if(!(event instanceof InputEvent)) return;
        InputEvent e = (InputEvent)event;
        // Comparing the previous and new values means an edit that ends on the same text forces no
        // new verification.
        if(!e.getPreviousValue().equals(e.getValue())){
            verifiedServerCredentials = false;
            checkedForExistingAgent = false;
        }
    }
    
    /**
     * The credentials area follows the checkbox. validateUsername and validatePassword also read
     * this checkbox to decide whether the fields are required.
     */
    public void onCheck$deployAgentSoftwareNowCheckbox(Event event) {
        deployOptionsVbox.setVisible(deployAgentSoftwareNowCheckbox.isChecked());
    }
    
    /**
     * Opens the permissions dialog over this window, centred on its parent, and prefills it with
     * the last details when there are any.
     */
    public void onClick$volumePermissionsAndQuotasButton(Event event) {
        final PermissionsAndQuotaDialog dialog = (PermissionsAndQuotaDialog)Executions.createComponents(PERMISSIONS_AND_QUOTA_DIALOG_URL, this, null);
        dialog.setForClass(Volume.class);
        dialog.setPosition("parent,center");
        if(permissionsAndQuotaDetails != null){
            dialog.setPermissionsAndQuotasDetail(permissionsAndQuotaDetails);
        }
        dialog.doHighlighted();
    }

    /**
     * Stores the details carried in the event data. Both the transient-volume save and
     * onDoCreateVolume read them later.
     */
    public void onSetPermissionsAndQuotas(Event event) {
        permissionsAndQuotaDetails = ((PermissionsAndQuotaDetails)event.getData());
    }


    
    public void onCheck$compressBackupsCheckbox(Event event) {
        compressionSettingsVbox.setVisible(compressBackupsCheckbox.isChecked());
    }
    
    public void onCheck$encryptBackupsCheckbox(Event event) {
        encryptionSettingsGrid.setVisible(encryptBackupsCheckbox.isChecked());
    }
    
    /**
     * The path preview is recomputed after each change of disk, folder or name.
     */
    public void onSelect$nativeDiskListbox(Event event) {
        updateVolumePathLabel();
    }
    
    public void onChange$volumeFolderPathTextbox(Event event) {
        updateVolumePathLabel();
    }
    
    /**
     * The name is validated first, so an invalid name raises its error before the preview changes.
     */
    public void onChange$volumeNameTextbox(Event event) {
        validateVolumeName();
        updateVolumePathLabel();
    }
    
    /**
     * Acts only on a single selection. A null-id entry switches to the new-volume form and binds
     * selectedVolume as null, so no existing volume's data is shown.
     */
    public void onSelect$volumeListbox(Event event) {
        Set<VolumeCacheEntry> volumes = volumeModel.getSelection();
        if(volumes.size() == 0 || volumes.size() > 1){return;}
        selectedVolume = volumes.iterator().next();
        if(selectedVolume.getVolume().getId() == null){
            setCreateTransientVolumeMode(true);
            binder.bindBean("selectedVolume", null);
        }else{
            binder.bindBean("selectedVolume", selectedVolume);
        }
        binder.loadAll();
    }
    
    /**
     * Builds the volume tooltip on hover. It shows the server count on the volume's disk, the
     * quota type and usage, free space and volume attributes, and closes and unhooks itself on
     * mouse out.
     */
    public void onMouseOver$volumeInfoTooltip(Event event) {
        if(event instanceof ForwardEvent){
            event = ((ForwardEvent) event).getOrigin();
        }
        // Only an info image can host the popup; other targets, and entries without data, are
        // ignored.
        if(!(event.getTarget() instanceof Image)){
            return;
        }
        final Image image = (Image)event.getTarget();
        if(image.getPopup() != null) {
            return;
        }
        final VolumeCacheEntry volumeCacheEntry = (VolumeCacheEntry) event.getData();
        if(volumeCacheEntry == null){
            return;
        }
        final Popup policyPopup = new Popup();
        policyPopup.setParent(this);
        
        Grid tooltipGrid = new Grid();
        tooltipGrid.setSclass("r1-invisible-grid");
        tooltipGrid.setWidth("310px");
        tooltipGrid.setStyle("margin: 8px");
        Columns columns = new Columns();
        Column colLeft = new Column();
        colLeft.setAlign("left");
        colLeft.setWidth("110px");
        Column colRight = new Column();
        colRight.setAlign("right");
        colRight.setWidth("200px");
        columns.appendChild(colRight);
        columns.appendChild(colLeft);
        tooltipGrid.appendChild(columns);
        
        Rows rows = new Rows();
        Row row = new Row();
        SigarDiskCacheEntry sigarDiskCacheEntry = null;
        // A disk-cache miss is tolerated: the server count shows 0 and the free-space row is
        // skipped.
        try{
            sigarDiskCacheEntry = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(volumeCacheEntry.getVolume().getVolumePath(), false);
        }catch(CacheUpdateException t){}
        row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.servers-being-backed-up-here"))));
        row.appendChild(new Label(Integer.toString(sigarDiskCacheEntry == null ? 0 : sigarDiskCacheEntry.getServerCount())));
        rows.appendChild(row);
        
        row = new Row();
        
        row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.quota-type"))));
        
        // Any quota type other than ON_DISK_SIZE and DELTA_SIZE shows as none.
        switch(volumeCacheEntry.getVolume().getVolumeQuotaType()){
	        case ON_DISK_SIZE:
	        	row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.on-disk-size")));
	        	break;
	        case DELTA_SIZE:
	        	row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.delta-quota")));
	        	break;
	        default:
	        	row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.none")));
	        	break;
        }
        rows.appendChild(row);
        
        row = new Row();
        
        // Usage rows appear only when there is a quota. Usage fractions are multiplied by 100 and
        // truncated, so 0.456 shows as 45 percent next to the formatted quota size.
        if(!VolumeQuotaType.NONE.equals(volumeCacheEntry.getVolume().getVolumeQuotaType())) {
            String softQuota = ByteSizeConverter.getString(volumeCacheEntry.getVolume().getSoftQuota());
            String hardQuota = ByteSizeConverter.getString(volumeCacheEntry.getVolume().getHardQuota());
            
            Double softQuotaPercentage = 0.0;
            Double hardQuotaPercentage = 0.0;
            
            // Delta quotas show the delta usage fractions; on-disk quotas show the disk usage
            // fractions.
            if(VolumeQuotaType.DELTA_SIZE.equals(volumeCacheEntry.getVolume().getVolumeQuotaType())){
                softQuotaPercentage = (volumeCacheEntry.getSoftDeltaQuotaUsedPercentage()*100d);
                hardQuotaPercentage = (volumeCacheEntry.getHardDeltaQuotaUsedPercentage()*100d);
            }else{
                softQuotaPercentage = (volumeCacheEntry.getSoftDiskQuotaUsedPercentage()*100d);
                hardQuotaPercentage = (volumeCacheEntry.getHardDiskQuotaUsedPercentage()*100d);
            }
            
            
            row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.soft-quota-usage"))));
            row.appendChild(new Label(String.format("%s (%s)",
                IntegerPercentageConverter.getString(softQuotaPercentage.intValue(), SessionUtil.getSelectedLocale()),
                softQuota
            )));
            rows.appendChild(row);
            
            row = new Row();
            row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.hard-quota-usage"))));
            row.appendChild(new Label(String.format("%s (%s)",
                IntegerPercentageConverter.getString(hardQuotaPercentage.intValue(), SessionUtil.getSelectedLocale()),
                hardQuota
            )));
            rows.appendChild(row);
            
            // A fresh row is started after each appended row, so the next block never adds cells
            // to a row already in the grid.
            row = new Row();
            
        }
        
        // Free space is the complement of the full fraction. A disk 0.375 full gives (1 - 0.375) ×
        // 100 = 62.5, which the int cast shows as 62.
        if(sigarDiskCacheEntry != null){
            row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Messages.Metadata.space-avilable-on-this-disk"))));
            row.appendChild(new Label(IntegerPercentageConverter.getString((int)((1d-sigarDiskCacheEntry.getFullPercentage())*100), SessionUtil.getSelectedLocale())));
            
            rows.appendChild(row);
            
            row = new Row();
        }
        
        // Attributes arrive as a name-to-string map. A missing name falls back to the attribute's
        // default value or to the no-limit label.
        Map<String, String> volumeAttributes = VolumeFacade.make().getAllVolumeAttributesByVolume(volumeCacheEntry.getVolume());
        
        //recovery point limit row
        String tmpValueHolder = volumeAttributes.get(VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute());
        row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.recovery-point-limit"))));
        row.appendChild(new Label(translateNumericVolumeLimitis(tmpValueHolder)));
        rows.appendChild(row);
        row = new Row();
        
        //archive point limit row
        tmpValueHolder = volumeAttributes.get(VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute());
        row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.archive-point-limit"))));
        row.appendChild(new Label(translateNumericVolumeLimitis(tmpValueHolder)));
        rows.appendChild(row);
        row = new Row();
        
        //file excludes enabled row
        tmpValueHolder = volumeAttributes.get(VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute());
        row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.allow-file-excludes"))));
        // Stored strings go through parseBoolean, so anything other than a case-insensitive "true"
        // shows as false.
        row.appendChild(new Label( (tmpValueHolder == null) ?
            VolumeAttributes.FILE_EXCLUDES_ENABLED.getDefaultValue() :
            Boolean.toString(Boolean.parseBoolean(tmpValueHolder))
        ));
        rows.appendChild(row);
        row = new Row();
        
        //can archive to local row
        tmpValueHolder = volumeAttributes.get(VolumeAttributes.ARCHIVING_ENABLED.getAttribute());
        row.appendChild(new Label(String.format("%s:", ELFunctions.getMessage("Labels.UI.allow-recovery-point-archiving"))));
        row.appendChild(new Label((tmpValueHolder == null) ?
            VolumeAttributes.ARCHIVING_ENABLED.getDefaultValue() :
            Boolean.toString(Boolean.parseBoolean( tmpValueHolder) )
        ));
        rows.appendChild(row);
        row = new Row();
        
        //add replication row
        row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.replication-limit-with-colon")));
        String replicationLimit = volumeAttributes.get(VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute());
        // Only HOURLY, DAILY, WEEKLY and MONTHLY get their own labels; any other parsed limit
        // shows as no limit.
        FrequencyLimit replicationFrequencyLimit = FrequencyLimit.parseFrequencyLimit(replicationLimit);
        
        switch(replicationFrequencyLimit){
            case HOURLY:
                row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.hourly")));
                break;
            case DAILY:
                row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.daily")));
                break;
            case WEEKLY:
                row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.weekly")));
                break;
            case MONTHLY:
                row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.monthly")));
                break;
            default:
                row.appendChild(new Label(ELFunctions.getMessage("Labels.UI.no-limit")));
                break;
        }
        rows.appendChild(row);
        
        tooltipGrid.appendChild(rows);
        
        policyPopup.appendChild(tooltipGrid);
        
        
        policyPopup.setHflex("min");
        
        // The listener removes itself after closing the popup, so repeated hovers do not pile up
        // listeners on the image.
        image.addEventListener("onMouseOut", new EventListener<Event>() {
            @Override
            public void onEvent(Event event) throws Exception {
                if(event.getName().equals("onMouseOut")){
                    policyPopup.close();
                    image.removeEventListener("onMouseOut", this);
                }
            }
        });
        
        policyPopup.open(image);
    }
    
    /**
     * Returns the given numeric limit value, or the "No Limit" label if the
     * value is missing or equal to -1.
     *
     * @param value The value to be tested
     *
     * @return The value, or the "No Limit" label
     */
    private String translateNumericVolumeLimitis(String value) {
        // Any other value is returned exactly as stored; for example "30" stays "30". A string
        // that is not a number makes parseInt throw NumberFormatException.
        if(value == null || Integer.parseInt(value) == -1) {
            return ELFunctions.getMessage("Labels.UI.no-limit");
        }
        return value;
    }
    
    /**
     * Same hover pattern as the volume tooltip, but the preset comes from the row's binding data.
     */
    public void onMouseOver$policyTooltip(Event event) {
        if(event instanceof ForwardEvent){
            event = ((ForwardEvent) event).getOrigin();
        }
        if(!(event.getTarget() instanceof Image)){
            return;
        }
        final Image image = (Image)event.getTarget();
        if(image.getPopup() != null) {
            return;
        }
        // The null custom row has no preset and gets no popup.
        final PredefinedPolicy pp = (PredefinedPolicy)WebUtil.getRowBindingData(event);
        if(pp == null){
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
        // Archiving lines appear only for presets that archive. The cloud lines are added whenever
        // local archiving exists, without checking whether cloud backup is enabled on this server.
        if( pp.getComplexArchivingFrequencyType() != null ) {
            vlayout.appendChild(new Label(ELFunctions.getLabel(pp.getComplexArchivingI18nKey())));
            vlayout.appendChild(
                new Label(
                    ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-locally",
                        pp.getComplexArchivingSpec().getHourlyRetentionLimit(),
                        pp.getComplexArchivingSpec().getDailyRetentionLimit(),
                        pp.getComplexArchivingSpec().getWeeklyRetentionLimit(),
                        pp.getComplexArchivingSpec().getMonthlyRetentionLimit(),
                        pp.getComplexArchivingSpec().getYearlyRetentionLimit()
                    )
                )
            );
           
            vlayout.appendChild(new Label(ELFunctions.getLabel("Messages.replicates-to-the-cloud-after-archiving")));
            vlayout.appendChild(new Label( ELFunctions.getLabel(pp.getCloudArchivingI18nKey())));
            vlayout.appendChild(
                new Label(
                    ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-in-the-cloud",
                        pp.getCloudArchivingSpec().getHourlyRetentionLimit(),
                        pp.getCloudArchivingSpec().getDailyRetentionLimit(),
                        pp.getCloudArchivingSpec().getWeeklyRetentionLimit(),
                        pp.getCloudArchivingSpec().getMonthlyRetentionLimit(),
                        pp.getCloudArchivingSpec().getYearlyRetentionLimit()
                    )
                )
            );
        }
        policyPopup.appendChild(vlayout);
        
        
        policyPopup.setHflex("min");

        image.addEventListener("onMouseOut", new EventListener<Event>() {
            @Override
            public void onEvent(Event event) throws Exception {
                if(event.getName().equals("onMouseOut")){
                    policyPopup.close();
                    image.removeEventListener("onMouseOut", this);
                }
            }
        });
        
        policyPopup.open(image);
    }
    
    /**
     * Switches the volume step between list and form: Next reads Save, Back is hidden, and the
     * disk list appears only while creating.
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
     * Only the null custom entry changes state here. Picking a preset needs no action, because the
     * preset is read later from the model selection.
     */
    @SuppressWarnings("unchecked")
    public void onSelect$policyListbox(Event event) {
        Set<PredefinedPolicy> policies = policyModel.getSelection();
        if(policies.size() == 0 || policies.size() > 1){return;}
        PredefinedPolicy pp = policies.iterator().next();
        if(pp == null) {
            customizingPolicy = true;
            binder.bindBean("customizingPolicy", customizingPolicy);
            binder.loadAll();
            flushComplexArchivingOptions();
        }
    }
    
    /**
     * Rebuilds the starting-minute choices for the selected frequency type and selects the first
     * one. Only DAILY shows the hours button.
     */
    @SuppressWarnings("unchecked")
    public void onSelect$policyFrequencyTypeCombobox(Event event) {
        Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
        if(freqTypes.size() == 0 || freqTypes.size() > 1){return;}
        FrequencyType freqType = freqTypes.iterator().next();
        switch(freqType){
            // NOW hides the minute controls and leaves the minute list as it was.
            case NOW:{
                minutesLabel.setVisible(false);
                minutesHLayout.setVisible(false);
                hoursButton.setVisible(false);
                break;
            }
            case MINUTELY:{
                minutesLabel.setVisible(true);
                minutesLabel.setValue(ELFunctions.getMessage("Messages.every"));
                minutesHLayout.setVisible(true);
                minutesMessageLabel.setValue(ELFunctions.getMessage("Labels.UI.minutes"));
                hoursButton.setVisible(false);
                startingMinuteModel.clear();
                startingMinuteModel.clearSelection();
                // For MINUTELY the minute is an interval. The list holds 55 values, 5 through 59,
                // with 5 first, so the default is every five minutes.
                for(int x=5;x<60;x++){
                    startingMinuteModel.add(x);
                }
                startingMinuteModel.addSelection(startingMinuteModel.get(0));
                break;
            }
            case HOURLY:{
                minutesLabel.setVisible(true);
                minutesLabel.setValue(ELFunctions.getMessage("Messages.starting-at"));
                minutesHLayout.setVisible(true);
                minutesMessageLabel.setValue(ELFunctions.getMessage("Messages.minutes-after-the-hour"));
                hoursButton.setVisible(false);
                startingMinuteModel.clear();
                startingMinuteModel.clearSelection();
                // For HOURLY the minute is an offset past the hour. The loop adds minutes 0
                // through 58, and 0 is selected first.
                for(int x=0;x<59;x++){
                    startingMinuteModel.add(x);
                }
                startingMinuteModel.addSelection(startingMinuteModel.get(0));
                break;
            }
            case DAILY:{
                minutesLabel.setVisible(true);
                minutesLabel.setValue(ELFunctions.getMessage("Messages.starting-at"));
                minutesHLayout.setVisible(true);
                minutesMessageLabel.setValue(ELFunctions.getMessage("Messages.minutes-after-the-hour"));
                hoursButton.setVisible(true);
                startingMinuteModel.clear();
                startingMinuteModel.clearSelection();
                for(int x=0;x<59;x++){
                    startingMinuteModel.add(x);
                }
                startingMinuteModel.addSelection(startingMinuteModel.get(0));
                break;
            }
            // Types that frequencyTypeModel does not offer leave the controls unchanged.
            default:
                break;
        }
    }
    
    protected void updateVolumePathLabel() {
        volumePathLabel.setValue(getNewVolumePath());
    }
    
    /**
     * Builds mount point, separator, trimmed folder, separator and trimmed name, adding a
     * separator only where one is missing. With no disk, or more than one, selected, the path is
     * empty. On Linux, "/data", " backups " and "Vol1" give "/data/backups/Vol1".
     */
    protected String getNewVolumePath() {
        String slash = File.separator;
        Set<SigarDiskCacheEntry> nativeDisks = nativeDiskModel.getSelection();
        
        if(nativeDisks.size() == 0 || nativeDisks.size() > 1){
            return "";
        }
        
        SigarDiskCacheEntry nativeDisk = nativeDisks.iterator().next();
        
        // When the folder is empty, the second separator check finds the slash already there.
        // "/data" with name "Vol1" then gives "/data/Vol1", not "/data//Vol1".
        StringBuffer buff = new StringBuffer(nativeDisk.getMountPoint());
        if(!buff.toString().endsWith(slash)){
            buff.append(slash);
        }
        
        String folder = volumeFolderPathTextbox.getValue();
        // A folder of only spaces counts as empty.
        if(folder != null && folder.trim().length() > 0){
            buff.append(folder.trim());
        }
        if(!buff.toString().endsWith(slash)){
            buff.append(slash);
        }

        String volumeName = volumeNameTextbox.getValue();
        if(volumeName != null && volumeName.trim().length() > 0){
            buff.append(volumeName.trim());
        }
        return buff.toString();
    }
    
    /**
     * Turns every step link in the header back to the inactive look by swapping class names.
     * Classes that contain no active name are left unchanged.
     */
    protected void clearActiveListItem(){
        List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsHbox, A.class);
        for(A a : listItems) {
            String sclass = a.getSclass();
            sclass = sclass.replaceAll(ACTIVE_CIRCLE_LABEL_SCLASS, INACTIVE_CIRCLE_LABEL_SCLASS);
            sclass = sclass.replaceAll(ACTIVE_CIRCLE_SCLASS, INACTIVE_CIRCLE_SCLASS);
            a.setSclass(sclass);
        }
    }
    
    /**
     * Returns the first visible centre Div, or null when none is visible. activate keeps exactly
     * one visible.
     */
    protected Div getActivePanel(){
        List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
        for(Div p :panels) {
            if(p.isVisible()){
                return p;
            }
        }
        return null;
    }
    
    protected void hideAllCenterPanels() {
        List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
        for(Div p :panels) {
            p.setVisible(false);
        }
    }
    
    /**
     * Back is disabled on the first step and on the summary; forward is disabled only on the
     * summary.
     */
    protected boolean canGoBack(Div div) {
        return !(serverPanel.equals(div) || summaryPanel.equals(div));
    }
    
    protected boolean canGoForward(Div div) {
        return !(summaryPanel.equals(div));
    }
    
    /**
     * Validates only the current step before naming the next one. The summary has no next step,
     * and a false validation also returns null.
     */
    protected StepComponents getNextStep(){
        Div active = getActivePanel();
        if(active.equals(serverPanel)){
            if(validateStep1()){
                return new StepComponents(diskSafeListItem, diskSafePanel);
            }
        }else if(active.equals(diskSafePanel)){
            if(validateStep2()){
                return new StepComponents(policyListItem, policyPanel);
            }
        }else if(active.equals(policyPanel)){
            if(validateStep3()){
                return new StepComponents(summaryListItem, summaryPanel);
            }
        }
        return null;
    }
    
    /**
     * A fixed backward chain; the server step has no previous step.
     */
    protected StepComponents getPrevStep(){
        Div active = getActivePanel();
        if(active.equals(diskSafePanel)){
            return new StepComponents(serverListItem, serverPanel);
        }else if(active.equals(policyPanel)){
            return new StepComponents(diskSafeListItem, diskSafePanel);
        }else if(active.equals(summaryPanel)){
            return new StepComponents(policyListItem, policyPanel);
        }
        return null;
    }
    
    protected void activate(StepComponents step){
        activate(step.getListItem(), step.getDiv());
    }
    
    protected void activate(A listItem, Div div) {
        // The label is reset first because the policy and summary hooks below replace it.
        nextButton.setLabel(ELFunctions.getMessage("Labels.UI.next"));
        if(serverPanel != null && serverPanel.equals(div)){
            hostnameTextbox.setFocus(true);
        }else
        if(diskSafePanel != null && diskSafePanel.equals(div)){
            // A user without volume access goes straight to the summary, which shows the
            // can't-create message. The return is needed because the nested call has already
            // highlighted and shown the summary.
            if(!this.userHasVolumeAccess()){
                cantCreateVolume = true;
                activate(summaryListItem, summaryPanel);
                return;
            }
            activateDiskSafePanel();
        }else
        if(policyPanel != null && policyPanel.equals(div)){
            activatePolicyPanel();
            nextButton.setLabel(ELFunctions.getMessage("Labels.UI.add-server"));
        }else
        if(summaryPanel != null && summaryPanel.equals(div)){
            activateFinishPanel();
        }
        clearActiveListItem();
        hideAllCenterPanels();
        String sclass = listItem.getSclass();
        // When the link has no inactive class, the active class is appended; otherwise the
        // inactive class is replaced by the active one. For example, "step
        // r1-transparent-background-circle-label" becomes "step r1-blue-background-circle-label".
        if(sclass.indexOf(INACTIVE_CIRCLE_LABEL_SCLASS) == -1){
            sclass = sclass+" "+ACTIVE_CIRCLE_LABEL_SCLASS;
        }else{
            sclass = sclass.replaceAll(INACTIVE_CIRCLE_LABEL_SCLASS, ACTIVE_CIRCLE_LABEL_SCLASS);
        }
        listItem.setSclass(sclass);
        // Circle links are found through the map. A link without a circle only gets its label
        // highlighted.
        A circleItem = listItemToCircleMap.get(listItem);
        if(circleItem != null){
            String circleSClass = circleItem.getSclass();
            if(circleSClass.indexOf(INACTIVE_CIRCLE_SCLASS) == -1){
                circleSClass = circleSClass+" "+ACTIVE_CIRCLE_SCLASS;
            }else{
                circleSClass = circleSClass.replaceAll(INACTIVE_CIRCLE_SCLASS, ACTIVE_CIRCLE_SCLASS);
            }
            circleItem.setSclass(circleSClass);
        }
        // The target panel is made visible only now, after hideAllCenterPanels has hidden every
        // other panel.
        div.setVisible(true);
        backButton.setDisabled(!canGoBack(div));
        nextButton.setDisabled(!canGoForward(div));
    }
    
    
    /**
     * Loads disks and volumes only on the first visit, when their models are empty. Later visits
     * keep both the models and their selections.
     */
    protected void activateDiskSafePanel() {
        if(nativeDiskModel.isEmpty()){
            for(String path : SigarDiskCache.getInstance().getCacheMap().keySet()){
                SigarDiskCacheEntry cacheEntry = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(path);
                // Cache entries that are not valid are left out of the disk list.
                if(cacheEntry.isValid()){
                    nativeDiskModel.add(cacheEntry);
                }
            }
            Comparator<String> comp = new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            };
            nativeDiskModel.sort(NATIVE_DISK_COMPARATOR, true);
            binder.bindBean("nativeDiskModel", nativeDiskModel);
            // Echoed so the disk suggestion runs in a later request, after the newly bound list
            // has reached the client.
            Events.echoEvent("onAutoSelectNativeDisk", this, null);
        }
        if(volumeModel.isEmpty()){
            // Only volumes the current user may use are listed.
            for(Volume volume : VolumeFacade.make().getVolumesForUser(SessionUtil.getCurrentUser())){
                volumeModel.add((VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(volume));
            }
            volumeModel.sort(VOLUME_COMPARATOR, true);
            LicenseFacade licenseFacade = LicenseFacade.make();
            // Don't provide volume creation option for SSBM build
            if( !licenseFacade.isSSBMBuild() ) {
                // The dummy entry is added after sorting so it stays last; it offers creating a
                // new volume. isSSBMBuild() builds get no dummy and so never enter create mode.
                Volume dummyVolume = new Volume();
                dummyVolume.setId(null);
                dummyVolume.setName("");
                VolumeCacheEntry dummyCacheEntry = new VolumeCacheEntry(dummyVolume);
                volumeModel.add(dummyCacheEntry);
            }
            binder.bindBean("volumeModel", volumeModel);
            // creatingVolume is true when the dummy is the only entry, meaning the user has no
            // volumes yet.
            binder.bindBean("creatingVolume", licenseFacade.isSSBMBuild() ? false : volumeModel.size() <= 1);
            Events.echoEvent("onAutoSelectVolume", this, null);
        }

        // A default name is offered only while the name box is empty. It is Messages.volume-x
        // formatted with one more than the current volume count, so with 3 volumes the number is
        // 4.
        String defaultVolumeName = volumeNameTextbox.getRawText();
        if( defaultVolumeName == null || defaultVolumeName.trim().isEmpty() ) {
            VolumeFacade volumeFacade = VolumeFacade.make();
            Integer nextNumber = volumeFacade.getVolumeCount() + 1;
            defaultVolumeName = ELFunctions.getMessageWithParams("Messages.volume-x", nextNumber);
            binder.bindBean("defaultVolumeName", defaultVolumeName);
        }
        
        binder.loadAll();
    }
    
    protected void activatePolicyPanel() {
        // The models are filled once; the null at the end is the custom policy choice.
        if(policyModel.isEmpty()) {
            policyModel.add(PredefinedPolicy.STANDARD);
            policyModel.add(PredefinedPolicy.MISSION_CRITICAL);
            policyModel.add(PredefinedPolicy.ON_DEMAND);
            policyModel.add(null);
        }
        // Only these four frequency types are offered, so the WEEKLY, MONTHLY and YEARLY cases
        // elsewhere never come from this list.
        if(frequencyTypeModel.isEmpty()){
            frequencyTypeModel.add(FrequencyType.NOW);
            frequencyTypeModel.add(FrequencyType.MINUTELY);
            frequencyTypeModel.add(FrequencyType.HOURLY);
            frequencyTypeModel.add(FrequencyType.DAILY);
        }
        if(startingMinuteModel.isEmpty()) {
            for(int x=0;x<60;x++){
                startingMinuteModel.add(x);
            }
        }
        binder.bindBean("policyModel", policyModel);
        binder.bindBean("frequencyTypeModel", frequencyTypeModel);
        binder.bindBean("startingMinuteModel", startingMinuteModel);
        // For a persisted selected volume, the result is true only when its ARCHIVING_ENABLED
        // value is non-empty and not "true". For example "false" disables archiving, while "" or a
        // missing value does not. A null-id selection leaves the bean as it was.
        if ( volumeModel != null && !volumeModel.isEmpty() ) {
            Set<VolumeCacheEntry> volumes = volumeModel.getSelection();
            if ( volumes != null && !(volumes.size() == 0) ) {
                VolumeCacheEntry volumeCacheEntry = volumes.iterator().next();
                
                //Make sure the user didn't choose to create a new volume
                if ( volumeCacheEntry.getVolume().getId() != null ) {
                    VolumeFacade volumeFacade = VolumeFacade.make();
                    // Archiving is enabled on a volume unless its stored attribute says otherwise.
                    String archivingEnabled = volumeFacade.getVolumeDataByVolumeAttribute(volumeCacheEntry.getVolume(),
                            VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED);
                    binder.bindBean("archivingDisabledOnVolume", archivingEnabled != null && !archivingEnabled.isEmpty()
                            && !Boolean.parseBoolean(archivingEnabled));
                }
            }
        }
        // Echoed so the default selections are applied after the models just bound have reached
        // the client.
        Events.echoEvent("onAutoSelectCustomPolicyFields", this, null);
        binder.loadAll();
    }
    
    
    /**
     * Replaces Back and Next with a single Close button. It then takes one of three paths: no
     * volume access, a demo user (marked as initiated, but nothing is created), or the real
     * creation chain.
     */
    protected void activateFinishPanel() {
        backButton.setVisible(false);
        nextButton.setLabel(ELFunctions.getLabel("Labels.UI.close"));
        nextButton.setImage(null);
        if(cantCreateVolume){
            cancelLink.setVisible(false);
            orLabel.setVisible(false);
            cantCreateVolumeVbox.setVisible(true);
        }else
        if(SessionUtil.isDemoUser()){
            creationInitiated = true;
            cancelLink.setVisible(false);
            orLabel.setVisible(false);
            demoUserWarningVbox.setVisible(true);
        }else{
        
            creationInitiated = true;
            deploymentSummaryVbox.setVisible(true);
            // The create-server row is hidden when an existing agent is reused.
            createServerLabel.setVisible(existingAgent == null);
            Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
            Volume loadedVolume = null;
            if ( selectedVolume != null && selectedVolume.getId() != null) {
                VolumeFacade volumeFacade = VolumeFacade.make();
                loadedVolume = volumeFacade.getVolumeById(selectedVolume.getId());
            }
            // Create the volume if no volume is selected, or if the volume does not have an Id, or if we cannot look it up.
            Boolean needToCreateVolume = ( selectedVolume == null || selectedVolume.getId() == null || loadedVolume == null );
            // Uses the same test as onDoCreateVolume, so the row is shown when that handler is
            // going to build a new volume.
            createVolumeCell.setVisible(needToCreateVolume);
            // The deployment row appears only when deploying. The separate key row appears only
            // when encrypting without deploying, because the deployment itself carries the
            // passphrase.
            deploySoftwareCell.setVisible(deployAgentSoftwareNowCheckbox.isChecked());
            sendEncryptionKeyToServerCell.setVisible(encryptBackupsCheckbox.isChecked() && !deployAgentSoftwareNowCheckbox.isChecked());
            // Next stays disabled until onCreationComplete enables it again.
            nextButton.setDisabled(true);
            // Echoed so the summary is drawn on the client before the first creation step runs.
            Events.echoEvent("onCreateServer", this, null);
        }
    }
    
    
    /**
     * Selects the first entry once the listbox has items and echoes an onSelect to the listbox so
     * onSelect$volumeListbox runs. When only the dummy exists, this enters create mode.
     */
    public void onAutoSelectVolume(Event event){
        if(volumeListbox.getItemCount() >= 1){
            if(volumeModel.size() >= 1){
                volumeModel.setSelection(Arrays.asList(volumeModel.get(0)));
                Events.echoEvent(new Event("onSelect", volumeListbox, null));
            }
        }
    }
    
    /**
     * Suggests a disk for a new volume. With one disk it picks that disk. Otherwise it excludes
     * the operating-system disk and the disk holding the working directory, then takes the first
     * remaining disk under NATIVE_DISK_SUGGESTION_COMPARATOR.
     */
    public void onAutoSelectNativeDisk(Event event) {
        if(nativeDiskModel.isEmpty()){
            return;
        }
        
        SigarDiskCacheEntry suggestedDrive = null;
        
        if(nativeDiskModel.size() == 1){
            suggestedDrive = nativeDiskModel.get(0);
        }else{
            SigarDiskCacheEntry osDrive = null;
            SigarDiskCacheEntry installDrive = null;
            // Works on a copy so removals do not touch the model. Removal matches entries by
            // equals.
            Set<SigarDiskCacheEntry> possibles = new HashSet<SigarDiskCacheEntry>(nativeDiskModel.getInnerList());
            
            // A CacheUpdateException from these lookups is ignored and leaves the drive unknown,
            // so nothing is excluded for it.
            if( SystemUtils.IS_OS_WINDOWS ) {
                String sysRoot = System.getenv(WINDOWS_SYSTEM_ROOT_ENV_VAR);
                try {
                    osDrive = (SigarDiskCacheEntry)SigarDiskCache.getInstance().getCacheEntry(sysRoot, false);
                } catch(CacheUpdateException t) {}
            }else
            if( SystemUtils.IS_OS_LINUX ) {
                try {
                    osDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(LINUX_BOOT_MOUNT_POINT, false);
                }
                catch(CacheUpdateException t) {}
            }
            
            if(osDrive != null){
                possibles.remove(osDrive);
            }
            
            String installPath = null;
            
            // The working directory stands for the install location. If it cannot be made
            // canonical, the absolute path is used instead.
            try {
                installPath = new File(".").getCanonicalPath();
            } catch (IOException ioe) {
                installPath = new File(".").getAbsolutePath();
            }
            
            try {
                installDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(installPath, false);
            } catch(CacheUpdateException t) {}
            
            if(installDrive != null){
                possibles.remove(installDrive);
            }
            
            // When every disk was excluded, the suggestion falls back to the install disk, then to
            // the operating-system disk. For example, with only C: (system) and D: (install), D:
            // is suggested.
            if(possibles.isEmpty()){
                suggestedDrive = installDrive != null ? installDrive : osDrive;
            }else{
                ArrayList<SigarDiskCacheEntry> possiblesList = new ArrayList<SigarDiskCacheEntry>(possibles);
                Collections.sort(possiblesList, NATIVE_DISK_SUGGESTION_COMPARATOR);
                suggestedDrive = possiblesList.get(0);
            }
        }
        // Posting onSelect lets onSelect$nativeDiskListbox refresh the path preview for the new
        // selection.
        if(suggestedDrive != null){
            nativeDiskModel.clearSelection();
            nativeDiskModel.addSelection(suggestedDrive);
            Events.postEvent("onSelect", nativeDiskListbox, nativeDiskModel.getSelection());
            binder.loadAll();
        }
    }
    
    /**
     * Resets the policy list to its first entry, STANDARD, and posts selection events for
     * frequency and starting minute. An existing frequency selection is kept, and NOW is used when
     * there is none.
     */
    public void onAutoSelectCustomPolicyFields(Event event) {
        if(!policyModel.isEmpty()){
            policyModel.clearSelection();
            policyModel.addSelection(policyModel.get(0));
            binder.loadComponent(policyListbox);
        }
        
        if(!frequencyTypeModel.isEmpty()){
            Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
            FrequencyType selectedFreqType = frequencyTypeModel.get(0);
            if(!freqTypes.isEmpty()){
                selectedFreqType = freqTypes.iterator().next();
            }
            frequencyTypeModel.clearSelection();
            frequencyTypeModel.addSelection(selectedFreqType);
            // Posted events run after this method returns. The frequency handler's rebuild
            // therefore comes after the minute block below and resets the minute to the first
            // value unless the frequency is NOW.
            Events.postEvent("onSelect", policyFrequencyTypeCombobox, frequencyTypeModel.getSelection());
        }
        if(!startingMinuteModel.isEmpty()){
            Set<Integer> startingMinuteIndex = startingMinuteModel.getSelection();
            Integer selectedFreqType = startingMinuteModel.get(0);
            if(!startingMinuteIndex.isEmpty()){
                selectedFreqType = startingMinuteIndex.iterator().next();
            }
            startingMinuteModel.clearSelection();
            startingMinuteModel.addSelection(selectedFreqType);
            Events.postEvent("onSelect", policyStartingMinuteCombobox, startingMinuteModel.getSelection());
        }
    }
    
    /**
     * Every control that changes which retention spinners apply runs flushComplexArchivingOptions
     * again.
     */
    public void onCheck$enableComplexArchivingCheckbox(Event event){
        flushComplexArchivingOptions();
    }
    
    public void onChange$policyFrequencyTypeCombobox(Event event){
        flushComplexArchivingOptions();
    }
    
    public void onChange$complexArchivingFrequencyTypeCombobox(Event event){
        flushComplexArchivingOptions();
    }
    
    public void onChange$cloudArchiveFrequencyTypeCombobox(Event event){
        flushComplexArchivingOptions();
    }
    
    public void onCheck$replicateAfterComplexArchivingCheckbox(Event event){
        flushComplexArchivingOptions();
    }
    
    protected void validate() throws WrongValuesException {
        
    }
    
    /**
     * Validates the first step in three stages. Field checks are gathered into one
     * WrongValuesException. Then the existing-agent prompt runs once per host name, and a modal
     * verification window runs per host name until it succeeds.
     */
    protected boolean validateStep1() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try{
            validateHostname();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        try{
            validateUsername();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        
        try{
            validatePassword();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        // All field errors are raised together, so the user sees every bad field at once.
        if(!exs.isEmpty()){
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
        if(!checkedForExistingAgent){
            if(!checkForExistingAgent()){
                return false;
            }
        }
        // Reached only when the existing-agent check passed now or had passed before for this host
        // name.
        checkedForExistingAgent = true;
        if(!verifiedServerCredentials){
            final Map<String, Object> args = new HashMap<String, Object>();
            args.put("hostname", hostnameTextbox.getValue());
            // Credentials are sent to the verification window only when deploying; otherwise only
            // the host name goes in.
            args.put("validateDeploymentCredentials", deployAgentSoftwareNowCheckbox.isChecked());
            if(deployAgentSoftwareNowCheckbox.isChecked()){
                args.put("username", usernameTextbox.getValue());
                args.put("password", passwordTextbox.getValue());
            }
            // doModal blocks this handler until the window closes, so its result getters can be
            // read straight afterwards.
            VerifyNewServerSettingsWindow verifyNewServerSettingsWindow = (VerifyNewServerSettingsWindow) Executions.createComponents("/Dashboard/verify-new-server-settings-window.zul", this, args);
            verifyNewServerSettingsWindow.setPosition("center");
            try{
                verifyNewServerSettingsWindow.doModal();
                // Resolution and credential failures become field errors thrown to ZK. Other
                // errors or a cancel return false and keep the user on this step.
                if(verifyNewServerSettingsWindow.getTriedToResolveHostname() && !verifyNewServerSettingsWindow.getResolvedHostname()){
                    throw new WrongValueException(hostnameTextbox, ELFunctions.getLabel("Messages.this-server-host-name-could-not-be-resolved"));
                }
                if(verifyNewServerSettingsWindow.getTriedToValidateCredentials() && !verifyNewServerSettingsWindow.getValidatedCredentials()){
                    throw new WrongValueException(passwordTextbox, verifyNewServerSettingsWindow.getCredentialsErrorMsg());
                }
                if(verifyNewServerSettingsWindow.getHadAnyError() || verifyNewServerSettingsWindow.getCancelled()){
                    return false;
                }
                // When agent software already exists and the user declined reinstalling,
                // deployment is switched off and the step passes. Credentials are not marked
                // verified, so a later pass shows the window again.
                if(verifyNewServerSettingsWindow.getAgentSoftwareExists() && !verifyNewServerSettingsWindow.getInstallSoftwareAnyway()){
                    deployAgentSoftwareNowCheckbox.setChecked(false);
                    Events.postEvent("onCheck$deployAgentSoftwareNowCheckbox", this, null);
                    return true;
                }
                verifiedServerCredentials = true;
                return true;
            }catch(SuspendNotAllowedException ex){
                return true;
            }catch(WrongValueException ex){
                throw ex;
            }catch(UiException ex){
                return true;
            }
        }
        return true;
    }
    
    /**
     * Gathers encryption, disk, folder and name errors into one exception. This method never
     * returns false.
     */
    protected boolean validateStep2() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try{
            validateEncryption();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        try{
            validateStorageDisk();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        try{
            validateFolderName();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        try{
            validateVolumeName();
        }catch(WrongValueException ex){
            exs.add(ex);
        }
        if(!exs.isEmpty()){
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
        return true;
    }
    
    /**
     * A custom policy checks its own fields. A preset is checked against the chosen volume's
     * replication frequency limit and recovery point limit.
     */
    protected boolean validateStep3() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        if(customizingPolicy){
            try{
                validatePolicyName();
            }catch(WrongValueException ex){
                exs.add(ex);
            }
            try{
                validateKeepNumberOfBackups();
            }catch(WrongValueException ex){
                exs.add(ex);
            }
            try{
                validatePolicySchedule();
            }catch(WrongValueException ex){
                exs.add(ex);
            }
        }else{
            Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
            // STANDARD is assumed when nothing is selected. Errors attach to the selected row, or
            // to the whole list when no row is selected.
            PredefinedPolicy preset = PredefinedPolicy.STANDARD;
            Component errorOn = policyListbox.getSelectedItem() != null ? policyListbox.getSelectedItem() : policyListbox;
            if(!selectedPolicies.isEmpty()){
                preset = selectedPolicies.iterator().next();
            }
            Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
            Volume loadedVolume = null;
            // Only a persisted volume is loaded. For a new volume, loadedVolume stays null and the
            // facade calls below receive null.
            if ( selectedVolume != null && selectedVolume.getId() != null) {
                VolumeFacade volumeFacade = VolumeFacade.make();
                loadedVolume = volumeFacade.getVolumeById(selectedVolume.getId());
            }
            FrequencyLimit frequencyLimit = VolumeFacade.make().getReplicationFrequencyLimit(loadedVolume);
            if(frequencyLimit != null && !FrequencyLimit.NO_LIMIT.equals(frequencyLimit)){
                // NOW is exempt from the volume's frequency limit.
                if(FrequencyType.NOW.equals(preset.getFrequencyType())) {
                    // Always allow frequency with type of `NOW`
                } else {
                    FrequencyLimit sFrequencyLimit = FrequencyLimit.frequencytypeToFrequencyLimit(preset.getFrequencyType());
                    // Compares enum ordinals. A preset whose limit constant is declared before the
                    // volume's limit in FrequencyLimit is rejected.
                    if(sFrequencyLimit.ordinal() < frequencyLimit.ordinal()){
                        exs.add(new WrongValueException(errorOn,
                            ELFunctions.getLabelWithParams("Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x",
                                FrequencyLimitConverter.getString(frequencyLimit).toLowerCase(SessionUtil.getSelectedLocale())
                            )
                        ));
                    }

                }
            }

            Integer recoveryPointLimit = VolumeFacade.make().getRecoveryPointLimit(loadedVolume);
            // A volume limit that is null, 0 or negative is not enforced. Otherwise a preset
            // keeping more recovery points fails; for example, a volume limit of 30 rejects a
            // preset limit of 50.
            if(recoveryPointLimit != null && recoveryPointLimit > 0){
                if(preset.getRecoveryPointLimit() > recoveryPointLimit){
                    exs.add(new WrongValueException(errorOn,
                        I18NUtil.getLocalizedMessage("Messages.the-volume-you-have-selected-doesnt-allow-keeping-more-than-x-backups",
                            new Object[] {recoveryPointLimit}
                        )
                    ));
                }
            }
        }
        if(!exs.isEmpty()){
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
        return true;
    }
    
    protected void validateHostname() throws WrongValueException {
        String hostname = hostnameTextbox.getValue();
        // Values made only of whitespace count as empty.
        if(hostname != null) hostname = hostname.trim();
        if(hostname == null || "".equals(hostname)){
            throw new WrongValueException(hostnameTextbox, ELFunctions.getLabel("Messages.UI.hostname-cannot-be-empty"));
        }
    }
    
    protected void validateUsername() throws WrongValueException {
        // A username and a password are required only when deploying now.
        if(!deployAgentSoftwareNowCheckbox.isChecked()) return;
        String username = usernameTextbox.getValue();
        if(username != null) username = username.trim();
        if(username == null || "".equals(username)){
            throw new WrongValueException(usernameTextbox, ELFunctions.getLabel("Messages.UI.username-cannot-be-empty"));
        }
    }
    
    protected void validatePassword() throws WrongValueException {
        if(!deployAgentSoftwareNowCheckbox.isChecked()) return;
        String password = passwordTextbox.getValue();
        if(password != null) password = password.trim();
        if(password == null || "".equals(password)){
            throw new WrongValueException(passwordTextbox, ELFunctions.getLabel("Messages.UI.password-cannot-be-empty"));
        }
    }
    
    /**
     * Applies only when encrypting. The two passphrases must match exactly, without trimming. The
     * passphrase must then pass the disk-safe facade's rules for XTS_AES_256, and a failure shows
     * the facade's message key and arguments on the field.
     */
    protected void validateEncryption() {
        if(!encryptBackupsCheckbox.isChecked()) return;
        
        String passphrase = passphraseTextbox.getValue();
        String passphraseConfirm = confirmPassphraseTextbox.getValue();
        if(!passphrase.equals(passphraseConfirm)){
            throw new WrongValueException(confirmPassphraseTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
        }
        try {
            DiskSafeFacade.make().validateEncryptionPassphrase(EncryptionType.XTS_AES_256, passphrase);
        } catch (DiskSafeException ex) {
            throw new WrongValueException(passphraseTextbox, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
        }
    }
    
    protected void validateFolderName() {
        
        String folderName = volumeFolderPathTextbox.getValue();
        
        // Folder characters are checked only when this server runs on Windows.
        if(SystemUtils.IS_OS_WINDOWS && !GlobalUtil.isValidWindowsPath(folderName)){
            throw new WrongValueException(volumeFolderPathTextbox, ELFunctions.getMessage("Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path"));
        }
    }
    
    protected void validateVolumeName() {
        
        String volumeName = volumeNameTextbox.getValue();
        
        if(SystemUtils.IS_OS_WINDOWS && !GlobalUtil.isValidWindowsFilename(volumeName)){
            throw new WrongValueException(volumeNameTextbox, ELFunctions.getMessage("Messages.this-volume-name-contains-characters-that-are-not-valid-for-a-windows-path"));
        }
        
        // On every platform, a name containing the separator would add an extra path level after
        // the folder. For example, "a/b" on Linux is rejected.
        if ( volumeName.contains(File.separator) ) {
            throw new WrongValueException(volumeNameTextbox, ELFunctions.getMessage("Messages.name-cannot-contain-the-path-separator"));
        }
    }
    
    /**
     * A disk is required only while a new volume is being defined.
     */
    protected void validateStorageDisk() {
        if(!creatingTransientVolume) { return; }
        Set<SigarDiskCacheEntry> nativeDisks = nativeDiskModel.getSelection();
        if(nativeDisks.isEmpty()) {
            throw new WrongValueException(nativeDiskListbox, ELFunctions.getMessage("Messages.you-must-choose-a-disk"));
        }
    }
    
    @SuppressWarnings("unused")
    protected void validatePolicyName() {
        String policyName = policyNameTextbox.getValue();
    }
    
    /**
     * Checks run in order: the value is present, then positive, then within the selected volume's
     * limit (-1 means unlimited), then within the global maximum. The global maximum is checked
     * only when a volume is selected and its own limit was not exceeded.
     */
    protected void validateKeepNumberOfBackups() {
        Integer policyRecoveryPointLimit = policyRecoveryPointLimitIntbox.getValue();
        if ( policyRecoveryPointLimit == null ) {
            throw new WrongValueException( policyRecoveryPointLimitIntbox, ELFunctions.getMessage("Errors.UI.recovery-point-limit-cannot-be-empty"));
        }
        if ( policyRecoveryPointLimit <= 0 ) {
            throw new WrongValueException( policyRecoveryPointLimitIntbox, ELFunctions.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero"));
        }
        
        if ( volumeModel != null && !volumeModel.isEmpty() ) {
            Set<VolumeCacheEntry> volumes = volumeModel.getSelection();
            if ( volumes != null && !(volumes.size() == 0) ) {
                VolumeCacheEntry volume = volumes.iterator().next();
                Integer recoveryPointLimitOnVolume = VolumeFacade.make().getRecoveryPointLimit( volume.getVolume() );
                if ( recoveryPointLimitOnVolume != -1 && policyRecoveryPointLimit > recoveryPointLimitOnVolume ) {
                    throw new WrongValueException(policyRecoveryPointLimitIntbox, ELFunctions.getLabelWithParams("Errors.DiskSafe.recovery-point-limit-exceeds-restriction",
                        recoveryPointLimitOnVolume
                    ));
                }
                else if ( policyRecoveryPointLimit >  AdvancedPolicySettingsWindow.MAX_RECOVERY_POINT_LIMIT) {
                    throw new WrongValueException( policyRecoveryPointLimitIntbox, ELFunctions.getMessageWithParams("Messages.UI.recovery-point-limit-can-not-be-greater-than",
                        AdvancedPolicySettingsWindow.MAX_RECOVERY_POINT_LIMIT
                    ));
                }
            }
        }
    }
    
    /**
     * Expects a frequency type to be selected; with none, the iterator throws
     * NoSuchElementException.
     */
    protected void validatePolicySchedule() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
        FrequencyType selectedFreqType = freqTypes.iterator().next();
        Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
        Volume loadedVolume = null;
        if ( selectedVolume != null && selectedVolume.getId() != null) {
            VolumeFacade volumeFacade = VolumeFacade.make();
            loadedVolume = volumeFacade.getVolumeById(selectedVolume.getId());
        }
        // Only an existing volume's replication limit applies here. It uses the same ordinal
        // comparison as validateStep3, with no exemption for NOW.
        if ( loadedVolume != null ) {    
            VolumeFacade volumeFacade = VolumeFacade.make();
            FrequencyLimit frequencyLimit = volumeFacade.getReplicationFrequencyLimit(loadedVolume);
            if(frequencyLimit != null && !FrequencyLimit.NO_LIMIT.equals(frequencyLimit)){

                FrequencyLimit sFrequencyLimit = FrequencyLimit.frequencytypeToFrequencyLimit(selectedFreqType);
                if(sFrequencyLimit.ordinal() < frequencyLimit.ordinal()){
                    Locale locale = SessionUtil.getSelectedLocale();
                    exs.add(new WrongValueException(policyFrequencyTypeCombobox,
                        ELFunctions.getLabelWithParams("Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x",
                            FrequencyLimitConverter.getString(frequencyLimit).toLowerCase(locale)
                        )
                    ));
                }
            }
        }
        // A daily schedule needs at least one hour checkbox ticked in the hours popup.
        if(FrequencyType.DAILY.equals(selectedFreqType)){
            boolean anyChecked = false;
            for(Checkbox checkbox : WebUtil.getChildrenByClass(hoursPopup, Checkbox.class)){
                if(checkbox.isChecked()){
                    anyChecked = true;
                    break;
                }
            }
            if(!anyChecked){
                exs.add(new WrongValueException(replicationPolicyHoursOfDayCell, ELFunctions.getMessage("Errors.UI.at-least-one-hour-of-day-must-be-selected")));
            }
        }
        if(!exs.isEmpty()){
            throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
        }
    }
    
    /**
     * Looks up an agent by the trimmed host name and the default port. On isBigSkyBuild() builds,
     * an agent that already has disk safes blocks the step with an error window. Otherwise a
     * warning asks whether to reuse the agent, and the answer is read back from the window's
     * useExisting attribute.
     */
    protected boolean checkForExistingAgent() {
        // Reset first, so a declined or blocked check leaves no earlier agent to reuse.
        existingAgent = null;
        Agent agent = AgentFacade.make().getAgentByHostnameAndPort(hostnameTextbox.getValue().trim(), Agent.DEFAULT_PORT);
        if(agent != null){
            if(LicenseFacade.make().isBigSkyBuild() && !AgentFacade.make().getAgentsWithoutDiskSafes().contains(agent)) {
                final Window serverExistsErrorWindow = (Window)Executions.createComponents(SERVER_EXISTS_ERROR_URL, this, null);
                serverExistsErrorWindow.addEventListener("onOk", new EventListener<Event>() {
                    @Override
                    public void onEvent(Event event) throws Exception {
                        serverExistsErrorWindow.detach();
                    }
                });
                try{
                    serverExistsErrorWindow.doModal();
                }catch(SuspendNotAllowedException ex){
                    ex.printStackTrace();
                }catch(UiException ex){
                    ex.printStackTrace();
                }
                return false;
            } 
           final Window serverExistsWarningWindow = (Window)Executions.createComponents(SERVER_EXISTS_WARNING_URL, this, null);
           serverExistsWarningWindow.addEventListener("onYes", new EventListener<Event>() {
               @Override
                public void onEvent(Event event) throws Exception {
                   serverExistsWarningWindow.setAttribute("useExisting", true);
                   serverExistsWarningWindow.detach();
                }
           });
           serverExistsWarningWindow.addEventListener("onNo", new EventListener<Event>() {
                @Override
                public void onEvent(Event event) throws Exception {
                    serverExistsWarningWindow.setAttribute("useExisting", false);
                    serverExistsWarningWindow.detach();
                }
            });
           try{
               serverExistsWarningWindow.doModal();
           }catch(SuspendNotAllowedException ex){
               ex.printStackTrace();
           }catch(UiException ex){
               ex.printStackTrace();
           }
           Boolean useExisting = (Boolean)serverExistsWarningWindow.getAttribute("useExisting");
           // The window's Yes and No listeners set this attribute before detaching, and doModal
           // returns only after the window closes.
           if(useExisting){
               existingAgent = agent;
               return true;
           }
           return false;
        }
        // When no agent exists on that host, there is nothing to reuse and the step continues.
        return true;
    }
    
    /**
     * Each creation step is split in two. This handler marks the status row active and echoes the
     * worker event, so the client draws the progress icon before the slow call runs.
     */
    public void onCreateServer(Event event) {
        if(cancelAddition){
            setError(createServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        setActive(createServerLabel, ELFunctions.getMessage("Messages.UI.creating-agent"));
        Events.echoEvent("onDoCreateServer", this, null);
    }
    
    public void onDoCreateServer(Event event) {
        if(cancelAddition){
            setError(createServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        // A reused agent skips creation; activateFinishPanel has already hidden its row.
        if(existingAgent == null){
            Agent agent = new Agent(hostnameTextbox.getValue());
            // A new agent takes the host name both as its name and as its description.
            agent.setDescription(hostnameTextbox.getValue());
            try{
                createdAgent = AgentFacade.make().createAgent(SessionUtil.buildActivitySource(), agent, null);
                setSuccess(createServerLabel, ELFunctions.getMessage("Messages.created-server"));
            }catch(AgentException ex){
                setError(createServerLabel, ELFunctions.getMessage("Messages.UI.could-not-create-agent"));
                // A failure shows the exception's message key and arguments under the row, sets
                // hadAnyError, and ends the chain through onCreationComplete.
                createServerErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
                createServerErrorCell.setVisible(true);
                hadAnyError = true;
                Events.postEvent("onCreationComplete", this, null);
                return;
            }
        }else{
            createdAgent = existingAgent;
        }
        Events.echoEvent("onCreateVolume", this, null);
    }
    
    /**
     * Same cancel check and active-row marking as the other creation steps, here for the volume
     * row.
     */
    public void onCreateVolume(Event event){
        if(cancelAddition){
            setError(createVolumeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        setActive(createVolumeLabel, ELFunctions.getMessage("Messages.UI.creating-volume"));
        Events.echoEvent("onDoCreateVolume", this, null);
    }
    
    /**
     * Reuses the selected volume if it still exists in storage. Otherwise it builds a volume from
     * the form fields, which also covers a transient entry saved earlier, since that entry has no
     * id.
     */
    public void onDoCreateVolume(Event event) {
        if(cancelAddition){
            setError(createVolumeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
        Volume loadedVolume = null;
        if ( selectedVolume != null && selectedVolume.getId() != null) {
            VolumeFacade volumeFacade = VolumeFacade.make();
            loadedVolume = volumeFacade.getVolumeById(selectedVolume.getId());
        }
        if( selectedVolume != null && selectedVolume.getId() != null && loadedVolume != null){
            VolumeFacade volumeFacade = VolumeFacade.make();
            createdVolume = volumeFacade.getVolumeById(selectedVolume.getId());
        }else{
            Volume volume = new Volume();
            volume.setName(volumeNameTextbox.getValue());
            volume.setVolumePath(getNewVolumePath());
            volume.setDescription("");
            if(permissionsAndQuotaDetails != null){
            	volume.setVolumeQuotaType(permissionsAndQuotaDetails.getQuotaType());
                if(!VolumeQuotaType.NONE.equals(permissionsAndQuotaDetails.getQuotaType())){
	                volume.setHardQuota(permissionsAndQuotaDetails.getHardQuota());
	                volume.setSoftQuota(permissionsAndQuotaDetails.getSoftQuota());
                }
                
                for(UUID uuid : permissionsAndQuotaDetails.getSelectedUserIds()){
                    User user = UserFacade.make().getUserById(uuid);
                    if(user != null){
                        volume.getUsers().add(user);
                    }
                }
                for(UUID uuid : permissionsAndQuotaDetails.getSelectedGroupIds()){
                    Group group = GroupFacade.make().getGroupById(uuid);
                    if(group != null){
                        volume.getGroups().add(group);
                    }
                }
            }else{
	            	// Without dialog details, the volume gets quota type NONE and -1 for both
	            	// quotas.
	            	volume.setVolumeQuotaType(VolumeQuotaType.NONE);
	                volume.setHardQuota(-1d);
	                volume.setSoftQuota(-1d);
            }
            // On isBigSkyBuild() builds, volumes created here replicate remotely, matching the
            // transient entry built by the Next button.
            if( LicenseFacade.make().isBigSkyBuild() ) {
                volume.setReplicationEnabled(true);
                volume.setReplicationType(ReplicationType.REMOTE);
            }
            try{
                createdVolume = VolumeFacade.make().createVolume(SessionUtil.buildActivitySource(), volume, new HashMap<String, String>());
                setSuccess(createVolumeLabel, ELFunctions.getMessage("Messages.created-volume"));
            }catch(VolumeException ex){
                setError(createVolumeLabel, ELFunctions.getMessage("Messages.UI.could-not-create-volume"));
                createVolumeErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
                createVolumeErrorCell.setVisible(true);
                hadAnyError = true;
                Events.postEvent("onCreationComplete", this, null);
                return;
            }
        }
        Events.echoEvent("onCreateDiskSafe", this, null);
    }
    
    /**
     * Same cancel check and active-row marking, here for the disk-safe row.
     */
    public void onCreateDiskSafe(Event event) {
        if(cancelAddition){
            setError(createDiskSafeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        setActive(createDiskSafeLabel, ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
        Events.echoEvent("onDoCreateDiskSafe", this, null);
    }
    
    /**
     * Builds the disk-safe pointer from the created agent and volume and turns the step-two
     * options into storage settings.
     */
    public void onDoCreateDiskSafe(Event event) {
        if(cancelAddition){
            setError(createDiskSafeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        DiskSafePointer pointer = new DiskSafePointer();
        pointer.setDescription(hostnameTextbox.getValue());
        pointer.setAgent(createdAgent);
        pointer.setVolume(createdVolume);
        // The pointer's own id, as a string, is used as the disk-safe path on the volume.
        pointer.setDiskSafePath(pointer.getId().toString());
        
        // These three device options are always true for disk safes created by this wizard.
        boolean autoAddDevices = true;
        boolean backupPartitionTables = true;
        boolean backupUnmountedDevices = true;

        
        CompressionType compressionType = CompressionType.NONE;
        Integer compressionLevel = -1;
        
        EncryptionType encryptionType = EncryptionType.NONE;
        String encryptionPassphrase = null;
        
        if(compressBackupsCheckbox.isChecked()){
            // Slider positions map to compression. Position 0 is QUICKLZ at level -1, and
            // positions 1, 2 and 3 are ZLIB at levels 1, 3 and 5. Any other position leaves NONE
            // at level -1, even with the box checked.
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
                default:
                    break;
            }
        }
        if(encryptBackupsCheckbox.isChecked()){
            // A deduplicating disk safe is encrypted with AES_256; any other disk safe uses
            // XTS_AES_256.
            encryptionType = enableDeduplicationCheckbox.isChecked() ? EncryptionType.AES_256 : EncryptionType.XTS_AES_256;
            encryptionPassphrase = passphraseTextbox.getValue();
        }
        
        Map<String, String> attributeMap = new HashMap<String, String>();
        // The disk safe gets the volume's control-panels setting as an attribute.
        attributeMap.put(DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(), VolumeFacade.make().isControlPanelsEnabled(createdVolume).toString());
        try{
            createdDiskSafePointer = DiskSafeFacade.make().createDiskSafe(
                SessionUtil.buildActivitySource(),
                pointer,
                enableDeduplicationCheckbox.isChecked(),
                encryptionType,
                encryptionPassphrase,
                compressionType,
                compressionLevel,
                autoAddDevices,
                backupPartitionTables,
                backupUnmountedDevices,
                attributeMap,
                null,
                false
            );
            setSuccess(createDiskSafeLabel, ELFunctions.getMessage("Messages.created-disk-safe"));
        }catch(DiskSafeException ex){
            setError(createDiskSafeLabel, ELFunctions.getMessage("Errors.UI.could-not-create-disk-safe"));
            createDiskSafeErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
            createDiskSafeErrorCell.setVisible(true);
            hadAnyError = true;
            Events.postEvent("onCreationComplete", this, null);
            return;
        }catch(AgentException ex){
            setError(createDiskSafeLabel, ELFunctions.getMessage("Errors.UI.could-not-create-disk-safe"));
            createDiskSafeErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
            createDiskSafeErrorCell.setVisible(true);
            hadAnyError = true;
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        
        
        Events.echoEvent("onCreatePolicy", this, null);
    }
    
    /**
     * Same cancel check and active-row marking, here for the policy row.
     */
    public void onCreatePolicy(Event event) {
        if(cancelAddition){
            setError(createPolicyLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        setActive(createPolicyLabel, ELFunctions.getMessage("Messages.UI.creating-policy"));
        Events.echoEvent("onDoSavePolicy", this, null);
    }
    
    /**
     * Builds the data protection policy for the created disk safe, from the custom controls or
     * from the selected preset (STANDARD when none is selected). It then creates the policy and
     * moves on to deployment, key delivery or completion.
     */
    public void onSavePolicy(Event event) {
        if(cancelAddition){
            setError(createPolicyLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        
        DataProtectionPolicy dpp = new DataProtectionPolicy(createdDiskSafePointer);
        if(customizingPolicy){
            dpp.setName(policyNameTextbox.getValue());
            // Custom mode takes the name and limit straight from the fields that validateStep3
            // checked.
            dpp.setRecoveryPointLimit(policyRecoveryPointLimitIntbox.getValue());
            
            //Local/daily archiving
            if( enableComplexArchivingCheckbox.isChecked() ) {
                dpp.setComplexArchivingEnabled(true); //Enable Complex archiving
                dpp.setComplexArchivingFrequencyType(getComplexFrequencyType()); //Set the frequency type
                dpp.setComplexArchivingCrontabEntry(getComplexCrontabEntry());
                dpp.setComplexArchivingSpec(getLocalArchivingSpec());
            
                //Offsite/Cloud archiving
                if( replicateAfterComplexArchivingCheckbox.isChecked() && cloudBackupEnabled && !localEdition) {
                    // Cloud archiving needs all three: the replicate box checked, cloud backup
                    // enabled, and a non-local edition.
                    dpp.setCloudArchivingEnabled(true);
                    dpp.setCloudArchivingCrontabEntry(getOffsiteComplexArchivingCrontabEntry());
                    dpp.setCloudArchivingFrequencyType(getOffsiteComplexFrequencyType());
                    dpp.setCloudArchivingSpec(getCloudArchivingSpec());
                }
            }
            
            // The frequency comes from the combobox and its minute value from the minute combobox.
            FrequencyType freqType = getSelectedPolicyFrequencyType();
            dpp.setDPPScheduleFrequencyType(freqType);
            // The minute is an interval for MINUTELY and an offset past the hour for HOURLY and
            // DAILY, matching the lists built by onSelect$policyFrequencyTypeCombobox. NOW ignores
            // it.
            Integer minuteValue = getSelectedPolicyMinutelyValue();
            switch(freqType){
                case NOW:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
                    break;
                case MINUTELY:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(minuteValue));
                    break;
                case HOURLY:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(minuteValue));
                    break;
                case DAILY:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(minuteValue, getPolicyHoursOfDay()));
                    break;
                default:
                    break;
            }
            // Custom policies always get the default verification schedule and an on-demand merge.
            dpp.setVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE);
            dpp.setVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY);
            dpp.setMergeScheduleFrequencyType(FrequencyType.NOW);
            dpp.setMergeScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
        }else{
            Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
            PredefinedPolicy preset = PredefinedPolicy.STANDARD;
            if(!selectedPolicies.isEmpty()){
                preset = selectedPolicies.iterator().next();
            }
            // Preset policies are named after the host.
            dpp.setName(hostnameTextbox.getValue());
            dpp.setRecoveryPointLimit(preset.getRecoveryPointLimit());
            dpp.setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>());
            
            // Only presets with an archiving frequency type enable local archiving; ON_DEMAND
            // skips this block entirely.
            if( preset.getComplexArchivingFrequencyType() != null ) {
                dpp.setComplexArchivingEnabled(true);
                dpp.setComplexArchivingCrontabEntry(preset.getComplexArchivingCrontabEntry());
                dpp.setComplexArchivingFrequencyType(preset.getComplexArchivingFrequencyType());
                dpp.setComplexArchivingSpec(preset.getComplexArchivingSpec());
                
                //Set the cloud fields if the server has cloud backup
                if( preset.getCloudArchivingFrequencyType() != null && cloudBackupEnabled && !localEdition) {
                    // Cloud fields are set only when the preset defines them and the server
                    // supports cloud backup; otherwise cloud archiving is explicitly off.
                    dpp.setCloudArchivingEnabled(true);
                    dpp.setCloudArchivingCrontabEntry(preset.getCloudArchivingCrontabEntry());
                    dpp.setCloudArchivingFrequencyType(preset.getCloudArchivingFrequencyType());
                    dpp.setCloudArchivingSpec(preset.getCloudArchivingSpec());
                }else{
                    dpp.setCloudArchivingEnabled(false);
                }
            }
            
            
            // STANDARD yields getHourlyEntry(0), MISSION_CRITICAL yields getMinutelyEntry(10), and
            // ON_DEMAND yields the on-demand entry.
            dpp.setDPPScheduleFrequencyType(preset.getFrequencyType());
            switch(preset.getFrequencyType()){
                case NOW:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
                    break;
                case MINUTELY:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(preset.getStartingMinute()));
                    break;
                case HOURLY:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(preset.getStartingMinute()));
                    break;
                case DAILY:
                    dpp.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(preset.getStartingMinute(), preset.getHoursOfDay()));
                    break;
                default:
                    break;
            }
            dpp.setMergeScheduleFrequencyType(preset.getMergeSchedule().getFrequencyType());
            dpp.setMergeScheduleCrontabEntry(preset.getMergeSchedule().getCrontabEntry());
            dpp.setVerificationScheduleFrequencyType(preset.getVerifySchedule().getFrequencyType());
            dpp.setVerificationScheduleCrontabEntry(preset.getVerifySchedule().getCrontabEntry());
        }
        
        // Unless the selected volume replicates, no archive schedule of the policy may replicate.
        if(selectedVolume == null || !selectedVolume.getVolume().getReplicationEnabled()){
            for(ArchiveScheduleInfo info : dpp.getArchivingSchedules()){
                info.setReplicate(false);
            }
        }
        try{
            createdPolicy = PolicyFacade.getInstance().createPolicy(SessionUtil.buildActivitySource(), dpp);
            setSuccess(createPolicyLabel, ELFunctions.getMessage("Messages.created-policy"));
        }catch(PolicyException ex){
            setError(createPolicyLabel, ELFunctions.getMessage("Messages.UI.could-not-create-policy"));
            createPolicyErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
            createPolicyErrorCell.setVisible(true);
            hadAnyError = true;
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        // Deployment takes precedence. The key is sent on its own only when encrypting without
        // deploying.
        if(deployAgentSoftwareNowCheckbox.isChecked()){
            Events.echoEvent("onDeployAgentSoftware", this, null);
        }else if(encryptBackupsCheckbox.isChecked()){
            Events.echoEvent("onSendEncryptionKeyToServer", this, null);
        }else{
            Events.echoEvent("onCreationComplete", this, null);
        }
    }
    
    /**
     * Same cancel check and active-row marking, here for the deployment row.
     */
    public void onDeployAgentSoftware(Event event) {
        if(cancelAddition){
            setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        setActive(deploySoftwareLabel, ELFunctions.getMessage("Messages.deploying-agent-software"));
        Events.echoEvent("onDoDeployAgentSoftware", this, null);
    }
    
    /**
     * Schedules agent deployment as a task and then follows it through the task-history event
     * queue, rather than waiting here.
     */
    public void onDoDeployAgentSoftware(Event event) {
        if(cancelAddition){
            setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        String hostname = hostnameTextbox.getValue();
        String username = usernameTextbox.getValue();
        String password = passwordTextbox.getValue();
        Boolean reboot = rebootAfterDeployCheckbox.isChecked();
        TaskExecutedByInformation execInfo = SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER);
        boolean deployEncryption = encryptBackupsCheckbox.isChecked();
        UUID agentId = null;
        UUID diskSafeId = null;
        String passphrase = null;
        // Agent id, disk-safe id and passphrase go with the deployment only when encrypting;
        // otherwise all three stay null.
        if(deployEncryption){
            agentId = createdAgent.getId();
            diskSafeId = createdDiskSafePointer.getId();
            passphrase = passphraseTextbox.getValue();
        }
        try{
            agentDeploymentContext = TaskFacade.make().scheduleDeployment(
                hostname,
                username,
                password,
                reboot,
                execInfo,
                deployEncryption,
                agentId,
                diskSafeId,
                passphrase,
                null,
                null
            );
        }catch(PersistenceException ex){
            setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
            runningStatusLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
            runningStatusCell.setVisible(true);
            runningStatusLabel.setSclass("r1-bold-red");
            hadAnyError = true;
            Events.postEvent("onCreationComplete", this, null);
            return;
        }catch(com.dalralin.backup.server.facade.TaskException ex){
            setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
            runningStatusLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
            runningStatusCell.setVisible(true);
            runningStatusLabel.setSclass("r1-bold-red");
            hadAnyError = true;
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        // From here on, the cancel link can cancel this task on the scheduler.
        deployTaskActive = true;
        final UUID deploymentTaskId = agentDeploymentContext.getId();
        // Reacts to both single-task and batch updates, but only for this deployment's task id.
        // processExecutionContext decides when to stop listening.
        deploymentTaskEventListener = new EventListener<Event>() {
            @Override
            public void onEvent(Event event) throws Exception {
                if("onTaskUpdated".equals(event.getName()) || "onTaskHistoryUpdate".equals(event.getName())){
                    if(event.getData() instanceof SelectableTaskExecutionContext){
                        SelectableTaskExecutionContext tec = (SelectableTaskExecutionContext)event.getData();
                        if(!tec.getId().equals(deploymentTaskId)){
                            return;
                        }
                        processExecutionContext(tec.getTaskExecutionContext());
                    }
                }else if("onTasksUpdated".equals(event.getName())){
                    if(event.getData() instanceof ArrayList){
                        ArrayList<SelectableTaskExecutionContext> selectableTaskExecutionContexts = (ArrayList<SelectableTaskExecutionContext>)event.getData();
                        for(SelectableTaskExecutionContext tec : selectableTaskExecutionContexts){
                            if(!tec.getId().equals(deploymentTaskId)){
                                continue;
                            }
                            processExecutionContext(tec.getTaskExecutionContext());
                        }
                    }
                }
            }
        };
        GlobalUpdater.subscribeToEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
    }
    
    /**
     * Lets an event carrying a TaskExecutionContext go through the same state handling; any other
     * data is ignored.
     */
    public void onProcessExecutionContext(Event event){
        if(!(event.getData() instanceof TaskExecutionContext)) return;
        processExecutionContext((TaskExecutionContext)event.getData());
    }
    
    /**
     * Handles one state update. ERROR, CANCELLED and any other unlisted state stop listening and
     * end the chain. FINISHED stops listening and moves on to onDeploymentSuccessful. RUNNING or
     * QUEUED only refresh the status line.
     */
    protected void processExecutionContext(TaskExecutionContext context){
        if(TaskState.ERROR.equals(context.getState())){
            deployTaskActive = false;
            setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
            hadAnyError = true;
            if(deploymentTaskEventListener != null){
                GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
            }
            deploymentTaskEventListener = null;
            // The task data map may hold a failure message key and its parameters joined by "|";
            // for example "a|b" becomes two parameters. Without a key, only the row error is
            // shown.
            Map<String, Serializable> taskDataMap = TaskFacade.make().getTaskExecutionContextDataMap(context);
            if(taskDataMap.containsKey("deploymentExceptionMsgKey")){
                String msgKey = taskDataMap.get("deploymentExceptionMsgKey").toString();
                Serializable msgParamsData = taskDataMap.get("deploymentExceptionMsgParams");
                String[] msgParams = new String[0];
                if(msgParamsData != null){
                    msgParams = StringUtils.split(msgParamsData.toString(), "|");
                }
                runningStatusLabel.setValue(ELFunctions.getMessageWithParams(msgKey, (Object[])msgParams));
                runningStatusLabel.setSclass("r1-bold-red");
                runningStatusCell.setVisible(true);
            }
            Events.echoEvent("onCreationComplete", this, null);
        }else
        if(TaskState.CANCELLED.equals(context.getState())){
            deployTaskActive = false;
            // A cancellation reported by the task also sets cancelAddition, so the summary title
            // reads cancelled.
            cancelAddition = true;
            setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            if(deploymentTaskEventListener != null){
                GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
            }
            deploymentTaskEventListener = null;
            runningStatusCell.setVisible(false);
            Events.echoEvent("onCreationComplete", this, null);
        }else
        if(TaskState.FINISHED.equals(context.getState())){
            deployTaskActive = false;
            if(deploymentTaskEventListener != null){
                GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
            }
            deploymentTaskEventListener = null;
            Events.echoEvent("onDeploymentSuccessful", this, context.getTaskInstance());
        }else
        if(TaskState.RUNNING.equals(context.getState()) || TaskState.QUEUED.equals(context.getState())){
            runningStatusLabel.setValue(ELFunctions.getMessageWithParams(context.getRunningStatusKey(), context.getRunningStatusParameters()));
            runningStatusCell.setVisible(true);
        }else{
            deployTaskActive = false;
            if(deploymentTaskEventListener != null){
                GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
            }
            deploymentTaskEventListener = null;
            deploySoftwareLabel.setValue("HUH?");
            runningStatusCell.setVisible(false);
            Events.echoEvent("onCreationComplete", this, null);
        }
    }
    
    /**
     * Runs after a finished deployment. A false operatingSystemType flag in the task instance data
     * means no reboot wait. Otherwise the reboot checkbox decides whether to poll for the server
     * coming back.
     */
    public void onDeploymentSuccessful(Event event) {
        if(cancelAddition){
            runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
            runningStatusLabel.setSclass("r1-bold-red");
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        deploymentSuccessful = true;
        TaskInstance instance = (TaskInstance) event.getData();
        Map<String, Serializable> instData =  TaskFacade.make().getTaskInstanceDataMap(instance);
        if(instData != null && !instData.isEmpty()) {
            // A missing flag (null) is handled like Windows.
            Boolean isWindows = (Boolean)instData.get("operatingSystemType");
            if(isWindows != null && !isWindows){
                // Non-Windows servers don't need a reboot
                rebootedNotRequired = true;
                Events.postEvent("onCreationComplete", this, null);
                return;
            }
        }
        
        
        // Without a reboot request, deployment counts as done immediately, even though the reboot
        // is still needed later.
        if(rebootAfterDeployCheckbox.isChecked()){
            runningStatusLabel.setValue(ELFunctions.getLabel("Messages.waiting-for-server-to-reboot"));
            Events.echoEvent("onStartRebootCheck", this, null);
        }else{
            setSuccess(deploySoftwareLabel, ELFunctions.getLabel("Messages.deployed-agent-software"));
            runningStatusCell.setVisible(false);
            Events.postEvent("onCreationComplete", this, null);
        }
    }
    
    /**
     * Waits about ten seconds before polling. Each of ten echoed rounds sleeps one second on the
     * server thread, and the client is updated between rounds.
     */
    public void onStartRebootCheck(Event event) {
        if(cancelAddition){
            runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
            runningStatusLabel.setSclass("r1-bold-red");
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        if(rebootCheckSleepCount < 10){
            rebootCheckSleepCount++;
            try{
                Thread.sleep(1000);
            }catch(InterruptedException ex){}
            Events.echoEvent("onStartRebootCheck", this, null);
        }else{
            // The 60-second polling window starts only after that initial wait.
            rebootCheckStart = System.currentTimeMillis();
            Events.echoEvent("onDoRebootCheck", this, null);
        }
    }

    /**
     * Polls the agent port once per round. An open socket means the server is back. A connection
     * error sleeps one second and echoes another round, until 60000 ms after rebootCheckStart. For
     * example, a first success at 25 s ends in success, while no success by 60 s reports a
     * timeout.
     */
    public void onDoRebootCheck(Event event) {
        if(cancelAddition){
            runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
            runningStatusLabel.setSclass("r1-bold-red");
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        if(serverRebooted || rebootedNotRequired){
            Events.postEvent("onCreationComplete", this, null);
        }
        // The timeout is checked before each connection attempt, so one more attempt may start
        // just under the limit.
        if( (System.currentTimeMillis() - rebootCheckStart) > 60000){
            setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
            hadAnyError = true;
            runningStatusLabel.setValue(ELFunctions.getLabel("Messages.timed-out-waiting-for-server-to-reboot"));
            runningStatusLabel.setSclass("r1-bold-red");
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        // A fresh channel is opened to the same host name on the default agent port in each round.
        SocketWorkerChannel channel = null;
        try{
            channel = new SocketWorkerChannel(new Agent(hostnameTextbox.getValue(), Agent.DEFAULT_PORT));
            channel.open();
            setSuccess(deploySoftwareLabel, ELFunctions.getLabel("Messages.deployed-agent-software"));
            serverRebooted = true;
            runningStatusCell.setVisible(false);
            Events.postEvent("onCreationComplete", this, null);
        }catch(AgentWorkerException e){
            try{
                Thread.sleep(1000);
            }catch(InterruptedException ex){}
            Events.echoEvent("onDoRebootCheck", this, null);
            return;
        }finally{
            if(channel != null){
                if(channel.isOpen()){
                    try{
                        channel.close();
                    }catch(IOException ex){}
                }
                channel = null;
            }
        }
        
    }
    
    /**
     * Same cancel check and active-row marking, here for the key-delivery row.
     */
    public void onSendEncryptionKeyToServer(Event event) {
        if(cancelAddition){
            setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        setActive(sendEncryptionKeyToServerLabel, ELFunctions.getMessage("Messages.sending-encryption-key-to-server"));
        Events.echoEvent("onDoSendEncryptionKeyToServer", this, null);
    }
    
    /**
     * Sends the passphrase to the agent for the created disk safe. sentEncryptionKey lets
     * onCreationComplete allow an immediate backup.
     */
    public void onDoSendEncryptionKeyToServer(Event event) {
        if(cancelAddition){
            setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        try{
            AgentFacade.make().createDiskSafeEncryptionKey(
                createdAgent,
                createdDiskSafePointer,
                passphraseTextbox.getValue()
            );
            setSuccess(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Messages.sent-encryption-key-to-server"));
            sentEncryptionKey = true;
        }catch(AgentException ex){
            setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Messages.could-not-send-encryption-key-to-server"));
            sendEncryptionKeyToServerErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
            sendEncryptionKeyToServerErrorCell.setVisible(true);
            hadAnyError = true;
            Events.postEvent("onCreationComplete", this, null);
            return;
        }
        Events.echoEvent("onCreationComplete", this, null);
    }
    
    
    /**
     * The title follows a fixed order of precedence: cancelled, then error, then finished.
     */
    public void onCreationComplete(Event event){
        deploymentSummaryTitleLabel.setValue(ELFunctions.getLabel(cancelAddition ? "Labels.UI.cancelled" : (hadAnyError ? "Labels.UI.error" : "Labels.UI.finished")));
        // The backup-now option appears only when there was no error and either no deployment or a
        // successful one. It is disabled with a hint while a reboot is pending or the encryption
        // key was not sent, and it is pre-checked otherwise.
        if(!hadAnyError && (!deployAgentSoftwareNowCheckbox.isChecked() || deploymentSuccessful)){
            backupServerNowCell.setVisible(true);
            if(deploymentSuccessful && !serverRebooted && !rebootedNotRequired){
                backupServerNowCheckbox.setDisabled(true);
                mustRebootCell.setVisible(true);
            }else
            if(encryptBackupsCheckbox.isChecked() && !deployAgentSoftwareNowCheckbox.isChecked() && !sentEncryptionKey){
                backupServerNowCheckbox.setDisabled(true);
                mustSendEncryptionKeyToServerCell.setVisible(true);
            }else{
                backupServerNowCheckbox.setChecked(true);
            }
        }
        // Next becomes usable as Close, and the cancel link disappears because nothing is left to
        // cancel.
        nextButton.setDisabled(false);
        cancelLink.setVisible(false);
        orLabel.setVisible(false);
    }
    
    /**
     * Returns null when there is no selected item or the item has no value.
     * flushComplexArchivingOptions treats null as nothing to update.
     */
    protected FrequencyType getSelectedPolicyFrequencyType(){
        Comboitem comboitem = policyFrequencyTypeCombobox.getSelectedItem();
        if(comboitem == null || comboitem.getValue() == null){
            return null;
        }
        return ((FrequencyType)comboitem.getValue());
    }
    
    /**
     * Returns null when no minute item is selected or the item has no value.
     */
    protected Integer getSelectedPolicyMinutelyValue(){
        Comboitem comboitem = policyStartingMinuteCombobox.getSelectedItem();
        if(comboitem == null || comboitem.getValue() == null){
            return null;
        }
        return ((Integer)comboitem.getValue());
    }
    
    /**
     * Collects hours from the ticked checkboxes in the hours popup, reading each checkbox value as
     * an integer hour. For example, ticked "0" and "12" give {0, 12}.
     */
    protected Set<Integer> getPolicyHoursOfDay(){
        Set<Integer> hoursOfDay = new HashSet<Integer>();
        for(Checkbox checkbox : WebUtil.getChildrenByClass(hoursPopup, Checkbox.class)){
            if(checkbox.isChecked()){
                hoursOfDay.add(Integer.parseInt(checkbox.getValue().toString()));
            }
        }
        return hoursOfDay;
    }
    
    /**
     * activate calls this before the volume step; a false result sends the wizard to the summary
     * with the can't-create message.
     */
    protected boolean userHasVolumeAccess(){
        User currentUser = SessionUtil.getCurrentUser();
        // Super users always have access, otherwise users must be a member of a volume to have access
        if(!currentUser.isSuperUser()){
            Collection<Volume> volumes = VolumeFacade.make().getVolumesForUser(currentUser);
            if(volumes.isEmpty()){
                return false;
            }
        }
        return true;
    }
    
    protected void setActive(ImageLabel label, String newValue) {
        setState(label, newValue, ACTIVE_CSS_CLASS, ACTIVE_IMAGE_URL);
    }
    
    protected void setError(ImageLabel label, String newValue) {
        setState(label, newValue, ERROR_CSS_CLASS, ERROR_IMAGE_URL);
    }
    
    protected void setSuccess(ImageLabel label, String newValue) {
        setState(label, newValue, SUCCESS_CSS_CLASS, SUCCESS_IMAGE_URL);
    }
    
    /**
     * The three state setters differ only in the class and icon they pass here.
     */
    protected void setState(ImageLabel label, String newValue, String cssClass, String imageURL) {
        label.setValue(newValue);
        label.setSclass(cssClass);
        label.setImage(imageURL);
    }
    
    /**
     * Fills a model with every value of a Calendar field from its actual minimum to its actual
     * maximum, then adds the extra values. It binds the model under beanName and selects the first
     * value. With Calendar.HOUR_OF_DAY the model holds 0 to 23 followed by any extras.
     */
    protected void setIntegerRangeAndBindModel(
        ListModelList<Integer> model,
        String beanName,
        Calendar cal,
        int calendarField,
        int ... additionalValues
    ) {
        model.clear();
        model.clearSelection();
        for(int x = cal.getActualMinimum(calendarField); x <= cal.getActualMaximum(calendarField); x++){
            model.add(x);
        }
        for(int x : additionalValues) {
            model.add(x);
        }
        binder.bindBean(beanName, model);
        model.setSelection(Arrays.asList(model.get(0)));
    }
    
    /**
     * Decides which archiving controls apply, from the selected backup frequency and the archiving
     * and replicate checkboxes.
     */
    protected void flushComplexArchivingOptions(){
        boolean hourlyDisabled = false;
        boolean dailyDisabled = false;
        boolean weeklyDisabled = false;
        boolean monthlyDisabled = false;
        boolean yearlyDisabled = false;

        FrequencyType freqType = getSelectedPolicyFrequencyType();
        if(freqType == null) {
            return;
        }

        // Intentional fall-through: each coarser frequency disables all finer retention levels
        switch(freqType) {
            // Examples: DAILY disables only hourly retention. NOW disables all five levels and the
            // archiving checkbox itself. MINUTELY and HOURLY disable nothing.
            case NOW:
                yearlyDisabled = true;
            case YEARLY:
                monthlyDisabled = true;
            case MONTHLY:
                weeklyDisabled = true;
            case WEEKLY:
                dailyDisabled = true;
            case DAILY:
                hourlyDisabled = true;
                break;
            default:
                break;
        }
        
        CDPServerFacade facade = CDPServerFacade.make();
        
        boolean archivingDisabled = !enableComplexArchivingCheckbox.isChecked();
        // When this edition check returns true, every cloud spinner is disabled.
        boolean isRestrictedLicense = facade.hasFeatureAccess(CDPFeatureCheck.IS_SOLO_OR_COMPLETE_EDITION_CHECK);
        
        enableComplexArchivingCheckbox.setDisabled(yearlyDisabled);
        // Replication needs archiving turned on, cloud backup enabled and a frequency other than
        // NOW.
        replicateAfterComplexArchivingCheckbox.setDisabled( archivingDisabled || !cloudBackupEnabled || yearlyDisabled);
        hourlyRetentionSpinner.setDisabled(archivingDisabled || hourlyDisabled);
        
        dailyRetentionSpinner.setDisabled(archivingDisabled || dailyDisabled);

        weeklyRetentionSpinner.setDisabled(archivingDisabled || weeklyDisabled);

        monthlyRetentionSpinner.setDisabled(archivingDisabled || monthlyDisabled);
        yearlyRetentionSpinner.setDisabled(archivingDisabled || yearlyDisabled);
        
        // The cloud spinners also need the replicate box checked, and the frequency rules apply on
        // top of that.
        boolean replicationDisabled =  archivingDisabled || isRestrictedLicense || !replicateAfterComplexArchivingCheckbox.isChecked();
        cloudHourlyRetentionSpinner.setDisabled(replicationDisabled || hourlyDisabled);
        
        cloudDailyRetentionSpinner.setDisabled(replicationDisabled || dailyDisabled);
        
        cloudWeeklyRetentionSpinner.setDisabled(replicationDisabled || weeklyDisabled);

        cloudMonthlyRetentionSpinner.setDisabled(replicationDisabled || monthlyDisabled);
        cloudYearlyRetentionSpinner.setDisabled(replicationDisabled || yearlyDisabled);
    }
    
    /**
     * Custom policies always archive with NOW frequency and the NOW crontab entry, for local and
     * cloud archiving alike.
     */
    public FrequencyType getComplexFrequencyType() {
        return FrequencyType.NOW;
    }
    
    public FrequencyType getOffsiteComplexFrequencyType() {
        return FrequencyType.NOW;
    }
    
    public CrontabEntry getComplexCrontabEntry() {
        return CrontabEntry.NOW_CRONTAB_ENTRY;
    }
    
    public CrontabEntry getCloudComplexCrontabEntry() {
          return CrontabEntry.NOW_CRONTAB_ENTRY;
    }
    
    
    /**
     * Copies the five local spinner values into a new spec. Disabled spinners still contribute
     * their current values.
     */
    public ArchiveTask.ComplexArchivingSpec getLocalArchivingSpec() {
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        
        spec.setHourlyRetentionLimit( getHourlyRetentionLimit() );
        spec.setDailyRetentionLimit( getDailyRetentionLimit() );
        spec.setWeeklyRetentionLimit( getWeeklyRetentionLimit() );
        spec.setMonthlyRetentionLimit( getMonthlyRetentionLimit() );
        spec.setYearlyRetentionLimit( getYearlyRetentionLimit() );
        
        return spec;
    }
    
    public ArchiveTask.ComplexArchivingSpec getCloudArchivingSpec() {
        ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
        
        spec.setHourlyRetentionLimit( getCloudHourlyRetentionLimit() );
        spec.setDailyRetentionLimit( getCloudDailyRetentionLimit() );
        spec.setWeeklyRetentionLimit( getCloudWeeklyRetentionLimit() );
        spec.setMonthlyRetentionLimit( getCloudMonthlyRetentionLimit() );
        spec.setYearlyRetentionLimit( getCloudYearlyRetentionLimit() );
       
        return spec;
    }
    
    //Local retention settings
    public Integer getHourlyRetentionLimit() {
        // Spinner values can be null when a spinner is left empty, and that null is passed into
        // the spec.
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
    
    //Cloud retention settings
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
     * These overrides answer BaseOffsitePolicyWindow from the custom controls when
     * customizingPolicy is set, and from the selected preset otherwise. Selecting the null custom
     * entry must therefore always set customizingPolicy, because getSelectedPolicyPreset then
     * returns null.
     */
    @Override
    public boolean getComplexArchivingEnabled() {
       // A preset archives exactly when its complex archiving frequency type is set.
       return customizingPolicy ? enableComplexArchivingCheckbox.isChecked() : getSelectedPolicyPreset().getComplexArchivingFrequencyType() != null;
    }
    
    @Override
    public CrontabEntry getComplexArchivingCrontabEntry() {
       return customizingPolicy ? getComplexCrontabEntry() : getSelectedPolicyPreset().getComplexArchivingCrontabEntry();
    }
    
    @Override
    public CrontabEntry getOffsiteComplexArchivingCrontabEntry() {
        return customizingPolicy ? getCloudComplexCrontabEntry() : getSelectedPolicyPreset().getCloudArchivingCrontabEntry();
    }
    
    @Override
    public FrequencyType getComplexArchivingFrequencyType() {
        return customizingPolicy ? getComplexFrequencyType() : getSelectedPolicyPreset().getComplexArchivingFrequencyType();
    }
    
    @Override
    public FrequencyType getOffsiteComplexArchivingFrequencyType() {
        return customizingPolicy ? getOffsiteComplexFrequencyType() : getSelectedPolicyPreset().getCloudArchivingFrequencyType();
    }
    
    @Override
    public ComplexArchivingSpec getComplexArchivingSpec() {
        return customizingPolicy ? getLocalArchivingSpec() : getSelectedPolicyPreset().getComplexArchivingSpec();
    }
    
    @Override
    public ComplexArchivingSpec getOffsiteComplexArchivingSpec() {
        return customizingPolicy ? getCloudArchivingSpec() : getSelectedPolicyPreset().getCloudArchivingSpec();
    }
    
    @Override
    public boolean getComplexArchivingReplicationEnabled() {
        return customizingPolicy ? replicateAfterComplexArchivingCheckbox.isChecked() : getSelectedPolicyPreset().getComplexArchivingReplicationEnabled();
    }
    
    @Override
    public String getPolicyName() {
        // Preset policies take the host name, as onSavePolicy does.
        return customizingPolicy ? policyNameTextbox.getValue() : hostnameTextbox.getValue();
    }
    
    @Override
    public Integer getRecoveryPointLimit() {
        return customizingPolicy ? policyRecoveryPointLimitIntbox.getValue() : getSelectedPolicyPreset().getRecoveryPointLimit();
    }
    
    /**
     * Null until onDoCreateDiskSafe succeeds.
     */
    @Override
    public DiskSafePointer getSelectedDiskSafe() {
        return createdDiskSafePointer;
    }
    
    /**
     * Returns STANDARD when nothing is selected. The selected element can be the null custom
     * entry.
     */
    protected PredefinedPolicy getSelectedPolicyPreset(){
        Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
        PredefinedPolicy preset = PredefinedPolicy.STANDARD;
        if(!selectedPolicies.isEmpty()){
            preset = selectedPolicies.iterator().next();
        }
        return preset;
    }
    
    /**
     * Progress messages from the base class go to the policy row with the active style and icon.
     */
    @Override
    public void updatePolicyStatusMessage(String newMessage) {
        setActive(createPolicyLabel, newMessage);
    }
}
