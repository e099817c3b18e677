/*
 * Holds one web session's UI preferences and login state: the chosen locale, skin, active sidebar
 * item, a support-mode flag, the logged-in user, and page sizes for several result lists. Page
 * sizes live in a single map keyed by the string constants declared here. The generic
 * getResultsPerPage and setResultsPerPage and the named per-list accessors all read and write that
 * same map, so a value stored one way is seen the other way. Login state is only whether a user
 * reference is present.
 */
package com.dalralin.backup.server.web.session;

import com.dalralin.backup.server.om.pojo.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserSessionSettings implements Serializable {

	static final long serialVersionUID = 1L;

	public static final String USER_SESSION_SETTINGS_PROPERTY = "userSessionSettings";

	/**
	 * The *_RESULTS_KEY constants that follow are the keys of resultsPerPage, and each has a
	 * matching named getter and setter below. DEFAULT_ACCESS_SECTION_KEY sits with them but has no
	 * named accessor.
	 */
	public static final String	DEFAULT_ACCESS_SECTION_KEY = "defaultAccessSectionKey";
	public static final String	DISK_SAFE_LIST_RESULTS_KEY = "diskSafeListPerPage";
	public static final String	RECOVERY_POINT_LIST_RESULTS_KEY = "recoveryPointListPerPage";
	public static final String	FILE_BROWSER_LIST_RESULTS_KEY = "fileBrowserListPerPage";
	public static final String	POLICY_LIST_RESULTS_KEY = "policyListPerPage";
	public static final String	TASK_HISTORY_TASK_LIST_RESULTS_KEY = "taskHistoryTaskListPerPage";
	public static final String	TASK_HISTORY_LOG_LIST_RESULTS_KEY = "taskHistoryLogMsgListPerPage";
	public static final String	TASK_HISTORY_FILE_LIST_RESULTS_KEY = "taskHistoryFileListPerPage";
	
	/**
	 * String keys for view and tip settings. This class stores no values under them itself, so any
	 * meaning they carry comes from the code that reads them.
	 */
	public static final String GETTING_STARTED_VIEW_KEY = "gettingStartedView";
	public static final String DISK_SAFE_BEST_PRACTICES_TIP_KEY = "diskSafeBestPracticesTip";
	public static final String SEED_DRIVE_BEST_PRACTICES_TIP_KEY = "seedDriveBestPracticesTip";
	public static final String TASK_WINDOW_CLOSE_TIP_KEY = "taskWindowCloseTip";
	public static final String VOLUME_EDIT_RECOVERYPOINT_MERGE_TIP = "volumeEditRecoveryPointMergeTip";
	public static final String VOLUME_EDIT_ARCHIVEPOINT_MERGE_TIP = "volumeEditArchivePointMergeTip";
	public static final String VOLUME_IMPORT_RECOVERYPOINT_MERGE_TIP = "volumeImportRecoveryPointMergeTip";
	public static final String VOLUME_IMPORT_ARCHIVEPOINT_MERGE_TIP = "volumeImportArchivePointMergeTip";
	
	public static final String VSS_WRITER_BEST_PRACTICES_TIP_KEY = "vssWriterBestPracticesTip";
	
	public static final String SHOW_EXCHANGE_PATH_CHANGE_WARNING_KEY = "showExchangePathChangeWarning";
	
	public static final String SETTING_UP_REMOTE_CONSOLE_TIP = "settingUpRemoteConsoleTip";
	
	public static final String SUPPORT_MODE_ENABLED_STRING = "r1SupportMode";
	
	/**
	 * Null until set; no default locale is chosen here.
	 */
	private Locale selectedLocale;
	
	/**
	 * Each new instance starts with the classic skin and the dashboard sidebar item.
	 */
	private String selectedSkin = "classic";
		
	private String activeSidebarItem = "dashboard";
	
	/**
	 * Page size per list, keyed by the *_RESULTS_KEY constants. A list whose key was never set
	 * yields null, not a default, so callers must supply their own fallback. HashMap also accepts
	 * a null value, which reads back the same as an unset key.
	 */
	private Map<String, Integer> resultsPerPage = new HashMap<String, Integer>();
	
	private boolean supportModeEnabled = false;
	
	/**
	 * The logged-in user; null means no one is logged in.
	 */
	private User user = null;
	
	public Locale getSelectedLocale() {
		return selectedLocale;
	}

	public void setSelectedLocale(Locale selectedLocale) {
		this.selectedLocale = selectedLocale;
	}

	public String getSelectedSkin() {
		return selectedSkin;
	}

	public void setSelectedSkin(String selectedSkin) {
		this.selectedSkin = selectedSkin;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	public String getActiveSidebarItem() {
		return activeSidebarItem;
	}

	public void setActiveSidebarItem(String activeSidebarItem) {
		this.activeSidebarItem = activeSidebarItem;
	}

	/**
	 * Returns a boxed Boolean taken only from whether user is non-null, so the result itself is
	 * never null.
	 */
	public Boolean isUserLoggedIn() {
		return (user != null);
	}
	
	/**
	 * Clears only the user. Locale, skin, sidebar item, page sizes and the support-mode flag keep
	 * their values, so a later login in the same session inherits them.
	 */
	public void logout() {
		user = null;
	}

	/**
	 * Any string is accepted as a key, so a mistyped key creates or reads a separate entry instead
	 * of failing.
	 */
	public Integer getResultsPerPage(String mapKey) {
		return resultsPerPage.get(mapKey);
	}

	public void setResultsPerPage(String mapKey, Integer results) {
		resultsPerPage.put(mapKey, results);
	}

	/**
	 * Shortcut for the map entry under DISK_SAFE_LIST_RESULTS_KEY. For example,
	 * setDiskSafesResultsPerPage(25) followed by getResultsPerPage(DISK_SAFE_LIST_RESULTS_KEY)
	 * returns 25. The named accessors below follow the same pattern, each with its own key.
	 */
	public Integer getDiskSafesResultsPerPage() {
		return resultsPerPage.get(DISK_SAFE_LIST_RESULTS_KEY);
	}

	public void setDiskSafesResultsPerPage(Integer resultsPerPage) {
		this.resultsPerPage.put(DISK_SAFE_LIST_RESULTS_KEY, resultsPerPage);
	}
	
	public Integer getRecoveryPointsResultsPerPage() {
		return resultsPerPage.get(RECOVERY_POINT_LIST_RESULTS_KEY);
	}

	public void setRecoveryPointsResultsPerPage(Integer resultsPerPage) {
		this.resultsPerPage.put(RECOVERY_POINT_LIST_RESULTS_KEY, resultsPerPage);
	}
	
	public Integer getPolicyResultsPerPage() {
		return resultsPerPage.get(POLICY_LIST_RESULTS_KEY);
	}

	public void setPolicyResultsPerPage(Integer resultsPerPage) {
		this.resultsPerPage.put(POLICY_LIST_RESULTS_KEY, resultsPerPage);
	}

	public Integer getFileBrowserResultsPerPage() {
		return resultsPerPage.get(FILE_BROWSER_LIST_RESULTS_KEY);
	}

	public void setFileBrowserResultsPerPage(Integer resultsPerPage) {
		this.resultsPerPage.put(FILE_BROWSER_LIST_RESULTS_KEY, resultsPerPage);
	}

	/**
	 * @return the taskHistoryTaskListResultsPerPage
	 */
	public Integer getTaskHistoryTaskListResultsPerPage() {
		return resultsPerPage.get(TASK_HISTORY_TASK_LIST_RESULTS_KEY);
	}

	/**
	 * @param taskHistoryTaskListResultsPerPage the taskHistoryTaskListResultsPerPage to set
	 */
	public void setTaskHistoryTaskListResultsPerPage(
			Integer taskHistoryTaskListResultsPerPage) {
		this.resultsPerPage.put(TASK_HISTORY_TASK_LIST_RESULTS_KEY, taskHistoryTaskListResultsPerPage);
	}

	/**
	 * @return the taskHistoryLogMsgResultsPerPage
	 */
	public Integer getTaskHistoryLogMsgResultsPerPage() {
		// The stored key string here is taskHistoryLogMsgListPerPage, as given by
		// TASK_HISTORY_LOG_LIST_RESULTS_KEY.
		return resultsPerPage.get(TASK_HISTORY_LOG_LIST_RESULTS_KEY);
	}

	/**
	 * @param taskHistoryLogMsgResultsPerPage the taskHistoryLogMsgResultsPerPage to set
	 */
	public void setTaskHistoryLogMsgResultsPerPage(
			Integer taskHistoryLogMsgResultsPerPage) {
		this.resultsPerPage.put(TASK_HISTORY_LOG_LIST_RESULTS_KEY, taskHistoryLogMsgResultsPerPage);
	}

	/**
	 * @return the taskHistoryFileListResultsPerPage
	 */
	public Integer getTaskHistoryFileListResultsPerPage() {
		return resultsPerPage.get(TASK_HISTORY_FILE_LIST_RESULTS_KEY);
	}

	/**
	 * @param taskHistoryFileListResultsPerPage the taskHistoryFileListResultsPerPage to set
	 */
	public void setTaskHistoryFileListResultsPerPage(
			Integer taskHistoryFileListResultsPerPage) {
		this.resultsPerPage.put(TASK_HISTORY_FILE_LIST_RESULTS_KEY, taskHistoryFileListResultsPerPage);
	}
	
	/**
	 * Plain flag, false by default and separate from the user reference.
	 */
	public boolean isSupportModeEnabled() {
		return this.supportModeEnabled;
	}
	
	public void setSupportModeEnabled(boolean supportModeEnabled) {
		this.supportModeEnabled = supportModeEnabled;
	}
	
}
