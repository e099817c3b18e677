/*
 * Edit form for an existing disk safe, built on CreateWindow and reusing its fields. The setters
 * below prefill those fields by finding the combo item or radio whose value matches the given one.
 * The agent passed to setAgent is kept in selectedAgent and applied again in
 * onInitRenderLater$agent, when the agent combobox renders. Validation checks the description and,
 * when there are multiple agents, the agent choice.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.web.FeatureUtil;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Button;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Radio;

public class EditWindow extends CreateWindow implements AfterCompose
{
    static final long serialVersionUID = 1L;
    private Button editButton;

    protected Controller.SelectableDiskSafeCacheEntry cacheEntry;
    /**
     * Kept so the selection can be reapplied at render time; it is left unchanged when setAgent
     * returns early.
     */
    protected Agent selectedAgent;

    public EditWindow()
    {
        super();
    }

    @Override
    public void afterCompose()
    {
    	super.afterCompose();
    }

    public Controller.SelectableDiskSafeCacheEntry getDiskSafeCacheEntry()
    {
        return cacheEntry;
    }

    public void setDiskSafeCacheEntry(Controller.SelectableDiskSafeCacheEntry diskSafeCacheEntry)
    {
        this.cacheEntry = diskSafeCacheEntry;
    }

    public void setAgent(Agent agent)
    {
    	// With a single agent or a null agent nothing is selected and the unmounted-devices row
    	// keeps its visibility.
    	if(!FeatureUtil.hasMultipleAgents() || agent == null){
    		return;
    	}
        this.selectedAgent = agent;

        if (this.agent != null && this.agent.getItems() != null)
        {
            // Items are matched with equals on their value; the first match is selected and the
            // loop stops there.
            for (Comboitem c : this.agent.getItems())
            {
                if (c.getValue() != null && c.getValue().equals(agent))
                {
                    this.agent.setSelectedItem(c);
                    break;

                }
            }
        }
        // The row is shown only for Windows agents.
        backupUnmountedDevicesRow.setVisible(agent.getAgentOSType() == Agent.AgentOSType.WINDOWS);
    }

    public void setDescription(String s)
    {
        description.setValue(s);
    }

    public void setCompressionType(String s)
    {
        for (Comboitem i : compressionType.getItems())
        {
            Object ct = i.getValue();
            // Item values are matched by equals against the string; with no match the method
            // throws and the selection is left as it was.
            if (ct.equals(s))
            {
                this.compressionType.setSelectedItem(i);
                // The level row shows only when s equals the string form of CompressionType.ZLIB,
                // and is hidden for any other type.
                this.compLevelRow.setVisible(s.equals(CompressionType.ZLIB.toString()));
                return;
            }
        }
        throw new IllegalArgumentException("Invalid compression type");
    }

    public void setCompressionLevel(Integer x)
    {     
        for (Comboitem i : compressionLevel.getItems())
        {
            Object cl = i.getValue();
            // The level is compared in string form: Integer 6 selects the item whose value equals
            // "6".
            if (cl.equals(x.toString()))
            {
                this.compressionLevel.setSelectedItem(i);
                return;
            }
        }
        throw new IllegalArgumentException("Invalid compression level");
    }

    public void setBackupType(String s)
    {
        for (int x = 0; x < this.backupType.getItemCount(); x++)
        {
            Radio r = backupType.getItemAtIndex(x);
            String type = r.getValue();
            // The first radio whose value equals s is selected; an unknown type throws.
            if (type.equals(s))
            {
                this.backupType.setSelectedItem(r);
                return;
            }
        }
        throw new IllegalArgumentException("Invalid backup type");
    }

    public void setBackupPartitionTables(Boolean backupPartitionTables)
    {
        this.backupPartitionTables.setChecked(backupPartitionTables);
    }

    public void setBackupUnmountedDevice(Boolean backupUnmountedDevices)
    {
        this.backupUnmountedDevices.setChecked(backupUnmountedDevices);
    }

    protected void toggleEditButtonState()
    {
        // The edit button stays disabled while the description fails its constraint.
        if (!description.isValid())
        {
            editButton.setDisabled(true);
        }
        else
        {
            editButton.setDisabled(false);
        }
    }

    @Override
    public void onInitRenderLater$agent(Event e)
    {
        // Reapplies the stored agent at the combobox's init-render event, so a selection made
        // before its items were present still takes effect.
        setAgent(selectedAgent);
    }


    @Override
    public void validate()
    {
    	// Reading the value runs the description field's constraint check
		description.getValue();
		
		 if (FeatureUtil.hasMultipleAgents())
		 {
            validateAgent();
         }
    }
}
