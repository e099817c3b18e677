/*
 * Static helpers that tie the ZK web session to the Spring Security login. They resolve the
 * signed-in user, keep one settings object per session under the "userSessionSettings" attribute,
 * and answer role and permission questions for page code. Most methods start from getCurrentUser,
 * which goes through getUserSessionSettings, so a Spring authentication and a current ZK session
 * must exist when they are called. Disk safe encryption keys and passphrases are cached as
 * component attributes, and retrieveDiskSafePassword either opens a password prompt or posts the
 * callback event at once, depending on that cache. Other helpers read server properties, locales
 * and the caller's address for activity logs and task records.
 */
package com.dalralin.backup.server.web.session;

import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.disksafe.PasswordPromptWindow;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContextHolder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class SessionUtil {
    private static final String DISK_SAFE_PASSWORD_URL = "/DiskSafe/password-prompt.zul";
    private static final String PASSPHRASE_SUFFIX = ".passphrase";

	/**
	 * Returns the session's settings, creating them or switching their user so they always match
	 * the Spring principal. getAuthentication() must not be null here, since its principal is read
	 * directly.
	 */
	public static UserSessionSettings getUserSessionSettings() {
		// Sync the user login with the current session settings object.
		Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		User user = null;

		// A principal that is already a User is used as is; any other non-null principal is
		// treated as a username and looked up, so a name with no matching user leaves user null.
		if (principal instanceof User) {
			user = (User) principal;
		} else if (principal != null) {
			user = UserFacade.make().getUserByUsername(principal.toString());
		}

		Session session = Sessions.getCurrent();
		UserSessionSettings settings = (UserSessionSettings) session.getAttribute("userSessionSettings");
		// Settings are rebuilt when absent or holding no user, which also re-derives the locale.
		// When the user merely differs, only the user is replaced and the locale already chosen is
		// kept. If user is null and the stored user is not, equals(null) is false, so the stored
		// user is cleared to null.
		if (settings == null || settings.getUser() == null) {
			settings = createUserSessionSettings(user);
		} else if (!settings.getUser().equals(user)) {
			settings.setUser(user);
		}

		return settings;
	}

    public static Boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

	/**
	 * Control panel users are returned exactly as held in the session. Every other user is
	 * reloaded by id on each call, so callers see persisted changes made since login, at the cost
	 * of one lookup per call.
	 */
	public static User getCurrentUser() {
		User user = getUserSessionSettings().getUser();
		if (user == null)
			return null;

		if (user.isControlPanelUser()) {
			return user;
		}

		return EntityManagerFacade.findPOJO(User.class, user.getId());
	}

    public static String getCurrentUsername() {
        User user = getCurrentUser();
        // Returns an empty string rather than null, so callers such as buildActivitySource can use
        // the result without a check.
        return user == null ? "" : user.getUsername();
    }

	public static void setSupportModeEnabled(boolean supportModeEnabled) {
		getUserSessionSettings().setSupportModeEnabled(supportModeEnabled);
	}

	public static Locale getSelectedLocale() {
		return getUserSessionSettings().getSelectedLocale();
	}

	/**
	 * The locale of the new settings is the user's chosen one, else the server's default, else
	 * English.
	 */
	public static UserSessionSettings createUserSessionSettings(User user) {
		UserSessionSettings settings = new UserSessionSettings();
		settings.setUser(user);
		// Control panel users and null users skip the per-user lookup. For example, a user whose
		// SELECTED_LOCALE is unset gets new Locale(""), whose toString() is empty, so the next
		// check falls through to the server default.
		Locale locale = (user != null && !user.isControlPanelUser()) ? getSelectedLocaleForUser(user) : null;
		if (locale == null || locale.toString().isEmpty()) {
			locale = getDefaultServerLocale();
		}
		settings.setSelectedLocale(locale);
		Session session = Sessions.getCurrent();
		// Storing the object here is what lets later getUserSessionSettings calls find it instead
		// of building a new one each time.
		session.setAttribute("userSessionSettings", settings);
		return settings;
	}

	public static void clearUserSessionSettings() {
		Session session = Sessions.getCurrent();
		session.setAttribute("userSessionSettings", null);
	}

    /**
     * No session of this server is a demo session: nothing here signs a demo user in.
     */
    public static boolean isDemoUser() {
        return false;
    }

    public static Boolean isSuperUser() {
        // These role checks call getCurrentUser() without a null check, so they need a signed-in
        // user.
        return getCurrentUser().isSuperUser();
    }

    public static Boolean isPowerUser() {
        return getCurrentUser().isPowerUser();
    }

   public static Boolean isSubUser() {
        return getCurrentUser().isSubUser();
    }

	public static Boolean isSuperOrPowerUser() {
        // Calls getCurrentUser() twice, so a non-super user causes two lookups.
        return getCurrentUser().isSuperUser() || getCurrentUser().isPowerUser();
	}

	public static Boolean isPowerOrSubUser() {
		// True for every user that is not a super user, since only that flag is tested.
		return !getCurrentUser().isSuperUser();
	}

    /**
     * The canX checks below share one shape: an optional feature gate returns false; no user or a
     * control panel user returns false; a super user returns true; otherwise the answer is whether
     * the matching permission list for that user is non-empty.
     */
    public static Boolean canEditAnyAgent() {
		if (!FeatureUtil.hasMultipleAgents()) return false;

	    User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;
	    else if (user.isSuperUser()) return true;
	    else return !UserFacade.make().getEditableAgents(user).isEmpty();
    }

    public static Boolean canEditAnyUser() {
		if (!FeatureUtil.hasMultipleUsers()) return false;

		User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;
        else if (user.isSuperUser()) return true;
        else return !UserFacade.make().getAgentsWithUserPermissions(user).isEmpty();
    }

    public static Boolean canEditGroups() {
		if (!FeatureUtil.hasGroups()) return false;

		User user = getCurrentUser();

        // Sub users are refused outright here, before any group permission is consulted.
        if (user == null || (user.isControlPanelUser() || user.isSubUser())) return false;
        else if (user.isSuperUser()) return true;
        else return GroupFacade.canAssignAnyGroups(user);
    }

    public static Boolean canEditAnyDiskSafe() {
        User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;
        else if (user.isSuperUser()) return true;
        else return !UserFacade.make().getAgentsWithDiskSafePermissions(user).isEmpty();
    }

    public static Boolean canEditAnyPolicy() {
        User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;
        else if (user.isSuperUser()) return true;
        else return !UserFacade.make().getAgentsWithPolicyPermissions(user).isEmpty();
    }

    public static Boolean canBrowseAnyAgent() {
        User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;
        else if (user.isSuperUser()) return true;
        else return !UserFacade.make().getAgentsWithBrowsePermissions(user).isEmpty();
    }

    public static Boolean canViewTaskHistoryForAnyAgent() {
        User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;
        else if (user.isSuperUser()) return true;
        else return !UserFacade.make().getAgentsWithTaskHistoryPermissions(user).isEmpty();
    }

	public static Boolean canManageVolumes() {
		if (!FeatureUtil.supportsVolumes()) return false;

		User currentUser = getCurrentUser();

		// Sub users and control panel users are refused. A power user qualifies only when at least
		// one volume is assigned to them.
		if (currentUser == null) return false;
		else if (currentUser.isSubUser() || currentUser.isControlPanelUser()) return false;
		else if (currentUser.isSuperUser()) return true;
		else return VolumeFacade.make().getVolumesForUser(currentUser).size() > 0;
	}

	public static Boolean canChangeUserType() {
		User user = getCurrentUser();

        if (user == null || user.isControlPanelUser()) return false;

		// Both conditions are needed: a super user on an edition without multiple user types still
		// gets false.
		return FeatureUtil.supportsMultipleUserTypes() && user.isSuperUser();
	}

	public static Boolean hasAnySubUsers() {
		if (FeatureUtil.isStandardEdition()) return false;

		User user = getCurrentUser();

		if (user == null || user.isControlPanelUser()) return false;
		else if (user.isSuperUser()) return true;
		else return !user.getSubUsers().isEmpty();
    }


	public static Serializable getUserData(String dataKey) {
		User user = getCurrentUser();
		// Control panel users have no stored user data, so reads give null and writes are dropped.
		// A null current user is not handled here.
		if (user.isControlPanelUser()) {
			return null;
		}

		return UserFacade.make().getUserDataValue(user, dataKey);
	}

	public static void setUserData(String dataKey, Serializable obj) throws PersistenceException {
		User user = getCurrentUser();
		if (user.isControlPanelUser()) {
			return;
		}

		Serializable stored = UserFacade.make().getUserDataValue(user, dataKey);

		// Skips the write when the value is unchanged, e.g. stored "a" and obj "a" returns at
		// once. When both are null, the equals test is not reached, so removeUserData still runs.
		if (stored != null && stored.equals(obj)) {
			// equal, no need to store again
			return;
		}

		// Passing null deletes the key instead of storing a null value.
		if (obj != null) {
			UserFacade.make().setUserData(user, dataKey, obj);
		} else {
			UserFacade.removeUserData(user, dataKey);
		}
	}

	public static List<Agent> getAllowedAgents() {
		User currentUser = getCurrentUser();
		if (currentUser == null || currentUser.isControlPanelUser()) {
			// A fresh empty list, so callers may add to it without affecting anything shared.
			return new ArrayList<Agent>();
		}

        if (currentUser.isSuperUser()) {
            return EntityManagerFacade.findAllPOJO(Agent.class);
        } else {
            return UserFacade.make().getEditableAgents(currentUser);
        }
    }

	public static boolean userHasAgentPermission(UUID agentId, GrantedAgentPermission perm) {
		return UserFacade.make().userHasAgentPermission(getCurrentUser(), agentId, perm);
	}

	public static boolean userHasAgentPermission(Agent agent, GrantedAgentPermission perm) {
		return UserFacade.make().userHasAgentPermission(getCurrentUser(), agent, perm);
	}

	public static boolean userHasUserPermission(User user) {
		return UserFacade.make().userHasUserPermission(getCurrentUser(), user);
	}

	public static boolean userHasVolumePermission(Volume volume) {
		return UserFacade.make().userHasVolumePermission(getCurrentUser(), volume);
	}

	public static Integer getPageAutoRefresh() {
		ServerProperties props;
		try {
			props = CDPServerFacade.make().getServerProperties();
		} catch (IOException ex) {
			// Falls back to 3600 when the server properties cannot be read.
			return 3600;
		}

		return props.getPageAutoRefresh();
	}


	public static boolean hasDiskSafeEncryptionKey(Component parent, UUID uuid) {
		return getDiskSafeEncryptionKey(parent, uuid) != null;
	}

	/**
	 * Looks in scope 3 first, the narrower scope that saveDiskSafeEncryptionKey uses when not
	 * session-wide, then in scope 4, the session-wide one. A key saved for just this scope
	 * therefore takes precedence over one saved for the whole session.
	 */
	public static EncryptionKey getDiskSafeEncryptionKey(Component parent, UUID uuid) {		
		EncryptionKey key = (EncryptionKey)parent.getAttribute(uuid.toString(), 3);
		if (key == null) {
			key = (EncryptionKey)parent.getAttribute(uuid.toString(), 4);
		}

		return key;
	}
	
	/**
	 * The key is stored under the disk safe UUID string; the passphrase variant below reuses this
	 * and adds a second attribute under the same name plus ".passphrase".
	 */
	public static void saveDiskSafeEncryptionKey(Component parent, UUID uuid, EncryptionKey encryptionKey, boolean isSessionWide) {		
		String uuidString = uuid.toString();

		if (isSessionWide) {
			parent.setAttribute(uuidString, encryptionKey, 4);
		} else {
			parent.setAttribute(uuidString, encryptionKey, 3);
		}
		
	}
	
	/**
	 * The key together with the passphrase it was loaded with, which exports of the disk safe
	 * need; both are kept in the same scope.
	 */
	public static void saveDiskSafeEncryptionKey(Component parent, UUID uuid, EncryptionKey encryptionKey, String passphrase, boolean isSessionWide) {
		saveDiskSafeEncryptionKey(parent, uuid, encryptionKey, isSessionWide);
		// The same scope is chosen as for the key, so the key and its passphrase are found and
		// dropped together.
		parent.setAttribute(uuid.toString() + PASSPHRASE_SUFFIX, passphrase, isSessionWide ? 4 : 3);
	}

	/**
	 * The passphrase saved with the disk safe's key, looked up as the key is; null when none.
	 */
	public static String getDiskSafeEncryptionPassphrase(Component parent, UUID uuid) {
		String passphrase = (String) parent.getAttribute(uuid.toString() + PASSPHRASE_SUFFIX, 3);
		if (passphrase == null) {
			passphrase = (String) parent.getAttribute(uuid.toString() + PASSPHRASE_SUFFIX, 4);
		}
		return passphrase;
	}

	/**
	 * Defaults forceUpdate to false, so the prompt appears only when no key is cached yet.
	 */
	public static void retrieveDiskSafePassword(Object payload, Component parent, String callback) {
		retrieveDiskSafePassword(payload, parent, callback, false);
	}

	public static void retrieveDiskSafePassword(Object payload, Component parent, String callback, boolean forceUpdate) {
		DiskSafePointer dsp = null;
		
		// A recovery point is resolved to its disk safe pointer by id, while the original payload
		// still goes to the callback unchanged.
		if (payload instanceof RecoveryPointInfo) {
			dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, ((RecoveryPointInfo) payload).getDiskSafePointerID());
		} else if (payload instanceof DiskSafePointer) {
			dsp = (DiskSafePointer)payload;
		} else throw new IllegalArgumentException("payload is not RecoveryPointInfo or DiskSafePointer");
		
		retrieveDiskSafePassword(dsp, payload, parent, callback, forceUpdate);
	}

	/**
	 * The same for the disk safe of the given id, with any payload for the callback.
	 */
	public static void retrieveDiskSafePassword(UUID diskSafePointerId, Object payload, Component parent, String callback) {
		retrieveDiskSafePassword(diskSafePointerId, payload, parent, callback, false);
	}

	public static void retrieveDiskSafePassword(UUID diskSafePointerId, Object payload, Component parent, String callback, boolean forceUpdate) {
		retrieveDiskSafePassword(EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafePointerId), payload, parent, callback, forceUpdate);
	}

	/**
	 * The prompt is shown when the disk safe is encrypted and either the caller forces it or no
	 * key is cached for this parent. Otherwise the callback runs at once through a posted event
	 * named by callback, targeted at parent and carrying payload. Either way the callback receives
	 * the same payload, so handlers need not know which path was taken.
	 */
	private static void retrieveDiskSafePassword(DiskSafePointer dsp, Object payload, Component parent, String callback, boolean forceUpdate) {
		EncryptionType encryptionType = DiskSafeFacade.make().getEncryptionType(dsp);
		
		// Verify if we need to display the prompt
		if ((encryptionType != EncryptionType.NONE) && (forceUpdate || !SessionUtil.hasDiskSafeEncryptionKey(parent, dsp.getId()))) {			
			PasswordPromptWindow passwordWindow = (PasswordPromptWindow)Executions.createComponents(DISK_SAFE_PASSWORD_URL, null, null);
			
			passwordWindow.setCallbackParent(parent);
			passwordWindow.setCallbackFunction(callback);
			passwordWindow.setPayload(dsp.getId(), payload);
			// On a forced prompt the option to remember the passphrase is hidden.
			passwordWindow.setShowRememberPassphrase(!forceUpdate);
			passwordWindow.setEncryptionType(encryptionType);
			passwordWindow.setMaximizable(true);
			// Shown as a highlighted window; the callback is triggered by the window and not by
			// this method.
			passwordWindow.doHighlighted();
		} else {
			Events.postEvent(new Event(callback, parent, payload));
		}				
	}

    public static String serverName(){
        String results = " ";
        try{
            ServerProperties props = CDPServerFacade.make().getServerProperties();
            // Builds a title suffix: a server named "Main" gives " - Main", while a missing name
            // or any failure leaves the single space " ".
            results = props.getCDPServerName() == null ? " " : " - " + props.getCDPServerName();
        }catch(Exception ex){

        }
        return results;
    }

    /**
     * The web UI, the signed-in user and the browser's address, for the activity log.
     */
    public static ActivitySource buildActivitySource() {
        Execution execution = Executions.getCurrent();
        // The address is null when no ZK execution is current, such as outside a request.
        return new ActivitySource(ActivitySourceType.UI, getCurrentUsername(), execution != null ? execution.getRemoteAddr() : null);
    }

    /**
     * The locales the server has language files for.
     */
    public static Collection<Locale> getAvailableLocales() {
        return CDPServerFacade.make().getAvailableLocales();
    }

    /**
     * The server's default language from its language properties; English when they cannot be
     * read or name none.
     */
    public static Locale getDefaultServerLocale() {
        Locale locale = null;
        try {
            locale = CDPServerFacade.getLangProperties().getDefaultServerLocale();
        } catch (Exception ex) {
            locale = null;
        }
        // Any failure reading the language properties, or a missing default, yields
        // Locale.ENGLISH, so this never returns null.
        return locale != null ? locale : Locale.ENGLISH;
    }

    /**
     * The locale the user chose; the empty locale (no choice) when none.
     */
    public static Locale getSelectedLocaleForUser(User user) {
        String localeString = (String) UserFacade.make().getUserDataValue(user, UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey());
        // The stored string is parsed by LangProperties; with nothing stored, Locale("") signals
        // "no choice" to createUserSessionSettings.
        return localeString != null ? LangProperties.parseLocaleString(localeString) : new Locale("");
    }

    /**
     * The session user's own request in this web UI.
     */
    public static TaskExecutionContext.TaskExecutedByInformation buildExecutedByInformation() {
        return buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER);
    }

    public static TaskExecutionContext.TaskExecutedByInformation buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType executedByType) {
        return buildExecutedByInformation(executedByType, null);
    }

    /**
     * Needs a current ZK execution and a signed-in user, since both are dereferenced without a
     * check. The control panel name is passed on only when an instance is given.
     */
    public static TaskExecutionContext.TaskExecutedByInformation buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType executedByType, ControlPanelInstance controlPanelInstance) {
        final User user = SessionUtil.getCurrentUser();
        final Execution execution = Executions.getCurrent();
        final String remoteAddr = execution.getRemoteAddr();
        final String remoteHost = execution.getRemoteHost();
        return new TaskExecutionContext.TaskExecutedByInformation(executedByType, user.getId(),
                TaskFacade.make().buildUserString(executedByType, user, controlPanelInstance != null ? controlPanelInstance.getName() : null),
                remoteAddr, remoteHost.equals(remoteAddr)? null: remoteHost);
    }
}
