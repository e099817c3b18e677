/*
 * Validates a disk safe location typed into a form and throws WrongValueException with a localized
 * message on the first rule broken. validate clears any earlier error mark and rejects blank
 * input. It then uses doValidateSimple when volumes are unsupported, doValidateOpen inside an
 * OpenWindow, or doValidateCreate inside a CreateWindow. With volumes supported, any other window
 * gets only the blank check. Paths are canonicalized before they are compared, and
 * checkRemoteReplicationPath keeps a location from matching the replication listener's default
 * directory.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.NativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class LocationConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object val) throws WrongValueException {
		Clients.clearWrongValue(comp);
		
		// Whitespace-only input is treated as empty.
		if (val==null || ((String)val).trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
		}
		
		final Window window = WebUtil.getParentByClass(comp, Window.class);
		
		if (!FeatureUtil.supportsVolumes()) {
			doValidateSimple(comp, val);
		}
		else if (window instanceof OpenWindow) {
			doValidateOpen(comp, val);
		}
		else if (window instanceof CreateWindow) {
			doValidateCreate(comp, val);
		}
	}
	
	/**
	 * Checks a plain filesystem path: it must be absolute and must not already be stored as any
	 * DiskSafePointer's diskSafePath, and then window-specific rules apply. Open and Edit windows
	 * need an existing, non-empty directory that is not the replication path. Create windows
	 * accept a path that is missing, empty, or exactly a volume path.
	 */
	protected void doValidateSimple(Component comp, Object val) throws WrongValueException {
		String path = val.toString();
		File file = new File(path);
		
		// If canonicalization fails, the raw text is used for the lookups below.
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			//Ignore
		}
		
		if (!file.isAbsolute()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
		}
		
		// Exact-match lookup on the canonical path; any pointer found means another disk safe
		// already uses the location.
		QueryParameter<String> pathParam = new QueryParameter<String>("diskSafePath", "diskSafePath", path, QueryComparisonOperator.EQUAL);
		List<DiskSafePointer> pointers = EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, pathParam);
		if (!pointers.isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-is-in-use"));
		}

		final Window window = WebUtil.getParentByClass(comp, Window.class);		
		if (window instanceof OpenWindow || window instanceof EditWindow) {
			if (!ServerFacade.pathExistsOnServer( path )) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-does-not-exist"));
			}
			if (!ServerFacade.isPathDirectory( path )) {
				throw new WrongValueException(comp, ELFunctions.getMessageWithParams("Messages.UI.path-is-not-a-directory", path));
			}
			else if (ServerFacade.isDirectoryEmpty( path )) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.directory-is-empty"));
			}
			
			checkRemoteReplicationPath(comp, path);
		}
		else if (window instanceof CreateWindow) {
			if (ServerFacade.pathExistsOnServer(path)) {
				// An existing path passes only if it is exactly a volume path or is empty; a path
				// that does not exist passes.
				if (!DiskSafeFacade.make().isExactVolumePath(path) && !ServerFacade.isDirectoryEmpty(path)) {
					throw new WrongValueException(comp, ELFunctions.getMessageWithParams("Messages.UI.directory-is-not-empty", path));
				}
			}
		}
	}
	
	/**
	 * If the canonical path falls inside a volume, the user needs permission on that volume and
	 * the path must be unique in it. Outside any volume the simple checks apply, and they are
	 * given the original val.
	 */
	protected void doValidateOpen(Component comp, Object val) throws WrongValueException {
		User user = SessionUtil.getCurrentUser();
		
		String path = val.toString();
		File file = new File(path);
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			//Cannot get the canonical path.  Continuing with unresolved path.
		}

		Volume vol = VolumeFacade.make().getVolumeForPath(path);
		if (vol != null) {
			if (!UserFacade.make().userHasVolumePermission(user, vol)) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.this-path-is-contained-within-a-volume-you-do-not-have-permissions-to-use"));
			}
			if (!VolumeFacade.make().pathIsUniqueForVolume(path, vol)) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-is-in-use"));
			}
		}
		else {
			doValidateSimple(comp, val);
		}
	}
	
	/**
	 * Builds the target path either from the raw input, for a superuser not assigning to a volume,
	 * or by appending the input to the selected volume's path, and then canonicalizes it. Unlike
	 * the other methods, a canonicalization failure is an error here.
	 */
	protected void doValidateCreate(Component comp, Object val) throws WrongValueException {
		final User user = SessionUtil.getCurrentUser();
		CreateWindow window = WebUtil.getParentByClass(comp, CreateWindow.class);
		if (window == null) {
			throw new IllegalStateException("CreateWindow object is unavailable.");
		}
		
		// Joins the volume path and the relative input, so "/vol" and "ds1" give "/vol/ds1" on
		// Linux.
		String path_seperator = NativeUtil.isLinux()? "/":"\\";
		
		String path = null;
		File file = null;
		String pathName = "";
		
		// Only a superuser with assign-to-volume off may enter a free path; everyone else must
		// have a volume selected.
		if(user.isSuperUser() && !window.getAssignToVolume()) {
			pathName = val.toString();
			file = new File(val.toString());
		}
		else {
			if (window.getVolume() == null) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.invalid-volume"));
			}
			
			pathName = window.getVolume().getVolumePath() + path_seperator + val.toString();
			file = new File(pathName);
		}
		
		try {
			path = file.getCanonicalPath();
		} catch (IOException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams("Messages.UI.failed-to-get-canonical-path", pathName));
		}
		
		if (user.isSuperUser() && !window.getAssignToVolume()) {
			if (!file.isAbsolute()) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
			}
			
			// A free path can still land inside a volume, so volume uniqueness is checked before
			// the simple checks.
			final Volume vol = VolumeFacade.make().getVolumeForPath(path);
			if (null != vol) {
				if (!VolumeFacade.make().pathIsUniqueForVolume(path, vol)) {
					throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-is-in-use"));
				}
			}
			
			doValidateSimple(comp, val);
			// doValidateSimple checks the replication path only for Open and Edit windows, so
			// creation calls it explicitly.
			checkRemoteReplicationPath(comp, path);
		}
		else {
			final Volume volume = window.getVolume();
			
			// Enters when the path is not strictly under the volume path, or when it equals that
			// path. For example, with volume /vol, /vol/ds1 skips this block, /vol itself is
			// rejected, and /other goes on to the symlink check.
			if (!isUnder(path, volume.getVolumePath()) || path.equals(volume.getVolumePath())) {
				// The path lies outside the volume as written, but the volume path may be a
				// symlink, so the check is retried against its canonical form. If /vol links to
				// /data/vol, the input ds1 canonicalizes to /data/vol/ds1 and passes.
				if (!isUnder(path, volume.getVolumePath()) && !path.equals(volume.getVolumePath())) {
					final String tmpVolumePath = volume.getVolumePath();

					final File tmpVolumeFile = new File(tmpVolumePath);
					String tmpCanonicalVolumePath = "";
					
					try {
						tmpCanonicalVolumePath = tmpVolumeFile.getCanonicalPath();
					} catch (IOException ex) {
						throw new WrongValueException(comp, ELFunctions.getMessageWithParams("Messages.UI.failed-to-get-canonical-path", tmpVolumePath));
					}

					/*
					 * If the canonical path does not start with the canonical
					 * path of the symlinked target volume path, throw exception
					 */
					if (!isUnder(path, tmpCanonicalVolumePath)) {
						throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-relative-to-the-volume-path"));
					}
				} else {
					// The path is the volume root itself.
					throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-relative-to-the-volume-path"));
				}
			}

			if (!VolumeFacade.make().pathIsUniqueForVolume(path, volume)) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-is-in-use"));
			}

			checkRemoteReplicationPath(comp, path);
		}
		
	}
	
	/**
	 * Throws path-is-in-use when the replication listener is enabled and its default replication
	 * directory canonicalizes to path, so callers must pass an already canonical path. An
	 * IOException is printed and the check passes.
	 */
	protected void checkRemoteReplicationPath(Component comp, String path) {
		try {
			final RemoteReplicationProperties properties = CDPServerFacade.make().getRemoteReplicationProperties();
			if (properties.getRemoteReplicationListenerEnabled()) {
				final File replicationPath = new File(properties.getDefaultRemoteReplicationPath());
				if (replicationPath.getCanonicalPath().equals(path)) {
					throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-is-in-use"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isUnder(String path, String base) {
		// Adds a separator when base lacks one, so /vol does not match /volume. A path equal to
		// base does not count as under it.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

}
