/*
 * Dialog for editing a SQL Server restore's alternate database name and per-file alternate paths.
 * setDatabase copies the spec's names and file map into fields and a list model and then loads the
 * data binder, so afterCompose must already have created the binder. On OK, if the spec uses
 * alternate settings, validate checks the name and every path textbox. The name and a map rebuilt
 * from the grid rows are then written back to the spec, which is posted in an onAlternateSelected
 * event before the window detaches. Cancel only detaches.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Textbox;

public class AlternateSQLServerSettingsWindow extends GenericAbstractWindow implements AfterCompose {
    private static final long serialVersionUID = 1L;
    protected AnnotateDataBinder binder;
    public static final String ALTERNATE_SETTINGS_URL = "/RecoveryPoints/alternate-sql-server-settings-window.zul";

    /**
     * One grid row model: the spec map's key as the original path and its value as the alternate
     * path.
     */
    public class FilePathMapper {
        public String originalPath;
        public String alternatePath;

        public FilePathMapper(String originalPath, String alternatePath) {
            super();
            this.originalPath = originalPath;
            this.alternatePath = alternatePath;
        }

        public String getOrginalPath() {
            return originalPath;
        }

        public String getAlternatePath() {
            return alternatePath;
        }

        /**
         * Returns the text after the last backslash, or the whole path when there is none; for
         * example C:\Data\db.mdf gives db.mdf.
         */
        public String getFileName() {
            if (originalPath == null) {
                return null;
            }
            return originalPath.substring(originalPath.lastIndexOf("\\") + 1, originalPath.length());
        }

    }

    /**
     * Filled by setDatabase, which only appends, so a second call adds rows after the existing
     * ones.
     */
    protected final ListModelList<FilePathMapper> filePathModel = new BindingListModelList(new ArrayList<FilePathMapper>(), true);

    /**
     * Held here while editing and copied into the spec only when OK is clicked.
     */
    protected String alternateDatabaseName;
    protected String databaseName;
    protected Rows rowList;
    protected Label originalPath;
    protected Label savedAlternatePath;
    protected Textbox alternateName;
    protected Grid alternatepathGrid;
    protected Textbox alternateDBNameTextbox;

    protected DatabaseRestoreSpec.DatabaseChildSpec spec;

    /**
     * The binder is created here; setDatabase calls binder.loadAll, so it must run after this.
     */
    public void afterCompose() {
        this.binder = new AnnotateDataBinder(this);
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
    }

    public void setDatabase(DatabaseRestoreSpec.DatabaseChildSpec spec) {
        this.spec = spec;
        this.alternateDatabaseName = spec.getAlternateDatabaseName();
        this.databaseName = spec.getDatabaseName();
        // Each map entry becomes one row model, in the map's iteration order.
        for (Map.Entry<String, String> tmp : spec.getAlternateFileMap().entrySet()) {
            this.filePathModel.add(new FilePathMapper(tmp.getKey(), tmp.getValue()));
        }
        binder.loadAll();
    }

    public String getAlternateDatabaseName() {
        return alternateDatabaseName;
    }

    public void setAlternateDatabaseName(String alternateDatabaseName) {
        this.alternateDatabaseName = alternateDatabaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public ListModelList<FilePathMapper> getFilePathModel() {
        return filePathModel;
    }

    public DatabaseRestoreSpec.DatabaseChildSpec getDatabase() {
        return spec;
    }

    /**
     * Writes straight through to the spec, so the flag changes at once, even if the dialog is
     * later cancelled; spec must be set first.
     */
    public void setUseAlternateSettings(Boolean useAlternateSettings) {
        this.spec.setUseAlternateSettings(useAlternateSettings);
    }

    public Boolean getUseAlternateSettings() {
        return this.spec.getUseAlternateSettings();
    }

    /**
     * Collects every problem before throwing, so all bad fields are reported together; nothing is
     * thrown when the name and all paths are filled.
     */
    public void validate() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
      
        if (alternateDatabaseName == null || alternateDatabaseName.isEmpty()) {
            exs.add(new WrongValueException(alternateName, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty")));

        }
      
        for (Component component : alternatepathGrid.getRows().getChildren()) {
            // Only Row children are checked.
            if(!(component instanceof Row)) continue;
            Row tmpRow = (Row) component;
            // Textbox are all the same class, you must know which is which, then specify the order of possible children. 
            Textbox tmp = WebUtil.getFirstChildByClass(tmpRow, Textbox.class, 1);

            String currentpath = tmp.getValue();
            // An empty or null path is reported against the whole row, not the textbox.
            if (currentpath == null || currentpath.isEmpty()) {
                exs.add(new WrongValueException(tmpRow, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
            }

        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    public void onClick$okButton(Event event) {
        // Validation runs only when alternate settings are on; if it throws, the spec is not
        // changed and no event is posted.
        if (spec.getUseAlternateSettings()) {
            validate();
        }

        spec.setAlternateDatabaseName(alternateDatabaseName);
        // When alternate settings are off, getFilePathMap returns an empty map, which replaces any
        // earlier mapping in the spec.
        spec.setAlternateFileMap(getFilePathMap());

        // The updated spec travels as the event's data to whatever handles onAlternateSelected.
        Events.postEvent(new Event("onAlternateSelected", null, spec));
        this.detach();
    }

    public void onClick$cancelButton(Event event) {
        this.detach();
    }

    /**
     * Rebuilds the map from the rowList rows, not from filePathModel: in each row the first Label
     * supplies the key and the last Textbox the value with its first letter upper-cased, so
     * d:\sql\x.mdf is stored as D:\sql\x.mdf. Rows without a Textbox are left out.
     */
    protected Map<String, String> getFilePathMap() {
        Map<String, String> fileMap = new HashMap<String, String>();

        if (spec.getUseAlternateSettings()) {
            for (Component component : rowList.getChildren()) {
                String original = null;
                String currentpath = null;
                for (Component component2 : component.getChildren()) {
                    if (component2 instanceof Label) {
                        Label tmp = (Label) component2;
                        if (original == null) {
                            original = tmp.getValue();
                        }
                    }
                    if (component2 instanceof Textbox) {
                        Textbox tmp = (Textbox) component2;
                        // change to uppercase as soon as retrieved
                        currentpath = tmp.getValue().substring(0, 1).toUpperCase();
                        // append the rest of the string :)
                        currentpath += tmp.getValue().substring(1);
                    }

                }

                if (currentpath != null && !currentpath.isEmpty())
                    fileMap.put(original, currentpath);
            }

        }
        return fileMap;
    }
}
