/*
 * Drives a multi-step wizard for choosing an archive's type (TAR or ZIP) and its file name, on top
 * of the generic step navigation in AbstractWizardWindow. The steps run introduction, archive
 * type, filename and summary, and the visible panel decides which step is current. Radio and
 * checkbox handlers keep the TAR compression option and the summary rows in line with the choice,
 * and they reload the bound summary filename label after each change. Filename validation runs on
 * edit, on leaving the filename step and again in validate(), which the base class calls before
 * the summary step and before submit. Subclasses supply getArchiveFilename() and the submit
 * action.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

abstract public class AbstractArchiveFileWizard extends AbstractWizardWindow {
	static final long serialVersionUID = 1L;
	
	protected static final String FILENAME_DATE_FORMAT = "yyyy-MM-dd-hh-mm-ss";
	/**
	 * A "%s-%s" pattern joins two values with a hyphen, and FULL_FILENAME_FORMAT below joins two
	 * with a dot, so formatting "backup" and "zip" with it gives "backup.zip".
	 */
	protected static final String GENERATED_FILENAME_FORMAT = "%s-%s";
	protected static final String GENERATED_FILENAME = "cdp-data";	
	protected static final String FULL_FILENAME_FORMAT = "%s.%s";
	
	protected AnnotateDataBinder binder;
	
	protected A archiveTypeListItem;
	protected A archiveFilenameListItem;
	
	protected Panel archiveTypePanel;
	protected Panel archiveFilenamePanel;
	
	protected Radiogroup archiveTypeRadiogroup;
	
	
	protected Radio tarArchiveTypeRadio;
	protected Radio zipArchiveTypeRadio;
	
	// TAR Options
	protected Checkbox tarUseCompressionCheckbox;
	
	protected Radiogroup filenameTypeRadiogroup;
	
	protected Radio useGeneratedFilenameRadio;
	protected Radio specifyFilenameRadio;
	
	protected Textbox archiveFilenameTextbox;
	
	protected Row summaryGZipCompressionRow;
		
	protected Label summaryArchiveFilename;
	

	
	/**
	 * Builds the list 0 through 9 inclusive, ten entries, on each call.
	 */
	public List<Integer> getZipCompressionLevels() {
		List<Integer> levels = new ArrayList<Integer>();
		for(int x = 0; x <= 9; x++) {
			levels.add(x);
		}
		return levels;
	}
	
	public void afterCompose() {
		// Component references and event forwards must be wired before the binder is created and
		// before activate(), because both use the injected fields, which are null until then.
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
		// Set default selection to the introduction item.
		activate(introductionListItem, introductionPanel);
	}
	
	
	public void onClick$archiveTypeListItem(Event event) {
		activate(archiveTypeListItem, archiveTypePanel);
	}
	
	public void onClick$archiveFilenameListItem(Event event) {
		activate(archiveFilenameListItem, archiveFilenamePanel);
	}
	
	@Override
	public void onClick$summaryListItem(Event event) {
		binder.loadComponent(summaryArchiveFilename);

		super.onClick$summaryListItem(event);
	}
	
	public void onCheck$tarArchiveTypeRadio(Event event) {
		// Choosing TAR turns compression on by default and shows the gzip row in the summary. The
		// label is reloaded because the extension, and so the displayed name, depends on the type.
		tarUseCompressionCheckbox.setChecked(true);
		
		summaryGZipCompressionRow.setVisible(true);

		binder.loadComponent(summaryArchiveFilename);

	}
	
	public void onCheck$zipArchiveTypeRadio(Event event) {
		tarUseCompressionCheckbox.setChecked(false);
		
		summaryGZipCompressionRow.setVisible(false);

		binder.loadComponent(summaryArchiveFilename);
	}
	
	/**
	 * Validating on change and on blur puts an empty-name error on the textbox while the user is
	 * still on this step.
	 */
	public void onChange$archiveFilenameTextbox(Event event) {
		validateSpecifiedFilename();

		binder.loadComponent(summaryArchiveFilename);
	}
	
	public void onBlur$archiveFilenameTextbox(Event event) {
		validateSpecifiedFilename();
		
		binder.loadComponent(summaryArchiveFilename);
	}
	
	public void onOK$archiveFilenameTextbox(Event event) {
		// Pressing Enter in the filename box acts like the Next button.
		onNext(event);
	}
	
	public void onCheck$tarUseCompressionCheckbox(Event event) {
		binder.loadComponent(summaryArchiveFilename);
	}
	
	public void onInitRenderLater$archiveTypeRadiogroup(Event event) {
		// Selects the first option and posts an onSelect event, so listeners react as if the user
		// had picked it. The event is queued rather than handled at once.
		archiveTypeRadiogroup.setSelectedIndex(0);
		Events.postEvent(new Event("onSelect", archiveTypeRadiogroup, null));
	}
	
	public void onInitRenderLater$filenameTypeRadiogroup(Event event) {
		// Auto select the first radio control.
		filenameTypeRadiogroup.setSelectedIndex(0);
		Events.postEvent(new Event("onSelect", filenameTypeRadiogroup, null));
	}
	
	public void onCheck$useGeneratedFilenameRadio(Event event) {
		binder.loadComponent(summaryArchiveFilename);
	}
	
	public void onCheck$specifyFilenameRadio(Event event) {
		binder.loadComponent(summaryArchiveFilename);
	}
	
	/**
	 * The step order is introduction, type, filename, summary. Leaving the filename step validates
	 * first, and a thrown exception stops the move because no step is returned. From the summary,
	 * or when no panel is visible, it returns null and the base class stays put.
	 */
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		
		if(introductionPanel.equals(active)) {
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		}
		else if(archiveTypePanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		}
		else if(archiveFilenamePanel.equals(active)) {
			validateArchiveFilename();
			
			binder.loadComponent(summaryArchiveFilename);
			
			return new StepComponents(summaryListItem, summaryPanel);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Mirrors getNextStep backwards. It returns null on the introduction step, where the Back
	 * button is already disabled.
	 */
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if(archiveTypePanel.equals(active)) {
			return new StepComponents(introductionListItem, introductionPanel);
		}
		else if(archiveFilenamePanel.equals(active)) {
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		}
		else if(summaryPanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Gathers every filename error, whether it arrives as a single exception or a group, into one
	 * list. It switches to the filename step so the failing field is on screen, then throws them
	 * together as one WrongValuesException.
	 */
	protected void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		StepComponents firstError = null;
		
		// Validate Archive Filename
		try {
			validateArchiveFilename();
		}
		catch(WrongValueException ex) {
			firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
			exs.add(ex);
		}
		catch(WrongValuesException es) {
			firstError = new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
			for(WrongValueException e : es.getWrongValueExceptions()) {
				exs.add(e);
			}
		}
		
		// Show the first error by default.
		if(!exs.isEmpty()) {
			if(firstError != null) {
				activate(firstError);
			}
			
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateArchiveFilename() throws WrongValueException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// A typed name is checked only when "specify filename" is selected. The generated-name
		// option needs no input.
		if(specifyFilenameRadio.isChecked()) {
			try {
				validateSpecifiedFilename();
			}
			catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateSpecifiedFilename() {
		String filename = archiveFilenameTextbox.getValue();
		// Null, empty and whitespace-only input such as "   " are all rejected. The error is tied
		// to the textbox so ZK shows it beside the field.
		if(filename == null || filename.trim().equals("") ) {
			throw new WrongValueException(archiveFilenameTextbox, ELFunctions.getMessage("Messages.UI.filename-cannot-be-empty"));
		}
	}
	
	
	public ArchiveFileType getArchiveFileType() {
		
		if(tarArchiveTypeRadio.isChecked()) {
			return ArchiveFileType.TAR;
		}
		else if(zipArchiveTypeRadio.isChecked()) {
			return ArchiveFileType.ZIP;
		}
		
		return null;
	}
	
	protected String getFileExtension() {
		if(tarArchiveTypeRadio.isChecked()) {
			// TAR with compression ticked uses the compressed extension, otherwise the plain one.
			// ZIP has a single extension.
			return tarUseCompressionCheckbox.isChecked() ? ArchiveFileType.TAR.getCompressedExtension() : ArchiveFileType.TAR.getExtension();
		}
		else if(zipArchiveTypeRadio.isChecked()) {
			return ArchiveFileType.ZIP.getExtension();
		}
		else {
			// Reached only when neither type radio is checked.
			throw new IllegalArgumentException("Invalid archive type");
		}
	}
	
	public abstract String getArchiveFilename();

	
	public Boolean getTarUseCompression() {
		// Returns null rather than false when TAR isn't selected, because the compression flag has
		// no meaning for ZIP.
		if(!tarArchiveTypeRadio.isChecked()) {
			return null;
		}
		
		return tarUseCompressionCheckbox.isChecked();
	}
	
	public Integer getZipCompressionLevel() {
		// Always returns 1, whatever the UI shows.
		return 1;
	}

}
