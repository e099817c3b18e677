/*
 * Streams a downloadable archive of selected backup files straight into the HTTP response, as a
 * two-step transaction. Step 0 only points the request at a confirmation page and moves the
 * transaction on to step 1. Step 1 reads the chosen directory states from the request and merges
 * them into a CheckedFileList kept in the session. It then asks the worker server to resolve that
 * list into full directories, partial directories and files. Finally it builds the archive stream
 * for the requested type by reflection and lets ArchiveWorker write the archive through it.
 */
package com.dalralin.backup.server.web.archivedownload;

import com.dalralin.backup.server.archive.ArchiveTypes;
import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper;
import com.dalralin.backup.server.archive.FileArchiveType;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.task.worker.ArchiveWorker;
import com.dalralin.backup.server.web.ScreenContext;
import com.dalralin.backup.server.web.pages.ServerObjectPage;
import com.dalralin.backup.server.web.browser.BrowserLink;
import com.dalralin.backup.server.web.browser.util.CheckedFileListPaths;
import com.dalralin.backup.server.web.option.InputOption;
import com.dalralin.backup.server.web.option.UIInputValidationException;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.ACLException;
import com.dalralin.util.web.FormFilter;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.SessionFilter;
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ArchiveDownloadPage extends ServerObjectPage {
	private static Logger log;

	public static final String pageName;

	private static final String[] strings;

	/**
	 * Set by parseDirStates; fullDirStates[i] holds the parsed value of fullDirPaths[i], so both
	 * arrays always have the same length.
	 */
	protected Boolean fullBackup;
	protected Boolean dirStatesEnabled;
	protected String fullDirsParam;
   protected String someDirsParam;
   protected FileArchiveType archiveType;
   protected List archiveFullDirs;
   protected List archiveSomeDirs;
   protected List archiveFiles;
   /**
    * Keyed by each input option's parameter name; openArchiveStream later uses every key as the
    * name of a field on the archive stream class.
    */
   protected Map inputOptionValues;
   protected CheckedFileList checkedFileList;
   protected String fullDirsParamValue;
   protected String someDirsParamValue;
   protected String[] fullDirPaths;
   protected String[] someDirPaths;
   protected Long[] fullDirStates;
   protected Long[] someDirStates;
   protected FileArchiveOutputStreamWrapper archiveOutputStream;
	protected OutputStream outputStream;
   protected String archiveName;
   
   @Override
   public void execute(ScreenContext request) throws WebException, InvalidUserException {
      // Read once per call; when it is false, each step returns after its own work and does not
      // fall through to the next case.
      boolean configFlag = ArchiveWebConfig.configFlag;

      try {
         this.initRequest(request);
         this.transaction = Transaction.get(request, this.getPageName());
         // The transaction step picks the phase: 0 for confirmation, 1 for the download, and any
         // other value throws.
         switch(this.transaction.getStep()) {
         case 0:
            this.showConfirmation();
            if(!configFlag) {
               return;
            }
         case 1:
            this.createWorkerServerClient();
            if(!configFlag) {
               return;
            }
         default:
            throw new WebException(strings[11]);
         }
      } catch (WebDisplayErrorException e) {
         request.setDisplayError(true);
      }
   }
	
	protected void showConfirmation() throws WebException, WebDisplayErrorException {
      // Advancing the transaction to step 1 makes the next submission of this page run
      // createWorkerServerClient.
      this.request.setTargetPage(strings[10]);
      this.transaction.update(this.request, 1);
   }

	protected void createWorkerServerClient() throws WebException, WebDisplayErrorException {
		// The response will carry raw archive bytes, so caching, the form and session filters and
		// the target page are all cleared before anything is written.
		this.request.setCacheable(false);
		this.request.setFormFilter((FormFilter) null);
		this.request.setSessionFilter((SessionFilter) null);
		this.request.setTargetPage((String) null);
		this.setHostRequired(true);
		this.setBackupSetRequired(false);
		this.setPartitionRequired(false);
		this.setIncrementalRequired(false);
		// The session list must be loaded before applyDirStates merges the new states into it, and
		// the request parameters must be read before splitDirPaths uses them.
		this.loadCheckedFileList();
		this.readDirParams();
		this.checkErrors();

		try {
			this.loadHost();
			this.loadBackupSet();
			this.loadPartition();
			this.loadIncremental();
			this.splitDirPaths();
			this.parseDirStates();
			this.applyDirStates();
			this.loadArchivePaths();
		} catch (ServerException e) {
			throw new WebException(e);
		}

		// Errors from the server-side loading are checked here, before any response bytes exist,
		// so a failure can still be shown as a page.
		this.checkErrors();
		this.loadArchiveType();
		this.loadInputOptions();
		this.readArchiveName();

		try {
			try {				
				// The response stream is obtained first because openArchiveStream hands
				// this.outputStream to the archive wrapper.
				this.outputStream = this.request.getResponse().getOutputStream();
			} catch (IOException e) {
				throw new WebException(strings[7]);
			}

			try {
				this.openArchiveStream();
			} catch (ServerException e) {
				throw new WebException(e);
			}

			this.request.getResponse().setContentType(this.archiveOutputStream.getMIMEType());
			// line breaks in the user-supplied name would split the response header
			this.request.getResponse().setHeader(strings[6], strings[4] + StringUtils.remove(StringUtils.remove(this.archiveName, '\r'), '\n'));
			// The worker writes through archiveOutputStream, which wraps the response stream, so
			// the archive goes straight to the client.
			ArchiveWorker worker = new ArchiveWorker(this.host, this.backupSet, this.incremental, this.archiveOutputStream);
			worker.setLastSetOnly(Boolean.valueOf(false));

			try {
				worker.setPaths(this.archiveFullDirs, this.archiveSomeDirs, this.archiveFiles);
				worker.doWork();
			} catch (ServerException e) {
				throw new WebException(strings[3], e);
			} catch (InterruptedException e) {
				;
			}
		} finally {
			// The archive stream is closed whether the worker finished or threw; the null check
			// covers failures that occur before openArchiveStream assigned it.
			if (this.archiveOutputStream != null) {
				try {
					this.archiveOutputStream.close();
				} catch (IOException e) {
					throw new WebException(strings[5], e);
				}
			}

		}

	}

	@Override
	public String getPageName() {
		return pageName;
	}

	protected void loadArchiveType() {
		// A type identifier that ArchiveTypes rejects is recorded as a form error instead of being
		// thrown, and archiveType keeps its previous value.
		Integer identifier = this.requestParams.getInteger(strings[9]);

	   try {
	      this.archiveType = ArchiveTypes.toFileArchiveType(identifier);
	   } catch (ServerException e) {
	      this.errors.addError(strings[9], strings[8]);
	   }

	}

	protected void loadInputOptions() {
		boolean configFlag = ArchiveWebConfig.configFlag;
		this.inputOptionValues = new HashMap();
		Iterator iterator = this.archiveType.getInputOptions().iterator();

		while (iterator.hasNext()) {
	      InputOption inputOption = (InputOption) iterator.next();

	      try {
	         // Each option validates its own raw parameter, which is null when absent; the
	         // validated value is stored, and a rejection is recorded as an error under that
	         // parameter's name.
	         Object validValue = inputOption.validate(this.requestParams.getString(inputOption.getParamName(), (String) null));
	         this.inputOptionValues.put(inputOption.getParamName(), validValue);
	      } catch (UIInputValidationException e) {
	         this.errors.addError(inputOption.getParamName(), e.getLocalizedMessage());
	      }

	      if(configFlag) {
	         break;
	      }
	   }

	}

	protected void loadCheckedFileList() {
	   Parameters params = this.session.getSessionParams();
	   // The list lives in the session, so the selections made while browsing survive between
	   // requests.
	   this.checkedFileList = (CheckedFileList)params.getObject(strings[23]);
	   if (this.checkedFileList == null) {
	      this.checkedFileList = new CheckedFileList(this.storageSize, this.backupId, this.serverName);
	      params.setObject(strings[23], this.checkedFileList);
	      if(!ArchiveWebConfig.configFlag) {
	         return;
	      }
	   }

	   // A list built for a different storage size, backup id or server name is reset, so stale
	   // selections never mix with the current backup.
	   if (!this.checkedFileList.isSameList(this.storageSize, this.backupId, this.serverName)) {
	      this.checkedFileList.reset(this.storageSize, this.backupId, this.serverName);
	   }

	}

	protected void readDirParams() throws WebDisplayErrorException {
	   this.fullDirsParamValue = this.request.getParameters().getString(strings[21]);
	   this.someDirsParamValue = this.request.getParameters().getString(strings[19]);
	   // An error is recorded only when both parameters are missing; either one alone is enough to
	   // continue.
	   if (this.fullDirsParamValue == null && this.someDirsParamValue == null) {
	      this.errors.addError(strings[16], strings[20]);
	   }

	   if (log.isDebugEnabled()) {
	      if (this.fullDirsParamValue != null) {
	         log.debug(strings[18] + this.fullDirsParamValue + strings[17]);
	      }

	      if (this.someDirsParamValue != null) {
	         log.debug(strings[22] + this.someDirsParamValue + strings[17]);
	      }
	   }

	}

	protected void readArchiveName() throws WebDisplayErrorException {
	   this.archiveName = this.request.getParameters().getString(strings[13]);
	   // A blank name, for example "   ", trims to empty and is reported like a missing one.
	   if (this.archiveName == null || this.archiveName.trim().equals("")) {
	      this.errors.addError(strings[13], strings[12]);
	   }

	}

	protected void splitDirPaths() {
	   this.fullDirPaths = StringUtils.split(this.fullDirsParamValue, "");
	   this.someDirPaths = StringUtils.split(this.someDirsParamValue, "");
	}

	protected void parseDirStates() throws WebException, WebDisplayErrorException {
	   boolean configFlag = ArchiveWebConfig.configFlag;
	   // The state arrays are sized from the split path arrays, so splitDirPaths must run first.
	   this.fullDirStates = new Long[this.fullDirPaths.length];
	   this.someDirStates = new Long[this.someDirPaths.length];

	   try {
	      int i = 0;

	      while (i < this.fullDirPaths.length) {
	         this.fullDirStates[i] = BrowserLink.parseLong(this.fullDirPaths[i]);
	         ++i;
	         if (configFlag) {
	            break;
	         }
	      }

	      int j = 0;

	      while (j < this.someDirPaths.length) {
	         this.someDirStates[j] = BrowserLink.parseLong(this.someDirPaths[j]);
	         ++j;
	         if (configFlag) {
	            return;
	         }
	      }
	   } catch (IllegalArgumentException e) {
	      throw new WebException(strings[0], e);
	   }
	}

	protected void applyDirStates() throws WebException {
	   this.checkedFileList.addDirStates(this.fullDirStates, this.someDirStates);
	   if (log.isDebugEnabled()) {
	      log.debug(strings[2] + this.checkedFileList);
	      log.debug(strings[1] + this.checkedFileList.dirStatesToString());
	   }

	}

	protected void loadArchivePaths() throws ServerException {
	   // The worker server turns the checked list into three lists: full directories, partial
	   // directories and single files, which are later passed to ArchiveWorker.setPaths in that
	   // order.
	   CheckedFileListPaths paths = this.connectToWorkerServer().getCheckedFileListPaths(this.host, this.backupSet, this.partition, this.incremental, this.fullDirsParam, this.checkedFileList);
	   this.archiveFullDirs = paths.getArchiveFullDirs();
	   this.archiveSomeDirs = paths.getArchiveSomeDirs();
	   this.archiveFiles = paths.getArchiveFiles();
	}

   protected void openArchiveStream() throws ServerException {
      boolean configFlag = ArchiveWebConfig.configFlag;
      Class cls = this.archiveType.getOutputStreamClass();

      try {
         // The stream class must have a public no-argument constructor; option values are injected
         // afterwards through its fields.
         Constructor cons = cls.getConstructor(new Class[0]);
         this.archiveOutputStream = (FileArchiveOutputStreamWrapper)cls.cast(cons.newInstance(new Object[0]));
         Iterator iterator = this.inputOptionValues.keySet().iterator();

         while (iterator.hasNext()) {
            String key = (String)iterator.next();
            // getDeclaredField only sees fields declared directly on this class, so each option
            // parameter name must match such a field, otherwise NoSuchFieldException becomes a
            // RuntimeException.
            Field inputValueField = cls.getDeclaredField(key);
            inputValueField.setAccessible(true);
            inputValueField.set(this.archiveOutputStream, this.inputOptionValues.get(key));
            if(configFlag) {
               break;
            }
         }

         // Opening happens only after all the option fields are set, so the wrapper can use them
         // when it starts writing.
         this.archiveOutputStream.open(this.outputStream);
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

   protected void checkRestoreAccess() throws ACLException {
      // The error is recorded in the form errors before throwing, so the page can show it as well
      // as abort.
      if (!this.session.canRestoreHostFiles(this.host)) {
         this.errors.addError(strings[14], strings[15]);
         throw new ACLException(strings[15]);
      }
   }

   @Override
   protected boolean allowsCpUser() {
      return true;
   }

   // Reverses the XOR masking applied to the string constants.
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      // Each character is XORed with a key picked by its index mod 5, cycling through 31, 116, 33,
      // 8 and 75; index 6 uses 116 and index 7 uses 33. Because XOR is its own inverse, applying
      // the same cycle twice gives back the input.
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 31;
            break;
         case 1:
            key = 116;
            break;
         case 2:
            key = 33;
            break;
         case 3:
            key = 8;
            break;
         default:
            key = 75;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
   
   static {
      // The page name and the message table are decoded once, when the class loads; the code
      // indexes strings from 0 to 23.
      pageName = decode("");
      strings = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
      };
      log = Logger.getLogger(ArchiveDownloadPage.class.getName());
   }
 
}
