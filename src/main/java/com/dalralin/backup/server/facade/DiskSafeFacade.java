package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.NativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;
import org.apache.log4j.Logger;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.metadata.AesEncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.XtsAesEncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import java.security.GeneralSecurityException;
import java.util.List;
import com.dalralin.backup.server.disksafe.blockstore.Rub;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.net.DeviceProto;
import java.util.ArrayList;
import com.dalralin.backup.server.disksafe.filepathlayer.FastInodeHandle;
import com.dalralin.backup.server.disksafe.filepathlayer.FilePathLayer;
import com.dalralin.backup.server.disksafe.filepathlayer.FsLocation;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.worker.ICPanelDatabaseFilterPolicy;
import com.dalralin.util.partitiontable.IPartitionEntry;
import com.dalralin.util.partitiontable.MapSectorReader;
import com.dalralin.util.partitiontable.PartitionTable;
import java.util.HashMap;
import java.util.Set;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsArchiveScheduleInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.policy.DsPolicyUtil;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.CTLClient;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RpdDiskExtent;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import java.util.HashSet;
import com.dalralin.backup.server.om.entity.TaskInstanceData;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData.SupportedWriters;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointStatistics;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.util.DurationTimer;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import java.util.Collection;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.decorator.StorageConfigurationDetails;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.disksafe.blockstore.Ro;
import com.dalralin.backup.server.disksafe.blockstore.Rrb;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.om.facade.DiskSafePointerFacade;
import com.dalralin.backup.server.task.RemoteReplicationSendTask;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;
import javax.persistence.criteria.Predicate;
import com.dalralin.backup.server.disksafe.metadata.entity.CloudRecoveryPoint;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.task.BaseDiskSafeTask;
import java.util.Collections;
import com.dalralin.Main;
import java.util.regex.Matcher;

/**
 * Facade over disk safe validation, creation and metadata reads. Every method that opens disk safe
 * metadata hands it back to DiskSafeManager in a finally block, so it is returned on success and
 * on every exception.
 *
 * Each public method borrows the disk safe's metadata with openDiskSafe and hands it back with
 * returnDiskSafe in a finally block. The hand-back happens only if the open succeeded, since a
 * failed open leaves nothing to return. Most methods first require the pointer to be open and
 * throw DiskSafeException with a message key otherwise. MetaDataException is wrapped in
 * DiskSafeException with a message key.
 *
 * Facade over disk safe metadata and disk-safe-scoped tasks. Every method that opens a disk safe
 * through DiskSafeManager hands it back with returnDiskSafe in a finally block, and closes any
 * recovery point it opened before that.
 *
 * Read access to the metadata held in a disk safe. Every method follows the same pattern: refuse a
 * closed pointer, borrow a DiskSafeMetaData from the DiskSafeManager singleton, read from it, and
 * hand it back in finally. That way the metadata is returned on success, on MetaDataException and
 * on any unchecked exception alike.
 *
 * DiskSafeFacade deals with methods that perform operations on a disk safe
 * 
 *
 * Front end for reading and changing disk safe settings and metadata. Settings come from the disk
 * safe cache and are combined with the volume settings. Metadata calls borrow a DiskSafeMetaData
 * from DiskSafeManager and always hand it back in a finally block.
 *
 * Each metadata query checks the pointer, opens the disk safe file through DiskSafeManager and
 * hands it back with returnDiskSafe in a finally block, so the file is returned on success and on
 * MetaDataException alike. A MetaDataException always leaves as a DiskSafeException carrying a
 * message key.
 *
 * Facade over disk safe metadata. Each method borrows the metadata from DiskSafeManager and gives
 * it back in a finally block, so a failed read never keeps the disk safe checked out.
 *
 * Provides an abstract representation of a disk safe
 */
public class DiskSafeFacade {


    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);


    /**
     * Log4j reference
     */
    protected static final Logger debug = Logger.getLogger(DiskSafeFacade.class);

    public static enum DiskSafeAttribute {

        FILE_EXCLUDES_ENABLED("fileExcludesEnabled", "true"),
        @Deprecated
        ARCHIVING_ENABLED("archivingEnabled", "true"),
        CONTROLPANELS_ENABLED("controlPanelsEnabled", "true"),
        REPLICATION_FREQUENCY_LIMIT("replicationFrequencyLimit", "NO_LIMIT"),
        RECOVERY_POINT_LIMIT("recoveryPointLimit", "-1"),
        @Deprecated
        ARCHIVE_POINT_LIMIT("archivePointLimit", "-1"),
        QUOTA_TYPE("quotaType", "NONE"),
        SOFT_QUOTA_VALUE("softQuotaValue", "-1"),
        HARD_QUOTA_VALUE("hardQuotaValue", "-1"),
        DATABASE_BACKUPS_ENABLED("databaseBackupsEnabled", "true"),
        /**
         * fromString looks keys up exactly as spelled, so this key string must match the stored
         * attribute name character for character.
         */
        REPLICA_FLAG_ENABLED("replicaFlagEnalbed", "false"),
        LTA_DISK_SAFE_ID("ltaDiskSafeId", ""),
        LTA_RECOVERY_POINT_ID("ltaRecoveryPointId", "-1");
        private final String attribute;
        private final String defaultValue;

        private DiskSafeAttribute(final String attribute, final String defaultValue) {
            this.attribute = attribute;
            this.defaultValue = defaultValue;
        }

        public String getAttribute() {
            return this.attribute;
        }

        public String getDefaultValue() {
            return this.defaultValue;
        }

        /**
         * Matches the attribute key exactly and case-sensitively, and returns null for an unknown
         * key.
         */
        public static DiskSafeAttribute fromString(final String attribute) {
            for (final DiskSafeAttribute e : DiskSafeAttribute.values()) {
                if (e.getAttribute().equals(attribute)) {
                    return e;
                }
            }
            return null;
        }
    }

    public Boolean isValidBoolean(final String value) {
        if (value == null) {
            return Boolean.FALSE;
        }
        // Case-insensitive, so "TRUE" and "False" are accepted, but a string with surrounding
        // spaces is not.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
    }

    public Boolean isValidDouble(final String value) {
        try {
            Double.valueOf(value);
        } catch (final Exception localException) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    private Boolean isValidInteger(final String value) {
        Integer i = null;
        try {
            i = Integer.valueOf(value);
        } catch (final Exception localException) {
            return Boolean.FALSE;
        }
        // Only -1 or a positive value counts as valid; 0 and other negatives are rejected. -1
        // matches the "-1" defaults of the limit and quota attributes.
        return i == -1 || i > 0;
    }

    public void validatePointerDescription(final DiskSafePointer pointer) throws DiskSafeException {
        if (pointer == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-pointer-is-null");
        }
        // Emptiness is judged after trimming, but the length limit below counts the untrimmed
        // text, so padding spaces count against 255.
        if (pointer.getDescription() == null || pointer.getDescription().trim().isEmpty()) {
            throw new DiskSafeException("Errors.UI.name-cannot-be-empty");
        }
        // Exactly 255 characters is allowed; 256 is rejected.
        if (pointer.getDescription().length() > DiskSafeFacade.MAX_DESCRIPTION_LENGTH) {
            throw new DiskSafeException("Errors.Volume.description-not-more-than-255");
        }
    }

    public void validatePointerPath(final DiskSafePointer pointer) throws DiskSafeException {
        if (pointer == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-pointer-is-null");
        }
        if (pointer.getFullDiskSafePath() == null || pointer.getFullDiskSafePath().trim().isEmpty()) {
            throw new DiskSafeException("Errors.UI.path-cannot-be-empty");
        }
        if (pointer.getVolume() == null) {
            this.validatePointerPathNonVolume(pointer);
        } else {
            this.validatePointerPathVolume(pointer);
        }
    }

    public void validatePathNonVolume(String path) throws DiskSafeException {
        if (path == null) {
            throw new DiskSafeException("Errors.UI.path-cannot-be-empty");
        }
        if (path.length() == 0) {
            throw new DiskSafeException("Errors.UI.path-cannot-be-empty");
        }
        final File diskSafeDir = new File(path);
        try {
            path = diskSafeDir.getCanonicalPath();
        } catch (final IOException e) {
            throw new DiskSafeException("Messages.UI.failed-to-get-canonical-path", path);
        }
        // The absolute check uses the File built from the path as given, not the canonical string,
        // so relative input is rejected even though its canonical form would be absolute.
        if (!diskSafeDir.isAbsolute()) {
            throw new DiskSafeException("Errors.UI.path-must-be-absolute");
        }
        // The in-use lookup compares the canonical path, so spellings that resolve to the same
        // directory collide.
        if (EntityManagerFacade.isObjectPropertyInUse(DiskSafePointer.class, null, "diskSafePath", path)) {
            throw new DiskSafeException("Errors.UI.path-is-in-use");
        }
        // an existing directory must be empty, unless it is exactly the path of a volume
        if (ServerFacade.pathExistsOnServer(path)) {
            if (!this.isExactVolumePath(path)) {
                if (!ServerFacade.isDirectoryEmpty(path)) {
                    throw new DiskSafeException("Messages.UI.directory-is-not-empty", path);
                }
            }
        }
        // This method ensures that the provided path is not within another
        // disksafe folder
        this.validatePathNotUnderDiskSafes(path);
        // A failure to canonicalise the replication path is only printed, and validation still
        // succeeds.
        try {
            final RemoteReplicationProperties props = CDPServerFacade.make().getRemoteReplicationProperties();
            if (props.getRemoteReplicationListenerEnabled()) {
                if (new File(props.getDefaultRemoteReplicationPath()).getCanonicalPath().equals(path)) {
                    throw new DiskSafeException("Errors.UI.path-is-in-use");
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same null, empty, absolute, in-use and nesting checks as validatePathNonVolume,
     * but skips the empty-directory and replication-listener checks.
     */
    public void validatePathForReplication(String path) throws DiskSafeException {
        if (path == null) {
            throw new DiskSafeException("Errors.UI.path-cannot-be-empty");
        }
        if (path.length() == 0) {
            throw new DiskSafeException("Errors.UI.path-cannot-be-empty");
        }
        final File diskSafeDir = new File(path);
        try {
            path = diskSafeDir.getCanonicalPath();
        } catch (final IOException e) {
            throw new DiskSafeException("Messages.UI.failed-to-get-canonical-path", path);
        }
        if (!diskSafeDir.isAbsolute()) {
            throw new DiskSafeException("Errors.UI.path-must-be-absolute");
        }
        if (EntityManagerFacade.isObjectPropertyInUse(DiskSafePointer.class, null, "diskSafePath", path)) {
            throw new DiskSafeException("Errors.UI.path-is-in-use");
        }
        // This method ensures that the provided path is not within another
        // disksafe folder
        this.validatePathNotUnderDiskSafes(path);
    }

    /**
     * This method ensures that the provided path is not within another disksafe folder.
     *
     * @param modifiedPath Path to verify if it's within another disksafe folder
     * @throws DiskSafeException if the path overlaps a disksafe folder or cannot be canonicalized
     */
    private void validatePathNotUnderDiskSafes(String modifiedPath) throws DiskSafeException {
        final String sep = File.separator;

        try {
            modifiedPath = new File(modifiedPath).getCanonicalPath();
            // Matches disk safe pointers on volume.id with a null value; the result of this query
            // is what gets checked for overlap.
            final QueryParameter qp = new QueryParameter("volume.id", "volumeID", null, QueryComparisonOperator.EQUAL);

            for (final Iterator iterator = EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, qp).iterator(); iterator.hasNext();) {
                final DiskSafePointer selected = (DiskSafePointer) iterator.next();

                // Both sides are canonicalised so that links and "." or ".." segments cannot hide
                // an overlap with a stored disk safe path.
                final String diskSafePath = (new File(selected.getDiskSafePath())).getCanonicalPath();

                final StringTokenizer st_selected = new StringTokenizer(modifiedPath, sep, false);
                final StringTokenizer st_compared = new StringTokenizer(diskSafePath, sep, false);

                /**
                 * We want to go through the shorter of the two StringTokenizers
                 */
                Boolean inPath = true;
                // Walks only as many path components as the shorter path has, so a shorter path
                // that is a whole-component prefix of the longer one leaves inPath true, and equal
                // paths do too. Components are compared whole, so /media/bc and /media/b do not
                // match.
                while (st_selected.countTokens() < st_compared.countTokens() ? st_selected.hasMoreTokens() : st_compared.hasMoreTokens()) {
                    if (!st_compared.nextToken().equals(st_selected.nextToken())) {
                        inPath = false;
                        break;
                    }
                }

                if (inPath) { // true when one path lies entirely within the other, e.g. /media/b and /media/b/a
                    throw new DiskSafeException("Messages.UI.disk-safe-cannot-be-placed-inside-another-disk-safe-folder");
                }
            }
        } catch (final IOException e) {
            throw new DiskSafeException("Messages.UI.failed-to-get-canonical-path", modifiedPath);
        }
    }

    public void validatePointerPathNonVolume(final DiskSafePointer pointer) throws DiskSafeException {
        if (pointer == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-pointer-is-null");
        }
        this.validatePathNonVolume(pointer.getDiskSafePath());
    }

    public void validatePointerPathVolume(final DiskSafePointer pointer) throws DiskSafeException {
        if (pointer == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-pointer-is-null");
        }
        if (pointer.getVolume() == null) {
            throw new DiskSafeException("Errors.DiskSafe.volume-is-null");
        }
        // Containment in the volume and emptiness are checked on the full canonical path, while
        // uniqueness within the volume uses getDiskSafePath.
        String path = pointer.getFullDiskSafePath();
        final File diskSafeDir = new File(path);
        try {
            path = diskSafeDir.getCanonicalPath();
        } catch (final IOException e) {
            throw new DiskSafeException("Messages.UI.failed-to-get-canonical-path", path);
        }
        if (!diskSafeDir.isAbsolute()) {
            throw new DiskSafeException("Errors.UI.path-must-be-absolute");
        }
        try {
            VolumeFacade.make().validateDiskSafePathWithinVolume(pointer.getVolume(), path);
        } catch (final VolumeException e) {
            throw new DiskSafeException(e);
        }
        if (!VolumeFacade.make().pathIsUniqueForVolume(pointer.getDiskSafePath(), pointer.getVolume())) {
            throw new DiskSafeException("Errors.UI.path-is-in-use");
        }
        if (ServerFacade.pathExistsOnServer(path) && !ServerFacade.isDirectoryEmpty(path)) {
            throw new DiskSafeException("Messages.UI.directory-is-not-empty", path);
        }
    }

    /**
     * Returns false when no volume owns the path or when either path cannot be canonicalised.
     */
    public boolean isExactVolumePath(final String path) {
        final Volume volume = VolumeFacade.make().getVolumeForPath(path);
        if (volume != null) {
            final File pathFile = null;
            final File volumePathFile = null;
            String canonicalPath, canonicalVolumePath;
            try {
                canonicalPath = new File(path).getCanonicalPath();
                canonicalVolumePath = new File(volume.getVolumePath()).getCanonicalPath();
            } catch (final IOException ex) {
                return false;
            }
            // On Windows the comparison ignores case; elsewhere it is exact.
            if (NativeUtil.isWindows()) {
                return canonicalVolumePath.equalsIgnoreCase(canonicalPath);
            }
            return canonicalVolumePath.equals(canonicalPath);
        }
        return false;
    }

    /**
     * A null agent passes. Otherwise only the existence of its id in storage is checked.
     */
    public void validateAgent(final Agent agent) throws DiskSafeException {
        if (agent == null) {
            return;
        }
        final Agent dbAgent = AgentFacade.make().getAgentById(agent.getId());
        if (dbAgent == null) {
            throw new DiskSafeException("Errors.DiskSafe.invalid-agent-specified");
        }
    }

    public void validatePointerAgent(final DiskSafePointer pointer) throws DiskSafeException {
        if (pointer == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-pointer-is-null");
        }
        this.validateAgent(pointer.getAgent());
    }

    /**
     * A null volume passes, which lets a pointer without a volume go on to the non-volume path
     * rules.
     */
    public void validateVolume(final Volume volume) throws DiskSafeException {
        if (volume == null) {
            return;
        }
        final Volume dbVolume = VolumeFacade.make().getVolumeById(volume.getId());
        if (dbVolume == null) {
            throw new DiskSafeException("Errors.DiskSafe.invalid-volume-specified");
        }
    }

    public void validatePointerVolume(final DiskSafePointer pointer) throws DiskSafeException {
        if (pointer == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-pointer-is-null");
        }
        this.validateVolume(pointer.getVolume());
    }

    /**
     * Every step rejects a null pointer, so the agent check reports that first. Volume existence
     * is checked before the path, because path validation branches on whether a volume is set.
     */
    public void validatePointer(final DiskSafePointer pointer) throws DiskSafeException {
        this.validatePointerAgent(pointer);

        this.validatePointerVolume(pointer);
        this.validatePointerPath(pointer);
        this.validatePointerDescription(pointer);
    }

    public void validateEncryptionType(final EncryptionType encryptionType) throws DiskSafeException {
        if (encryptionType == null) {
            throw new DiskSafeException("Errors.DiskSafe.encryption-type-is-invalid");
        }
        // BLOWFISH is a known type but is refused, with a different message from a null type.
        if (encryptionType.equals(EncryptionType.BLOWFISH)) {
            throw new DiskSafeException("Errors.DiskSafe.encryption-type-is-not-yet-supported");
        }
        Boolean found = false;
        for (final EncryptionType cType : EncryptionType.values()) {
            if (encryptionType.equals(cType)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new DiskSafeException("Errors.DiskSafe.encryption-type-is-invalid");
        }
    }

    public void validateEncryptionPassphrase(final EncryptionType encryptionType, final String passphrase) throws DiskSafeException {
        this.validateEncryptionPassphrase(encryptionType, passphrase, true);
    }

    /**
     * Type NONE with a null or empty passphrase passes. Type NONE with any passphrase fails. A
     * null passphrase with a NONE type must be caught by the first check, because the second calls
     * isEmpty on it.
     */
    public void validateEncryptionPassphrase(final EncryptionType encryptionType, final String passphrase, final Boolean strict) throws DiskSafeException {
        this.validateEncryptionType(encryptionType);
        if (EncryptionType.NONE.equals(encryptionType) && (passphrase == null || passphrase.isEmpty())) {
            return;
        }
        if (EncryptionType.NONE.equals(encryptionType) && !passphrase.isEmpty()) {
            throw new DiskSafeException("Errors.DiskSafe.encryption-type-none-cannot-have-encryption-passphrase");
        }
        // Non-strict mode accepts any passphrase for an encrypting type, including null.
        if (!strict) {
            // the passphrase strength is only checked in strict mode
            return;
        }
        // Length must be 8 to 256 characters inclusive. A null passphrase fails here before the
        // case checks dereference it.
        if (passphrase == null || passphrase.length() < DiskSafeFacade.PASSPHRASE_MINIMUM || passphrase.length() > DiskSafeFacade.PASSPHRASE_MAXIMUM) {
            throw new DiskSafeException("Messages.UI.passphrase-must-be-between-x-and-y-length", DiskSafeFacade.PASSPHRASE_MINIMUM, DiskSafeFacade.PASSPHRASE_MAXIMUM);
        }
        // A passphrase equal to its own lower-case form contains no upper-case letters; for
        // example "abcd1234!" is rejected here.
        if (passphrase.equals(passphrase.toLowerCase())) {
            throw new DiskSafeException("Messages.UI.passphrase-must-contain-at-least-one-uppercase-character");
        }
        if (passphrase.equals(passphrase.toUpperCase())) {
            throw new DiskSafeException("Messages.UI.passphrase-must-contain-at-least-one-lowercase-character");
        }
        // The passphrase needs at least one digit somewhere; "(.*)" on both sides lets it appear
        // at any position.
        if (!passphrase.matches("(.*)\\d+(.*)")) {
            throw new DiskSafeException("Messages.UI.passphrase-must-contain-at-least-one-number");
        }
        if (!GlobalUtil.containsSpecialCharacter(passphrase)) {
            throw new DiskSafeException("Messages.UI.passphrase-must-contain-at-least-one-special-character");
        }
    }

    public static void validateCompressionType(final CompressionType compressionType) throws DiskSafeException {
        if (compressionType == null) {
            throw new DiskSafeException("Errors.DiskSafe.compression-type-is-invalid");
        }
        Boolean found = false;
        for (final CompressionType cType : CompressionType.values()) {
            if (compressionType.equals(cType)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new DiskSafeException("Errors.DiskSafe.compression-type-is-invalid");
        }
    }

    public void validateCompressionLevel(final CompressionType compressionType, final Integer compressionLevel) throws DiskSafeException {
        // Only ZLIB requires a level, and only null is rejected here.
        if (CompressionType.ZLIB.equals(compressionType)) {
            if (compressionLevel == null) {
                throw new DiskSafeException("Errors.DiskSafe.compression-level-is-invalid");
            }
        }
    }

    public void validateAutoAddDevices(final Boolean autoAddDevices) throws DiskSafeException {
        if (autoAddDevices == null) {
            throw new DiskSafeException("Errors.DiskSafe.auto-add-devices-is-invalid");
        }
    }

    public void validateBackupPartitionTables(final Boolean backupPartitionTables) throws DiskSafeException {
        if (backupPartitionTables == null) {
            throw new DiskSafeException("Errors.DiskSafe.backup-partition-tables-is-invalid");
        }
    }

    public void validateBackupUnmountedDevices(final Boolean backupUnmountedVolumes) throws DiskSafeException {
        if (backupUnmountedVolumes == null) {
            throw new DiskSafeException("Errors.DiskSafe.backup-unmounted-devices-is-invalid");
        }
    }

    public void validateAttribute(final Volume volume, final Map.Entry<String, String> attribute) throws DiskSafeException {
        // An unknown key reaches the overload as a null attribute.
        this.validateAttribute(volume, DiskSafeAttribute.fromString(attribute.getKey()), attribute.getValue());
    }

    public static final FrequencyLimit DEFAULT_FREQUENCY_LIMIT = FrequencyLimit.NO_LIMIT;
    public static final String R1CTL_HOST = "127.0.0.1";
    public static final int R1CTL_PORT = 81;
    public static final int R1CTL_REPLICATION_PORT = 82;
    /**
     * Group 1 is a lower-case 8-4-4-4-12 hex identifier and group 2 is the trailing number, for
     * example "0123abcd-0000-1111-2222-333344445555-lta-7". Upper-case hex does not match.
     *
     * Matches directory names of the form "<disk-safe id>-lta-<digits>", where group 1 is the ID.
     * Only lowercase hex is accepted, so an uppercase ID never matches. The trailing digits are
     * required, so "<id>-lta-" alone does not match.
     */
    public static final Pattern LTA_DOWNLOAD_DISKSAFE_NAME_PATTERN = Pattern.compile("^([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})-lta-(\\d+)$");
    /**
     * The same identifier followed exactly by "-replica" with nothing after it.
     *
     * Matches directory names of the form "<disk-safe id>-replica", where group 1 is the ID. The
     * same lowercase-hex rule applies.
     */
    public static final Pattern LTA_REPLICA_DISKSAFE_NAME_PATTERN = Pattern.compile(
        String.format("^([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})%s$",
            "-replica"));
    public static final int MAX_DESCRIPTION_LENGTH = 255;

    private static final Integer PASSPHRASE_MINIMUM = 8, PASSPHRASE_MAXIMUM = 256;

    private static DiskSafeFacade instance = null;

    /**
     * Lazy singleton; synchronisation ensures concurrent first calls still share one instance.
     */
    public static synchronized DiskSafeFacade make() {
        if (DiskSafeFacade.instance == null) {
            DiskSafeFacade.instance = new DiskSafeFacade();
        }

        return DiskSafeFacade.instance;
    }

    /**
     * Orders task instances by ascending id.
     *
     * Orders task instances by id, ascending, so "first" means the lowest id no matter what order
     * the query returns.
     */
    private static final Comparator<DiskSafeTaskInstance> DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR = new Comparator<DiskSafeTaskInstance>() {
        @Override
        public int compare(
            final DiskSafeTaskInstance o1,
            final DiskSafeTaskInstance o2) {
            return o1.getId().compareTo(o2.getId());
        }
    };
    /**
     * Natural UUID order, used to pick the lowest UUID in the same way.
     */
    private static final Comparator<UUID> UUID_COMPARATOR = new Comparator<UUID>() {
        @Override
        public int compare(
            final UUID o1,
            final UUID o2) {
            return o1.compareTo(o2);
        }
    };

    /**
     * Checks one attribute value, first for format and then against the restriction set on the
     * volume. A null attribute or a null value is rejected with the same message key.
     */
    public void validateAttribute(Volume volume, DiskSafeAttribute attribute, String value) throws DiskSafeException {
        if (attribute == null || value == null) {
            throw new DiskSafeException("Errors.DiskSafe.disksafe-attributes-map-contains-invalid-attribute", attribute);
        }
        switch (attribute) {
            case FILE_EXCLUDES_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.file-excludes-attribute-is-invalid");
                }
                // Only turning the feature on needs the volume's permission. "false" is accepted
                // whatever the volume allows.
                if (value.equalsIgnoreCase("true")) {
                    if (!VolumeFacade.make().isFileExcludesEnabled(volume)) {
                        throw new DiskSafeException("Errors.DiskSafe.file-excludes-are-not-allowed");
                    }
                }
                break;
            }
            case CONTROLPANELS_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.controlpanels-attribute-is-invalid");
                }
                if (value.equalsIgnoreCase("true")) {
                    if (!VolumeFacade.make().isControlPanelsEnabled(volume)) {
                        throw new DiskSafeException("Errors.DiskSafe.control-panels-are-not-allowed");
                    }
                }
                break;
            }
            case DATABASE_BACKUPS_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Messages.attribute-name-is-invalid", DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
                }
                if (value.equalsIgnoreCase("true")) {
                    if (!VolumeFacade.make().isDatabaseBackupsEnabled(volume)) {
                        throw new DiskSafeException("Messages.database-backups-are-not-enabled-for-this-volume");
                    }
                }
                break;
            }
            case REPLICATION_FREQUENCY_LIMIT: {
                FrequencyLimit newFrequencyLimit = FrequencyLimit.parseFrequencyLimit(value);
                if (newFrequencyLimit == null) {
                    throw new DiskSafeException("Errors.DiskSafe.replication-frequency-limit-attribute-value-is-invalid");
                }
                // NO_LIMIT returns before the volume is consulted, so it is accepted even when the
                // volume has a frequency limit.
                if (newFrequencyLimit.equals(FrequencyLimit.NO_LIMIT)) {
                    break;
                }
                if (VolumeFacade.make().hasReplicationFrequencyLimit(volume)) {
                    FrequencyLimit existingFrequencyLimit = VolumeFacade.make().getReplicationFrequencyLimit(volume);
                    // Relies on the declaration order of FrequencyLimit. If the volume's limit has
                    // ordinal 3, a requested limit with ordinal 2 is rejected and one with ordinal
                    // 3 or higher passes.
                    if (existingFrequencyLimit.ordinal() > newFrequencyLimit.ordinal()) {
                        throw new DiskSafeException("Errors.DiskSafe.replication-frequency-limit-exceeds-restriction", VolumeFacade.make().getReplicationFrequencyLimit(volume));
                    }
                }
                break;
            }
            case RECOVERY_POINT_LIMIT: {
                if (!isValidInteger(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.recovery-point-limit-attribute-is-invalid");
                }

                // A null or -1 limit means the volume is unrestricted, and any integer passes,
                // including zero and negatives. With a volume limit of 30, "30" passes, while "31"
                // and "0" are rejected.
                Integer recoverPointLimit = VolumeFacade.make().getRecoveryPointLimit(volume);
                if (recoverPointLimit != null && recoverPointLimit != -1) {
                    // an unlimited (non-positive) value also exceeds a limited volume
                    if (Integer.parseInt(value) > recoverPointLimit || Integer.parseInt(value) <= 0) {
                        throw new DiskSafeException("Errors.DiskSafe.recovery-point-limit-exceeds-restriction", recoverPointLimit);
                    }
                }
                break;
            }
            case QUOTA_TYPE: {
                VolumeQuotaType quotaType = VolumeQuotaType.fromString(value);
                if (quotaType == null) {
                    throw new DiskSafeException("Errors.DiskSafe.qutoa-type-is-unknown");
                }
                VolumeQuotaType volumeQuotaType = VolumeFacade.make().getQuotaTypeForVolume(volume);
                // Type matching is enforced only when both the volume and the request use a type
                // other than NONE. Requesting NONE always passes.
                if (volumeQuotaType != null) {
                    if (!(VolumeQuotaType.NONE.equals(volumeQuotaType))) {
                        if (!(VolumeQuotaType.NONE.equals(quotaType))) {
                            if (!quotaType.equals(volumeQuotaType)) {
                                throw new DiskSafeException("Errors.DiskSafe.quota-type-must-be-same-as-volume-quota-type");
                            }
                        }
                    }
                }
                break;
            }
            case SOFT_QUOTA_VALUE: {
                if (!isValidDouble(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.you-must-specify-a-soft-quota-value");
                }
                Double softQuotaValue = Double.valueOf(value);
                // -1.0 is accepted as a sentinel. Any other value must be strictly positive, so
                // "0" and "-2" fail while "0.5" passes.
                if (softQuotaValue != -1.0) {
                    if (softQuotaValue <= 0) {
                        throw new DiskSafeException("Errors.DiskSafe.soft-quota-value-must-be-greater-then-zero");
                    }
                }

                Double volumeSoftQuotaValue = VolumeFacade.make().getSoftQuotaForVolume(volume);
                // A null or -1.0 volume quota means no restriction. A requested -1.0 is never
                // greater than a positive volume quota, so it passes this check.
                if (volumeSoftQuotaValue != null && volumeSoftQuotaValue != -1.0) {
                    if (softQuotaValue > volumeSoftQuotaValue) {
                        throw new DiskSafeException("Errors.DiskSafe.soft-quota-value-exceeds-restriction", volumeSoftQuotaValue);
                    }
                }
                break;
            }
            case HARD_QUOTA_VALUE: {
                if (!isValidDouble(value)) {
                    throw new DiskSafeException("Errors.DiskSafe.you-must-specify-a-hard-quota-value");
                }

                Double hardQuotaValue = Double.valueOf(value);
                if (hardQuotaValue != -1.0) {
                    if (hardQuotaValue <= 0) {
                        throw new DiskSafeException("Errors.DiskSafe.hard-quota-value-must-be-greater-then-zero");
                    }
                }

                Double volumeHardQuotaValue = VolumeFacade.make().getHardQuotaForVolume(volume);
                if (volumeHardQuotaValue != null && volumeHardQuotaValue != -1.0) {
                    if (hardQuotaValue > volumeHardQuotaValue) {
                        throw new DiskSafeException("Errors.DiskSafe.hard-quota-value-exceeds-restriction", volumeHardQuotaValue);
                    }
                }
                break;
            }
            // Only the format is checked. The volume places no restriction on this flag.
            case REPLICA_FLAG_ENABLED: {
                if (!isValidBoolean(value)) {
                    throw new DiskSafeException("Messages.attribute-name-is-invalid", DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute());
                }
            }
        }
    }

    /**
     * Validates each entry, then cross-checks quota type against the soft and hard values. A null
     * map passes. -1.0 stands for "value not supplied", matching the sentinel accepted per
     * attribute.
     */
    public void validateAttributes(Volume volume, Map<String, String> attributes) throws DiskSafeException {
        if (attributes == null) {
            return;
        }
        VolumeQuotaType quotaType = null;
        Double softQuotaValue = -1.0;
        Double hardQuotaValue = -1.0;

        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            // The archive point limit and archiving flag are not validated by this loop.
            if (DiskSafeAttribute.ARCHIVE_POINT_LIMIT.getAttribute().equals(attribute.getKey())) {
                continue;
            }

            if (DiskSafeAttribute.ARCHIVING_ENABLED.getAttribute().equals(attribute.getKey())) {
                continue;
            }

            validateAttribute(volume, attribute);

            DiskSafeAttribute diskSafeAttribute = DiskSafeAttribute.fromString(attribute.getKey());
            String currentValue = attribute.getValue();

            if (diskSafeAttribute == DiskSafeAttribute.QUOTA_TYPE) {
                quotaType = VolumeQuotaType.fromString(currentValue);
            }

            if (diskSafeAttribute == DiskSafeAttribute.SOFT_QUOTA_VALUE) {
                softQuotaValue = Double.valueOf(currentValue);
            }

            if (diskSafeAttribute == DiskSafeAttribute.HARD_QUOTA_VALUE) {
                hardQuotaValue = Double.valueOf(currentValue);
            }
        }

        // Without a quota type in the map the cross-field checks are skipped, even if soft or hard
        // values were given.
        if (quotaType == null) {
            return;
        }

        // A real quota type needs both values, and an explicit -1.0 counts as missing.
        if (quotaType != VolumeQuotaType.NONE) {
            if (softQuotaValue == -1.0 || hardQuotaValue == -1.0) {
                throw new DiskSafeException("Errors.DiskSafe.soft-and-hard-quota-values-required-with-quota-type", quotaType);
            }
        }

        if (quotaType != VolumeQuotaType.NONE) {
            // Soft 10 with hard 5 is rejected. Equal values are allowed.
            if (hardQuotaValue < softQuotaValue) {
                throw new DiskSafeException("Errors.DiskSafe.hard-quota-values-must-be-greater-than-soft-quota-value");
            }
        }
    }

    /**
     * In edit mode an absent key means "leave unchanged". Otherwise the key must be present and
     * boolean. When the volume disallows database backups, the request may only restate the
     * current value. An existing disk safe can neither enable nor disable them, and a new one
     * (pointer not found) may only send "false".
     */
    public void validateDatabaseAttribute(UUID diskSafeId, Map<String, String> attributes, Boolean editMode) throws DiskSafeException {
        if (attributes == null || attributes.isEmpty()) {
            return;
        }
        String databaseAttributeValue = attributes.get(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
        if (editMode && databaseAttributeValue == null) {
            return;
        }
        if (databaseAttributeValue == null || !isValidBoolean(databaseAttributeValue)) {
            throw new DiskSafeException("Messages.API.attribute-should-be-specified-as-true-or-false", DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
        }

        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafeId);
        Volume volume = diskSafePointer == null ? null : diskSafePointer.getVolume();
        if (!VolumeFacade.make().isDatabaseBackupsEnabled(volume)) {
            Boolean wantsToEnableDatabaseBackups = Boolean.parseBoolean(databaseAttributeValue);
            Boolean dbBackupsAlreadyEnabled = false;
            if (diskSafePointer != null) {
                Map<String, String> existingAttributes = getAllDiskSafeAttributesByDiskSafe(diskSafePointer);
                // A missing stored attribute parses as false.
                dbBackupsAlreadyEnabled = Boolean.parseBoolean(existingAttributes.get(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute()));
            }
            if (dbBackupsAlreadyEnabled.booleanValue() != wantsToEnableDatabaseBackups.booleanValue()) {
                throw new DiskSafeException("Messages.database-backups-are-not-enabled-for-this-volume");
            }
        }
    }


    /**
     * Same rules as the database attribute: in edit mode an absent key passes, and on a volume
     * without control panels the value may not differ from the one already stored.
     */
    public void validateControlPanelSettings(UUID diskSafeId, Map<String, String> attributes, Boolean editMode) throws DiskSafeException {
        if (attributes == null || attributes.isEmpty()) {
            return;
        }
        String controlPanelsEnabledValue = attributes.get(DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute());
        if (editMode && controlPanelsEnabledValue == null) {
            return;
        }
        if (controlPanelsEnabledValue == null || !isValidBoolean(controlPanelsEnabledValue)) {
            throw new DiskSafeException("Errors.control-panel-attribute-is-invalid-or-the-associated-value-is-not-a-valid-boolean-value");
        }
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafeId);
        Volume volume = diskSafePointer == null ? null : diskSafePointer.getVolume();
        if (!VolumeFacade.make().isControlPanelsEnabled(volume)) {
            Boolean wantsToEnableCP = Boolean.parseBoolean(controlPanelsEnabledValue);
            Boolean cpsAlreadyEnabled = false;
            if (diskSafePointer != null) {
                Map<String, String> existingAttributes = getAllDiskSafeAttributesByDiskSafe(diskSafePointer);
                // The stored value is looked up with the VolumeAttributes key, not the
                // DiskSafeAttribute key used for the request.
                cpsAlreadyEnabled = Boolean.parseBoolean(existingAttributes.get(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute()));
            }
            if (cpsAlreadyEnabled.booleanValue() != wantsToEnableCP.booleanValue()) {
                throw new DiskSafeException("Errors.control-panels-are-not-enabled");
            }
        }
    }





    /**
     * The pointer is checked first because the later steps call getVolume() and getId() on it.
     * Edit mode is passed as true, so omitted control panel and database keys are accepted.
     */
    public void validateDiskSafeSettings(DiskSafePointer diskSafePointer, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices, CompressionType compressionType, Integer compressionLevel, EncryptionType encryptionType, String passphrase, Map<String, String> attributes) throws DiskSafeException {
        validatePointer(diskSafePointer);
        validateAutoAddDevices(autoAddDevices);
        validateBackupPartitionTables(backupPartitionTables);
        validateBackupUnmountedDevices(backupUnmountedDevices);
        validateCompressionType(compressionType);
        validateCompressionLevel(compressionType, compressionLevel);
        validateEncryptionType(encryptionType);
        validateEncryptionPassphrase(encryptionType, passphrase);
        validateAttributes(diskSafePointer.getVolume(), attributes);
        validateControlPanelSettings(diskSafePointer.getId(), attributes, true);
        validateDatabaseAttribute(diskSafePointer.getId(), attributes, true);
    }

    /**
     * Creates a block store in an existing directory and returns the path of the file it produced.
     * devID must be non-empty, and blocksize must be positive.
     */
    public String createBlockStore(String pathToCreateBlockStore, String devID, EncryptionType encryptionType, Integer blocksize) throws DiskSafeException {
        if (pathToCreateBlockStore == null || pathToCreateBlockStore.equals("")) {
            throw new DiskSafeException("Messages.API.a-valid-path-must-be-provided");
        }

        File pathFile = new File(pathToCreateBlockStore);
        if (!pathFile.exists() && !pathFile.isDirectory()) {
            throw new DiskSafeException("Messages.API.a-valid-path-must-be-provided");
        }

        if (devID == null || devID.equals("")) {
            throw new DiskSafeException("Messages.API.a-valid-device-id-must-be-provided");
        }

        if (encryptionType == null) {
            throw new DiskSafeException("Messages.API.a-valid-enctype-id-must-be-provided");
        }

        if (blocksize == null || blocksize <= 0) {
            throw new DiskSafeException("Messages.API.a-valid-block-size-id-must-be-provided");
        }
        Rt blockStoreManager = Ri.getInstance(false);
        File diskSafePathFile = pathFile;
        Rh blockStoreDesc = new Rh(diskSafePathFile, devID);
        try {
            // Closed immediately because only the file on disk is needed here. The caller gets a
            // path, not an open store.
            blockStoreManager.createBlockStore(blockStoreDesc, encryptionType, blocksize).close();
        } catch (BlockStoreException bse) {
            // Keeps the block store's message key and arguments so the caller sees the same
            // localized error.
            throw new DiskSafeException(bse.getMsgKey(), (Object[])bse.getVarArgs());
        }

        // Picks the first file whose name contains devID as a substring. listFiles order is
        // unspecified, so if several names match, any of them may be returned.
        for(File vbkFile : pathFile.listFiles()) {
            if(vbkFile.getName().contains(devID))
                return vbkFile.getPath();
        }

        // Reached when creation reported no error but no file name contains devID.
        throw new DiskSafeException("Errors.Blockstore.failed-to-create-block-store");
    }

    public DiskSafePointer createDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Boolean dedup, EncryptionType encryptionType, String passphrase, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices, Map<String, String> attributes) throws DiskSafeException, AgentException {
        return createDiskSafe(source, diskSafePointer, dedup, encryptionType, passphrase, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUnmountedDevices, attributes, null);
    }

    public DiskSafePointer createDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Boolean dedup, EncryptionType encryptionType, String passphrase, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUC, Map<String, String> attributes, List<Device> devices) throws DiskSafeException, AgentException {
        return createDiskSafe(source, diskSafePointer, dedup, encryptionType, passphrase, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUC, attributes, devices, true);
    }

    /**
     * Order matters: validate, build the key, create metadata and settings, persist the pointer,
     * log and fire the event, and only then send the key to the agent. With isEnabled false the
     * agent never receives the key.
     */
    public DiskSafePointer createDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Boolean dedup, EncryptionType encryptionType, String passphrase, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUC, Map<String, String> attributes, List<Device> devices, boolean isEnabled) throws DiskSafeException, AgentException {
        validateDiskSafeSettings(diskSafePointer, autoAddDevices, backupPartitionTables, backupUC, compressionType, compressionLevel, encryptionType, passphrase, attributes);
        Agent agent = diskSafePointer.getAgent();
        Volume volume = diskSafePointer.getVolume();
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        Rzb pwordhash = null;
        EncryptionKey encryptionKey = null;
        byte[] encryptedKey = null;
        byte[] encryptionIV = null;

        // A key is made only when a passphrase is given. Without one, the null hash, key, wrapped
        // key and IV go to createSettings. With a passphrase, the type must be AES_256 or
        // XTS_AES_256. Any other type throws an unchecked IllegalArgumentException that the catch
        // blocks below do not wrap.
        if (passphrase != null) {
            try {
                pwordhash = Rzb.build(Rf.SHA2_256, passphrase);

                
                // A fresh IV and data key are generated per disk safe. The key is kept in its
                // encrypted form, wrapped with pwordhash.getPasswordHash().
                if (encryptionType == EncryptionType.AES_256) {
                    encryptionIV = AesEncryptionKey.GenerateCipherIV();
                    encryptionKey = AesEncryptionKey.Build();
                    encryptedKey = encryptionKey.encryptKey(encryptionIV, pwordhash.getPasswordHash());
                } else if (encryptionType == EncryptionType.XTS_AES_256) {
                    encryptionIV = XtsAesEncryptionKey.GenerateCipherIV();
                    encryptionKey = XtsAesEncryptionKey.Build();
                    encryptedKey = encryptionKey.encryptKey(encryptionIV, pwordhash.getPasswordHash());
                } else {
                    throw new IllegalArgumentException("Unknown encryption type");
                }
            } catch (BlockStoreException rsbe) {
                throw new DiskSafeException(rsbe, "Errors.Main.could-not-generate-encryption-key");
            } catch (GeneralSecurityException gse) {
                throw new DiskSafeException(gse, "Errors.Main.could-not-generate-encryption-key");
            }
        }

        try {
            diskSafeMetaData = diskSafeManager.createDiskSafe(diskSafeFile, diskSafePointer.getId().toString(), encryptionType, dedup);

            // Store the passphrase hash, encryption key and settings in the metadata
            diskSafeMetaData.createSettings(pwordhash, encryptionKey, encryptedKey, encryptionIV, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUC, diskSafePointer.getDescription(), (agent != null) ? agent.getId() : null, (agent != null) ? agent.getDescription() : null, (agent != null) ? agent.getHostname() : null, (agent != null) ? agent.getPortNumber() : null, (volume != null) ? volume.getId() : null, (volume != null) ? volume.getName() : null);

           
            if (attributes != null) {
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    // Keys that DiskSafeAttribute does not recognize are dropped silently.
                    // Recognized keys are stored even if validation skipped them, such as the
                    // archive settings.
                    DiskSafeAttribute diskSafeAttribute = DiskSafeAttribute.fromString(entry.getKey());
                    if (diskSafeAttribute != null) {
                        diskSafeMetaData.setAttribute(null, entry.getKey(), entry.getValue());
                    }
                }
            }

            if (devices != null) {
                diskSafeMetaData.mergeDevices(devices);
            }

            // Reassigned to the persisted instance, so its id is the one used below and returned.
            diskSafePointer = EntityManagerFacade.persistPOJO(diskSafePointer);
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "C");
            LoggingFacade.getInstance().log(source, ActivityType.CREATED, diskSafePointer);
            EventFacade.make().fireDiskSafeCreated(diskSafePointer);
            // The metadata UUID, not the pointer id, identifies the key on the agent. Any
            // exception before this point leaves the agent without the key.
            if (encryptionKey != null && isEnabled) {
                UUID diskSafeUUID = UUID.fromString(diskSafeMetaData.getUuid());
                AgentFacade.make().createDiskSafeEncryptionKey(agent, diskSafeUUID, encryptionKey);
            }
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.UI.could-not-create-disk-safe");
        } catch (PersistenceException pe) {
            throw new DiskSafeException(pe, "Errors.UI.could-not-create-disk-safe");
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
        return diskSafePointer;
    }

    /**
     * Only devices not marked removed are returned. A closed disk safe is rejected before its
     * metadata is opened.
     */
    public List<Device> getDevicesForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getNonremovedDevices();
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Reads the dedup flag stored in the metadata when the disk safe was created.
     */
    public boolean isDedup(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.isDedup();
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * A closed disk safe is rejected before its metadata is opened, so it is never opened here.
     */
    public Boolean getDeviceIsSeedCompleted(DiskSafePointer diskSafePointer, Device device) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getIsSeedCompleted(device);
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Zero is an allowed recovery point id, and only negatives are rejected. The open check comes
     * after the argument checks, so bad arguments are reported even for a closed disk safe.
     */
    public void enableDiskSafeJournalWAL(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        if (diskSafePointer == null) {
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }

        if (recoveryPointId < 0) {
            throw new DiskSafeException("Errors.Blockstore.invalid-recovery-point-id", recoveryPointId);
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeMetaData diskSafeMetaData = null;
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            diskSafeMetaData.enableDiskSafeJournalWAL(recoveryPointId);
        } catch (BlockStoreException bse) {
            // The block store's localized message is passed as the argument, so the detail reaches
            // the user.
            throw new DiskSafeException(bse, "Messages.Blockstore.failed-to-enable-wal-journal", bse.getLocalizedMessage());
        } catch (MetaDataException mde) {
            throw new DiskSafeException(mde, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
        } finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Returns the named attribute of one recovery point. The disk safe must be open. Metadata read
     * failures are wrapped with the disk safe's path.
     */
    public RecoveryPointAttribute getRecoveryPointAttribute(DiskSafePointer diskSafePointer, long recoveryPointId,
            String attributeName) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            // If openDiskSafe throws, diskSafeMetaData stays null and the finally block returns
            // nothing.
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            RecoveryPoint rp = diskSafeMetaData.getRecoveryPoint(recoveryPointId);
            return rp.getAttribute(attributeName);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                    diskSafePointer.getDiskSafePath());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public List<RecoveryPointMembership> getRecoveryPointMemberships(DiskSafePointer diskSafePointer,
            Long recoveryPointId) throws DiskSafeException {
        return getRecoveryPointMemberships(diskSafePointer.getId(), recoveryPointId);
    }

    public List<RecoveryPointMembership> getRecoveryPointMemberships(UUID disksafeId, Long recoveryPointId)
        throws DiskSafeException {
        List<RecoveryPointMembership> list = new ArrayList<RecoveryPointMembership>();
        // A null disk safe id or recovery point id yields an empty list instead of an error.
        if (disksafeId == null || recoveryPointId == null) {
            return list;
        }

        // A missing pointer for this id means the disk safe was detached after the caller obtained
        // the id.
        DiskSafePointer diskSafePointer = getDiskSafePointerById(disksafeId);
        if (diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getRecoveryPointMemberships(recoveryPointId);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                    diskSafePointer.getDiskSafePath());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Returns whatever the metadata reports as the latest membership for this device, read under
     * one borrowed metadata instance.
     */
    public RecoveryPointMembership getMostRecentRecoveryPoint(DiskSafePointer diskSafePointer, Device device)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getMostRecentRecoveryPoint(device);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                    diskSafePointer.getDiskSafePath());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public Boolean autoAddDevices(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        return true;
    }

    /**
     * The new field wins whenever it is set. The old field is the fallback for device info that
     * never had the new one.
     */
    private DeviceProto.ContentType getConvolutedContentType(DeviceProto.DeviceInfo info) {
        if (info.hasNewContentType()) {
            return info.getNewContentType();
        }
        return info.getOldContentType();
    }

    /**
     * The new content type field always receives the value. The old field only accepts the types
     * listed here. Any other type is written there as ContentUnknown, so readers of the old field
     * alone see newer types as unknown.
     */
    private void setConvolutedContentType(DeviceProto.DeviceInfo.Builder builder, DeviceProto.ContentType contentType) {
        builder.setNewContentType(contentType);
        switch (contentType) {
            case ContentUnknown:
            case ContentMbr:
            case ContentGpt:
            case ContentExt3:
            case ContentExt4:
            case ContentNtfs:
            case ContentReiser:
                builder.setOldContentType(contentType);
                break;
            default:
                builder.setOldContentType(DeviceProto.ContentType.ContentUnknown);
                break;
        }
    }

    public void addDeviceToDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer,
            DeviceProto.DeviceInfo deviceInfo, Boolean isDevice) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        Device.DeviceType deviceType = convertDeviceType(deviceInfo.getDeviceType());
        // The content type comes from the new field when present, else from the old field.
        Device.ContentType contentType = convertContentType(getConvolutedContentType(deviceInfo));

        addDeviceToDiskSafe(source, diskSafePointer, deviceInfo.getContentId(), deviceType, contentType, isDevice);

        // The overload called above already fired fireDiskSafeUpdated(pointer, false). This fires
        // a second update event, using the single-argument form.
        EventFacade.make().fireDiskSafeUpdated(diskSafePointer);
    }

    public void mergeDevice(ActivitySource source, DiskSafePointer diskSafePointer, Device device)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // Merging logs an UPDATED activity and fires the single-argument update event. No
            // transaction record is written here, unlike add and remove.
            diskSafeMetaData.mergeDevice(device);
            LoggingFacade.getInstance().log(source, ActivityType.UPDATED, Device.class, diskSafePointer.getId(),
                    device.getUniqueID());
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Messages.UI.could-not-add-device-to-disk-safe", device.getUniqueID());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void addDeviceToDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Device device)
            throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // If addDevice throws, the transaction record, the log entry and the update event are
            // all skipped. Only a successful change is reported.
            diskSafeMetaData.addDevice(device);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            LoggingFacade.getInstance()
                    .log(source, ActivityType.ADDED, Device.class, diskSafePointer.getId(), device.getUniqueID());
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Messages.UI.could-not-add-device-to-disk-safe", device.getUniqueID());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void addDeviceToDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, String contentId,
            Device.DeviceType deviceType, Device.ContentType contentType, Boolean isDevice) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // The transaction record, log entry and event follow the metadata change in this order
            // and only run if addDevice succeeds.
            diskSafeMetaData.addDevice(contentId, deviceType, contentType, isDevice);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            LoggingFacade.getInstance().log(source, ActivityType.ADDED, Device.class, diskSafePointer.getId(),
                    contentId);
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Messages.UI.could-not-add-device-to-disk-safe", contentId);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void removeDeviceFromDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Device deviceToRemove)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // removeDevices takes a list, so the single device is wrapped in a one-element list.
            List<Device> devices = new ArrayList<Device>();
            devices.add(deviceToRemove);
            diskSafeMetaData.removeDevices(devices);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            LoggingFacade.getInstance().log(source, ActivityType.REMOVED, Device.class, diskSafePointer.getId(),
                    deviceToRemove.getUniqueID());
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-remove-device-from-disk-safe");
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void disableDevice(DiskSafePointer diskSafePointer, Device device) throws DiskSafeException {
        disableDevice(diskSafePointer, device.getUniqueID());
    }

    /**
     * Disabling goes through setDeviceState with enabled set to false.
     */
    public void disableDevice(DiskSafePointer diskSafePointer, String contentId) throws DiskSafeException {
        setDeviceState(diskSafePointer, contentId, false);
    }

    public void enableDevice(DiskSafePointer diskSafePointer, Device device) throws DiskSafeException {
        enableDevice(diskSafePointer, device.getUniqueID());
    }

    /**
     * Enabling goes through setDeviceState with enabled set to true.
     */
    public void enableDevice(DiskSafePointer diskSafePointer, String contentId) throws DiskSafeException {
        setDeviceState(diskSafePointer, contentId, true);
    }

    public void setDeviceState(DiskSafePointer diskSafePointer, String contentId, Boolean enabled)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // A state change writes a transaction record and fires an event but adds no activity
            // log entry. The same method serves both enable and disable.
            diskSafeMetaData.setDeviceState(contentId, enabled);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-disable-device", contentId);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Reading an attribute can also write one. If the attribute list has no entry for this key,
     * the default value is stored through setAttribute and then returned. So a read-only call such
     * as getDiskSafeData can add attributes to the disk safe's metadata.
     */
    private String getAttributeValue(DiskSafeMetaData diskSafeMetaData, DiskSafeAttribute diskSafeAttribute,
            List<com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute> diskSafeAttributes) {
        com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute attribute = DiskSafeMetaData
                .getAttribute(diskSafeAttributes, diskSafeAttribute.getAttribute());
        if (attribute == null) {
            attribute = diskSafeMetaData.setAttribute(null, diskSafeAttribute.getAttribute(),
                    diskSafeAttribute.getDefaultValue());
        }
        return attribute.getValue();
    }

    public Agent getLastKnownAgent(DiskSafePointer diskSafePointer) throws DiskSafeException {
        Agent agent = new Agent();
        // Unlike the other accessors, a null or closed pointer does not throw. The result is an
        // Agent with no fields set.
        if (diskSafePointer == null || !diskSafePointer.getOpen()) {
            return agent;
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            agent.setHostname(diskSafeMetaData.getLastAssociatedAgentHostName());
            agent.setId(diskSafeMetaData.getLastAssociatedAgentID());
            agent.setPortNumber(diskSafeMetaData.getLastAssociatedAgentHostPort());
            agent.setDescription(diskSafeMetaData.getLastAssociatedAgentDescription());
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", diskSafePointer.getDescription());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
        return agent;
    }

    public DiskSafeData getDiskSafeData(DiskSafePointer diskSafePointer) throws DiskSafeException {
        return getDiskSafeData(diskSafePointer, true);
    }

    /**
     * With a null pointer, the result is an empty DiskSafeData. With a closed disk safe or
     * loadMetaData false, only the fields copied from the pointer are filled. Counts, devices,
     * encryption and attributes stay unset.
     */
    public DiskSafeData getDiskSafeData(DiskSafePointer diskSafePointer, boolean loadMetaData) throws DiskSafeException {
        DiskSafeData diskSafeData = new DiskSafeData();

        if (diskSafePointer != null) {
            diskSafeData.setAgent(diskSafePointer.getAgent());
            diskSafeData.setVolume(diskSafePointer.getVolume());
            diskSafeData.setDescription(diskSafePointer.getDescription());
            diskSafeData.setId(diskSafePointer.getId());
            diskSafeData.setLocation(diskSafePointer.getFullDiskSafePath());
            diskSafeData.setReplicationEnabled(
                    !com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE.equals(diskSafePointer.getReplicationType()));
            // A null replication type is reported as NONE, so consumers of DiskSafeData never see
            // null here.
            diskSafeData.setReplicationType(diskSafePointer.getReplicationType() != null ?
                    diskSafePointer.getReplicationType() :
                    com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE);
            diskSafeData.setReplicationPath(diskSafePointer.getReplicationPath());
            diskSafeData.setReplicationAction(diskSafePointer.getReplicationAction());
            diskSafeData.setReplicationCommand(diskSafePointer.getReplicationCommand());
            diskSafeData.setAmazonGlacierVault(diskSafePointer.getAmazonGlacierVault());
            diskSafeData.setAmazonGlacierEndPoint(diskSafePointer.getAmazonGlacierEndPoint());
            diskSafeData.setAmazonGlacierAccessKey(diskSafePointer.getAmazonGlacierAccessKey());
            diskSafeData.setAmazonGlacierSecretKey(diskSafePointer.getAmazonGlacierSecretKey());
            diskSafeData.setOpen(diskSafePointer.getOpen());
        }

        // This block opens the metadata once and reads everything from that single borrowed
        // instance. It returns the instance in the finally block, even when a parse below throws.
        if (diskSafePointer != null && diskSafePointer.getOpen() && loadMetaData) {
            File diskSafeFile = diskSafePointer.getDiskSafeFile();
            DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;
            try {
                diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
                diskSafeData.setRecoveryPointCount(diskSafeMetaData.getRecoveryPointCount());
                diskSafeData.setLatestRecoveryPointId(diskSafeMetaData.getLatestRecoveryPointID());
                diskSafeData.hasAvailableRecoveryPoint(diskSafeMetaData.hasAvailableRecoveryPoint());
                diskSafeData.setNondeletedRecoveryPointsCount(diskSafeMetaData.getNondeletedRecoveryPointsCount());
                diskSafeData.setArchviePointCount(diskSafeMetaData.getArchivePointCount());
                // The non-removed device list is fetched again below for setStoredDevices. The
                // count and the stored list are taken from separate calls.
                diskSafeData.setDeviceCount(diskSafeMetaData.getNonremovedDevices().size());
                diskSafeData.setEncryptionType(diskSafeMetaData.getEncryptionType());
                diskSafeData.setEncryptedKey(diskSafeMetaData.getEncryptedKey());
                diskSafeData.setCompressionType(diskSafeMetaData.getCompType());
                diskSafeData.setCompressionLevel(diskSafeMetaData.getCompLevel());
                diskSafeData.setSize(diskSafeMetaData.getSizeInBytes());
                diskSafeData.setStoredDevices(diskSafeMetaData.getNonremovedDevices());
                diskSafeData.setAutoAddDevices(diskSafeMetaData.getBackupAllFoundDevices());
                diskSafeData.setBackupUnmountedDevices(diskSafeMetaData.getBackupUnmountedDevices());
                diskSafeData.setBackupPartitionTables(diskSafeMetaData.getBackupPartitionTables());
                diskSafeData.setDiskSafeSizeStats(diskSafeMetaData.getSizeStats());

                List<com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute> diskSafeAttributes = diskSafeMetaData
                        .getAllAttributes();
                // Only a case-insensitive "true" enables the flag. Any other stored value,
                // including "yes" or "1", reads as false.
                diskSafeData.setFileExcludesEnabled(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.FILE_EXCLUDES_ENABLED, diskSafeAttributes)
                        .equalsIgnoreCase("true"));
                diskSafeData.setControlPanelsEnabled(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.CONTROLPANELS_ENABLED, diskSafeAttributes)
                        .equalsIgnoreCase("true"));
                diskSafeData.setDatabaseBackupsEnabled(getAttributeValue(diskSafeMetaData,
                        DiskSafeAttribute.DATABASE_BACKUPS_ENABLED, diskSafeAttributes).equalsIgnoreCase("true"));
                diskSafeData.setReplicationFrequencyLimit(getAttributeValue(diskSafeMetaData,
                        DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT, diskSafeAttributes));
                // A stored value that is not an integer throws NumberFormatException. The
                // MetaDataException handler below does not catch it, so it leaves the method
                // unchecked. The finally block still returns the disk safe. The same holds for the
                // Double.valueOf calls for the quota values.
                diskSafeData.setRecoveryPointLimit(Integer.valueOf(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.RECOVERY_POINT_LIMIT, diskSafeAttributes)));
                diskSafeData.setQuotaType(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType
                        .fromString(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.QUOTA_TYPE, diskSafeAttributes)));
                diskSafeData.setSoftQuotaValue(Double
                        .valueOf(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.SOFT_QUOTA_VALUE, diskSafeAttributes)));
                diskSafeData.setHardQuotaValue(Double
                        .valueOf(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.HARD_QUOTA_VALUE, diskSafeAttributes)));
                diskSafeData.setIsReplica(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.REPLICA_FLAG_ENABLED,
                        diskSafeAttributes).equalsIgnoreCase("true"));
                diskSafeData.setLTADiskSafeId(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.LTA_DISK_SAFE_ID, diskSafeAttributes));
                String attribute = getAttributeValue(diskSafeMetaData, DiskSafeAttribute.LTA_RECOVERY_POINT_ID,
                        diskSafeAttributes);
                // A null LTA recovery point id is reported as -1. Any non-null value must parse as
                // a long, or NumberFormatException propagates.
                diskSafeData.setLTARecoveryPointId(attribute != null ? Long.parseLong(attribute) : -1L);
                diskSafeData.setIsDedup(diskSafeMetaData.isDedup());
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", diskSafePointer.getDescription());
            }
            finally {
                if (diskSafeMetaData != null) {
                    diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
                }
            }
        }
        return diskSafeData;
    }

    public DiskSafeSizeStats getSizeData(DiskSafePointer diskSafePointer) throws DiskSafeException {
        // A closed disk safe raises IllegalStateException here, not DiskSafeException. Callers
        // that only catch DiskSafeException will not catch it.
        if (!diskSafePointer.getOpen()) {
            throw new IllegalStateException("Disk safe is closed");
        }
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getSizeStats();
        }
        catch (MetaDataException e) {
            throw new DiskSafeException("Errors.Main.could-not-read-size-stats-from-disk-safe", e);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public Rub getOverallHeaderStats(DiskSafePointer diskSafePointer) throws DiskSafeException {
        // A closed disk safe raises the unchecked IllegalStateException, as in getSizeData.
        if (!diskSafePointer.getOpen()) {
            throw new IllegalStateException("Disk safe is closed");
        }
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getOverallHeaderStats();
        }
        catch (MetaDataException e) {
            throw new DiskSafeException("Errors.Main.could-not-read-size-stats-from-disk-safe", e);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public Integer getDirectoryChildCount(DiskSafePointer diskSafePointer, Long recoveryPointID, String path)
        throws DiskSafeException {
        // The path is split into components before any disk safe is opened. The components are
        // passed to openFSObject to walk from the root of the recovery point.
        List<String> pathList = RecoveryPoint.tokenizePath(path);
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;
        Map inodePtrMap;
        try {
            try {
                diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                        diskSafePointer.getDiskSafePath());
            }

            try {
                // The recovery point is opened for reading and must be closed, which the finally
                // block below does.
                recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointID);
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.Main.could-not-read-recovery-point");
            }

            FsObject fsObject;
            try {
                fsObject = recoveryPoint.openFSObject(pathList);
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
            }

            // A null fsObject also fails this instanceof test, so it is reported as "path is not a
            // directory".
            if (!(fsObject instanceof Directory)) {
                throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
            }
            Directory dir = (Directory)fsObject;
            inodePtrMap = dir.getInodePtrMap();
        }
        finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), diskSafeMetaData);
            }
        }
        // The child count is the number of keys in the directory's inode pointer map. An empty
        // directory gives 0.
        return inodePtrMap.keySet().size();
    }
	

    public List<FileSystemEntry> getFileSystemEntries(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, Map<String,InodePtr> map, EncryptionKey encryptionKey) throws DiskSafeException {
    	// Sized to the map because each entry yields at most one FileSystemEntry.
    	List<FileSystemEntry> entries = new ArrayList<FileSystemEntry>(map.size());
    	List<String> pathTokens = RecoveryPoint.tokenizePath(path);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	metaData.setupCipher(encryptionKey);
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            FastInodeHandle inodeHandle;
            try {
				// The handle is created once for the directory and reused for every child pointer
				// in the map.
				inodeHandle = recoveryPoint.createFastInodeHandle(pathTokens);
			} catch (MetaDataException e) {
	            throw new DiskSafeException(e, "Errors.Main.could-not-read-directory",pathTokens.toString());
			}
			for(Map.Entry<String, InodePtr> e : map.entrySet()){
				try {
					// An unreadable inode is logged and skipped rather than failing the call, so
					// the result can be shorter than the map. getDirectoryEntries instead aborts
					// on the first such failure.
					Inode inode = inodeHandle.getInode(e.getValue());
					entries.add(new FileSystemEntry(e.getKey(), inode));
				} catch (MetaDataException e1) {
					logger.error(e1, "Errors.Main.could-not-read-inode-for-file-in-directory",e.getKey(),path);
				}
			}
			
        }finally{
            // The recovery point is opened from metaData, so it is closed before metaData goes
            // back to the manager. Each step runs only if its open succeeded, so a failure
            // part-way through releases exactly what was acquired.
            if (recoveryPoint != null) {
            	recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
    	return entries;
    }
    public List<IPartitionEntry> getPartitionTableEntries(DiskSafePointer diskSafePointer,Long recoveryPointId, String device) throws DiskSafeException{
    	return getPartitionTableEntries(diskSafePointer.getId(), recoveryPointId, device);
    }

    public List<IPartitionEntry> getPartitionTableEntries(UUID diskSafeId, Long recoveryPointId, String device) throws DiskSafeException {
        // The pointer is looked up again by id, so its stored state decides the checks below. An
        // unknown id and a closed disk safe are both rejected before anything is opened.
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafeId);
        if(diskSafePointer == null){
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
    	
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        List<IPartitionEntry> partitionTableEntries = new ArrayList<IPartitionEntry>();
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            
            // The device is checked against the disk safe first, then against this recovery
            // point's membership below. The two checks give distinct errors for a device never
            // backed up and a device absent from this point.
            if(metaData.getDevice(device) == null){
				throw new DiskSafeException("Errors.Main.device-does-not-exist-in-disk-safe");
            }
            try {
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            
            RecoveryPointMembership membership = metaData.getRecoveryPointMembership(recoveryPoint.getId(), device);
            if(membership == null){
				throw new DiskSafeException("Errors.Main.device-does-not-exist-in-recovery-point");
            }
            // The sector size from the membership's last disk info is what the reader uses to
            // interpret the stored sectors.
            int diskSectorSize = membership.getLastDiskInfo().getSectorSize();
            // Sectors are keyed by sector number, so a duplicate number keeps only the last data
            // read.
            Map<Long,byte[]> sectorData = new HashMap<Long, byte[]>();
            
            try {
				List<DiskSector> diskSectors = metaData.getDiskSectors(membership);
				for(DiskSector sector :diskSectors){
					sectorData.put(sector.getSectorNum(), sector.getData());
				}
			} catch (BlockStoreException e) {
				throw new DiskSafeException(e);
			}
			MapSectorReader reader = new MapSectorReader(sectorData,diskSectorSize);
			try {
				PartitionTable table = PartitionTable.parsePartitionTable(reader);
				// Only entries the parser reports as valid are returned; a table with none gives
				// an empty list.
				List<IPartitionEntry> validPartitions = table.getAllValidEntries();
				partitionTableEntries.addAll(validPartitions);
				
			
			} catch (IOException e) {
				throw new DiskSafeException(e,"Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y",membership.getLastDevicePath(),recoveryPointId);
			} 
            
        }finally{
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    	return partitionTableEntries;
    }
	
    /**
     * Equality and hash code both use name and type together. A change to one must be matched in
     * the other, or lookups in hash-based collections stop matching.
     */
    public static class MySQLFrmFileInfo {
    	
    	protected String name;
    	protected String type;
    	
    	public MySQLFrmFileInfo(String name, String type) {
    		this.name = name;
    		this.type = type;
    	}
		public String getName() {
			return name;
		}
		public String getType() {
			return type;
		}
		@Override
        public boolean equals(Object obj) {
            if(obj == null) return false;
            if(obj == this) return true;
            if(!(obj instanceof MySQLFrmFileInfo)) return false;

            MySQLFrmFileInfo otherObject = (MySQLFrmFileInfo)obj;
            return new EqualsBuilder().append(name, otherObject.name).append(type, otherObject.type).isEquals();
        }

        @Override
        public int hashCode() {
            // HashCodeBuilder requires both seed values to be odd and throws
            // IllegalArgumentException otherwise.
            return new HashCodeBuilder(17, 37).append(name).append(type).toHashCode();
        }
    	
    }
    
    public List<MySQLFrmFileInfo> getMySQLTableFileInfo(DiskSafePointer diskSafePointer, Long recoveryPointId, String dirPath, EncryptionKey encryptionKey) throws DiskSafeException {
    	
    	// The encryption key is never written to the trace, only whether one was given.
    	debug.trace("DiskSafeFacade: getMySQLFrmFileInfo: diskSafePointer: " + diskSafePointer + "; recoveryPointId: " + recoveryPointId + "; dirPath: " + dirPath + "; encryptionKey: " + (encryptionKey != null ? "<set>" : null));
    	
    	List<MySQLFrmFileInfo> result = new ArrayList<MySQLFrmFileInfo>();
    	
    	// If any of the three is null, the result is an empty list and the disk safe is not
    	// opened.
    	if (diskSafePointer != null && recoveryPointId != null && dirPath != null) {
	
	    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
	    	DiskSafeMetaData metaData = null;
	        RecoveryPoint recoveryPoint = null;
	        FsObject fsObject = null;
	        Directory directory = null;
	        
	        try {
	        	
	        	metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
	        	
	        	// The cipher is set up only when a key is given, so an unencrypted disk safe can
	        	// be read with a null key.
	        	if (encryptionKey != null)
	        		metaData.setupCipher(encryptionKey); 
	            
	            recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
	            
	            // Open the FS object
	            List<String> path = RecoveryPoint.tokenizePath(dirPath);
	            fsObject = recoveryPoint.openFSObject(path);

	            // Confirm the FS object is a directory
	            if (!(fsObject instanceof Directory)) {
	            	debug.trace("DiskSafeFacade: getMySQLFrmFileInfo: Path '" + dirPath + "' is not a directory");
	            	return result;
	            }

	            directory = (Directory)fsObject;

	            DiskSafeMySQLFileLister diskSafeMySQLFileLister = new DiskSafeMySQLFileLister(recoveryPoint, directory, dirPath);

	            result.addAll(diskSafeMySQLFileLister.getMySQLTableFileInfo());

	        } catch (MetaDataException e) {
	            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
	            
	        } finally {
	            if (recoveryPoint != null) {
	                recoveryPoint.close();
	            }
	            if (metaData != null) {
	                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
	            }
	        }
    	}

    	return result;
    }

    public List<Database> getMySQLDatabasesForUser(DiskSafePointer diskSafePointer, Long recoveryPointId, EncryptionKey encryptionKey, MySQLDatabaseInstance dbInstance, String username, final String filterRegexp, final boolean useTransactionLogBackups, final ICPanelDatabaseFilterPolicy filterPolicy) throws DiskSafeException {

    	List<Database> result = new ArrayList<Database>();

    	// If any required argument is null, the result is an empty list and the disk safe is not
    	// opened.
    	if (diskSafePointer == null || recoveryPointId == null || dbInstance == null || username == null)
    		return result;
    	
    	boolean agentIsWindows = false;
    	// With no agent on the pointer, it is treated as non-Windows, so no retry happens.
    	if (diskSafePointer.getAgent() != null)
    		agentIsWindows = com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(diskSafePointer.getAgent().getAgentOSType());
    		
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        Directory directory = null;
        
        try {
        	
        	metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
        	
        	if (encryptionKey != null) {
        		metaData.setupCipher(encryptionKey);
        	}
            
            recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            
            // Open the FS object
            List<String> path = RecoveryPoint.tokenizePath(username);
            try {
            	fsObject = recoveryPoint.openFSObject(path, true);
            }
            catch (MetaDataException e) {
            	// Only Windows agents get a second attempt; on any other agent the lookup failure
            	// is rethrown and reported as a metadata read error.
            	if (!agentIsWindows) {
            		throw e;
            	}
        		
        		// On Windows agents, retry with the last path segment in lower case
            	if ("Errors.path-not-found".equals(e.getMsgKey())) {
            		// Only the last segment is lower-cased. Example: tokens [Users, Bob] are
            		// retried as [Users, bob].
            		String lastSegment = path.get(path.size() - 1);
            		path.remove(path.size() - 1);
            		path.add(lastSegment.toLowerCase());
            		
            		fsObject = recoveryPoint.openFSObject(path);
            	}
            } 
            	

            // Confirm the FS object is a directory
            if (!(fsObject instanceof Directory)) {
            	return result;
            }

            directory = (Directory)fsObject;

            DiskSafeMySQLDatabaseLister diskSafeMySQLDatabaseLister = 
            	new DiskSafeMySQLDatabaseLister(
            		recoveryPoint, 
            		directory, 
            		username,
            		dbInstance,
            		filterRegexp,
                	useTransactionLogBackups,
            		filterPolicy);
            
            result.addAll(diskSafeMySQLDatabaseLister.getMySQLDatabases());

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            
        } finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
    	
    	return result;
    }

    public List<FileSystemEntry> getDirectoryEntries(DiskSafePointer diskSafePointer, Long recoveryPointId, String path) throws DiskSafeException {

    	List<String> pathTokens = RecoveryPoint.tokenizePath(path);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
    	List<FileSystemEntry> entries = new ArrayList<FileSystemEntry>();
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        Directory directory = null;
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            
            try {
				fsObject = recoveryPoint.openFSObject(pathTokens);
			} catch (MetaDataException e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
			if ((!(fsObject instanceof Directory))) {
				throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
			}
			directory = (Directory) fsObject;
			// Each child is reopened by its full path, so the parent tokens are copied and the
			// child name is appended for every entry.
			Set<String> entryNames = directory.getInodePtrMap().keySet();
			for(String entryName : entryNames){
				List<String> entryPath = new ArrayList<String>();
				entryPath.addAll(pathTokens);
				entryPath.add(entryName);
				try {
					Inode inode = recoveryPoint.openFSInode(entryPath);
					entries.add(new FileSystemEntry(entryName, inode));
				} catch (MetaDataException e) {
					// One unreadable child fails the whole listing, with nothing partial returned.
					throw new DiskSafeException(e, "Errors.Main.could-not-read-inode-for-file", entryName);
				}
			}
        }finally{
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
        return entries;
    }    
    
    /**
     * Delegates with a null path restriction.
     */
    public Map<String,InodePtr> getDirectoryEntriesFast(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey,Boolean followSymLink) throws DiskSafeException {
    	return getDirectoryEntriesFast(diskSafePointer, recoveryPointId, path, encryptionKey, followSymLink, null);
    }

	public Map<String,InodePtr> getDirectoryEntriesFast(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey,Boolean followSymLink, String pathRestriction) throws DiskSafeException {

			List<String> pathTokens = RecoveryPoint.tokenizePath(path);
	    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
	    	DiskSafeMetaData metaData = null;
	        RecoveryPoint recoveryPoint = null;
	        FsObject fsObject = null;
	        
	        try {
	            try {
	                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
	            } catch (MetaDataException ex) {
	                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
	            }
	            try {
	            	metaData.setupCipher(encryptionKey);
	                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
	            } catch (MetaDataException ex) {
	                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
	            }
	            
	            try {
					fsObject = recoveryPoint.openFSObject(pathTokens,followSymLink);
				} catch (MetaDataException e) {
					throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
				}
				if ((!(fsObject instanceof Directory))) {
					throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
				}
				Directory directory = (Directory) fsObject;
				// The map is returned after the recovery point and disk safe are released in the
				// finally block.
				return directory.getInodePtrMap();
			} finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
		}
    }

	public static Map<String, InodePtr> getDirectoryEntriesFastWithRestriction(DiskSafePointer diskSafePointer,Long recoveryPointId, String path, String restrictionPath,EncryptionKey encryptionKey) throws DiskSafeException {
		
		List<String> pathTokens = RecoveryPoint.tokenizePath(path);
		List<String> restrictionTokens = RecoveryPoint.tokenizePath(restrictionPath);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	metaData.setupCipher(encryptionKey);
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            FilePathLayer pathLayer = recoveryPoint.getFilePathLayer();
            FsLocation location;
            FsLocation restrictionLocation;
            try {
				location = pathLayer.getInodePtrByPathTokens(pathTokens,false);
			} catch (Exception e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
            try {
            	restrictionLocation = pathLayer.getInodePtrByPathTokens(restrictionTokens,false);
            } catch (Exception e) {
            	throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
            }
            // Only the real paths from the path layer are compared, not the tokens as given. The
            // target must be at least as deep as the restriction, and each restriction element
            // must match at the same index. Example: restriction [home, alice] allows [home,
            // alice, www], rejects [home, bob] at index 1, and rejects [home] on length.
            if(location.getRealPath().size() < restrictionLocation.getRealPath().size()){
            	throw new DiskSafeException("Errors.Main.path-attempts-to-access-files-outside-of-path-restriction",path,restrictionPath);
            }
            for(int i=0; i < restrictionLocation.getRealPath().size(); i++){
            	if(!restrictionLocation.getRealPath().get(i).equals(location.getRealPath().get(i))){
            		throw new DiskSafeException("Errors.Main.path-attempts-to-access-files-outside-of-path-restriction",path,restrictionPath);
            	}
            }
           
            // The target is opened only after it has passed the restriction check, so a path
            // outside the restriction never reaches openFSObject.
            try {
				fsObject = pathLayer.openFSObject(pathTokens,false);
			} catch (MetaDataException e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
			if ((!(fsObject instanceof Directory))) {
				throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
			}
			return ((Directory) fsObject).getInodePtrMap();
			
        }finally{
            if (recoveryPoint != null) {
            	recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
    }

    public FsObject getFsObjectFollow(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey) throws DiskSafeException {
		return getFsObject(diskSafePointer, recoveryPointId, path, encryptionKey, true);
    }

    public FsObject getFsObjectNoFollow(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey) throws DiskSafeException {
		return getFsObject(diskSafePointer, recoveryPointId, path, encryptionKey, false);
    }

    /**
     * Every failure is wrapped in a DiskSafeException carrying a message key for the step that
     * failed.
     */
    public static FsObject getFsObject(DiskSafePointer diskSafePointer, Long recoveryPointId, String path, EncryptionKey encryptionKey,boolean followSymLink) throws DiskSafeException {
    	List<String> pathTokens = RecoveryPoint.tokenizePath(path);
    	DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    	DiskSafeMetaData metaData = null;
        RecoveryPoint recoveryPoint = null;
        FsObject fsObject = null;
        try {
            try {
                metaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-disk-safe-metadata", diskSafePointer.getDiskSafePath());
            }
            try {
            	metaData.setupCipher(encryptionKey);
                recoveryPoint = metaData.openRecoveryPointForReading(recoveryPointId);
            } catch (MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-recovery-point");
            }
            
            try {
				fsObject = recoveryPoint.openFSObject(pathTokens,followSymLink);
			} catch (MetaDataException e) {
				throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
			}
        }finally{
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (metaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), metaData);
            }
        }
        return fsObject;
    }

    /**
     * A null id returns null without querying.
     */
    public DiskSafePointer getDiskSafePointerById(final UUID diskSafeId) {
        if (diskSafeId == null) {
        	return null;
        } else {
            return EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafeId);
        }
    }

    public DiskSafePointer getDiskSafePointerByAgent(final Agent agent){
    	if(agent == null){
    		return null;
    	}
    	return getDiskSafePointerByAgentId(agent.getId());
    }

    public DiskSafePointer getDiskSafePointerByAgentId(final UUID agentId){
    	// If the agent has several disk safe pointers, the first one the query returns is used.
    	// Null or empty results give null.
    	List<DiskSafePointer> results = getDiskSafePointers(agentId);
    	if(results == null || results.isEmpty()){
    		return null;
    	}
    	return results.get(0);

    }


    /**
     * A null agent yields an empty list rather than null, so callers can iterate without a check.
     */
    public List<DiskSafePointer> getDiskSafePointers(final Agent agent) {
    	if(agent == null){
    		return new ArrayList<DiskSafePointer>();
    	}
        return getDiskSafePointers(agent.getId());
    }

    public List<DiskSafePointer> getDiskSafePointers(final UUID agentId) {
        QueryParameter param = new QueryParameter<UUID>("agent.id","agentID",agentId,QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, param);
    }

    public List<DiskSafeData> getDiskSafes(final Agent agent) throws DiskSafeException {
        // Defaults to also querying the immutable disk safe data.
        return getDiskSafes(agent, true);
    }

    /**
     * One DiskSafeData is built per pointer, and a failure on any pointer aborts the whole call.
     */
    public List<DiskSafeData> getDiskSafes(final Agent agent, final boolean queryImmutableDiskSafeData) throws DiskSafeException {
        List<DiskSafePointer> diskSafePointers = getDiskSafePointers(agent);
        List<DiskSafeData> diskSafeDatas = new ArrayList<DiskSafeData>();
        if (diskSafePointers == null || diskSafePointers.isEmpty()) {
            return diskSafeDatas;
        }

        for (DiskSafePointer pointer : diskSafePointers) {
            diskSafeDatas.add(getDiskSafeData(pointer, queryImmutableDiskSafeData));
        }

        return diskSafeDatas;
    }
    
    public List<DiskSafePointer> getDiskSafePointersForVolume(Volume volume) {
        QueryParameter param = new QueryParameter<UUID>("volume.id","volumeID",volume.getId(),QueryComparisonOperator.EQUAL);
        return EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, param);
    }
    
    public Boolean volumeHasDiskSafes(Volume volume) {
        QueryParameter param = new QueryParameter<UUID>("volume.id","volumeID",volume.getId(),QueryComparisonOperator.EQUAL);
        // Only primary keys are fetched, since the answer only depends on whether any pointer
        // exists.
        @SuppressWarnings("unchecked")
        List<UUID> ids = EntityManagerFacade.getPrimaryKeysForPOJO(DiskSafePointer.class, param);
        if (ids == null || ids.isEmpty()) {
        	return false;
        } else {
        	return true;
        }
    }
    
    public Boolean agentHasDiskSafes(Agent agent) {
    	
        QueryParameter param = new QueryParameter<UUID>("agent.id","agentID",agent.getId(),QueryComparisonOperator.EQUAL);
        @SuppressWarnings("unchecked")
        List<UUID> ids = EntityManagerFacade.getPrimaryKeysForPOJO(DiskSafePointer.class, param);
        if (ids == null || ids.isEmpty()) {
        	return false;
        } else {
        	return true;
        }
    }

    public static List<ArchivePoint> getAllArchivePoints(DiskSafePointer pointer, Boolean showDeleted) throws MetaDataException {
        File dsdir = pointer.getDiskSafeFile();
        DiskSafeMetaData meta = null;
        try {
            meta = DiskSafeManager.getInstance().openDiskSafe(dsdir);
            // showDeleted is unboxed, so null throws NullPointerException. True returns archive
            // points in every state, false returns only ACTIVE ones.
            if (showDeleted) {
                return meta.getArchivePoints();
            } else {
                return meta.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE);
            }
        } finally {
            // meta stays null if openDiskSafe threw, so only a disk safe that was actually opened
            // is returned.
            if (meta != null) {
                DiskSafeManager.getInstance().returnDiskSafe(dsdir, meta);
            }
        }
    }

    public DiskSafePointer open(ActivitySource source,
            DiskSafePointer pointer) throws DiskSafeException {
        // mergeRemote defaults to true.
        return open(source, pointer, true);
    }

    public DiskSafePointer open(ActivitySource source,
            DiskSafePointer pointer, Boolean mergeRemote) throws DiskSafeException {
        File diskSafeDir = pointer.getDiskSafeFile();
        DiskSafeManager manager = DiskSafeManager.getInstance();
        DiskSafeMetaData meta = null;
        try {
            // Opening is refused while metadata conversion is running, before compaction cleanup
            // or the open can touch the files.
            if (MetadataConverter.isConverting(diskSafeDir)) {
                throw new DiskSafeException("Messages.Metadata.converting-in-progress");
            }

            // Leftover compaction state must be cleaned up before the metadata is opened.
            DiskSafeMetaData.checkAndCleanUpCompaction(diskSafeDir);

            meta = manager.openDiskSafe(diskSafeDir);
            // The open flag is set before the merge, so the persisted pointer records it. From
            // here on, mergedPointer is the instance to use.
            pointer.setOpen(true);
            DiskSafePointer mergedPointer = EntityManagerFacade
                    .mergePOJO(pointer);

            // Any recovery points still marked as running from an earlier run are cleaned up. The
            // count is only logged.
            int cleanedRpInstances = meta.cleanupRunningRecoveryPoints();
            if (cleanedRpInstances > 0) {
                logger.warn("Messages.Metadata.found-in-process-recovery-points", diskSafeDir, cleanedRpInstances);
            }

            TransactionFacade.getInstance().objectTransaction("DSK",
                    mergedPointer.getId(), "U");
            LoggingFacade.getInstance().log(source, ActivityType.OPENED,
                    mergedPointer);
            EventFacade.make().fireDiskSafeOpened(mergedPointer);

            // convert legacy archiving schedules of the disk safe policy into
            // complex (and cloud) archiving specs and persist them
            DsPolicy policy = meta.getPolicy();
            PolicyFacade policyFacade = PolicyFacade.getInstance();
            if (policy != null) {
                if (policy.isArchivingEnabled()
                        && policy.getArchivingSchedules() != null
                        && !policy.getArchivingSchedules().isEmpty()) {
                    int minutely = 0;
                    int hourly = 0;
                    int daily = 0;
                    int weekly = 0;
                    int monthly = 0;
                    int yearly = 0;
                    boolean remote = false;
                    // If two schedules share a type, the last one wins. Types with no schedule
                    // keep a count of 0. Cloud archiving is enabled if any single schedule
                    // replicates.
                    for (DsArchiveScheduleInfo ds : policy.getArchivingSchedules()) {
                        if (ds.getReplicate()) {
                            remote = true;
                        }
                        switch (ds.getArchiveType()) {
                            case MINUTELY:
                                minutely = ds.getRetentionCount();
                                break;
                            case HOURLY:
                                hourly = ds.getRetentionCount();
                                break;
                            case DAILY:
                                daily = ds.getRetentionCount();
                                break;
                            case WEEKLY:
                                weekly = ds.getRetentionCount();
                                break;
                            case MONTHLY:
                                monthly = ds.getRetentionCount();
                                break;
                            case YEARLY:
                                yearly = ds.getRetentionCount();
                                break;
                        }
                    }
                    // For example, DAILY retention 7 plus WEEKLY retention 4, one of them
                    // replicated, gives the spec (0, 0, 7, 4, 0, 0). That same spec is used for
                    // both complex and cloud archiving.
                    DsPolicy.DsComplexArchivingSpec spec = new DsPolicy.DsComplexArchivingSpec(minutely, hourly, daily, weekly, monthly, yearly);
                    policy.setComplexArchivingEnabled(true);
                    policy.setComplexArchivingFrequencyType(DsPolicy.DsFrequencyType.NOW);
                    policy.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY.toString());
                    policy.setComplexArchivingSpec(spec);
                    if (remote) {
                        policy.setCloudArchivingEnabled(remote);
                        policy.setCloudArchivingFrequencyType(DsPolicy.DsFrequencyType.NOW);
                        policy.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY.toString());
                        policy.setCloudArchivingSpec(spec);
                    }
                    // Legacy archiving is switched off and its schedules cleared, so the
                    // conversion block runs only once. After it is persisted, later opens see no
                    // schedules and skip it.
                    policy.setArchivingEnabled(false);
                    policy.getArchivingSchedules().clear();

                    List<DsPolicy> list = new ArrayList<DsPolicy>();
                    list.add(policy);
                    try {
                        DocStore.getClient().updateDataByPath(pointer.getFullDiskSafePath(), DsPolicy.class, list);
                    } catch (RestException e) {
                        throw new PolicyException(e, "Errors.Main.failed-to-persist-data-protection-policy-for-disk-safe-x", pointer.getId().toString());
                    }
                }
                // Replica disk safes never push their policy to the remote side. Passing
                // mergeRemote as false skips this for any disk safe.
                if (mergeRemote && !isReplica(meta)) {
                    policyFacade.mergeDataProtectionPolicy(source,
                            DsPolicyUtil.translateDataProtectionPolicy(mergedPointer, policy), false);
                }
            }

            return mergedPointer;
        } catch (PolicyException | MetaDataException | PersistenceException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
        } finally {
            // Every successful openDiskSafe must be paired with returnDiskSafe, including when an
            // exception is thrown.
            if (meta != null) {
                manager.returnDiskSafe(diskSafeDir, meta);
            }
        }
    }

    /**
     * A missing attribute or a null value falls back to the attribute's default. The comparison
     * ignores case, so "TRUE" also counts as a replica.
     */
    public Boolean isReplica(DiskSafeMetaData meta) {
        String isReplica = DiskSafeAttribute.REPLICA_FLAG_ENABLED.getDefaultValue();
        com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute ds = meta.getAttribute(DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute());
        if (ds != null && ds.getValue() != null) {
            isReplica = ds.getValue();
        }
        return "true".equals(isReplica.toLowerCase());
    }

    public void delete(ActivitySource source,
            UUID id) throws DiskSafeException {
        DiskSafePointer pointer = getDiskSafePointerById(id);
        // The pointer lookup returns null when no disk safe has this id.
        if (pointer == null) {
            throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
        }
        delete(source, pointer);
    }

    public void delete(ActivitySource source,
            DiskSafePointer pointer) throws DiskSafeException {
        delete(source, pointer, false);
    }

    public void delete(ActivitySource source,
            DiskSafePointer pointer, boolean force) throws DiskSafeException {
        delete(source, pointer, force, false);
    }

    public void delete(ActivitySource source,
            DiskSafePointer pointer, boolean force, boolean deleteRemote) throws DiskSafeException {
        // A disk safe that is in use is never deleted, not even with force.
        if (isInUse(pointer)) {
            throw new DiskSafeException("Errors.UI.disk-safe-is-in-use", pointer.getDescription());
        }

        // The remote replication task instance is removed first. A failure here stops the delete
        // before anything else changes.
        DiskSafeTaskInstance repInst = getRemoteReplicationTaskInstanceForDiskSafe(pointer);
        if (repInst != null) {
            try {
                EntityManagerFacade.removePOJO(repInst);
            } catch (PersistenceException e) {
                throw new DiskSafeException(e, "Messages.could-not-delete-remote-replication-task");
            }
        }

        if (pointer.isOpen()) {
            close(source, pointer, force);
        }

        // get the lta disk safe & recovery point ids
        Map<DiskSafeAttribute, String> attrs = getDiskSafeAttributes(pointer,
                new DiskSafeAttribute[]{DiskSafeAttribute.LTA_DISK_SAFE_ID, DiskSafeAttribute.LTA_RECOVERY_POINT_ID});
        String ltaDiskSafeId = null;
        // -1 means there is no LTA recovery point. A non-numeric stored value makes parseLong
        // throw NumberFormatException before anything is destroyed.
        Long ltaRecoveryPointId = -1L;
        if (attrs.containsKey(DiskSafeAttribute.LTA_DISK_SAFE_ID)) {
            ltaDiskSafeId = attrs.get(DiskSafeAttribute.LTA_DISK_SAFE_ID);
        }
        if (attrs.containsKey(DiskSafeAttribute.LTA_RECOVERY_POINT_ID)) {
            ltaRecoveryPointId = Long.parseLong(attrs.get(DiskSafeAttribute.LTA_RECOVERY_POINT_ID));
        }

        try {
            DiskSafeManager manager = DiskSafeManager.getInstance();
            // The flag is false on SSBM builds. On those builds the CTL server is then asked to
            // mark the disk safe for deletion.
            manager.destroyDiskSafe(pointer.getDiskSafeFile(), !GlobalUtil.isSSBMBuild());
            if (GlobalUtil.isSSBMBuild()) {
                CTLClient cc = new CTLClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
                try {
                    cc.markDiskSafeForDeletion(pointer.getAgentId(),
                            pointer.getId(),
                            I18NUtil.getLocalizedMessage("Messages.current_logged_in_user", source.getUser()),
                            deleteRemote);
                } catch (RestException ex) {
                    // A failed CTL call is only logged. The local delete still goes ahead.
                    logger.warn(ex, "Messages.error-rest-call-ctl-delete-disksafe-failed", pointer.getId());
                }
            }
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-delete-disk-safe");
        }

        try {
            // The database row is removed only after the storage is destroyed. If removal fails,
            // the files are already gone.
            EntityManagerFacade.removePOJO(pointer);
        } catch (PersistenceException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-delete-disk-safe");
        }
        // One cache is keyed by the pointer, the other by the full disk safe path.
        DiskSafeCache.getInstance().removeCacheEntry(pointer);
        SigarDiskCache.getInstance().removeCacheEntry(pointer.getFullDiskSafePath());

        TransactionFacade.getInstance().objectTransaction("DSK",
                pointer.getId(), "D");

        LoggingFacade.getInstance().log(source, ActivityType.DELETED, pointer);
        // Agent states are reset only when the disk safe belonged to an agent.
        if (pointer.getAgentId() != null) {
            AgentFacade.make().resetAgentStates(pointer.getAgentId());
        }

        EventFacade.make().fireDiskSafeDeleted(pointer);

        // LTA cleanup runs only when both attributes were found. By this point the disk safe is
        // already gone, so a bad UUID or a failed lookup returns quietly instead of failing the
        // delete.
        if (ltaDiskSafeId != null && ltaRecoveryPointId != -1L) {
            UUID ltaDiskSafeUUID = null;
            try {
                ltaDiskSafeUUID = UUID.fromString(ltaDiskSafeId);
            } catch (UUIDFormatException e) {
                logger.error(e, "Messages.Main.non-i18n-msg", e.getLocalizedMessage());
                return;
            }
            RecoveryPoint ltaRP = null;
            try {
                ltaRP = getRecoveryPointByDiskSafeId(ltaDiskSafeUUID, ltaRecoveryPointId);
                LongTermArchivingUtil.clearLTADownloadTaskID(ltaRP);
                LongTermArchivingUtil.clearLTADownloadData(ltaRP);
                EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(ltaDiskSafeUUID, ltaRP));
            } catch (DiskSafeException | LongTermArchivingException ex) {
                return;
            } finally {
                // The recovery point is closed whether the LTA cleanup succeeded or not.
                if (ltaRP != null) {
                    ltaRP.close();
                }
            }
        }
    }

    /**
     * Both results default to NOT_IMPORTED_NOT_FOUND until attach sets them.
     */
    public static class AttachResult {

        public enum AgentResult {
            NOT_IMPORTED, NOT_IMPORTED_NOT_FOUND, FOUND_BY_ID, FOUND_BY_HOST_AND_PORT, SELECTED, IMPORTED
        }

        public enum PolicyResult {
            NOT_IMPORTED_NOT_FOUND, FOUND_BY_ID, IMPORTED
        }

        private DiskSafePointer pointer;
        private AgentResult agentResult = AgentResult.NOT_IMPORTED_NOT_FOUND;
        private PolicyResult policyResult = PolicyResult.NOT_IMPORTED_NOT_FOUND;
        private UUID originalAgent;

        public DiskSafePointer getPointer() {
            return pointer;
        }

        public void setPointer(DiskSafePointer pointer) {
            this.pointer = pointer;
        }

        public AgentResult getAgentResult() {
            return agentResult;
        }

        public void setAgentResult(AgentResult agentResult) {
            this.agentResult = agentResult;
        }

        public PolicyResult getPolicyResult() {
            return policyResult;
        }

        public void setPolicyResult(PolicyResult policyResult) {
            this.policyResult = policyResult;
        }

        public void setOriginalAgent(UUID originalAgent) {
            this.originalAgent = originalAgent;
        }

        public UUID getOriginalAgent() {
            return originalAgent;
        }

    }

    /**
     * NONE attaches without looking up any agent. IMPORT lets attach find or import the agent
     * recorded in the metadata.
     */
    public enum AgentAttachAction {
        NONE, IMPORT
    }

    /**
     * Defaults to AgentAttachAction.IMPORT with all three flags false.
     */
    public AttachResult attach(ActivitySource source, DiskSafePointer pointer) throws DiskSafeException {
        return attach(source, pointer, AgentAttachAction.IMPORT, false, false, false);
    }

    public AttachResult attach(ActivitySource source, DiskSafePointer pointer, AgentAttachAction action) throws DiskSafeException {
        return attach(source, pointer, action, false, false, false);
    }

	/**
	 * Attaches an existing disk safe directory. It resolves the id, display name, agent and
	 * policy, persists the pointer and returns what was done.
	 */
	public AttachResult attach(final ActivitySource source, DiskSafePointer pointer, AgentAttachAction action, boolean isAttach, boolean force, boolean noHeader) throws DiskSafeException {

		// create the AttachResult object that will be returned
		AttachResult result = new AttachResult();

		try {
			// Only pointers without a volume get a canonical path. Two spellings of one directory
			// then compare equal in the in-use check below. Volume paths are checked as given.
			if (pointer.getVolume() == null)
				pointer.setDiskSafePath((new File(pointer.getDiskSafePath())).getCanonicalPath());
		} catch (IOException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		}

		// check if this path is already in use by another disk safe
		if (pointer.getVolume() == null) {
			if (EntityManagerFacade.isObjectPropertyInUse(DiskSafePointer.class, null, "diskSafePath", pointer.getDiskSafePath())) {
				throw new DiskSafeException("Errors.UI.path-is-in-use");
			}
		} else {
			if (!VolumeFacade.make().pathIsUniqueForVolume(pointer.getDiskSafePath(), pointer.getVolume())) {
				throw new DiskSafeException("Errors.UI.path-is-in-use");
			}
		}

		File diskSafeFile = pointer.getDiskSafeFile();

		try {
			// Conversion must finish before the safe is opened. Any failure aborts the attach and
			// carries the cause's localized message.
			if (MetadataConverter.needsConversion(diskSafeFile)) {
				MetadataConverter.convertMetadata(diskSafeFile);
			}
		} catch (Exception e) {
			throw new DiskSafeException(e, "Labels.UI.log-activity", e.getLocalizedMessage());
		}

		// use the directory name as the disk safe id if it is a UUID
		DiskSafeManager manager = DiskSafeManager.getInstance();
		String origdirname = diskSafeFile.getName();
		UUID diskSafeDirUUID = null;
		// With noHeader, neither the directory name nor the metadata UUID is used, and the pointer
		// keeps the id it arrived with.
		if (!noHeader) {
			try {
				// A directory name that is not a UUID is ignored. diskSafeDirUUID then stays null,
				// so the metadata UUID is tried next.
				diskSafeDirUUID = UUID.fromString(origdirname);
				pointer.setId(diskSafeDirUUID);
			} catch (IllegalArgumentException e) {
			}
		}

		try {
			// clean up an interrupted metadata compaction before opening the disk safe
			DiskSafeMetaData.checkAndCleanUpCompaction(diskSafeFile);
			// Every opened controller must be handed back to the manager. The finally block below
			// does this on every exit, including the DiskSafeExceptions thrown inside.
			DiskSafeMetaData metaDataController = manager.openDiskSafe(diskSafeFile);
			try {
				// Recovery points left running by an earlier interrupted run are cleaned up at
				// attach time. A warning is logged only if any were found.
				int cleanedupCount = metaDataController.cleanupRunningRecoveryPoints();
				if (cleanedupCount > 0) {
					logger.warn("Messages.Metadata.found-in-process-recovery-points", diskSafeFile, cleanedupCount);
				}

				// if no UUID was found in the directory name try to pull one
				// from metadata
				if (diskSafeDirUUID == null && !noHeader) {
					if (metaDataController.getUuid() != null) {
						try {
							UUID metadataUUID = UUID.fromString(metaDataController.getUuid());
							pointer.setId(metadataUUID);
						} catch (IllegalArgumentException e) {
						}
					}
				}

				// refuse to attach a disk safe whose id is already known,
				// unless forced
				if (!force && this.getDiskSafePointerById(pointer.getId()) != null) {
					throw new DiskSafeException("Messages.an-existing-disk-safe-has-the-same-id-as-the-disk-safe-being-attached");
				}

				// From here the pointer must hold an id. If noHeader is set, or neither the
				// directory name nor the metadata gives a UUID, it must already have been set by
				// the caller. Writing the id back keeps the metadata in step with the pointer.
				metaDataController.setUuid(pointer.getId().toString());

				// store the last associated agent ID on the result before it
				// gets overwritten in some cases
				result.setOriginalAgent(metaDataController.getLastAssociatedAgentID());

				// determine the display name here
				Boolean hasDescription = (pointer.getDescription() != null && !pointer.getDescription().trim().isEmpty());
				if (metaDataController.getLastKnownDiskSafeName() != null && !hasDescription) {
					pointer.setDescription(metaDataController.getLastKnownDiskSafeName());
				} else {
					if (!hasDescription)
						pointer.setDescription(pointer.getId().toString());
				}

				// if an agent is already set, keep it
				if (pointer.getAgent() != null) {
					// On BigSky builds, an agent that already has a disk safe is not linked. The
					// safe attaches with no agent.
					if (LicenseFacade.make().isBigSkyBuild() && AgentFacade.make().hasDiskSafe(pointer.getAgent())) {
						pointer.setAgent(null);
						result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
					} else {
						result.agentResult = AttachResult.AgentResult.SELECTED;
					}
				} else {
					// if action is none, don't bother setting any agent
					if (AgentAttachAction.NONE.equals(action)) {
						result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
					} else {
						// if agent is not set, then try to load by id
						Agent foundAgent = null;
						if (metaDataController.getLastAssociatedAgentID() != null) {
							foundAgent = AgentFacade.make().getAgentById(metaDataController.getLastAssociatedAgentID());
						}

						if (foundAgent != null) {
							if (LicenseFacade.make().isBigSkyBuild() && AgentFacade.make().hasDiskSafe(foundAgent)) {
								result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
							} else {
								pointer.setAgent(foundAgent);
								result.agentResult = AttachResult.AgentResult.FOUND_BY_ID;
							}
						} else {
							logger.info("Messages.Main.could-not-locate-agent-on-import", metaDataController.getLastAssociatedAgentID(), pointer.getDescription());
							String hostname = metaDataController.getLastAssociatedAgentHostName();
							Integer port = metaDataController.getLastAssociatedAgentHostPort();
							String description = metaDataController.getLastAssociatedAgentDescription();
							if (description == null)
								description = hostname;
							// On CSBM builds a new agent is always created, even when one with the
							// same host and port exists. Elsewhere an existing match is reused.
							boolean createPastOne = LicenseFacade.make().isCSBMBuild();

							// If the metadata lacks the hostname or port, no agent is linked and
							// agentResult is not set on this path.
							if (hostname != null && port != null) {
								// outside CSBM reuse an agent with the same
								// host and port; otherwise import the agent
								Agent agentToLoad = AgentFacade.make().getAgentByHostnameAndPort(hostname, port);
								if (createPastOne || agentToLoad == null) {
									Agent importedAgent = new Agent(metaDataController.getLastAssociatedAgentID(), hostname, port, description);
									try {
										pointer.setAgent(AgentFacade.make().createAgent(source, importedAgent, null, isAttach, !createPastOne));
										result.agentResult = AttachResult.AgentResult.IMPORTED;
										logger.info("Messages.UI.agent-has-been-imported-from-the-disksafe", metaDataController.getLastAssociatedAgentID(), pointer.getDescription());
									} catch (AgentException e) {
										logger.error(e, "Errors.Main.failed-to-import-agent-from-disk-safe", pointer.getDescription());
									}
								} else {
									if (LicenseFacade.make().isBigSkyBuild() && AgentFacade.make().hasDiskSafe(agentToLoad)) {
										result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
									} else {
										pointer.setAgent(agentToLoad);
										result.agentResult = AttachResult.AgentResult.FOUND_BY_HOST_AND_PORT;
									}
								}

							}

						}
					}
				}

				pointer.setDeleted(false);
				pointer.setOpen(true);

				// Ensure that the agent info is set correctly, if an agent
				// is set on the pointer
				Agent agent = pointer.getAgent();
				if (agent != null) {
					// Refreshes the last associated agent fields, which a later attach of this
					// safe reads to find its agent.
					metaDataController.setLastAssociatedAgentInfo(agent.getId(), agent.getDescription(), agent.getHostname(), agent.getPortNumber(),
							agent.getLastKnownOsVersion());
				}

				DiskSafePointer returnObj = null;
				// Events and the transaction use the merged instance. The result at 276 still
				// carries the caller's pointer object.
				returnObj = EntityManagerFacade.mergePOJO(pointer);

				TransactionFacade.getInstance().objectTransaction("DSK", returnObj.getId(), "C");
				LoggingFacade.getInstance().log(source, ActivityType.ADDED, returnObj);
				EventFacade.make().fireDiskSafeCreated(returnObj);

				try {
					PolicyFacade pf = PolicyFacade.getInstance();
					DataProtectionPolicy originalPolicy = pf.fetchDataProtectionPolicy(returnObj);
					if (originalPolicy != null) {
						if (originalPolicy.isArchivingEnabled() && originalPolicy.getArchivingSchedules() != null && !originalPolicy.getArchivingSchedules().isEmpty()) {

							// convert the simple archiving schedules into a
							// complex archiving spec from their retention counts
							int minutlyRet = 0, hourlyRet = 0, dailyRet = 0, weeklyRet = 0, monthlyRet = 0, yearlyRet = 0;
							boolean replicateEnabled = false;
							for (ArchiveScheduleInfo scheduleInfo : originalPolicy.getArchivingSchedules()) {

								// Replication on any single schedule turns on cloud archiving for
								// the whole policy, using the same spec.
								if (scheduleInfo.getReplicate()) {
									replicateEnabled = true;
								}

								// There is no default branch, so any other archive type adds
								// nothing to the spec.
								switch (scheduleInfo.getArchiveType()) {
								case MINUTELY:
									minutlyRet = scheduleInfo.getRetentionCount();
									break;
								case HOURLY:
									hourlyRet = scheduleInfo.getRetentionCount();
									break;
								case DAILY:
									dailyRet = scheduleInfo.getRetentionCount();
									break;
								case WEEKLY:
									weeklyRet = scheduleInfo.getRetentionCount();
									break;
								case MONTHLY:
									monthlyRet = scheduleInfo.getRetentionCount();
									break;
								case YEARLY:
									yearlyRet = scheduleInfo.getRetentionCount();
									break;
								}

							}

							ArchiveTask.ComplexArchivingSpec complexArchivingSpec = new ArchiveTask.ComplexArchivingSpec(minutlyRet, hourlyRet, dailyRet, weeklyRet, monthlyRet, yearlyRet);
							originalPolicy.setComplexArchivingEnabled(true);
							originalPolicy.setComplexArchivingFrequencyType(FrequencyType.NOW);
							originalPolicy.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
							originalPolicy.setComplexArchivingSpec(complexArchivingSpec);

							if (replicateEnabled) {
								originalPolicy.setCloudArchivingEnabled(replicateEnabled);
								originalPolicy.setCloudArchivingFrequencyType(FrequencyType.NOW);
								originalPolicy.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
								originalPolicy.setCloudArchivingSpec(complexArchivingSpec);
							}

							// disable simple schedule and clear the retention schedules
							originalPolicy.setArchivingEnabled(false);
							// Clears the policy's own schedule list in place, so the merge below
							// saves an empty simple schedule.
							originalPolicy.getArchivingSchedules().clear();

						}

						// Runs whenever a policy exists, converted or not. A PolicyException is
						// only logged and the attach still succeeds.
						pf.mergeDataProtectionPolicy(source, originalPolicy, true);
						result.policyResult = AttachResult.PolicyResult.IMPORTED;

					}
				} catch (PolicyException e) {
					logger.error(e, "Errors.Main.failed-to-import-policy-from-disk-safe", pointer.getDescription());
				}

				result.setPointer(pointer);

				// enable or disable SQLite WAL as the server properties say
				try{
					// A failure to switch the journal mode only warns and does not fail the
					// attach.
					if(CDPServerFacade.make().getServerProperties().isSqliteWALEnabled()){
						debug.debug("Message.Blockstore.enabling-wal-descriptive");
						metaDataController.enableDiskSafeJournalWAL();
					} else {
						metaDataController.disableDiskSafeJournalWAL();
					}
				} catch(Exception e){
					logger.warn("Messages.Blockstore.failed-to-enable-wal-journal-descriptive", e.getLocalizedMessage());
				}

				return result;

			} finally {
				// Runs on every exit, so the controller is returned even when the attach throws.
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		}
	}

	/**
	 * True while the manager still holds references to this disk safe's file. close and remove
	 * refuse to act in that case.
	 */
	public Boolean isInUse(DiskSafePointer diskSafePointer) throws DiskSafeException {
		try {
			return DiskSafeManager.getInstance().isReferenced(diskSafePointer.getDiskSafeFile());
		} catch (MetaDataException e) {
			throw new DiskSafeException(e);
		}
	}

	public DiskSafePointer close(ActivitySource source, DiskSafePointer diskSafePointer) throws DiskSafeException {
		return close(source, diskSafePointer, false);
	}

	/**
	 * Order matters. If policy removal fails, nothing else changes. If the metadata close fails,
	 * the pointer stays marked open.
	 */
	public DiskSafePointer close(ActivitySource source, DiskSafePointer diskSafePointer, Boolean forceClose) throws DiskSafeException {

		// refuse to close a disk safe that is still referenced
		if (isInUse(diskSafePointer)) {
			throw new DiskSafeException("Errors.UI.disk-safe-is-in-use", diskSafePointer.getDescription());
		}

		// remove the data protection policy of the disk safe being closed
		try {
			PolicyFacade.getInstance().removePolicy(source, diskSafePointer, forceClose);
		} catch (PolicyException e1) {
			throw new DiskSafeException("Errors.Main.could-not-remove-data-protection-policy-for-disk-safe-x", diskSafePointer.getId().toString());
		}

		try {
			DiskSafeManager.getInstance().closeDiskSafe(diskSafePointer.getDiskSafeFile());
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-close-disk-safe-x", diskSafePointer.getId().toString());
		}

		try {
			diskSafePointer.setOpen(false);
			DiskSafePointer returnObj = EntityManagerFacade.mergePOJO(diskSafePointer);
			TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");
			LoggingFacade.getInstance().log(source, ActivityType.CLOSED, diskSafePointer);
			EventFacade.make().fireDiskSafeClosed(returnObj);
			return returnObj;
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-close-disk-safe-x", diskSafePointer.getId().toString());
		}
	}

	public TaskExecutionContext createLocalCopy(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation info, DiskSafePointer diskSafe, String destinationPath) throws DiskSafeException {
		try {
			return TaskFacade.make().scheduleDiskSafeCopy(diskSafe, destinationPath, info);
		} catch (TaskException e) {
			throw new DiskSafeException(e, "Errors.UI.disk-safe-copy-failure");
		}
	}

	/**
	 * Removal is refused while the safe is referenced. The agent of an open safe is closed first,
	 * with removemetadata passed as forceClose.
	 */
	public void remove(ActivitySource source, DiskSafePointer diskSafePointer, boolean removemetadata) throws DiskSafeException {

		// refuse to remove a disk safe that is still referenced
		if (isInUse(diskSafePointer)) {
			throw new DiskSafeException("Errors.UI.disk-safe-is-in-use", diskSafePointer.getDescription());
		}

		// close the disk safe first if it is open
		if (diskSafePointer.isOpen()) {
			close(source, diskSafePointer, removemetadata);
		}
		// remove the disk safe pointer
		try {
			// If this fails, the cache entry and agent states are left as they were.
			EntityManagerFacade.removePOJO(diskSafePointer);
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-detach-disk-safe");
		}
		TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "D");
		LoggingFacade.getInstance().log(source, ActivityType.REMOVED, diskSafePointer);
		EventFacade.make().fireDiskSafeRemoved(diskSafePointer);

		// remove disk safe from cache
		DiskSafeCache.getInstance().removeCacheEntry(diskSafePointer);

		// reset the states of the disk safe's agent
		if (diskSafePointer.getAgentId() != null) {
			AgentFacade.make().resetAgentStates(diskSafePointer.getAgentId());
		}
	}

	/**
	 * Persists the pointer and fires an update without writing an activity log entry.
	 */
	public DiskSafePointer mergeDiskSafePointer(DiskSafePointer dpp) throws DiskSafeException {
		try {
			DiskSafePointer rtnpojo = EntityManagerFacade.mergePOJO(dpp);
			TransactionFacade.getInstance().objectTransaction("DSK", dpp.getId(), "U");
			EventFacade.make().fireDiskSafeUpdated(rtnpojo, true);
			return rtnpojo;
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");
		}
	}

	public void mergeSettings(ActivitySource source, DiskSafePointer dpp, CompressionType compressionType, Integer compressionLevel, Boolean backupPartionTables, Boolean backupAllFoundDevices, Boolean encryption,
			String password, UUID encryptionKeyID, String name, String description, Integer bootOSId, UUID dpID, String rcpt, Map<String, String> attributes) throws DiskSafeException {
		mergeSettings(source, dpp, compressionType, compressionLevel, backupPartionTables, backupAllFoundDevices, encryption, password, encryptionKeyID, name, description, bootOSId, dpID, rcpt, attributes, null);
	}

	public void mergeSettings(ActivitySource source, DiskSafePointer dpp, CompressionType compressionType, Integer compressionLevel, Boolean backupPartionTables, Boolean backupAllFoundDevices, Boolean encryption,
			String password, UUID encryptionKeyID, String name, String description, Integer bootOSId, UUID dpID, String rcpt, Map<String, String> attributes, List<Device> devices) throws DiskSafeException {

		// validate the attributes and the name length
		validateAttributes(dpp.getVolume(), attributes);
		if (dpp.getDescription().length() > MAX_DESCRIPTION_LENGTH) {
			throw new DiskSafeException("Errors.Volume.name-not-more-than-255");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.mergeSettings(compressionType, compressionLevel, backupPartionTables, backupAllFoundDevices, encryption, password, encryptionKeyID, name, description, bootOSId, dpID, rcpt);

			// attributes must not be null. Keys that DiskSafeAttribute.fromString does not
			// recognize are skipped without error.
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				if (DiskSafeAttribute.fromString(entry.getKey()) != null) {
					metaDataController.setAttribute(metaDataController.getAttribute(entry.getKey()), entry.getKey(), entry.getValue());
				}
			}

			// merge the devices if set
			if (devices != null) {
				metaDataController.mergeDevices(devices);
			}

			DiskSafePointer returnObj = EntityManagerFacade.mergePOJO(dpp);
			TransactionFacade.getInstance().objectTransaction("DSK", returnObj.getId(), "U");
			LoggingFacade.getInstance().log(source, ActivityType.UPDATED, returnObj);
			EventFacade.make().fireDiskSafeUpdated(returnObj, true);

		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");

		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	/**
	 * Writes only metadata attributes. The pointer is not merged, no activity is logged, and the
	 * update event gets false.
	 */
	public void mergeSettings(DiskSafePointer dpp, Map<String, String> attributes) throws DiskSafeException {

		// validate the attributes
		validateAttributes(dpp.getVolume(), attributes);

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);

			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				if (DiskSafeAttribute.fromString(entry.getKey()) != null) {
					metaDataController.setAttribute(metaDataController.getAttribute(entry.getKey()), entry.getKey(), entry.getValue());
				}
			}

			EventFacade.make().fireDiskSafeUpdated(dpp, false);
			TransactionFacade.getInstance().objectTransaction("DSK", dpp.getId(), "U");
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	public void setCompression(DiskSafePointer dpp, CompressionType compressionType, Integer compressionLevel) throws DiskSafeException {
		// The setters below work only on a pointer marked open.
		if (!dpp.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		// With no compression, the level is stored as MEDIUM, whatever the caller passed,
		// including null.
		if (CompressionType.NONE.equals(compressionType)) {
			compressionLevel = ZlibCompressionLevel.MEDIUM.getLevel();
		}
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.setCompression(compressionType, compressionLevel);
			EventFacade.make().fireDiskSafeUpdated(dpp, true);
			TransactionFacade.getInstance().objectTransaction("DSK", dpp.getId(), "U");
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-compression-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	public void setBackupAllFoundDevices(DiskSafePointer dpp, Boolean backupAllFoundDevices) throws DiskSafeException {
		if (!dpp.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.setBackupAllFoundDevices(backupAllFoundDevices);
			// Fires the single-argument update event and records no transaction, unlike
			// setCompression.
			EventFacade.make().fireDiskSafeUpdated(dpp);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-compression-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	public void setBackupPartitionTables(DiskSafePointer dpp, Boolean backupPartitionTables) throws DiskSafeException {
		if (!dpp.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.setBackupPartitionTables(backupPartitionTables);
			EventFacade.make().fireDiskSafeUpdated(dpp);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-partition-table-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

    
    /**
     * The methods below share one pattern. They check isOpen, borrow the metadata from the
     * manager, change it, fire the update event, and always hand the metadata back in finally.
     */
    public void setBackupUnmountedDevices(DiskSafePointer diskSafe, Boolean value) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setBackupUnmountedDevices(value);
            
            // The event fires only when the setter did not throw. A failed update never notifies
            // listeners.
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-change-partition-table-settings");
        } finally {
            // If openDiskSafe threw, metaData is still null and there is nothing to return.
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public void setLastKnownDiskSafeInfo(DiskSafePointer diskSafe, String value) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setLastKnownDiskSafeInfo(value);
            
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-update-disk-safe-info");
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public void setLastAssociatedAgentInfo(DiskSafePointer diskSafe, UUID id, String localityHostname, String externalIpAddress, Integer port, String agentDescription) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setLastAssociatedAgentInfo(id, localityHostname, externalIpAddress, port, agentDescription);
            
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-update-agent-info");
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public void setLastAssociatedVolumeInfo(DiskSafePointer diskSafe, UUID id, String volumeDescription) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setLastAssociatedVolumeInfo(id, volumeDescription);
            
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-update-volume-info");
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    /**
     * Attributes that have no stored value are left out of the map instead of being mapped to
     * null. An empty array gives an empty map. Unlike the single-attribute methods, this one does
     * not check isOpen itself.
     */
    public Map<DiskSafeAttribute, String> getDiskSafeAttributes(DiskSafePointer diskSafe, DiskSafeAttribute[] attribs) throws DiskSafeException {
        Map<DiskSafeAttribute, String> attributeMap = new HashMap<DiskSafeAttribute, String>();
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            for(DiskSafeAttribute a: attribs) {
                com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute attr = metaData.getAttribute(a.getAttribute());
                if(attr != null) attributeMap.put(a, attr.getValue());
            }
            
            return attributeMap;
           
        } catch(MetaDataException e) {
            // Keeps the metadata layer's own message key and arguments instead of using a fixed
            // key.
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public String getDiskSafeAttribute(DiskSafePointer diskSafe, DiskSafeAttribute attr) throws DiskSafeException {
        return getDiskSafeAttribute(diskSafe, attr.getAttribute());
    }
    
    /**
     * Reads through the static metadata accessor by full path, so no manager instance is borrowed
     * or returned here. Returns null when the attribute is absent.
     */
    public String getDiskSafeAttribute(DiskSafePointer diskSafe, String attr) throws DiskSafeException {
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute attribute = DiskSafeMetaData.getAttribute(diskSafe.getFullDiskSafePath(), attr);
        return attribute == null ? null : attribute.getValue();
    }

    public void setDiskSafeAttribute(DiskSafePointer diskSafe, DiskSafeAttribute attribute, String value) throws DiskSafeException {
        setDiskSafeAttribute(diskSafe, attribute.getAttribute(), value);
    }

    public void setDiskSafeAttribute(DiskSafePointer diskSafe, String attribute, String value) throws DiskSafeException {
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        DiskSafeMetaData.setAttribute(
                diskSafe.getFullDiskSafePath(),
                null,
                attribute,
                value
            );
        
        EventFacade.make().fireDiskSafeUpdated(diskSafe);
    }
    
    /**
     * Only a stored value equal to "true", ignoring case, counts as a replica. A missing attribute
     * or any other text gives false.
     */
    public Boolean isReplica(DiskSafePointer diskSafe) throws DiskSafeException {
        String flag = getDiskSafeAttribute(diskSafe, DiskSafeAttribute.REPLICA_FLAG_ENABLED);
        return ((flag != null) && ("true".equalsIgnoreCase(flag))) ? true : false;
    }
    
    /**
     * Writes the flag as the literal "true" or "false" so that isReplica can read it back. The
     * activity is logged only after the write succeeds, because a failed write throws first.
     */
    public void setReplicaFlag(ActivitySource source, DiskSafePointer diskSafe, boolean value) throws DiskSafeException {

        setDiskSafeAttribute(diskSafe, DiskSafeAttribute.REPLICA_FLAG_ENABLED, value ? "true" : "false");
        
        ActivityType logType = ActivityType.ACTIVATED;
        if(value) logType = ActivityType.DEACTIVATED;
        
        LoggingFacade.getInstance().log(source, logType, diskSafe);
    }
    
    /**
     * These are two separate writes, and each one fires its own update event. If the second write
     * throws, the disk safe id from the first stays stored.
     */
    public void setLongTermArchivingAttributes(DiskSafePointer diskSafe, String ltaDiskSafeId, long ltaRecoveryPointId) throws DiskSafeException {
        setDiskSafeAttribute(diskSafe, DiskSafeAttribute.LTA_DISK_SAFE_ID, ltaDiskSafeId);
        setDiskSafeAttribute(diskSafe, DiskSafeAttribute.LTA_RECOVERY_POINT_ID, String.valueOf(ltaRecoveryPointId));
    }
    
    /**
     * Any proto type other than disk or volume becomes UNKNOWN.
     */
    public com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType convertDeviceType(
            DeviceProto.DeviceType deviceType) {
        
        Device.DeviceType dt = Device.DeviceType.UNKNOWN;
        
        switch(deviceType) {
        case DeviceTypeDisk:
            dt = Device.DeviceType.DISK;
            break;
        case DeviceTypeVolume:
            dt = Device.DeviceType.VOLUME;
            break;
        }
        
        return dt;
    }
    
    /**
     * Maps only DISK and VOLUME. Any other value, including UNKNOWN, gives null. A null argument
     * throws NullPointerException at the switch.
     */
    public DeviceProto.DeviceType convertDeviceType(
            com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType deviceType) {
        DeviceProto.DeviceType dt = null;
        
        switch(deviceType) {
        case DISK:
            dt = DeviceProto.DeviceType.DeviceTypeDisk;
            break;
        case VOLUME:
            dt = DeviceProto.DeviceType.DeviceTypeVolume;
            break;
        }
        
        return dt;
    }
    
    /**
     * Proto content types that are not listed, including ContentUnknown, become UNKNOWN.
     */
    public Device.ContentType convertContentType(
            DeviceProto.ContentType contentType) {
        
        Device.ContentType ct = Device.ContentType.UNKNOWN;
        
        switch(contentType) {
        case ContentMbr:
            ct = Device.ContentType.MBR;
            break;
        case ContentGpt:
            ct = Device.ContentType.GPT;
            break;
        case ContentNtfs:
            ct = Device.ContentType.NTFS;
            break;
        case ContentExt3:
            ct = Device.ContentType.EXT3;
            break;
        case ContentReiser:
            ct = Device.ContentType.REISERFS;
            break;
        case ContentSwap:
            ct = Device.ContentType.SWAP;
            break;
        case ContentXfs:
            ct = Device.ContentType.XFS;
            break;
        case ContentFat:
            ct = Device.ContentType.FAT;
            break;
        }
        
        return ct;
    }
    
    /**
     * Entity content types that are not listed become ContentUnknown. The eight listed types map
     * one to one in both directions.
     */
    public DeviceProto.ContentType convertContentType(
            com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType contentType) {
        DeviceProto.ContentType ct = DeviceProto.ContentType.ContentUnknown;
        
        switch(contentType) {
        case NTFS:
            ct = DeviceProto.ContentType.ContentNtfs;
            break;
        case EXT3:
            ct = DeviceProto.ContentType.ContentExt3;
            break;
        case REISERFS:
            ct = DeviceProto.ContentType.ContentReiser;
            break;
        case MBR:
            ct = DeviceProto.ContentType.ContentMbr;
            break;
        case GPT:
            ct = DeviceProto.ContentType.ContentGpt;
            break;
        case SWAP:
            ct = DeviceProto.ContentType.ContentSwap;
            break;
        case XFS:
            ct = DeviceProto.ContentType.ContentXfs;
            break;
        case FAT:
            ct = DeviceProto.ContentType.ContentFat;
            break;
        }
        
        return ct;
    }
    
    /**
     * Disk info and filesystem properties are added only when the device has them, so those
     * builder fields stay unset otherwise.
     */
    public DeviceProto.DeviceInfo convertDevice(Device device) {
        
        DeviceProto.DeviceInfo.Builder deviceInfo = DeviceProto.DeviceInfo.newBuilder();
        deviceInfo.setContentId(device.getUniqueID());
        
        setConvolutedContentType(deviceInfo, convertContentType(device.getContentType()));
        
        
        deviceInfo.setDevicePath(device.getLastDevicePath());
        deviceInfo.setDeviceSize(device.getLastDeviceSize());
        deviceInfo.setDeviceType(convertDeviceType(device.getDeviceType()));
        
        if(device.getLastDiskInfo() != null) {
            deviceInfo.setDiskInfo(convertDiskInfo(device.getLastDiskInfo()));
        }
        
        if(device.getLastFileSystemProperties() != null) {
            deviceInfo.setFilesystem(convertFileSystemProperties(device.getLastFileSystemProperties()));
        }
        
        return deviceInfo.build();
    }
    
    public RecoveryPointDevice convertDeviceToRPDevice(Device device) {
        return new RecoveryPointDevice(null, device);
    }
    
    /**
     * Disk info is read only for disk-type devices. Filesystem properties are converted for every
     * content type except GPT and MBR, and that includes unknown content.
     */
    public RecoveryPointDevice convertDeviceInfoToRecoveryPointDevice(DeviceProto.DeviceInfo deviceInfo) {
        DiskInfo diskInfo = null;

        if(deviceInfo.getDeviceType().equals(DeviceProto.DeviceType.DeviceTypeDisk)) {
            diskInfo = convertDiskInfo(deviceInfo.getDiskInfo());
        }
        
        FileSystemProperties fsProperties = null;
        if(!(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentGpt)) && 
                !(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentMbr))) {
            fsProperties = convertFileSystemProperties(deviceInfo.getFilesystem());
        }
        
        RecoveryPointDevice rpDevice = new RecoveryPointDevice();
        rpDevice.setContentType(convertContentType(getConvolutedContentType(deviceInfo)));
        rpDevice.setDeviceType(convertDeviceType(deviceInfo.getDeviceType()));
        rpDevice.setUniqueID(deviceInfo.getContentId());
        // The label and the disk extents are copied only when present. No extents gives an empty
        // list, never null.
        if(deviceInfo.hasLabel()) {
            rpDevice.setLabel(deviceInfo.getLabel());
        }
        rpDevice.setDevicePath(deviceInfo.getDevicePath());
        rpDevice.setDeviceSize(deviceInfo.getDeviceSize());
        rpDevice.setDiskInfo(diskInfo);
        rpDevice.setLastFileSystemProperties(fsProperties);
        
        List<RpdDiskExtent> diskExtents = new ArrayList<RpdDiskExtent>();
        for(DeviceProto.DiskExtent ext: deviceInfo.getDiskExtentsList()) {
            RpdDiskExtent diskExtent = new RpdDiskExtent();
            diskExtent.setDevicePath(ext.getDevicePath());
            diskExtent.setStart(ext.getStart());
            diskExtent.setLength(ext.getLength());
            
            diskExtents.add(diskExtent);
        }
        
        rpDevice.setDiskExtents(diskExtents);
        
        
        return rpDevice;
    }
    
    /**
     * Builds a Device the same way as convertDeviceInfoToRecoveryPointDevice. In addition, it
     * always marks the device ENABLED and copies the device-mapper name when one is set.
     */
    public Device convertDeviceInfo(DeviceProto.DeviceInfo deviceInfo) {
        DiskInfo diskInfo = null;

        if(deviceInfo.getDeviceType().equals(DeviceProto.DeviceType.DeviceTypeDisk)) {
            diskInfo = convertDiskInfo(deviceInfo.getDiskInfo());
        }
        
        FileSystemProperties fsProperties = null;
        if(!(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentGpt)) && 
                !(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentMbr))) {
            fsProperties = convertFileSystemProperties(deviceInfo.getFilesystem());
        }
        
        Device device = new Device();
        device.setContentType(convertContentType(getConvolutedContentType(deviceInfo)));
        device.setDeviceType(convertDeviceType(deviceInfo.getDeviceType()));
        device.setUniqueID(deviceInfo.getContentId());
        if(deviceInfo.hasLabel()) {
            device.setLabel(deviceInfo.getLabel());
        }
        device.setLastDevicePath(deviceInfo.getDevicePath());
        device.setLastDeviceSize(deviceInfo.getDeviceSize());
        device.setLastDiskInfo(diskInfo);
        device.setLastFileSystemProperties(fsProperties);
        device.setState(Device.DeviceState.ENABLED);
        
        if(deviceInfo.hasDevMapperName()) {
            device.setDevMapperName(deviceInfo.getDevMapperName());
        }
        
        return device;
    }
    
    public DiskInfo convertDiskInfo(DeviceProto.DiskInfo diskInfo) {
        // The constructor takes the arguments in the order serial number, sector size, sector
        // count.
        DiskInfo di = new DiskInfo(
                diskInfo.getSerialNumber(),
                diskInfo.getSectorSize(),
                diskInfo.getNumSectors()
            );
        
        return di;
    }
    
    public DeviceProto.DiskInfo convertDiskInfo(DiskInfo diskInfo) {
        DeviceProto.DiskInfo.Builder di = DeviceProto.DiskInfo.newBuilder();
        di.setNumSectors(diskInfo.getNumberOfSectors());
        di.setSectorSize(diskInfo.getSectorSize());
        di.setSerialNumber(diskInfo.getSerialNumber());
        
        return di.build();
    }
    
    /**
     * A null list gives an empty list, never null. The devices keep their proto order.
     */
    public List<Device> convertDeviceList(DeviceProto.DeviceList deviceList) {
        List<Device> devices = new ArrayList<Device>();
        
        if(deviceList == null) {
            return devices;
        }
        
        for(DeviceProto.DeviceInfo di: deviceList.getDevicesList()) {
            Device d = convertDeviceInfo(di);
            devices.add(d);
        }
        
        return devices;
    }

    /**
     * A null list gives an empty list, never null.
     */
    public List<RecoveryPointDevice> convertDeviceListToRecoveryPointDevice(DeviceProto.DeviceList deviceList) {
        List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
        
        if(deviceList == null) {
            return devices;
        }
        
        for(DeviceProto.DeviceInfo di: deviceList.getDevicesList()) {
            RecoveryPointDevice d = convertDeviceInfoToRecoveryPointDevice(di);
            devices.add(d);
        }
        
        return devices;
    }
    
    public FileSystemProperties convertFileSystemProperties(DeviceProto.FileSystemProperties fsProperties) {
        
        // Mount points go into a set, so duplicates collapse and their order is not kept. For
        // example, "/", "/", "/boot" becomes two entries.
        HashSet<String> mountPoints = new HashSet<String>();
        
        for(String point: fsProperties.getMountPointsList()) {
            mountPoints.add(point);
        }
        
        return new FileSystemProperties(
                fsProperties.getBlockSize(),
                fsProperties.getNumBlocks(),
                fsProperties.getNumAllocatedBlocks(),
                mountPoints
            );
    }
    
    public DeviceProto.FileSystemProperties convertFileSystemProperties(FileSystemProperties fsProperties) {
        
        DeviceProto.FileSystemProperties.Builder fs = DeviceProto.FileSystemProperties.newBuilder();
        fs.setBlockSize(fsProperties.getBlockSize());
        fs.setNumAllocatedBlocks(fsProperties.getAllocatedBlocks());
        fs.setNumBlocks(fsProperties.getNumberOfBlocks());
        fs.addAllMountPoints(fsProperties.getMountPointsList());
        
        return fs.build();
    }
    
    /**
     * The default branch sends any flag other than Linux or Windows to UNKNOWN.
     */
    public RecoveryPoint.OSType convertOSType(CommonProto.SystemVersionInfo.OsFlags flags){
        RecoveryPoint.OSType type = RecoveryPoint.OSType.UNKNOWN;
        
        switch(flags){
        case Linux:
            type = RecoveryPoint.OSType.LINUX;
            break;
        case Windows:
            type = RecoveryPoint.OSType.WINDOWS;
            break;
        case Unknown:
            type = RecoveryPoint.OSType.UNKNOWN;
            break;
        default:
            type = RecoveryPoint.OSType.UNKNOWN;
            break;
        }
        
        return type;
    }
    
    /**
     * The default branch sends any type other than LINUX or WINDOWS to Unknown.
     */
    public CommonProto.SystemVersionInfo.OsFlags convertOSType(RecoveryPoint.OSType osType){
        CommonProto.SystemVersionInfo.OsFlags type = CommonProto.SystemVersionInfo.OsFlags.Unknown;
        
        switch(osType){
        case LINUX:
            type = CommonProto.SystemVersionInfo.OsFlags.Linux;
            break;
        case WINDOWS:
            type = CommonProto.SystemVersionInfo.OsFlags.Windows;
            break;
        case UNKNOWN:
            type = CommonProto.SystemVersionInfo.OsFlags.Unknown;
            break;
        default:
            type = CommonProto.SystemVersionInfo.OsFlags.Unknown;
            break;
        }
        
        return type;
    }
    
    /**
     * The disk safe path is passed with the error so the message names the disk safe. The metadata
     * is returned even when isEncrypted throws.
     */
    public boolean isEncrypted(DiskSafePointer diskSafe) throws DiskSafeException {

        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        DiskSafeManager manager = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            return metaData.isEncrypted();
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", diskSafe.getDiskSafePath());
        } finally {
            if(metaData != null) manager.returnDiskSafe(diskSafeFile, metaData);
        }
    }
    
    /**
     * Reloads the pointer by id so the checks below use its current stored state rather than the
     * caller's object. The checks run in order: the disk safe still exists, it has an agent, it
     * has a paired server, and it has a target id. The first one that fails decides the error, and
     * no remote call is made.
     */
    public void executeOffsiteMergeRecoveryPointsTask(DiskSafePointer diskSafe, Integer recoveringPointLimitBeforeMerge) throws DiskSafeException {
        DiskSafePointer localDiskSafe = getDiskSafePointerById(diskSafe.getId());
        
        if(localDiskSafe == null) {
            throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
        }
        
        if(localDiskSafe.getAgent() == null) {
            throw new DiskSafeException(
                    "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent",
                    localDiskSafe.getDescription()
                );
        }
        
        PairedCDPServer pairedServer = getPairedCDPServerForDiskSafe(localDiskSafe);
        
        if(pairedServer == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
        }
        
        UUID targetDiskSafeId = localDiskSafe.getTargetDiskSafeId();
        
        if(targetDiskSafeId == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
        }
        
        try {
            // The remote task is addressed by the local agent's id together with the target disk
            // safe id, not the local disk safe id.
            PairedCDPServerFacade.make().executeMergeRecoveryPointsTask(
                pairedServer, 
                localDiskSafe.getAgent().getId(),
                targetDiskSafeId,
                recoveringPointLimitBeforeMerge
            );
        } catch (PairedCDPServerException e) {
            throw new DiskSafeException(e, "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server");
        }
    }
    
    /**
     * Has the same preconditions and check order as executeOffsiteMergeRecoveryPointsTask. The
     * remote side receives the whole list as a replacement, so an empty list is sent as is.
     */
    public void replaceOffsiteArchiveSchedules(DiskSafePointer diskSafe, List<ArchiveScheduleInfo> schedules) throws DiskSafeException{
        DiskSafePointer localDiskSafe = getDiskSafePointerById(diskSafe.getId());
        
        if(localDiskSafe == null) {
            throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
        }
        
        if(localDiskSafe.getAgent() == null) {
            throw new DiskSafeException(
                    "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent",
                    localDiskSafe.getDescription()
                );
        }
        
        PairedCDPServer pairedServer = getPairedCDPServerForDiskSafe(localDiskSafe);
        
        if(pairedServer == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
        }
        
        UUID targetDiskSafeId = localDiskSafe.getTargetDiskSafeId();
        
        if(targetDiskSafeId == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
        }
        
        List<ArchiveScheduleInfo> replicaSchedules = new ArrayList<ArchiveScheduleInfo>();
        
        // Copies sent to the remote server must not replicate again
        for(ArchiveScheduleInfo as : schedules){
            // The replicate flag is changed only on this new object, never on the caller's
            // schedule.
            ArchiveScheduleInfo replicaArchiveSchedule = new ArchiveScheduleInfo(as);
            replicaArchiveSchedule.setReplicate(false);
            replicaSchedules.add(replicaArchiveSchedule);
        }
        
        try {
            PairedCDPServerFacade.make().replaceArchiveSchedules(pairedServer, localDiskSafe.getAgent().getId(), targetDiskSafeId, replicaSchedules);
        } catch(PairedCDPServerException e){
            throw new DiskSafeException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
        }
    }

	public void replaceOffsiteComplexArchivingSettings(DiskSafePointer diskSafePointer, FrequencyType frequencyType,
	CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec) throws
	DiskSafeException {
		// The pointer is looked up again by id, so the checks below run against the current record
		// rather than the caller's copy. The checks run in a fixed order: the disk safe exists, it
		// has an agent, it has a paired server, and it has a target disk safe id.
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			PairedCDPServerFacade.make().replaceComplexArchivingSettings(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId, frequencyType, crontabEntry, complexArchivingSpec);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
		}
	}

	/**
	 * Replace the existing archive schedules for the +diskSafePointer+ with +schedules+
	 * 
	 * @param diskSafePointer
	 * @param schedules
	 * @throws DiskSafeException
	 */
	public void replaceArchiveSchedules(DiskSafePointer diskSafePointer, List<ArchiveScheduleInfo> schedules) throws
	DiskSafeException {
		// save the archive type schedules we're looking for...
		Map<ArchivePoint.ArchiveType, ArchiveScheduleInfo> scheduleMap = new HashMap<ArchivePoint.ArchiveType, ArchiveScheduleInfo>();
		// Duplicate archive types in the request collapse to one entry, and the last one in the
		// list wins. An empty list means every existing archive task is deleted and none is
		// created.
		for (ArchiveScheduleInfo info : schedules) {
			scheduleMap.put(info.getArchiveType(), info);
		}

		PersistenceContext pc = null;
		try {
			pc = PersistenceContext.getPc();
			EntityManager em = pc.getEm();
			com.dalralin.backup.server.om.entity.DiskSafePointer dsPointer = em.find(com.dalralin.backup.server.om.entity.DiskSafePointer.class, diskSafePointer.getId());
			if (dsPointer == null) {
				throw new
				DiskSafeException("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server");
			}

			CriteriaBuilder builder = em.getCriteriaBuilder();

			CriteriaQuery<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> criteria =
			builder.createQuery(com.dalralin.backup.server.om.entity.DiskSafeTaskInstance.class);
			Root<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> taskRoot = criteria.from(com.dalralin.backup.server.om.entity.DiskSafeTaskInstance.class);

			criteria.where(builder.and(builder.equal(taskRoot.get("diskSafePointer").get("id"), diskSafePointer.getId()),
			builder.or(builder.equal(taskRoot.get("taskClass"),
			ArchiveTask.class), builder.equal(taskRoot.get("taskClass"), DataProtectionPolicyTask.class))));
			criteria.orderBy(builder.desc(taskRoot.get("taskClass")));

			com.dalralin.backup.server.om.entity.DiskSafeTaskInstance policyTask = null;

			TypedQuery<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> query = em.createQuery(criteria);
			List<com.dalralin.backup.server.om.entity.DiskSafeTaskInstance> instances = query.getResultList();
			// Each existing archive task is reconciled against the request. For example, with
			// existing tasks for types A and B and a request for B and C, A is deleted, B is
			// updated in place, and C is created after the loop.
			for (com.dalralin.backup.server.om.entity.DiskSafeTaskInstance taskInstance : instances) {
				// The policy task is only remembered and never updated or deleted here. It is read
				// only after the loop, so the order of the results does not affect which task
				// becomes the parent.
				if (DataProtectionPolicyTask.class.equals(taskInstance.getTaskClass())) {
					// A disk safe may own at most one policy task, and a second one aborts the
					// whole replacement.
					if (policyTask != null) {

						throw new IllegalStateException("Disk safe has more than one associated policy!");
					}
					policyTask = taskInstance;
					continue;
				}

				CriteriaQuery<TaskInstanceData> criteriaTaskInstanceData = builder.createQuery(TaskInstanceData.class);
				Root<TaskInstanceData> taskInstanceRoot = criteriaTaskInstanceData.from(TaskInstanceData.class);
				criteriaTaskInstanceData.where(builder.equal(taskInstanceRoot.get("id").get("taskInstance"),
				taskInstance));

				TypedQuery<TaskInstanceData> taskDataQuery = em.createQuery(criteriaTaskInstanceData);

				List<TaskInstanceData> lstTaskData = taskDataQuery.getResultList();
				Map<String, TaskInstanceData> taskInstanceDataMap = new HashMap<String, TaskInstanceData>();
				for (TaskInstanceData taskData : lstTaskData) {
					taskInstanceDataMap.put(taskData.getMapKey(), taskData);
				}

				CriteriaQuery<TaskSchedule> scheduleQuery = builder.createQuery(TaskSchedule.class);
				Root<TaskSchedule> scheduleRoot = scheduleQuery.from(TaskSchedule.class);

				scheduleQuery.where(builder.equal(scheduleRoot.get("taskInstance"),
				taskInstance));

				// A task with no "archiveType" data leaves at as null, so it falls through to the
				// delete branch below.
				ArchivePoint.ArchiveType at = null;
				if (taskInstanceDataMap.containsKey("archiveType")) {
					TaskInstanceData archiveTypeInstanceData = taskInstanceDataMap.get("archiveType");
					at = (ArchivePoint.ArchiveType) archiveTypeInstanceData.getData();
				}

				if (at != null && scheduleMap.containsKey(at)) {
					ArchiveScheduleInfo info = scheduleMap.get(at);

					TypedQuery<TaskSchedule> taskScheduleQuery = em.createQuery(scheduleQuery);
					TaskSchedule ts = taskScheduleQuery.getSingleResult();
					if (ts == null) {
						ts = new TaskSchedule();
						ts.setTaskInstance(taskInstance);
						ts.setFrequencyType(TaskFacade.make().convertArchiveTypeToFrequencyType(at));
					}
					// Only the crontab entry is replaced on an existing schedule. Its frequency
					// type is left as stored.
					ts.setCrontabEntry(info.getCrontabEntry());
					em.merge(ts);

					TaskInstanceData archivePointLimit = taskInstanceDataMap.get("archivePointLimit");
					// The retention and replicate values are stored as keyed task data. A missing
					// row is created and an existing one is overwritten, so older tasks without
					// these keys still get them.
					if (archivePointLimit == null) {
						archivePointLimit = new TaskInstanceData(taskInstance, "archivePointLimit", info.getRetentionCount());
					}
					else {
						archivePointLimit.setData(info.getRetentionCount());
					}
					em.merge(archivePointLimit);

					TaskInstanceData replicateDiskSafeTaskInstanceData = taskInstanceDataMap.get("replicateDiskSafe");
					if (replicateDiskSafeTaskInstanceData == null) {
						replicateDiskSafeTaskInstanceData = new TaskInstanceData(taskInstance, "replicateDiskSafe", info.getReplicate());
					}
					else {
						replicateDiskSafeTaskInstanceData.setData(info.getReplicate());
					}
					em.merge(replicateDiskSafeTaskInstanceData);

					// Removing the type marks it as handled. Any later existing task with the same
					// type then goes to the delete branch, and only the types still left in the
					// map are created below.
					scheduleMap.remove(at);
				}
				else {
					// Delete it
					for (TaskInstanceData tid : lstTaskData) {
						em.remove(tid);
					}
					List<TaskSchedule> lts = em.createQuery(scheduleQuery).getResultList();
					for (TaskSchedule ts : lts) {
						em.remove(ts);
					}
					em.remove(taskInstance);
				}
			}

			// Setup new tasks
			for (ArchiveScheduleInfo info : scheduleMap.values()) {
				// New archive tasks copy the enabled flag from the policy task and become its
				// children. Without a policy task they are created disabled and have no parent.
				com.dalralin.backup.server.om.entity.DiskSafeTaskInstance dsti = new com.dalralin.backup.server.om.entity.DiskSafeTaskInstance();
				dsti.setDiskSafePointer(dsPointer);
				dsti.setEnabled((policyTask != null ? policyTask.getEnabled() :
				false));
				dsti.setTaskClass(ArchiveTask.class);
				dsti.setParentId(policyTask != null ? policyTask.getId() : null);

				TaskSchedule ts = new TaskSchedule();
				ts.setEnabled(policyTask != null ? policyTask.getEnabled() : false);
				ts.setTaskInstance(dsti);
				ts.setFrequencyType(TaskFacade.make().convertArchiveTypeToFrequencyType(info.getArchiveType()));
				ts.setCrontabEntry(info.getCrontabEntry());

				// The task instance is persisted before the schedule and the data rows that refer
				// to it.
				em.persist(dsti);
				em.persist(ts);

				// The same three keys are written as for an updated task, so that both paths leave
				// the task with the same data.
				TaskInstanceData tid = new TaskInstanceData(dsti,
				"archiveType", info.getArchiveType());
				em.persist(tid);
				tid = new TaskInstanceData(dsti, "archivePointLimit", info.getRetentionCount());
				em.persist(tid);
				tid = new TaskInstanceData(dsti, "replicateDiskSafe", info.getReplicate());
				em.persist(tid);
			}

			// This is reached only if every step above succeeded. On any exception the context is
			// closed in the finally block without it.
			pc.finished();
		}
		finally {
			if (pc != null) {
				pc.close();
			}
		}
	}

	/*
	 *  Complex Archiving Schedules 
	 */

	public void replaceComplexArchivingSettings(DiskSafePointer diskSafePointer,
	FrequencyType frequencyType, CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec,
	boolean enableComplexArchiving)
	throws DiskSafeException {
		// Delegates with all three server-side overwrite values set to null.
		this.replaceComplexArchivingSettings(diskSafePointer,
		frequencyType,
		crontabEntry,
		complexArchivingSpec,
		enableComplexArchiving,
		null,
		null,
		null);
	}

	public void replaceComplexArchivingSettings(DiskSafePointer diskSafePointer,
	FrequencyType frequencyType, CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec,
	boolean enableComplexArchiving,
	FrequencyType serverFrequencyTypeWillOverwrite, CrontabEntry serverCrontabEntry,
	ArchiveTask.ComplexArchivingSpec serverComplexArchivingSpecWillOverwrite)
	throws DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		// Complex archiving is configured on the disk safe's data protection policy task. If that
		// task is missing, the error is wrapped in a PolicyException.
		DiskSafeTaskInstance task = this.getDiskSafeTaskInstance(DataProtectionPolicyTask.class, dsp);
		if (task == null) {
			throw new DiskSafeException(new
			PolicyException("Messages.the-specified-policy-no-longer-exists"), "Messages.could-not-configure-archiving");
		}
		try {
			TaskFacade.make().configureComplexArchiving(task,
			frequencyType,
			crontabEntry,
			complexArchivingSpec,
			enableComplexArchiving,
			serverFrequencyTypeWillOverwrite,
			serverCrontabEntry,
			serverComplexArchivingSpecWillOverwrite);
		}
		catch (PersistenceException e) {
			throw new DiskSafeException(e, "Messages.could-not-configure-archiving");
		}
	}

	public void disableComplexArchiving(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		DiskSafeTaskInstance task = this.getDiskSafeTaskInstance(DataProtectionPolicyTask.class, dsp);
		if (task == null) {
			throw new DiskSafeException(new PolicyException("Messages.the-specified-policy-no-longer-exists"), "Messages.could-not-configure-archiving");
		}
		try {
			// Lookup failures are reported the same way as in replaceComplexArchivingSettings,
			// under the could-not-configure-archiving message.
			TaskFacade.make().disableComplexArchiving(task);
		}
		catch (PersistenceException e) {
			throw new DiskSafeException(e, "Messages.could-not-configure-archiving");
		}
	}

		/*
	 * Offsite Functions
	 */

	/**
	 * Create a target disk safe for this disk safe on the paired server
	 * 
	 * @param diskSafePointer
	 * @throws DiskSafeException
	 */
	public UUID createOffsiteTargetDiskSafe(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// A target disk safe id is not required here, because this call creates one.
		try {
			UUID targetDiskSafeId = PairedCDPServerFacade.make().createTargetDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			dsp);
			// The new id is stored locally only after the paired server has returned it. If the
			// merge then fails, the target already created remotely is not recorded here, and the
			// error is wrapped as a DiskSafeException.
			dsp.setTargetDiskSafeId(targetDiskSafeId);
			EntityManagerFacade.mergePOJO(dsp);

			return targetDiskSafeId;
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-create-target-disk-safe");
		}
		catch (com.dalralin.backup.server.om.PersistenceException e) {
			throw new DiskSafeException(e, "Messages.could-not-create-target-disk-safe");
		}
	}

	public UUID getOffsitePolicyId(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// The target disk safe id is required before the paired server is asked for the policy.
		UUID diskSafeId = dsp.getTargetDiskSafeId();

		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			return PairedCDPServerFacade.make().getPolicyIdForDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
		}
	}

	public void checkForExistingOffsiteServer(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		Agent agent = dsp.getAgent();
		if (agent == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent");
		}

		// Only the paired server and the agent are sent; no disk safe id is involved.
		try {
			PairedCDPServerFacade.make().checkForExistingServer(pairedCDPServer, agent);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-check-for-existing-server-on-remote-server");
		}
	}

	public void createOffsiteOnDemandPolicy(DiskSafePointer diskSafePointer, String language, Integer archiveCountLimit) throws
	DiskSafeException {

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// The target id must exist even though only the pointer itself is passed to the paired
		// server.
		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			PairedCDPServerFacade.make().createOnDemandPolicy(pairedCDPServer, dsp.getAgent().getId(), dsp, language,
			archiveCountLimit);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-create-policy-on-target-server");
		}

	}

	public List<UUID> checkForExistingOffsiteDiskSafe(DiskSafePointer diskSafePointer) throws
	DiskSafeException {

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.
		getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		// Unlike the other offsite calls, a missing target id is not rejected here. It is passed
		// on as null to the paired server.
		UUID diskSafeId = dsp.getTargetDiskSafeId();

		try {
			return PairedCDPServerFacade.make().checkForExistingDiskSafe(pairedCDPServer, dsp.getAgent().getId(), diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-check-for-existing-disk-safe-on-remote-server");
		}
	}

	public ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		// A null pointer yields null instead of an exception. The other offsite methods would fail
		// on getId in that case.
		if (diskSafePointer == null) {
			return null;
		}

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			return PairedCDPServerFacade.make().getComplexArchivingSpecForDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-get-complex-archive-settings-from-remote-server");
		}
	}

	public ArchiveTask.ComplexArchivingSettings getOffsiteComplexArchivingSettings(DiskSafePointer diskSafePointer) throws
	DiskSafeException {
		// Same null handling as getOffsiteComplexArchivingSpec. Only the remote call differs.
		if (diskSafePointer == null) {
			return null;
		}

		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafePointer.getId());
		if (dsp == null) {
			throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
		}
		if (dsp.getAgent() == null) {
			throw new DiskSafeException("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent", dsp.getDescription());
		}

		PairedCDPServer pairedCDPServer = this.getPairedCDPServerForDiskSafe(dsp);
		if (pairedCDPServer == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
		}

		UUID diskSafeId = dsp.getTargetDiskSafeId();
		if (diskSafeId == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
		}

		try {
			return PairedCDPServerFacade.make().getComplexArchivingSettingsForDiskSafe(pairedCDPServer, dsp.getAgent().getId(),
			diskSafeId);
		}
		catch (PairedCDPServerException e) {
			throw new DiskSafeException(e, "Messages.could-not-get-complex-archive-settings-from-remote-server");
		}
	}

	

	/**
	 * Only an archive task instance whose archiveType is COMPLEX is launched, and the first one
	 * found wins. When there are no instances, or none is COMPLEX, the same "not configured" error
	 * is thrown.
	 */
	public TaskExecutionContext archiveRecoveryPoints (
			DiskSafePointer pointer, TaskExecutedByInformation executedByInformation
	) throws DiskSafeException {
		DiskSafeTaskInstance dst = null;
		List<DiskSafeTaskInstance> instances = this.getDiskSafeTaskInstances(ArchiveTask.class, pointer);
		if (instances == null || instances.isEmpty()) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-archiving-configured");
		}
		
		for (DiskSafeTaskInstance instance : instances) {
			ArchiveType type = (ArchiveType) TaskFacade.make().getTaskInstanceData(instance, "archiveType");
			if (ArchiveType.COMPLEX.equals(type)) {
				dst = instance;
				break;
			}
		}
		if (dst == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-archiving-configured");
		}
		com.dalralin.backup.server.om.pojo.TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(dst);
		try {
			return TaskFacade.make().launchTask(schedule, executedByInformation);
		} catch (TaskException e) {
			throw new DiskSafeException(e, "Messages.UI.could-not-schedule-archiving");
		}
	}

	/**
	 * Queues a merge task as a child of this disk safe's data protection policy task. When that
	 * task has no primary schedule, a one-off NOW schedule is used.
	 */
	public TaskExecutionContext mergeRecoveryPoints(
			DiskSafePointer pointer, List<Long> sourceRecoveryPointIDs, Integer recoveryPointLimit,
			TaskExecutedByInformation executedByInformation
	) throws DiskSafeException {
		UUID detUUID = this.getDiskSafeTaskInstanceUuid(DataProtectionPolicyTask.class, pointer);
		DiskSafeTaskInstance instance = this.buildDiskSafeTaskInstance(pointer, MergeRecoveryPointsTask.class,null, detUUID, true);
		com.dalralin.backup.server.om.pojo.TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(instance);

		if (schedule == null) {
			schedule = com.dalralin.backup.server.om.pojo.TaskSchedule.getNOWSchedule();
			schedule.setTaskInstance(instance);
		}
		try {
			// The instance is merged first so that the schedule and the task data below refer to
			// the persisted instance.
			instance = EntityManagerFacade.mergePOJO(instance);
			schedule = EntityManagerFacade.mergePOJO(schedule);

			// A null list clears any recoveryPointIDs stored by an earlier call, so an old
			// selection is not reused. The list is copied, so later changes by the caller have no
			// effect.
			if (sourceRecoveryPointIDs != null) {
				TaskFacade.make().setTaskInstanceData(
						instance, "recoveryPointIDs",
						new ArrayList<Long>(sourceRecoveryPointIDs)
				);
			} else {
				TaskFacade.make().removeTaskInstanceData(instance, "recoveryPointIDs");
			}
			// As with the IDs, a null limit removes an earlier stored value instead of leaving it
			// in place.
			if (recoveryPointLimit != null) {
				TaskFacade.make().setTaskInstanceData(
						instance, "mergeRecoveryPointsRecoveryPointLimit",
						recoveryPointLimit
				);
			} else {
				TaskFacade.make().removeTaskInstanceData(instance, "mergeRecoveryPointsRecoveryPointLimit");
			}
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-merge-recovery-points");
		}

		try {
			// The task is queued on the scheduler, not launched directly the way
			// archiveRecoveryPoints launches its task.
			return TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new DiskSafeException(e, "Messages.Main.could-not-schedule-task");
		}
	}

	public RecoveryPointInfo getRecoveryPointInfo(UUID id) throws DiskSafeException {
		return this.getRecoveryPointInfo(id, Long.valueOf(-1));
	}

	/**
	 * Returns null when no pointer matches the ID. The protected lookups below throw an error in
	 * that case instead.
	 */
	public RecoveryPointInfo getRecoveryPointInfo(UUID id, Long recoveryPointID) throws DiskSafeException {
		DiskSafePointer pointer = this.getDiskSafePointerById(id);
		if (pointer != null) {
			return this.getRecoveryPointInfo(pointer, recoveryPointID);
		}
		return null;
	}

	public RecoveryPointInfo getRecoveryPointInfo(DiskSafePointer pointer) throws DiskSafeException {
		return this.getRecoveryPointInfo(pointer, Long.valueOf(-1));
	}

	public RecoveryPointInfo getRecoveryPointInfo(DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = pointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;

		try {
			data = dsm.openDiskSafe(metaDataRootPath);

			// -1 selects the latest recovery point
			long finalRecoveryPointID;
			// Comparing with -1 unboxes recoveryPointID, so it must not be null.
			if (recoveryPointID != -1) {
				finalRecoveryPointID = recoveryPointID;
			} else {
				finalRecoveryPointID = data.getLatestRecoveryPointID();
			}

			// open recovery point
			rp = data.openRecoveryPointForReading(finalRecoveryPointID);

			return new RecoveryPointInfo(pointer.getId(), rp);
		} catch (MetaDataException e) {
			// The error carries the requested ID, so it shows -1 when the latest point was asked
			// for.
			throw new DiskSafeException(
					e, "Errors.UI.could-not-load-recovery-point-from-disk-safe",
					recoveryPointID, pointer.getDescription()
			);
		} finally {

			// The recovery point is closed before the disk safe is returned, because it was opened
			// from that disk safe.
			if (rp != null) {
				rp.close();
			}

			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}

		}
	}

	/**
	 * @param recoveryPointID
	 * @return List of SQLServerDatabaseInstance objects
	 * @throws DiskSafeException
	 */
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(
			UUID diskSafePointerID, Long recoveryPointID
	) throws DiskSafeException {
		DiskSafePointer dspointer = this.getDiskSafePointerById(diskSafePointerID);
		return this.getSQLServerDatabaseInstanceByRecoveryPoint(dspointer, recoveryPointID);
	}

	protected List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(
			DiskSafePointer dspointer, Long recoveryPointID
	) throws DiskSafeException {
		// A pointer that cannot be found is reported as removed, not as closed.
		if (dspointer == null) {
			throw new DiskSafeException("Messages.UI.the-disk-you-were-viewing-has-been-removed");
		}

		if (!dspointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = dspointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;
		try {
			data = dsm.openDiskSafe(metaDataRootPath);
			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);
			return rp.getSQLServerDatabaseInstanceList();
		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-load-recovery-point-from-disk-safe", recoveryPointID,
					dspointer.getDescription()
			);
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}
		}
	}

	/**
	 *
	 * @param recoveryPointID
	 * @return List of VSSComponentInstance objects of the Exchange writer
	 * @throws DiskSafeException
	 */
	public List<VSSComponentInstance> getExchangeInstancesByRecoveryPoint(
			UUID diskSafePointerID, Long recoveryPointID
	) throws DiskSafeException {
		DiskSafePointer dspointer = this.getDiskSafePointerById(diskSafePointerID);
		return this.getExchangeInstancesByRecoveryPoint(dspointer, recoveryPointID);
	}

	protected List<VSSComponentInstance> getExchangeInstancesByRecoveryPoint(
			DiskSafePointer dspointer, Long recoveryPointID
	) throws DiskSafeException {
		if (dspointer == null) {
			throw new DiskSafeException("Messages.UI.the-disk-you-were-viewing-has-been-removed");
		}

		if (!dspointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = dspointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;
		try {
			data = dsm.openDiskSafe(metaDataRootPath);
			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);
			return rp.getVSSComponentInstanceInstanceList(SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-load-recovery-point-from-disk-safe", recoveryPointID,
					dspointer.getDescription()
			);
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}
		}
	}

	

	public void lockRecoveryPoint(ActivitySource source, DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = pointer.getDiskSafeFile();

		data = null;
		RecoveryPoint rp = null;
		try {
			data = dsm.openDiskSafe(metaDataRootPath);

			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);

			// Locking is idempotent. The activity log entry and the update event are produced only
			// when the state actually changes.
			if (!rp.isLocked()) {
				rp.setAsLocked();
				final RecoveryPointInfo info = new RecoveryPointInfo(pointer.getId(), rp);
				LoggingFacade.getInstance().log(
						source, ActivityType.LOCKED, RecoveryPoint.class, pointer.getId(),
						rp.getId().toString()
				);
				EventFacade.make().fireRecoveryPointUpdated(info);
			}
		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-lock-recovery-point-in-disk-safe",
					recoveryPointID, pointer.getDescription()
			);
		} finally {
			if (rp != null) {
				rp.close();
			}

			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}
		}
	}

	public void unlockRecoveryPoint(ActivitySource source, DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = pointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;

		try {

			data = dsm.openDiskSafe(metaDataRootPath);
			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);

			// Unlocking is idempotent. The log entry and the event are produced only when a locked
			// point becomes unlocked.
			if (rp.isLocked()) {
				rp.setAsUnlocked();
				final RecoveryPointInfo info = new RecoveryPointInfo(pointer.getId(), rp);
				LoggingFacade.getInstance().log(
						source, ActivityType.UNLOCKED, RecoveryPoint.class, pointer.getId(),
						rp.getId().toString()
				);

				EventFacade.make().fireRecoveryPointUpdated(info);
			}

		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-unlock-recovery-point-in-disk-safe",
					recoveryPointID, pointer.getDescription()
			);
		} finally {

			if (rp != null) {
				rp.close();
			}

			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}

		}
	}

	

	/**
	 * Each call persists a new enabled DeleteArchivePointsTask instance with a NOW schedule, then
	 * queues it. archivePointIDs must not be null, because copying it into the ArrayList would
	 * throw.
	 */
	public void deleteArchivePoints(
			DiskSafePointer pointer, List<UUID> archivePointIDs,
			TaskExecutedByInformation executedByInformation
	) throws DiskSafeException {
		
		
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(pointer);
		instance.setEnabled(true);
		instance.setTaskClass(DeleteArchivePointsTask.class);
		
		com.dalralin.backup.server.om.pojo.TaskSchedule schedule = com.dalralin.backup.server.om.pojo.TaskSchedule.getNOWSchedule();
		schedule.setTaskInstance(instance);

		try {
			// The instance is merged before the schedule so that the schedule points at the
			// persisted instance. The task data is attached to that merged instance.
			instance = EntityManagerFacade.mergePOJO(instance);
			schedule = EntityManagerFacade.mergePOJO(schedule);
			TaskFacade.make().setTaskInstanceData(
					instance, "archivePoints",
					new ArrayList<UUID>(archivePointIDs)
			);
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-schedule-archive-deletions");
		}

		try {
			TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e1) {
			throw new DiskSafeException(e1, "Messages.Main.could-not-schedule-task");
		}
	}

	/**
	 * Returns false when the pointer is gone, when the metadata cannot be read, or when the point
	 * is not archived, so callers cannot tell these cases apart.
	 */
	public Boolean isArchivedRecoveryPoint(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}
		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return (data.isArchivedRecoveryPoint(info.getId()));
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;

	}

	/**
	 * Returns false when the pointer is missing or the metadata cannot be read.
	 */
	public Boolean isMultiVolumeSnapshotRecoveryPoint(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}
		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return data.getRecoveryPoint(info.getId()).getIsMultiVolumeSnapshot();
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;

	}

	/**
	 * Any DiskSafeException, such as a closed disk safe or an unreadable point, is reported as
	 * false instead of being thrown.
	 */
	public Boolean getIsRecoveryPointAvailable(DiskSafePointer pointer, Long recoveryPointID) {
		try {
			// The disk safe is opened twice here: once to build the info and again inside the
			// overload.
			return getIsRecoveryPointAvailable(getRecoveryPointInfo(pointer, recoveryPointID));
		} catch (DiskSafeException e) {
			return false;
		}
	}

	/**
	 * True only when the point's state is AVAILABLE. Returns false when the pointer is missing or
	 * the metadata cannot be read.
	 */
	public Boolean getIsRecoveryPointAvailable(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}
		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return (RecoveryPointState.AVAILABLE.equals(data.getRecoveryPoint(info.getId()).getState()));
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;
	}

	/**
	 * Returns false when the pointer is missing or the metadata cannot be read.
	 */
	public Boolean getIsRecoveryPointVerified(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}

		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return data.getRecoveryPoint(info.getId()).getIsVerified();
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;
	}

	/**
	 * Returns true if the specified directory holds disk safe data: either a
	 * metadata2 entry, or a metadata entry together with a .db file.
	 *
	 * @param dir directory to check
	 * @return true if the directory is a disk safe directory
	 * @throws DiskSafeException if the directory contents cannot be read
	 */
	public boolean isDiskSafeDirectory(File dir) throws DiskSafeException {
		if (dir == null) {
			return false;
		}
		if (dir.exists() == false) {
			return false;
		}
		if (dir.isDirectory() == false) {
			return false;
		}
		String[] files = dir.list();
		// File.list returns null on an I/O error, so that case becomes an exception rather than a
		// false result.
		if (files == null) {
			throw new DiskSafeException("Errors.Volume.io-error-reading-directory", dir.getPath());
		}
		if (files.length == 0) {
			return false;
		}

		boolean containsMetadata = false;
		boolean containsMetadata2 = false;
		boolean containsDb = false;

		for (int i = 0; i < files.length; i++) {
			// String.matches tests the whole name, so this accepts only an entry named exactly
			// "metadata", not "metadata.bak" or similar.
			if (files[i].matches("metadata$")) {
				containsMetadata = true;
			}
			if (files[i].matches("metadata2$")) {
				containsMetadata2 = true;
			}
			// Matches any entry whose name ends in ".db", for example "x.db".
			if (files[i].matches(".*\\.db$")) {
				containsDb = true;
			}
		}

		// A metadata2 entry is enough by itself. A metadata entry counts only when a .db file sits
		// beside it.
		if (containsMetadata2) {
			return true;
		} else if (containsDb && containsMetadata) {
			return true;
		}

		return false;
	}

	public List<DatabaseInstance> getMySQLDatabaseInstances(DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {
		return getDatabaseInstances(pointer, recoveryPointID, false, true, null);
	}

	public List<DatabaseInstance> getSQLServerDatabaseInstances(DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {
		return getDatabaseInstances(pointer, recoveryPointID, true, false, null);
	}

	/**
	 * Returns the MySQL instances first, then the SQL Server instances. The container filter
	 * applies only to MySQL.
	 */
	public List<DatabaseInstance> getDatabaseInstances(
			DiskSafePointer pointer, Long recoveryPointID,
			boolean includeSQLServer, boolean includeMySql,
			String virtuozzoContainerID
	) throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaData data = null;
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		RecoveryPoint rp = null;
		File path = pointer.getDiskSafeFile();
		try {
			data = dsm.openDiskSafe(path);
			// The recovery point is held open while the instance lists are read from the disk safe
			// metadata.
			rp = data.openRecoveryPointForReading(recoveryPointID);
			List<DatabaseInstance> instances = new ArrayList<DatabaseInstance>();

			if (includeMySql) {
				List<MySQLDatabaseInstance> myInstances = data.getMySQLDatabaseInstances(recoveryPointID);
				// A null or empty container ID means no filtering, and every MySQL instance is
				// returned.
				if (GlobalUtil.isNullOrEmpty(virtuozzoContainerID)) {
					instances.addAll(myInstances);
				} else {
					for (MySQLDatabaseInstance instance : myInstances) {
						// Null entries are skipped only when filtering by container. When there is
						// no filter, they are added as they are.
						if (instance != null) {
							boolean valid = GlobalUtil.isStringEqual(
									instance.getVirtuozzoContainerID(), virtuozzoContainerID
							);
							if (valid) {
								instances.add(instance);
							}
						}
					}
				}
			}

			if (includeSQLServer) {
				instances.addAll(data.getSQLServerDatabaseInstances(recoveryPointID));
			}

			return instances;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(path, data);
			}
		}
	}

	/**
	 * Returns the component instances recorded for the given writer in the recovery point.
	 */
	public List<VSSComponentInstance> getVSSComponentInstances(
			DiskSafePointer pointer, Long recoveryPointID,
			SupportedWriters writer
	) throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaData data = null;
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		RecoveryPoint rp = null;
		File path = pointer.getDiskSafeFile();
		try {
			data = dsm.openDiskSafe(path);
			rp = data.openRecoveryPointForReading(recoveryPointID);
			return rp.getVSSComponentInstanceInstanceList(writer);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(path, data);
			}
		}
	}

	/**
	 * The IDs are read from the disk safe metadata for the given database instance.
	 */
	public List<DatabasePK> getDatabaseIDs(
			DiskSafePointer pointer, Long recoveryPointID, DatabaseInstance databaseInstance
	) throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaData data = null;
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		File path = pointer.getDiskSafeFile();
		try {
			data = dsm.openDiskSafe(path);
			return data.getDatabaseIDs(databaseInstance);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
		} finally {
			if (data != null) {
				dsm.returnDiskSafe(path, data);
			}
		}
	}

	
	public List<DatabasePK> getDatabaseIDsByNameFilter(DiskSafePointer dsp, Long offset, DatabaseInstance dbi, String dbNameFilter) throws DiskSafeException{
		// The closed check sits before the try, so a closed disk safe fails without borrowing
		// anything and the finally block never runs. dsp must not be null, since isOpen is called
		// on it first.
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			// If openDiskSafe throws, the variable stays null and the finally block skips
			// returnDiskSafe, so only metadata that was actually handed out is given back.
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);		
			return diskSafeMetaData.getDatabaseIDsByNameFilter(dbi, dbNameFilter);
		} catch (MetaDataException e) {
			// Only MetaDataException is wrapped into DiskSafeException; other exceptions propagate
			// unchanged after the finally block returns the metadata.
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			// The null check must stay, because returnDiskSafe is called with the same file that
			// was opened, and only when opening succeeded.
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<VSSComponentDataPK> getVSSComponentDataIDs(DiskSafePointer dsp, Long offset, VSSComponentInstance vssComponentInstance) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);		
			return diskSafe.getVSSComponentDataIDs(vssComponentInstance);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	
	/**
	 * Single lookup by key. Whatever the metadata returns for an unknown key is passed through
	 * unchanged.
	 */
	public Database getDatabase(DiskSafePointer dsp, DatabasePK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);		
			return diskSafe.getDatabase(id);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	/**
	 * Resolves the disk safe by id first, then follows the same borrow and return pattern as the
	 * pointer based methods.
	 */
	public SQLServerDatabase getSQLServerDatabase(UUID diskSafeId, SQLServerDatabaseInstance dbi, String dbName) throws DiskSafeException{
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafeId);
		// An unknown disk safe id gives null here, while getExchangeComponentsByInstanceID throws
		// for the same case, so callers of this method must check for null.
		if(dsp==null){
			return null;
		}
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);		
			// The database is read while the metadata is still borrowed, and the finally block
			// hands the metadata back right after the return value is computed. Anything the
			// caller needs from this object has to be reached before then, as the backup path list
			// is below.
			SQLServerDatabase database = diskSafe.getSQLServerDatabase(dbi, dbName);
			// touch the backup path list while the DiskSafeMetaData is still open
			database.getBackupPathList().addAll(database.getBackupPathList());
			return database;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	
	
	public List<Database> getDatabases(DiskSafePointer dsp, List<DatabasePK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);
			List<Database> databases = new ArrayList<Database>();
			// All databases are read once, and each id is resolved against this list rather than
			// making a fresh metadata read per id.
			List<Database> dsDatabases = diskSafe.getDatabases();
			// The result keeps the order of ids, and a repeated id appears twice. An empty ids
			// list still borrows and returns the disk safe but yields an empty list. A
			// MetaDataException on any id discards what was collected so far.
			for(DatabasePK id: ids){
				Database supportDatabase = diskSafe.getDatabase(id, dsDatabases);
				if(supportDatabase instanceof SQLServerDatabase){
					SQLServerDatabase sqlServerDatabase = (SQLServerDatabase)supportDatabase;
					
					databases.add(sqlServerDatabase);
				}else{
					 databases.add(supportDatabase);
				}
			}
			
			return databases;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	/**
	 * Same borrow pattern as getDatabases by ids, but each component is read directly by id rather
	 * than matched against a preloaded list.
	 */
	public List<VSSComponentData> getVSSComponents(DiskSafePointer dsp, List<VSSComponentDataPK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);
			List<VSSComponentData> vssComponentDatas = new ArrayList<VSSComponentData>();
			// One lookup per id. Order and duplicates of ids carry through to the result, and a
			// failure on any id discards the entries collected so far.
			for(VSSComponentDataPK id: ids){
				VSSComponentData vssComponentData = diskSafe.getVSSComponent(id);
				vssComponentDatas.add(vssComponentData);
				
			}
			return vssComponentDatas;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	/**
	 * Resolves the pointer from the id and, unlike getSQLServerDatabase, treats an unknown id as
	 * an error. The closed check happens in the delegate.
	 */
	public List<VSSComponentData> getExchangeComponentsByInstanceID(UUID diskSafeId, VSSComponentInstance instance) throws DiskSafeException{
		DiskSafePointer dsp = this.getDiskSafePointerById(diskSafeId);
		if(dsp==null){
			throw new DiskSafeException("Errors.UI.disk-safe-is-not-valid");
		}
		// Goes through the pointer overload so the open, borrow and return sequence lives in one
		// place.
		return this.getExchangeComponentsByInstance(dsp, instance);
	}
	
	/**
	 * Returns the list exactly as the metadata produced it, without copying.
	 */
	public List<VSSComponentData> getExchangeComponentsByInstance(DiskSafePointer dsp, VSSComponentInstance instance) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafe = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafe = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafe.getExchangeComponentsByInstance(instance);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-vss-component-from-disk-safe");
		}finally{
			if(diskSafe != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafe);
		}
	}
	
	
	/**
	 * Returns the metadata's list directly, without copying, unlike getTables by database.
	 */
	public List<Database> getDatabases(DiskSafePointer dsp, Long offset, DatabaseInstance dbi) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getDatabases(dbi);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-databases-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}		
	
	
	
	
	
	
	
	/**
	 * Table ids come from the MySQL lookup on the metadata, whatever kind of database is passed
	 * in.
	 */
	public List<DatabaseTablePK> getTableIDs(DiskSafePointer dsp, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getMySQLTableIDs(database);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-tables-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	/**
	 * Reads through the MySQL table lookup, like the other table methods.
	 */
	public DatabaseTable getTable(DiskSafePointer dsp, DatabaseTablePK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getMySQLTable(id);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseTable> getTables(DiskSafePointer dsp, List<DatabaseTablePK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseTable> databaseTables = new ArrayList<DatabaseTable>();
			// One MySQL table lookup per id. The result keeps the order of ids, an empty list
			// returns empty, and a MetaDataException on any id drops the partial list.
			for(DatabaseTablePK id: ids){
				DatabaseTable table = diskSafeMetaData.getMySQLTable(id);
				databaseTables.add(table);
			}
			return databaseTables;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-tables-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}

	public List<DatabaseTable> getTables(DiskSafePointer dsp, Long offset, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			// The tables are read through the MySQL lookup for the given database.
			List<? extends DatabaseTable> tables = diskSafeMetaData.getMySQLDatabaseTables(database);			
			List<DatabaseTable> tablesPage = new ArrayList<DatabaseTable>();
			// Copying into a new ArrayList gives the caller a list separate from the one the
			// metadata returned, so adding or removing entries leaves the metadata's list
			// untouched. The table objects themselves are shared, not copied.
			tablesPage.addAll(tables);
			return tablesPage;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-tables-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	

	public List<DatabaseViewPK> getViewIDs(DiskSafePointer dsp, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getViewIDs(database);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-views-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public DatabaseView getView(DiskSafePointer dsp, DatabaseViewPK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getView(id);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-view-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseView> getViews(DiskSafePointer dsp, List<DatabaseViewPK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseView> databaseViews = new ArrayList<DatabaseView>();
			// One lookup per id. Order and duplicates carry through, and any MetaDataException
			// drops the partial list.
			for(DatabaseViewPK id:ids){
				DatabaseView databaseView = diskSafeMetaData.getView(id);
				databaseViews.add(databaseView);
			}
			return databaseViews;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-views-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	public List<DatabaseView> getViews(DiskSafePointer dsp, Long offset, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			// Returned as the metadata produced it, without copying.
			return diskSafeMetaData.getViews(database);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-views-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(DiskSafePointer dsp, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getStoredProcedureIDs(database);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedures-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public DatabaseStoredProcedure getStoredProcedure(DiskSafePointer dsp, DatabaseStoredProcedurePK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getStoredProcedure(id);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedure-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public List<DatabaseStoredProcedure> getStoredProcedures(DiskSafePointer dsp, List<DatabaseStoredProcedurePK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseStoredProcedure> dbStoredProcedures = new ArrayList<DatabaseStoredProcedure>();
			// One lookup per id. Order and duplicates carry through, and any MetaDataException
			// drops the partial list.
			for(DatabaseStoredProcedurePK id: ids){
				DatabaseStoredProcedure storedProcedure = diskSafeMetaData.getStoredProcedure(id);
				dbStoredProcedures.add(storedProcedure);
			}
			return dbStoredProcedures;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedures-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseStoredProcedure> getStoredProcedures(DiskSafePointer dsp, Long offset, Database database) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			// Returned as the metadata produced it, without copying.
			return diskSafeMetaData.getStoredProcedures(database);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-stored-procedures-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	
	public List<DatabaseTableConstraintPK> getConstraintIDs(DiskSafePointer dsp, DatabaseTable table) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getConstraintIDs(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-constraints-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}	
	
	public DatabaseTableConstraint getConstraint(DiskSafePointer dsp, DatabaseTableConstraintPK id) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			return diskSafeMetaData.getConstraint(id);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-constraint-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}
	
	public List<DatabaseTableConstraint> getConstraints(DiskSafePointer dsp, List<DatabaseTableConstraintPK> ids) throws DiskSafeException{
		if(!dsp.isOpen()) throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		
		DiskSafeMetaData diskSafeMetaData = null;
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		File diskSafeFile = dsp.getDiskSafeFile();
		try {
			diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
			List<DatabaseTableConstraint> constraints = new ArrayList<DatabaseTableConstraint>();
			// One lookup per id. Order and duplicates carry through, and any MetaDataException
			// drops the partial list.
			for(DatabaseTableConstraintPK id:ids){
				DatabaseTableConstraint constraint = diskSafeMetaData.getConstraint(id);
				constraints.add(constraint);
				
			}
			return constraints;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e,"Errors.Main.could-not-read-database-table-constraints-from-disk-safe");
		}finally{
			if(diskSafeMetaData != null)
				diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
		}
	}

	/**
	 * 
	 * Get a database table's constraints from a disk safe
	 * 
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableConstraint> getConstraints(DiskSafePointer diskSafePointer, Long recoveryPointID, DatabaseTable table)
			throws DiskSafeException {
		// Fetch from disk-safe

		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		// Every method here follows the same pattern: reject a closed pointer, borrow the disk
		// safe's metadata from the DiskSafeManager, and hand it back in finally, so it is returned
		// on success and on MetaDataException alike.
		DiskSafeManager dsm = DiskSafeManager.getInstance();

		// Getting Table Constraints;
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);

			return ds.getConstraints(table);
		} catch (MetaDataException e) {
			// Only MetaDataException is wrapped with a message key. Other runtime exceptions pass
			// through unwrapped, and finally still returns ds.
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-constraints-from-disk-safe");
		} finally {
			// ds is still null if openDiskSafe threw, and in that case there is nothing to return.
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}

	}

	/**
	 * Get retrieves a list of Trigger IDs for a database
	 * 
	 * @param diskSafePointer
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableTriggerPK> getTriggerIDs(DiskSafePointer diskSafePointer, DatabaseTable table) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);

			return ds.getTriggerIDs(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-triggers-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves A database table trigger from a Disk Safe
	 * 
	 * @param diskSafePointer
	 * @param pk
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public DatabaseTableTrigger getTrigger(DiskSafePointer diskSafePointer, DatabaseTableTriggerPK pk) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getTrigger(pk);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-trigger-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * @param diskSafePointer
	 * @param pks
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableTrigger> getTriggers(DiskSafePointer diskSafePointer, List<DatabaseTableTriggerPK> pks)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			List<DatabaseTableTrigger> triggers = new ArrayList<DatabaseTableTrigger>();
			// The disk safe is opened once for all keys. A single failing lookup discards the
			// whole list, and the results keep the order of pks. An empty pks still opens and
			// returns the disk safe and yields an empty list.
			for (DatabaseTableTriggerPK pk : pks) {
				triggers.add(ds.getTrigger(pk));
			}

			return triggers;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-triggers-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableTrigger> getTriggers(DiskSafePointer diskSafePointer, Long recoveryPointID, DatabaseTable table)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getTriggers(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-triggers-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves a list or all Database Table Index PKs
	 * 
	 * @param diskSafePointer
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableIndexPK> getIndexIDs(DiskSafePointer diskSafePointer, DatabaseTable table) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getIndexIDs(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-indexes-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves a list of database table indexes based on primary keys
	 * 
	 * @param diskSafePointer
	 * @param pks
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableIndex> getIndexes(DiskSafePointer diskSafePointer, List<DatabaseTableIndexPK> pks)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			List<DatabaseTableIndex> indexes = new ArrayList<DatabaseTableIndex>();
			// The disk safe is opened once for all keys. One failing lookup discards the whole
			// list, and the results follow the order of pks. An empty pks yields an empty list.
			for (DatabaseTableIndexPK pk : pks) {
				indexes.add(ds.getIndex(pk));
			}

			return indexes;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-indexes-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves a database table index from a disk safe
	 * 
	 * @param diskSafePointer
	 * @param pk
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public DatabaseTableIndex getIndex(DiskSafePointer diskSafePointer, DatabaseTableIndexPK pk) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getIndex(pk);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-index-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves all database table indexes for a table
	 * 
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableIndex> getIndexes(DiskSafePointer diskSafePointer, Long recoveryPointID, DatabaseTable table)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		// Getting Table Indexes;
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getIndexes(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-indexes-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Obtains all recovery points for a certain control panel user
	 * 
	 * @param diskSafePointer
	 * @param controlPanelType
	 * @param controlPanelUsername
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<RecoveryPointInfo> getRecoveryPointsForControlPanelUsername(DiskSafePointer diskSafePointer,
			ControlPanelInstanceType controlPanelType, String controlPanelUsername) throws DiskSafeException {
		debug.debug("getRecoveryPointsForControlPanelUsername: Fetching recovery points for " + diskSafePointer.getId()
				+ " / " + controlPanelType + " / " + controlPanelUsername);

		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		// The timer only feeds the debug messages. Each markMillis reading is logged after a step
		// completes.
		DurationTimer t = new DurationTimer();
		t.start();
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		List<RecoveryPointInfo> results = new ArrayList<RecoveryPointInfo>();
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			debug.debug("getRecoveryPointsForControlPanelUsername: Opened Disk Safe (" + t.markMillis() + " ms)");
			List<RecoveryPoint> recoveryPoints = ds.getRecoveryPointsForControlPanelUsername(
					translateControlPanelType(controlPanelType), controlPanelUsername);

			debug.debug("getRecoveryPointsForControlPanelUsername: Found " + recoveryPoints.size() + " recovery points ("
					+ t.markMillis() + " ms)");

			// The SQL Server, MySQL and VSS instances are grouped by recovery point ID once per
			// call, so each recovery point below gets its lists by map lookup instead of
			// rescanning every instance in the disk safe.
			Map<Long, List<SQLServerDatabaseInstance>> recoveryPointIdToSQLServerInstances = new HashMap<Long, List<SQLServerDatabaseInstance>>();
			for (SQLServerDatabaseInstance sqlServerInstance : ds.getSQLServerDatabaseInstances()) {
				Long recoveryPointID = sqlServerInstance.getRecoveryPointID();
				if (recoveryPointIdToSQLServerInstances.containsKey(recoveryPointID) == false) {
					recoveryPointIdToSQLServerInstances.put(recoveryPointID, new ArrayList<SQLServerDatabaseInstance>());

				}

				List<SQLServerDatabaseInstance> list = recoveryPointIdToSQLServerInstances.get(recoveryPointID);
				list.add(sqlServerInstance);
			}
			debug.debug("getRecoveryPointsForControlPanelUsername: Loaded " + recoveryPointIdToSQLServerInstances.size()
					+ " SQL Server map entries (" + t.markMillis() + " ms)");
			Map<Long, List<MySQLDatabaseInstance>> recoveryPointIdToMySQLInstances = new HashMap<Long, List<MySQLDatabaseInstance>>();
			for (MySQLDatabaseInstance mySQLServerInstance : ds.getMySQLDatabaseInstances()) {
				// A MySQL instance without a recovery point membership has no recovery point ID to
				// be filed under, so it is left out of every recovery point's statistics.
				if (mySQLServerInstance.getRecoveryPointMembership() == null) {
					continue;
				}
				Long recoveryPointID = mySQLServerInstance.getRecoveryPointMembership().getRecoveryPointID();
				if (recoveryPointIdToMySQLInstances.containsKey(recoveryPointID) == false) {
					recoveryPointIdToMySQLInstances.put(recoveryPointID, new ArrayList<MySQLDatabaseInstance>());

				}

				List<MySQLDatabaseInstance> list = recoveryPointIdToMySQLInstances.get(recoveryPointID);
				list.add(mySQLServerInstance);
			}
			debug.debug("getRecoveryPointsForControlPanelUsername: Loaded " + recoveryPointIdToMySQLInstances.size()
					+ " MySQL map entries (" + t.markMillis() + " ms)");

			Map<Long, List<VSSComponentInstance>> recoveryPointIdToVSSComponentInstances = new HashMap<Long, List<VSSComponentInstance>>();
			for (VSSComponentInstance vssInstance : ds.getVSSComponentInstances()) {
				Long recoveryPointID = vssInstance.getRecoveryPointID();
				if (recoveryPointIdToVSSComponentInstances.containsKey(recoveryPointID) == false) {
					recoveryPointIdToVSSComponentInstances.put(recoveryPointID, new ArrayList<VSSComponentInstance>());

				}

				List<VSSComponentInstance> list = recoveryPointIdToVSSComponentInstances.get(recoveryPointID);
				list.add(vssInstance);
			}

			debug.debug("getRecoveryPointsForControlPanelUsername: Loaded " + recoveryPointIdToVSSComponentInstances.size()
					+ " VSS map entries (" + t.markMillis() + " ms)");

			int totalRecoveryPoints = recoveryPoints.size();
			int i = 0;
			for (RecoveryPoint rp : recoveryPoints) {
				Long rpID = rp.getId();
				// Memberships are read from ds once per recovery point, unlike the component
				// instances, which were gathered into the maps above.
				List rpMembers = ds.getRecoveryPointMemberships(rpID);

				// Load Members

				List<SQLServerDatabaseInstance> sqlServerDatabaseInstances = recoveryPointIdToSQLServerInstances.get(rpID);
				List<MySQLDatabaseInstance> mysqlDatabaseInstances = recoveryPointIdToMySQLInstances.get(rpID);
				List<VSSComponentInstance> vssComponentInstances = recoveryPointIdToVSSComponentInstances.get(rpID);

				// Lookups in the three maps return null, not an empty list, for a recovery point
				// that has no instances of that kind, so getRecoveryPointStat receives null in
				// that case.
				RecoveryPointStatistics rpStats = ds.getRecoveryPointStat(rpMembers, sqlServerDatabaseInstances,
						mysqlDatabaseInstances, vssComponentInstances);
				results.add(new RecoveryPointInfo(diskSafePointer, rp, rpStats));

				// i is incremented inside the log argument. The string is built whether or not
				// debug logging is on, so the counter always advances, giving "1/3", "2/3", "3/3"
				// for three recovery points.
				debug.debug("getRecoveryPointsForControlPanelUsername: Loaded Recovery Point Info " + (++i) + "/"
						+ totalRecoveryPoints + " (" + t.markMillis() + " ms)");
			}

		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-recovery-points-for-control-panel-user-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
				// This log line runs only when ds was opened, and only after ds has been returned.
				debug.debug("getRecoveryPointsForControlPanelUsername: Closed Disk Safe (" + t.markMillis() + " ms)");
			}
		}

		// Results are returned only after the whole loop finishes. On MetaDataException the partly
		// filled list is dropped and only the exception reaches the caller.
		return results;
	}

	/**
	 * Returns Control Panel User data from a Recovery Point
	 * 
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param controlPanelType
	 * @param controlPanelUsername
	 * @param dek
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public MetadataControlPanelInstanceUserData getControlPanelUserData(DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstanceType controlPanelType, String controlPanelUsername, EncryptionKey dek) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		RecoveryPoint rp = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			// dek is applied to ds before any recovery point is opened from it for reading.
			ds.setupCipher(dek);
			rp = ds.openRecoveryPointForReading(recoveryPointID);
			// A null controlPanelType throws NullPointerException from the translation switch,
			// which the MetaDataException handler does not catch. The finally block still returns
			// ds.
			return rp.getControlPanelUserData(translateControlPanelType(controlPanelType), controlPanelUsername);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-load-control-panel-user-data-from-recovery-point");
		} finally {
			// rp was opened from ds, so it is closed before ds goes back to the manager. Either
			// may still be null if the step that opens it threw.
			if (null != rp) {
				rp.close();
			}
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Returns the control panel user count for a recovery point
	 * 
	 * @param diskSafePointerID
	 * @param recoveryPointID
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public Long getControlPanelUserCountForRecoveryPoint(UUID diskSafePointerID, Long recoveryPointID) throws DiskSafeException {
		// When no pointer is found, the count is 0 rather than an exception. A pointer that is
		// found but closed still throws in the overload below.
		DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerID);
		if (diskSafePointer == null) {
			return 0L;
		}

		return getControlPanelUserCountForRecoveryPoint(diskSafePointer, recoveryPointID);
	}

	/**
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public Long getControlPanelUserCountForRecoveryPoint(DiskSafePointer diskSafePointer, Long recoveryPointID) throws DiskSafeException {

		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();

		DiskSafeMetaData ds = null;
		RecoveryPoint rp = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			ds = dsm.openDiskSafe(diskSafeFile);

			rp = ds.openRecoveryPointForReading(recoveryPointID);
			return ds.getControlPanelUserCountForRecoveryPoint(rp);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-control-panel-user-count-for-recovery-point");
		} finally {
			// rp is closed before ds is returned, as in getControlPanelUserData. rp stays null if
			// openRecoveryPointForReading threw.
			if (null != rp) {
				rp.close();
			}

			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Obtains a list of available control panel users for a recoveryPoint
	 * 
	 * @param diskSafePointer
	 * @param recoveryPoint
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(DiskSafePointer diskSafePointer,
			RecoveryPoint recoveryPoint) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getControlPanelUsersForRecoveryPoint(recoveryPoint);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-control-panel-users-for-recovery-point");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * @param diskSafePointer
	 * @param controlPanelInstance
	 * @param recoveryPointID
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(DiskSafePointer diskSafePointer,
			MetadataControlPanelInstance controlPanelInstance, Long recoveryPointID) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeMetaData ds = null;

		try {
			// Open Disk Safe
			ds = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			return ds.getControlPanelUsers(controlPanelInstance, recoveryPointID);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-control-panel-users-by-instance");
		} finally {
			if (ds != null) {
				// The manager and the file are fetched again from the pointer to give ds back.
				// This must be the same file that ds was opened from.
				DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), ds);
			}
		}
	}

	/**
	 * Determines if a certain Disk Safe Pointer has a policy
	 * 
	 * @param diskSafePointer
	 * @return (boolean) hasPolicy
	 */
	public boolean hasPolicy(DiskSafePointer diskSafePointer) {
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerID", diskSafePointer.getId(),
				QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("taskClass", "taskClass", DataProtectionPolicyTask.class, QueryComparisonOperator.EQUAL));

		// Counts DiskSafeTaskInstance rows that match both the pointer id and the
		// DataProtectionPolicyTask class, because the parameters are joined with AND.
		Long numOfPolicies = EntityManagerFacade.getPOJOCount(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);

		// The Long count is unboxed for the comparison with 0.
		return (numOfPolicies != 0);
	}

	/**
	 * Determines if a certain Disk Safe Pointer has an additional policy besides
	 * dsti
	 * 
	 * @param diskSafePointer
	 * @param dsti
	 * @return (boolean) hasPolicy
	 */
	public static boolean hasOtherPolicies(DiskSafePointer diskSafePointer, DiskSafeTaskInstance dsti) {
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerID", diskSafePointer.getId(),
				QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("taskClass", "taskClass", DataProtectionPolicyTask.class, QueryComparisonOperator.EQUAL));
		// Excluding dsti by id: if the pointer has two policy tasks and one of them is dsti, the
		// count is 1 and the result is true. If dsti is the only one, the count is 0 and the
		// result is false.
		params.add(new QueryParameter("id", "id", dsti.getId(), QueryComparisonOperator.NOT_EQUAL));
		Long numOfPolicies = EntityManagerFacade.getPOJOCount(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);

		return numOfPolicies != 0;
	}

	/**
	 * Translates Primary PanelType to Meta Data Panel Type
	 * 
	 * @param controlPanelInstanceType
	 * @return the corresponding metadata panel type, or null
	 */
	public MetadataControlPanelInstance.MetadataControlPanelType translateControlPanelType(
			ControlPanelInstanceType controlPanelInstanceType) {
		// Switching on a null type throws NullPointerException. Any constant without a case here
		// falls through to null.
		switch (controlPanelInstanceType) {
		case CPANEL:
			return MetadataControlPanelInstance.MetadataControlPanelType.CPANEL;
		case PLESK:
			return MetadataControlPanelInstance.MetadataControlPanelType.PLESK;
		case VIRTUOZZO:
			return MetadataControlPanelInstance.MetadataControlPanelType.VIRTUOZZO;
		case PARALLELSPRO:
			return MetadataControlPanelInstance.MetadataControlPanelType.PARALLELSPRO;
		case INTERWORX:
			return MetadataControlPanelInstance.MetadataControlPanelType.INTERWORX;
		case DIRECTADMIN:
			return MetadataControlPanelInstance.MetadataControlPanelType.DIRECTADMIN;
		case PARALLELS_H_SPHERE:
			return MetadataControlPanelInstance.MetadataControlPanelType.PARALLELS_H_SPHERE;
		case LINUX:
			return MetadataControlPanelInstance.MetadataControlPanelType.LINUX;
		case CUSTOM:
			return MetadataControlPanelInstance.MetadataControlPanelType.CUSTOM;
		}
		return null;
	}

	/**
	 * Translates from Metadata Panel Type to Primary Panel Type
	 * 
	 * @param controlPanelInstanceType
	 * @return the corresponding primary panel type, or null
	 */
	public ControlPanelInstanceType translateControlPanelType(
			MetadataControlPanelInstance.MetadataControlPanelType controlPanelInstanceType) {
		// Mirror of the method above. A panel type added to one enum needs a case in both methods,
		// or it maps to null in that direction.
		switch (controlPanelInstanceType) {
		case CPANEL:
			return ControlPanelInstance.ControlPanelInstanceType.CPANEL;
		case PLESK:
			return ControlPanelInstance.ControlPanelInstanceType.PLESK;
		case VIRTUOZZO:
			return ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO;
		case PARALLELSPRO:
			return ControlPanelInstance.ControlPanelInstanceType.PARALLELSPRO;
		case INTERWORX:
			return ControlPanelInstance.ControlPanelInstanceType.INTERWORX;
		case DIRECTADMIN:
			return ControlPanelInstance.ControlPanelInstanceType.DIRECTADMIN;
		case PARALLELS_H_SPHERE:
			return ControlPanelInstance.ControlPanelInstanceType.PARALLELS_H_SPHERE;
		case LINUX:
			return ControlPanelInstance.ControlPanelInstanceType.LINUX;
		case CUSTOM:
			return ControlPanelInstance.ControlPanelInstanceType.CUSTOM;
		}
		return null;
	}


    /**
     * Returns an empty map for a null pointer or for a cache entry without data. Otherwise every
     * attribute key is present, with values rendered by toString.
     */
    public Map<String, String> getAllDiskSafeAttributesByDiskSafe(DiskSafePointer diskSafePointerObj)
    {
        Map<String, String> attrsMap = new HashMap<String, String>();

        if (diskSafePointerObj == null)
        {
            return attrsMap;
        }

        // A cache update failure surfaces as an unchecked IllegalStateException. Callers get
        // either a fully built map or an exception, never a partial map.
        DiskSafeCacheEntry diskSafeDataCacheEntry = null;
        DiskSafeCache cache = DiskSafeCache.getInstance();
        try
		{
			diskSafeDataCacheEntry = (DiskSafeCacheEntry)cache.getCacheEntry(diskSafePointerObj, false);
		}
		catch (CacheUpdateException cue)
		{
			throw new IllegalStateException("Failed to obtain disksafe cache entry for " + diskSafePointerObj.getDescription());
		}

        //Ensure there is data inside the cache entry
        DiskSafeData diskSafeDataObj = diskSafeDataCacheEntry.getDiskSafeData();
        if (diskSafeDataObj == null)
        {
            return attrsMap;
        }

        attrsMap.put(DiskSafeAttribute.FILE_EXCLUDES_ENABLED.getAttribute(), (diskSafeDataObj.fileExcludesEnabled()).toString());
        attrsMap.put(DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(), (diskSafeDataObj.controlPanelsEnabled()).toString());
        attrsMap.put(DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute(), (diskSafeDataObj.getDatabaseBackupsEnabled()).toString());
        attrsMap.put(DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT.getAttribute(), (diskSafeDataObj.getReplicationFrequencyLimit()).toString());
        attrsMap.put(DiskSafeAttribute.RECOVERY_POINT_LIMIT.getAttribute(), (diskSafeDataObj.getRecoveryPointLimit()).toString());
        attrsMap.put(DiskSafeAttribute.QUOTA_TYPE.getAttribute(), (diskSafeDataObj.getQuotaType()).toString());
        attrsMap.put(DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute(), (diskSafeDataObj.getSoftQuotaValue()).toString());
        attrsMap.put(DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute(), (diskSafeDataObj.getHardQuotaValue()).toString());
        attrsMap.put(DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute(), (diskSafeDataObj.getIsReplica()).toString());
        // Stored as returned, without toString, unlike the other attributes.
        attrsMap.put(DiskSafeAttribute.LTA_DISK_SAFE_ID.getAttribute(), diskSafeDataObj.getLTADiskSafeId());
        attrsMap.put(DiskSafeAttribute.LTA_RECOVERY_POINT_ID.getAttribute(), (diskSafeDataObj.getLTARecoveryPointId()).toString());

        return attrsMap;
    }

    /**
     * The disk safe's archiving setting as its cached data holds it; enabled (the attribute's
     * default) while the disk safe has no cache entry.
     */
    public Boolean isArchivingEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = Boolean.valueOf(DiskSafeAttribute.ARCHIVING_ENABLED.getDefaultValue());
        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().archivingEnabled();
        }
        return enabledSetting;
    }

    public Boolean isFileExcludesEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = VolumeFacade.make().isFileExcludesEnabled(diskSafePointer == null ? null : diskSafePointer.getVolume());
        // The volume setting acts as a master switch: when it is off, the disk safe value is never
        // read. When it is on, a cached disk safe value overrides it, and with no cache entry the
        // volume value is returned.
        if (!enabledSetting)
        {
            return false;
        }
        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().fileExcludesEnabled();
        }
        return enabledSetting;
    }

	public Boolean isControlPanelsEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = VolumeFacade.make().isControlPanelsEnabled(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (!enabledSetting)
        {
            // If the global setting is disabled, then the enabled setting for
            // individual disksafes cannot be enabled.
            return false;
        }

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().controlPanelsEnabled();
        }

        return enabledSetting;
    }

    public Boolean isDatabaseBackupsEnabled(DiskSafePointer diskSafePointer)
    {
        Boolean enabledSetting = VolumeFacade.make().isDatabaseBackupsEnabled(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (!enabledSetting)
        {
            // If the global setting is disabled, then the enabled setting for
            // individual disksafes cannot be enabled.
            return false;
        }

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				enabledSetting = cacheItem.getDiskSafeData().getDatabaseBackupsEnabled();
        }

        return enabledSetting;
    }

    public Boolean hasReplicationFrequencyLimit(DiskSafePointer diskSafePointer)
    {
        Boolean setting = VolumeFacade.make().hasReplicationFrequencyLimit(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        // Unlike the enabled flags, here the volume setting can only switch the limit on. A disk
        // safe can add a limit the volume lacks, but cannot drop one the volume has.
        if (setting)
        {
            return true;
        }

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);
			if(cacheItem!=null)
				setting = cacheItem.getDiskSafeData().hasReplicationFrequencyLimit();
        }

        return setting;
    }

    public FrequencyLimit getReplicationFrequencyLimit(DiskSafePointer diskSafePointer)
    {
        // The starting value is the setting fetched with a null volume. A disk safe override
        // replaces it only when the cached data says it has one. The volume setting is then
        // compared against whichever value survived.
        FrequencyLimit limit = VolumeFacade.make().getReplicationFrequencyLimit(null);
        FrequencyLimit globalSetting = VolumeFacade.make().getReplicationFrequencyLimit(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasReplicationFrequencyLimit())
            {
                limit = cacheItem.getDiskSafeData().getReplicationFrequencyLimit();
            }
        }

        // The limit with the higher ordinal wins
        return limit.ordinal() < globalSetting.ordinal() ? globalSetting : limit;
    }

    public Integer getRecoveryPointLimit(DiskSafePointer diskSafePointer)
    {
        // Worked example: disk safe 10, volume 5 gives 5. Disk safe -1, volume 5 gives 5. Both -1
        // gives -1. With no disk safe override, the null-volume value stands in as the disk safe
        // side.
        Integer limit = VolumeFacade.make().getRecoveryPointLimit(null);
        Integer globalSetting = VolumeFacade.make().getRecoveryPointLimit(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasRecoveryPointLimit())
            {
                limit = cacheItem.getDiskSafeData().getRecoveryPointLimit();
            }
        }

        // -1 means no limit; otherwise the smaller limit wins
        return limit == -1 ? globalSetting : (globalSetting == -1 ? limit : (limit > globalSetting ? globalSetting : limit));
    }

    public VolumeQuotaType getQuotaType(DiskSafePointer diskSafePointer)
    {
        VolumeQuotaType quotaType = VolumeFacade.make().getQuotaTypeForVolume(null);
        VolumeQuotaType globalSetting = VolumeFacade.make().getQuotaTypeForVolume(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasQuotaType())
            {
                quotaType = cacheItem.getDiskSafeData().getQuotaType();
            }
        }

        // A disk safe quota type of NONE defers entirely to the volume setting.
        if (quotaType.equals(VolumeQuotaType.NONE))
        {
            return globalSetting;
        }

        return quotaType.equals(globalSetting) ? quotaType : globalSetting;
    }

    public Double getSoftQuotaForDiskSafe(DiskSafePointer diskSafePointer)
    {
        // Same merge as the recovery point limit. Both values are unboxed for the comparison, so
        // neither source may return null. Example: 50.0 against 80.0 gives 50.0; -1.0 against 80.0
        // gives 80.0.
        Double quota = VolumeFacade.make().getSoftQuotaForVolume(null);
        Double globalSetting = VolumeFacade.make().getSoftQuotaForVolume(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasSoftQuotaValue())
            {
                quota = cacheItem.getDiskSafeData().getSoftQuotaValue();
            }
        }

        // -1 means no quota; otherwise the smaller quota wins
        return quota == -1.0 ? globalSetting : (globalSetting == -1.0 ? quota : (quota > globalSetting ? globalSetting : quota));
    }

    public Double getHardQuotaForDiskSafe(DiskSafePointer diskSafePointer)
    {
        // Same merge as the soft quota: -1.0 defers to the other side, otherwise the smaller value
        // is returned.
        Double quota = VolumeFacade.make().getHardQuotaForVolume(null);
        Double globalSetting = VolumeFacade.make().getHardQuotaForVolume(
                diskSafePointer == null ? null : diskSafePointer.getVolume());

        if (diskSafePointer != null)
        {
            DiskSafeCache cache = DiskSafeCache.getInstance();
			DiskSafeCacheEntry cacheItem = (DiskSafeCacheEntry) cache.getCacheEntry(diskSafePointer);

            if (cacheItem != null && cacheItem.getDiskSafeData().hasHardQuotaValue())
            {
                quota = cacheItem.getDiskSafeData().getHardQuotaValue();
            }
        }

        // -1 means no quota; otherwise the smaller quota wins
        return quota == -1.0 ? globalSetting : (globalSetting == -1.0 ? quota : (quota > globalSetting ? globalSetting : quota));
    }

    /**
     * A null pointer is ignored silently rather than reported.
     */
    public void updateDiskSafePassword(ActivitySource source, DiskSafePointer diskSafePointer, String oldPassword, String newPassword) throws DiskSafeException {
        if (diskSafePointer == null)
        {
            return;
        }
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        // Activity is logged only after changePassword returns. A failed change logs nothing and
        // is rethrown as DiskSafeException.
        try {
        	diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            diskSafeMetaData.changePassword(oldPassword, newPassword);
            LoggingFacade.getInstance()
                            .log(source, ActivityType.UPDATED,
	                                DiskSafePointer.class, diskSafePointer.getId(), I18NUtil.getLocalizedMessage("Labels.UI.password"));
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-update-disk-safe");
        } finally {
			// returnDiskSafe runs only when openDiskSafe succeeded, so a failed open never hands
			// back an instance it did not lend.
			if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * If the id lookup yields null, the pointer overload returns NONE.
     */
    public EncryptionType getEncryptionType(UUID idObj)
    {
        return getEncryptionType(getDiskSafePointerById(idObj));
    }

    public EncryptionType getEncryptionType(DiskSafePointer diskSafePointer)
    {
        EncryptionType encryptionType = EncryptionType.NONE;
        // A cache update failure is treated like a missing pointer, so the type falls back to NONE
        // rather than propagating.
        try
        {
            if (diskSafePointer != null)
            {
				encryptionType = ((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(
				        diskSafePointer, true))
				        .getDiskSafeData().getEncryptionType();
			}
        }
        catch (CacheUpdateException cue)
        {
            //Nothing to do
        }
        return encryptionType;
    }
    
    public boolean hasEncryption(UUID idObj)
    {
        return hasEncryption(getDiskSafePointerById(idObj));
    }

    /**
     * Any type other than NONE counts as encrypted. Because of the fallback above, cache failures
     * and null pointers report false.
     */
    public boolean hasEncryption(DiskSafePointer diskSafePointer)
    {
        return !EncryptionType.NONE.equals(getEncryptionType(diskSafePointer));
    }

    public EncryptionKey loadEncryptionKey(DiskSafePointer diskSafePointer, String password) throws DiskSafeException
    {
        // The pointer must report open before the metadata is borrowed. A closed disk safe fails
        // fast with DiskSafeException, and a null pointer throws NullPointerException here.
        if (!diskSafePointer.isOpen())
        {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        try {
        	diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            EncryptionKey encryptionKey = diskSafeMetaData.getEncryptionKey(password);
            // The finally block returns the metadata to the manager after the key is obtained but
            // before the caller receives it.
            return encryptionKey;
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-load-encryption-key");
        } finally {
            if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }
    
    public void recoverEncryptionKey(ActivitySource source, DiskSafePointer diskSafePointer, EncryptionKey key, String password) throws DiskSafeException {
        if (!diskSafePointer.isOpen())
        {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            diskSafeMetaData.recoverEncryptionKey(key, password);
            // Logged as IMPORTED only after recoverEncryptionKey succeeds.
            LoggingFacade.getInstance().log(source, ActivityType.IMPORTED, DiskSafePointer.class, diskSafePointer.getId(), I18NUtil.getLocalizedMessage("Labels.UI.password"));
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-recover-encryption-key");
        } finally {
            if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }
    
    public UUID getMetaDataUuid(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen())
        {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
		DiskSafeMetaData diskSafeMetaData = null;
        String uuidString = null;
        
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // Only the raw string is read while the metadata is borrowed. Parsing happens after it
            // has been returned, so a parse failure does not affect the handback.
            uuidString = diskSafeMetaData.getUuid();
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-recover-encryption-key");
        } finally {
            if(diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
        
        return UUID.fromString(uuidString);
    }

    public boolean hasStorageConfiguration(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        // Re-resolves the pointer by its id, so the open check below uses the looked-up pointer
        // rather than the argument. A null argument throws NullPointerException.
        return hasStorageConfiguration(diskSafePointer.getId(), recoveryPointId);
    }

    public boolean hasStorageConfiguration(UUID diskSafePointerId, Long recoveryPointId) throws DiskSafeException {
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerId);
        boolean result = false;

        if (diskSafePointer == null) {
            throw new DiskSafeException ("Messages.Main.invalid-disk-safe-id");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);

            // Memberships are checked before devices, and the first storage configuration match
            // returns at once. The finally block still closes the recovery point and returns the
            // metadata.
            for (RecoveryPointMembership rpM : diskSafeMetaData.getRecoveryPointMemberships(recoveryPointId)) {
                if (rpM.getContentType().isStorageConfigurationContentType()) {
                    return true;
                }
            }

            for (RecoveryPointDevice rpD : recoveryPoint.getRecoveryPointDevices()) {
                if (rpD.getContentType().isStorageConfigurationContentType()) {
                    return true;
                }
            }
        } catch(MetaDataException e) {
            throw new DiskSafeException (e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointId, diskSafePointer.getDescription());
        } finally {
            // The recovery point was opened from diskSafeMetaData, so it is closed before that
            // metadata goes back to the manager.
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }

            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }

        // Reached only when neither memberships nor devices matched, so this is always false.
        return result;
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevices(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        return getRecoveryPointDevices(diskSafePointer.getId(), recoveryPointId);
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevices(UUID diskSafePointerId, Long recoveryPointId) throws DiskSafeException {
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerId);
        Collection<RecoveryPointDevice> result = null;

        if (diskSafePointer == null) {
            throw new DiskSafeException ("Messages.Main.invalid-disk-safe-id");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
            // The collection is obtained while the recovery point is open and handed to the caller
            // after the finally block has closed it.
            result = recoveryPoint.getRecoveryPointDevices();
        } catch(MetaDataException e) {
            throw new DiskSafeException (e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointId, diskSafePointer.getDescription());
        } finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }

            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }

        return result;
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(DiskSafePointer diskSafePointer, Long recoveryPointId, Device.ContentType contentType) throws DiskSafeException {
        return getRecoveryPointDevicesByContentType(diskSafePointer.getId(), recoveryPointId, contentType);
    }

    public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(UUID diskSafePointerId, Long recoveryPointId, Device.ContentType contentType) throws DiskSafeException {
        DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerId);
        Collection<RecoveryPointDevice> result = null;

        if (diskSafePointer == null) {
            throw new DiskSafeException ("Messages.Main.invalid-disk-safe-id");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException ("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;

        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointId);
            // Filtering is done by the recovery point while it is open. The result is returned
            // only after the recovery point is closed and the metadata returned.
            result = recoveryPoint.getRecoveryPointDevicesByContentType(contentType);
        } catch(MetaDataException e) {
            throw new DiskSafeException (e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointId, diskSafePointer.getDescription());
        } finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }

            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }

        return result;
    }

    public List<RecoveryPointDevice> getStorageConfigurationDevices(DiskSafePointer diskSafePointer, Long recoveryPointId) throws DiskSafeException {
        return getStorageConfigurationDevices(diskSafePointer.getId(), recoveryPointId);
    }


    /**
     * Collects the storage-configuration devices of one recovery point, taken both from its
     * memberships and from its own device list. Throws if the pointer id is unknown, the disk safe
     * is closed, or the recovery point cannot be opened.
     */
    public List<RecoveryPointDevice> getStorageConfigurationDevices(UUID disksafeUuid, Long recoveryPointID) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafeUuid);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPoint rp = null;
        // A set, because the same device can come both from a storage-configuration membership and
        // from the recovery point's own device list. Duplicates collapse only as far as
        // RecoveryPointDevice equality allows.
        Set<RecoveryPointDevice> rpddList = new HashSet<RecoveryPointDevice>();
        try {
            metaData = dm.openDiskSafe(file);
            // rp stays null when opening fails, which keeps the finally block from closing a
            // recovery point that was never opened.
            rp = metaData.openRecoveryPointForReading(recoveryPointID);
            List<RecoveryPointMembership> rpmList = metaData.getRecoveryPointMemberships(rp.getId());
            for (RecoveryPointMembership rpm : rpmList) {
                if (rpm.getContentType().isStorageConfigurationContentType()) {
                    rpddList.add(new RecoveryPointDevice(rp, rpm.getDevice()));
                }
            }
            for (RecoveryPointDevice rpdd : rp.getRecoveryPointDevices()) {
                if (rpdd.getContentType().isStorageConfigurationContentType()) {
                    rpddList.add(rpdd);
                }

            }
        } catch (MetaDataException e) {
            // Wraps both a failure to open the recovery point and a failure to read its
            // memberships or devices under the same key.
            throw new DiskSafeException(e, "Errors.Main.could-not-open-recovery-point-in-disk-safe", recoveryPointID,
                    ptr.getDescription());
        } finally {
            if (rp != null) {
                rp.close();
            }
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }

        // Copied out of a HashSet, so callers must not rely on the order of the returned devices.
        return new ArrayList<RecoveryPointDevice>(rpddList);
    }

    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getRecoveryPointDeviceAttributes(
            RecoveryPointInfo rpi, List<RecoveryPointDevice> rpdds) throws DiskSafeException {
        return this.getRecoveryPointDeviceAttributes(rpi.getDiskSafePointerID(), rpdds);
    }

    /**
     * Returns one entry per given device. An empty list gives an empty map, and a failure on any
     * device discards the whole map.
     */
    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getRecoveryPointDeviceAttributes(
            UUID disksafePointerID, List<RecoveryPointDevice> rpdds) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> attrMap = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();

        try {
            metaData = dm.openDiskSafe(file);

            for (RecoveryPointDevice rpdd : rpdds) {
                attrMap.put(rpdd, metaData.getRecoveryPointDeviceAttributes(rpdd));
            }
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }

        return attrMap;
    }

    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(
            UUID disksafePointerID, Long rpID) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);
            // The value is computed before the finally block runs, so the disk safe is returned
            // only after the query completes.
            return metaData.getAllRecoveryPointDevicesAndAttributes(rpID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<Filesystem> getFilesystems(UUID disksafePointerID, Long recoveryPointID) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getFilesystems(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable> getPartitionTables(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getPartitionTables(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<SoftwareRAIDArray> getSoftwareRAIDArrays(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getSoftwareRAIDArrays(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public List<LVMVolumeGroup> getLVMVolumeGroups(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);

            return metaData.getLVMVolumeGroups(recoveryPointID);
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    /**
     * All four queries share a single open of the disk safe. If any of them fails, the partly
     * filled details are dropped and nothing is returned.
     */
    public StorageConfigurationDetails getStorageConfigurationDetails(UUID disksafePointerID, Long recoveryPointID)
            throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerID);
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File file = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        try {
            metaData = dm.openDiskSafe(file);
            StorageConfigurationDetails scd = new StorageConfigurationDetails();
            scd.getPartitionTables().addAll(metaData.getPartitionTables(recoveryPointID));
            scd.getSoftwareRAIDArrays().addAll(metaData.getSoftwareRAIDArrays(recoveryPointID));
            scd.getLvmVolumeGroups().addAll(metaData.getLVMVolumeGroups(recoveryPointID));
            scd.getSwapDevices().addAll(metaData.getSwapDevices(recoveryPointID));
            return scd;
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(file, metaData);
            }
        }
    }

    public Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attrList) {
        return DiskSafeMetaData.convertToMap(attrList);
    }

    /**
     * A null instance or a null id is rejected rather than producing an instance with no id.
     */
    public com.dalralin.backup.server.om.pojo.ControlPanelInstance buildCPInstanceFromMDCPInstance(MetadataControlPanelInstance mcp)
            throws DiskSafeException {
        com.dalralin.backup.server.om.pojo.ControlPanelInstance cp = null;
        if (mcp == null || mcp.getId() == null) {
            throw new DiskSafeException("Messages.UI.invalid-control-panel-instance");
        } else {
            cp = new com.dalralin.backup.server.om.pojo.ControlPanelInstance(mcp.getId().getInstanceID());
            cp.setName(mcp.getName());
            cp.setDescription(mcp.getDescription());
            cp.setAdvancedOptions(mcp.getAdvancedOptions());
            // The metadata type is translated, not copied, because the two ControlPanelInstance
            // classes have separate type fields.
            cp.setType(translateControlPanelType(mcp.getType()));
            cp.setVirtuozzoContainerID(mcp.getVirtuozzoContainerID());
        }
        return cp;
    }

    /**
     * ptr must not be null, because it is dereferenced before any check.
     */
    public Long getLatestRecoveryPointID(DiskSafePointer ptr) throws DiskSafeException {
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        File diskSafeFile = ptr.getDiskSafeFile();
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            return metaData.getLatestRecoveryPointID();

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-get-the-latest-recoverypoint-for-disk-safe",
                    ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }

    /**
     * ptr must not be null. The latest recovery point id is looked up and opened within the same
     * open of the disk safe.
     */
    public RecoveryPointInfo getLatestRecoveryPointInfo(DiskSafePointer ptr) throws DiskSafeException {
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPoint rp = null;
        File diskSafeFile = ptr.getDiskSafeFile();
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            // The RecoveryPointInfo is built while rp is still open. The finally block closes rp
            // before the caller receives the RecoveryPointInfo.
            rp = metaData.openRecoveryPointForReading(metaData.getLatestRecoveryPointID());
            return new RecoveryPointInfo(ptr.getId(), rp);

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-get-the-latest-recoverypoint-for-disk-safe",
                    ptr.getDescription());
        } finally {
            if (rp != null) {
                rp.close();
            }
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }

    /**
     * ptr must not be null.
     */
    public String getLastAssociatedAgentOsVersion(DiskSafePointer ptr) throws DiskSafeException {
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        File diskSafeFile = ptr.getDiskSafeFile();
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            return metaData.getLastAssociatedAgentOsVersion();

        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-get-the-last-associated-agent-os-version-for-disk-safe",
                    ptr.getDescription());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }

    public List<DiskSafePointer> getAllDiskSafePointers() {
        return EntityManagerFacade.findAllPOJO(DiskSafePointer.class);
    }

    public List<UUID> getAllDiskSafePointerUuids() {
        return EntityManagerFacade.getPrimaryKeysForPOJO(DiskSafePointer.class);
    }

    /**
     * Superusers are offered every disk safe. Other users are offered only the disk safes of
     * agents they hold disk safe permissions on. In both cases a disk safe is listed only when its
     * cache entry has data and that data has a quota type.
     */
    public List<DiskSafePointer> getAvailableDiskSafesWithQuota(User currentUser) {
        List<DiskSafePointer> availableDisksafes = new ArrayList<DiskSafePointer>();
        if (currentUser.isSuperUser()) {
            for (DiskSafePointer ptr : getAllDiskSafePointers()) {
                DiskSafeCacheEntry entry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(ptr);
                if (entry.getDiskSafeData() != null && entry.getDiskSafeData().hasQuotaType()) {
                    availableDisksafes.add(ptr);
                }
            }
        } else {
            // A pointer is added once per agent that lists it.
            for (Agent agent : UserFacade.make().getAgentsWithDiskSafePermissions(currentUser)) {
                for (DiskSafePointer ptr : getDiskSafePointers(agent)) {
                    DiskSafeCacheEntry entry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(ptr);
                    if (entry.getDiskSafeData() != null && entry.getDiskSafeData().hasQuotaType()) {
                        availableDisksafes.add(ptr);
                    }
                }
            }
        }
        return availableDisksafes;
    }

    public RecoveryPointStatistics getRecoveryPointStatistics(UUID disksafeId, Long recoveryPointID)
            throws DiskSafeException {
        // An unknown id yields null here, which the overload below turns into the invalid-id
        // error.
        return getRecoveryPointStatistics(getDiskSafePointerById(disksafeId), recoveryPointID);
    }

    public RecoveryPointStatistics getRecoveryPointStatistics(DiskSafePointer ptr, Long recoveryPointID)
            throws DiskSafeException {
        if (ptr == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
        }
        if (!ptr.isOpen())
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");

        File diskSafeFile = ptr.getDiskSafeFile();
        DiskSafeManager dm = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        RecoveryPointStatistics recoveryPointStatistics;
        try {
            metaData = dm.openDiskSafe(diskSafeFile);
            recoveryPointStatistics = metaData.getRecoveryPointStatistics(recoveryPointID);
        } catch (MetaDataException e) {
            // Unlike the other queries, this message names the disk safe by its path, not its
            // description.
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", ptr.getDiskSafePath());
        } finally {
            if (metaData != null) {
                dm.returnDiskSafe(diskSafeFile, metaData);
            }
        }
        return recoveryPointStatistics;
    }

    /**
     * The pointer is passed to the scheduler without a null check.
     */
    public TaskExecutionContext replicate(UUID disksafePointerId, Long recoveryPointID,
                                          String targetReplicationDestinationDirectory,
                                          Map<String, String> extraOptions,
                                          com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy) throws DiskSafeException,
            PersistenceException, TaskException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerId);
        return TaskFacade.make().scheduleReplication(ptr, recoveryPointID, targetReplicationDestinationDirectory, extraOptions, taskExecutedBy);
    }

    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID,
                                                  com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy) throws DiskSafeException {
        // Resolves the replication target from the pointer's configuration and then schedules the
        // replication with the full overload.
        String targetCDPAddress = null;
        Integer remoteReplicationPort = null;
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerId);
        if (ptr == null) {
            throw new DiskSafeException("Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server");
        }
        UUID targetDiskSafeId = ptr.getTargetDiskSafeId();
        // This build always replicates to the loopback address on port 82, and any paired server
        // configured on the volume or pointer is ignored.
        if (LicenseFacade.make().isBigSkyBuild()) {
            targetCDPAddress = "127.0.0.1";
            remoteReplicationPort = R1CTL_REPLICATION_PORT;
        } else {
            PairedCDPServer server = null;
            // When the disk safe lives on a volume, only the volume's paired server is used. A
            // volume without one fails even if the pointer has its own paired server.
            if (ptr.getVolume() != null) {
                if (ptr.getVolume().getPairedCDPServer() != null) {
                    server = ptr.getVolume().getPairedCDPServer();
                } else {
                    throw new DiskSafeException("Messages.the-volume-containing-the-disk-safe-does-not-have-a-target-server-configured-for-replication");
                }
            } else {
                if (ptr.getPairedCDPServer() != null) {
                    server = ptr.getPairedCDPServer();
                } else {
                    throw new DiskSafeException("Messages.the-disk-safe-does-not-have-a-target-server-configured-for-replication");
                }
            }
            targetCDPAddress = server.getHostname();
            remoteReplicationPort = server.getRemoteReplicationPort();
        }
        // The target disk safe id comes from the pointer in both branches.
        return replicateToRemote(disksafePointerId, recoveryPointID, targetCDPAddress, remoteReplicationPort, targetDiskSafeId, taskExecutedBy);
    }

    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID, String targetCDPAddress,
                                                  Integer targetCDPPort, UUID targetDiskSafeId, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy)
            throws DiskSafeException {
        // Defaults persistOnTargetDisksafePointer to TRUE.
        return replicateToRemote(disksafePointerId, recoveryPointID, targetCDPAddress, targetCDPPort, targetDiskSafeId,
                taskExecutedBy, Boolean.TRUE);
    }

    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID, String targetCDPAddress,
                                                  Integer targetCDPPort, UUID targetDiskSafeId, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy,
                                                  Boolean persistOnTargetDisksafePointer) throws DiskSafeException {
        // Defaults resolveHostnameRemotely to TRUE.
        return replicateToRemote(disksafePointerId, recoveryPointID, targetCDPAddress, targetCDPPort, targetDiskSafeId,
                taskExecutedBy, persistOnTargetDisksafePointer, Boolean.TRUE);
    }

    /**
     * Both Boolean flags are passed through unchanged to the scheduler.
     */
    public TaskExecutionContext replicateToRemote(UUID disksafePointerId, Long recoveryPointID, String targetCDPAddress,
                                                  Integer targetCDPPort, UUID targetDiskSafeId, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedBy,
                                                  Boolean persistOnTargetDisksafePointer, Boolean resolveHostnameRemotely) throws DiskSafeException {
        DiskSafePointer ptr = getDiskSafePointerById(disksafePointerId);
        try {
            return TaskFacade.make().scheduleRemoteReplication(ptr, recoveryPointID, targetCDPAddress, targetCDPPort, targetDiskSafeId, taskExecutedBy,
                    persistOnTargetDisksafePointer, resolveHostnameRemotely);
        } catch (PersistenceException e) {
            // Persistence failures are reported under one generic key.
            throw new DiskSafeException(e, "Errors.Main.could-not-schedule-remote-replication");
        } catch (TaskException e) {
            // Task failures keep their own message key and arguments, so the caller sees the
            // scheduler's reason.
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
    }

   /**
    * When the pointer has a volume, the volume's paired server is used, not the pointer's own.
    */
   protected PairedCDPServer getPairedCDPServerForDiskSafe(DiskSafePointer pointer) {
      // Big Sky edition always pairs with the local CDP server
      return CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)?new PairedCDPServer("127.0.0.1", Integer.valueOf(R1CTL_REPLICATION_PORT), false):(pointer.getVolume() != null?pointer.getVolume().getPairedCDPServer():pointer.getPairedCDPServer());
   }

   /**
    * Lists disk safe pointers that have no data protection policy task for the given agent and are
    * not replicas. The entities are converted to POJOs before the persistence context is closed in
    * the finally block.
    */
   public List<DiskSafePointer> getDiskSafePointersWithoutPolicies(Agent agent) {
      PersistenceContext pc = PersistenceContext.getPc();

      Object result;
      try {
         EntityManager em = pc.getEm();
         CriteriaBuilder cb = em.getCriteriaBuilder();
         CriteriaQuery cq = cb.createQuery(com.dalralin.backup.server.om.entity.DiskSafePointer.class);
         cq.select(cq.from(com.dalralin.backup.server.om.entity.DiskSafePointer.class));
         // disk safes of this agent that already have a policy task
         CriteriaQuery sq = cb.createQuery(com.dalralin.backup.server.om.entity.DiskSafePointer.class);
         Root r = sq.from(com.dalralin.backup.server.om.entity.DiskSafeTaskInstance.class);
         sq.select(r.get("diskSafePointer"));
         sq.distinct(true);
         sq.where(new Predicate[]{cb.and(new Predicate[]{cb.isNotNull(r.get("diskSafePointer")), cb.equal(r.get("taskClass"), DataProtectionPolicyTask.class), cb.equal(r.get("diskSafePointer").get("agent"), com.dalralin.backup.server.om.facade.AgentFacade.getInstance().pojoToEntity(agent))})});
         List policyTasks = em.createQuery(sq).getResultList();
         ArrayList filteredList = new ArrayList();
         Iterator iterator = em.createQuery(cq).getResultList().iterator();

         while(iterator.hasNext()) {
            com.dalralin.backup.server.om.entity.DiskSafePointer entity = (com.dalralin.backup.server.om.entity.DiskSafePointer)iterator.next();
            // Both queries run on the same EntityManager, so one row maps to one entity instance
            // and contains() can match the two result lists.
            if(!policyTasks.contains(entity)) {
               DiskSafePointer diskSafePojo = DiskSafePointerFacade.getInstance().entityToPOJO(entity);
               DiskSafeCacheEntry cacheData = (DiskSafeCacheEntry)DiskSafeCache.getInstance().getCacheEntry(diskSafePojo);
               // A disk safe with no cache entry is kept. Only one the cache marks as a replica is
               // dropped.
               if(cacheData == null || !cacheData.getDiskSafeData().getIsReplica().booleanValue()) {
                  filteredList.add(diskSafePojo);
               }
            }
         }

         result = filteredList;
      } finally {
         pc.close();
      }

      return (List)result;
   }

   /**
    * Widens the given instant to its whole calendar day in the default time zone: any time on a
    * day becomes 00:00:00.000 through 23:59:59.999 of that day.
    */
   public List<RecoveryPoint> getRecoveryPointsByDate(UUID diskSafeID, Date aDate) throws DiskSafeException {
      Calendar c = Calendar.getInstance();
      c.setTime(aDate);
      c.set(11, c.getActualMinimum(11));
      c.set(12, c.getActualMinimum(12));
      c.set(13, c.getActualMinimum(13));
      c.set(14, c.getActualMinimum(14));
      Date startDate = c.getTime();
      c.set(11, c.getActualMaximum(11));
      c.set(12, c.getActualMaximum(12));
      c.set(13, c.getActualMaximum(13));
      c.set(14, c.getActualMaximum(14));
      Date endDate = c.getTime();
      return this.getRecoveryPointsBetweenDates(diskSafeID, startDate, endDate);
   }

   /**
    * A null id gives an empty list, not an error. A missing pointer reports the disk safe as
    * detached, and a closed one is rejected before any metadata is opened.
    */
   public List<RecoveryPoint> getAvailableRecoveryPoints(UUID diskSafeID) throws DiskSafeException {
      List recoveryPoints = new ArrayList();
      if(diskSafeID == null) {
         return recoveryPoints;
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
         } else if(!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager dsm = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;

            List result;
            try {
               diskSafeMetaData = dsm.openDiskSafe(file);
               recoveryPoints = diskSafeMetaData.getAvailableRecoveryPoints();
               result = recoveryPoints;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
            } finally {
               // openDiskSafe may throw before the assignment, so the disk safe is returned only
               // if it was actually obtained.
               if(diskSafeMetaData != null) {
                  dsm.returnDiskSafe(file, diskSafeMetaData);
               }

            }

            return result;
         }
      }
   }

   /**
    * Same checks and null handling as getAvailableRecoveryPoints, but restricted to the points the
    * metadata offers for file restore.
    */
   public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore(UUID diskSafeID) throws DiskSafeException {
      List recoveryPoints = new ArrayList();
      if(diskSafeID == null) {
         return recoveryPoints;
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
         } else if(!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager dsm = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;

            List result;
            try {
               diskSafeMetaData = dsm.openDiskSafe(file);
               recoveryPoints = diskSafeMetaData.getAvailableRecoveryPointsForFileRestore();
               result = recoveryPoints;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
            } finally {
               if(diskSafeMetaData != null) {
                  dsm.returnDiskSafe(file, diskSafeMetaData);
               }

            }

            return result;
         }
      }
   }

   public Map<Integer, Integer> getDaysOfMonthWithRecoveryPoints(UUID diskSafeID, int month, int year) throws DiskSafeException {
      return this.getDaysOfMonthWithRecoveryPoints(diskSafeID, month, year, (List)null);
   }

   /**
    * The month uses Calendar's 0-based numbering, so January is 0. The range runs from the first
    * day at 00:00:00.000 to the last day at 23:59:59.999 in the default time zone. The result maps
    * day of month to the number of points, sorted by day. Days without points are absent, e.g.
    * three points on the 5th and one on the 12th give {5=3, 12=1}. A null allowedStates counts
    * every state.
    */
   public Map<Integer, Integer> getDaysOfMonthWithRecoveryPoints(UUID diskSafeID, int month, int year, List<RecoveryPoint.RecoveryPointState> allowedStates) throws DiskSafeException {
      Calendar calendar = Calendar.getInstance();
      calendar.set(2, month);
      calendar.set(1, year);
      calendar.set(5, calendar.getActualMinimum(5));
      calendar.set(11, calendar.getActualMinimum(11));
      calendar.set(12, calendar.getActualMinimum(12));
      calendar.set(13, calendar.getActualMinimum(13));
      calendar.set(14, calendar.getActualMinimum(14));
      Date firstDay = calendar.getTime();
      calendar.set(5, calendar.getActualMaximum(5));
      calendar.set(11, calendar.getActualMaximum(11));
      calendar.set(12, calendar.getActualMaximum(12));
      calendar.set(13, calendar.getActualMaximum(13));
      calendar.set(14, calendar.getActualMaximum(14));
      Date lastDay = calendar.getTime();
      TreeMap days = new TreeMap();
      List rps = this.getRecoveryPointsBetweenDates(diskSafeID, firstDay, lastDay);
      Iterator iterator = rps.iterator();

      while(true) {
         while(true) {
            RecoveryPoint rp;
            do {
               if(!iterator.hasNext()) {
                  return days;
               }

               rp = (RecoveryPoint)iterator.next();
            } while(allowedStates != null && !allowedStates.contains(rp.getState()));

            // The calendar is reused here, so the day is taken in the same time zone as the range
            // bounds.
            calendar.setTime(rp.getCreatedOnTimestamp());
            int day = calendar.get(5);
            if(!days.containsKey(Integer.valueOf(day))) {
               days.put(Integer.valueOf(day), Integer.valueOf(0));
            }

            // The count was set to 0 just above when this day was first seen, so this always
            // increments an existing value.
            days.put(Integer.valueOf(day), Integer.valueOf(((Integer)days.get(Integer.valueOf(day))).intValue() + 1));
         }
      }
   }

   /**
    * Same checks and null handling as getAvailableRecoveryPoints. The bounds are passed to the
    * metadata as given.
    */
   public List<RecoveryPoint> getRecoveryPointsBetweenDates(UUID diskSafeID, Date startDate, Date endDate) throws DiskSafeException {
      List recoveryPoints = new ArrayList();
      if(diskSafeID == null) {
         return recoveryPoints;
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
         } else if(!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager dsm = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;

            List result;
            try {
               diskSafeMetaData = dsm.openDiskSafe(file);
               recoveryPoints = diskSafeMetaData.getRecoveryPointsBetweenDates(startDate, endDate);
               result = recoveryPoints;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
            } finally {
               if(diskSafeMetaData != null) {
                  dsm.returnDiskSafe(file, diskSafeMetaData);
               }

            }

            return result;
         }
      }
   }

   /**
    * A null info is rejected here, before any disk safe lookup.
    */
   public RecoveryPoint getRecoveryPoint(RecoveryPointInfo recoveryPointInfo) throws DiskSafeException {
      if(recoveryPointInfo == null) {
         throw new DiskSafeException("Errors.Blockstore.invalid-recovery-point-info");
      } else {
         return this.getRecoveryPointByDiskSafeId(recoveryPointInfo.getDiskSafePointerID(), recoveryPointInfo.getId());
      }
   }

   /**
    * A null id and an id with no pointer both give the same invalid-id error. Unlike the listing
    * methods, this does not reject a closed disk safe. The returned point was opened for reading
    * and is not closed here, although the disk safe itself is returned to the manager.
    */
   public RecoveryPoint getRecoveryPointByDiskSafeId(UUID diskSafeID, long recoveryPointId) throws DiskSafeException {
      if(diskSafeID == null) {
         throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
      } else {
         DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
         if(diskSafePointer == null) {
            throw new DiskSafeException("Messages.Main.invalid-disk-safe-id");
         } else {
            File file = diskSafePointer.getDiskSafeFile();
            DiskSafeManager metaDataManager = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafe = null;

            RecoveryPoint result;
            try {
               diskSafe = metaDataManager.openDiskSafe(file);
               RecoveryPoint recoverPoint = diskSafe.openRecoveryPointForReading(recoveryPointId);
               result = recoverPoint;
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.Main.could-not-open-recovery-point");
            } finally {
               if(diskSafe != null) {
                  metaDataManager.returnDiskSafe(file, diskSafe);
               }

            }

            return result;
         }
      }
   }

   /**
    * Keeps every point, deleted ones included, that is either available or has long term archive
    * download data to restore from.
    */
   public List<RecoveryPointInfo> getUsableRecoveryPointInfoList(DiskSafePointer diskSafePointer) throws DiskSafeException {
      ArrayList list = new ArrayList();
      Iterator iterator = this.getRecoveryPointInfoList(diskSafePointer, Boolean.valueOf(true)).iterator();

      while(true) {
         RecoveryPointInfo rpi;
         do {
            if(!iterator.hasNext()) {
               return list;
            }

            rpi = (RecoveryPointInfo)iterator.next();
         } while(!rpi.isAvailable() && !LongTermArchivingUtil.hasLTADownloadData(rpi));

         list.add(rpi);
      }
   }

   /**
    * The pointer and includeDeleted must be non-null, since both are dereferenced. A point is
    * flagged archived only when an ACTIVE archive point refers to its id. A disk safe with no
    * points gives an empty list.
    */
   public List<RecoveryPointInfo> getRecoveryPointInfoList(DiskSafePointer diskSafePointer, Boolean includeDeleted) throws DiskSafeException {
      ArrayList recoveryPointInfos = new ArrayList();
      if(!diskSafePointer.isOpen()) {
         throw new DiskSafeException("Errors.API.you-cannot-retrieve-recovery-points-from-a-closed-disk-safe");
      } else {
         File file = diskSafePointer.getDiskSafeFile();
         DiskSafeManager metaDataManager = DiskSafeManager.getInstance();
         DiskSafeMetaData metaData = null;

         try {
            metaData = metaDataManager.openDiskSafe(file);
            List recoveryPoints = includeDeleted.booleanValue()?metaData.getRecoveryPoints():metaData.getNondeletedRecoveryPoints();
            // Despite its name, this is a set of recovery point ids.
            HashSet archivedRecoveryPointIDMap = new HashSet();
            Iterator iterator = metaData.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE).iterator();

            while(iterator.hasNext()) {
               ArchivePoint rp = (ArchivePoint)iterator.next();
               archivedRecoveryPointIDMap.add(rp.getRecoveryPointID());
            }

            if(!recoveryPoints.isEmpty()) {
               for(iterator = recoveryPoints.iterator(); iterator.hasNext(); ) {
                  RecoveryPoint rp1 = (RecoveryPoint)iterator.next();
                  RecoveryPointInfo recoveryPointInfo = new RecoveryPointInfo(diskSafePointer.getId(), rp1);
                  recoveryPointInfo.setArchived(archivedRecoveryPointIDMap.contains(rp1.getId()));
                  recoveryPointInfos.add(recoveryPointInfo);
               }
            }
         } catch (MetaDataException e) {
            throw new DiskSafeException("Errors.UI.could-not-load-recovery-points-from-disk-safe", new Object[]{diskSafePointer.getDescription(), e});
         } finally {
            if(metaData != null) {
               DiskSafeManager.getInstance().returnDiskSafe(file, metaData);
            }

         }

         return recoveryPointInfos;
      }
   }

   /**
    * At most one merge task may exist per disk safe. None gives null, and more than one throws an
    * unchecked IllegalStateException, not a DiskSafeException.
    */
   public DiskSafeTaskInstance getMergeTaskInstanceForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
      if(diskSafePointer == null) {
         throw new DiskSafeException("Errors.UI.invalid-disk-safe");
      } else {
         ArrayList params = new ArrayList();
         params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerId", diskSafePointer.getId()));
         params.add(new QueryParameter("taskClass", "taskClass", MergeRecoveryPointsTask.class));
         List dti = EntityManagerFacade.findPOJOByQueryParameters(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);
         DiskSafeTaskInstance diskSafeTaskInstance = null;
         if(dti.size() > 1) {
            throw new IllegalStateException("More than one merge task scheduled for disk safe!");
         } else {
            if(!dti.isEmpty()) {
               diskSafeTaskInstance = (DiskSafeTaskInstance)dti.get(0);
            }

            return diskSafeTaskInstance;
         }
      }
   }

   /**
    * Same rule as the merge task lookup: null when there is none, IllegalStateException when there
    * is more than one.
    */
   public DiskSafeTaskInstance getRemoteReplicationTaskInstanceForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
      if(diskSafePointer == null) {
         throw new DiskSafeException("Errors.UI.invalid-disk-safe");
      } else {
         ArrayList params = new ArrayList();
         params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerId", diskSafePointer.getId()));
         params.add(new QueryParameter("taskClass", "taskClass", RemoteReplicationSendTask.class));
         List dti = EntityManagerFacade.findPOJOByQueryParameters(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);
         DiskSafeTaskInstance diskSafeTaskInstance = null;
         if(dti.size() > 1) {
            throw new IllegalStateException("More than one remote replication task scheduled for disk safe!");
         } else {
            if(!dti.isEmpty()) {
               diskSafeTaskInstance = (DiskSafeTaskInstance)dti.get(0);
            }

            return diskSafeTaskInstance;
         }
      }
   }

   /**
    * Creates the replication send task if none exists. It also creates an enabled NOW schedule
    * whenever the task has no primary schedule, including an existing task that lost its schedule.
    * The task is merged before its schedule. A persistence failure on either merge becomes a
    * DiskSafeException.
    */
   public DiskSafeTaskInstance updateRemoteReplicationTaskPairForDiskSafe(DiskSafePointer diskSafePointer) throws DiskSafeException {
      DiskSafeTaskInstance task = this.getRemoteReplicationTaskInstanceForDiskSafe(diskSafePointer);
      com.dalralin.backup.server.om.pojo.TaskSchedule primarySchedule = null;
      if(task == null) {
         task = new DiskSafeTaskInstance();
         task.setDiskSafePointer(diskSafePointer);
         task.setEnabled(Boolean.valueOf(true));
         task.setTaskClass(RemoteReplicationSendTask.class);
         task.setName(diskSafePointer.getDescription());
      } else {
         primarySchedule = TaskFacade.make().getPrimaryTaskSchedule(task);
      }

      if(primarySchedule == null) {
         primarySchedule = new com.dalralin.backup.server.om.pojo.TaskSchedule();
         primarySchedule.setFrequencyType(FrequencyType.NOW);
         primarySchedule.setCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
         primarySchedule.setDescription("Remote Replication Schedule for " + diskSafePointer.getDescription());
         primarySchedule.setEnabled(Boolean.valueOf(true));
         primarySchedule.setName("Remote Replication Schedule for " + diskSafePointer.getDescription());
         primarySchedule.setTaskInstance(task);
      }

      try {
         DiskSafeTaskInstance mergedTask = EntityManagerFacade.mergePOJO(task);
         com.dalralin.backup.server.om.pojo.TaskSchedule mergedSchedule = EntityManagerFacade.mergePOJO(primarySchedule);
         return mergedTask;
      } catch (PersistenceException e) {
         throw new DiskSafeException(e, "Messages.Main.failed-to-update-remote-replication-task-pair", new Object[0]);
      }
   }

   public long getDiskUsage(UUID diskSafeID, long recoveryPointID) throws DiskSafeException {
      DiskSafePointer diskSafePointer = this.getDiskSafePointerById(diskSafeID);
      return this.getDiskUsage(diskSafePointer, recoveryPointID);
   }

   /**
    * Sums the disk usage of one recovery point over its memberships. The iterator, reader and
    * recovery point are closed, and the disk safe is returned to the manager, in the reverse of
    * the order they were opened, including on failure.
    */
   public long getDiskUsage(DiskSafePointer diskSafePointer, long recoveryPointID) throws DiskSafeException {
      if(!diskSafePointer.isOpen()) {
         throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
      } else {
         File file = diskSafePointer.getDiskSafeFile();
         DiskSafeManager dsm = DiskSafeManager.getInstance();

         try {
            DiskSafeMetaData metaData = dsm.openDiskSafe(file);

            long diskUsage;
            try {
               RecoveryPoint rp = metaData.openRecoveryPointForReading(recoveryPointID);

               try {
                  long totalDiskUsageInBytes = 0L;
                  Iterator iterator = metaData.getRecoveryPointMemberships(Long.valueOf(recoveryPointID)).iterator();

                  while(iterator.hasNext()) {
                     RecoveryPointMembership rpm = (RecoveryPointMembership)iterator.next();

                     try {
                        // Only file system memberships with a block store point id of zero or more
                        // and a known block size are counted. Every other membership adds nothing
                        // to the total.
                        if(rpm.isFileSystemContentType() && rpm.getBlockStoreRPID() >= 0L && rpm.getLastFileSystemProperties() != null && rpm.getLastFileSystemProperties().getBlockSize() != null) {
                           int blockSize = rpm.getLastFileSystemProperties().getBlockSize().intValue();
                           BlockReader rpr = rp.getRecoveryPointReader(rpm, null);

                           try {
                              Ro it = rpr.getRecoveryPointReader().getExtentIterator();

                              try {
                                 Rrb extent;
                                 while((extent = it.next()) != null) {
                                    // Each extent adds its Rb times the file system block size,
                                    // e.g. an Rb of 10 with 4096-byte blocks adds 40960 bytes to
                                    // the total.
                                    totalDiskUsageInBytes += extent.Rb * blockSize;
                                 }
                              } finally {
                                 it.close();
                              }
                           } finally {
                              rpr.close();
                           }
                        }
                     } catch (BlockStoreException e) {
                        // A block store failure on one membership is logged and skipped, so the
                        // returned total can cover only some devices.
                        logger.error(e, "Errors.Main.failed-t-find-disk-usage-for-device-x-in-ds-y", new Object[]{rpm.getUniqueID(), diskSafePointer.getId().toString()});
                     }
                  }

                  diskUsage = totalDiskUsageInBytes;
               } finally {
                  rp.close();
               }
            } finally {
               dsm.returnDiskSafe(file, metaData);
            }

            return diskUsage;
         } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
         }
      }
   }

   /**
    * With the flag false, no directory check is done, so directories pass.
    */
   public void validateFilesInRecoveryPoint(DiskSafePointer diskSafePointer, EncryptionKey encryptionKey, Long rpID, String rootDirectory, String[] fileNames) throws DiskSafeException {
      this.validateFilesInRecoveryPoint(diskSafePointer, encryptionKey, rpID, rootDirectory, fileNames, Boolean.valueOf(false));
   }

   /**
    * Every name is resolved as rootDirectory + "/" + name, e.g. "/home" and "a.txt" give
    * "/home/a.txt". The first name that cannot be opened stops the check with an error naming that
    * path and the point. A directory is rejected only when the flag is set and exactly one name
    * was given.
    */
   public void validateFilesInRecoveryPoint(DiskSafePointer diskSafePointer, EncryptionKey encryptionKey, Long rpID, String rootDirectory, String[] fileNames, Boolean allowMultipleFiles) throws DiskSafeException {
      DiskSafeManager dsm = DiskSafeManager.getInstance();
      DiskSafeMetaData md = null;
      File diskSafeFile = diskSafePointer.getDiskSafeFile();
      RecoveryPoint rp = null;

      try {
         try {
            md = dsm.openDiskSafe(diskSafeFile);
         } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", new Object[]{diskSafePointer.getDiskSafePath()});
         }

         try {
            // The key is installed on the metadata before the recovery point is opened, because
            // the point is read through this metadata.
            md.setupCipher(encryptionKey);
            rp = md.openRecoveryPointForReading(rpID);
         } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-recovery-point", new Object[0]);
         }

         String[] names = fileNames;
         int count = fileNames.length;

         for(int index = 0; index < count; ++index) {
            String fileName = names[index];

            try {
               FsObject fsObject = rp.openFSObject(RecoveryPoint.tokenizePath(rootDirectory + "/" + fileName), false);
               // a single requested object must not be a directory when the flag is set
               if(allowMultipleFiles.booleanValue() && fileNames.length == 1 && fsObject instanceof Directory) {
                  throw new DiskSafeException("Errors.specified-object-x-can-not-be-a-directory", new Object[]{fileName});
               }
            } catch (MetaDataException e) {
               throw new DiskSafeException(e, "Errors.could-not-locate-file-x-in-recovery-point-y", new Object[]{rootDirectory + "/" + fileName, rpID});
            }
         }
      } finally {
         // The recovery point is closed before the metadata is returned, and each step runs only
         // if its open step succeeded.
         if(rp != null) {
            rp.close();
         }

         if(md != null) {
            dsm.returnDiskSafe(diskSafeFile, md);
         }
      }

   }

	/**
	 * Get a list of the cloud recovery points
	 * 
	 * @param diskSafePointerId in which to get the recovery points
	 * @throws DiskSafeException upon error
	 * @return a list of the cloud recovery points associated with the disk safe
	 */
	public List<CloudRecoveryPoint> getCloudRecoveryPoints( UUID diskSafePointerId ) throws DiskSafeException{
		DiskSafePointer pointer = getDiskSafePointerById( diskSafePointerId );
		// An unknown pointer id gives an empty list instead of an exception.
		if( pointer == null ) return new ArrayList<CloudRecoveryPoint>();
		
		return getCloudRecoveryPoints( pointer.getFullDiskSafePath() );
	}
	
	/**
	 * Get a list of the cloud recovery points
	 * 
	 * @param docStorePath in which to get the recovery points
	 * @throws DiskSafeException upon error
	 * @return a list of the cloud recovery points that reside at the docStorePath
	 */
	public List<CloudRecoveryPoint> getCloudRecoveryPoints( String docStorePath ) throws DiskSafeException{
		// A null or empty path is rejected before the doc store is asked.
		if( docStorePath == null || docStorePath.isEmpty() )
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe-path" );
		
		return DocStore.getList( docStorePath, CloudRecoveryPoint.class );
	}
	
	public void updateCloudRecoveryPoint( String docStorePath, List<CloudRecoveryPoint> points ) throws DiskSafeException{
		if( docStorePath == null || docStorePath.isEmpty() )
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe-path" );
		
		try {
			// The stored list at this path is replaced by the given points.
			DocStore.getClient().updateDataByPath( docStorePath, CloudRecoveryPoint.class, points );
		} catch (RestException e) {
			throw new DiskSafeException( e, "Alerts.Main.errors-encountered-while-merging-recovery-point" );
		}
	}
	public void deleteCloudRecoveryPoint( String docStorePath ) throws DiskSafeException{
		if( docStorePath == null || docStorePath.isEmpty() )
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe-path" );
		
		try {
			// Deleting writes an empty list at the path, so the path still holds a list with no
			// entries.
			DocStore.getClient().updateDataByPath( docStorePath, CloudRecoveryPoint.class, new ArrayList<CloudRecoveryPoint>() );
		} catch (RestException e) {
			throw new DiskSafeException( e, "Alerts.Main.errors-encountered-while-merging-recovery-point" );
		}
	}
	
	/**
	 * Tells if the recovery point is mergable.  The security
	 * of this function is dependent upon current state
	 * 
	 * @param info
	 * @return true if this recovery point is mergeable
	 */
	public boolean isRecoveryPointMergable( RecoveryPointInfo info )
	{
		DiskSafeMetaData metadata = null;
		DiskSafePointer pointer = EntityManagerFacade.findPOJO( DiskSafePointer.class, info.getDiskSafePointerID() );
		try {
			metadata = DiskSafeManager.getInstance().openDiskSafe( pointer.getDiskSafeFile() );
			
			// Any recorded merge error makes the point unmergeable before its state is even looked
			// at.
			if( metadata.getMergeRecoveryPointError( info.getId() ) != null )
				return false;
			
		} catch (MetaDataException e) {
			// Metadata failures become unchecked here, because the method declares no checked
			// exception.
			throw new RuntimeException( "Could not load disk safe", e );	
		}finally{
			if( metadata != null )
				DiskSafeManager.getInstance().returnDiskSafe( pointer.getDiskSafeFile(), metadata );
		}
		
		RecoveryPoint.RecoveryPointState state = info.getState();
		// Only these three states are mergeable; a point in any other state is refused even
		// without a merge error.
		return state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED ||
			state == RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED ||
			state == RecoveryPoint.RecoveryPointState.AVAILABLE;
	}
	
	/**
	 * Tells if the recovery point is mergable.  The security
	 * of this function is dependent upon current state
	 * 
	 * @param memberships
	 * @param info
	 * @return true if this recovery point is mergeable
	 */
	public boolean isRecoveryPointMergable( DiskSafePointer pointer, List<RecoveryPointMembership> memberships, List<RecoveryPointMembership> allMemberships, RecoveryPointInfo info )
	{
		// These states fall through to false at once; every other state goes on to the membership
		// check and then the final state test.
		switch( info.getState() ){
			case DELETED:
			case DELETING:
			case BACKINGUP:
			case LOCKED:
				return false;
		}			
		
		// The first COMPLETE entry for the device is taken as its maximum and the search stops
		// there, so the result depends on the order of allMemberships.
		for( RecoveryPointMembership rpMembership : memberships ){
			// Stays 0 when no COMPLETE entry in allMemberships matches the device.
			long maxCompletePointForMembership = 0;
			for( RecoveryPointMembership max : allMemberships ){
				if( 
					max.getDevice().getUniqueID().equals( rpMembership.getUniqueID() ) &&
					max.getState() == RecoveryPointMembership.MemberState.COMPLETE ){
					maxCompletePointForMembership = max.getRecoveryPointID();
					break;
				}
			}
			
			// A point that is the latest complete point of any device it holds is never mergeable,
			// whatever its state.
			if( info.getId() == maxCompletePointForMembership ){
				return false;
			}
		}
		
		return info.getState() == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED ||
			info.getState() == RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED ||
			info.getState() == RecoveryPoint.RecoveryPointState.AVAILABLE;
	}
	
	public void cleanupDSMetaData( DiskSafePointer pointer ) throws DiskSafeException{
		// A missing, deleted or closed disk safe is logged and skipped, not thrown, so callers can
		// pass any pointer.
		if( pointer == null || pointer.isDeleted() || !pointer.isOpen() ){
			logger.error("Errors.UI.invalid-disk-safe");
			return;
		}
		
		DiskSafeManager manager = DiskSafeManager.getInstance(); 
		
		DiskSafeMetaData metadata = null;
		File metadataFile = pointer.getDiskSafeFile();
		
		// A pointer whose metadata file is gone is likewise logged and skipped.
		if( !metadataFile.exists() ){
			logger.error("Errors.UI.invalid-disk-safe-path-x", metadataFile.getAbsolutePath() );
			return;
		}
	
		try {
			// Runs on the file before it is opened through the manager, so the open sees the file
			// after this check.
			DiskSafeMetaData.checkAndCleanUpCompaction( metadataFile );

			metadata = manager.openDiskSafe( metadataFile );
			// A count above zero is only warned about; the cleanup itself is not treated as an
			// error.
			int recoveryPointsCleanedUp = metadata.cleanupRunningRecoveryPoints();
			if( recoveryPointsCleanedUp > 0 ){
				logger.warn("Messages.Metadata.found-in-process-recovery-points",
					metadataFile, recoveryPointsCleanedUp );
			}
		} catch (MetaDataException e) {
			throw new DiskSafeException( e, "Messages.errors-encountered-while-cleaning-recovery-point" );
		} finally {
			if( manager != null && metadata != null ){
				manager.returnDiskSafe( metadataFile, metadata );
			}
		}
	}
	
	/**
	 * Tries to lookup a disk safe task instance with the given uuid
	 * @param uuid
	 * @return the disk safe task instance from the task facade, otherwise null if the id is null or not found to match
	 */
	public DiskSafeTaskInstance getDiskSafeTaskInstance( UUID uuid )
	{
		//check arguments
		if( uuid == null ){
			return null;
		}
		
		TaskInstance instance = TaskFacade.make().getTaskInstanceById( uuid );
		
		//check results
		if( instance == null ){
			return null;
		}else if( !(instance instanceof DiskSafeTaskInstance) ){
			throw new IllegalArgumentException("Task Instance '" + uuid.toString() + "' is not a disk safe task instance");
		}
		
		return (DiskSafeTaskInstance) instance;
	}

	/**
	 * Get all disk safe task instances.
	 * @return a list of disk safe task instances found in the entity manager
	 */
	public List<DiskSafeTaskInstance> getAllDiskSafeTaskInstances()
	{
		return EntityManagerFacade.findAllPOJO( DiskSafeTaskInstance.class );
	}
	
	/**
	 * Returns all task instances associated with the given
	 * disk safe id or null
	 * @param pointer
	 * @return null or the list of the instances associated
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( DiskSafePointer pointer )
	{
		// A null pointer gives null, not an empty list; callers must check.
		if( pointer != null ){
			return getDiskSafeTaskInstances( pointer.getId() );
		}
		return null;
	}
	
	/**
	 * Get disk safe task instances for the given disk safe id
	 * @param diskSafeId
	 * @return the list of disk safe task instances with the given disk safe id
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( UUID diskSafeId ){
		QueryParameter param1 = new QueryParameter(
			"diskSafePointer.id",
			"diskSafePointerID",
			diskSafeId,
			QueryComparisonOperator.EQUAL
		);
		return EntityManagerFacade.findPOJOByQueryParameter(
			DiskSafeTaskInstance.class,
			param1
		);
	}

	/**
	 * Get disk safe task instances for the given task class
	 * @param taskClass
	 * @return the list of disk safe task instances with the given task class
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass )
	{
		return getDiskSafeTaskInstances( taskClass, (DiskSafePointer) null, null );
	}
	
	/**
	 * Get disk safe task instances for the given task class and disk safe
	 * @param taskClass
	 * @param pointer
	 * @return the list of disk safe task instances with the given task class and disk safe
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		return getDiskSafeTaskInstances( taskClass, pointer, null );
	}
	
	/**
	 * Get disk safe task instances for the given task class and agent
	 * @param taskClass
	 * @param agent
	 * @return the list of disk safe task instances with the given task class and agent
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass, Agent agent )
	{
		return getDiskSafeTaskInstances( taskClass, null, agent );
	}
	
	/**
	 * Get disk safe task instances for the given task class, disk safe, and agent
	 * @param taskClass
	 * @param pointer
	 * @param agent
	 * @return the list of disk safe task instances with the given task class, disk safe, and agent
	 */
	public List<DiskSafeTaskInstance> getDiskSafeTaskInstances( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer, Agent agent )
	{
		// Task class is always filtered; disk safe and agent filters are added only when given,
		// and all filters must match.
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add( new QueryParameter(
			"taskClass",
			"taskClass",
			taskClass,
			QueryComparisonOperator.EQUAL
		) );
		
		if( pointer != null ){
			params.add( new QueryParameter(
				"diskSafePointer",
				"diskSafePointer",
				pointer,
				QueryComparisonOperator.EQUAL
			) );
		}

		if( agent != null ){
			params.add( new QueryParameter(
				"diskSafePointer.agent",
				"agent",
				agent,
				QueryComparisonOperator.EQUAL
			) );
		}
		
		return EntityManagerFacade.findPOJOByQueryParameters( DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params );
	}
	
	/**
	 * Tries to find the <b>first</b> task instance of the given task class and diskSafePointer
	 * @param taskClass
	 * @param pointer
	 * @return null or the <b>first</b> (single) task instance with the given task class and disk safe
	 */
	public DiskSafeTaskInstance getDiskSafeTaskInstance( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		List<DiskSafeTaskInstance> instances = getDiskSafeTaskInstances( taskClass, pointer, null );
		
		if( instances.isEmpty() ){
			return null;
		}		
		
		// Sorts the list the query returned in place, then takes the lowest id.
		Collections.sort( instances , DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR );
		return instances.get( 0 );
	}
	
	/**
	 * Gets the first DiskSafeTaskInstance UUID found of the given task class
	 * or null if no UUID is found for the given task class 
	 * @param taskClass
	 * @param pointer
	 * @return the first UUID found of the given task class or null
	 */
	public UUID getDiskSafeTaskInstanceUuid( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		return getDiskSafeTaskInstanceUuid( taskClass, pointer, null );
	}

	/**
	 * Gets the first DiskSafeTaskInstance UUID found of the given task class
	 * or null if no UUID is found for the given task class
	 * @param taskClass
	 * @param agent
	 * @return the first UUID found of the given task class or null
	 */
	public UUID getDiskSafeTaskInstanceUuid( Class<? extends BaseDiskSafeTask> taskClass, Agent agent )
	{
		return getDiskSafeTaskInstanceUuid( taskClass, null, agent );
	}

	/**
	 * Gets the first DiskSafeTaskInstance UUID found of the given task class
	 * or null if no UUID is found for the given task class
	 * @param taskClass
	 * @param pointer
	 * @param agent
	 * @return the first UUID found of the given task class or null
	 */
	public UUID getDiskSafeTaskInstanceUuid( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer, Agent agent )
	{
		List<UUID> uuidList = getDiskSafeTaskInstanceUuids( taskClass, pointer, agent );
		
		if( uuidList.isEmpty() ){
			return null;
		}
		
		// Lowest UUID wins, matching the choice made for whole instances.
		Collections.sort( uuidList, UUID_COMPARATOR );
		UUID uuid = uuidList.get( 0 );
		
		return uuid;
	}
	

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class
	 * @param taskClass
	 * @return the UUIDs found of the given task class
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass )
	{
		return getDiskSafeTaskInstanceUuids( taskClass, (DiskSafePointer)null, null );
	}

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class and disk safe
	 * @param taskClass
	 * @param pointer
	 * @return the UUIDs found of the given task class and disk safe
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer )
	{
		return getDiskSafeTaskInstanceUuids( taskClass, pointer, null );
	}

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class and agent
	 * @param taskClass
	 * @param agent
	 * @return the UUIDs found of the given task class and agent
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, Agent agent )
	{
		return getDiskSafeTaskInstanceUuids( taskClass, null, agent );
	}

	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class whose disk safe belongs to one of the agents
	 * @param taskClass
	 * @param agents
	 * @return the UUIDs found of the given task class and agents
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, List<Agent> agents )
	{
		
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		params.add( new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL ) );
		
		// Matches instances whose disk safe belongs to any agent in the list.
		params.add( new QueryParameter("diskSafePointer.agent", "agents", agents, QueryComparisonOperator.IN) );
		return EntityManagerFacade.getPrimaryKeysForPOJO( DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params );
	}

	
	/**
	 * Gets the DiskSafeTaskInstance UUIDs of the given task class, disk safe, and agent
	 * @param taskClass
	 * @param pointer
	 * @param agent
	 * @return the UUIDs found of the given task class, disk safe, and agent
	 */
	public List<UUID> getDiskSafeTaskInstanceUuids( Class<? extends BaseDiskSafeTask> taskClass, DiskSafePointer pointer, Agent agent )
	{
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		// Same filters as the instance query, but only primary keys are fetched.
		params.add( new QueryParameter("taskClass", "taskClass", taskClass, QueryComparisonOperator.EQUAL ) );
		if( pointer != null ){
			params.add( new QueryParameter( "diskSafePointer", "diskSafePointer", pointer, QueryComparisonOperator.EQUAL ) );
		}
		
		if( agent != null ){
			params.add( new QueryParameter("diskSafePointer.agent", "agent", agent, QueryComparisonOperator.EQUAL) );
		}
		
		List<UUID> result = EntityManagerFacade.getPrimaryKeysForPOJO( DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params );
		
		return result;
	}
	
	public DiskSafeTaskInstance buildDiskSafeTaskInstance( DiskSafePointer pointer, Class<? extends BaseDiskSafeTask> taskClass, UUID id, UUID parentId, Boolean enabled )
	{
		DiskSafeTaskInstance instance = null;

		// With no id, the existing instance with the lowest id for this task class and disk safe
		// is reused, so repeated builds pick the same one.
		if( id == null ){
			List<DiskSafeTaskInstance> instances = getDiskSafeTaskInstances( taskClass, pointer );
			
			//reassociate the existing instance with the lowest id
			if( !instances.isEmpty() ){
				Collections.sort( instances, DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR );
				instance = instances.remove( 0 );
				debug.debug("Reassociating " + pointer + " with " + instance );
				
				// Extra instances of the same type are only warned about; they are left as they
				// are.
				if( !instances.isEmpty() ){
					logger.warn("Errors.Main.multiple-task-instances-of-same-type-detected-for-x", pointer );
				}
			}
		}else{
			// May throw IllegalArgumentException if the id names a task instance that is not a
			// disk safe task instance.
			DiskSafeTaskInstance diskSafeTaskInstance = getDiskSafeTaskInstance( id );
			instance = diskSafeTaskInstance;
		}

		// Reached when no instance exists yet or the given id was not found; the new instance
		// keeps the given id, which may be null.
		if( instance == null ){
			instance = new DiskSafeTaskInstance( id );
		}
		// These fields are set on every path, overwriting any stored values; pointer must not be
		// null because its description becomes the name.
		instance.setDiskSafePointer( pointer );
		instance.setTaskClass( taskClass );
		instance.setName( pointer.getDescription() );
		instance.setParentId( parentId );
		instance.setEnabled( enabled );
		// Nothing is persisted here; the caller gets the populated object.
		return instance;
	}

	public UUID getIdFromMetadata( File file ) throws DiskSafeException{
		DiskSafeMetaData metaData = null;
		UUID uuid = null;

		try {
			metaData = DiskSafeManager.getInstance().openDiskSafe( file );
			try{
				// An unparsable id in the metadata yields null rather than an exception.
				uuid = UUID.fromString( metaData.getUuid() );
			}catch( IllegalArgumentException e ){ }
		} catch (MetaDataException e) {
			throw new DiskSafeException( e, "Messages.could-not-read-id-from-disk-safe-metadata" );
		}finally{
			// The disk safe is returned even when parsing fails.
			if( metaData != null ){
				DiskSafeManager.getInstance().returnDiskSafe( file, metaData );
			}
		}

		return uuid;
	}

	public TaskExecutionContext uploadToLTA( DiskSafePointer pointer, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation task ) throws DiskSafeException{
		// -1 selects the latest recovery point, with no overwrite of an existing archive.
		return uploadToLTA( pointer, -1, false,  task );
	}
	
	/**
	 * Initiates the upload job for this recovery point.
	 * 
	 * @return The task
	 * @throws DiskSafeException
	 */
	public TaskExecutionContext uploadToLTA(
			DiskSafePointer pointer, long recoveryId, boolean overwriteExisting, com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation task ) throws DiskSafeException
	{
		
		// Maintenance mode blocks uploads before any other check or lookup.
		if( CDPServerFacade.make().getMaintenanceMode()){
			throw new DiskSafeException( "Messages.API.the-server-is-currently-in-maintenance-mode" );
		}
		
		if( pointer == null ){
			throw new DiskSafeException( "Errors.UI.invalid-disk-safe" );
		}

		RecoveryPointInfo info = null;
		// -1 is the sentinel for the latest recovery point; any other value is looked up by id.
		if( recoveryId != -1 ){
			info = getRecoveryPointInfo( pointer, recoveryId );
		}else{
			info = getLatestRecoveryPointInfo( pointer );
		}
		
		// A point with an upload still in progress is refused.
		if( LongTermArchivingUtil.hasLTAUploadTaskID( info ) ){
			throw new DiskSafeException( "Errors.Main.this-recovery-point-is-currently-being-archived" );
		}
		
		// A point that already has archive data is refused.
		if( LongTermArchivingUtil.hasLTAUploadData( info ) ){
			throw new DiskSafeException( "Errors.Main.this-recovery-point-has-already-been-archived" );
		}

		DataProtectionPolicy policy = null;
		try {
			policy = PolicyFacade.getInstance().fetchDataProtectionPolicy( pointer );
		} catch (PolicyException e) {
			throw new DiskSafeException( e, e.getMsgKey() );
		}

		// Archiving needs a policy that has it enabled and names a credential, and that credential
		// must exist; each missing piece throws.
		if( policy == null ){
			throw new DiskSafeException( "Messages.UI.invalid-policy" );
		}

		if( !policy.isLongTermArchivingEnabled() ){
			throw new DiskSafeException( "Messages.UI.archiving-is-not-enabled-for-this-disk-safe" );
		}

		UUID credentialID = policy.getLongTermArchivingCredentialID();
		if( credentialID == null ){
			throw new DiskSafeException( "Errors.invalid-credentials-id" );
		}

		Credentials credential = null; 
		try {
			credential = CredentialsFacade.getInstance().getCredentialByID( credentialID );
		} catch (CredentialsException e) {
			throw new DiskSafeException( e, e.getMsgKey(), e.getVarArgs() );
		}
		if( credential == null ){
			throw new DiskSafeException( "Errors.invalid-credentials-id" );
		}

		LongTermArchivingContainer container = null;
		try {
			// Each credential type builds its own container; all three use the same destination
			// file name built from the server UUID, disk safe, point id and overwrite flag.
			switch( credential.getType() ){
				case FTP:
					FTPDetails ftpDetails = credential.getDetails(FTPDetails.class);
					if( ftpDetails == null ) throw new DiskSafeException( "Errors.Main.invalid-credential-details" );
					// Both key fields are decrypted here, and a decrypt failure surfaces as the
					// CredentialsException caught below.
					container = new FTPContainer(
						ftpDetails.getHost(),ftpDetails.getPort(),
						ftpDetails.isSecure(),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData2())
					);
                    // FTP takes its destination path and file through setters, while S3 and
                    // Glacier take them in the constructor.
                    container.setDestinationPath(ftpDetails.getPath());
					container.setDestinationFile(
						ArchivedFile.generateStringFromIdentifiers(
							CDPServerFacade.make().getCDPServerUUID(), pointer, info.getId(), overwriteExisting
						)
					);
					break;
				case AMAZON_S3:
					AmazonS3Details s3Details = credential.getDetails(AmazonS3Details.class);
					if( s3Details == null ) throw new DiskSafeException( "Errors.Main.invalid-credential-details" );

					container = new S3Container(
						CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData2()),
						s3Details.getAmazonS3EndPoint(),
						s3Details.getAmazonS3Bucket(),
						ArchivedFile.generateStringFromIdentifiers(
							CDPServerFacade.make().getCDPServerUUID(), pointer, info.getId(), overwriteExisting
						)
					);
					break;
				case AMAZON_GLACIER:
					AmazonGlacierDetails glacierDetails = credential.getDetails(AmazonGlacierDetails.class);
					if( glacierDetails == null ) throw new DiskSafeException( "Errors.Main.invalid-credential-details" );

					container = new GlacierContainer(
						CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
						CredentialsFacade.getInstance().decrypt(credential.getKeyData2()),
						glacierDetails.getAmazonGlacierEndPoint(),
						glacierDetails.getAmazonGlacierVault(),
						ArchivedFile.generateStringFromIdentifiers(
							CDPServerFacade.make().getCDPServerUUID(), pointer, info.getId(), overwriteExisting
						)
					);
					break;
				default:
					// Any other credential type cannot archive and is rejected.
					throw new DiskSafeException( "Errors.Main.unsupported-credential-type-x", credential.getType() );
			}

		} catch (CredentialsException e) {
			throw new DiskSafeException( e, e.getMsgKey() );
		}
		TaskExecutionContext ctx = null;

		try {
			// The upload is only scheduled here; the returned context tracks the task.
			ctx = TaskFacade.make().scheduleLTAUploadTask( info, container, credentialID, task );
		} catch (PersistenceException e) {
			throw new DiskSafeException( e, e.getMsgKey(), e.getVarArgs() );
		} catch (TaskException e) {
			throw new DiskSafeException( e, e.getMsgKey(), e.getVarArgs() );
		}

		return ctx;
	}


    /**
     * Schedules a download of one archived recovery point into its own LTA directory. Both
     * local-copy checks come before any policy or credential lookup, so an existing copy is
     * refused cheaply. The credentials used are the ones the policy names now, and their type must
     * equal the "credentialsType" recorded at upload time.
     */
    public TaskExecutionContext downloadFromLTA(final DiskSafePointer pDiskSafe, final RecoveryPointInfo pRecoveryPoint, final TaskExecutedByInformation pTaskExecutedBy) throws DiskSafeException {
        //      Ensure we have valid disk-safe
        if (pDiskSafe == null) {
            // Invalid disk-safe
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }
        //      Ensure we have valid recovery point
        if (pRecoveryPoint == null) {
            throw new DiskSafeException("Errors.Blockstore.invalid-recovery-point-info");
        }
        //      Check if we've already downloaded this archive
        if (LongTermArchivingUtil.hasLTADownloadData(pRecoveryPoint)) {
            // A local copy of this archive already exists!
            throw new DiskSafeException("Errors.Main.a-local-copy-of-this-archive-already-exists");
        }
        //      Check if the recovery point's local path exists
        String ltaDiskSafeDestinationPath = pDiskSafe.getFullDiskSafeLTAPath(pRecoveryPoint.getId());
        // A directory already at the destination blocks the download even when no download data is
        // recorded, so a partial copy is never overwritten.
        if ((new File(ltaDiskSafeDestinationPath)).exists()) {
            // A local copy of this archive already exists!
            throw new DiskSafeException("Errors.Main.a-local-copy-of-this-archive-already-exists");
        }
        //      Retrieve Long Term Archiving policy
        DataProtectionPolicy policy;
        try {
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pDiskSafe);
        } catch (PolicyException e) {
            throw new DiskSafeException(e, e.getMsgKey());
        }
        if (policy == null) {
            // Invalid policy
            throw new DiskSafeException("Messages.UI.invalid-policy");
        }
        //      Get Recovery Point upload data
        Map data;
        try {
            data = LongTermArchivingUtil.retrieveLTAUploadData(pRecoveryPoint);
        } catch (LongTermArchivingException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        //      Ensure data has been retrieved
        if (data.isEmpty()) {
            // Recovery point does not contain LTA data!
            throw new DiskSafeException("Errors.Main.recovery-point-does-not-contain-lta-data");
        }
        //      Get Credentials ID
        UUID credentialsId = policy.getLongTermArchivingCredentialID();
        if (credentialsId == null) {
            // Invalid Credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        //      Retrieve the credentials
        Credentials credentials;
        try {
            credentials = CredentialsFacade.getInstance().getCredentialByID(credentialsId);
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        if (credentials == null) {
            // Invalid credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        //      Check if the credentials type matches the one used to upload
        if (!credentials.getType().getKey().equals(data.get("credentialsType"))) {
            // Incompatible credentials type
            throw new DiskSafeException("Errors.Main.incompatible-credential-type");
        }
        // Container for Long Term Archiving Service Container
        LongTermArchivingContainer ltaServiceContainer;
        // Each branch reads different keys from the upload data, so a branch only works with data
        // written by an upload of the same type. A CredentialsException from getDetails or decrypt
        // is rethrown with its message key only, without var args.
        try {
            // Start building Long Term Archiving Container reference
            switch (credentials.getType()) {
                // For FTP, the path and file the upload wrote to become the source of the
                // download.
                case FTP:
                    // Fetches FTP details
                    FTPDetails ftpDetails = credentials.getDetails(FTPDetails.class);
                    // Check if the details are valid
                    if (ftpDetails == null) {
                        // Invalid FTP Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new FTPContainer(
                            ftpDetails.getHost(),
                            ftpDetails.getPort(),
                            ftpDetails.isSecure(),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2())
                    );
                    // Set the source path and file to container
                    ((FTPContainer) ltaServiceContainer).setSourcePath((String) data.get("ltaDestinationPath"));
                    ((FTPContainer) ltaServiceContainer).setSourceFile((String) data.get("ltaDestinationFile"));
                    break;
                case AMAZON_S3:
                    // Fetches Amazon S3 details
                    AmazonS3Details s3Details = credentials.getDetails(AmazonS3Details.class);
                    // Check if the details are valid
                    if (s3Details == null) {
                        // Invalid Amazon S3 Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new S3Container(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            s3Details.getAmazonS3EndPoint(),
                            s3Details.getAmazonS3Bucket()
                    );
                    // Set the archive to container
                    ((S3Container) ltaServiceContainer).setArchive((String) data.get("ltaS3Archive"));
                    break;
                // Glacier needs both the archive name and the archive ID recorded at upload.
                case AMAZON_GLACIER:
                    // Fetches Amazon Glacier details
                    AmazonGlacierDetails glacierDetails = credentials.getDetails(AmazonGlacierDetails.class);
                    // Check if the details are valid
                    if (glacierDetails == null) {
                        // Invalid Amazon Glacier Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new GlacierContainer(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            glacierDetails.getAmazonGlacierEndPoint(),
                            glacierDetails.getAmazonGlacierVault()
                    );
                    // Set the archive and archive ID to container
                    ((GlacierContainer) ltaServiceContainer).setArchive((String) data.get("ltaGlacierArchive"));
                    ((GlacierContainer) ltaServiceContainer).setArchiveId((String) data.get("ltaGlacierArchiveId"));
                    break;
                // Any credential type other than these three is refused before a task is
                // scheduled.
                default:
                    // Unsupported credentials type!
                    throw new DiskSafeException("Errors.Main.unsupported-credential-type-x", credentials.getType());
            }
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey());
        }

        // Building destination path
        ltaServiceContainer.setDestinationPath(ltaDiskSafeDestinationPath);

        // Schedule the Long Term Archiving Download Task
        try {
            // The destination path is set on the container before scheduling. This task receives
            // the credentials ID, while the merge tasks receive the Credentials object.
            TaskExecutionContext taskExeContext = TaskFacade.make().scheduleLTADownloadTask(pRecoveryPoint, ltaServiceContainer, credentialsId, pTaskExecutedBy);

            return taskExeContext;
        } catch (PersistenceException | TaskException ex) {
            // Bubble up the exception message
            throw new DiskSafeException(ex, ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Schedules a merge of one archived recovery point. Maintenance mode is checked before
     * anything else. Unlike downloadFromLTA, the type of the policy's current credentials is used
     * as it is, without comparison to the upload's recorded type. The recovery point must have
     * non-empty upload data.
     */
    public TaskExecutionContext mergeLTA(DiskSafePointer pDiskSafe, long pRecoveryPointId, TaskExecutedByInformation pTaskExecutedBy) throws DiskSafeException {
        //      Ensure we are not in maintenance mode
        if (CDPServerFacade.make().getMaintenanceMode()) {
            //          Server is currently in maintenance mode.
            throw new DiskSafeException("Messages.API.the-server-is-currently-in-maintenance-mode");
        }
        //      Ensure we have a valid Disk Safe
        if (pDiskSafe == null) {
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }
        //      Get Recovery Point Info
        RecoveryPointInfo recoveryPointInfo = getRecoveryPointInfo(pDiskSafe, pRecoveryPointId);
        //      Ensure we have upload data for the Recovery Point
        if (!LongTermArchivingUtil.hasLTAUploadData(recoveryPointInfo)) {
            // Recovery point does not contain LTA data!
            throw new DiskSafeException("Errors.Main.recovery-point-does-not-contain-lta-data");
        }
        //      Retrieve Upload data
        Map uploadData;
        // hasLTAUploadData passing does not guarantee a non-empty map, so emptiness is checked
        // again below.
        try {
            uploadData = LongTermArchivingUtil.retrieveLTAUploadData(recoveryPointInfo);
        } catch (LongTermArchivingException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        if (uploadData.isEmpty()) {
            // Recovery point does not contain LTA data!
            throw new DiskSafeException("Errors.Main.recovery-point-does-not-contain-lta-data");
        }
        //      Retrieve Long Term Archiving policy
        DataProtectionPolicy policy;
        try {
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pDiskSafe);
        } catch (PolicyException e) {
            throw new DiskSafeException(e, e.getMsgKey());
        }
        if (policy == null) {
            // Invalid policy
            throw new DiskSafeException("Messages.UI.invalid-policy");
        }
        //      Get Credentials ID
        UUID credentialsId = policy.getLongTermArchivingCredentialID();
        if (credentialsId == null) {
            // Invalid Credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        //      Retrieve the credentials
        Credentials credentials;
        try {
            credentials = CredentialsFacade.getInstance().getCredentialByID(credentialsId);
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        if (credentials == null) {
            // Invalid credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        // Container for Long Term Archiving Service Container
        LongTermArchivingContainer ltaServiceContainer;
        try {
            // Start building Long Term Archiving Container reference
            switch (credentials.getType()) {
                case FTP:
                    // Fetches FTP details
                    FTPDetails ftpDetails = credentials.getDetails(FTPDetails.class);
                    // Check if the details are valid
                    if (ftpDetails == null) {
                        // Invalid FTP Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new FTPContainer(
                            ftpDetails.getHost(),
                            ftpDetails.getPort(),
                            ftpDetails.isSecure(),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2())
                    );
                    // Set the source path and file to container
                    ((FTPContainer) ltaServiceContainer).setSourcePath((String) uploadData.get("ltaDestinationPath"));
                    ((FTPContainer) ltaServiceContainer).setSourceFile((String) uploadData.get("ltaDestinationFile"));
                    break;
                case AMAZON_S3:
                    // Fetches Amazon S3 details
                    AmazonS3Details s3Details = credentials.getDetails(AmazonS3Details.class);
                    // Check if the details are valid
                    if (s3Details == null) {
                        // Invalid Amazon S3 Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new S3Container(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            s3Details.getAmazonS3EndPoint(),
                            s3Details.getAmazonS3Bucket()
                    );
                    // Set the archive to container
                    ((S3Container) ltaServiceContainer).setArchive((String) uploadData.get("ltaS3Archive"));
                    break;
                // For the merge, only the Glacier archive ID is set, not the archive name.
                case AMAZON_GLACIER:
                    // Fetches Amazon Glacier details
                    AmazonGlacierDetails glacierDetails = credentials.getDetails(AmazonGlacierDetails.class);
                    // Check if the details are valid
                    if (glacierDetails == null) {
                        // Invalid Amazon Glacier Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new GlacierContainer(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            glacierDetails.getAmazonGlacierEndPoint(),
                            glacierDetails.getAmazonGlacierVault()
                    );
                    // Set the archive ID to container
                    ((GlacierContainer) ltaServiceContainer).setArchiveId((String) uploadData.get("ltaGlacierArchiveId"));
                    break;
                default:
                    // Unsupported credentials type!
                    throw new DiskSafeException("Errors.Main.unsupported-credential-type-x", credentials.getType());
            }
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey());
        }

        // Schedule the Long Term Archiving Merge Task
        try {
            // This overload is keyed by the recovery point info, not by the disk-safe.
            TaskExecutionContext taskExeContext = TaskFacade.make().scheduleLongTermArchivingMergeTask(recoveryPointInfo, ltaServiceContainer, credentials, pTaskExecutedBy);

            return taskExeContext;
        } catch (PersistenceException | TaskException ex) {
            // Bubble up the exception message
            throw new DiskSafeException(ex, ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Schedules a merge for the whole disk-safe, with no recovery point involved. The caller
     * supplies the credentials instead of the policy. pCredentials must be non-null, because its
     * type is read without a check. No upload data is read, so the containers carry no archive
     * keys.
     */
    public TaskExecutionContext autoMergeLTA(DiskSafePointer pDiskSafe, Credentials pCredentials, TaskExecutedByInformation pTaskExecutedBy) throws DiskSafeException {
        //      Ensure we are not in maintenance mode
        if (CDPServerFacade.make().getMaintenanceMode()) {
            //          Server is currently in maintenance mode.
            throw new DiskSafeException("Messages.API.the-server-is-currently-in-maintenance-mode");
        }
        //      Ensure we have a valid Disk Safe
        if (pDiskSafe == null) {
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }
        // Container for Long Term Archiving Service Container
        LongTermArchivingContainer ltaServiceContainer;
        try {
            // Start building Long Term Archiving Container reference
            switch (pCredentials.getType()) {
                // The FTP source path comes from the credential's own configured path, not from
                // upload data.
                case FTP:
                    // Fetches FTP details
                    FTPDetails ftpDetails = pCredentials.getDetails(FTPDetails.class);
                    // Check if the details are valid
                    if (ftpDetails == null) {
                        // Invalid FTP Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new FTPContainer(
                            ftpDetails.getHost(),
                            ftpDetails.getPort(),
                            ftpDetails.isSecure(),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData2())
                    );
                    // Set the source path to container
                    ((FTPContainer) ltaServiceContainer).setSourcePath(ftpDetails.getPath());
                    break;
                // The S3 and Glacier containers get only connection data, with no archive or
                // archive ID.
                case AMAZON_S3:
                    // Fetches Amazon S3 details
                    AmazonS3Details s3Details = pCredentials.getDetails(AmazonS3Details.class);
                    // Check if the details are valid
                    if (s3Details == null) {
                        // Invalid Amazon S3 Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new S3Container(
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData2()),
                            s3Details.getAmazonS3EndPoint(),
                            s3Details.getAmazonS3Bucket()
                    );
                    break;
                case AMAZON_GLACIER:
                    // Fetches Amazon Glacier details
                    AmazonGlacierDetails glacierDetails = pCredentials.getDetails(AmazonGlacierDetails.class);
                    // Check if the details are valid
                    if (glacierDetails == null) {
                        // Invalid Amazon Glacier Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new GlacierContainer(
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData2()),
                            glacierDetails.getAmazonGlacierEndPoint(),
                            glacierDetails.getAmazonGlacierVault()
                    );
                    break;
                default:
                    // Unsupported credentials type!
                    throw new DiskSafeException("Errors.Main.unsupported-credential-type-x", pCredentials.getType());
            }
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey());
        }

        // Schedule the Long Term Archiving Merge Task
        try {
            // This overload is keyed by the disk-safe, unlike the one used by mergeLTA.
            TaskExecutionContext taskExeContext = TaskFacade.make().scheduleLongTermArchivingMergeTask(pDiskSafe, ltaServiceContainer, pCredentials, pTaskExecutedBy);

            return taskExeContext;
        } catch (PersistenceException | TaskException ex) {
            // Bubble up the exception message
            throw new DiskSafeException(ex, ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Checks if any task of the provided class is running on the disk-safe specified.
     */
    public boolean isDiskSafeTaskRunning(Class<? extends BaseDiskSafeTask> pTaskClass, UUID pDiskSafeId) {
        // A null task class never matches anything, so the loop is skipped.
        if (pTaskClass == null) {
            return false;
        }

        // Retrieve all the running task execution context
        for (TaskExecutionContext taskExecutionContext : TaskFacade.make().getAllRunningTaskExecutionContext()) {
            if (taskExecutionContext != null) {
                if (pTaskClass.equals(taskExecutionContext.getTaskClass())) {
                    // If the task is identical to the one requested
                    if (pDiskSafeId == null) {
                        // Return true right away
                        return true;
                    }
                    // Any running task of the requested class must carry a DiskSafeTaskInstance,
                    // because this cast is unconditional and any other instance type throws
                    // ClassCastException.
                    DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance) taskExecutionContext.getTaskInstance();
                    if (diskSafeTaskInstance != null && diskSafeTaskInstance.getDiskSafePointer() != null && pDiskSafeId.equals(diskSafeTaskInstance.getDiskSafePointer().getId())) {
                        // If the task is for the correct disk-safe
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Collects the replica path of this disk-safe plus every sibling directory in the scan root
     * that names this disk-safe's ID with an LTA or replica suffix. The set removes duplicate
     * strings.
     */
    public Set<String> getAllRelatedDiskSafePonters(DiskSafePointer pDiskSafePointer) {
        Set<String> relatedDiskSafe = new HashSet<String>();
        // The scan root is the volume path when a volume is set. Otherwise it is the parent of the
        // disk-safe path, so "/storage/ds1" scans "/storage".
        String volumeLocation = "";

        if (pDiskSafePointer.getFullDiskSafeReplicaPath() != null) {
            relatedDiskSafe.add(pDiskSafePointer.getFullDiskSafeReplicaPath());
        }
        if (pDiskSafePointer.getVolume() != null) {
            volumeLocation = pDiskSafePointer.getVolume().getVolumePath();
        } else {
            volumeLocation = new File(pDiskSafePointer.getFullDiskSafePath()).getParent();
        }
        File volumeDirectory = new File(volumeLocation);

        // When the scan root does not exist, only the replica path added above, if any, is
        // returned.
        if (!volumeDirectory.exists()) {
            return relatedDiskSafe;
        }

        File[] volumeFiles = volumeDirectory.listFiles();
        Matcher ltaMatcher;
        Matcher replicaMatcher;

        for (File f : volumeFiles) {
            // Only directories are considered, so plain files with matching names are ignored.
            if (f.isDirectory()) {
                ltaMatcher = LTA_DOWNLOAD_DISKSAFE_NAME_PATTERN.matcher(f.getName());
                replicaMatcher = LTA_REPLICA_DISKSAFE_NAME_PATTERN.matcher(f.getName());
                // Matching depends on getId().toString() giving the lowercase hyphenated form that
                // group 1 captured. A directory named just "<id>" matches neither pattern and is
                // left out.
                if (ltaMatcher.matches() && ltaMatcher.group(1).equals(pDiskSafePointer.getId().toString())) {
                    relatedDiskSafe.add(f.getName());
                } else if (replicaMatcher.matches() && replicaMatcher.group(1).equals(pDiskSafePointer.getId().toString())) {
                    relatedDiskSafe.add(f.getAbsolutePath());
                }
            }
        }

        return relatedDiskSafe;
    }

    /**
     * When a disk-safe is registered under exactly this path, it is removed through delete.
     * Otherwise the directory is wiped directly from disk.
     */
    public void removeRelatedDSID(String pDiskSafePath) throws DiskSafeException {
        // The lookup matches the stored "diskSafePath" value exactly, so the same directory
        // written differently finds no record and is wiped instead.
        DiskSafePointer relatedDS = EntityManagerFacade.findSinglePOJOByProperty(DiskSafePointer.class, null, "diskSafePath", pDiskSafePath);
        if (relatedDS != null) {
            make().delete(Main.getSbmActivitySource(), relatedDS);
        } else {
            DiskSafeFacade.logger.info("Messages.Main.deleting-directory-x", new Object[]{pDiskSafePath});
            GlobalUtil.wipeDirectory(new File(pDiskSafePath));
        }
    }

    /**
     * A null agent ID from the lookup below is passed to getAgentById as it is.
     */
    public Agent getAgentFromPossibleLTADiskSafe(DiskSafePointer pDiskSafePointer) {
        return AgentFacade.make().getAgentById(getAgentIdFromPossibleLTADiskSafe(pDiskSafePointer));
    }

    /**
     * Returns the disk-safe's own agent ID when one is linked. Otherwise it follows the
     * LTA_DISK_SAFE_ID attribute to the disk-safe that was archived and returns that one's agent
     * ID. It returns null for a null pointer, a missing or empty attribute, an unknown disk-safe
     * or a DiskSafeException.
     */
    public UUID getAgentIdFromPossibleLTADiskSafe(DiskSafePointer pDiskSafePointer) {
        // Ensure we have a disk safe pointer
        if (pDiskSafePointer == null) {
            return null;
        }
        // Check if the disk-safe has a correct agent pointer linked
        if (pDiskSafePointer.hasAgent()) {
            // Return the linked agent
            return pDiskSafePointer.getAgentId();
        }
        // A DiskSafeException from reading the attribute or the pointer is swallowed, and the
        // method ends up returning null.
        try {
            // Get the original Disk Safe ID from the Long Term Archiving attribute
            String ltaTagDiskSafeId = getDiskSafeAttribute(pDiskSafePointer, DiskSafeAttribute.LTA_DISK_SAFE_ID);
            // Check if we have any
            if (ltaTagDiskSafeId == null || ltaTagDiskSafeId.isEmpty()) {
                return null;
            }
            // Retrieve the Full Disk Safe Pointer
            DiskSafePointer ltaFullDiskSafePointer = getDiskSafePointerById(UUID.fromString(ltaTagDiskSafeId));
            // Check if we found the full Disk Safe
            if (ltaFullDiskSafePointer != null) {
                // Return the linked agent to that one!
                return ltaFullDiskSafePointer.getAgentId();
            }
        } catch (DiskSafeException e) {
            // Don't bother with this exception
        }
        // If we end up here, just give up and return null
        return null;
    }
}
