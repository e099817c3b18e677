/*
 * Validates a requested disk safe location, throwing ValidationException with a message key at the
 * first rule broken. validate rejects an empty path, then picks one rule set: the simple directory
 * checks on standard edition, the open checks when a disk safe pointer already exists for the
 * given id, and the create checks otherwise. The open and create checks resolve the path to a
 * volume and check the current user's permission on it, and both can end in the simple checks.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.io.IOException;

public class DiskSafeLocationCompositeValidator {
    /**
     * volumeUUID serves as the disk safe pointer id for the lookup and later checks; volumePath is
     * used only by the create branch.
     */
    public static void validate(final String fullPath, final UUID volumeUUID, final String volumePath) throws ValidationException {
        EmptyStringValidator.validate(fullPath, "Errors.UI.path-cannot-be-empty");

        if(UIInsulator.getInstance().isStandardEdition()) {
            doValidateSimple(fullPath, volumeUUID);
        }
        else if(DiskSafeFacade.make().getDiskSafePointerById(volumeUUID) != null) {
            doValidateOpen(fullPath, volumeUUID);
        }
        else {
            doValidateCreate(fullPath, volumePath);
        }
    }

    /**
     * Runs the path-in-use check first, then the directory rules: with a non-null id the path must
     * be an existing, non-empty directory; with a null id it must be absent or an empty directory.
     */
    protected static void doValidateSimple(final String path, final UUID currentId) throws ValidationException {
        DisksafePointerPathValidator.validate(path, currentId);

        if(currentId != null) {
            if(!ServerFacade.pathExistsOnServer(path)) {
                throw new ValidationException("Errors.UI.path-does-not-exist");
            }

            if(!ServerFacade.isPathDirectory(path)) {
                throw new ValidationException("Messages.UI.path-is-not-a-directory", path);
            }

            if(ServerFacade.isDirectoryEmpty(path)) {
                throw new ValidationException("Messages.UI.directory-is-empty");
            }
        }
        else {
            if(ServerFacade.pathExistsOnServer(path)) {
                if(!ServerFacade.isDirectoryEmpty(path)) {
                    throw new ValidationException("Messages.UI.directory-is-not-empty", path);
                }
            }
        }
    }

    /**
     * True only when path lies strictly under base: where the separator is '/', base "/data" gives
     * prefix "/data/", so "/data/x" passes while "/data", "/data/" and "/database" fail.
     */
    private static boolean isBelowPath(final String path, final String base) {
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix) && path.length() > prefix.length();
    }

    protected static void doValidateOpen(final String value, final UUID id) throws ValidationException {
        User user = APIUtil.getCurrentUser();
        String path = value;
        File file = new File(path);

        // A failed canonicalisation is ignored and the raw value is used for the volume lookup.
        try {
            path = file.getCanonicalPath();
        }
        catch(IOException e) {
        }

        Volume volume = VolumeFacade.make().getVolumeForPath(path);

        // On a server whose OS name starts with "Win", a miss on the canonical path is retried
        // with the raw value.
        if(volume == null) {
            if(CDPServerFacade.make().getServerInfoSpec().getOsName().startsWith("Win")) {
                volume = VolumeFacade.make().getVolumeForPath(value);
            }
        }

        if(volume != null) {
            if(!UserFacade.make().userHasVolumePermission(user, volume)) {
                throw new ValidationException("Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use");
            }
        }
        else {
            // A path outside every known volume gets the simple directory checks, on the raw
            // value.
            doValidateSimple(value, id);
        }
    }

    protected static void doValidateCreate(final String value, final String volumePath) throws ValidationException {
        // A null value passes without checks.
        if(value == null) {
            return;
        }

        User user = APIUtil.getCurrentUser();
        Volume volume = null;

        String path = "";
        File file = null;
        String pathName = value;
        file = new File(pathName);

        // Unlike doValidateOpen, a path that cannot be canonicalised is rejected here.
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new ValidationException("Messages.UI.failed-to-get-canonical-path", pathName);
        }

        // With a volume path, the new location must be permitted for non-super users, lie strictly
        // below that volume, and not already be used within it.
        if (volumePath != null) {
            volume = VolumeFacade.make().getVolumeForPath(volumePath);

            if (!user.isSuperUser()) {
                if (!UserFacade.make().userHasVolumePermission(user, volume)) {
                    throw new ValidationException("Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use");
                }
            }

            if (volume == null) {
                throw new ValidationException("Errors.UI.path-must-be-relative-to-the-volume-path");
            }

            if(isBelowPath(path, volume.getVolumePath())) {
                // path lies below the volume path as reported
            }
            else if (path.startsWith(volume.getVolumePath()) || path.equals(volume.getVolumePath())) {
                throw new ValidationException("Errors.UI.path-must-be-relative-to-the-volume-path");
            }
            else {
                // the reported volume path may not be canonical, so compare against its canonical form
                String tmpVolumePath = volume.getVolumePath();
                File tmpVolumeFile = new File(tmpVolumePath);
                String tmpCanonicalVolumePath = "";
                try {
                    tmpCanonicalVolumePath = tmpVolumeFile.getCanonicalPath();
                } catch (IOException e) {
                    throw new ValidationException("Messages.UI.failed-to-get-canonical-path", tmpVolumePath);
                }

                // A path reached through a differently written volume path, such as one through a
                // symbolic link, still counts as below the volume after this comparison.
                if(!isBelowPath(path, tmpCanonicalVolumePath)) {
                    throw new ValidationException("Errors.UI.path-must-be-relative-to-the-volume-path");
                }
            }

            if (!VolumeFacade.make().pathIsUniqueForVolume(path, volume)) {
                throw new ValidationException("Errors.UI.path-is-in-use");
            }
        } else {
            // Without a volume path, only a super user may give a location, and it must be
            // absolute.
            if (!file.isAbsolute()) {
                throw new ValidationException("Errors.UI.path-must-be-absolute");
            } else {
                if (!user.isSuperUser()) {
                    throw new ValidationException("Messages.VALIDATION.only-super-users-can-specify-absolute-path");
                } else {
                    volume = VolumeFacade.make().getVolumeForPath(path);

                    // The in-use check applies only when the absolute path falls in a known
                    // volume; the simple checks with a null id then require the path to be absent
                    // or an empty directory.
                    if (volume != null) {
                        if (!VolumeFacade.make().pathIsUniqueForVolume(path, volume)) {
                            throw new ValidationException("Errors.UI.path-is-in-use");
                        }
                    }

                    doValidateSimple(value, null);
                }
            }
        }
    }
}
