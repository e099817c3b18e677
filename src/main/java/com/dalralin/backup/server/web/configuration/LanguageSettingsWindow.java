/*
 * Drives a ZK window for the server-wide language settings: default server locale, default time
 * zone and the remember-me flag. afterCompose wires the components, fills the sorted locale and
 * time zone models, reads the stored LangProperties and binds them to the UI. The save handler
 * writes the selections back, stores and logs them, then shows one of three messages: a restart
 * warning if the time zone changed, a refresh prompt if the locale changed and the user has no
 * locale of their own, or a plain success note. Language-file uploads go to the server, and the
 * locale list is then rebuilt with the same sort.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.NotificationWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.util.media.Media;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.UploadEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

public class LanguageSettingsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	protected Combobox defaultServerLocaleCombobox;
	/**
	 * Backs the locale combobox; it is refilled and re-sorted in afterCompose and again after each
	 * successful language-file upload.
	 */
	protected ListModelList<Locale> availableLocalesDataModel=new BindingListModelList<Locale>(new ArrayList<Locale>(), false);
	protected Combobox defaultTimeZoneCombobox;
	/**
	 * Backs the time zone combobox; its first entry is null, which stands for no default zone.
	 */
	protected ListModelList<TimeZone> availableTimeZonesDataModel = new BindingListModelList<TimeZone>(new ArrayList<TimeZone>(), false);
	protected Checkbox rememberMeEnabledCheckbox;
	protected Locale defaultServerLocale;
	protected TimeZone defaultTimeZone;
	/**
	 * Starts as true and is overwritten from LangProperties when they load.
	 */
	protected Boolean rememberMeEnabled = true;
	/**
	 * Puts Locale.ENGLISH first and orders the others by their name in their own language. Only
	 * the exact language-only English locale is pinned; en_US is not equal to it and sorts by
	 * name.
	 */
	public static final Comparator<Locale> AVAILABLE_LOCALES_COMPARATOR = new Comparator<Locale>() {
		@Override
		public int compare(Locale o1, Locale o2) {
			if ( Locale.ENGLISH.equals( o1 ) && Locale.ENGLISH.equals( o2 ))
				return 0; //both are ENGLISH, so they are equal
			if (Locale.ENGLISH.equals( o1 ))
				return -1; //ENGLISH sorts first
			if (Locale.ENGLISH.equals( o2 ))
				return 1; //ENGLISH sorts first
			
			// These null checks come after the English checks, which cannot fail on null because
			// equals(null) is false.
			if ( (o1 != null) && (o2 == null ))
				return -1; //null objects sort after non-null objects
			if ( (o1 == null) && (o2 != null))
				return 1;  //null objects sort after non-null objects
			if ( (o1 == null) && ( o2 == null ))
				return 0;
			
			// String comparison is case-sensitive, so upper case sorts before lower case:
			// "Deutsch" comes before "français".
			return new CompareToBuilder().append( o1.getDisplayName( o1 ) , o2.getDisplayName( o2 ) ).toComparison();
		}
	};

	/**
	 * Orders zones by ID with nulls first, e.g. "America/New_York" before "Europe/Berlin".
	 */
	public static final Comparator<TimeZone> TIMEZONE_COMPARATOR = new Comparator<TimeZone>() {
		@Override
		public int compare(TimeZone o1, TimeZone o2) {
			if ( (o1 == null) && (o2 == null ))
				return 0;
			if ( (o1 == null) && (o2 != null ))
				return -1;
			if ( (o1 != null) && (o2 == null ))
				return 1;
			
			return new CompareToBuilder().append( o1.getID() , o2.getID() ).toComparison();
		}
	};
	
	/**
	 * Wiring has to run first so the combobox and checkbox fields are set before the binder and
	 * the save handler use them; loadAll at the end pushes every bound bean into the UI.
	 */
	public void afterCompose(){
		 // Wire Variables
        ConventionWires.wireVariables(this,this);
        // Auto Forward Variables
        ConventionWires.addForwards(this,this);
        
        this.binder = new AnnotateDataBinder(this);
        
        this.availableLocalesDataModel.clear();
        this.availableLocalesDataModel.addAll( SessionUtil.getAvailableLocales() );
        availableLocalesDataModel.sort(AVAILABLE_LOCALES_COMPARATOR, true);
        this.binder.bindBean("availableLocales", this.availableLocalesDataModel);
        
        this.availableTimeZonesDataModel.clear();
        this.availableTimeZonesDataModel.addAll( buildAvailableTimeZonesList() );
        this.binder.bindBean("availableTimeZones", this.availableTimeZonesDataModel);
        
        try {
        	LangProperties langProperties = ServerFacade.getLangProperties();
        	// A stored null locale falls back to English. The time zone may stay null, which
        	// selects the blank first entry.
        	this.defaultServerLocale = langProperties.getDefaultServerLocale() != null ? langProperties.getDefaultServerLocale() : Locale.ENGLISH;
        	this.defaultTimeZone = langProperties.getDefaultTimezone();
        	this.rememberMeEnabled = langProperties.getRememberMeEnabled() != null ? langProperties.getRememberMeEnabled() : true;
        	this.binder.bindBean("defaultServerLocale", this.defaultServerLocale );
            this.binder.bindBean("defaultTimeZone", this.defaultTimeZone);
            this.binder.bindBean("rememberMeEnabled", this.rememberMeEnabled);
        }catch( ServerException e ){
        	this.binder.bindBean("defaultServerLocale", Locale.ENGLISH );
            this.binder.bindBean("defaultTimeZone", null);
            this.binder.bindBean("rememberMeEnabled", true);
        }
 
        
        
        this.binder.loadAll();
	}

	public Locale getDefaultServerLocale() {
		return defaultServerLocale;
	}



	public void setDefaultServerLocale(Locale defaultServerLocale) {
		this.defaultServerLocale = defaultServerLocale;
	}



	public TimeZone getDefaultTimeZone() {
		return defaultTimeZone;
	}



	public void setDefaultTimeZone(TimeZone defaultTimeZone) {
		this.defaultTimeZone = defaultTimeZone;
	}



	/**
	 * Demo users get no changes. LangProperties are reloaded from the server so that the originals
	 * to compare against come from storage, not from the window fields.
	 */
	public void onClick$saveButton( org.zkoss.zk.ui.event.Event event  ){
		if( denyDemoUser() )
			return;

		try {
			LangProperties langProperties = ServerFacade.getLangProperties();
			Locale originalLocale = langProperties.getDefaultServerLocale();
			TimeZone originalTimeZone = langProperties.getDefaultTimezone();

			Comboitem localeComboitem = defaultServerLocaleCombobox.getSelectedItem();
			boolean localeChanged = false;
			// With nothing selected, the stored locale is untouched and localeChanged stays false.
			if( localeComboitem != null ){
				Locale locale = (Locale) localeComboitem.getValue();
				if( locale != null ){
					langProperties.setDefaultServerLocale( locale );
				}
				// A null-aware comparison: stored en with fr selected gives true; en with en
				// selected gives false.
				localeChanged = (locale != null && !locale.equals(originalLocale)) || (locale == null && originalLocale != null);
			}
			boolean tzChanged = false;
			Comboitem timeZoneComboitem = defaultTimeZoneCombobox.getSelectedItem();
			if( timeZoneComboitem != null ){
				TimeZone timeZone = (TimeZone) timeZoneComboitem.getValue();
				// Unlike the locale, a null zone (the blank entry) is stored and clears the
				// default.
				langProperties.setDefaultTimezone( timeZone );
				tzChanged = (timeZone != null && !timeZone.equals(originalTimeZone)) || (timeZone == null && originalTimeZone != null);
			}

			langProperties.setRememberMeEnabled( rememberMeEnabledCheckbox.isChecked() );

			ServerFacade.setLangProperties( langProperties );

			CDPServerFacade.make().log(SessionUtil.buildActivitySource(), ActivityType.UPDATED, I18NUtil.getLocalizedMessage("Labels.UI.language-settings"));
			if(tzChanged){
				ArrayList<String> msgs = new ArrayList<String>();
				msgs.add( "Messages.the-server-must-be-restarted-for-this-change-to-take-effect" );
				// localeChanged is reassigned above, so it is not effectively final; this copy
				// lets the anonymous listener capture it.
				boolean locChanged = localeChanged;
				// The locale follow-up waits until the user answers yes to the restart warning.
				Window window = WebUtil.showNotification( this, false, NotificationWindow.NotificationType.WARNING , "Messages.the-default-timezone-for-the-server-was-changed" , msgs );
				window.addEventListener("onYes", new EventListener<Event>(){
					public void onEvent(Event event) throws Exception {
						checkLocaleChanged( locChanged );
					}
				});
			}else if( localeChanged ){
				checkLocaleChanged( localeChanged );
			}else{
				WebUtil.showNotification( NotificationWindow.NotificationType.SUCCESS, "Messages.UI.successfully-updated-server-options");
			}
		} catch (ServerException e) {
			WebUtil.showErrorBox(e, "Messages.UI.could-not-save-changes-to-server-options");
		}

	}
	/**
	 * If the current user has their own selected locale stored, only a success note is shown.
	 * Otherwise a prompt offers to clear the session settings and reload.
	 */
	private void checkLocaleChanged( boolean localeChanged ){
		if( localeChanged ){
			String selectedLocaleString = (String) UserFacade.make().getUserDataValue( SessionUtil.getCurrentUser(), UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey() );
			if( selectedLocaleString == null ){
				ArrayList<String> msgs = new ArrayList<String>();
				msgs.add( "Messages.the-interface-will-now-refresh-to-apply-any-changes" );
				Window window = WebUtil.showNotification( this, true, NotificationWindow.NotificationType.SUCCESS, "Messages.configuration-saved-successfully", msgs );
				window.addEventListener("onYes", new EventListener<Event>(){
					public void onEvent(Event event) throws Exception {
						SessionUtil.clearUserSessionSettings();
						// Redirecting to the empty URL reloads the current page; detach then
						// removes the prompt window.
						Executions.getCurrent().sendRedirect("");
						window.detach();
					} 
				});
			}else{
				WebUtil.showNotification( NotificationWindow.NotificationType.SUCCESS, "Messages.UI.successfully-updated-server-options");
			}
		}else{
			WebUtil.showNotification( NotificationWindow.NotificationType.SUCCESS, "Messages.UI.successfully-updated-server-options");
		}
	}
	public void onClick$uploadLanguageFileButton( Event event ){

	}

	/**
	 * Null events and events without media are ignored.
	 */
	public void onUpload(UploadEvent event) {
		System.out.println("----entered onUpload()" );
		if( event == null )
			return;

		if( event.getMedia() != null ){
			processUploadedMedia( event.getMedia() );
		}

	}

	private void processUploadedMedia( Media media  ) {
		// Files whose names do not start with "messages" are rejected before the server is called.
		if( !media.getName().startsWith("messages" ) ){
			WebUtil.showErrorBox("Messages.UI.invalid-language-file-name");
			return;
		}

		try {
			CDPServerFacade.make().addLanguageFile( media.getStreamData(), media.getName() );
			CDPServerFacade.make().log(SessionUtil.buildActivitySource(), ActivityType.IMPORTED, I18NUtil.getLocalizedMessage("Messages.UI.language-file-successfully-uploaded"));
			WebUtil.showSuccessBox("Messages.UI.language-file-successfully-uploaded" );

			// Rebuilds the locale list so a newly added language shows up, sorted the same way as
			// in afterCompose.
			this.availableLocalesDataModel.clear();
			this.availableLocalesDataModel.addAll( SessionUtil.getAvailableLocales() );
			availableLocalesDataModel.sort(AVAILABLE_LOCALES_COMPARATOR, true);
		} catch (ServerException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.failed-to-upload-language-file");
		}
	}

	/**
	 * Runs once the combobox renders. With no stored zone, it selects index 0, the null entry.
	 */
	public void onInitRenderLater$defaultTimeZoneCombobox( Event event ){
		if( this.defaultTimeZone == null ){
			this.defaultTimeZoneCombobox.setSelectedIndex(0);
		}
	}

	/**
	 * Turns every JDK zone ID into a TimeZone, sorts them by ID, then prepends null so "no
	 * default" is the first choice. A LinkedList is used for addFirst.
	 */
	protected List<TimeZone> buildAvailableTimeZonesList(){
		LinkedList<TimeZone> timeZones = new LinkedList<TimeZone>();
		for( String tzID : Arrays.asList( TimeZone.getAvailableIDs() ) ){
			timeZones.add( TimeZone.getTimeZone( tzID ) );
		}
		Collections.sort( timeZones , TIMEZONE_COMPARATOR );
		timeZones.addFirst( null );
		return timeZones;
	}
}
