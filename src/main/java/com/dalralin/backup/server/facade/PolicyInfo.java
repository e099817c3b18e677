/*
 * Holds the settings of one backup policy as a mutable bean: a DPPInfo, a file browser selection
 * model of file and folder excludes, and lists of advanced exclusions, database instances and
 * Hyper-V instances. The constructor is the only place that guards against null: it replaces a
 * null list with an empty one so a freshly built object can be iterated without checks, while
 * dppInfo and the selection model are kept as given. Getters hand back the stored references.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.HyperVInstance;

import java.util.ArrayList;
import java.util.List;

public class PolicyInfo {
    private DPPInfo dppInfo;
    private FileBrowserSelectionModel fileAndFolderExcludes;
    private List<FileExclusion> advancedExcludes;
    private List<DatabaseInstanceSpec> databaseInstances;
    private List<HyperVInstance> hyperVInstances;

    /**
     * Assigns every argument first, then swaps each null list for a new empty ArrayList; for
     * example passing null for hyperVInstances leaves getHyperVInstances returning an empty list
     * rather than null.
     */
    public PolicyInfo(DPPInfo dppInfo, FileBrowserSelectionModel fileAndFolderExcludes, List<FileExclusion> advancedExcludes, List<DatabaseInstanceSpec> databaseInstances, List<HyperVInstance> hyperVInstances) {
        this.dppInfo = dppInfo;
        this.fileAndFolderExcludes = fileAndFolderExcludes;
        this.advancedExcludes = advancedExcludes;
        this.databaseInstances = databaseInstances;
        this.hyperVInstances = hyperVInstances;
        if (this.advancedExcludes == null) {
            this.advancedExcludes = new ArrayList();
        }
        if (this.databaseInstances == null) {
            this.databaseInstances = new ArrayList();
        }
        if (this.hyperVInstances == null) {
            this.hyperVInstances = new ArrayList();
        }
    }

    public DPPInfo getDppInfo() {
        return this.dppInfo;
    }

    public void setDppInfo(DPPInfo dppInfo) {
        this.dppInfo = dppInfo;
    }

    public FileBrowserSelectionModel getFileAndFolderExcludes() {
        return this.fileAndFolderExcludes;
    }

    public void setFileAndFolderExcludes(FileBrowserSelectionModel fileAndFolderExcludes) {
        this.fileAndFolderExcludes = fileAndFolderExcludes;
    }

    public List<FileExclusion> getAdvancedExcludes() {
        return this.advancedExcludes;
    }

    /**
     * Like the other list setters, stores the argument as is, including null, so the empty-list
     * default from the constructor no longer holds after such a call.
     */
    public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
        this.advancedExcludes = advancedExcludes;
    }

    public List<DatabaseInstanceSpec> getDatabaseInstances() {
        return this.databaseInstances;
    }

    public void setDatabaseInstances(List<DatabaseInstanceSpec> databaseInstances) {
        this.databaseInstances = databaseInstances;
    }

    public List<HyperVInstance> getHyperVInstances() {
        return this.hyperVInstances;
    }

    public void setHyperVInstances(List<HyperVInstance> hyperVInstances) {
        this.hyperVInstances = hyperVInstances;
    }
}
