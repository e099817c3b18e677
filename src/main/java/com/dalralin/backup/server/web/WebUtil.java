/*
 * Static helpers for the ZK web UI. They search the component tree by id, class or parent, read
 * the bean bound to a grid row or list item, and set or read rows of checkboxes. They also show
 * error, success, warning, notification and task-detail windows, parse locale numbers, and order
 * domain objects for dropdowns. Message helpers resolve i18n keys through ELFunctions and may log
 * before a window opens. Overloads delegate down to one full form, so defaults are filled in at
 * the outer call. Methods using Executions or SessionUtil need a current ZK execution and session.
 */
package com.dalralin.backup.server.web;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.facade.AgentRunCommandException;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.NotificationWindow;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow;
import com.dalralin.backup.server.web.reporting.CreateReportWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.DetailWindow;
import com.dalralin.util.LocalizedException;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Menu;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;
import org.zkoss.zul.impl.InputElement;

public class WebUtil {
	/**
	 * Units returned by getByteUnits, filled once in the static block in ascending order from
	 * bytes to TiB; getByteUnits hands out this same list, so a change made by one caller is seen
	 * by all later callers.
	 */
	protected static final List<ByteUnit> BYTE_UNITS;
	/**
	 * The i18n logger takes message keys plus arguments and serves showErrorBox; the log4j logger
	 * below is read only by parseDouble's debug trace. Both are filed under the
	 * GenericAbstractWindow category, not this class.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(GenericAbstractWindow.class);
	protected static final Logger debug = Logger.getLogger(GenericAbstractWindow.class);

	static {
		BYTE_UNITS = new ArrayList<ByteUnit>();
		BYTE_UNITS.add(ByteUnit.BYTES);
		BYTE_UNITS.add(ByteUnit.KiB);
		BYTE_UNITS.add(ByteUnit.MiB);
		BYTE_UNITS.add(ByteUnit.GiB);
		BYTE_UNITS.add(ByteUnit.TiB);
	}

	/**
	 * Looks up id in the ID space of the given component and returns it only when it is an
	 * instance of expectedClass; a missing id and a component of another type both give null, so
	 * callers can cast the result without a further check.
	 */
	public static Component getFellowIfAnySafe(Component inSameSpaceAsMe, String id, Class<?> expectedClass) {
		Component c = inSameSpaceAsMe.getFellowIfAny(id);
		if ( c != null && expectedClass.isInstance(c) ) {
			return c;
		}
		return null;
	}
	
	public static <T extends Component> List<T> getChildrenByClass(Component comp, Class<T> clazz) {
		return getChildrenByClass( comp, clazz, true );
	}
	
	/**
	 * Depth-first preorder: each direct child is tested, then, when recursive, its subtree's
	 * matches are added right after it, so results come in tree order. Matching uses
	 * isAssignableFrom, so subclasses of clazz match too; comp itself is never included.
	 */
	public static <T extends Component> List<T> getChildrenByClass(Component comp, Class<T> clazz, boolean recursive) {
		List<T> comps = new ArrayList<T>();
		for(Component c : comp.getChildren()) {
			if ( clazz.isAssignableFrom( c.getClass() ) ) {
				comps.add( (T) c );
			}
			if ( recursive && c.getChildren().size() > 0) {
				// The nested call uses the two-argument form, which is recursive; this matches the
				// flag because the branch only runs when recursive is true.
				comps.addAll(getChildrenByClass(c, clazz));
			}
		}
		return comps;
	}
	
	public static <T extends Component> T getFirstChildByClass(Component comp, Class<T> clazz) {
		// A maxDepth of -1 means the search has no depth limit.
		return getFirstChildByClass( comp, clazz, -1 );
	}
	
	public static <T extends Component> T getFirstChildByClass(Component comp, Class<T> clazz, int maxDepth) {
		return getFirstChildByClass( comp, clazz, maxDepth, 0 );
	}
	
	/**
	 * Tests every direct child first, then every grandchild, and only then descends into each
	 * grandchild's subtree, so a shallower match wins. currDepth counts levels entered; a deeper
	 * call happens only when maxDepth is -1 or currDepth is below maxDepth. With maxDepth 1,
	 * currDepth becomes 1, children and grandchildren are tested, and no deeper call is made.
	 * Returns null when nothing matches.
	 */
	public static <T extends Component> T getFirstChildByClass(Component comp, Class<T> clazz, int maxDepth, int currDepth) {
		currDepth++;
		List<Component> children = new ArrayList<Component>();
		T t = null;
		for(Component c : comp.getChildren()) {
			if ( clazz.isAssignableFrom( c.getClass() ) ) {
				return (T) c;
			}
			// Grandchildren are gathered here and searched only after all direct children have
			// been tested.
			if ( c.getChildren().size() > 0 ) {
				children.addAll( c.getChildren() );
			}
		}
		
		if ( !children.isEmpty() ) {
			for ( Component c : children ) {
				if ( clazz.isAssignableFrom( c.getClass() ) ) {
					return (T) c;
				}
				
				if ( maxDepth == -1 || currDepth < maxDepth ) {
					t = getFirstChildByClass( c, clazz, maxDepth, currDepth );
					if ( t != null ) {
						return t;
					}
				}
			}
		}
		return t;
	}
	
	
	/**
	 * Starts at comp's parent, not comp itself; when no ancestor matches, the loop runs past the
	 * root and returns null.
	 */
	public static <T extends Component> T getParentByClass(Component comp, Class<T> clazz) {
		Component parent = comp.getParent();
		while ( parent != null && !clazz.isAssignableFrom( parent.getClass() ) ) {
			parent = parent.getParent();
		}
		return (T) parent;
	}
	
	/**
	 * For a forwarded event the original target is used, so a listener on an outer component still
	 * finds the row where the event began. A Listbox target is swapped for its selected item, and
	 * when that index yields no item the result is null.
	 */
	public static Object getRowBindingData(Event event) {
		Component target;
		if( event instanceof ForwardEvent ) {
			 target = ((ForwardEvent)event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		if( Listbox.class.isAssignableFrom( target.getClass() ) ) {
			Integer index = ((Listbox)target).getSelectedIndex();
			target = ((Listbox)target).getItemAtIndex( index );
			if( target == null ) {
				return null;
			}
		} 
		return getRowBindingByComponent(target);
	}

	/**
	 * Returns the bean the data binder attached to the enclosing Row or Listitem: the template map
	 * stored on that component, looked up by the variable name also stored there. Any
	 * NullPointerException, such as climbing past the root or a row lacking these attributes,
	 * gives null.
	 */
	public static Object getRowBindingByComponent(Component target) {
		if( target == null ) {
			return null;
		}
		try {
			// Walk up to the enclosing row or list item; running out of parents ends in null
			while( !(target instanceof Row) && !(target instanceof Listitem) ) {
				target = target.getParent();
			}
			// If the row carries no template map, the map.get on the next line throws and the
			// catch returns null.
			Map<Object,Object> map = (Map<Object,Object>)target.getAttribute("zkplus.databind.TEMPLATEMAP");
			return map.get(target.getAttribute("zkplus.databind.VARNAME"));
		} catch(NullPointerException e) {
			return null;
		}
	}

	public static Component getComponentById(String id) {
		// Needs a current execution, so this form only works on a ZK request or event thread.
		return getComponentById(Executions.getCurrent().getDesktop(), id);
	}

	/**
	 * Linear scan over every component of the desktop, returning the first whose id equals id, or
	 * null. Resetting component in the else branch keeps the last component checked from being
	 * returned when no id matches.
	 */
	public static Component getComponentById(Desktop desktop, String id) {
		Component component = null;
		for(Object obj : desktop.getComponents()) {
			component = (Component)obj;
			if(component.getId().equals(id)) {
				break;
			} else {
				component = null;
			}
		}
		return component;
	}
	
	public static List<ByteUnit> getByteUnits() {
		return BYTE_UNITS;
	}
	
	public static HttpServletRequest getServletRequest(Execution execution) {
		// Casts the native request, so the execution must come from a servlet container.
		return (HttpServletRequest)execution.getNativeRequest();
	}
	
	public static String getBrowserNewLine(Execution execution) {
		// Returns CRLF when the user-agent header contains "Win" and LF otherwise, including when
		// the header is absent; a header such as "Mozilla/5.0 (Windows NT ...)" gives "\r\n".
		String userAgent = WebUtil.getServletRequest(execution).getHeader("user-agent");
		
		return (userAgent != null && userAgent.contains("Win")) ? "\r\n":"\n";
	}
	
	public static void clearWrongValue(InputElement comp) {
		// Clears both the client-side wrong-value marker and the error message held on the
		// component.
		Clients.clearWrongValue(comp);
		comp.clearErrorMessage();
	}
	
	/**
	 * Each checkbox value must be an integer string, or parseInt throws NumberFormatException. The
	 * values of checked boxes come back in tree order; checked boxes valued "1" and "3" give [1,
	 * 3].
	 */
	public static List<Integer> getCheckBoxIntList(Row row) {
		List<Checkbox> checkboxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		
		List<Integer> intList = new ArrayList<Integer>();
		for (Checkbox checkbox : checkboxes) {
			if(checkbox.isChecked()) {
				intList.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		
		return intList;
	}
	
	/**
	 * Checks each box whose integer value is in checkboxValues and unchecks the rest. If the
	 * collection holds CrontabEntry.NO_SPECIFIC_SETTING, every box is checked. Matching uses
	 * contains with an Integer, so values stored as other types never match. Boxes 1 to 7 with
	 * values [2, 5] leave only 2 and 5 checked. setChecked is called only where the state changes.
	 */
	public static void setCheckboxesInRow(Row row, final Collection<?> checkboxValues) {
		List<Checkbox> boxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		
		for (Checkbox box : boxes) {
			final Boolean checked = checkboxValues.contains(Integer.parseInt(box.getValue().toString())) || 
				checkboxValues.contains(CrontabEntry.NO_SPECIFIC_SETTING);
			if (box.isChecked() != checked) {
				box.setChecked(checked);
			}
		}
	}
	
	/**
	 * Used for checking or unchecking all the checkboxes in a row
	 * 
	 * @param row
	 * @param checked
	 */
	public static void setCheckCheckboxesInRow(Row row, Boolean checked) {
		// Boxes at any depth in the row are included, since getChildrenByClass recurses.
		List<Checkbox> boxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		
		for (Checkbox box : boxes) {
			if (box.isChecked() != checked) {
				box.setChecked(checked);
			}
		}
	}
	
	/**
	 * Used for checking all the checkboxes in a row.
	 * 
	 * @param row
	 */
	public static void checkCheckboxesInRow(Row row) {
		WebUtil.setCheckCheckboxesInRow(row, true);
	}
	
	/**
	  * Used for unchecking all the checkboxes in a row.
	  * 
	  * @param row
	  */
	public static void uncheckCheckboxesInRow(Row row) {
		WebUtil.setCheckCheckboxesInRow(row, false);
	}
	
	/**
	 * Check if any checkboxes are checked in a given row.
	 * 
	 * @param row
	 */
	public static boolean hasCheckedBox(Row row) {
		// Stops at the first checked box; a row without checkboxes gives false.
		List<Checkbox> boxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		for (Checkbox box : boxes) {
			if (box.isChecked()) {
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Select the combobox entry whose model list
	 * object equals the given object
	 * 
	 * @see {@link org.zkoss.zul.ListModelList}
	 * @param combobox
	 * @param modelListIndex
	 */
	public static void setModelIndex(Combobox combobox, Object modelListIndex) {
		// An empty combobox is left alone. Otherwise its model must be a ListModelList; the first
		// element equal to the given object is selected, and when none matches the selection stays
		// as it was.
		if(combobox.getItemCount() == 0) {return;}
		ListModelList<?> listModel = (ListModelList<?>)combobox.getModel();
		for(int x=0; x < listModel.size(); x++) {
			if(listModel.get(x).equals(modelListIndex)) {
				combobox.setSelectedIndex(x);
				break;
			}
		}
	}
	
	/**
	 * Appends url
	 * parameter "cpID" with controlPanelId value
	 * to the provided URL.
	 * 
	 * 
	 * @param url
	 * @param controlPanelId
	 * @return
	 */
	public static String appendControlPanelIdToUrl(String url, String controlPanelId) {
		// Adds "?" when the URL has no query yet, then "&" unless it ends with "?". So "/a" gives
		// "/a?cpID=7", "/a?x=1" gives "/a?x=1&cpID=7" and "/a?" gives "/a?cpID=7". The id is
		// appended as given, without URL encoding.
		if(url.indexOf("?") == -1) {
			url += "?";
		}
		if(!url.endsWith("?")) {
			url += "&";
		}
		url += "cpID=" + controlPanelId;
		return url;
	}
	
	/**
	 * Show an error dialog with the message under msgKey
	 * 
	 * @param msgKey
	 * @param varargs
	 */
	public static ErrorMessageWindow showErrorBox(String msgKey, Object ...varargs) {
		return WebUtil.showErrorBox(null, msgKey, varargs);
	}
	
	/**
	 * Show an error dialog with the message under msgKey
	 * 
	 * @param suspendExecution
	 * @param msgKey
	 * @param varargs
	 */
	public static ErrorMessageWindow showErrorBox(boolean suspendExecution, String msgKey, Object ...varargs) {
		return WebUtil.showErrorBox(false, null, msgKey, varargs);
	}

	/**
	 * Show an error dialog pulling the primary cause from parameters 
	 * passed under msgKey and parsing any errors from ex
	 * 
	 * @param msgKey
	 * @param ex
	 * @param varargs
	 */
	public static ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object ...varargs) {
		return WebUtil.showErrorBox(false, ex, msgKey, varargs);
	}
	
	/**
	 * Show an error dialog pulling the primary cause from parameters 
	 * passed under msgKey and parsing any errors from ex
	 * 
	 * @param suspendExecution
	 * @param msgKey
	 * @param ex
	 * @param varargs
	 */
	public static ErrorMessageWindow showErrorBox(boolean suspendExecution, Throwable ex, String msgKey, Object ...varargs) {
		// Clears any busy indicator so it does not stay up behind the dialog, then logs. With an
		// exception it logs the exception with the formatted key, and for an
		// AgentRunCommandException also the command's stderr as a second entry.
		Clients.clearBusy();
		if(ex != null) {
			WebUtil.logger.error(ex, msgKey, varargs);
			// Print stderr for AgentRunCommandExceptions
			if(ex instanceof AgentRunCommandException) {
				WebUtil.logger.error("Labels.UI.single-variable-string", ((AgentRunCommandException)ex).getStdErr());
			}
		} else {
			WebUtil.logger.error(msgKey, varargs);
		}
		String msg;
		// Without arguments the key is resolved by getMessage; with arguments,
		// getMessageWithParams substitutes them.
		if(varargs.length == 0) {
			msg = ELFunctions.getMessage(msgKey);
		} else {
			msg = ELFunctions.getMessageWithParams(msgKey, varargs);
		}
		// Builds the window from its page definition with no parent, fills it, and only then shows
		// it highlighted.
		ErrorMessageWindow window = (ErrorMessageWindow)Executions.createComponents("/error-msg.zul", null, null);
		window.setPrimaryCause(msg);
		
		// One entry per throwable in the cause chain, as built by getLocalizedExceptionStrings,
		// with the command's stderr appended last for an AgentRunCommandException. A null ex gives
		// an empty list.
		List<String> exStrings = WebUtil.getLocalizedExceptionStrings(ex);
		if(ex instanceof AgentRunCommandException) {
			exStrings.add(((AgentRunCommandException)ex).getStdErr());
		}
		window.setErrorMessages(new ListModelList<String>(exStrings));
		window.setClosable(true);
		window.doHighlighted();
		return window;
	}
	
	/**
	 * Show an success dialog
	 * 
	 * @param msgKey
	 * @param varargs
	 */
	public static void showSuccessBox(String msgKey, Object ...varargs) {
		// The cast picks the logger overload; with a null logger showBox logs nothing.
		WebUtil.showSuccessBox((mazz.i18n.Logger)null, msgKey, varargs);
	}
	
	/**
	 * Show an success dialog
	 * 
	 * @param msgKey
	 * @param varargs
	 */
	public static void showSuccessBox(mazz.i18n.Logger logger, String msgKey, Object ...varargs) {
		// Titled with the success label and shown without an icon, because this showBox form
		// passes Messagebox.NONE.
		WebUtil.showBox(logger, msgKey, "Labels.UI.success", varargs);
	}

	/**
	 * Show a warning dialog
	 * 
	 * @param msgKey
	 * @param varargs
	 */
	public static void showWarningBox(String msgKey, Object ...varargs) {
		// The cast picks the logger overload, so nothing is logged.
		WebUtil.showWarningBox((mazz.i18n.Logger)null, msgKey, varargs);
	}
	
	/**
	 * Show a warning dialog
	 * 
	 * @param logger
	 * @param msgKey
	 * @param varargs
	 */
	public static void showWarningBox(mazz.i18n.Logger logger, String msgKey, Object ...varargs) {
		// The icon string is passed as the style classes of the message box icon, giving the
		// exclamation look.
		WebUtil.showBox(logger, msgKey, "Labels.UI.warning", "z-messagebox-icon z-messagebox-exclamation", varargs);
	}
	
	/**
	 * Generic wrapper to show messages to the user. (No logger, no icon.)
	 * 
	 * @param msgKey
	 * @param label
	 * @param varargs
	 */
	public static void showBox(String msgKey, String label, Object ...varargs) {
		// No logging and no icon: the null logger skips the info log.
		WebUtil.showBox((mazz.i18n.Logger)null, msgKey, label, Messagebox.NONE, varargs);
	}
	
	/**
	 * Generic wrapper to show messages to the user. (No logger)
	 * 
	 * @param msgKey
	 * @param label
	 * @param varargs
	 */
	public static void showBox(String msgKey, String label, String icon, Object ...varargs) {
		WebUtil.showBox((mazz.i18n.Logger)null, msgKey, label, icon, varargs);
	}
	
	/**
	 * Generic wrapper to show messages to the user. (Explicit logger, No icon.)
	 * 
	 * @param logger
	 * @param msgKey
	 * @param label
	 * @param varargs
	 */
	public static void showBox(mazz.i18n.Logger logger, String msgKey, String label, Object ...varargs) {
		WebUtil.showBox(logger, msgKey, label, Messagebox.NONE, varargs);
	}
	
	/**
	 * Generic wrapper to show messages to the user. (Explicit logger)
	 * 
	 * @param logger
	 * @param msgKey
	 * @param label
	 * @param varargs
	 */
	public static void showBox(mazz.i18n.Logger logger, String msgKey, String label, String icon, Object ...varargs) {
		// Logs the key and arguments at info level only when a logger is given. The text is built
		// with getMessageWithParams even when there are no arguments, and the title through
		// getLabel. A UiException is printed and swallowed, so callers never see it.
		if(logger != null) {
			logger.info(msgKey, varargs);
		}
		try {
			Messagebox.show(ELFunctions.getMessageWithParams(msgKey, varargs), ELFunctions.getLabel(label), Messagebox.OK, icon);
		} catch(UiException ex) {
			ex.printStackTrace();
		}
	}
	
	@Deprecated
	public static boolean showBoxWithResponse(mazz.i18n.Logger logger, String msgKey, String label, String icon, Object ...varargs) {
		if(logger != null) {
			logger.info(msgKey, varargs);
		}
		// Starting value kept when show throws; the result then depends on whether it equals
		// Messagebox.YES.
		int response = 0x20;
		try {
			response = Messagebox.show(ELFunctions.getMessageWithParams(msgKey, varargs), 
					   				   ELFunctions.getLabel(label), 
					   				   Messagebox.YES | Messagebox.NO,
					   				   icon);
		} catch(UiException ex) {
			ex.printStackTrace();
		}
		return Messagebox.YES == response;
	}
	
	/**
	 * Walks the cause chain in two phases. While the current throwable is a LocalizedException,
	 * its key and arguments are resolved in the session's selected locale. From the first
	 * throwable that is not, each remaining cause adds getLocalizedMessage, which may be null. So
	 * LocalizedA caused by IOException B caused by LocalizedC gives [text of A, B's message, C's
	 * plain message]. Null input gives an empty list.
	 */
	public static List<String> getLocalizedExceptionStrings(Throwable e) {
		List<String> strings = new ArrayList<String>();
		if(e == null) return strings;
		Locale locale = SessionUtil.getSelectedLocale();
		while(e instanceof LocalizedException) {
			LocalizedException le = (LocalizedException)e;
			// The cast passes the argument array as the varargs list itself, not as a single
			// element.
			strings.add(ELFunctions.getMessageWithParams(locale, le.getMsgKey(), (Object[])le.getVarArgs()));
			e = e.getCause();
		}
		
		while(e != null) {
			strings.add(e.getLocalizedMessage());
			e = e.getCause();
		}
		return strings;
	}
	
	public static void displayTaskWindow(TaskExecutionContext ctx, String URL) {
		// The fallback message for users without access is the restore-scheduled key.
		WebUtil.displayTaskWindow(ctx, URL, "Messages.UI.restore-scheduled");
	}
	
	public static void displayTaskWindow(TaskExecutionContext ctx, String URL, String nonSuperUserMessage) {
		// Defaults: no style class, a normal border, and 80% by 80% size.
		WebUtil.displayTaskWindow(ctx, URL, nonSuperUserMessage, null, true, "80%", "80%");
	}
	
	/**
	 * Opens the detail window only when the user has task-history permission on the context's
	 * agent or is a control-panel user. Otherwise it shows nonSuperUserMessage in a box titled
	 * with the success label. URL must name a page whose root is a DetailWindow, because the
	 * created component is cast.
	 */
	public static void displayTaskWindow(TaskExecutionContext ctx, String URL, String nonSuperUserMessage, String sclass, boolean border, String width, String height) {
		if(SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) || SessionUtil.getCurrentUser().isControlPanelUser()) {
			DetailWindow detailWindow = (DetailWindow)Executions.createComponents(URL, null, null);
			
			// A null task name falls back to the display string derived from the task class.
			final String taskName= ctx.getTaskName() == null ? TaskClassConverter.getString(ctx.getTaskClass()) : ctx.getTaskName();
			
			detailWindow.setClosable(true);
			detailWindow.setBorder(border ? "normal": "none");
			detailWindow.setWidth(width);
			detailWindow.setHeight(height);
			// The window takes the context wrapped as a SelectableTaskExecutionContext.
			detailWindow.setTaskExecutionContext(new Controller.SelectableTaskExecutionContext(ctx));
			detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.details-for", taskName));
			if(sclass != null) {
				detailWindow.setSclass(sclass);
			}
			detailWindow.doHighlighted();
		} else {
			WebUtil.showBox(nonSuperUserMessage, "Labels.UI.success");
		}
	}
	
	/**
	 * Sizes the window in pixels from its own modal width and height, so 600 and 400 give "600px"
	 * and "400px". It is then shown closable, with a normal border.
	 */
	public static void doHighlighted(BaseDetailWindow detailWindow) {
		detailWindow.setClosable(true);
		detailWindow.setWidth(detailWindow.getModalWidth() + "px");
		detailWindow.setHeight(detailWindow.getModalHeight() + "px");
		detailWindow.setBorder("normal");
		detailWindow.doHighlighted();
	}
	
	public static Cookie getCookieByName(HttpServletRequest request, String cookieName) {
		// Returns null for a null request or name, a request with no cookies, or no cookie of that
		// name; otherwise the first cookie whose name matches.
		if(request == null || cookieName == null || request.getCookies() == null || request.getCookies().length == 0) {
			return null;
		}
		 for (Cookie c : request.getCookies()) {
			 if(cookieName.equals(c.getName())) {
				 return c;
			 }
		 }
		return null;
	}
	
	public static void showNotification(final NotificationWindow.NotificationType notificationType,
										final String primaryCauseI18NKey) {
		// Shows only a primary message key, with an empty message list and no parent component.
		WebUtil.showNotification(null, false, notificationType, primaryCauseI18NKey,
								 new ArrayList<String>());
	}
	
	public static void showNotification(final NotificationWindow.NotificationType notificationType, 
										final Collection<String> messageI18NKeys) {
		// Shows only the message keys, with no primary message; they are passed as a read-only
		// view, so changes made through it throw.
		WebUtil.showNotification(null, false, notificationType, null, 
								 Collections.unmodifiableCollection(messageI18NKeys));
	}
	
	public static Window showNotification(Component parentComponent, 
										  boolean suspendExecution,
										  final NotificationWindow.NotificationType notificationType,
										  final String primaryCauseI18NKey,
										  final Collection<String> messageI18NKeys) {
		// Delegates with an empty parameter array, so the page gets no
		// primaryCauseMessageParameters entry.
		return WebUtil.showNotification(parentComponent, false, notificationType,
				primaryCauseI18NKey, messageI18NKeys, new Object[0]);
	}
	
	public static Window showNotification(Component parentComponent, 
			  							  boolean suspendExecution,
										  final NotificationWindow.NotificationType notificationType,
										  final String primaryCauseI18NKey,
										  final Collection<String> messageI18NKeys,
										  final Object... primaryCauseMessageParameters) {
		// Builds the argument map for the notification page. Each entry is added only when
		// present, so an empty primary key, missing parameters, an empty key collection or a null
		// type leaves its key absent. A null parentComponent creates the window without a parent.
		Map<Object, Object> args = new HashMap<Object, Object>();
		if (!GlobalUtil.isNullOrEmpty(primaryCauseI18NKey)) {
			args.put("primaryCause", primaryCauseI18NKey);
		}
		
		if (primaryCauseMessageParameters != null && primaryCauseMessageParameters.length > 0) {
			args.put("primaryCauseMessageParameters", primaryCauseMessageParameters);
		}
		
		if (messageI18NKeys != null && !messageI18NKeys.isEmpty()) {
			args.put("messagesCollection", messageI18NKeys);
		}
		
		if (notificationType != null) {
			args.put("notificationType", notificationType);
		}
		Window notificationWindow = (Window)Executions.createComponents("/notification.zul", parentComponent, args);
		
		notificationWindow.doHighlighted();
		return notificationWindow;
	}

	public static Double parseDouble(Locale locale, String inputValue) {
		// Parses with the locale's number format: "1.234,5" under German and "1,234.5" under US
		// English both give 1234.5. parse reads only a leading number, so "12abc" gives 12.0.
		// Unparseable input logs at debug level and gives null.
		final NumberFormat parser = NumberFormat.getInstance(locale);
		Number number = null;
		try {
			number = parser.parse(inputValue);
		} catch (ParseException ex) {
			if (WebUtil.debug.isDebugEnabled()) {
				WebUtil.debug.debug("WebUtil: parseDouble: Could not parse double value from input string: " + inputValue);
			}
		}
		return number != null ? number.doubleValue() : null;
	}
	
	public static boolean denyDemoUser() {
		// Warns a demo user and returns true so the calling action can stop; other users get false
		// and no box.
		if(SessionUtil.isDemoUser()) {
			WebUtil.showBox("Messages.UI.demo-user-denied", "Labels.UI.warning");
			return true;
		}
		return false;
	}
	
	public static Menuitem getFormattedMenuItem(String displayString, String attributeName, Object attributeValue) {
		// Delegates to the visible form of getFormatedMenuItem.
		return getFormatedMenuItem(displayString, attributeName, attributeValue, true );
	}
	
	public static Menuitem getFormatedMenuItem(String displayString, String attributeName, Object attributeValue, boolean visible) {
		// The label is resolved from the i18n key displayString, and attributeValue is stored
		// under attributeName for listeners to read back.
		Menuitem menuitem = new Menuitem();
		menuitem.setLabel(ELFunctions.getLabel(displayString));
		menuitem.setAttribute(attributeName, attributeValue);
		menuitem.setVisible(visible);
		return menuitem;
	}

	public static Menu getFormattedMenu(String displayString, String attributeName, Object attributeValue, boolean visible) {
		// Builds a Menu the same way as the menu-item helper: an i18n label, one attribute and the
		// given visibility.
		Menu menu = new Menu();
		menu.setLabel(ELFunctions.getLabel(displayString));
		menu.setAttribute(attributeName, attributeValue);
		menu.setVisible(visible);
		return menu;
	}
	
	public static String getNumericWithSuffix(final Integer numeric) {
		return getNumericWithSuffix(numeric, SessionUtil.getSelectedLocale());
	}
	
	/**
	 * Picks the suffix key from the last two digits: 11, 12 and 13 take the th key; any other
	 * value takes the NUMERIC_SUFFIXES entry at its last digit. 1 gives st, 22 gives nd, 113 gives
	 * th (113 % 100 is 13) and 101 gives st.
	 */
	public static String getNumericWithSuffix(final Integer numeric, Locale locale) {
		switch((numeric % 100)) {
			case 11:
			case 12:
			case 13:
				return numeric + I18NUtil.getLocalizedMessage(locale, "Labels.UI.th", new Object[0]);
			default:
				return numeric + I18NUtil.getLocalizedMessage(locale, WebUtil.NUMERIC_SUFFIXES[(numeric % 10)], new Object[0]);
		}
	}

	/**
	 * Orders agents by description, then hostname, then port. CompareToBuilder puts a null before
	 * any non-null value.
	 */
	public static final Comparator<Agent> AGENT_DROPDOWN_COMPARATOR = new Comparator<Agent>() {
		public int compare(Agent o1, Agent o2) {
			return new CompareToBuilder()
					.append(o1.getDescription(), o2.getDescription())
					.append(o1.getHostname(), o2.getHostname())
					.append(o1.getPortNumber(), o2.getPortNumber())
					.toComparison();
		}
	};
	
	/**
	 * Compares description only, so two disk safes with the same description compare as equal.
	 */
	public static final Comparator<DiskSafePointer> DISK_SAFE_DROPDOWN_COMPARATOR = new Comparator<DiskSafePointer>() {
		public int compare(DiskSafePointer o1, DiskSafePointer o2) {
			return new CompareToBuilder()
			.append(o1.getDescription(), o2.getDescription())
			.toComparison();
		}
	};
	
	/**
	 * Orders by name, then owner, then description; CompareToBuilder casts non-array values to
	 * Comparable, so owners must be Comparable.
	 */
	public static final Comparator<Group> GROUP_DROPDOWN_COMPARATOR = new Comparator<Group>() {
		public int compare(Group o1, Group o2) {
			return new CompareToBuilder()
			.append(o1.getName(), o2.getName())
			.append(o1.getOwner(), o2.getOwner())
			.append(o1.getDescription(), o2.getDescription())
			.toComparison();
		}
	};
	
	/**
	 * Orders agent permissions by their agents, using the agent dropdown order.
	 */
	public static final Comparator<GroupAgentPermission> GAP_AGENT_COMPARATOR = new Comparator<GroupAgentPermission>() {
		public int compare(GroupAgentPermission o1, GroupAgentPermission o2) {
			Agent a1 = o1.getAgent();
			Agent a2 = o2.getAgent();
			
			return WebUtil.AGENT_DROPDOWN_COMPARATOR.compare(a1, a2);
		}
	};

	
	/**
	 * Orders group permissions by their groups, using the group dropdown order.
	 */
	public static final Comparator<GroupAgentPermission> GAP_GROUP_COMPARATOR = new Comparator<GroupAgentPermission>() {
		public int compare(GroupAgentPermission o1, GroupAgentPermission o2) {
			Group g1 = o1.getGroup();
			Group g2 = o2.getGroup();
			
			return WebUtil.GROUP_DROPDOWN_COMPARATOR.compare(g1, g2);
		}
	};
	
	
	/**
	 * Orders users by username, then owner.
	 */
	public static final Comparator<User> USER_DROPDOWN_COMPARATOR = new Comparator<User>() {
		public int compare(User o1, User o2) {
			return new CompareToBuilder()
					.append(o1.getUsername(), o2.getUsername())
					.append(o1.getOwner(), o2.getOwner())
					.toComparison();
		}
	};
	
	public static final Comparator<UserAgentPermission> UAP_AGENT_COMPARATOR = new Comparator<UserAgentPermission>() {
		public int compare(UserAgentPermission o1, UserAgentPermission o2) {
			Agent a1 = o1.getAgent();
			Agent a2 = o2.getAgent();
			
			return WebUtil.AGENT_DROPDOWN_COMPARATOR.compare(a1, a2);
		}
	};

	
	/**
	 * Orders user permissions by their users, using the user dropdown order.
	 */
	public static final Comparator<UserAgentPermission> UAP_USER_COMPARATOR = new Comparator<UserAgentPermission>() {
		public int compare(UserAgentPermission o1, UserAgentPermission o2) {
			User u1 = o1.getUser();
			User u2 = o2.getUser();
			
			return WebUtil.USER_DROPDOWN_COMPARATOR.compare(u1, u2);
		}
	};
	
	/**
	 * Orders volumes by name, then description, then volume path.
	 */
	public static final Comparator<Volume> VOLUME_DROPDOWN_COMPARATOR = new Comparator<Volume>() {
		public int compare(Volume o1, Volume o2) {
			return new CompareToBuilder()
					.append(o1.getName(), o2.getName())
					.append(o1.getDescription(), o2.getDescription())
					.append(o1.getVolumePath(), o2.getVolumePath())
					.toComparison();
		}
	};
	
	/**
	 * Orders recipients by display name, then display address.
	 */
	public static final Comparator<CreateReportWindow.UIReportRecipient> REPORT_RECEIPIENT_COMPARATOR = new Comparator<CreateReportWindow.UIReportRecipient>() {
		public int compare(CreateReportWindow.UIReportRecipient o1, CreateReportWindow.UIReportRecipient o2) {
			return new CompareToBuilder()
					.append(o1.getDisplayName(), o2.getDisplayName())
					.append(o1.getDisplayAddress(), o2.getDisplayAddress())
					.toComparison();
		}
	};
	
	/**
	 * Orders devices by device path only.
	 */
	public static final Comparator<RecoveryPointDevice> RECOVERY_POINT_DEVICE_PATH_COMPARATOR = new Comparator<RecoveryPointDevice>() {
		public int compare(RecoveryPointDevice o1, RecoveryPointDevice o2) {
			return new CompareToBuilder()
					.append(o1.getDevicePath(), o2.getDevicePath())
					.toComparison();
		}
	};
	
	/**
	 * Same device-path order, read through each selectable wrapper's device.
	 */
	public static final Comparator<BareMetalRestoreWindow.SelectableRecoveryPointDevice> SELECTABLE_RECOVERY_POINT_DEVICE_PATH_COMPARATOR = new Comparator<BareMetalRestoreWindow.SelectableRecoveryPointDevice>() {
		public int compare(BareMetalRestoreWindow.SelectableRecoveryPointDevice o1, BareMetalRestoreWindow.SelectableRecoveryPointDevice o2) {
			return new CompareToBuilder()
					.append(o1.getRecoveryPointDevice().getDevicePath(), o2.getRecoveryPointDevice().getDevicePath())
					.toComparison();
		}
	};
	
	
	/**
	 * Indexed by last digit 0 to 9; digits 1, 2 and 3 map to the st, nd and rd keys, and every
	 * other digit maps to th.
	 */
	private static String[] NUMERIC_SUFFIXES = new String[] {"Labels.UI.th", "Labels.UI.st", "Labels.UI.nd", "Labels.UI.rd", "Labels.UI.th", "Labels.UI.th", "Labels.UI.th", "Labels.UI.th", "Labels.UI.th", "Labels.UI.th"};

}
