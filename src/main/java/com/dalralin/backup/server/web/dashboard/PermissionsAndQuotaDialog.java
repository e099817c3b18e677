/*
 * Presents a ZK dialog for editing a quota type, soft and hard quota sizes, and the users and
 * groups granted permission on either a disk safe pointer or a volume. The caller sets forClass,
 * may preload values through setPermissionsAndQuotasDetail once afterCompose has run, and then
 * receives a PermissionsAndQuotaDetails. That object arrives as the data of an
 * onSetPermissionsAndQuotas event, posted to the dialog's parent when save passes validation. The
 * user and group lists are ListModelSets of containers that keep a placeholder entry with a null
 * UUID, which the row renderer draws as an add-another link opening a combobox picker. Quotas are
 * entered as a number plus a byte unit and handed back in bytes.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.DiskSafeAttribute;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.ImmutableUUIDStringBooleanContainer;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.MouseEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.BindingListModelSet;
import org.zkoss.zul.A;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ComboitemRenderer;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelSet;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Window;

public class PermissionsAndQuotaDialog extends Window implements AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Format for a name flagged by its boolean: the name followed by the localized Labels.UI.dcc
	 * message in parentheses, e.g. "name (label)".
	 */
	private static final String DCC_FORMAT = "%s (%s)";

	/**
	 * Value carrier passed into the dialog for preloading and posted out on save. Soft and hard
	 * quotas are in bytes, with -1 when the quota type is NONE or unset and 0 when a box was left
	 * empty. The ID sets start empty rather than null, and the getters return the live sets, which
	 * onClick$saveButton fills directly.
	 */
	public static final class PermissionsAndQuotaDetails implements Serializable {
		/// ****** STATICS ****** ///
		static final long serialVersionUID = 1L;
		

		/// ****** MEMBERS ****** ///
		protected Volume.VolumeQuotaType quotaType;
		protected Double softQuota;
		protected Double hardQuota;
		protected Set <UUID> selectedUserIds;
		protected Set <UUID> selectedGroupIds;

		public PermissionsAndQuotaDetails() {
			selectedUserIds = new HashSet<UUID>();
			selectedGroupIds = new HashSet<UUID>();
		}

		public Volume.VolumeQuotaType getQuotaType() {
			return quotaType;
		}

		public void setQuotaType( final Volume.VolumeQuotaType quotaType ) {
			this.quotaType = quotaType;
		}

		public Double getSoftQuota() {
			return softQuota;
		}

		public void setSoftQuota( final Double softQuota ) {
			this.softQuota = softQuota;
		}

		public Double getHardQuota() {
			return hardQuota;
		}

		public void setHardQuota( final Double hardQuota ) {
			this.hardQuota = hardQuota;
		}

		public Set <UUID> getSelectedUserIds() {
			return selectedUserIds;
		}

		public void setSelectedUserIds( final Set <UUID> selectedUserIds ) {
			this.selectedUserIds = selectedUserIds;
		}

		public Set <UUID> getSelectedGroupIds() {
			return selectedGroupIds;
		}

		public void setSelectedGroupIds( final Set <UUID> selectedGroupIds ) {
			this.selectedGroupIds = selectedGroupIds;
		}

	}
	
	/**
	 * Orders entries for display: null containers first, then entries with a null name, then by
	 * name lowercased in the session's selected locale. Equal names are ordered by flag: null
	 * first, then true, then false. For example, two entries named "Ops" and "ops" compare equal
	 * by name, so the one flagged true sorts ahead of the one flagged false.
	 */
	public Comparator<ImmutableUUIDStringBooleanContainer> ENTRY_VALUE_COMPARATOR = new Comparator<ImmutableUUIDStringBooleanContainer>() {
		public int compare( final ImmutableUUIDStringBooleanContainer o1, final ImmutableUUIDStringBooleanContainer o2 ) {
			if ( o1 == null && o2 != null ) {
				return -1;
			}

			if ( o1 != null && o2 == null ) {
				return 1;
			}

			if ( o1 == null && o2 == null ) {
				return 0;
			}

			if ( o1.getString() == null && o2.getString() != null ) {
				return -1;
			}

			if ( o1.getString() != null && o2.getString() == null ) {
				return 1;
			}

			if ( o1.getString() == null && o2.getString() == null ) {
				return 0;
			}

			final Locale selectedLocale = SessionUtil.getSelectedLocale();
			if( o1.getString().toLowerCase(selectedLocale).compareTo( o2.getString().toLowerCase(selectedLocale)) == 0) {
				if ( o1.getBool() == null && o2.getBool() != null ) {
					// Put null values first
					return -1;
				}

				if ( o1.getBool() != null && o2.getBool() == null ) {
					// Put null values first
					return 1;
				}

				if ( o1.getBool() == null && o2.getBool() == null ) {
					return 0;
				}

				if( o1.getBool() == true && o2.getBool() == false) {
					return -1;
				} else if ( o1.getBool() == false && o2.getBool() == true) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return o1.getString().toLowerCase(selectedLocale).compareTo( o2.getString().toLowerCase(selectedLocale) );
			}
		}
	};
	
	/**
	 * Renders picker items for the add dialog; container entries get their name as the label (with
	 * the DCC suffix when flagged) and keep the container as the item value, so the save event can
	 * carry it back.
	 */
	public class AddUserOrGroupComboitemRenderer<T> implements ComboitemRenderer<T> {
		
		@SuppressWarnings("unchecked")
		public void render( final Comboitem item, final T data, final int index ) throws Exception {
			if( data instanceof ImmutableUUIDStringBooleanContainer) {
				ImmutableUUIDStringBooleanContainer obj = (ImmutableUUIDStringBooleanContainer)data;
				String label = null;
				if( obj.getBool() ){
					label = String.format(DCC_FORMAT, obj.getString(), ELFunctions.getMessage("Labels.UI.dcc"));
				}else {
					label = obj.getString();
				}
				item.setLabel(label);
				item.setValue(data);
			}else {
				// Any other data type is shown as a plain label from toString, with no value set
				// on the item.
				new Label(data.toString()).setParent(item);
			}
		}
	}
	
	/**
	 * Draws each row of the users or groups listbox and wires its add and delete actions to the
	 * list model it was built with.
	 */
	public class EntryListItemRenderer implements ListitemRenderer<Object> {
		/**
		 * The same model the listbox shows; delete removes from it and the add picker excludes
		 * what it already holds.
		 */
		private ListModelSet<?> listModel;
		
		// We use this class to determine whether the user interacts with
		// a ListModelSet<Users> or a ListModelSet<Groups>
		private Class<?> forClazz;
		
		public EntryListItemRenderer(final ListModelSet<?> listModel, final Class<?> forClass) {
			this.listModel = listModel;
			this.forClazz = forClass;
		}

		/**
		 * A null-UUID container is the placeholder and becomes the add row; other containers
		 * become name rows whose Listitem value is the container, which the delete handler reads
		 * back. Non-null data of any other type renders nothing.
		 */
		public void render( final Listitem listItem, final Object data, int index ) throws Exception {
			if( data == null ){
				new Listcell().setParent( listItem );
			}else if( data instanceof ImmutableUUIDStringBooleanContainer) {
				ImmutableUUIDStringBooleanContainer entry = (ImmutableUUIDStringBooleanContainer)data;
				if ( entry.getUuid() == null ) {
					renderAddRow(listItem);
				} else {
					renderNameRow(listItem, entry.getString(), entry.getBool());
					listItem.setValue(data);
				}
			}
		}
		
		/**
		 * Builds the add-another link and, on click, opens the picker dialog as a child of this
		 * dialog.
		 */
		protected void renderAddRow( final Listitem listItem ) {
			
			// This renders a listcell with an A class whose onClick event
			// launches a dialog that allows the user to select another object
			// of the same type (User or Group) and have it added to the listbox
			
			final Listcell listCell = new Listcell();
			listCell.setParent( listItem );
			
			final A addButton = new A();
			addButton.setHflex("1");
			addButton.setLabel(ELFunctions.getLabel("Messages.add-another"));
			addButton.setTooltiptext(ELFunctions.getLabel("Messages.add-another"));
			addButton.setImage(ELFunctions.getImageURL("plus-gray", "small"));
			addButton.setSclass("r1-action");
			addButton.setParent( listCell );
			
			addButton.addEventListener("onClick", new EventListener<Event>() {
				public void onEvent( final Event event ) {
					MouseEvent mEvent = (MouseEvent)event;
					@SuppressWarnings("unchecked")
					final ComboboxAddDialog <ImmutableUUIDStringBooleanContainer> addDialog = (ComboboxAddDialog <ImmutableUUIDStringBooleanContainer> )Executions.createComponents( "/Dashboard/combobox-add-dialog.zul", PermissionsAndQuotaDialog.this, null );

					addDialog.setItemRenderer(new AddUserOrGroupComboitemRenderer<ImmutableUUIDStringBooleanContainer>());
					if ( User.class.equals( forClazz ) ) {
						// Candidates for users are all power users, minus the entries already
						// listed.
						HashSet<UUID> userIds = new HashSet<UUID>(UserFacade.make().getUserIdsByTypes(Arrays.asList(UserType.POWER_USER)));
						Set<ImmutableUUIDStringBooleanContainer> objs = UserFacade.make().getUsernames(userIds);
						// Removal from the candidate set matches by the container's equality, so
						// already-listed users or groups are not offered again.
						objs.removeAll( listModel.getInnerSet() );
						addDialog.setSelectableObjects( objs );

						// The save event names match the onUserAdded and onGroupAdded handlers of
						// this dialog, which insert the chosen entry.
						addDialog.setSaveEventName( "onUserAdded" );
					} else if ( Group.class.equals(forClazz) ) {
						// Candidates for groups are those the current session user is permitted to
						// see, minus the ones already listed.
						HashSet<UUID> groupIds = new HashSet<UUID>(GroupFacade.make().getPermissibleGroupIds(SessionUtil.getCurrentUser()));
						Set<ImmutableUUIDStringBooleanContainer> objs = GroupFacade.make().getGroupNames(groupIds);
						objs.removeAll( listModel.getInnerSet() );
						addDialog.setSelectableObjects( objs );
						
						addDialog.setSaveEventName( "onGroupAdded" );
					}
					
					addDialog.sort( ENTRY_VALUE_COMPARATOR, true );
					// The picker pops up at the page coordinates of the click that opened it.
					addDialog.setTop(mEvent.getPageY() + "px");
					addDialog.setLeft(mEvent.getPageX()+ "px");
					addDialog.setDetachOnSave(false);
					addDialog.doPopup();
				}
			} );
		}
		
		/**
		 * Builds a name cell with a delete link at its right; the link removes the row's container
		 * from the list model, and the listbox updates from that model.
		 */
		protected void renderNameRow( final Listitem listItem, final String name, boolean isDCC ) {
			
			// This renders a listcell with an HBOX so the 'x' image
			// sits to the right of the 'name'
			
			final Hbox hbox = new Hbox();
			hbox.setHflex("1");
			
			final Cell labelCell = new Cell();
			labelCell.setHflex("1");
			if( isDCC ){
				new Label( String.format(DCC_FORMAT, name, ELFunctions.getMessage("Labels.UI.dcc") ) ).setParent(labelCell);
			}else {
				new Label( name ).setParent(labelCell);
			}
			labelCell.setParent(hbox);
			
			final Cell imgCell = new Cell();
			imgCell.setHflex("min");
			
			final A deleteButton = new A();
			deleteButton.setTooltiptext(ELFunctions.getLabel("Labels.UI.delete"));
			deleteButton.setImage(ELFunctions.getImageURL("x-gray", "small"));
			deleteButton.setParent(imgCell);
			deleteButton.addEventListener("onClick", new EventListener<Event>() {
				
				public void onEvent(Event event)throws Exception {
					// Find the parent listItem object so we can extract its value
					// and remove that value from the ListModel

					final Listitem listitem = WebUtil.getParentByClass(event.getTarget(), Listitem.class );
					if ( listitem != null ) {
						ImmutableUUIDStringBooleanContainer entry = (ImmutableUUIDStringBooleanContainer)listitem.getValue();
						if ( entry != null ) {
							listModel.remove( entry );
						}
					}
				}
			});

			imgCell.setParent( hbox );
			
			final Listcell listCell = new Listcell();
			hbox.setParent(listCell);
			listCell.setParent(listItem);

		}

	}

	//// STATICS ////
	public static final List<VolumeQuotaType> QUOTA_TYPES = new ArrayList<VolumeQuotaType>(
			Arrays.asList( VolumeQuotaType.NONE, VolumeQuotaType.DELTA_SIZE, VolumeQuotaType.ON_DISK_SIZE ) );

	/**
	 * Backs the unit comboboxes; setQuotaUnit finds a unit's position by scanning the combobox
	 * model in this order.
	 */
	public static final List<ByteUnit> BYTE_UNITS = new ArrayList<ByteUnit>(
			Arrays.asList( ByteUnit.BYTES, ByteUnit.KiB, ByteUnit.MiB, ByteUnit.GiB, ByteUnit.TiB ) );

	//// MEMBERS ////

	protected AnnotateDataBinder binder = null;
	/**
	 * Null until setPermissionsAndQuotasDetail is called; it decides whether undo and the initial
	 * combobox values use saved values or the defaults.
	 */
	protected PermissionsAndQuotaDetails originalDetails = null;
	
	//// < WIRED COMPONENTS > ////
	protected Combobox quotaTypeCombobox;
	protected Doublebox softQuotaValue;
	protected Combobox softQuotaUnitCombobox;
	protected Doublebox hardQuotaValue;
	protected Combobox hardQuotaUnitCombobox;
	protected Listbox groupsListbox;
	/**
	 * Starts empty; afterCompose adds the null-UUID placeholder that renders as the add row.
	 */
	protected ListModelSet <ImmutableUUIDStringBooleanContainer> groupsListModel = new BindingListModelSet<ImmutableUUIDStringBooleanContainer>( new HashSet<ImmutableUUIDStringBooleanContainer>(), false );
	protected Listbox usersListbox;
	protected ListModelSet <ImmutableUUIDStringBooleanContainer> usersListModel = new BindingListModelSet<ImmutableUUIDStringBooleanContainer>( new HashSet<ImmutableUUIDStringBooleanContainer>(), false );
	protected ListModelList <ByteUnit> byteUnitsListModel = new BindingListModelList<ByteUnit>( BYTE_UNITS, false );
	protected ListModelList <VolumeQuotaType> quotaTypesListModel = new BindingListModelList<VolumeQuotaType>( QUOTA_TYPES, false );
	
	/**
	 * Must be set to DiskSafePointer or Volume before saving, because validateQuota throws
	 * IllegalStateException while it is null.
	 */
	protected Class<?> forClass = null;

	public Class<?> getForClass(){
		return forClass;
	}

	public void setForClass( final Class<?> clazz ) {
		// Only the disk safe pointer and the pojo Volume class are accepted; any other class,
		// including null, throws IllegalArgumentException.
		if( DiskSafePointer.class.equals(clazz) || com.dalralin.backup.server.om.pojo.Volume.class.equals(clazz) ) {
			forClass = clazz;
		}else {
			throw new IllegalArgumentException("Dialog is only valid for a DiskSafePointer or a Volume");
		}
	}
	
	//// OVERRIDDEN METHODS ////
	public void afterCompose() {
		// Fills the component fields from the components of the same ID and forwards events so
		// that methods named like onClick$saveButton receive them.
		ConventionWires.wireVariables( this, this );
		ConventionWires.addForwards( this, this );
		binder = new AnnotateDataBinder( this );
		// Each renderer gets its own model and type, which decide what the delete link removes
		// from and which candidates the add picker lists.
		usersListbox.setItemRenderer( new EntryListItemRenderer( usersListModel, User.class ) );
		groupsListbox.setItemRenderer( new EntryListItemRenderer( groupsListModel, Group.class ) );
		
		// The placeholder with a null UUID renders as the add-another row and is skipped when IDs
		// are collected on save.
		usersListModel.add( new ImmutableUUIDStringBooleanContainer(null, null, null) );
		groupsListModel.add( new ImmutableUUIDStringBooleanContainer(null, null, null) );

		// These bean names are what the page's data-binding annotations refer to; loadAll then
		// pushes the models into the bound components.
		binder.bindBean( "groupsListModel", groupsListModel );
		binder.bindBean( "usersListModel", usersListModel );
		binder.bindBean( "byteUnitsListModel", byteUnitsListModel );
		binder.bindBean( "quotaTypesListModel", quotaTypesListModel );
		binder.loadAll();
	}
	
	//// EVENT HANDLERS ////
	public void onClick$saveButton( final Event event ) {
		// If something is invalid this will throw a WrongValuesException, resulting
		// in the user receiving an invalid input message
		validate();
		
		// validate has already thrown if any input is invalid, so details are built only from
		// accepted values.
		final PermissionsAndQuotaDetails details = new PermissionsAndQuotaDetails();
		details.setQuotaType( getQuotaType() );
		details.setSoftQuota( getSoftQuota() );
		details.setHardQuota( getHardQuota() );
		
		for( ImmutableUUIDStringBooleanContainer entry : usersListModel.getInnerSet() ) {
			// The placeholder entry has a null UUID and is left out, so only real users and groups
			// reach the details.
			if ( entry.getUuid() != null ) {
				details.getSelectedUserIds().add( entry.getUuid() );
			}
		}
		
		for( ImmutableUUIDStringBooleanContainer entry : groupsListModel.getInnerSet() ) {
			if ( entry.getUuid() != null) {
				details.getSelectedGroupIds().add( entry.getUuid() );
			}
		}
		
		// The details travel as event data to the parent, and the dialog detaches right after, so
		// the parent must handle onSetPermissionsAndQuotas to use them.
		Events.postEvent( "onSetPermissionsAndQuotas", getParent() != null ? getParent() : null, details );
		detach();
	}
	
	public void onClick$undoLink( final Event event ) {
		// Undo restores the last details loaded through setPermissionsAndQuotasDetail, or the
		// blank defaults if none were loaded.
		if ( originalDetails != null ) {
			resetToOriginal();
		} else {
			resetToDefaults();
		}
	}

	/**
	 * Runs once the quota type combobox raises its init-render event, when its items exist; before
	 * that, setQuotaType returns without selecting anything.
	 */
	public void onInitRenderLater$quotaTypeCombobox( final Event event ) {
		if ( originalDetails != null ) {
			setQuotaType( originalDetails.getQuotaType() );
		} else {
			setQuotaType( VolumeQuotaType.NONE );
		}

		// Called directly so the quota inputs are enabled or disabled at once, matching the
		// selected type.
		onSelect$quotaTypeCombobox( new Event( Events.ON_SELECT, quotaTypeCombobox, null ) );
	}
	
	public void onInitRenderLater$softQuotaUnitCombobox( final Event event ) {
		if ( originalDetails != null ) {
			// With saved details present, the soft value and unit come from the stored byte count;
			// otherwise the unit defaults to GiB and the box is left empty.
			setQuotaComponents( softQuotaValue, softQuotaUnitCombobox, originalDetails.getSoftQuota() );
		} else {
			setQuotaUnit( softQuotaUnitCombobox, ByteUnit.GiB );
		}
	}
	
	public void onInitRenderLater$hardQuotaUnitCombobox( final Event event ) {
		if ( originalDetails != null ) {
			setQuotaComponents( hardQuotaValue, hardQuotaUnitCombobox, originalDetails.getHardQuota() );
		} else {
			setQuotaUnit( hardQuotaUnitCombobox, ByteUnit.GiB );
		}
	}
	
	/**
	 * Disables all four quota inputs when the type is NONE and enables them for any other type,
	 * including when nothing is selected.
	 */
	public void onSelect$quotaTypeCombobox( final Event event ) {
		final VolumeQuotaType quotaType = getQuotaType();
		final boolean typeIsNone = VolumeQuotaType.NONE.equals( quotaType );
		
		softQuotaValue.setDisabled( typeIsNone );
		softQuotaUnitCombobox.setDisabled( typeIsNone );
		hardQuotaValue.setDisabled( typeIsNone );
		hardQuotaUnitCombobox.setDisabled( typeIsNone );
	}

	@SuppressWarnings("unchecked")
	public void onUserAdded( final Event event ) {
		// The container from the picker is added, then the placeholder is taken out before sorting
		// and put back after, so the add row follows the sorted names.
		ImmutableUUIDStringBooleanContainer obj = (ImmutableUUIDStringBooleanContainer)event.getData();
		usersListModel.add(obj);
		// Removing the empty item, sorting the list and then adding it back at the end
		usersListModel.remove(new ImmutableUUIDStringBooleanContainer(null, null, null));
		usersListModel.sort(ENTRY_VALUE_COMPARATOR, true);
		usersListModel.add(new ImmutableUUIDStringBooleanContainer(null, null, null));
	}
	
	@SuppressWarnings("unchecked")
	public void onGroupAdded( final Event event ) {
		// Same steps as onUserAdded, for the group list.
		ImmutableUUIDStringBooleanContainer obj = (ImmutableUUIDStringBooleanContainer)event.getData();
		groupsListModel.add(obj);
		// Removing the empty item, sorting the list and then adding it back at the end
		groupsListModel.remove(new ImmutableUUIDStringBooleanContainer(null, null, null));
		groupsListModel.sort(ENTRY_VALUE_COMPARATOR, true);
		groupsListModel.add(new ImmutableUUIDStringBooleanContainer(null, null, null));
	}

	//// METHODS ////

	public void setPermissionsAndQuotasDetail( final PermissionsAndQuotaDetails details ) {
		// Also serves as the undo path through resetToOriginal; it needs the wired components and
		// the binder, so it must run after afterCompose.
		originalDetails = details;
		setQuotaType( details.getQuotaType() );
		setQuotaComponents( softQuotaValue, softQuotaUnitCombobox, details.getSoftQuota() );
		setQuotaComponents( hardQuotaValue, hardQuotaUnitCombobox, details.getHardQuota() );
		usersListModel.clear();
		// Names are looked up from the stored IDs, sorted, and followed by the placeholder, so the
		// add row comes after the names.
		usersListModel.addAll( UserFacade.make().getUsernames( details.getSelectedUserIds() ) );
		usersListModel.sort(ENTRY_VALUE_COMPARATOR, true);
		usersListModel.add( new ImmutableUUIDStringBooleanContainer(null, null, null) );
		groupsListModel.clear();
		groupsListModel.addAll( GroupFacade.make().getGroupNames( details.getSelectedGroupIds() ) );
		groupsListModel.sort(ENTRY_VALUE_COMPARATOR, true);
		groupsListModel.add( new ImmutableUUIDStringBooleanContainer(null, null, null) );
		binder.loadAll();
	}
	
	/**
	 * Restores the blank state: type NONE, empty quota boxes on GiB, and lists holding only the
	 * placeholder row.
	 */
	protected void resetToDefaults() {
		setQuotaType( VolumeQuotaType.NONE );
		softQuotaValue.setRawValue(null);
		setQuotaUnit( softQuotaUnitCombobox, ByteUnit.GiB );
		hardQuotaValue.setRawValue(null);
		setQuotaUnit( hardQuotaUnitCombobox, ByteUnit.GiB );
		usersListModel.clear();
		usersListModel.add( new ImmutableUUIDStringBooleanContainer(null, null, null) );
		groupsListModel.clear();
		groupsListModel.add( new ImmutableUUIDStringBooleanContainer(null, null, null) );
	}	
	
	protected void resetToOriginal() {
		setPermissionsAndQuotasDetail( originalDetails );
	}
	
	@SuppressWarnings("unchecked")
	protected VolumeQuotaType getQuotaType() {
		// Returns null when nothing is selected; callers treat null like NONE when deciding
		// whether quotas apply.
		return quotaTypeCombobox.getSelectedItem() != null ? quotaTypeCombobox.getSelectedItem().<VolumeQuotaType>getValue() : null;
	}

	/**
	 * Does nothing until the combobox has items. On a match it selects the item and posts
	 * ON_SELECT, so the quota inputs are enabled or disabled afterwards.
	 */
	protected void setQuotaType( final VolumeQuotaType quotaType ) {
		if ( quotaTypeCombobox.getItemCount() <= 0 ) {
			return;
		}
		
		for( final Comboitem item : quotaTypeCombobox.getItems() ) {
			if ( item.getValue().equals( quotaType ) ) {
				quotaTypeCombobox.setSelectedItem( item );
				Events.postEvent( new Event( Events.ON_SELECT, quotaTypeCombobox, null ) );
				return;
			}
		}

		// No item matched, for example when quotaType is null, so the first item is selected and
		// no select event is posted.
		if ( quotaTypeCombobox.getItemCount() > 0 ) {
			quotaTypeCombobox.setSelectedIndex( 0 );
		}
	}

		

	/**
	 * A positive byte count picks its display unit and scaled value from ByteSizeFormatter; null,
	 * zero or negative, such as the -1 stored for no quota, leaves the box empty and selects GiB.
	 */
	protected void setQuotaComponents( final Doublebox doublebox, final Combobox combobox, final Double value ) {
		ByteUnit quotaScale = ( value != null && ( !(value.doubleValue() <= 0) ) ) ? ByteSizeFormatter.getDisplayUnit( value ) : ByteUnit.GiB;
		setQuotaUnit( combobox, quotaScale );
		doublebox.setValue( value == null || value.doubleValue() <= 0 ? null : ByteSizeFormatter.getDisplayBytes( value ) );
	}
	
	/**
	 * Matches the unit against the combobox's model by position and selects that index; a unit not
	 * in the model leaves the selection unchanged.
	 */
	protected void setQuotaUnit( final Combobox combobox, final ByteUnit byteUnit ) {
		if ( combobox.getItemCount() <= 0 ) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		final ListModelList<ByteUnit> listModel = (ListModelList)combobox.getModel();
		// Find the index value of the unit that we're setting
		
		for( int x = 0; x < listModel.size(); ++x ) {
			if ( listModel.get( x ).equals( byteUnit ) ) {
				combobox.setSelectedIndex(x);
				break;
			}
		}
	}

	/**
	 * Converts the entered number to bytes by multiplying it by the selected unit's byte count. An
	 * empty box or 0 gives 0. For example, 2.5 with a unit reporting 1073741824 bytes gives
	 * 2684354560.0.
	 */
	protected Double getQuotaValue( final Doublebox doublebox, final Combobox combobox ) {
		final Double value = doublebox.getValue();
		
		if ( value == null || value == 0 ) {
			return 0D;
		} else {
			final ByteUnit unit = combobox.<ByteUnit>getSelectedItem().getValue();
			return value * unit.getNumberOfBytes().longValue();
		}
	}
	
	protected Boolean hasQuotaType() {
		final VolumeQuotaType quotaType = getQuotaType();
		// True only when a type other than NONE is selected.
		return quotaType == null || VolumeQuotaType.NONE.equals( getQuotaType() ) ? false : true;
	}

	protected Double getSoftQuota() {
		// -1 marks that no quota type applies; otherwise the value is in bytes, with 0 for an
		// empty box.
		return hasQuotaType() ? getQuotaValue( softQuotaValue, softQuotaUnitCombobox ) : -1D;
	}

	protected Double getHardQuota() {
		return hasQuotaType() ? getQuotaValue( hardQuotaValue, hardQuotaUnitCombobox ) : -1D;
	}
	
	//// VALIDATION ////
	protected  void validate() throws WrongValuesException {
		validateQuota();
	}
	
	/**
	 * Picks the validation rules of the facade that matches forClass; forClass must be set first.
	 */
	protected void validateQuota() throws WrongValuesException {
		if ( forClass == null ) {
			throw new IllegalStateException( "forClass has not been specified" );
		}
		
		if( DiskSafePointer.class.equals(forClass) ) {
			validateQuotaForDiskSafePointer();
		}else if( com.dalralin.backup.server.om.pojo.Volume.class.equals(forClass) ) {
			validateQuotaForVolume();
		}
	}
	
	/**
	 * Each field is checked through DiskSafeFacade with a null first argument, and each failure is
	 * collected against its own component, so the user sees every field error at once.
	 */
	protected void validateQuotaForDiskSafePointer() throws WrongValuesException {
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();

		final VolumeQuotaType quotaType = getQuotaType();

		try {
			DiskSafeFacade.make().validateAttribute( null, DiskSafeAttribute.QUOTA_TYPE, quotaType.toString() );
		} catch ( DiskSafeException ex ) {
			exs.add( new WrongValueException( quotaTypeCombobox, ELFunctions.getMessageWithParams( ex.getMsgKey(), ex.getVarArgs() ) ) );
		}

		// Quota sizes are checked only when a real quota type is selected; with NONE both would be
		// -1 and go unchecked.
		if( quotaType != null && !VolumeQuotaType.NONE.equals( getQuotaType() ) ) {
			final Double softQuota = getSoftQuota();
			final Double hardQuota = getHardQuota();
			boolean softQuotaException = false, hardQuotaException = false;

			try {
				DiskSafeFacade.make().validateAttribute( null, DiskSafeAttribute.SOFT_QUOTA_VALUE, softQuota.toString() );
			} catch ( DiskSafeException ex ) {
				exs.add( new WrongValueException( softQuotaUnitCombobox, ELFunctions.getMessageWithParams( ex.getMsgKey(), ex.getVarArgs() ) ) );
				softQuotaException = true;
			}

			try {
				DiskSafeFacade.make().validateAttribute( null, DiskSafeAttribute.HARD_QUOTA_VALUE, hardQuota.toString() );
			} catch ( DiskSafeException ex ) {
				exs.add( new WrongValueException( hardQuotaUnitCombobox, ELFunctions.getMessageWithParams( ex.getMsgKey(), ex.getVarArgs() ) ) );
				hardQuotaException = true;
			}

			// We want to make sure there's not an exception about the hard quota being
			// larger than the soft quota if there was some other invalid input.
			if ( !softQuotaException && !hardQuotaException && hardQuota <= softQuota ) {
				throw new WrongValueException( hardQuotaUnitCombobox, ELFunctions.getMessage( "Messages.UI.hard-quota-must-be-larger-than-soft-quota" ) );
			}
		}

		// All collected field errors are raised together as one WrongValuesException.
		if ( !exs.isEmpty() ) {
			throw new WrongValuesException( exs.toArray( new WrongValueException[] {} ) );
		}
	}

	/**
	 * Same checks as validateQuotaForDiskSafePointer, but through VolumeFacade and its attribute
	 * names, which take no leading argument.
	 */
	protected void validateQuotaForVolume() throws WrongValuesException {
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();

		final VolumeQuotaType quotaType = getQuotaType();

		try {
			VolumeFacade.make().validateAttribute( VolumeFacade.VolumeAttributes.QUOTA_TYPE, quotaType.toString() );
		} catch ( VolumeException ex ) {
			exs.add( new WrongValueException( quotaTypeCombobox, ELFunctions.getMessageWithParams( ex.getMsgKey(), ex.getVarArgs() ) ) );
		}

		if( quotaType != null && !VolumeQuotaType.NONE.equals( getQuotaType() ) ) {
			final Double softQuota = getSoftQuota();
			final Double hardQuota = getHardQuota();
			boolean softQuotaException = false, hardQuotaException = false;

			try {
				VolumeFacade.make().validateAttribute( VolumeFacade.VolumeAttributes.SOFT_QUOTA_VALUE, softQuota.toString() );
			} catch ( VolumeException ex ) {
				exs.add( new WrongValueException( softQuotaUnitCombobox, ELFunctions.getMessageWithParams( ex.getMsgKey(), ex.getVarArgs() ) ) );
				softQuotaException = true;
			}

			try {
				VolumeFacade.make().validateAttribute( VolumeFacade.VolumeAttributes.HARD_QUOTA_VALUE, hardQuota.toString() );
			} catch ( VolumeException ex ) {
				exs.add( new WrongValueException( hardQuotaUnitCombobox, ELFunctions.getMessageWithParams( ex.getMsgKey(), ex.getVarArgs() ) ) );
				hardQuotaException = true;
			}

			// We want to make sure there's not an exception about the hard quota being
			// larger than the soft quota if there was some other invalid input.
			if ( !softQuotaException && !hardQuotaException && hardQuota <= softQuota ) {
				throw new WrongValueException( hardQuotaUnitCombobox, ELFunctions.getMessage( "Messages.UI.hard-quota-must-be-larger-than-soft-quota" ) );
			}
		}

		if ( !exs.isEmpty() ) {
			throw new WrongValuesException( exs.toArray( new WrongValueException[] {} ) );
		}
	}
	
}
