/*
 * Static helpers for a ZK web UI. They look up components in the tree (children or first child by
 * class with a depth limit, the nearest ancestor by class, a desktop-wide search by id), resolve
 * the data object bound to the row an event came from, and open picker, error and success dialogs.
 * They also build token login URLs to a CDP server, which every section URL extends with a
 * nextSection parameter. Apart from the logger and constants there is no shared state; the URL
 * methods read server.properties and the session's current user on each call.
 */
package com.dalralin.control.web;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.message.CDPUserTokenProxy;
import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.web.reporting.CreateReportWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.userpicker.PickerWindow;
import com.dalralin.util.LocalizedException;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.impl.InputElement;

public class WebUtil {

	/**
	 * Receives message keys such as "Messages.UI..." together with parameter arrays, not
	 * preformatted text.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(WebUtil.class);
	// nextSection request param values
	protected static final String VOLUMES_SUBSECTION = "Volume";
	protected static final String AGENTS_SUBSECTION = "Agent";
	protected static final String GROUPS_SUBSECTION = "Group";
	protected static final String USERS_SUBSECTION = "User";
	protected static final String DISK_SAFES_SUBSECTION = "DiskSafe";
	protected static final String POLICIES_SUBSECTION = "Policy";
	protected static final String RECOVERY_POINTS_SUBSECTION = "RecoveryPoints";
	protected static final String TASK_HISTORY_SUBSECTION = "TaskHistory";
	protected static final String REPORTING_SUBSECTION = "Reporting";
	protected static final String CONFIGURATION_SUBSECTION = "Configuration";
	protected static final String DASHBOARD_SUBSECTION = "";
	
	// nextSection request parameter used for automatic forwarding on CDP web ui.
	protected static final String FORWARD_TO_SECTION_REQ_PARAM = "nextSection"; 
	
	/**
	 * Page loaded by createUserPickerWindow; its root component must be a userpicker PickerWindow,
	 * since the result is cast to it.
	 */
	protected static final String USER_PICKER_URL = "/userpicker/picker.zul";
	protected static final String GROUP_PICKER_URL = "/grouppicker/picker.zul";
    /**
     * Looks up id in the ID space of inSameSpaceAsMe and returns null both when nothing is found
     * and when the match is not an expectedClass, so a caller can cast a non-null result without a
     * ClassCastException.
     */
    public static Component getFellowIfAnySafe(Component inSameSpaceAsMe, String id, Class<?> expectedClass){
        Component c = inSameSpaceAsMe.getFellowIfAny(id);
        if(c != null && expectedClass.isInstance(c)){
            return c;
        }
        return null;
    }

    /**
     * Defaults to a full-depth search.
     */
    public static <T extends Component> List<T> getChildrenByClass(Component comp, Class<T> clazz) {
        return getChildrenByClass(comp, clazz, true);
    }

    public static <T extends Component> List<T> getChildrenByClass(Component comp, Class<T> clazz, boolean recursive) {
        List<T> comps = new ArrayList<T>();

        // Preorder walk: a matching child is added before any matches among its own descendants.
        for (Component c : comp.getChildren()) {
            // isAssignableFrom also accepts subclasses of clazz, which is what makes the unchecked
            // cast below hold.
            if (clazz.isAssignableFrom(c.getClass()))
                comps.add((T) c);

            if (recursive) {
                // The two-argument overload is always recursive, so every deeper level is searched
                // as well.
                if (c.getChildren().size() > 0)
                    comps.addAll(getChildrenByClass(c, clazz));
            }
        }

        return comps;
    }

    public static <T extends Component> T getFirstChildByClass(Component comp, Class<T> clazz) {
        // A maxDepth of -1 means no depth limit.
        return getFirstChildByClass(comp, clazz, -1);
    }

    public static <T extends Component> T getFirstChildByClass(Component comp, Class<T> clazz, int maxDepth) {
        return getFirstChildByClass(comp, clazz, maxDepth, 0);
    }

    /**
     * Checks all direct children first, then each grandchild in turn, recursing into a grandchild
     * before testing the next one. currDepth is counted per call, and each call covers two tree
     * levels. With maxDepth 1 only children and grandchildren are checked. With maxDepth 2 the
     * recursion into grandchildren (currDepth 1 becoming 2) also checks their children and
     * grandchildren, then stops. Returns null when nothing matches.
     */
    public static <T extends Component> T getFirstChildByClass(Component comp, Class<T> clazz, int maxDepth, int currDepth) {
        currDepth++;

        List<Component> children = new ArrayList<Component>();
        T t = null;

        for (Component c : comp.getChildren()) {
            if (clazz.isAssignableFrom(c.getClass()))
                return (T) c;

            // Collects grandchildren so the direct children are all tested before any deeper
            // level.
            if (c.getChildren().size() > 0)
                children.addAll(c.getChildren());
        }

        if (!children.isEmpty()) {
            for (Component c : children) {
                if (clazz.isAssignableFrom(c.getClass()))
                    return (T) c;

                // currDepth was already incremented on entry, so the top call starts at 1.
                if (maxDepth == -1 || currDepth < maxDepth) {
                    t = getFirstChildByClass(c, clazz, maxDepth, currDepth);

                    if (t != null)
                        return t;
                }

            }
        }

        return t;
    }

    /**
     * Starts at comp's parent, so comp itself is never returned; when no ancestor matches, the
     * loop runs off the root and null is returned.
     */
    public static <T extends Component> T getParentByClass(Component comp, Class<T> clazz) {
        Component parent = comp.getParent();

        while (parent != null) {
            if (clazz.isAssignableFrom(parent.getClass()))
                break;

            parent = parent.getParent();
        }

        return (T) parent;
    }

    /**
     * Returns the object bound by the ZK data binder to the Row or Listitem enclosing the event's
     * target, or null if there is none.
     */
    public static Object getRowBindingData(Event event) {
        Object target;

        // A forwarded event's own target is the component it was forwarded to, so the origin
        // event's target is used to reach the component that actually fired.
        if (event instanceof ForwardEvent)
            target = ((ForwardEvent) event).getOrigin().getTarget();
        else
            target = event.getTarget();

        // For a Listbox target the selected item stands in for the row; if no item is found at the
        // selected index, there is nothing to resolve.
        if (Listbox.class.isAssignableFrom(target.getClass())) {
            Integer index = ((Listbox) target).getSelectedIndex();
            target = ((Listbox) target).getItemAtIndex(index);

            if (target == null) {
                return null;
            }
        }

        try {
            // Climbs to the enclosing Row or Listitem. If there is none, getParent eventually
            // yields null and the next step throws a NullPointerException, which is caught and
            // turned into a null result; a missing template map ends the same way.
            while (!(target instanceof Row) && !(target instanceof Listitem)) {
                target = ((Component) target).getParent();
            }
            // The binder stores a per-row map plus the name of the row variable as attributes;
            // looking up that name in the map gives the row's data object.
            Map<Object, Object> map = (Map) ((Component) target).getAttribute("zkplus.databind.TEMPLATEMAP");
            return map.get(((Component) target).getAttribute("zkplus.databind.VARNAME"));
        } catch (NullPointerException e) {
        }
        return null;
    }

    /**
     * Search for the unique component with the id among all components of the desktop.
     *
     * @param desktop
     * @param id
     * @return the matching component, or null if none has the id
     */
    public static Component getComponentById(Desktop desktop, String id) {
        Component component = null;

        for (Object obj : desktop.getComponents()) {
            component = (Component) obj;

            if (component.getId().equals(id))
                break;

            // Reset so that ending the loop without a match yields null instead of the last
            // component scanned.
            component = null;
        }

        return component;
    }

    public static HttpServletRequest getServletRequest(Execution execution) {
        return (HttpServletRequest) execution.getNativeRequest();
    }

    /**
     * Chooses line endings for text sent to the browser, e.g. a user-agent containing "Windows NT"
     * gets "\r\n"; a missing header or any other agent gets "\n".
     */
    public static String getBrowserNewLine(Execution execution) {
        String userAgent = getServletRequest(execution).getHeader("user-agent");

        if (userAgent != null && userAgent.contains("Win")) {
            return "\r\n";
        }

        return "\n";
    }

    /**
     * Clears both the client-side wrong-value marker and the error message kept on the server-side
     * component.
     */
    public static void clearWrongValue(InputElement comp) {
        Clients.clearWrongValue(comp);
        comp.clearErrorMessage();
    }
    
    /**
     * Loads the picker page under parent, hands it the model, the users to leave out, the query
     * type and the single-select flag, shows it highlighted and returns the shown window.
     */
    public static PickerWindow createUserPickerWindow(Component parent, ListModelList userModel, List<User> excludedUsers, int queryType, boolean singeSelectFlag){
        PickerWindow pickerWindow = (PickerWindow) Executions.createComponents(USER_PICKER_URL, parent, null);
        pickerWindow.setUsersModel(userModel, excludedUsers, queryType, singeSelectFlag);
        pickerWindow.doHighlighted();
    	return pickerWindow;
    }
    /**
     * Same as createUserPickerWindow but for groups; it uses the grouppicker PickerWindow, which
     * has no query type.
     */
    public static com.dalralin.control.web.grouppicker.PickerWindow createGroupPickerWindow(Component parent, ListModelList groupModel, List<Group> excludedGroups, boolean singeSelectFlag){

    	com.dalralin.control.web.grouppicker.PickerWindow pickerWindow = (com.dalralin.control.web.grouppicker.PickerWindow) Executions.createComponents(GROUP_PICKER_URL, parent, null);
        pickerWindow.setGroupsModel(groupModel, excludedGroups, singeSelectFlag);
        pickerWindow.doHighlighted();
    	return pickerWindow;
    }
    
	/** Builds CSToken login URL for CDP server if it has no errors.  Possible return values are valid URLS, "nouser", "notregistered", or null if an error happens.
	 * @param cdpServer
	 */
	public static String buildCDPLoginURL(CDP cdpServer){

		// Stays "http" if server.properties cannot be read.
		String protocol = "http";
		try{
			
			ControlServerProperties controlServerProperties = new ControlServerProperties(GlobalUtil.configDir+"/"+"server.properties");
			protocol = controlServerProperties.getPreferredProtocol();
			
			
		}catch(IOException e){
			logger.error("Messages.UI.could-not-retrieve-preferred-protocol-for-cdp", new Object[]{cdpServer.getName()});

		}
		
       User user = SessionUtil.getCurrentUser();
       // This default never reaches the URL: each branch below either assigns a port or returns
       // null.
       Integer port = 80;
       // A port of -1 means it is not configured. The preferred protocol's port is used when set;
       // otherwise the method falls back to the other port and switches protocol. For example,
       // preferred "http" with web port -1 and SSL port 8443 gives https on 8443; both ports -1
       // give null.
       if(protocol.equals("http")){
    	   
    	   if(cdpServer.getWebPort() != -1){
    		   port = cdpServer.getWebPort();
    	   }else if(cdpServer.getWebSSLPort() == -1){
    		  logger.error("Messages.UI.misconfigured-preferred-protocol-settings-on-cdp",new Object[]{cdpServer.getName()});
    		  return null;
    	   }else{
    		   port = cdpServer.getWebSSLPort();
    		   protocol = "https";
    	   }
       }else{
    	   
    	   // Any preferred protocol other than "http" lands here and is treated as a preference
    	   // for the SSL port.
    	   if(cdpServer.getWebSSLPort() != -1){
    		   port = cdpServer.getWebSSLPort();
    	   }else if(cdpServer.getWebPort() == -1){
    		  logger.error("Messages.UI.misconfigured-preferred-protocol-settings-on-cdp",new Object[]{cdpServer.getName()});
    		  return null;
    	   }else{
    		   port = cdpServer.getWebPort();
    		   protocol = "http";
    	   }
       }
      
       
       String loginToken = null;
       // A ControlMessagingException leaves loginToken null, so the method returns null; a
       // CertificateException returns "notregistered" instead.
       try{

           loginToken = CDPUserTokenProxy.getInstance().
                   getLoginTokenForUserOnCDP(
                           user.getId(), cdpServer );

       }catch(ControlMessagingException cme){
           
       }catch(CertificateException ce){
    	   return "notregistered";
       }
       
       if(loginToken == null){
    	   return null;
       }
       // Only this exact response text is recognized as a missing user; any other token string
       // goes into the URL as is.
       if(loginToken.equals("ERROR:User Not Found")){
           return "nouser";
       }

       //
       // Build the login URL carrying the CDP token
       //
       
       StringBuilder builder = new StringBuilder(protocol);
       builder.append( "://" );
       builder.append( cdpServer.getIpHost() );
       builder.append( ":" + port );
       builder.append( "/j_spring_security_check" );
       builder.append( "?csToken=" );
       builder.append( loginToken );

       return builder.toString();
	}
	
	/** Gets the CDP dashboard URL
	 * @param cdpServer
	 */
	public static String getDashboardURL(CDP cdpServer){
		// Adds no nextSection parameter, so the login URL or its error result is returned
		// unchanged.
		return buildCDPLoginURL(cdpServer);

	}
	
	/** Get CDP Volume section URL
	 * @param cdpServer
	 */
	public static String getVolumesURL(CDP cdpServer){
		return getSubSectionURL(cdpServer,VOLUMES_SUBSECTION);
	}

	/** Get CDP Agent section URL
	 * @param cdpServer
	 */
	public static String getAgentsURL(CDP cdpServer){
		return getSubSectionURL(cdpServer,AGENTS_SUBSECTION);
	}
	
	/** Get CDP Groups section URL
	 * @param cdpServer
	 */
	public static String getGroupsURL(CDP cdpServer){
		return getSubSectionURL(cdpServer, GROUPS_SUBSECTION);
	}
	
	/** Get CDP Users section URL
	 * @param cdpServer
	 */
	public static String getUsersURL(CDP cdpServer){
		return getSubSectionURL(cdpServer, USERS_SUBSECTION);
	}

	/** Get CDP Disk Safe section URL
	 * @param cdpServer
	 */
	public static String getDiskSafesURL(CDP cdpServer){
		return getSubSectionURL(cdpServer, DISK_SAFES_SUBSECTION);
	}

	/** Get CDP Policies section URL
	 * @param cdpServer
	 */
	public static String getPoliciesURL(CDP cdpServer){
		return getSubSectionURL(cdpServer,POLICIES_SUBSECTION);
	}
	
	/** Get CDP Recovery Points section URL
	 * @param cdpServer
	 */
	public static String getRecoveryPointsURL(CDP cdpServer){
		return getSubSectionURL(cdpServer, RECOVERY_POINTS_SUBSECTION);
	}
	
	/** Get CDP Task History section URL
	 * @param cdpServer
	 */
	public static String getTaskHistoryURL(CDP cdpServer){	
		return getSubSectionURL(cdpServer, TASK_HISTORY_SUBSECTION);
	}
	
	/** Get CDP Reporting section URL
	 * @param cdpServer
	 */
	public static String getReportingURL(CDP cdpServer){
		return getSubSectionURL(cdpServer, REPORTING_SUBSECTION);
	}
	
	/** Get CDP Configuration section URL
	 * @param cdpServer
	 */
	public static String getConfigurationURL(CDP cdpServer){
		return getSubSectionURL(cdpServer,CONFIGURATION_SUBSECTION);
	}
	
	
	/** Get a CDP section URL for the supplied subsection name.  Error results of the login URL are returned unchanged.
	 * @param cdpServer
	 * @param subsection
	 */
	protected static String getSubSectionURL(CDP cdpServer, String subsection){
		// All section URLs build the login URL first, so they share its protocol, port and error
		// handling.
		String url = buildCDPLoginURL(cdpServer);
		
		if(url == null){
			return null;
		}
		
		if(url == "nouser"){
			return url;
		}
		
		if(url == "notregistered"){
			return url;
		}
		
		
		// The login URL already has a query string, so the section goes after "&", e.g.
		// "...?csToken=<token>&nextSection=Volume".
		StringBuilder builder = new StringBuilder(url);
		builder.append("&");
		builder.append(FORWARD_TO_SECTION_REQ_PARAM);
		builder.append("=");
		builder.append(subsection);
		
		
		return builder.toString();
	}
	
    /**
     * Orders by description, then hostname, then port; a later field is compared only when all
     * earlier ones are equal.
     */
    public static final Comparator<Agent> AGENT_DROPDOWN_COMPARATOR = new Comparator<Agent>() {

        public int compare(Agent o1, Agent o2) {
            return new CompareToBuilder().append(o1.getDescription(), o2.getDescription()).
                    append(o1.getHostname(), o2.getHostname()).
                    append(o1.getPortNumber(), o2.getPortNumber()).toComparison();
        }
    };
    /**
     * Orders by username alone.
     */
    public static final Comparator<User> USER_DROPDOWN_COMPARATOR = new Comparator<User>() {

        public int compare(User o1, User o2) {
            return new CompareToBuilder().append(o1.getUsername(), o2.getUsername()).toComparison();
        }
    };
    /**
     * Orders by name, then description.
     */
    public static final Comparator<Group> GROUP_DROPDOWN_COMPARATOR = new Comparator<Group>() {

        public int compare(Group o1, Group o2) {
            return new CompareToBuilder().append(o1.getName(), o2.getName()).
                    append(o1.getDescription(), o2.getDescription()).toComparison();
        }
    };
    /**
     * Orders by display name, then display address.
     */
    public static final Comparator<CreateReportWindow.ReportReceipient> REPORT_RECEIPIENT_COMPARATOR = new Comparator<CreateReportWindow.ReportReceipient>() {

        public int compare(CreateReportWindow.ReportReceipient o1, CreateReportWindow.ReportReceipient o2) {
            return new CompareToBuilder().append(o1.getDisplayName(), o2.getDisplayName()).
                    append(o1.getDisplayAddress(), o2.getDisplayAddress()).toComparison();
        }
    };
    /**
     * Orders by name, then description, then volume path.
     */
    public static final Comparator<Volume> VOLUME_DROPDOWN_COMPARATOR = new Comparator<Volume>() {

        public int compare(Volume o1, Volume o2) {
            return new CompareToBuilder().append(o1.getName(), o2.getName()).
                    append(o1.getDescription(), o2.getDescription()).
                    append(o1.getVolumePath(), o2.getVolumePath()).toComparison();
        }
    };

    /**
     * Returns the first header, in preorder under the listhead, whose sort direction is not
     * "natural", or null when the list is unsorted.
     */
    @SuppressWarnings("unchecked")
    public static Listheader getSortedHeader(Listbox listbox) {
        Listhead listhead = listbox.getListhead();

        for (Listheader hdr : getChildrenByClass(listhead, Listheader.class)) {
            if (!hdr.getSortDirection().equals("natural")) {
                return hdr;
            }
        }

        return null;
    }

    /**
     * Sorts the model again with the comparator of the header currently marked as sorted, keeping
     * the listbox's sort order after the model's contents change; an unsorted listbox is left
     * alone.
     */
    public static void sortHeaderAndSetDirection(Listbox listbox, BindingListModelList listModel) {
        Listheader currentSortedListhead = WebUtil.getSortedHeader(listbox);

        if (currentSortedListhead != null) {
            // Any direction other than "ascending" is sorted with the header's descending
            // comparator.
            if (currentSortedListhead.getSortDirection().equals("ascending")) {
                listModel.sort(currentSortedListhead.getSortAscending(), true);
            } else {
                listModel.sort(currentSortedListhead.getSortDescending(), false);
            }
        }
    }
    /**
     * Orders permissions by their users, using USER_DROPDOWN_COMPARATOR.
     */
    public static final Comparator<UserAgentPermission> UAP_USER_COMPARATOR = new Comparator<UserAgentPermission>() {

        public int compare(UserAgentPermission o1, UserAgentPermission o2) {
            User u1 = o1.getUser();
            User u2 = o2.getUser();
            return WebUtil.USER_DROPDOWN_COMPARATOR.compare(u1, u2);
        }
    };
    /**
     * Orders permissions by their groups, using GROUP_DROPDOWN_COMPARATOR.
     */
    public static final Comparator<GroupAgentPermission> GAP_GROUP_COMPARATOR = new Comparator<GroupAgentPermission>() {

        public int compare(GroupAgentPermission o1, GroupAgentPermission o2) {
            Group g1 = o1.getGroup();
            Group g2 = o2.getGroup();
            return WebUtil.GROUP_DROPDOWN_COMPARATOR.compare(g1, g2);
        }
    };

	/**
	 * Page loaded by showErrorBox; its root must be an ErrorMessageWindow.
	 */
	public static final String ERROR_MSG_URL = "/error-msg.zul";

	/**
	 * The shorter overloads default suspendExecution to false and ex to null.
	 */
	public static ErrorMessageWindow showErrorBox(String msgKey, Object... varargs) {
		return showErrorBox(false, null, msgKey, varargs);
	}

	public static ErrorMessageWindow showErrorBox(boolean suspendExecution, String msgKey, Object... varargs) {
		return showErrorBox(suspendExecution, null, msgKey, varargs);
	}

	public static ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object... varargs) {
		return showErrorBox(false, ex, msgKey, varargs);
	}

	/**
	 * Logs the error and shows the error dialog: the message under msgKey as the primary cause and
	 * the localized messages of the exception chain below it. The dialog does not block, whatever
	 * suspendExecution asks.
	 */
	public static ErrorMessageWindow showErrorBox(boolean suspendExecution, Throwable ex, String msgKey, Object... varargs) {
		// Removes any busy indicator on the client before the dialog is shown.
		Clients.clearBusy();
		if (ex != null) {
			logger.error(ex, msgKey, varargs);
		} else {
			logger.error(msgKey, varargs);
		}
		// With no varargs the key is looked up without parameter formatting.
		String msg = (varargs.length == 0) ? ELFunctions.getMessage(msgKey) : ELFunctions.getMessageWithParams(msgKey, varargs);
		ErrorMessageWindow window = (ErrorMessageWindow) Executions.createComponents(ERROR_MSG_URL, null, null);
		window.setPrimaryCause(msg);
		// When ex is null the detail list is empty.
		window.setErrorMessages(new ListModelList<String>(getLocalizedExceptionStrings(ex)));
		window.setClosable(true);
		window.doHighlighted();
		return window;
	}

	/**
	 * Shows the message under msgKey in a dialog titled "Success".
	 */
	public static void showSuccessBox(String msgKey, Object... varargs) {
		try {
			// A UiException from showing the box is logged under the same key and parameters
			// rather than thrown.
			Messagebox.show(ELFunctions.getMessageWithParams(msgKey, varargs), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (UiException ex) {
			logger.error(ex, msgKey, varargs);
		}
	}

	/**
	 * The localized messages of an exception chain: one per LocalizedException, then the message
	 * of the first other cause. Empty for null.
	 */
	public static List<String> getLocalizedExceptionStrings(Throwable cause) {
		List<String> strings = new ArrayList<String>();
		if (cause == null) {
			return strings;
		}
		Throwable e = cause;
		// For example, a LocalizedException caused by another LocalizedException caused by an
		// IOException gives three strings. A chain that ends in a LocalizedException with no cause
		// adds nothing after the loop.
		for (; e instanceof LocalizedException; e = e.getCause()) {
			LocalizedException le = (LocalizedException) e;
			strings.add(ELFunctions.getMessageWithParams(le.getMsgKey(), (Object[]) le.getVarArgs()));
		}
		if (e != null) {
			strings.add(e.getLocalizedMessage());
		}
		return strings;
	}
}
