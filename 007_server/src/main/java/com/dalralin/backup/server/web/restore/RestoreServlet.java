/*
 * Serves a two-step restore download: the first request only sets the page and advances the
 * transaction, and the second turns the browser's checked directories and files into archive paths
 * and streams them as an archive straight into the HTTP response. Selections persist in a
 * session-scoped checked file list, which is merged with the submitted ids before a worker
 * resolves it into full directories, partial directories and single files. The chosen archive type
 * supplies both the input options to validate and the output stream class, whose same-named fields
 * receive the validated values by reflection before the stream is opened.
 */
package com.dalralin.backup.server.web.restore;

import com.dalralin.backup.server.archive.ArchiveTypeSelectors;
import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.FileArchiveType;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.task.worker.PartitionBackupTask;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.browser.BrowserKey;
import com.dalralin.backup.server.web.browser.util.CheckedFileListPaths;
import com.dalralin.backup.server.web.option.InputOption;
import com.dalralin.backup.server.web.option.UIInputValidationException;
import com.dalralin.backup.server.web.screen.BackupScreen;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.ACLException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebCallback;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.WebResponseHandler;
import com.dalralin.util.web.util.Parameters;
import com.dalralin.util.web.util.Transaction;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RestoreServlet extends BackupScreen {
	private static Logger logger;

	public static final String transactionName;

	protected Boolean overwriteFiles;
	protected Boolean verboseMode;
	protected String archivePath;
	protected String restoreTarget;
	protected FileArchiveType archiveType;
	protected List archiveFullDirs;
	protected List archiveSomeDirs;
	protected List archiveFiles;
	protected Map inputValues;
	protected CheckedFileList checkedFileList;
	protected String dirPathsParam;
	protected String filePathsParam;
	protected String[] dirPaths;
	protected String[] filePaths;
	protected Long[] dirIds;
	protected Long[] fileIds;
	protected FileArchiveOutputStreamWrapper archiveStreamWrapper;
	protected OutputStream outputStream;
	protected String outputFileName;
	private static final String strings[];

	/**
	 * Reads the step from the transaction named by getTransactionName; a WebDisplayErrorException
	 * from either step is not rethrown but turns on the request's error display instead.
	 */
	@Override
	public void process(WebRequest paramWebRequest) throws WebException,
			InvalidUserException {
		boolean i;
		i = ControlFlags.active;
		try {
			init(paramWebRequest);

			this.transaction = Transaction.get(paramWebRequest,
					getTransactionName());

			// step 0 prepares the page, step 1 streams the archive
			switch (this.transaction.getStep()) {
			case 0:
				prepareStep();
				if (!i) {
					return;
				}
			case 1:
				resolveWorkerClient();
				if (!i) {
					return;
				}
			}
			throw new WebException(strings[15]);

		} catch (WebDisplayErrorException e) {
			paramWebRequest.setDisplayError(true);
		}
	}

	protected void prepareStep() throws WebException, WebDisplayErrorException {
		this.request.setPageName(strings[21]);

		// Advancing the transaction to step 1 makes the next submission of this transaction take
		// the download branch.
		this.transaction.update(this.request, 1);
	}

	protected void resolveWorkerClient() throws WebException,
			WebDisplayErrorException {
		// Rendering, response handler, callback and page name are all cleared and raw output is
		// chosen, so that only archive bytes are written to the response.
		this.request.setRenderPage(false);
		this.request.setResponseHandler((WebResponseHandler) null);
		this.request.setCallback((WebCallback) null);
		this.request.setPageName((String) null);

		setRawOutput(true);
		setShowHeader(false);
		setShowNavigation(false);
		setShowFooter(false);

		loadCheckedFileList();

		readPathParams();

		// Errors recorded while reading parameters are checked before host, set, partition and
		// incremental are loaded and before the worker is contacted.
		checkErrors();
		try {
			loadHost();
			loadSet();
			loadPartition();
			loadIncremental();

			// The loads above must come before path handling, because loadArchivePaths passes
			// host, set, partition and incremental to the worker.
			splitPaths();

			parseDirAndFileIds();

			addDirStates();

			loadArchivePaths();
		} catch (ServerException ex) {
			throw new WebException(ex);
		}

		// A second check covers errors raised by the loads and the path steps.
		checkErrors();

		resolveArchiveType();

		collectInputOptions();

		readOutputFileName();
		try {
			try {
				// The response stream must exist before openArchiveStream runs, because it is
				// handed to the wrapper's open method.
				this.outputStream = this.request.getResponse().getOutputStream();
			} catch (IOException ex) {
				throw new WebException(strings[18]);
			}

			try {
				openArchiveStream();
			} catch (ServerException ex) {
				throw new WebException(ex);
			}

			// The content type comes from the wrapper, so headers can only be set once
			// openArchiveStream has built it.
			this.request.getResponse().setContentType(
					this.archiveStreamWrapper.getMIMEType());
			this.request.getResponse().setHeader(strings[17],
					strings[16] + this.outputFileName);

			// The task writes the selected paths into the wrapper, and so directly into the
			// response body.
			PartitionBackupTask task = new PartitionBackupTask(this.host,
					this.set, this.incremental, this.archiveStreamWrapper);

			task.setUseLastSet(Boolean.valueOf(false));
			try {
				task.setPaths(this.archiveFullDirs, this.archiveSomeDirs,
						this.archiveFiles);

				task.doWork();
			} catch (ServerException ex) {
				throw new WebException(strings[19], ex);
			} catch (InterruptedException e) {
			}
		} finally {
			// The wrapper is null when construction failed before assignment; otherwise it is
			// closed whether or not the task succeeded.
			if (this.archiveStreamWrapper != null)
				try {
					this.archiveStreamWrapper.close();
				} catch (IOException e) {
					throw new WebException(strings[20], e);
				}
		}
	}

	@Override
	public String getTransactionName() {
		return transactionName;
	}

	/**
	 * An unknown id makes fileArchiveTypeOf throw, which is recorded as an error under the same
	 * parameter, and archiveType is then not assigned.
	 */
	protected void resolveArchiveType() {
		Integer id = this.parameters.getInteger(strings[1]);
		try {
			this.archiveType = ArchiveTypeSelectors.fileArchiveTypeOf(id);
		} catch (ServerException e) {
			this.errors.addError(strings[1], strings[0]);
		}
	}

	/**
	 * Each option validates its raw parameter, which is null when absent. A valid result is stored
	 * under the parameter name, which openArchiveStream later uses as a field name, and a failure
	 * is recorded as an error under that same name.
	 */
	protected void collectInputOptions() {
		boolean i;
		i = ControlFlags.active;
		this.inputValues = new HashMap();
		for (java.util.Iterator localIterator = this.archiveType
				.getInputOptions().iterator(); localIterator.hasNext();) {
			InputOption option = (InputOption) localIterator.next();
			try {
				Object value = option.validate(this.parameters.getString(
						option.getParamName(), null));

				this.inputValues.put(option.getParamName(), value);
			} catch (UIInputValidationException e) {
				this.errors.addError(option.getParamName(),
						e.getLocalizedMessage());
			}
			if (i)
				break;
		}
	}

	/**
	 * The list lives in the session so that selections survive between requests; a stored list for
	 * which isSameList is false for this size, recordId and name is reset in place rather than
	 * replaced.
	 */
	protected void loadCheckedFileList() {
		Parameters parameters = this.session.getSessionParams();

		this.checkedFileList = ((CheckedFileList) parameters
				.getObject(strings[23]));
		boolean i;
		i = ControlFlags.active;
		if (this.checkedFileList == null) {
			this.checkedFileList = new CheckedFileList(this.size, this.recordId,
					this.name);

			parameters.setObject(strings[23], this.checkedFileList);
			if (!i)
				return;
		}
		if (!this.checkedFileList.isSameList(this.size, this.recordId,
				this.name)) {
			this.checkedFileList.reset(this.size, this.recordId, this.name);
		}
	}

	protected void readPathParams() throws WebDisplayErrorException {
		// Either parameter may be missing, but an error is recorded when both are.
		this.dirPathsParam = this.request.getParameters().getString(strings[11]);
		this.filePathsParam = this.request.getParameters().getString(strings[6]);

		if ((this.dirPathsParam == null) && (this.filePathsParam == null)) {
			this.errors.addError(strings[7], strings[12]);
		}

		if (logger.isDebugEnabled()) {
			if (this.dirPathsParam != null) {
				logger.debug(strings[10] + this.dirPathsParam + strings[9]);
			}
			if (this.filePathsParam != null)
				logger.debug(strings[8] + this.filePathsParam + strings[9]);
		}
	}

	protected void readOutputFileName() throws WebDisplayErrorException {
		this.outputFileName = this.request.getParameters()
				.getString(strings[5]);
		if ((this.outputFileName == null)
				|| (this.outputFileName.trim().equals(""))) {
			this.errors.addError(strings[5], strings[4]);
		}
	}

	protected void splitPaths() {
		this.dirPaths = StringUtils.split(this.dirPathsParam, "");

		this.filePaths = StringUtils.split(this.filePathsParam, "");
	}

	protected void parseDirAndFileIds() throws WebException,
			WebDisplayErrorException {
		boolean i;
		i = ControlFlags.active;
		int i1 = 0;

		// The id arrays are sized to match the path arrays, so index i in each pairs a path with
		// its decoded id. Any path that BrowserKey rejects aborts the whole request as a
		// WebException.
		this.dirIds = new Long[this.dirPaths.length];
		this.fileIds = new Long[this.filePaths.length];
		try {
			for (; i1 < this.dirPaths.length; i1++) {
				this.dirIds[i1] = BrowserKey.decodeId(this.dirPaths[i1]);
				if (i)
					break;
			}
			for (i1 = 0;; i1++) {
				if (i1 >= this.filePaths.length)
					break;
				this.fileIds[i1] = BrowserKey.decodeId(this.filePaths[i1]);
				if (i)
					break;
			}
		} catch (IllegalArgumentException e) {
			throw new WebException(strings[22], e);
		}
	}

	protected void addDirStates() throws WebException {
		// The submitted ids are merged into the session list, which loadArchivePaths then hands to
		// the worker.
		this.checkedFileList.addDirStates(this.dirIds, this.fileIds);

		if (logger.isDebugEnabled()) {
			logger.debug(strings[2] + this.checkedFileList);

			logger.debug(strings[3]
					+ this.checkedFileList.dirStatesToString());
		}
	}

	protected void loadArchivePaths() throws ServerException {
		// The worker resolves the checked list into three path lists, which are passed unchanged
		// to PartitionBackupTask.setPaths.
		CheckedFileListPaths paths = connectWorker()
				.getCheckedFileListPaths(this.host, this.set, this.partition,
						this.incremental, this.archivePath,

						this.checkedFileList);

		this.archiveFullDirs = paths.getArchiveFullDirs();
		this.archiveSomeDirs = paths.getArchiveSomeDirs();
		this.archiveFiles = paths.getArchiveFiles();
	}

	protected void openArchiveStream() throws ServerException {
		boolean i;
		i = ControlFlags.active;
		// The stream class needs a public no-argument constructor, and every option key must match
		// a field declared on that class itself, because getDeclaredField ignores inherited
		// fields. Any reflection failure is rethrown unchecked rather than as a ServerException.
		Class streamClass = this.archiveType.getOutputStreamClass();
		try {
			this.archiveStreamWrapper = ((FileArchiveOutputStreamWrapper) streamClass
					.cast(streamClass.getConstructor(new Class[0])
							.newInstance(new Object[0])));

			// copy the validated option values onto the stream's fields of the same name
			for (java.util.Iterator localIterator = this.inputValues.keySet()
					.iterator(); localIterator.hasNext();) {
				String name = (String) localIterator.next();
				Field field = streamClass.getDeclaredField(name);

				// setAccessible allows private fields to be written as well.
				field.setAccessible(true);
				field.set(this.archiveStreamWrapper,
						this.inputValues.get(name));
				if (i) {
					break;
				}
			}
			// The stream is opened only after all option fields are set, so open already sees the
			// configured values.
			this.archiveStreamWrapper.open(this.outputStream);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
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

	/**
	 * A denial is both recorded as an error under its own key and thrown as an ACLException.
	 */
	protected void checkRestorePermission() throws ACLException {
		if (!this.session.canRestoreHostFiles(this.host)) {
			this.errors.addError(strings[13], strings[14]);

			throw new ACLException(strings[14]);
		}
	}

	@Override
	protected boolean allowsCpUser() {
		return true;
	}

	static {
		// Every entry comes from decode; strings holds 24 of them, which the methods above index
		// directly.
		transactionName = decode("");
		String[] str = new String[24];
		for (int n = 0; n < str.length; n++) {
			str[n] = decode("");
		}
		strings = str;
		logger = Logger.getLogger(RestoreServlet.class.getName());
	}

	// XOR-decodes a string literal with a five-value rolling key
	private static String decode(String s) {
		// Each char is XORed with the key chosen by its index modulo 5, so index 7 uses 0x35. The
		// length is unchanged, applying the function twice returns the input, and the result is
		// interned.
		char[] arrayOfChar = s.toCharArray();
		for (int n = 0; n < arrayOfChar.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 0x71;
				break;
			case 1:
				key = 0x6;
				break;
			case 2:
				key = 0x35;
				break;
			case 3:
				key = 0x36;
				break;
			default:
				key = 0x45;
			}
			arrayOfChar[n] = (char) (arrayOfChar[n] ^ key);
		}
		return new String(arrayOfChar).intern();
	}
}
