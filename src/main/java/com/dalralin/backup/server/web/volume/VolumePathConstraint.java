/*
 * Validates a volume path typed into a form and raises a WrongValueException with a localized
 * message at the first rule it breaks. The cheap text checks run first: the path must not be
 * blank, must not contain "..", and on Windows must be a valid Windows path. It then queries
 * stored volumes to reject a path that another volume already uses. Last, it passes the path to
 * VolumeFacade.validateVolumePath. The enclosing Window decides both the query and the arguments
 * to that call.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.util.NativeUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

/**
 * Constraints for the volume path
 *
 */
public class VolumePathConstraint implements Constraint {
    /**
     * Matched as a plain substring, so a name such as "a..b" is rejected as well as a "../"
     * segment.
     */
    public static final String PARENT_DIR = "..";

    @Override
    public void validate (Component comp, Object value) throws WrongValueException {
        // The emptiness test trims first, so a value of only spaces counts as empty.
        if ((value == null) || (((String) value).trim()).isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
        }
        if (((String) value).trim().contains(PARENT_DIR)) {
            throw new WrongValueException(
                comp, ELFunctions.getMessage("Errors.UI.path-cannot-contain-parent-directory"));
        }
        if (NativeUtil.isWindows()) {
            if (!GlobalUtil.isValidWindowsPath(((String) value).trim())) {
                throw new WrongValueException(
                    comp,
                    ELFunctions.getMessage(
                        "Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path"));
            }
        }
        
        
        // The enclosing window tells the constraint whether an existing volume is being edited or
        // a new one created.
        Window window = WebUtil.getParentByClass(comp, Window.class);
        List<Volume> volumes = null;
        UUID selectedID = null;

        // When editing, the query leaves out the volume's own id, so keeping its current path is
        // not reported as in use. Any other window falls through to the plain query over all
        // volumes.
        if (window instanceof EditWindow) {
            selectedID = ((EditWindow) window).getVolume().getId();
            List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
            // The query compares the untrimmed text, while the checks above work on the trimmed
            // value.
            params.add(new QueryParameter("volumePath", "volumePath", value.toString(), QueryComparisonOperator.EQUAL));
            params.add(new QueryParameter("id", "id", selectedID, QueryComparisonOperator.NOT_EQUAL));
            volumes = EntityManagerFacade.findPOJOByQueryParameters(
                Volume.class,
                QueryLogicalOperator.AND,
                params);
        } else {
            // Volume path must be unique
            QueryParameter<String> param =
                new QueryParameter<String>("volumePath", "volumePath", value.toString(), QueryComparisonOperator.EQUAL);
            volumes = EntityManagerFacade.findPOJOByQueryParameter(Volume.class, param);
        }
        if (!volumes.isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-is-in-use"));
        }

        // This compares the exact class, so only a CreateWindow passes a null id and false. Every
        // other window, including an EditWindow, passes selectedID and true.
        if (window.getClass().equals(CreateWindow.class)) {
            try {
                VolumeFacade.make().validateVolumePath(value.toString(), null, false);
            } catch (VolumeException ex) {
                // The facade's message key and arguments become the localized error shown on the
                // component.
                throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
            }
        } else {
            try {
                VolumeFacade.make().validateVolumePath(value.toString(), selectedID, true);
            } catch (VolumeException ex) {
                throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
            }
        }
    }
}
