/*
 * Shows, adds and removes notes for one agent, kept as a JSON array in a file named after the
 * agent's ID. populateNotes must be called first. It records the base directory and agent, then
 * loads the file at getFullPath into the grid model. A missing file counts as no notes, while an
 * unreadable or unparsable file prompts the user to overwrite it with an empty list. The add and
 * remove handlers change the model first and then save the model's whole inner list through
 * AgentFacade.
 */
package com.dalralin.backup.server.web.agent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class NotesWindow extends GenericAbstractWindow implements AfterCompose
{
	private static final long serialVersionUID = 1L;
	
	public static final String WINDOW_URL = "/Agent/notes.zul";

	protected static final Logger logger = LoggerFactory.getLogger(NotesWindow.class);
	
	/**
	 * One note as stored in the JSON file; unknown properties are ignored when reading, and the
	 * date is stored under the key messageTime.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Note {
		@JsonProperty("user")
		protected String user;
		
		@JsonProperty("message")
		protected String message;
		
		@JsonProperty("messageTime")
		protected Date messageDate;
		
		/**
		 * No-argument constructor that Jackson uses to create each element while reading the Note
		 * array.
		 */
		public Note() {
			
		}
		
		public Note(String user, String message, Date time) {
			super();
			this.user = user;
			this.message = message;
			this.messageDate = time;
		}
		
		public String getUser() {
			return user;
		}
		
		public void setUser(String user) {
			this.user = user;
		}
		
		public String getMessage() {
			return message;
		}
		
		public void setMessage(String message) {
			this.message = message;
		}
		
		public void setmessageDate(Date time) {
			this.messageDate = time;
		}
		
		public Date getMessageDate() {
			return messageDate;	
		}
	}
	
	/**
	 * Empty until populateNotes sets it; the save calls in the click handlers pass it along with
	 * agent, so populateNotes has to run before any click.
	 */
	protected String baseNotesPath = "";
	protected Agent agent;
	protected Grid notesGrid;
	protected Textbox notestextBox;
	protected ListModelList<Note> notesListModel = new BindingListModelList<Note>(new ArrayList<Note>(), false);
	
	@Override
	public void afterCompose() 
	{
		// Wiring fills notesGrid and notestextBox from child component IDs and connects the
		// onClick$ handlers, so focus can only be set after it.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this,this);
		notestextBox.setFocus(true);
	}

	public ListModelList<Note> getNotesModel() {
		return notesListModel;
	}
	
	/**
	 * Example: base path /data/notes and agent ID 7 on a system whose separator is / give
	 * /data/notes/7; agent must be non-null.
	 */
	public String getFullPath() {
		return baseNotesPath + System.getProperty("file.separator") + agent.getId().toString();
	}
	
	protected void populateNotes(String basePath, Agent agent) {
		baseNotesPath = basePath;
		this.agent = agent;

		try {
			ObjectMapper mapper = new ObjectMapper();
			// Decodes the bytes with the platform default charset.
			String notesString = new String(Files.readAllBytes(Paths.get(getFullPath())));	
			notesListModel.addAll(Arrays.asList(mapper.readValue(notesString, Note[].class)));
			// Scrolls to the last row so the newest stored note is visible.
			Clients.scrollIntoView(notesGrid.getRows().getLastChild());
		}
		catch(NoSuchFileException e) {
		}
		catch(IOException ex) {
			// Jackson parse errors are IOExceptions too, so a corrupt file lands here; on Yes the
			// file is overwritten with an empty list, while the model keeps whatever it held
			// before the failed read.
			Messagebox.show(
					ELFunctions.getMessageWithParams("Error.Main.failed-to-read-data-from-x-file-might-be-corrupt-delete-file-question", getFullPath()),
					ELFunctions.getLabel("Labels.UI.warning"),
					Messagebox.YES | Messagebox.NO,
					"z-messagebox-icon z-messagebox-exclamation",
					new EventListener<Event>() {
						public void onEvent(Event e) {
							if(Messagebox.ON_YES.equals(e.getName())) {
									try {
										AgentFacade.make().saveAgentNotes(baseNotesPath, agent, new ArrayList<Note>());
									} catch (AgentException exception) {
										WebUtil.showErrorBox("Errors.failed-to-save-data", new Object[]{notestextBox.getValue()});
									}
									return;
								}
						}
					});
		}
	}
	
	public void onClick$addNoteButton(Event event) {
		// Null or whitespace-only text is ignored, so no empty note is saved.
		if(notestextBox.getValue() == null || notestextBox.getValue().trim().isEmpty()) {
			return;
		}
		
		Note noteToAdd = new Note(SessionUtil.getCurrentUsername(), notestextBox.getValue(), new Date());
		
		// The note goes into the model before saving, so if the save fails it stays listed and the
		// text box keeps its text.
		notesListModel.add(noteToAdd);

		try {
			AgentFacade.make().saveAgentNotes(baseNotesPath, agent, notesListModel.getInnerList());
			notestextBox.setValue("");
			Clients.scrollIntoView(notesGrid.getRows().getLastChild());

		} catch (AgentException e) {
			// The error box shows the text that failed to save.
			WebUtil.showErrorBox("Errors.failed-to-save-data", new Object[]{notestextBox.getValue()});
		}
	}
	
	public void onClick$removeNoteAnchor(Event event) {
		// The note comes from the clicked row's bound data; Note does not override equals, so
		// remove matches this exact instance.
		Note noteToDelete = (Note)WebUtil.getRowBindingData(event);
		
		notesListModel.remove(noteToDelete);
	
		try {
			AgentFacade.make().saveAgentNotes(baseNotesPath, agent, notesListModel.getInnerList());
		} catch (AgentException e) {
			// On failure the note is already gone from the model while the file still holds it.
			WebUtil.showErrorBox("Errors.failed-to-save-data", new Object[]{notestextBox.getValue()});
		}
	}
}
