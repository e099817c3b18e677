/*
 * Collects a storage credential for FTP, Amazon Glacier or Amazon S3 in a ZK window, checks the
 * form, encrypts the key fields and passes the result to the parent component. afterCompose wires
 * fields and handlers to components by name and then loads the bound models into the comboboxes.
 * The init-render handlers pick default selections, and the change handlers keep the detail grids
 * and the visibility choices in step with the selected type and owner. Both the add and the
 * test-connection buttons build the credential through makeCredentials, which always runs validate
 * before reading any field.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.UserFacade.UserAttributes;
import com.dalralin.backup.server.om.entity.Credentials.CredentialType;
import com.dalralin.backup.server.om.entity.Credentials.CredentialVisibility;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserData;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Textbox;

public class AddCredentialWindow extends GenericAbstractWindow implements
		AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Created in afterCompose; onChange$ownerCombobox reuses it to reload the visibility combobox
	 * after its model is rebuilt.
	 */
	protected AnnotateDataBinder binder;
	
	//Credential Details

	protected Textbox friendlyNameTextbox;
	/**
	 * Username and both password boxes are read only for FTP, and the second box must match the
	 * first.
	 */
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
	protected Textbox passwordTextbox2;
	protected Combobox credentialTypeCombobox;
	protected Combobox ownerCombobox;
	protected Combobox visiblityTypeCombobox;
	
	// Amazon Glacier Details
	
	protected Grid amazonGlacierDetailsGrid;
	/**
	 * The second secret-key box of each Amazon group is a confirmation field that validate
	 * compares with the first.
	 */
	protected Textbox amazonGlacierVault;
	protected Textbox amazonGlacierEndPoint;
	protected Textbox amazonGlacierAccessKey;
	protected Textbox amazonGlacierSecretKey;
	protected Textbox amazonGlacierSecretKey2;
	
	// Amazon S3 Details
	
	protected Grid amazonS3DetailsGrid;
	protected Textbox amazonS3Bucket;
	protected Textbox amazonS3EndPoint;
	protected Textbox amazonS3AccessKey;
	protected Textbox amazonS3SecretKey;
	protected Textbox amazonS3SecretKey2;
	
	//FTP Details
	
	protected Grid ftpDetailsGrid;
	protected Textbox ftpHostTextbox;
	protected Intbox ftpPortIntbox;
	protected Checkbox ftpIsSecureCheckbox;
	protected Textbox ftpPathtextbox;
	
	
	/**
	 * These models are built during construction, so getOwnerList already needs the session's
	 * current user at that point. The visibility model starts empty and is filled from the
	 * selected owner's role.
	 */
	protected BindingListModelList<CredentialType> credentialsTypeModel = new BindingListModelList<CredentialType>(Arrays.asList(CredentialType.values()), false);
	protected BindingListModelList<User> ownerModel = new BindingListModelList<User>(getOwnerList(), false);
	protected BindingListModelList<CredentialVisibility> visiblityTypeModel = new BindingListModelList<CredentialVisibility>(new ArrayList<CredentialVisibility>(), false);
	/**
	 * Source passed to makeCredentials; a non-null value switches validate into edit mode, where
	 * blank password and secret fields are allowed.
	 */
	com.dalralin.backup.server.om.pojo.Credentials credential = null;
	
	public AddCredentialWindow(){
		super();
	}
	
	@Override
	public void afterCompose() {
		// Wiring must run before the binder is created, because the binder and every handler use
		// the wired component fields; loadAll then pushes the model getters into the comboboxes.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	/**
	 * Starts from every visibility value and removes the ones the selected owner's role may not
	 * use. A super user loses only SUB_USERS, a power user loses ALL_USERS and POWER_USERS, and
	 * any other user loses all three. An owner must already be selected.
	 */
	public List<CredentialVisibility> getVisibility(){
		List<CredentialVisibility> allValues = new ArrayList<CredentialVisibility>(Arrays.asList(CredentialVisibility.values()));
		if(this.getOwner().isSuperUser()){
			allValues.remove(CredentialVisibility.SUB_USERS);
		}else if(this.getOwner().isPowerUser()){
			allValues.remove(CredentialVisibility.ALL_USERS);
			allValues.remove(CredentialVisibility.POWER_USERS);
		}else{
			allValues.remove(CredentialVisibility.SUB_USERS);
			allValues.remove(CredentialVisibility.POWER_USERS);
			allValues.remove(CredentialVisibility.ALL_USERS);
		}
		return allValues;
	}
	
	/**
	 * Selects the first type and calls the change handler directly, so the detail grid visibility
	 * matches that default before the user changes anything.
	 */
	public void onInitRenderLater$credentialTypeCombobox(Event e){
		if (credentialsTypeModel == null) return;
		credentialTypeCombobox.setSelectedIndex(0);
		this.onChange$credentialTypeCombobox(null);
	}
	
	/**
	 * Preselects the current user when the list contains them and otherwise the first entry; an
	 * empty list leaves no selection, which validate later reports.
	 */
	public void onInitRenderLater$ownerCombobox(Event e){
		if (ownerModel == null) return;
		if (ownerModel.isEmpty()) return;
		if(!ownerModel.contains(SessionUtil.getCurrentUser())){
			ownerCombobox.setSelectedIndex(0);
		}else{
			ownerCombobox.setSelectedIndex(ownerModel.indexOf(SessionUtil.getCurrentUser()));
		}
	}
	
	/**
	 * Rebuilds the choices from the selected owner's role and selects the first one, so a value
	 * that is no longer allowed cannot stay selected.
	 */
	public void onInitRenderLater$visiblityTypeCombobox(Event e){
		this.visiblityTypeModel.clear();
		this.visiblityTypeModel.addAll(this.getVisibility());
		visiblityTypeCombobox.setSelectedIndex(0);
	}
	
	/**
	 * The visibility choices depend on the owner's role, so an owner change recomputes them and
	 * reloads the combobox binding.
	 */
	public void onChange$ownerCombobox(Event evt){
		this.onInitRenderLater$visiblityTypeCombobox(null);
		binder.loadComponent(visiblityTypeCombobox);
	}
	
	/**
	 * Building the credential comes first, so a validation failure (WrongValuesException,
	 * unchecked) leaves this handler before anything is sent and the window stays open. The echo
	 * event delivers the credential to the parent as onAddCredential in a later request, which
	 * lets the busy message appear while the parent saves. This window is then detached.
	 */
	public void onClick$addCredentialButton(Event evt){
		try {
			com.dalralin.backup.server.om.pojo.Credentials credential  = makeCredentials(this.credential);
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving", getName()));
			Events.echoEvent("onAddCredential", getParent(), credential);
			this.detach();
		} catch (CredentialsException ex) {
			WebUtil.showErrorBox(ex,"Messages.Main.failed-to-save-credential" );
		}
	}
	
	/**
	 * Validates the form, builds a new Credentials from the source and fills owner, name, type and
	 * visibility from the form. The type then picks which fields become encrypted key data and
	 * which details object is attached. keyData2 is set only when the password or secret box is
	 * not blank. This matches edit mode, where validate allows those boxes to be blank.
	 */
	protected com.dalralin.backup.server.om.pojo.Credentials makeCredentials(com.dalralin.backup.server.om.pojo.Credentials cred) throws CredentialsException{
		validate(cred != null);
		com.dalralin.backup.server.om.pojo.Credentials credential = new com.dalralin.backup.server.om.pojo.Credentials(cred);
		credential.setOwner(this.getOwner());
		credential.setName(this.getName());
		credential.setType(getCredentialType());
		credential.setVisibility(getCredentialVisibility());
		switch(getCredentialType()){
		case FTP:
			// FTP username and password are encrypted as typed, without trimming, whereas the
			// Amazon keys below are trimmed first.
			credential.setKeyData1( CredentialsFacade.getInstance().encryptText(getUserName()));
			if(!(passwordTextbox.getText() == null || passwordTextbox.getText().isEmpty())){
				credential.setKeyData2( CredentialsFacade.getInstance().encryptText(getPassword()));
			}
			FTPDetails ftpDetails = new FTPDetails();
			ftpDetails.setHost(ftpHostTextbox.getText().trim());
			ftpDetails.setPort(ftpPortIntbox.getValue());
			ftpDetails.setSecure(ftpIsSecureCheckbox.isChecked());
			ftpDetails.setPath(ftpPathtextbox.getText().trim());
			credential.setCredentialDetails(ftpDetails);
			break;
		case AMAZON_GLACIER:
			
			credential.setKeyData1( CredentialsFacade.getInstance().encryptText(amazonGlacierAccessKey.getText().trim()));
			if(!(amazonGlacierSecretKey.getText() == null || amazonGlacierSecretKey.getText().trim().isEmpty())){
				credential.setKeyData2( CredentialsFacade.getInstance().encryptText(amazonGlacierSecretKey.getText().trim()));
			}
			AmazonGlacierDetails amazonGlacierDetails = new AmazonGlacierDetails();
			amazonGlacierDetails.setAmazonGlacierEndPoint(amazonGlacierEndPoint.getText().trim());
			amazonGlacierDetails.setAmazonGlacierVault(amazonGlacierVault.getText().trim());
			credential.setCredentialDetails(amazonGlacierDetails);
			break;
		case AMAZON_S3:
			credential.setKeyData1( CredentialsFacade.getInstance().encryptText(amazonS3AccessKey.getText().trim()));
			if(!(amazonS3SecretKey.getText() == null || amazonS3SecretKey.getText().trim().isEmpty())){
				credential.setKeyData2( CredentialsFacade.getInstance().encryptText(amazonS3SecretKey.getText().trim()));
			}
			AmazonS3Details amazonS3Details = new AmazonS3Details();
			amazonS3Details.setAmazonS3EndPoint(amazonS3EndPoint.getText().trim());
			amazonS3Details.setAmazonS3Bucket(amazonS3Bucket.getText().trim());
			credential.setCredentialDetails(amazonS3Details);
			break;
		default:
			// A type with no branch here fails with the type as the message argument instead of
			// producing a credential without details.
			throw new CredentialsException("Errors.Main.unsupported-credential-type-x", getCredentialType());
		}
		return credential;
	}
	

	public void onClick$cancelButton(Event evt){
		this.detach();
	}
	

	public ListModelList<?> getCredentialsTypeModel(){
		return this.credentialsTypeModel;
	}
	
	public ListModelList<?> getOwnerModel(){
		return this.ownerModel;
	}
	
	public ListModelList<?> getVisiblityTypeModel(){
		return this.visiblityTypeModel;
	}

	/**
	 * Trimmed, so a name of only spaces counts as empty, just as in validate.
	 */
	public String getName(){
		return friendlyNameTextbox.getText().trim();
	}
	
	public String getUserName(){
		return usernameTextbox.getText();
	}
	
	public String getPassword(){
		return passwordTextbox.getText();
	}
	
	/**
	 * These getters cast the selected item's value and need a selection. makeCredentials reads
	 * them only after validate has confirmed that each combobox has one.
	 */
	public CredentialType getCredentialType(){
		return (CredentialType) credentialTypeCombobox.getSelectedItem().getValue();
	}
	
	public User getOwner(){
		return (User) ownerCombobox.getSelectedItem().getValue();
	}
	
	public CredentialVisibility getCredentialVisibility(){
		return (CredentialVisibility) visiblityTypeCombobox.getSelectedItem().getValue();
	}
	
	/**
	 * Each check sits in its own try, so every failing field is collected and all of them are
	 * raised together as one WrongValuesException instead of stopping at the first. Inside a
	 * shared try, such as the password group, only the first failing check of that group is
	 * recorded. editMode drops only the required-emptiness checks on password and secret fields;
	 * the match checks always run.
	 */
	protected void validate(boolean editMode) {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try{
		if(friendlyNameTextbox.getText().trim().isEmpty()){
			throw new WrongValueException(friendlyNameTextbox, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
		}
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
		if(credentialTypeCombobox.getSelectedItem()==null){
			throw new WrongValueException(credentialTypeCombobox, ELFunctions.getMessage("Messages.Error.you-must-select-a-credential-type"));
		}
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
		if(visiblityTypeCombobox.getSelectedItem()==null){
			throw new WrongValueException(visiblityTypeCombobox, ELFunctions.getMessage("Messages.Error.you-must-select-a-credential-visiblity-type"));
		}
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
		if(ownerCombobox.getSelectedItem()==null){
			throw new WrongValueException(ownerCombobox, ELFunctions.getMessage("Messages.UI.you-must-select-an-owner"));
		}
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		// Type-specific checks run only when a type is selected; a missing type has already been
		// recorded above.
		if(credentialTypeCombobox.getSelectedItem() != null && CredentialType.FTP.equals((CredentialType) credentialTypeCombobox.getSelectedItem().getValue())){
			try{
			if(ftpHostTextbox.getText().trim().isEmpty()){
				throw new WrongValueException(ftpHostTextbox, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(ftpPortIntbox.getText().trim().isEmpty()){
				throw new WrongValueException(ftpPortIntbox, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(usernameTextbox.getText().isEmpty()){
				throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(!editMode && passwordTextbox.getText().isEmpty()){
				throw new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty"));
			}
			if(!editMode && passwordTextbox2.getText().isEmpty()){
				throw new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty"));
			}
			// The match check is not trimmed. Two blank boxes pass as equal, which is what lets an
			// edit keep the stored password, while "abc " against "abc" fails.
			if(passwordTextbox.getText() != null && !passwordTextbox.getText().equals(passwordTextbox2.getText())){
				throw new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
		}else if(credentialTypeCombobox.getSelectedItem() != null && CredentialType.AMAZON_GLACIER.equals((CredentialType) credentialTypeCombobox.getSelectedItem().getValue())){
			try{
			if(amazonGlacierVault.getText().trim().isEmpty()){
				throw new WrongValueException(amazonGlacierVault, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(amazonGlacierEndPoint.getText().trim().isEmpty()){
				throw new WrongValueException(amazonGlacierEndPoint, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(amazonGlacierAccessKey.getText().trim().isEmpty()){
				throw new WrongValueException(amazonGlacierAccessKey, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(!editMode && amazonGlacierSecretKey.getText().trim().isEmpty()){
				throw new WrongValueException(amazonGlacierSecretKey, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			if(!editMode && amazonGlacierSecretKey2.getText().trim().isEmpty()){
				throw new WrongValueException(amazonGlacierSecretKey, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			// As with FTP, the emptiness checks trim but this comparison does not, so trailing
			// spaces in only one box cause a mismatch.
			if(amazonGlacierSecretKey.getText() != null && !amazonGlacierSecretKey.getText().equals(amazonGlacierSecretKey2.getText())){
				throw new WrongValueException(amazonGlacierSecretKey2, ELFunctions.getMessage("Labels.UI.secret-key-does-not-match"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
		}else if(credentialTypeCombobox.getSelectedItem() != null && CredentialType.AMAZON_S3.equals((CredentialType) credentialTypeCombobox.getSelectedItem().getValue())){
			try{
			if(amazonS3Bucket.getText().trim().isEmpty()){
				throw new WrongValueException(amazonS3Bucket, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(amazonS3EndPoint.getText().trim().isEmpty()){
				throw new WrongValueException(amazonS3EndPoint, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			// The endpoint only needs to contain a dot, so a bare host name fails while any dotted
			// host passes.
			if(!amazonS3EndPoint.getText().contains(".")){
				throw new WrongValueException(amazonS3EndPoint, ELFunctions.getMessage("Errors.UI.you-must-provide-a-valid-fully-qualified-domain-name"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(amazonS3AccessKey.getText().trim().isEmpty()){
				throw new WrongValueException(amazonS3AccessKey, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
			try{
			if(!editMode && amazonS3SecretKey.getText().trim().isEmpty()){
				throw new WrongValueException(amazonS3SecretKey, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			if(!editMode && amazonS3SecretKey2.getText().trim().isEmpty()){
				throw new WrongValueException(amazonS3SecretKey, ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
			}
			 if(amazonS3SecretKey.getText() != null && !amazonS3SecretKey.getText().equals(amazonS3SecretKey2.getText())){
				throw new WrongValueException(amazonS3SecretKey2, ELFunctions.getMessage("Labels.UI.secret-key-does-not-match"));
			}
			}catch(WrongValueException ex){
				exs.add(ex);
			}
		}
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Exactly one grid is shown for each of the three known types; any other type hides all three.
	 * The init handler calls this with a null event, which is never read.
	 */
	public void onChange$credentialTypeCombobox(Event event){
		boolean ftpActive = CredentialType.FTP.equals(credentialTypeCombobox.getSelectedItem().getValue());
		boolean glacierActive = CredentialType.AMAZON_GLACIER.equals(credentialTypeCombobox.getSelectedItem().getValue());
		boolean s3Active = CredentialType.AMAZON_S3.equals(credentialTypeCombobox.getSelectedItem().getValue());
		ftpDetailsGrid.setVisible(ftpActive);
		amazonGlacierDetailsGrid.setVisible(glacierActive);
		amazonS3DetailsGrid.setVisible(s3Active);
	}
	
	/**
	 * Uses the same makeCredentials path as saving, so a connection test needs the same valid
	 * form. A CredentialsException shows the save-failure message and opens no window. Otherwise
	 * the test window is created from its page with no parent and shown highlighted with the built
	 * credential.
	 */
	public void onClick$testConnectionButton(Event event){
		com.dalralin.backup.server.om.pojo.Credentials cred;
		try {
			cred = makeCredentials(this.credential);
		} catch (CredentialsException ex) {
			WebUtil.showErrorBox(ex,"Messages.Main.failed-to-save-credential" );
			return;
		}
		TestCloudStorageConnectionWindow testConnectionWindow =(TestCloudStorageConnectionWindow) Executions.createComponents("/CredentialManager/test-connection-window.zul", null, null);
		testConnectionWindow.setCredentials(cred);
		testConnectionWindow.doHighlighted();
	}


	// Users accessible to the current user (including itself), excluding cloud-created ones
	private List<User> getOwnerList() {
		// The current user is added when the facade's list lacks them, so they can always be
		// chosen as owner unless they are marked cloud-created.
		List<User> totalList = UserFacade.make().getAccessibleUsers(SessionUtil.getCurrentUser());
		if(!totalList.contains(SessionUtil.getCurrentUser())){
			totalList.add(SessionUtil.getCurrentUser());
		}
		List<User> returnList = new ArrayList<User>();
		for(User tmp: totalList){
			UserData data = UserFacade.make().getUserData(tmp, UserAttributes.CLOUD_CREATED.getDataKey());
			// A user without CLOUD_CREATED data is kept. Otherwise the stored value is parsed
			// through toString and Boolean.valueOf, so only a case-insensitive "true" excludes the
			// user.
			boolean cloudCreated =  (data != null)?Boolean.valueOf(data.getData().toString()):false;
			if(!cloudCreated){
				returnList.add(tmp);
			}
		}
		return returnList;
	}

}
