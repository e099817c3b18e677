/*
 * Drives the CDP server list page in a ZK web UI. Each action opens a window from a .zul page,
 * then carries out the work through CDPFacade, ControlMessagingFacade and CDPCache. SelectableCDP
 * wraps a CDP for grid rows and adds a selection flag and a cached status, and the static
 * comparators sort those rows by column. Single-target actions run in three steps: a setup handler
 * stores the window in a field, a confirm handler shows a busy message and echoes an "onDo..."
 * event, and the "onDo..." handler does the work and detaches the window. Bulk actions loop by
 * echoing events, popping one queued row from the window each round until the queue is empty.
 * Filter handlers store a CDPListFilter in the session under LIST_FILTER_PARAM_KEY and then
 * publish "onCDPFilterChanged" on the session-scoped "cdpEventQueue".
 */
package com.dalralin.control.web.cdp;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPException;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.backup.server.web.component.MultiLineMessageBox;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

/**
 * Handler methods are invoked by event name from the ZK pages it opens. The window fields carry
 * state between a setup handler and its later confirm and "onDo..." handlers, so those handlers
 * must run in that order on the same instance.
 */
public class Controller extends BaseController {
	static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/CDP/detail.zul";
	private static final String BASIC_FILTER_URL = "/CDP/basic-filter.zul";
	private static final String ADVANCED_FILTER_URL = "/CDP/advanced-filter.zul";
	private static final String REGISTER_URL = "/CDP/register.zul";
	private static final String DETAIL_PANEL_ID = "cdpDetailsPanel";
	public static final String LIST_FILTER_PARAM_KEY = "cdpListFilter";
	protected static final String DISABLE_ONE_URL = "/CDP/disable-one.zul";
	protected static final String ENABLE_ONE_URL = "/CDP/enable-one.zul";
	protected static final String DISABLE_MANY_URL = "/CDP/disable-many.zul";
	protected static final String ENABLE_MANY_URL = "/CDP/enable-many.zul";
	protected static final String DELETE_MANY_URL = "/CDP/delete-many.zul";
	protected static final String DELETE_ONE_URL = "/CDP/delete-one.zul";
	protected static final String RELOAD_ALL_DATA_MANY_URL = "/CDP/reload-all-data-many.zul";
	protected static final String RELOAD_USERS_GROUPS_MANY_URL = "/CDP/reload-users-groups-many.zul";

	protected static final String EDIT_URL = "/CDP/edit.zul";

	/**
	 * Set by the setup handler and cleared by the matching "onDo..." filter handler; a null value
	 * makes the filter handlers throw IllegalStateException.
	 */
	private BasicFilterWindow basicFilterWindow = null;
	private AdvancedFilterWindow advancedFilterWindow = null;

	/**
	 * Each window field holds the target row or the queue of rows between the handlers of one
	 * action, and it is nulled once that action ends.
	 */
	protected SelectedCDPWindow disableWindow;
	protected SelectedCDPWindow enableWindow;
	protected SelectedCDPsWindow bulkDisableWindow;
	protected SelectedCDPsWindow bulkEnableWindow;
	protected SelectedCDPWindow deleteWindow;
	protected SelectedCDPsWindow bulkDeleteWindow;
	protected EditWindow editWindow;
	protected SelectedCDPsWindow bulkReloadAllDataWindow;
	protected SelectedCDPsWindow bulkReloadUsersGroupsWindow;

	/**
	 * Built once from GlobalUtil.configDir; onRegisterNewCDPSetup re-reads this file on every call
	 * to check for an external IP address.
	 */
	private static String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";
	
	/**
	 * Refreshed only by onCDPSelected, and only when the selected CDP has a cached product
	 * configuration map, so otherwise the values from an earlier selection remain.
	 */
	protected LicenseInfoSpec spec; 
	protected CDPProductFeatures features; 

	/**
	 * A grid row view of one CDP. Every property except selected and status reads from or writes
	 * to the wrapped CDP, so a setter changes that shared CDP object directly. The status is a
	 * snapshot taken from CDPCache at construction and is not refreshed afterwards.
	 */
	public static class SelectableCDP implements Comparable<SelectableCDP>, Serializable {
		static final long serialVersionUID = 1L;

		protected Boolean selected = false;
		protected CDP cdp = null;
		protected Status status = null;

		/**
		 * Leaves cdp null, so the delegating accessors can only be used after a real row has been
		 * assigned in its place; onDoBulkDisable uses it as an initial value.
		 */
		private SelectableCDP() {
		}

		public SelectableCDP(CDP cdp) {
			this();
			this.cdp = cdp;
			// A CDP that is missing from the cache gets Status.UNKNOWN rather than null.
			CDPCachePOJO pojo = CDPCache.read(cdp.getId());
			this.status = (pojo == null) ? Status.UNKNOWN : pojo.getStatus();
		}

		/**
		 * The row starts unselected unless this flag says otherwise.
		 */
		public SelectableCDP(CDP cdp, Boolean selected) {
			this(cdp);
			this.selected = selected;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public CDP getCdp() {
			return cdp;
		}

		public Integer getApiPort() {
			return cdp.getApiPort();
		}

		public void setApiPort(Integer apiPort) {
			cdp.setApiPort(apiPort);
		}

		public Integer getApiSSLPort() {
			return cdp.getApiSSLPort();
		}

		public void setApiSSLPort(Integer apiSSLPort) {
			cdp.setApiSSLPort(apiSSLPort);
		}

		public Integer getComSSLPort() {
			return cdp.getComSSLPort();
		}

		public void setComSSLPort(Integer comSSLPort) {
			cdp.setComSSLPort(comSSLPort);
		}

		public String getDescription() {
			return cdp.getDescription();
		}

		public void setDescription(String description) {
			cdp.setDescription(description);
		}

		public UUID getId() {
			return cdp.getId();
		}

		public void setId(UUID id) {
			cdp.setId(id);
		}

		public String getIpHost() {
			return cdp.getIpHost();
		}

		public void setIpHost(String ipHost) {
			cdp.setIpHost(ipHost);
		}

		public boolean getIsSSL() {
			return cdp.getIsSSL();
		}

		public void setIsSSL(boolean isSSL) {
			cdp.setIsSSL(isSSL);
		}

		public String getName() {
			return cdp.getName();
		}

		public void setName(String name) {
			cdp.setName(name);
		}

		public String getServerKey() {
			return cdp.getServerKey();
		}

		public void setServerKey(String serverKey) {
			cdp.setServerKey(serverKey);
		}

		public Integer getWebPort() {
			return cdp.getWebPort();
		}

		public void setWebPort(Integer webPort) {
			cdp.setWebPort(webPort);
		}

		public Integer getWebSSLPort() {
			return cdp.getWebSSLPort();
		}

		public void setWebSSLPort(Integer webSSLPort) {
			cdp.setWebSSLPort(webSSLPort);
		}

		public OSType getOsType() {
			return cdp.getOsType();
		}

		public void setOsType(OSType osType) {
			cdp.setOsType(osType);
		}

		public com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType getProductType() {
			return cdp.getProductType();
		}

		public void setProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType productType) {
			cdp.setProductType(productType);
		}

		public String getProductVersion() {
			return cdp.getProductVersion();
		}

		public void setProductVersion(String productVersion) {
			cdp.setProductVersion(productVersion);
		}

		public Boolean getLicenseValid() {
			return cdp.getLicenseValid();
		}

		public void setLicenseValid(Boolean licenseValid) {
			cdp.setLicenseValid(licenseValid);
		}

		/**
		 * Null-safe, so the status comparators never receive a null Status.
		 */
		public Status getStatus() {
			return (status == null) ? Status.UNKNOWN : status;
		}

		/**
		 * isEnabled and getEnabled both return the wrapped CDP's flag unchanged.
		 */
		public Boolean isEnabled() {
			return this.cdp.isEnabled();
		}

		public Boolean getEnabled() {
			return this.cdp.isEnabled();
		}

		public void setEnabled(Boolean flag) {
			this.cdp.setEnabled(flag);
		}

		public String getLicenseType() {
			return this.cdp.getLicenseType();
		}

		public void setLicenseType(String value) {
			this.cdp.setLicenseType(value);
		}

		public Date getLicenseExpires() {
			return this.cdp.getLicenseExpires();
		}

		public void setLicenseExpires(Date value) {
			this.cdp.setLicenseExpires(value);
		}

		/**
		 * Identity depends only on the CDP id, so two wrappers of the same CDP are equal even when
		 * their selection differs. The class check is exact, so an instance of a subclass never
		 * equals a SelectableCDP.
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}

			SelectableCDP rhs = (SelectableCDP) obj;
			return new EqualsBuilder().append(this.getId(), rhs.getId()).isEquals();
		}

		/**
		 * Hashes only the id, which keeps it consistent with equals.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.getId()).toHashCode();
		}

		/**
		 * Natural order is by name and is case-sensitive, and CompareToBuilder places a null name
		 * first. Two different CDPs with the same name compare as 0 here while equals returns
		 * false, so a sorted set would keep only one of them.
		 */
		public int compareTo(SelectableCDP rhs) {
			return new CompareToBuilder().append(this.getName(), rhs.getName()).toComparison();
		}
	}

	/**
	 * Orders by Status's own compareTo; getStatus substitutes UNKNOWN for null.
	 */
	public final static Comparator<SelectableCDP> STATUS_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getStatus().compareTo(o2.getStatus());
		}
	};

	/**
	 * Each descending comparator swaps its arguments rather than negating the result, which keeps
	 * the ordering correct for any int the ascending comparison returns.
	 */
	public final static Comparator<SelectableCDP> STATUS_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getStatus().compareTo(o1.getStatus());
		}
	};

	/**
	 * Lowercases both hosts before comparing. For example, "alpha" vs "Beta" compares "alpha" with
	 * "beta", so alpha comes first, whereas a raw comparison would place Beta first because 'B'
	 * (66) is less than 'a' (97). A null host throws NullPointerException.
	 */
	public final static Comparator<SelectableCDP> HOSTNAME_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getIpHost().toLowerCase().compareTo(o2.getIpHost().toLowerCase());
		}
	};

	public final static Comparator<SelectableCDP> HOSTNAME_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getIpHost().toLowerCase().compareTo(o1.getIpHost().toLowerCase());
		}
	};

	/**
	 * Same case-insensitive rule as the hostname comparators; a null name throws.
	 */
	public final static Comparator<SelectableCDP> NAME_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
		}
	};

	public final static Comparator<SelectableCDP> NAME_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
		}
	};

	/**
	 * A null description throws NullPointerException while sorting.
	 */
	public final static Comparator<SelectableCDP> DESCRIPTION_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getDescription().toLowerCase().compareTo(o2.getDescription().toLowerCase());
		}
	};

	public final static Comparator<SelectableCDP> DESCRIPTION_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getDescription().toLowerCase().compareTo(o1.getDescription().toLowerCase());
		}
	};

	/**
	 * Orders by OSType's compareTo, so a null OS type on the left-hand row throws.
	 */
	public final static Comparator<SelectableCDP> OS_TYPE_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getOsType().compareTo(o2.getOsType());
		}
	};

	public final static Comparator<SelectableCDP> OS_TYPE_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getOsType().compareTo(o1.getOsType());
		}
	};

	public final static Comparator<SelectableCDP> PRODUCT_TYPE_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getProductType().compareTo(o2.getProductType());
		}
	};

	public final static Comparator<SelectableCDP> PRODUCT_TYPE_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getProductType().compareTo(o1.getProductType());
		}
	};

	/**
	 * Plain string order, not numeric order: "10.0" sorts before "9.1" because '1' is less than
	 * '9'.
	 */
	public final static Comparator<SelectableCDP> PRODUCT_VERSION_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getProductVersion().compareTo(o2.getProductVersion());
		}
	};

	public final static Comparator<SelectableCDP> PRODUCT_VERSION_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getProductVersion().compareTo(o1.getProductVersion());
		}
	};

	/**
	 * Boolean.compareTo places false before true, so invalid licenses come first in ascending
	 * order; a null value throws.
	 */
	public final static Comparator<SelectableCDP> LICENSE_VALID_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.getLicenseValid().compareTo(o2.getLicenseValid());
		}
	};

	public final static Comparator<SelectableCDP> LICENSE_VALID_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.getLicenseValid().compareTo(o1.getLicenseValid());
		}
	};

	/**
	 * Disabled rows come first in ascending order, for the same false-before-true reason.
	 */
	public final static Comparator<SelectableCDP> ENABLED_ASC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o1.isEnabled().compareTo(o2.isEnabled());
		}
	};

	public final static Comparator<SelectableCDP> ENABLED_DSC_COMP = new Comparator<SelectableCDP>() {
		public int compare(SelectableCDP o1, SelectableCDP o2) {
			return o2.isEnabled().compareTo(o1.isEnabled());
		}
	};

	/**
	 * The event data must be the clicked SelectableCDP. The method locates the Center panel by id
	 * on the current desktop, replaces its contents with a fresh detail page and fills that page
	 * from the cached license data when it exists.
	 */
	public void onCDPSelected(Event evt) {
		SelectableCDP diskSafe = (SelectableCDP) evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null) {
			throw new IllegalArgumentException("Could not identify CDP details panel");
		}
		Center center = (Center) parent;

		// Clearing first leaves only one detail window in the panel at a time.
		center.getChildren().clear();
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setCDP(diskSafe);
		
		// Without a cached configuration map the detail window gets no spec or feature flags, and
		// the spec and features fields keep their previous values.
		if (CDPCache.getProductConfigurationMap(diskSafe.getId()) != null){
			this.spec  = new LicenseInfoSpec(CDPCache.getProductConfigurationMap(diskSafe.getId()));
			this.features = CDPCache.getCDPProductFeatures(diskSafe.getId());
			detailWindow.setSpec(this.spec);
			detailWindow.setConfigurationPreset(this.features.getPreset().name());
			detailWindow.setHostingControlPanel(this.features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS));
			detailWindow.setSubUsersEnabled(this.features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.SUB_USERS));
			detailWindow.setPowerUsersEnabled(this.features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.POWER_USERS));
			detailWindow.setGroupsEnabled(this.features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.GROUPS));
			detailWindow.setVolumesEnabled(this.features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES));
			
		}
	}

	public void onBasicFilterSetup() {
		// Created with no parent component and shown highlighted; the reference is kept so the
		// filter handlers can read it.
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.doHighlighted();
	}

	public void onBasicFilter() {
		if (basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}

		// If validation throws, the busy overlay is never shown and the window stays open for
		// correction.
		basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		// The echo makes a round trip to the browser, so the busy message is displayed before
		// onDoBasicFilter does the work.
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	public void onDoBasicFilter() {
		if (basicFilterWindow == null) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}

		CDPListFilter filter = basicFilterWindow.getListFilter();
		// The list reads its filter from the session under this key, so the filter lasts for the
		// rest of the session.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		// The final true creates the queue if it does not exist yet, so publishing works even
		// before any listener has subscribed.
		EventQueues.lookup("cdpEventQueue", "session", true).publish(new Event("onCDPFilterChanged", null, null));
		Clients.clearBusy();
		basicFilterWindow.detach();
		// Nulling the field makes a stray repeat of onBasicFilter fail fast instead of reusing a
		// detached window.
		basicFilterWindow = null;
	}

	public void onAdvancedFilterSetup() {
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter() {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}

		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	/**
	 * Mirrors onDoBasicFilter, except that the filter comes from the advanced window.
	 */
	public void onDoAdvancedFilter() {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}

		CDPListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		EventQueues.lookup("cdpEventQueue", "session", true).publish(new Event("onCDPFilterChanged", null, null));
		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}

	/**
	 * With the key removed, listeners reload the list without a filter after the notification.
	 */
	public void onClearFilter() {
		sessionScope.remove(LIST_FILTER_PARAM_KEY);

		EventQueues.lookup("cdpEventQueue", "session", true).publish(new Event("onCDPFilterChanged", null, null));
	}

	/**
	 * Registration needs the console's external IP address. When it is missing, a warning is shown
	 * instead, and OK redirects to /Configuration. The catch block is empty, so any exception,
	 * including one from reading server.properties, ends the handler with no message.
	 */
	public void onRegisterNewCDPSetup(Event event) {
		try {
			ControlServerProperties controlServerProperties = new ControlServerProperties(serverPropertiesPath);
			if (controlServerProperties.getExternalIPAddress() == null){
				
				MultiLineMessageBox.doSetTemplate();
				Messagebox.show(ELFunctions.getMessage("Messages.UI.console-host-address-not-initialized"),
						ELFunctions.getLabel("Labels.UI.warning"), 
						Messagebox.OK, 
						"z-msgbox z-msgbox-exclamation", 
						new EventListener(){
							public void onEvent(Event e){
								if ("onOK".equals(e.getName())){
									Executions.sendRedirect("/Configuration");
								}
							}
						}
					);
				
			}
			else
			{
				doRegisterNewCDPSetup(event);	
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same redirect as the warning's OK button in onRegisterNewCDPSetup.
	 */
	public void doRedirectToConfiguration(Event event) {
		Executions.sendRedirect("/Configuration");
	}

	/**
	 * Opens the registration window at page level; that window handles the rest of the
	 * registration.
	 */
	public void doRegisterNewCDPSetup(Event event) {
		RegisterCDPServerWindow window = (RegisterCDPServerWindow) Executions.createComponents(
				REGISTER_URL, 
				null, 
				null
			);
		window.doHighlighted();
	}

	/**
	 * Trusts the returned CDP rather than the row: if the facade returns a CDP that is still
	 * disabled, an error is shown even though no exception was thrown. The finally block clears
	 * the busy overlay on every path, including the early return.
	 */
	public void onDoEnable(Event event) {
		try {
			SelectableCDP selectedCDP = (SelectableCDP) event.getData();
			CDP cdp = CDPFacade.enable(selectedCDP.getId());
			if (!cdp.isEnabled()) {
				showErrorBox("Errors.UI.could-not-enable-cdp");
			}
		} catch (Exception e) {
			showErrorBox(e, "Errors.UI.could-not-enable-cdp");
			return;
		} finally {
			Clients.clearBusy();
		}
	}

	/**
	 * Stores the target in the window so that onDisable can read it back after the user confirms.
	 */
	public void onDisableSetup(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();
		this.disableWindow = (SelectedCDPWindow) Executions.createComponents(DISABLE_ONE_URL, null, null);

		this.disableWindow.setCDP(cdp);
		this.disableWindow.doHighlighted();
	}

	public void onDisable(Event event) {
		SelectableCDP cdp = this.disableWindow.getCDP();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", cdp.getName()));
		// The row travels as the echo data, and onDoDisable reads it from event.getData().
		Events.echoEvent("onDoDisable", this.disableWindow, cdp);
	}

	/**
	 * The success box appears only when the returned CDP reports disabled; otherwise nothing is
	 * shown. The finally block detaches and nulls the window even after a failure, so a retry must
	 * start again from onDisableSetup.
	 */
	public void onDoDisable(Event event) {
		try {
			Clients.clearBusy();
			SelectableCDP selectedCDP = (SelectableCDP) event.getData();
			CDP cdp = CDPFacade.disable(selectedCDP.getId());
			this.logger.info("Errors.UI.successfully-disabled-cdp", new Object[] { cdp.getName() });

			if (!cdp.isEnabled()) {
				org.zkoss.zhtml.Messagebox.show(
						ELFunctions.getMessageWithParams("Errors.UI.successfully-disabled-cdp", cdp.getName()),
						ELFunctions.getLabel("Labels.UI.success"), org.zkoss.zhtml.Messagebox.OK, org.zkoss.zhtml.Messagebox.NONE);
			}
		} catch (Exception e) {
			showErrorBox(e, "Errors.UI.could-not-disable-cdp");
			return;
		} finally {
			this.disableWindow.detach();
			this.disableWindow = null;
			Clients.clearBusy();
		}
	}

	/**
	 * The event data must be a List of SelectableCDP; the cast is unchecked, so other element
	 * types fail only when an entry is used.
	 */
	public void onBulkDisableSetup(Event event) {
		List<SelectableCDP> cdps = (List<SelectableCDP>) event.getData();

		this.bulkDisableWindow = (SelectedCDPsWindow) Executions.createComponents(
				DISABLE_MANY_URL, null, null);

		this.bulkDisableWindow.setCDPs(cdps);
		this.bulkDisableWindow.doHighlighted();
	}

	public void onBulkDisable(Event event) {
		// element() reads the head of the queue without removing it, so the busy text names the
		// row that onDoBulkDisable will pop next.
		SelectableCDP cdp = this.bulkDisableWindow.getCDPs().element();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", cdp.getName()));
		Events.echoEvent("onDoBulkDisable", this.bulkDisableWindow, cdp.getId());
	}

	/**
	 * Pops one row per round. With three queued rows A, B and C, the rounds run onBulkDisable
	 * (shows A), onDoBulkDisable (pops A, two left), onBulkDisable (shows B), and so on, until
	 * popping C empties the queue. A failed row only shows an error box and the loop goes on, so
	 * the final success box appears even if some rows failed.
	 */
	public void onDoBulkDisable(Event event) {
		SelectableCDP selectedCDP = new SelectableCDP();
		try {
			selectedCDP = this.bulkDisableWindow.getCDPs().pop();
			CDP cdp = CDPFacade.disable(selectedCDP.getId());
			this.logger.debug("Errors.UI.successfully-disabled-cdp", new Object[] { cdp.getName() });
		} catch (Exception ex) {
			// The busy overlay is cleared so the error box is usable; the next onBulkDisable round
			// shows the overlay again.
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-disable-cdp", selectedCDP.getIpHost());
		}

		if (this.bulkDisableWindow.getCDPs().isEmpty()) {
			this.bulkDisableWindow.detach();
			this.bulkDisableWindow = null;
			org.zkoss.zhtml.Messagebox.show(
					ELFunctions.getMessageWithParams("Errors.UI.successfully-disabled-cdps"),
					ELFunctions.getLabel("Labels.UI.success"), org.zkoss.zhtml.Messagebox.OK, org.zkoss.zhtml.Messagebox.NONE);
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkDisable", this.bulkDisableWindow, null);
		}
	}

	/**
	 * Unlike the other bulk actions, this has no confirmation step: the window is hidden and
	 * overlapped, and the loop starts at once.
	 */
	public void onBulkEnableSetup(Event event) {
		List<SelectableCDP> cdps = (List<SelectableCDP>) event.getData();

		this.bulkEnableWindow = (SelectedCDPsWindow) Executions.createComponents(ENABLE_MANY_URL, null, null);

		this.bulkEnableWindow.setCDPs(cdps);
		this.bulkEnableWindow.doHighlighted();

		this.bulkEnableWindow.setVisible(false);
		this.bulkEnableWindow.setMode("overlapped");

		Events.echoEvent("onBulkEnable", this.bulkEnableWindow, null);
	}

	public void onBulkEnable(Event event) {
		SelectableCDP cdp = this.bulkEnableWindow.getCDPs().element();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", cdp.getName()));
		Events.echoEvent("onDoBulkEnable", this.bulkEnableWindow, cdp.getId());
	}

	/**
	 * Same pop-one-per-round loop as onDoBulkDisable, but when the queue empties it shows no
	 * summary box.
	 */
	public void onDoBulkEnable(Event event) {
		try {
			SelectableCDP selectedCDP = this.bulkEnableWindow.getCDPs().pop();
			CDP cdp = CDPFacade.enable(selectedCDP.getId());
			this.logger.debug("Errors.UI.successfully-enabled-cdp", new Object[] { cdp.getName() });
		} catch (Exception ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-enable-cdp");
		}

		if (this.bulkEnableWindow.getCDPs().isEmpty()) {
			this.bulkEnableWindow.detach();
			this.bulkEnableWindow = null;
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkEnable", this.bulkEnableWindow, null);
		}
	}

	/**
	 * Stores the queue of rows that onBulkDelete and onDoBulkDelete will drain.
	 */
	public void onBulkDeleteSetup(Event event) {
		List<SelectableCDP> cdps = (List<SelectableCDP>) event.getData();

		this.bulkDeleteWindow = (SelectedCDPsWindow) Executions.createComponents(DELETE_MANY_URL,
				null, null);

		this.bulkDeleteWindow.setCDPs(cdps);
		this.bulkDeleteWindow.doHighlighted();
	}

	public void onBulkDelete(Event event) {
		SelectableCDP cdp = this.bulkDeleteWindow.getCDPs().element();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-cdp", cdp.getName()));
		Events.echoEvent("onDoBulkDelete", this.bulkDeleteWindow, cdp.getId());
	}

	/**
	 * Each round cascade-deletes one CDP through the facade. A failure shows an error box and
	 * moves on to the next row, and no summary is shown at the end.
	 */
	public void onDoBulkDelete(Event event) {
		try {
			SelectableCDP selectedCDP = this.bulkDeleteWindow.getCDPs().pop();
			CDPFacade.deleteCDPCascade(selectedCDP.getId());
			this.logger.debug("Messages.UI.successfully-deleted-cdp", new Object[] { selectedCDP.getName() });
		} catch (Exception ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-delete-cdp");
		}

		if (this.bulkDeleteWindow.getCDPs().isEmpty()) {
			this.bulkDeleteWindow.detach();
			this.bulkDeleteWindow = null;
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkDelete", this.bulkDeleteWindow, null);
		}
	}

	public void onDeleteSetup(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();
		this.deleteWindow = (SelectedCDPWindow) Executions.createComponents(DELETE_ONE_URL, null, null);

		this.deleteWindow.setCDP(cdp);
		this.deleteWindow.doHighlighted();
	}

	/**
	 * The name for the busy text is read while the window is still attached.
	 */
	public void onDelete(Event event) {
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-cdp", this.deleteWindow
				.getCDP().getName()));
		Events.echoEvent("onDoDelete", this.deleteWindow, null);
	}

	/**
	 * The success message reads the name from the window before finally detaches it. On failure,
	 * the window is still detached and nulled, and busy is cleared.
	 */
	public void onDoDelete(Event event) {
		try {
			CDPFacade.deleteCDPCascade(this.deleteWindow.getCDP().getId());
			org.zkoss.zhtml.Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-cdp", this.deleteWindow
							.getCDP().getName()), ELFunctions.getLabel("Labels.UI.success"),
					org.zkoss.zhtml.Messagebox.OK, org.zkoss.zhtml.Messagebox.NONE);
		} catch (Exception e) {
			showErrorBox(e, "Messages.UI.could-not-delete-cdp");
			return;
		} finally {
			this.deleteWindow.detach();
			this.deleteWindow = null;
			Clients.clearBusy();
		}
	}

	/**
	 * Pre-fills both text boxes with the current name and description so the user edits from the
	 * existing values.
	 */
	public void onEditSetup(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();
		this.editWindow = (EditWindow) Executions.createComponents(EDIT_URL, null, null);
		this.editWindow.setCDP(cdp);
		this.editWindow.setCdpNameTextbox(cdp.getName());
		this.editWindow.setCdpDescTextbox(cdp.getDescription());
		this.editWindow.doHighlighted();
	}

	public void onEdit(Event event) {

		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.editing_cdp-server", editWindow
				.getNewName()));
		Events.echoEvent("onDoEdit", this.editWindow, null);
	}

	/**
	 * Loads a fresh CDP by id instead of using the grid row, then applies the new name and
	 * description. The identity change is sent to the remote CDP first, and the database and cache
	 * are updated only after that request returns without throwing.
	 */
	public void onDoEdit(Event event) {
		CDP cdp = CDPFacade.getCDPById(editWindow.getCDP().getId());
		if (cdp == null) {
			throw new NullPointerException();
		}

		cdp.setName(editWindow.getNewName());
		cdp.setDescription(editWindow.getNewDescription());

		try {
			// If this call throws, nothing is merged or cached, and the edit window stays open so
			// the user can retry.
			ControlMessagingFacade.requestIdentityChangeForCDP(cdp, cdp.getName(), cdp.getDescription());

			try {
				CDPFacade.mergeCDP(cdp);
				// The cache is updated after the merge so later rows built from CDPCache reflect
				// the new identity.
				CDPCache.saveOrUpdate(cdp);
			} catch (CDPException cex) {
				cex.printStackTrace();
				Clients.clearBusy();
				showErrorBox(cex, "Errors.UI.could-not-edit-cdp", cdp.getIpHost());
				return;
			}

			org.zkoss.zhtml.Messagebox.show(ELFunctions.getMessageWithParams("Errors.UI.successfully-modified-cdp", 
					editWindow.getNewName()),
					ELFunctions.getLabel("Labels.UI.success"),
					org.zkoss.zhtml.Messagebox.OK, 
					org.zkoss.zhtml.Messagebox.NONE);

			editWindow.detach();
			editWindow = null;
			Clients.clearBusy();
		} catch (RemoteUnrecognizedException ue) {
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-edit-cdp", cdp.getIpHost());
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-edit-cdp", cdp.getIpHost());
		}
	}

	/**
	 * Stores the queue of rows that onBulkReloadAllData and onDoBulkReloadAllData will drain.
	 */
	public void onBulkReloadAllDataSetup(Event event) {
		List<SelectableCDP> cdps = (List<SelectableCDP>) event.getData();

		this.bulkReloadAllDataWindow = (SelectedCDPsWindow) Executions
				.createComponents(RELOAD_ALL_DATA_MANY_URL, null, null);

		this.bulkReloadAllDataWindow.setCDPs(cdps);
		this.bulkReloadAllDataWindow.doHighlighted();
	}

	/**
	 * Disabled rows get a "not refreshing" busy message but still go through the loop, so each row
	 * is consumed once.
	 */
	public void onBulkReloadAllData(Event event) {
		SelectableCDP cdp = this.bulkReloadAllDataWindow.getCDPs().element();

		if (cdp.isEnabled()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.refreshing-cdp", cdp.getName()));
		} else {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.not_refreshing-disabled-cdp", 														cdp.getName()));
		}

		Events.echoEvent("onDoBulkReloadAllData", this.bulkReloadAllDataWindow, cdp.getId());
	}

	/**
	 * Disabled rows are popped and logged but never pushed; enabled rows get the same facade call
	 * that onDoBulkReloadUsersGroups uses. When the queue empties, the success box is shown even
	 * if some rows failed.
	 */
	public void onDoBulkReloadAllData(Event event) {
		try {
			SelectableCDP selectedCDP = this.bulkReloadAllDataWindow.getCDPs().pop();
			if (selectedCDP.isEnabled()) {
				CDPFacade.repushControlUsersAndGroupsToCDP(selectedCDP.getCdp());
			}
			this.logger.debug("Errors.UI.successfully-refreshed-cdp", new Object[] { selectedCDP.getName() });
			this.logger.info("Errors.UI.successfully-refreshed-cdp", new Object[] { selectedCDP.getName() });
		} catch (Exception ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-refresh-cdp");
		}

		if (this.bulkReloadAllDataWindow.getCDPs().isEmpty()) {
			this.bulkReloadAllDataWindow.detach();
			this.bulkReloadAllDataWindow = null;
			org.zkoss.zhtml.Messagebox.show(
					ELFunctions.getMessageWithParams("Errors.UI.successfully-refreshed-cdps"),
					ELFunctions.getLabel("Labels.UI.success"), org.zkoss.zhtml.Messagebox.OK, org.zkoss.zhtml.Messagebox.NONE);
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkReloadAllData", this.bulkReloadAllDataWindow, null);
		}
	}

	/**
	 * Stores the queue of rows that onBulkReloadUsersGroups and onDoBulkReloadUsersGroups will
	 * drain.
	 */
	public void onBulkReloadUsersGroupsSetup(Event event) {
		List<SelectableCDP> cdps = (List<SelectableCDP>) event.getData();

		this.bulkReloadUsersGroupsWindow = (SelectedCDPsWindow) Executions
				.createComponents(RELOAD_USERS_GROUPS_MANY_URL, null, null);

		this.bulkReloadUsersGroupsWindow.setCDPs(cdps);
		this.bulkReloadUsersGroupsWindow.doHighlighted();
	}

	public void onBulkReloadUsersGroups(Event event) {
		SelectableCDP cdp = this.bulkReloadUsersGroupsWindow.getCDPs().element();

		if (cdp.isEnabled()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.refreshing-cdp", cdp.getName()));
		} else {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.not_refreshing-disabled-cdp", 														cdp.getName()));
		}

		Events.echoEvent("onDoBulkReloadUsersGroups", this.bulkReloadUsersGroupsWindow, cdp.getId());
	}

	/**
	 * Same loop as onDoBulkReloadAllData: one row per round, the push only for enabled rows, and
	 * errors shown without stopping the loop.
	 */
	public void onDoBulkReloadUsersGroups(Event event) {
		try {
			SelectableCDP selectedCDP = this.bulkReloadUsersGroupsWindow.getCDPs().pop();
			if (selectedCDP.isEnabled()) {
				CDPFacade.repushControlUsersAndGroupsToCDP(selectedCDP.getCdp());
			}
			this.logger.debug("Errors.UI.successfully-reloaded-cdps", new Object[] { selectedCDP.getName() });
			this.logger.info("Errors.UI.successfully-reloaded-users-and-groups-for-cdp-server", new Object[] { selectedCDP
					.getName() });
		} catch (Exception ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-refresh-cdp");
		}

		if (this.bulkReloadUsersGroupsWindow.getCDPs().isEmpty()) {
			this.bulkReloadUsersGroupsWindow.detach();
			this.bulkReloadUsersGroupsWindow = null;
			org.zkoss.zhtml.Messagebox.show(
					ELFunctions.getMessageWithParams("Errors.UI.successfully-reloaded-cdps"),
					ELFunctions.getLabel("Labels.UI.success"), org.zkoss.zhtml.Messagebox.OK, org.zkoss.zhtml.Messagebox.NONE);
			Clients.clearBusy();
		} else {
			Events.echoEvent("onBulkReloadUsersGroups", this.bulkReloadUsersGroupsWindow, null);
		}
	}
}
