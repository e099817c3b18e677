/*
 * Confirmation dialog that deletes a list of file exports. The list arrives as the "data" argument
 * when the window is created, and the submit handler passes it to the facade together with the
 * force-delete checkbox state. On success, the returned task context opens a task detail window.
 * On failure, an error box is shown, and when that box is closed its close event comes back
 * through onClosed and this dialog closes too.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.fileexport.FileExportException;
import com.dalralin.backup.server.facade.fileexport.FileExportFacade;
import com.dalralin.backup.server.facade.fileexport.ListFileExport;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;

public class DeleteWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	/**
	 * Id given to the error box so onClosed can recognise its close event; it must match the case
	 * label in the switch there.
	 */
	public final static String DELETE_EXPORT_FAILED = "DELETE_EXPORT_FAILED";
	private Checkbox forceDelete;
	private List<ListFileExport> fileExports;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// Runs after wireVariables, so forceDelete is already bound; the export list is taken from
		// the "data" entry of the creation arguments.
		this.fileExports = (List<ListFileExport>) Executions.getCurrent().getArg().get("data");
	}

	public void onClick$cancelButton(Event ev) {
		this.detach();
	}

	public void onClick$submitButton(Event ev) {
		TaskExecutionContext ctx = null;
		ErrorMessageWindow errorBox;
		try {
			ctx = FileExportFacade.getInstance()
					.delete(this.fileExports,
							this.forceDelete.isChecked(),
							SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER)
			);

			this.detach();

		} catch (FileExportException e) {
			// The cause is shown rather than the wrapping exception, and this dialog stays open
			// behind the error box until that box is closed.
			errorBox = WebUtil.showErrorBox(false, e.getCause(), "Errors.Metadata.Failed-to-delete-file-export", new Object[0]);
			errorBox.setId(DeleteWindow.DELETE_EXPORT_FAILED);
			errorBox.setTarget(this);
			// Returning here skips the task window, because no task context exists after a failed
			// delete.
			return;
		}

		WebUtil.displayTaskWindow(ctx, "/TaskHistory/fileexport/detail.zul");
	}

	public void onClosed(Event ev) {
		// Only close events carrying an ErrorMessage are handled; any other data is ignored.
		if (ev != null && ev.getData() != null && (ev.getData() instanceof ErrorMessageWindow.ErrorMessage)) {
			ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage) ev.getData();
			if (GlobalUtil.isNullOrEmpty(err.getId())) {
				return;
			}
			switch (err.getId()) {
				// Closing the error box for a failed delete also closes this dialog.
				case DELETE_EXPORT_FAILED:
					this.detach();
					break;
			}
		}
	}

}
