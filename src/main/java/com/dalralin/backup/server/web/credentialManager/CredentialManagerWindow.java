/*
 * Lists the current user's credentials in a ZK grid and routes the add, edit, delete,
 * test-connection and restore actions for them. afterCompose wires the window's components by id,
 * creates the data binder, loads the page size and fills the model with selectable wrappers sorted
 * by name. Each row's action link rebuilds a popup whose items post events back to this window,
 * and the add and edit child windows report back through onAddCredential and onEditCredential.
 * Every change that succeeds rebuilds the model and reloads the binder, and the checkbox handlers
 * track which wrappers are selected for the restore button.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Paging;

public class CredentialManagerWindow extends GenericAbstractListWindow implements AfterCompose
{
	private static final long 			serialVersionUID 		= 1L;
	private static final Logger logger 					= LoggerFactory.getLogger( CredentialManagerWindow.class );
	protected static final String		ADD_CREDENTIAL_URL	= "/CredentialManager/add-credential-window.zul";
	protected static final String		EDIT_CREDENTIAL_URL	= "/CredentialManager/edit-credential-window.zul";
	public static final String			TEST_CONNECTION_URL	= "/CredentialManager/test-connection-window.zul";
	public static final String 		RESTORE_WIDNOW_URL	= "/CredentialManager/restore-protected-machines-to-sbm-window.zul";
	protected static final String 		CREDENTIAL_OBJECT 		= "credential_object";

	/**
	 * Adds an in-memory selection flag on top of a copy made by the Credentials copy constructor.
	 * Wrappers are rebuilt on every model refresh, so any selection is lost after an add, edit or
	 * delete.
	 */
	public class CredentialsWrapper extends Credentials
	{
		private static final long serialVersionUID = 1L;

		boolean		selected		= false;

		public CredentialsWrapper( Credentials cred)
		{
			super( cred );
		}

		public boolean isSelected()
		{
			return selected;
		}

		public void setSelected( boolean selected )
		{
			this.selected = selected;
		}
	}
	/**
	 * Orders by name ascending, placing null credentials after non-null ones. CompareToBuilder
	 * treats a null name as less than a non-null name.
	 */
	public static final Comparator<Credentials> NAME_ASC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return -1;
			else if( o1 == null && o2 != null )
				return 1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o1.getName(), o2.getName() ).toComparison();
		}
	};
	/**
	 * Swaps the arguments to reverse the name order, and also reverses the null rule so null
	 * credentials come first.
	 */
	public static final Comparator<Credentials> NAME_DSC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return 1;
			else if( o1 == null && o2 != null )
				return -1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o2.getName(), o1.getName() ).toComparison();
		}
	};
	public static final Comparator<Credentials> TYPE_ASC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return -1;
			else if( o1 == null && o2 != null )
				return 1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o1.getType(), o2.getType() ).toComparison();
		}
	};
	public static final Comparator<Credentials> TYPE_DSC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return 1;
			else if( o1 == null && o2 != null )
				return -1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o2.getType(), o1.getType() ).toComparison();
		}
	};
	public static final Comparator<Credentials> OWNER_NAME_ASC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return -1;
			else if( o1 == null && o2 != null )
				return 1;
			else if( o1 == null && o2 == null )
				return 0;
			// Sorts by the owner's username rather than by the owner object itself.
			return new CompareToBuilder().append( o1.getOwner().getUsername(), o2.getOwner().getUsername() ).toComparison();
		}
	};
	public static final Comparator<Credentials> OWNER_NAME_DSC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return 1;
			else if( o1 == null && o2 != null )
				return -1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o2.getOwner().getUsername(), o1.getOwner().getUsername() ).toComparison();
		}
	};
	public static final Comparator<Credentials> VISIBILITY_ASC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return -1;
			else if( o1 == null && o2 != null )
				return 1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o1.getVisibility(), o2.getVisibility() ).toComparison();
		}
	};
	public static final Comparator<Credentials> VISIBILITY_DSC_COMPARATOR = new Comparator<Credentials>()
	{
		@Override
		public int compare( Credentials o1, Credentials o2 )
		{
			if( o1 != null && o2 == null )
				return 1;
			else if( o1 == null && o2 != null )
				return -1;
			else if( o1 == null && o2 == null )
				return 0;
			return new CompareToBuilder().append( o2.getVisibility(), o1.getVisibility() ).toComparison();
		}
	};

	/**
	 * Passed to loadItemsPerPage in afterCompose as the upper bound (100) and the starting value
	 * (10) for the page size, with RESULTS_PER_PAGE_KEY as the key.
	 */
	public static final int							DEFAULT_MAX_ITEMS_PER_PAGE	= 100;
	public static final int							DEFAULT_ITEMS_PER_PAGE		= 10;
	public static final String							RESULTS_PER_PAGE_KEY		= "usersPerPage";
	protected Menupopup 									actionsPopup;
	protected A 											actionLink;
	/**
	 * Replaced with a new instance by each updateCredentailListModel call rather than cleared, so
	 * bindings must be reloaded to see the new list.
	 */
	protected BindingListModelList<CredentialsWrapper>		credentialsModel			= new BindingListModelList<CredentialsWrapper>(
																								new ArrayList<CredentialsWrapper>(), false );
	protected AnnotateDataBinder							binder;
	protected Paging										listPager;
	protected Intbox										itemsPerPage;
	protected AddCredentialWindow							addCredentailWindow;
	protected EditCredentialWindow							editCredentialWindow;
	protected Button										addCredentialActionItem;
	protected Button										closeButton;
	protected Checkbox 									checkAllCheckbox;
	protected Grid											credentialsGrid;
	protected Button										restoreSelectedButton;
	protected boolean										closeButtonVisible			= false;

	
	/**
	 * wireVariables fills the protected component fields by id, so the calls after it can use
	 * itemsPerPage and listPager. The model is filled before binder.loadAll so the grid binds to
	 * the populated list.
	 */
	public void afterCompose()
	{
		Component c = this;
		ConventionWires.wireVariables( c, this );
		ConventionWires.addForwards( c, this );
		binder = new AnnotateDataBinder( this );
		loadItemsPerPage( RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE );

		updateCredentailListModel();
		binder.loadAll();

	}

	public boolean getCloseButtonVisible()
	{
		return closeButtonVisible;
	}

	/**
	 * Uses the binder created in afterCompose, so this must only be called after composition has
	 * finished.
	 */
	public void setCloseButtonVisibility( boolean value )
	{
		this.closeButtonVisible = value;
		binder.loadAll();
	}

	public ListModelList<CredentialsWrapper> getCredentialsModel()
	{
		return credentialsModel;
	}

	public void onClick$closeButton( Event event )
	{
		// The reload event is queued on the parent before detaching, because getParent returns
		// nothing once the window is detached.
		Events.echoEvent( "onReLoadCredentials", this.getParent(), null );
		this.detach();
	}

	/**
	 * The fresh model is assigned before the facade call, so a CredentialsException leaves an
	 * empty list instead of the previous one. Callers still need binder.loadAll to show the
	 * result.
	 */
	public void updateCredentailListModel()
	{
		try
		{
			this.credentialsModel = new BindingListModelList<CredentialsWrapper>( new ArrayList<CredentialsWrapper>(), false );
			List<Credentials> tmpList = CredentialsFacade.getInstance().listCredentials( SessionUtil.getCurrentUser() );
			for( Credentials tmp : tmpList )
				this.credentialsModel.add( new CredentialsWrapper( tmp ) );
			Collections.sort( credentialsModel, NAME_ASC_COMPARATOR );
		}
		catch( CredentialsException ex )
		{
			logger.error( ex, "Errors.failed-to-get-credentials" );
		}
	}

	/**
	 * Detaching the previous instance keeps at most one add window open. Making it a child of this
	 * window is what lets a child that echoes to its parent reach onAddCredential here.
	 */
	public void onClick$addCredentialActionItem( Event evt )
	{
		if( addCredentailWindow != null )
			addCredentailWindow.detach();
		addCredentailWindow = (AddCredentialWindow)Executions.createComponents( ADD_CREDENTIAL_URL,
																				null, null );
		addCredentailWindow.setParent( this );
		addCredentailWindow.doHighlighted();
	}

	public void onClickEditCredentialActionItem( Event event )
	{
		if( editCredentialWindow != null )
			editCredentialWindow.detach();
		// The event data is the Credentials that the edit menu item posted from
		// onClick$actionLink.
		Credentials credentials = (Credentials)event.getData();
		editCredentialWindow = (EditCredentialWindow)Executions.createComponents( EDIT_CREDENTIAL_URL,
																					null, null );
		editCredentialWindow.setParent( this );
		// Must follow setParent, because setCredential fills fields and reloads the child's own
		// binder.
		editCredentialWindow.setCredential( credentials );
		editCredentialWindow.doHighlighted();
	}

	/**
	 * The test window is neither parented to this window nor tracked, so each click opens a
	 * separate instance.
	 */
	public void onClickTestConnectionActionItem( Event event )
	{
		Credentials credentials = (Credentials)event.getData();
		TestCloudStorageConnectionWindow testConnectionWindow = (TestCloudStorageConnectionWindow)Executions
				.createComponents( TEST_CONNECTION_URL, null, null );
		testConnectionWindow.setCredentials( credentials );
		testConnectionWindow.doHighlighted();
	}

	public void onClickDeleteCredentialActionItem( Event event )
	{
		// The demo check runs before the confirmation box, so a denied user is never asked to
		// confirm.
		if( this.denyDemoUser() )
			return;
		Credentials credentials = (Credentials)event.getData();
		boolean response = WebUtil.showBoxWithResponse( logger, "Messages.UI.are-you-sure-you-want-to-delete-credential",
								"Labels.UI.warning", "z-messagebox-icon z-messagebox-exclamation", credentials.getName() );
		if( response )
		{
			try
			{
				CredentialsFacade.getInstance().removeCredentials( SessionUtil.buildActivitySource(), credentials );
				WebUtil.showSuccessBox( logger, "Messages.UI.successfully-deleted", credentials.getName() );
				updateCredentailListModel();
				binder.loadAll();
			}
			catch( CredentialsException ex )
			{
				WebUtil.showErrorBox( ex, "Messages.Main.failed-to-delete-credential" );
			}
		}
	}

	public void onAddCredential( Event evt )
	{
		// Clears the busy overlay that the child window showed before echoing this event. It runs
		// before the demo check so the overlay is cleared even when the save is refused.
		Clients.clearBusy();
		if( this.denyDemoUser() )
			return;
		// Rejects missing or wrongly typed data with a save error and does not call the facade.
		if( evt.getData() == null || !( evt.getData() instanceof Credentials ) )
			WebUtil.showErrorBox( "Messages.Main.failed-to-save-credential" );
		else
		{
			try
			{
				CredentialsFacade.getInstance().addCredentials( SessionUtil.buildActivitySource(), (Credentials)evt.getData() );
				WebUtil.showSuccessBox( logger, "Messages.successfully-added-credentials" );
				updateCredentailListModel();
				binder.loadAll();
			}
			catch( CredentialsException ex )
			{
				WebUtil.showErrorBox( ex, "Messages.Main.failed-to-add-credentials" );
			}
		}
	}

	public void onEditCredential( Event evt )
	{
		Clients.clearBusy();
		if( this.denyDemoUser() )
			return;
		if( evt.getData() == null || !( evt.getData() instanceof Credentials ) )
			WebUtil.showErrorBox( "Messages.Main.failed-to-save-credential" );
		else
		{
			try
			{
				// The data is the edited copy that EditCredentialWindow built in
				// onClick$editCredentialButton.
				CredentialsFacade.getInstance().updateCredentials( SessionUtil.buildActivitySource(), (Credentials)evt.getData() );
				WebUtil.showSuccessBox( logger, "Messages.credential-saved" );
				updateCredentailListModel();
				binder.loadAll();
			}
			catch( CredentialsException ex )
			{
				WebUtil.showErrorBox( ex, "Messages.Main.failed-to-save-credential" );
			}
		}

	}

	public void onClick$actionLink( Event event )
	{
		final Component currentComponent = this;
		// The popup is emptied on every click so it only holds items for the row that was clicked.
		// When no row data is found it stays empty.
		actionsPopup.getChildren().clear();

		Credentials credentials = (Credentials)WebUtil.getRowBindingData( event );

		if( credentials == null )
			return;
		boolean canEditOrDelete = false;
		// Super users and the credential's owner get true. The same flag is passed to all three
		// menu items, test connection included.
		if( SessionUtil.isSuperUser() || credentials.getOwner().equals( SessionUtil.getCurrentUser() ) )
			canEditOrDelete = true;
		// Test connection
		Menuitem testConnection = WebUtil.getFormatedMenuItem( "Labels.UI.test-connection", CREDENTIAL_OBJECT,
				credentials, canEditOrDelete );
		// Each listener reads the credential from the menu item's attribute and posts an event to
		// this window, so the work runs in onClickTestConnectionActionItem and its siblings with
		// the credential as the event data.
		testConnection.addEventListener( "onClick", new EventListener<Event>()
		{
			public void onEvent( Event event ) throws Exception
			{
				Menuitem mi = (Menuitem)event.getTarget();
				Credentials credentials = (Credentials)mi.getAttribute( CREDENTIAL_OBJECT );
				if( credentials == null )
					return;
				Events.postEvent( new Event( "onClickTestConnectionActionItem", currentComponent, credentials ) );
			}
		} );
		actionsPopup.appendChild( testConnection );
		
		// Edit 
		Menuitem edit = WebUtil.getFormatedMenuItem( "Labels.UI.edit", CREDENTIAL_OBJECT,
				credentials, canEditOrDelete );
		edit.addEventListener("onClick", new EventListener<Event>()
		{
			public void onEvent( Event event ) throws Exception
			{
				Menuitem mi = (Menuitem)event.getTarget();
				Credentials credentials = (Credentials)mi.getAttribute( CREDENTIAL_OBJECT );
				if( credentials == null )
					return;
				Events.postEvent( new Event( "onClickEditCredentialActionItem", currentComponent, credentials ) );
			}
		});
		actionsPopup.appendChild(edit);
		
		// Delete
		Menuitem delete = WebUtil.getFormatedMenuItem( "Labels.UI.delete", CREDENTIAL_OBJECT, 
				credentials, canEditOrDelete );
		delete.addEventListener("onClick", new EventListener<Event>()
		{
			public void onEvent( Event event ) throws Exception
			{
				Menuitem mi = (Menuitem)event.getTarget();
				Credentials credentials = (Credentials)mi.getAttribute( CREDENTIAL_OBJECT );
				if( credentials == null )
					return;
				Events.postEvent( new Event("onClickDeleteCredentialActionItem", currentComponent, credentials) );
			}
		});
		actionsPopup.appendChild(delete);
	}

	public void onClick$learnMoreAnchor( Event event )
	{
		// Sends the browser to the help URL in a target window named "New Window".
		Executions.getCurrent().sendRedirect( LongTermArchivingUtil.getLongTermArchiveHelpURL(), "New Window" );
	}

	public void onClick$checkAllCheckbox( Event event )
	{
		// Copies the header checkbox state onto every wrapper. Only the grid is reloaded, not the
		// whole binder.
		for( CredentialsWrapper tmp : credentialsModel )
			tmp.setSelected( checkAllCheckbox.isChecked() );
		restoreSelectedButton.setDisabled( !checkAllCheckbox.isChecked() );
		binder.loadComponent( credentialsGrid );
	}

	/**
	 * Recomputes the header checkbox and the restore button from all wrappers. For example, with
	 * three rows of which one is selected, allSelected is false and anySelected is true, so the
	 * header is unchecked and the button is enabled. With an empty model allSelected stays true.
	 */
	public void onCheck$credentialCheckbox( Event evt )
	{
		boolean allSelected = true;
		boolean anySelected = false;

		for( CredentialsWrapper tmp : credentialsModel ){
			allSelected = allSelected && tmp.isSelected();
			anySelected = anySelected || tmp.isSelected();
		}

		this.checkAllCheckbox.setChecked( allSelected );
		restoreSelectedButton.setDisabled( !anySelected && !allSelected );
	}

	/**
	 * Collects the selected wrappers in model order, which is by name ascending. It then opens the
	 * restore window without a parent and hands it that list.
	 */
	public void onClick$restoreSelectedButton( Event evt )
	{
		List<CredentialsWrapper> selected = new ArrayList<CredentialsWrapper>();
		for( CredentialsWrapper tmp : credentialsModel ){
			if( tmp.isSelected() )
				selected.add( tmp );
		}
		RestoreProtectedMachinesWindow rpmWindow = (RestoreProtectedMachinesWindow)Executions
				.createComponents( CredentialManagerWindow.RESTORE_WIDNOW_URL, null, null );
		rpmWindow.setCredentialsModel( selected );
		rpmWindow.doHighlighted();
	}
}
