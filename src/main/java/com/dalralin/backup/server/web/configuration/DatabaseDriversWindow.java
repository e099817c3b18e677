/*
 * Window for installing the MySQL JDBC driver. On composition and after each upload attempt, it
 * asks the database facade whether the driver loads and binds that result as "mysqlstatus" for the
 * page. The upload button opens a file dialog aimed at this window, so the upload event reaches
 * onUpload, which hands the media to processUploadedMedia. That method checks size, name and name
 * length in turn and stops with an error box at the first failure; only then does it upload,
 * record a transaction and refresh the status.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.util.media.Media;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.UploadEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Fileupload;
import org.zkoss.zul.Label;

public class DatabaseDriversWindow extends GenericAbstractWindow implements
		AfterCompose {

	// Static Fields
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(DatabaseDriversWindow.class);
	protected static final Logger debug = Logger
			.getLogger(DatabaseDriversWindow.class);

	public static final String EXPECTED_DRIVER_FILE_FORMAT = "octet-stream";

	// Serial Version UID
	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;

	protected Label mysqlDriverStatus;

	/**
	 * Wires child components and on-event methods by naming convention, then loads the initial
	 * driver status.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		refresh();
	}

	/**
	 * Refreshes the window
	 */
	public void refresh() {
		AnnotateDataBinder binder = getBinder();
		Boolean mysqlDriverStats = DatabaseFacade.make()
				.testMySQLDatabaseDriver();
		// Binding a freshly tested result each time and reloading every binding keeps the status
		// current after an upload.
		binder.bindBean("mysqlstatus", mysqlDriverStats);

		binder.loadAll();
	}

	public void onClick$mysqlDriverUploadButton() {
		try {
			// This desktop attribute makes the upload event go to this window, where onUpload
			// handles it.
			Executions.getCurrent().getDesktop()
					.setAttribute("org.zkoss.zul.Fileupload.target", this);
			Fileupload.get(I18NUtil.getLocalizedMessage(
					"Messages.UI.select-mysql-java-connector"), I18NUtil
					.getLocalizedMessage("Labels.UI.upload-mysql-jdbc-driver"));
		} catch (UiException ex) {
			DatabaseDriversWindow.logger.error(ex,
					"Errors.UI.error-uploading-database-driver-file");
		}
	}

	public void onUpload(UploadEvent evt) {
		if (evt == null) {
			return;
		}
		if (evt.getMedia() != null) {
			try {
				this.processUploadedMedia(evt.getMedia());
			} catch (IOException e) {
				// An unreadable upload gets the same invalid-file message as an upload the facade
				// rejects.
				WebUtil.showErrorBox("Messages.UI.db-wrapper-file-invalid-error");
				return;
			}
		}
	}

	public void processUploadedMedia(Media media) throws IOException {
		if (media == null) {
			return;
		}

		// Validate File Size
		try {

			// Binary media is measured by the bytes available on its stream; text media by its
			// byte length in the platform default charset.
			final int fileSize = media.isBinary() ? media.getStreamData()
					.available() : media.getStringData().getBytes().length;

			boolean validFileSize = DatabaseFacade.make().isValidFileSize(
					fileSize);
			if (!validFileSize) {
				DatabaseDriversWindow.debug
						.error(String.format(
								"File upload, expected size %d, received size %d",
								DatabaseFacade.MAX_DATABASE_DRIVER_FILE_SIZE,
								fileSize));
				WebUtil.showErrorBox("Messages.UI.db-wrapper-file-size-error");
				return;
			}
		} catch (Throwable ex) {
			WebUtil.showErrorBox("Messages.UI.db-wrapper-file-size-error");
			return;
		}

		// Validate the name of the file
		if (!DatabaseFacade.make().validDatabaseDriverName(media.getName())) {
			WebUtil.showErrorBox("Messages.UI.db-wrapper-file-name-error");
			return;
		}

		// Validate the length of the file name
		if (!DatabaseFacade.make().isValidDatabaseDriverNameLength(
				media.getName())) {
			DatabaseDriversWindow.debug.error(String.format(
					"The length of the filename looks suspicously long - %s",
					media.getName()));
			WebUtil.showErrorBox("Messages.UI.db-wrapper-file-name-length-error");
			return;
		}

		// Reached only after all three checks pass; the media stream is read here for the actual
		// upload.
		boolean uploadSucceeded = DatabaseFacade.make().uploadMySQLDriver(
				SessionUtil.buildActivitySource(), media.getStreamData());
		if (uploadSucceeded) {
			// Records a change against this server's own UUID, only when the driver was stored.
			TransactionFacade.getInstance().objectTransaction("CDP",
					CDPServerFacade.make().getCDPServerUUID(), "U");
			WebUtil.showSuccessBox("Messages.UI.db-wrapper-file-upload-success");
		} else {
			WebUtil.showErrorBox("Messages.UI.db-wrapper-file-invalid-error");
		}
		// Re-tests the driver whatever the outcome, so the status label shows what is installed
		// now.
		refresh();
	}

	/**
	 * @return AnnotateDataBinder
	 */
	protected AnnotateDataBinder getBinder() {
		// Resolved lazily and cached: first an attribute or fellow named "binder", otherwise a new
		// binder on this window.
		if (binder == null) {
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
}
