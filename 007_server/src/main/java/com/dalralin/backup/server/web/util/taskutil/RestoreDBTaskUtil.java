/*
 * Builds a database-restore task from a web request and session state. Validation reads the chosen
 * set, instance and incremental, plus the lists of checked items. getTask then loads an XML
 * document for the incremental, marks the checked databases and tables in it, writes restore
 * options onto its root element, serializes it and wraps it in a RestoreDBTask. The loaded
 * document is cached in the session together with the host, set and incremental IDs it was fetched
 * for, so a repeat request for the same selection reuses it; getTask clears those session entries
 * once the task is built.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.cluster.client.WorkerServerClient;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.RestoreDBTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.actions.BackupScreenActions;
import com.dalralin.backup.server.web.report.BaseWebHandler;
import com.dalralin.backup.server.web.report.IncrementalXmlLoader;
import com.dalralin.backup.server.web.components.TaskOptions;
import com.dalralin.backup.server.web.components.TreeKey;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Parameters;

import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Every literal key and message comes from the strings table built in the static initializer, so
 * each strings[n] index must keep matching that table's order.
 */
public class RestoreDBTaskUtil extends TaskUtil implements TaskOptions {
    private static Logger logger = Logger.getLogger(RestoreDBTaskUtil.class.getName());

    /**
     * Built lazily by getTask and reused on later calls; setTask can also supply it directly.
     */
    protected RestoreDBTask task;
    /**
     * Holds the incremental's XML tree, in which each database element may contain table elements
     * that are addressed by position.
     */
    protected Document doc = null;
    protected String docString;
    /**
     * Raw request values naming the checked items; loadStateIDs splits them into the ID arrays
     * below.
     */
    protected String oneStateList;
    protected String twoStateList;
    protected String oneStateIDs[];
    protected String twoStateIDs[];
    /**
     * Read only when the selected set uses encryption, and copied into the task on every getTask
     * call.
     */
    protected String passphrase;
    protected Parameters sessionParams;
    protected String mysqlInstanceDescription = null;
    boolean isEncrypted;
    private boolean overwrite, keepbackup, useCurrentOnServer, useCurrentOnHost;
    public static final String RESTORE_XML_VERSON = "";

    protected RestoreDBTaskUtil(String userStr, User user, Host host, BackupScreenActions actions, WebRequest request) {
        super(userStr, user, host, actions, request);
        // Session parameters outlive this request, which is what lets loadDoc reuse a document
        // fetched earlier.
        sessionParams = request.getSession().getSessionParams();
    }

    @Override
    public void validateTask(boolean loadIncremental) throws WebException, WebDisplayErrorException {
        this.validateSet(false);
        this.validateMYSQLInstance(false);
        this.validateMYSQLIncremental(false);
        // The document and the item lists are checked only when the caller asks for the
        // incremental to be loaded.
        if (loadIncremental == true) {
            this.validateDoc();
            this.validateStateLists();
        }
        // A display error from loadSet is swallowed, so the passphrase check is skipped while any
        // errors already recorded stay in place.
        try {
            this.loadSet();
            this.validatePassphrase();
        } catch (WebDisplayErrorException ex) {
        }
        // Falls back to an empty description when the session has none.
        this.mysqlInstanceDescription = sessionParams.getString(strings[5], "");

    }

    protected void validateDoc() {
        // Leaves doc unchanged when the session holds no cached document.
        if (sessionParams.containsKey(strings[11])) {
            doc = (Document) sessionParams.getObject(strings[11]);
        }
    }

    protected void validateStateLists() throws WebDisplayErrorException {
        oneStateList = data.getRequestParams().getString(strings[23]);
        twoStateList = data.getRequestParams().getString(strings[28]);

        // An error is recorded only when both lists are absent; either list on its own is enough.
        if (oneStateList == null && twoStateList == null) errors.addError(strings[25], strings[27]);
        if (logger.isDebugEnabled()) {
            if (oneStateList != null) logger.debug(strings[29] + oneStateList + strings[26]);
            if (twoStateList != null) logger.debug(strings[24] + twoStateList + strings[26]);
        }
    }

    protected void validatePassphrase() {
        // Without a loaded set there is no encryption setting to check, so no passphrase is
        // required.
        if (set == null)
            return;
        if (set.isUsingEncryption()) {
            passphrase = params.getString(strings[33], null);
            // Whitespace-only input counts as missing: "  " trims to length 0 and records an
            // error.
            if (passphrase == null || passphrase.trim().length() < 1) errors.addError(strings[33], strings[34]);
        }
    }

    protected RestoreDBTask newTask() throws WebException, WebDisplayErrorException {
        // The instance ID is passed as text, and the instance partition's device path is the last
        // argument.
        return new RestoreDBTask(mysqlInstance.getMysqlInstanceID().toString(),
                set.getSetID(), mysqlIncremental.getIncremental().getIncrementalID(),
                mysqlInstance.getPartition().getDevicePath());
    }

    @Override
    public Task getTask() throws WebException, WebDisplayErrorException {
        // Load order matters: loadDoc compares the cached document against the loaded instance,
        // set and incremental IDs, and prepDoc needs both the document and the split state IDs.
        if (task == null) {
            this.loadSet();
            this.loadMYSQLInstance();
            this.loadMYSQLIncremental();
            this.loadStateIDs();
            this.loadDoc();
            this.prepDoc();
            try {
                docString = IncrementalXmlLoader.toXmlString(doc);
            } catch (TransformerException e) {
                // A serialization failure is rethrown as a WebException with a fixed message, and
                // no task is created.
                throw new WebException(strings[9]);
            }
            task = newTask();
            task.setDocString(docString);
            task.setInstanceDescription(mysqlInstance.getDescription());
        }
        // Set even when the task was cached earlier, so a newer passphrase replaces an older one.
        task.setPassphrase(passphrase);
        // Removes the cached document and its three ID entries, so the next restore loads the
        // document again.
        sessionParams.remove(strings[11]);
        sessionParams.remove(strings[10]);
        sessionParams.remove(strings[8]);
        sessionParams.remove(strings[12]);
        return task;
    }

    protected void loadStateIDs() {
        // Each token in these arrays is later parsed into a TreeKey by setCheckedStates.
        oneStateIDs = StringUtils.split(oneStateList, "");
        twoStateIDs = StringUtils.split(twoStateList, "");
    }

    // sets the checked database and tables by altering the doc
    protected void prepDoc() throws WebException, WebDisplayErrorException {
        setCheckedStates();
        setInstanceRestoreInfo();
    }

    protected void setInstanceRestoreInfo() {
        // Each option is read as a request boolean and written in string form, so true becomes
        // "true".
        Element docEle = doc.getDocumentElement();
        docEle.setAttribute(strings[18], params.getBool(strings[18]).toString());
        docEle.setAttribute(strings[19], params.getBool(strings[19]).toString());
        docEle.setAttribute(strings[17], params.getBool(strings[17]).toString());
        docEle.setAttribute(strings[21], params.getBool(strings[21]).toString());
        docEle.setAttribute(strings[20], RESTORE_XML_VERSON);
    }

    // Helper Methods
    protected void setCheckedStates() throws WebException, WebDisplayErrorException {
        boolean flag = TaskUtil.branchFlag;
        TreeKey key;
        // A database index of -1 targets the root, a table index of -1 targets a whole database,
        // and any other pair targets one table inside that database.
        for (int i = 0; i < oneStateIDs.length; i++) {
            key = BaseWebHandler.parseRequest(oneStateIDs[i]);
            // an index of -1 marks the instance (root) level
            if (key.getDatabaseIndex() == -1L) {
                this.setInstanceState("");
                // When flag is false, a root key stops here and is not also applied as a database
                // key.
                if (!flag) continue;
            }
            if (key.getTableIndex() == -1L) {
                this.setDBState((int) key.getDatabaseIndex(), "");
                if (flag) this.setTableState((int) key.getDatabaseIndex(), (int) key.getTableIndex(), "");
            } else {
                this.setTableState((int) key.getDatabaseIndex(), (int) key.getTableIndex(), "");
            }

            // Errors are checked after each key, so a bad index is reported before any later key
            // is applied.
            this.handleErrors();
            if (flag) break;
        }

        // Handles the second list the same way as the first, with its own marker value written by
        // the same setters.
        for (int i = 0; i < twoStateIDs.length; i++) {
            key = BaseWebHandler.parseRequest(twoStateIDs[i]);
            if (key.getDatabaseIndex() == -1L) {
                this.setInstanceState("");
                if (!flag) continue;
            }
            if (key.getTableIndex() == -1L) {
                this.setDBState((int) key.getDatabaseIndex(), "");
                if (flag) this.setTableState((int) key.getDatabaseIndex(), (int) key.getTableIndex(), "");
            } else {
                this.setTableState((int) key.getDatabaseIndex(), (int) key.getTableIndex(), "");
            }

            this.handleErrors();
            if (flag) break;
        }
    }

    protected void setInstanceState(String checked) {
        Element docEle = doc.getDocumentElement();
        docEle.setAttribute(strings[3], checked);
    }

    protected void setDBState(int db, String checked) {
        // Databases are counted across the whole document in document order; item returns null
        // past the end, which records an error instead of throwing.
        Node node = doc.getElementsByTagName(strings[1]).item(db);
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
            errors.addError(strings[2], strings[0]);
        else {
            Element databaseEle = (Element) node;
            databaseEle.setAttribute(strings[3], checked);
            if (TaskUtil.branchFlag)
                errors.addError(strings[2], strings[0]);
        }
    }

    protected void setTableState(int db, int table, String checked) {
        boolean flag = TaskUtil.branchFlag;
        Node node = doc.getElementsByTagName(strings[1]).item(db);
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
            errors.addError(strings[2], strings[0]);
        else {
            Element databaseEle = (Element) node;
            // Tables are counted only under the chosen database element, so db 2 with table 0 is
            // the first table under the third database.
            node = databaseEle.getElementsByTagName(strings[6]).item(table);
            if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
                errors.addError(strings[2], strings[7]);
            else {
                Element tableEle = (Element) node;
                tableEle.setAttribute(strings[3], checked);
                if (flag)
                    errors.addError(strings[2], strings[7]);
            }
            if (flag)
                errors.addError(strings[2], strings[0]);
        }
    }

    /**
     * Reuses the session document only when it and all three stored IDs are present and match the
     * current selection; otherwise it fetches a new document from the worker server.
     */
    protected void loadDoc() throws WebDisplayErrorException {
        String lastHostID, lastMysqlInstanceID;
        Long lastMysqlIncrementalId, lastSetId;
        lastHostID = null;
        lastSetId = null;
        lastMysqlIncrementalId = null;

        if (sessionParams.containsKey(strings[10]))
            lastHostID = sessionParams.getString(strings[10]);
        if (sessionParams.containsKey(strings[8]))
            lastSetId = sessionParams.getLong(strings[8]);
        if (sessionParams.containsKey(strings[12]))
            lastMysqlIncrementalId = sessionParams.getLong(strings[12]);

        doc = (Document) sessionParams.getObject(strings[11]);

        // Any missing or differing value forces a fresh load, for example switching to another
        // incremental of the same set and instance.
        if (doc == null || lastHostID == null || lastMysqlIncrementalId == null || lastSetId == null
                || !lastHostID.equals(mysqlInstanceID) || lastSetId.longValue() != setID
                || lastMysqlIncrementalId.longValue() != mysqlIncrementalID) {

            // Drops the stale document before a new one is fetched.
            if (sessionParams.containsKey(strings[11]))
                sessionParams.remove(strings[11]);

            WorkerServerClient client = null;
            try {
                client = this.getWorkerServerClient();
            } catch (WebException ex) {
                errors.addError(strings[35], ex.getMessage());
                this.handleErrors();
            }

            try {
                doc = client.loadDocument(user, host, mysqlInstanceID, setID, mysqlIncrementalID);
            } catch (ServerException ex) {
                errors.addError(strings[36], ex.getMessage());
                this.handleErrors();
            }
            // Stores the document together with the IDs it was fetched for, so the comparison
            // above can match on the next request.
            sessionParams.setObject(strings[11], doc);
            sessionParams.setString(strings[10], mysqlInstanceID);
            sessionParams.setLong(strings[8], setID);
            sessionParams.setLong(strings[12], mysqlIncrementalID);
        }
        this.handleErrors();
    }

    @Override
    protected boolean isDefaultSave() {
        return false;
    }

    @Override
    public void putTaskOptionsForTask(Task task) throws WebException {
        RestoreDBTask restoreTask = (RestoreDBTask) task;
        // Copies the task's selection into the request params; the "" prefix turns a null value
        // into the text "null" instead of throwing.
        params.setString(strings[5], "" + restoreTask.getInstanceDescription());
        params.setString(strings[30], "" + restoreTask.getMysqlInstanceID());
        params.setString(strings[31], "" + restoreTask.getMysqlIncrementalID());
        params.setString(strings[22], "" + restoreTask.getSetID());
        this.putTimeIncrementalCreated();
        this.putEncryption(restoreTask.getSetID());
    }

    @Override
    public void initTemplateForTask() throws WebException {
        // -1 means no set was chosen, in which case the encryption lookup is skipped.
        long set = params.getLong(strings[22], -1L);

        if (set != -1L)
            this.putEncryption(set);

        this.putTimeIncrementalCreated();
    }


    private void putEncryption(long set) throws WebException {
        try {
            // Looks the set up by primary key on this host; when it is encrypted, two template
            // entries receive the same value.
            if (PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(set, host).isUsingEncryption()) {

                data.getTemplateModel().put(strings[13], strings[16]);
                data.getTemplateModel().put(strings[14], strings[16]);
            }
        } catch (OMException e) {
            throw new WebException(strings[15] + host.getHostName() + "");
        } catch (OMNotFoundException ex) {

        }
    }

    protected void putTimeIncrementalCreated() throws WebException {
        // All three IDs must be present; otherwise nothing is added to the template.
        if (!params.containsKey(strings[22]) || !params.containsKey(strings[30])
                || !params.containsKey(strings[31]))
            return;

        this.validateSet(false);
        this.validateMYSQLInstance(false);
        this.validateMYSQLIncremental(false);

        try {
            this.loadMYSQLInstance();
            this.loadMYSQLIncremental();
            data.getTemplateModel().put(strings[32], mysqlIncremental.getIncremental().getTimeIncrementalCreated());
        } catch (WebDisplayErrorException e) {
            return;
        }

    }

    @Override
    public String getTaskOptionTemplateName() {
        return strings[4];
    }

    @Override
    public void validateTaskIsPossible() {

    }

    @Override
    public void setTask(Task task) {
        // A task of any other type fails the cast with a ClassCastException.
        this.task = (RestoreDBTask) task;
    }

    @Override
    protected int[] getRequiredPermissions() {
        return RestoreDBTask.REQUIRED_PERMISSIONS;
    }

    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[37];
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5
        // and 10 use 125 and position 1 uses 62.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            // Interning lets equal strings share a single instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

}
