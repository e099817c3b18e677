/*
 * A two-step wizard screen that streams an archive of the selected backup directories straight
 * into the HTTP response. handleRequest reads the transaction step. Step 0 sets a template and
 * moves the transaction to step 1. Step 1 turns off page rendering, merges the directory selection
 * into the session's checked-file list, and resolves it to path lists through the worker server
 * client. It then builds the chosen archive writer by reflection and runs a FileBackupWorker into
 * it. Field errors collect in errors, and checkErrors is called after each group of loaders.
 */
package com.dalralin.backup.server.web.wizard;

import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.FileArchiveType;
import com.dalralin.backup.server.archive.ArchiveOptions;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.task.worker.FileBackupWorker;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.base.BackupScreen;
import com.dalralin.backup.server.web.browser.BrowseKey;
import com.dalralin.backup.server.web.browser.util.CheckedFileListPaths;
import com.dalralin.backup.server.web.option.ArchiveInputOption;
import com.dalralin.backup.server.web.option.UIInputValidationException;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.ACLException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.PageLayout;
import com.dalralin.util.web.PageMenu;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Parameters;
import com.dalralin.util.web.util.Transaction;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ArchiveDownloadStep extends BackupScreen {
	/**
	 * Both static fields are assigned at the end of the static initializer.
	 */
	private static Logger log;
	public static final String pageId;

	@Override
	public void handleRequest(WebRequest request) throws WebException,
			InvalidUserException {
		try {
			initialize(request);

			// The transaction is fetched under this page's id, so the step number is tracked
			// separately for each wizard page.
			transaction = Transaction.get(request, getPageId());
	
			// Only steps 0 and 1 are valid, and any other stored step is rejected with a
			// WebException.
			switch (transaction.getStep()) {
			case 0:
				advanceStep();
				break;
	
			case 1:
				lookupWorkerServerClient();
				break;
	
			default:
				throw new WebException(strings[8]);
			}
		} catch (WebDisplayErrorException wdee) {
		
			// A display-error exception is not passed on; the request is flagged so the collected
			// errors are shown instead.
			request.setDisplayErrors(true);
		}
	}

	

	protected void advanceStep() throws WebException, WebDisplayErrorException {
		this.request.setTemplate(strings[16]);
		// Recording step 1 sends the next request on this transaction down the download branch.
		this.transaction.update(this.request, 1);
	}

	protected void lookupWorkerServerClient() throws WebException, WebDisplayErrorException {
		// Rendering, layout, menu, template, header and footer are all switched off so the archive
		// bytes are the whole response body.
		this.request.setRenderPage(false);
		this.request.setLayout((PageLayout) null);
		this.request.setMenu((PageMenu) null);
		this.request.setTemplate((String) null);

		setRawOutput(true);

		setShowHeader(false);

		setShowMenu(false);

		setShowFooter(false);

		// The session list must exist before addDirStates adds to it. The directory parameters are
		// checked here, before any server call is made.
		loadCheckedFileList();
		loadDirParams();

		checkErrors();

		// Every ServerException, from host lookup through path resolution, is wrapped in one
		// WebException.
		try {
			loadHost();
			loadSet();
			loadPartition();
			loadIncremental();

			// The order is fixed: splitting sizes the id arrays, the ids feed addDirStates, and
			// the updated list is what loadArchivePaths sends to the server.
			splitDirPaths();
			parseDirStateIds();

			addDirStates();

			loadArchivePaths();
		} catch (ServerException se) {
			throw new WebException(se);
		}

		checkErrors();

		// The archive type must be loaded first, because loadOutputOptions walks its input options
		// and createArchiveOutput uses its writer class.
		loadArchiveType();
		loadOutputOptions();
		loadArchiveName();

		try {
			try {
				// The response stream is obtained before the writer is created, because
				// createArchiveOutput opens the writer on it.
				this.responseStream = this.request.getResponse().getOutputStream();
			} catch (IOException e) {
				throw new WebException(strings[19]);
			}
			try {
				createArchiveOutput();
			} catch (ServerException e) {
				throw new WebException(e);
			}
			
			// The MIME type comes from the writer, so these headers can only be set after
			// createArchiveOutput. They are set before the worker writes the archive contents.
			this.request.getResponse().setContentType(this.archiveOutput.getMIMEType());
			// The file name goes through headerFileName first, so quotes, backslashes and control
			// characters cannot break the header value.
			this.request.getResponse().setHeader(strings[23], strings[22] + headerFileName(this.archiveFileName));
			
			FileBackupWorker fileBackupWorker = new FileBackupWorker(this.host, this.set, this.incremental, this.archiveOutput);
			
			// Dry run is switched off so the worker actually writes file data into the archive.
			fileBackupWorker.setDryRun(Boolean.valueOf(false));
			
			try {
				fileBackupWorker.setPathLists(this.archiveFullDirs, this.archiveSomeDirs, this.archiveFiles);
				
				fileBackupWorker.doWork();
			} catch (ServerException e) {
				throw new WebException(strings[21], e);
			} catch (InterruptedException ignored) {
			}
		} finally {
			// The writer is still null if creation failed before assignment, so only a writer that
			// was built gets closed.
			if (this.archiveOutput != null){
				try {
					this.archiveOutput.close();
				} catch (IOException e) {
					throw new WebException(strings[20], e);
				}
			}
		}
	}


	/**
	 * Drops ISO control characters, double quotes and backslashes, and returns null for null. For
	 * example, a"b\c followed by a tab becomes abc.
	 */
	private static String headerFileName(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (char c : name.toCharArray()) {
			if (!Character.isISOControl(c) && c != '"' && c != '\\') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String getPageId() {
		return pageId;
	}

	@Override
	protected boolean isCpuUserAllowed() {
		return true;
	}

	protected void loadArchiveType() {
		// An index that fileArchiveTypeOf rejects is recorded as an error under the same parameter
		// name, and archiveType keeps its previous value.
		Integer archiveTypeIndex = this.requestParams.getInteger(strings[12]);
		try {
			this.archiveType = ArchiveOptions.fileArchiveTypeOf(archiveTypeIndex);
		} catch (ServerException e) {
			this.errors.addError(strings[12], strings[11]);
		}
	}

	protected void loadOutputOptions() {
		// Each option of the archive type is read by its parameter name, with null as the default,
		// validated, and stored under that name. An option that fails validation adds an error and
		// is left out of the map. The map keys later become field names in createArchiveOutput.
		this.outputOptions = new HashMap();
		Iterator<ArchiveInputOption> inputOptionsItr = this.archiveType.getInputOptions().iterator();
		while (inputOptionsItr.hasNext()) {
			ArchiveInputOption uiOption = (ArchiveInputOption) inputOptionsItr.next();
			try {
				String rawValue = this.requestParams.getString(uiOption.getParamName(), null);
				Object value = uiOption.validate(rawValue);
				this.outputOptions.put(uiOption.getParamName(), value);
			} catch (UIInputValidationException vvalidationException) {
				this.errors.addError(uiOption.getParamName(), vvalidationException.getLocalizedMessage());
			}
		}
	}

	protected void loadCheckedFileList() {
		// The list is kept in the session across requests. It is created and stored when absent,
		// and reset when it belongs to a different host, set or incremental, so selections from
		// different backups do not mix.
		Parameters sessionParams = user.getSessionParams();
		this.checkedFileList = ((CheckedFileList) sessionParams.getObject(strings[0]));
		if (this.checkedFileList == null) {
			this.checkedFileList = new CheckedFileList(this.hostId, this.setId, this.incrementalId);
			sessionParams.setObject(strings[0], this.checkedFileList);
		} else if (!this.checkedFileList.isSameList(this.hostId, this.setId,
				this.incrementalId)){
			this.checkedFileList.reset(this.hostId, this.setId,
					this.incrementalId);
		}
	}

	protected void loadDirParams() throws WebDisplayErrorException {
		this.fullDirsParam = this.request.getParams().getString(strings[6]);
		this.someDirsParam = this.request.getParams().getString(strings[5]);
		// Either parameter alone is enough; only the case where both are missing is an error.
		if ((this.fullDirsParam == null) && (this.someDirsParam == null))
			this.errors.addError(strings[2], strings[7]);
		if (log.isDebugEnabled()) {
			if (this.fullDirsParam != null)
				log.debug(strings[4] + this.fullDirsParam + strings[1]);
			if (this.someDirsParam != null)
				log.debug(strings[3] + this.someDirsParam + strings[1]);
		}
	}

	protected void loadArchiveName() throws WebDisplayErrorException {
		this.archiveFileName = this.request.getParams().getString(strings[17]);
		// A missing name, or one made only of whitespace, is rejected.
		if ((this.archiveFileName == null) || (this.archiveFileName.trim().equals(""))){
			this.errors.addError(strings[17], strings[18]);
		}
	}

	protected void splitDirPaths() {
		// StringUtils.split returns null for null input, so a missing parameter becomes an empty
		// array. Both arrays are non-null after this method.
		this.fullDirPaths = StringUtils.split(this.fullDirsParam, "");
		this.someDirPaths = StringUtils.split(this.someDirsParam, "");
		// only one of the two parameters has to be present
		if (this.fullDirPaths == null) {
			this.fullDirPaths = new String[0];
		}
		if (this.someDirPaths == null) {
			this.someDirPaths = new String[0];
		}
	}

	protected void parseDirStateIds() throws WebException, WebDisplayErrorException {
		// The id arrays run parallel to the path arrays, so slot i holds the parsed id of path i.
		// If any path fails BrowseKey.parseId, the whole request fails with a WebException.
		this.fullDirStateIds = new Long[this.fullDirPaths.length];
		this.someDirStateIds = new Long[this.someDirPaths.length];
		try {
			for (int i = 0; i < this.fullDirPaths.length; i++){
				this.fullDirStateIds[i] = BrowseKey.parseId(this.fullDirPaths[i]);
			}
			for (int i = 0; i < this.someDirPaths.length; i++){
				this.someDirStateIds[i] = BrowseKey.parseId(this.someDirPaths[i]);
			}
		} catch (IllegalArgumentException iae) {
			throw new WebException(strings[15], iae);
		}
	}

	protected void addDirStates() throws WebException {
		// The ids are added to the list held in the session, so later requests on the same session
		// see the merged selection.
		this.checkedFileList.addDirStates(this.fullDirStateIds, this.someDirStateIds);
		if (log.isDebugEnabled()) {
			log.debug(strings[14] + this.checkedFileList);
			
			log.debug(strings[13] + this.checkedFileList.dirStatesToString());
		}
	}

	protected void loadArchivePaths() throws ServerException {
		// The server turns the checked list into three path lists: fully selected dirs, partly
		// selected dirs, and single files. These are passed unchanged to the worker.
		CheckedFileListPaths pathList = getWorkerServerClient().getCheckedFileListPaths(this.host, this.set,
				this.partition, this.incremental, this.backupSetName, this.checkedFileList);

		this.archiveFullDirs = pathList.getArchiveFullDirs();
		this.archiveSomeDirs = pathList.getArchiveSomeDirs();
		this.archiveFiles = pathList.getArchiveFiles();
	}

	protected void createArchiveOutput() throws ServerException {
		// The writer class needs a public no-argument constructor. Each option key must name a
		// field declared on that exact class, because getDeclaredField does not search
		// superclasses. setAccessible lets private fields be set.
		Class outputClass = this.archiveType.getOutputStreamClass();
		try {
			Constructor constructor = outputClass.getConstructor();
			this.archiveOutput = (FileArchiveOutputStreamWrapper) outputClass.cast(constructor.newInstance());
			for (String key : (Set<String>) this.outputOptions.keySet()) {
				Field optionField = outputClass.getDeclaredField(key);
				optionField.setAccessible(true);
				optionField.set(this.archiveOutput, this.outputOptions.get(key));
			}
			// Opening on the response stream comes last, after every option field has been set.
			this.archiveOutput.open(this.responseStream);
		} catch (SecurityException e1) {
			// Reflection failures are rethrown unchecked rather than as ServerException, so they
			// skip the WebException wrapping in the caller.
			throw new RuntimeException(e1);
		} catch (NoSuchMethodException nsmex) {
			throw new RuntimeException(nsmex);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	protected void checkRestoreAccess() throws ACLException {
		// Denied access records a field error and also throws, so a caller can either show the
		// error or stop.
		if (!user
				.canRestoreHostFiles(this.host)){
			this.errors.addError(strings[9], strings[10]);
			throw new ACLException(strings[10]);
		}
	}


	protected Boolean forceRestart;
	protected Boolean hostFilesAllowed;
	protected String backupSetName;
	protected String sourcePath2;
	protected FileArchiveType archiveType;
	protected List archiveFullDirs;
	protected List archiveSomeDirs;
	protected List archiveFiles;
	protected Map outputOptions;
	protected CheckedFileList checkedFileList;
	/**
	 * Raw request values; either may be null when its selection is absent.
	 */
	protected String fullDirsParam;
	protected String someDirsParam;
	/**
	 * Paths split from the raw parameters; always non-null after splitDirPaths.
	 */
	protected String[] fullDirPaths;
	protected String[] someDirPaths;
	/**
	 * Parsed ids, one per path at the same index.
	 */
	protected Long[] fullDirStateIds;
	protected Long[] someDirStateIds;
	protected FileArchiveOutputStreamWrapper archiveOutput;
	protected OutputStream responseStream;
	protected String archiveFileName;
	/**
	 * Message, parameter and header texts used throughout, indexed 0 to 23.
	 */
	private static final String[] strings;

	static {
		// Each pass XORs the current encoded string with one of five keys, by position modulo 5.
		// State 23 stores the page id and sets state -1. That state matches no case, so the code
		// after the switch fills slot 0 and moves to state 0. States 0 to 21 fill slots 1 to 22,
		// and state 22 fills slot 23 and leaves the loop.
		String[] decoded = new String[24];
		int index = 0;
		String encoded = "";
		int state = 23;
		String decodedPageId = null;
		decoding: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 126;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < length);
			String value = new String(chars).intern();
			switch (current) {
			case 0:
				decoded[index] = value;
				index = 2;
				encoded = "";
				state = 1;
				continue decoding;
			case 1:
				decoded[index] = value;
				index = 3;
				encoded = "";
				state = 2;
				continue decoding;
			case 2:
				decoded[index] = value;
				index = 4;
				encoded = "";
				state = 3;
				continue decoding;
			case 3:
				decoded[index] = value;
				index = 5;
				encoded = "";
				state = 4;
				continue decoding;
			case 4:
				decoded[index] = value;
				index = 6;
				encoded = "";
				state = 5;
				continue decoding;
			case 5:
				decoded[index] = value;
				index = 7;
				encoded = "";
				state = 6;
				continue decoding;
			case 6:
				decoded[index] = value;
				index = 8;
				encoded = "";
				state = 7;
				continue decoding;
			case 7:
				decoded[index] = value;
				index = 9;
				encoded = "";
				state = 8;
				continue decoding;
			case 8:
				decoded[index] = value;
				index = 10;
				encoded = "";
				state = 9;
				continue decoding;
			case 9:
				decoded[index] = value;
				index = 11;
				encoded = "";
				state = 10;
				continue decoding;
			case 10:
				decoded[index] = value;
				index = 12;
				encoded = "";
				state = 11;
				continue decoding;
			case 11:
				decoded[index] = value;
				index = 13;
				encoded = "";
				state = 12;
				continue decoding;
			case 12:
				decoded[index] = value;
				index = 14;
				encoded = "";
				state = 13;
				continue decoding;
			case 13:
				decoded[index] = value;
				index = 15;
				encoded = "";
				state = 14;
				continue decoding;
			case 14:
				decoded[index] = value;
				index = 16;
				encoded = "";
				state = 15;
				continue decoding;
			case 15:
				decoded[index] = value;
				index = 17;
				encoded = "";
				state = 16;
				continue decoding;
			case 16:
				decoded[index] = value;
				index = 18;
				encoded = "";
				state = 17;
				continue decoding;
			case 17:
				decoded[index] = value;
				index = 19;
				encoded = "";
				state = 18;
				continue decoding;
			case 18:
				decoded[index] = value;
				index = 20;
				encoded = "";
				state = 19;
				continue decoding;
			case 19:
				decoded[index] = value;
				index = 21;
				encoded = "";
				state = 20;
				continue decoding;
			case 20:
				decoded[index] = value;
				index = 22;
				encoded = "";
				state = 21;
				continue decoding;
			case 21:
				decoded[index] = value;
				index = 23;
				encoded = "";
				state = 22;
				continue decoding;
			case 22:
				decoded[index] = value;
				break decoding;
			case 23:
				decodedPageId = value;
				encoded = "";
				state = -1;
				continue decoding;
			}
			decoded[index] = value;
			index = 1;
			encoded = "";
			state = 0;
		}
		strings = decoded;
		pageId = decodedPageId;
		// The logger is created last, after strings and pageId are assigned.
		log = Logger.getLogger(ArchiveDownloadStep.class.getName());
	}
}
