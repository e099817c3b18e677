package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DiskSafeLocationCompositeValidator {
	/**
	 * Validates a disk safe location: the standard edition uses the simple
	 * checks, otherwise the open or create checks are used depending on
	 * whether the disk safe already exists.
	 * 
	 * @param strValue
	 * @param id
	 * @param volumePath
	 * @throws ValidationException
	 */
	public static void validate(String strValue, UUID id, String volumePath)
			throws ValidationException {
		// This one can throw an exception
		EmptyStringValidator.validate(strValue, "Errors.VALIDATION.path-cannot-be-empty");
		
		
		// The standard edition skips the volume and permission checks and applies only the
		// directory rules.
		if (UIInsulator.getInstance().isStandardEdition()) {
			
			doValidateSimple(strValue, id);
		} else {
			
			// Continue with the other validation steps
			if (EntityManagerFacade.findPOJO(
					DiskSafePointer.class, id) != null) {

				// A pointer stored under this id means the disk safe already exists, so the open
				// rules apply.
				doValidateOpen(strValue, id);
			} else {
				
				// With no stored pointer the disk safe is new and is checked against volumePath.
				doValidateCreate(strValue, volumePath);
			}
		}
	}
	
	/**
	 * Validates that the given path is not in use. An existing disk safe must
	 * point to an existing, non-empty directory; a new one to a missing or
	 * empty directory.
	 * 
	 * @param path
	 * @param id
	 * @throws ValidationException
	 */
	protected static void doValidateSimple(String path, UUID id)
			throws ValidationException {

		// Naming checks run first, for both existing and new disk safes.
		DisksafePointerPathValidator.validate(path, id);
		
		// A non-null id marks an existing disk safe. Its path must exist, be a directory and hold
		// data.
		if (id != null) {
			if (!ServerFacade.pathExistsOnServer(path)) {
				throw new ValidationException(
						"Errors.VALIDATION.path-does-not-exist");
			}

			if (!ServerFacade.isPathDirectory(path)) {

				throw new ValidationException(
						"Messages.VALIDATION.path-is-not-a-directory");
			}
			
			if (ServerFacade.isDirectoryEmpty(path)) {

				throw new ValidationException(
						"Messages.VALIDATION.directory-is-empty");
			}
			
		} else {
			// For a new disk safe a missing path is accepted, but an existing path must be an
			// empty directory.
			if (!ServerFacade.pathExistsOnServer(path)) {
				// They are new here
			} else {
				// We validate that the directory is empty, this is ONLY for new creates
				if (!ServerFacade.isDirectoryEmpty(path)) {

					throw new ValidationException(
							"Messages.VALIDATION.directory-is-not-empty");
				}
			}

		}
		
		
		
	}

	/**
	 * Mimics the same function as {@link #doValidateSimple(String, UUID)} only it has
	 * extra checks for permissions etc.
	 * 
	 * @param value
	 * @param id
	 * @throws ValidationException
	 */
	protected static void doValidateOpen(String value, UUID id)
			throws ValidationException {
		User user = APIUtil.getCurrentUser();
		String path = value; // default to value
		File file = new File(path);
		try {
			// If canonicalizing fails, the raw value is used for the volume lookup.
			path = file.getCanonicalPath();
		} catch (IOException e) {
		}
		Volume volume = VolumeFacade.getVolumeForPath(path);
		
		// If the server runs Windows and volume == null then we re-check the path passed in
		// as is
		if (volume == null && CDPServerFacade.getServerInfoSpec().getOsName().startsWith("Win")) {
			volume = VolumeFacade.getVolumeForPath(value);
		}
		

		// When a volume covers the path, only the user's permission on it is checked. The
		// directory rules run only when no volume is found.
		if (volume != null) {
			// Got a volume to work with
			if (!UserFacade.userHasVolumePermission(user, volume)) {
				throw new ValidationException(
						"Messages.VALIDATION.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use");
			}
		} else {
			// Volume == null , we simply hand off to the simple validator here
			// This will ensure all the logic for dealing with the naming is
			// performed for us
			doValidateSimple(value, id);

		}

	}

	/**
	 * Ensures the path lies within the given volume and is unique for it. Without
	 * a volume path, the path must be absolute and given by a super user.
	 * 
	 * @param value
	 * @param volumePath
	 * @throws ValidationException
	 */
	protected static void doValidateCreate(String value, String volumePath)
			throws ValidationException {

		if (value == null) {
			return; // Nothing to validate
		}
	
		
		


		
		User user = APIUtil.getCurrentUser();
		
		String path = "";
		File file = null;
		String pathName = value;
		file = new File(pathName);
		try {
			// The canonical form resolves "." and ".." and symbolic links, so containment is
			// checked against the real location.
			path = file.getCanonicalPath();
		} catch (IOException ex) {
			throw new ValidationException("Messages.VALIDATION.failed-to-get-canonical-path", pathName);
		}

		// With a volume path, the disk safe must lie strictly below that volume and must not clash
		// with another path already on it.
		if (volumePath != null) {
			
			// Look up the volume the disk safe will live on
			Volume volume = VolumeFacade.getVolumeForPath(volumePath);
			
			if (user.isSuperUser() == false && !UserFacade.userHasVolumePermission(user, volume)) {
				throw new ValidationException(
						"Messages.VALIDATION.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use");
			}
			
			if (volume == null) {
				throw new ValidationException(
						"Errors.VALIDATION.path-must-be-relative-to-the-volume-path");
			}
			
			// The path must lie below the volume path, not on it
			if (!isWithinDirectory(path, volume.getVolumePath()) || path.equals(volume.getVolumePath())) {
				if (isWithinDirectory(path, volume.getVolumePath()) || path.equals(volume.getVolumePath())) {
					throw new ValidationException(
							"Errors.VALIDATION.path-must-be-relative-to-the-volume-path");
				}
					
				// Compare against the canonical volume path
				String tmpVolumePath = volume.getVolumePath();
				// The stored volume path may not be in canonical form, so containment is checked
				// again against its canonical form before the path is rejected.
				File tmpVolumeFile = new File(tmpVolumePath);
				String tmpCanonicalVolumePath = "";
				try {
					tmpCanonicalVolumePath = tmpVolumeFile.getCanonicalPath();
				} catch (IOException ex) {
					throw new ValidationException("Messages.VALIDATION.failed-to-get-canonical-path", tmpCanonicalVolumePath);
				}
				
				// Once the path is canonicalized, we can reuse our previous validation error message i18n key
				if (isWithinDirectory(path, tmpCanonicalVolumePath) == false) {
					throw new ValidationException(
							"Errors.VALIDATION.path-must-be-relative-to-the-volume-path");
				}
			}
			
			// Validator that ensures that the path is unique to the volume
			if (!VolumeFacade.pathIsUniqueForVolume(path, volume)) {
				throw new ValidationException(
						"Errors.VALIDATION.path-is-in-use");
			}
		} else {
			// Without a volume path, only a super user may place a disk safe, and only at an
			// absolute path. The absolute check runs first, so it decides which error is reported.
			if (!file.isAbsolute()){
				throw new ValidationException(
						"Errors.VALIDATION.path-must-be-absolute");
			}
			if (!user.isSuperUser()) {
				throw new ValidationException(
						"Messages.VALIDATION.only-super-users-can-specify-absolute-path");
			}
			Volume volume = VolumeFacade.getVolumeForPath(path);
			// A path on a known volume must be unique there. Any path that passes must then be
			// missing or an empty directory, checked as a new disk safe with a null id.
			if (volume != null && !VolumeFacade.pathIsUniqueForVolume(path, volume)) {
				throw new ValidationException(
						"Errors.VALIDATION.path-is-in-use");
			}else {
				// Make sure the path is not in use and is a new or empty directory
				doValidateSimple(value, null);
			}
 
		}
	}

	/**
	 * Compares paths by their name elements, so a sibling directory whose
	 * name merely begins with the directory name does not match.
	 */
	private static boolean isWithinDirectory(String path, String directory) {
		// With no directory to compare against, every path counts as contained.
		if (directory == null || directory.isEmpty()) {
			return true;
		}
		Path child = Paths.get(path).normalize();
		Path parent = Paths.get(directory).normalize();
		// Path.startsWith compares whole name elements. /data/safe/x and /data/safe itself match
		// /data/safe, but /data/safe2 does not.
		return child.startsWith(parent);
	}

	


}
