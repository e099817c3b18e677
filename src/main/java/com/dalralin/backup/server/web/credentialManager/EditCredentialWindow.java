/*
 * Edits an existing credential by reusing the add-credential form. setCredential works on a copy
 * of the given credential, shows the detail grid for its type, fills the fields (decrypting the
 * first key value) and reloads the binder. The render-later combobox handlers preselect the copy's
 * type, owner and visibility. The edit button builds the updated credential, shows a busy overlay,
 * echoes onEditCredential to the parent and detaches, so the parent does the save.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import java.io.Serializable;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class EditCredentialWindow extends AddCredentialWindow
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger( EditCredentialWindow.class );
	
	@Override
	public void afterCompose()
	{
		super.afterCompose();
	}
	public void setCredential(Credentials credential)
	{
		// Works on a copy, so the row object in the parent's list is not changed unless the save
		// succeeds and the list is rebuilt.
		this.credential = new Credentials(credential);
		this.friendlyNameTextbox.setText( credential.getName() );
		try
		{
			// A type other than Amazon Glacier or FTP throws here and the error is only logged.
			// The binder still reloads afterwards with just the name filled in.
			switch( credential.getType() )
			{
				case AMAZON_GLACIER:
					this.amazonGlacierDetailsGrid.setVisible( true );
					// The stored key is encrypted, so it is decrypted before being shown in the
					// text field.
					this.amazonGlacierAccessKey.setText( CredentialsFacade.getInstance().decrypt( credential.getKeyData1() ) );
					AmazonGlacierDetails amazonGlacierDetails = credential.getDetails( AmazonGlacierDetails.class );
					if( amazonGlacierDetails != null )
					{
						this.amazonGlacierEndPoint.setText( amazonGlacierDetails.getAmazonGlacierEndPoint() );
						this.amazonGlacierVault.setText( amazonGlacierDetails.getAmazonGlacierVault() );
					}
					break;
				case FTP:
					this.ftpDetailsGrid.setVisible( true );
					this.usernameTextbox.setText( CredentialsFacade.getInstance().decrypt( credential.getKeyData1() ) );
					FTPDetails ftpDetails = credential.getDetails( FTPDetails.class );
					if( ftpDetails != null )
					{
						this.ftpHostTextbox.setText( ftpDetails.getHost() );
						this.ftpPortIntbox.setValue( ftpDetails.getPort() );
						this.ftpIsSecureCheckbox.setChecked( ftpDetails.isSecure() );
						this.ftpPathtextbox.setText( ftpDetails.getPath() );
					}
					break;
				default:
					throw new CredentialsException( "Errors.Main.unsupported-credential-type-x",
							new Serializable[] { credential.getType() } );
			}
		}
		catch( CredentialsException ex )
		{
			logger.error( ex, "Errors.failed-to-get-credentials" );
		}
		this.binder.loadAll();
	}
	public Credentials getCredential()
	{
		return this.credential;
	}

	@Override
	public void onInitRenderLater$credentialTypeCombobox( Event e )
	{
		if( this.credentialsTypeModel == null )
			return;
		// Selects the first model entry equal to the credential's type. If nothing matches, the
		// selection is left as it was.
		for( int x = 0; x < this.credentialsTypeModel.size(); x++ )
		{
			if( this.credentialsTypeModel.get( x ).equals( this.credential.getType() ) )
			{
				this.credentialTypeCombobox.setSelectedIndex( x );
				break;
			}
		}
	}

	@Override
	public void onInitRenderLater$ownerCombobox( Event e )
	{
		if( this.ownerModel == null || this.ownerModel.isEmpty() )
			return;
		// Lets the parent class set its default first, then overrides it with the credential's
		// current owner when that owner is in the model.
		super.onInitRenderLater$ownerCombobox( e );

		for( int x = 0; x < this.ownerModel.size(); x++ )
		{
			if( this.ownerModel.get( x ) .equals( this.credential.getOwner() ) )
			{
				this.ownerCombobox.setSelectedIndex( x );
				break;
			}
		}
	}

	@Override
	public void onInitRenderLater$visiblityTypeCombobox( Event e )
	{
		// The parent class's handler runs before the null check, so its default is applied even
		// when the model is missing.
		super.onInitRenderLater$visiblityTypeCombobox( e );

		if( this.visiblityTypeModel == null )
			return;
		for( int x = 0; x < this.visiblityTypeModel.size(); x++ )
		{
			if( this.visiblityTypeModel.get( x ).equals( this.credential.getVisibility() ) )
			{
				this.visiblityTypeCombobox.setSelectedIndex( x );
				break;
			}
		}
	}

	public void onClick$editCredentialButton( Event evt )
	{
		validate( true );

		try
		{
			// makeCredentials is given the existing copy. If it fails, an error box is shown and
			// the window stays open without a busy overlay.
			this.credential = this.makeCredentials( this.credential );
		}
		catch( CredentialsException ex )
		{
			WebUtil.showErrorBox( ex, "Messages.Main.failed-to-add-credentials" );
			return;
		}
		Clients.showBusy( ELFunctions.getMessageWithParams( "Messages.UI.saving", getName() ) );
		// The event data is the updated copy, which the parent's onEditCredential saves. That
		// handler also clears the busy overlay shown just above.
		Events.echoEvent( "onEditCredential", getParent(), this.credential );
		detach();
	}
}
