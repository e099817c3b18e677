/*
 * Base for wizards that set up a file archive, moving through introduction, archive type, filename
 * and summary steps, each a list-item link paired with a panel and shown through activate. The
 * user picks tar or zip, gzip compression for tar, and a generated or typed filename. Each such
 * change reloads summaryArchiveFilename through the binder so the summary shows the name that
 * subclasses build in getArchiveFilename. getNextStep and getPrevStep map the active panel to its
 * neighbours, and validation returns the user to the filename step when the name is empty.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.ELFunctions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public abstract class AbstractFileArchiveWizard extends AbstractWizardWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	/**
	 * HH is the 24-hour clock, so 14:05:09 becomes "14-05-09".
	 */
	protected static final DateFormat FILENAME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * As a String.format pattern, "%s-%s" joins two parts with a hyphen, e.g. "site" and
	 * "2024-01-02-14-05-09" give "site-2024-01-02-14-05-09".
	 */
	protected static final String GENERATED_FILENAME_FORMAT = "%s-%s";
	/**
	 * Joins a base name and an extension, e.g. "backup" and "tar.gz" give "backup.tar.gz".
	 */
	protected static final String FULL_FILENAME_FORMAT = "%s.%s";
	
	protected static final String COMPRESSED_TAR_EXT = "tar.gz";
	protected static final String TAR_EXT = "tar";
	protected static final String ZIP_EXT = "zip";
	
	protected AnnotateDataBinder binder;
	
	protected A archiveTypeListItem;
	protected A archiveFilenameListItem;
	
	protected Panel archiveTypePanel;
	protected Panel archiveFilenamePanel;
	
	protected Radiogroup archiveTypeRadiogroup;
	protected Radio tarArchiveTypeRadio;
	protected Radio zipArchiveTypeRadio;
	
	protected Checkbox tarUseCompressionCheckbox;
	
	protected Radiogroup filenameTypeRadiogroup;
	protected Radio useGeneratedFilenameRadio;
	protected Radio specifyFilenameRadio;
	
	protected Textbox archiveFilenameTextbox;
	
	protected Row summaryGZipCompressionRow;
	
	protected Label summaryArchiveFilename;
	
	/**
	 * Builds a new list on each call holding the ten levels 0 through 9 inclusive.
	 */
	public List<Integer> getZipCompressionLevels() {
		List<Integer> levels = new ArrayList<Integer>();
		
		for(int x = 0; x <= 9; x++) {
			levels.add(x);
		}
		
		return levels;
	}
	
	@Override
	public void afterCompose() {
		// Wiring precedes binder creation and loading so that bound components exist; the wizard
		// then opens on the introduction step.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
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
		// The filename is reloaded before the superclass switches panels so the summary never
		// shows a stale name.
		binder.loadComponent(summaryArchiveFilename);
		super.onClick$summaryListItem(event);
	}
	
	/**
	 * Choosing tar turns compression on by default and shows the gzip summary row; choosing zip
	 * clears the box and hides the row.
	 */
	public void onCheck$tarArchiveTypeRadio(Event event) {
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
	 * validateSpecifiedFilename throws on an empty name, so the summary reload below is skipped
	 * and the field shows the error.
	 */
	public void onChange$archiveFilenameTextbox(Event event) {
		validateSpecifiedFilename();
		binder.loadComponent(summaryArchiveFilename);
	}
	
	/**
	 * Blur runs the same check as change, so an empty field is flagged even when the user leaves
	 * it without editing.
	 */
	public void onBlur$archiveFilenameTextbox(Event event) {
		validateSpecifiedFilename();
		binder.loadComponent(summaryArchiveFilename);
	}
	
	/**
	 * Pressing Enter in the filename box acts like the Next button.
	 */
	public void onOK$archiveFilenameTextbox(Event event) {
		onNext(event);
	}
	
	public void onCheck$tarUseCompressionCheckbox(Event event) {
		binder.loadComponent(summaryArchiveFilename);
	}
	
	/**
	 * Selects the first radio once rendering is done and posts onSelect so listeners react as if
	 * the user had chosen it.
	 */
	public void onInitRenderLater$archiveTypeRadiogroup(Event event) {
		archiveTypeRadiogroup.setSelectedIndex(0);
		Events.postEvent(new Event("onSelect", archiveTypeRadiogroup, null));
	}
	
	public void onInitRenderLater$filenameTypeRadiogroup(Event event) {
		filenameTypeRadiogroup.setSelectedIndex(0);
		Events.postEvent(new Event("onSelect", filenameTypeRadiogroup, null));
	}
	
	public void onCheck$useGeneratedFilenameRadio(Event event) {
		binder.loadComponent(summaryArchiveFilename);
	}
	
	public void onCheck$specifyFilenameRadio(Event event) {
		binder.loadComponent(summaryArchiveFilename);
	}
	
	@Override
	protected StepComponents getNextStep() {
		// Returns null for the summary panel or any unknown panel. On the filename step,
		// validation runs before the summary step is returned, so an exception keeps the user on
		// the filename panel.
		Panel active = getActivePanel();
		if(introductionPanel.equals(active)) {
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		} else if(archiveTypePanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		} else if(archiveFilenamePanel.equals(active)) {
			validateArchiveFilename();
			binder.loadComponent(summaryArchiveFilename);
			return new StepComponents(summaryListItem, summaryPanel);
		} 
		
		return null;
	}

	/**
	 * Mirror of getNextStep; the introduction panel has no previous step and yields null.
	 */
	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if(archiveTypePanel.equals(active)) {
			return new StepComponents(introductionListItem, introductionPanel);
		} else if(archiveFilenamePanel.equals(active)) {
			return new StepComponents(archiveTypeListItem, archiveTypePanel);
		} else if(summaryPanel.equals(active)) {
			return new StepComponents(archiveFilenameListItem, archiveFilenamePanel);
		}
		
		return null;
	}

	@Override
	protected void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Whichever catch fires sets firstError to the filename step, and that step is activated
		// before throwing so the user lands where the error is shown.
		StepComponents firstError = null;
		try {
			this.validateArchiveFilename();
		} catch(WrongValueException e) {
			if(firstError == null) {
				firstError = new StepComponents(this.archiveFilenameListItem, this.archiveFilenamePanel);
			}
			exs.add(e);
		} catch(WrongValuesException es) {
			if(firstError == null) {
				firstError = new StepComponents(this.archiveFilenameListItem, this.archiveFilenamePanel);
			}
			
			for(WrongValueException ex : es.getWrongValueExceptions()) {
				exs.add(ex);
			}
		}
		
		if(!exs.isEmpty()) {
			if(firstError != null) {
				activate(firstError);
			}
			
			throw new WrongValuesException(exs.toArray(new WrongValueException[]{}));
		}
	}
	
	/**
	 * Only a typed filename is checked; the generated option needs no input. A single error is
	 * wrapped into a WrongValuesException.
	 */
	protected void validateArchiveFilename() throws WrongValueException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(specifyFilenameRadio.isChecked()) {
			try {
				validateSpecifiedFilename();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[]{}));
		}
	}
	
	protected void validateSpecifiedFilename() {
		String filename = this.archiveFilenameTextbox.getValue();
		
		// A whitespace-only entry such as "   " counts as empty.
		if(filename == null || filename.trim().equals("")) {
			throw new WrongValueException(this.archiveFilenameTextbox, ELFunctions.getMessage("Messages.UI.filename-cannot-be-empty"));
		}
	}
	
	public abstract String getArchiveFilename();
	
	/**
	 * Tar with compression gives "tar.gz", tar alone gives "tar" and zip gives "zip"; the
	 * compression box is ignored for zip. With neither radio checked it throws, which the init
	 * handler's selection of the first radio normally prevents.
	 */
	protected String getFileExtension() {
		if(this.tarArchiveTypeRadio.isChecked()) {
			if(this.tarUseCompressionCheckbox.isChecked()) {
				return COMPRESSED_TAR_EXT;
			} else {
				return TAR_EXT;
			}
		} else if(this.zipArchiveTypeRadio.isChecked()) {
			return ZIP_EXT;
		}
		
		throw new IllegalArgumentException("Invalid archive type");
	}

}
