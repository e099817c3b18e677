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

public class DiskSafeFacade {


    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);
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

    public void validateCompressionType(final CompressionType compressionType) throws DiskSafeException {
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
     */
    public static final Pattern LTA_DOWNLOAD_DISKSAFE_NAME_PATTERN = Pattern.compile("^([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})-lta-(\\d+)$");
    /**
     * The same identifier followed exactly by "-replica" with nothing after it.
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
     */
    private static final Comparator<DiskSafeTaskInstance> DISK_SAFE_TASK_INSTANCE_UUID_COMPARATOR = new Comparator<DiskSafeTaskInstance>() {
        @Override
        public int compare(
            final DiskSafeTaskInstance o1,
            final DiskSafeTaskInstance o2) {
            return o1.getId().compareTo(o2.getId());
        }
    };

    private static final Comparator<UUID> UUID_COMPARATOR = new Comparator<UUID>() {
        @Override
        public int compare(
            final UUID o1,
            final UUID o2) {
            return o1.compareTo(o2);
        }
    };
}
