/*
 * Backs a ZK filter dialog for the policy list. afterCompose wires child components into the
 * fields by id and routes their events to the onEvent$id handlers, so every field stays null until
 * it runs. The user ticks a checkbox for each criterion (state, description, name, status, agent)
 * and fills in its inputs. The agent combobox and buttons add and remove entries in agentsModel,
 * and those changes also show or hide the agents grid. validate gathers every input error for the
 * ticked criteria into one exception, and getListFilter turns each ticked criterion into a
 * property filter on a new PolicyListFilter.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.DataProtectionPolicyTask.DataProtectionPolicyState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Checkbox stateCheckbox;
	protected Checkbox enabled;
	protected Checkbox disabled;
	
	protected Checkbox descCheckbox;
	protected Combobox descType;
	protected Textbox description;
	
	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;
	
	protected Checkbox agentsCheckbox;
	protected Combobox agents;
	protected Grid agentsGrid;
	/**
	 * Holds the agents picked for the agent criterion; the agents grid displays them, and
	 * getListFilter copies them into the agent filter.
	 */
	protected ListModelList<Agent> agentsModel = new BindingListModelList<Agent>( new ArrayList<Agent>(),
			true );

	// Status filter members
	protected Row statusRow;
	protected Checkbox statusCheckbox;
	protected Checkbox unknownStatus;
	protected Checkbox okStatus;
	protected Checkbox warnStatus;
	protected Checkbox errorStatus;

	@Override
	public void afterCompose() {
		// Fills each protected field from the child component whose id matches the field's name,
		// e.g. the Textbox with id name goes into the field name.
		ConventionWires.wireVariables( this, this );
		// Forwards child events to methods named onEvent$id, such as onClick$addAgentButton; this
		// is how every handler below gets called.
		ConventionWires.addForwards( this, this );
	}

	/**
	 * @return the agentsModel
	 */
	public ListModelList<Agent> getAgentsModel() {
		return agentsModel;
	}

	/**
	 * @param agentsModel
	 *            the agentsModel to set
	 */
	public void setAgentsModel( ListModelList<Agent> agentsModel ) {
		this.agentsModel = agentsModel;
	}

	/**
	 * Pressing Enter in the agents combobox adds the selected agent the same way the add button
	 * does.
	 */
	public void onOK$agents( Event e ) {
		addAgent( e );
	}

	public void onClick$addAgentButton( Event e ) {
		addAgent( e );
	}

	/**
	 * Adds the combobox's selected agent to agentsModel unless the model already contains it, then
	 * shows the grid; does nothing when no item is selected.
	 */
	protected void addAgent( Event e ) {
		if ( agents.getSelectedItem() == null ) {
			return;
		}

		Agent agent = agents.getSelectedItem().getValue();
		// Reloads the agent by id through AgentFacade instead of keeping the object held by the
		// combobox item.
		agent = AgentFacade.make().getAgentById( agent.getId() );
		if ( !agentsModel.contains( agent ) ) {
			agentsModel.add( agent );
		}
		agentsGrid.setVisible( true );

	}

	/**
	 * Removes the agent bound to the clicked row and hides the grid once the model is empty, the
	 * reverse of addAgent showing it.
	 */
	public void onClick$removeAgentButton( Event e ) {
		Agent agent = (Agent) WebUtil.getRowBindingData( e );

		if ( agentsModel.contains( agent ) ) {
			agentsModel.remove( agent );
		}

		if ( agentsModel.isEmpty() ) {
			agentsGrid.setVisible( false );
		}
	}

	public void onCreate$descType( Event e ) {
		// Preselecting the first match type keeps getSelectedItem non-null in getListFilter, which
		// casts its value without a null check.
		descType.setSelectedIndex( 0 );
	}
	
	public void onCreate$nameType( Event e ) {
		nameType.setSelectedIndex( 0 );
	}

	public PolicyListFilter getListFilter() {
		PolicyListFilter filter = new PolicyListFilter();

		// State filters
		if ( stateCheckbox.isChecked() ) {
			BooleanFilter enabledFilter = new BooleanFilter();
			enabledFilter.setAllowFalse( disabled.isChecked() );
			enabledFilter.setAllowTrue( enabled.isChecked() );
			filter.addPropertyFilter( "enabled", enabledFilter );
		}

		// description filters
		
		if ( descCheckbox.isChecked() ) {
			StringFilter descFilter = new StringFilter();
			StringFilterType type = (StringFilterType) descType.getSelectedItem().getValue();
			descFilter.setFilterType( type );
			// The typed text is trimmed first, so e.g. '  web ' filters on 'web'.
			descFilter.setValue( this.description.getValue().trim() );
			filter.addPropertyFilter( "description", descFilter );
		}

		// name filters
		
		if ( nameCheckbox.isChecked() ) {
			StringFilter locFilter = new StringFilter();
			StringFilterType type = (StringFilterType) nameType.getSelectedItem().getValue();
			locFilter.setFilterType( type );
			locFilter.setValue( this.name.getValue().trim() );
			filter.addPropertyFilter( "name", locFilter );
		}

		// Status filters
		if ( statusCheckbox.isChecked() ) {
			// Matches policies whose state is one of the ticked statuses; policies with a null
			// state are excluded.
			ArrayListFilter statusFilter = new ArrayListFilter();
			statusFilter.setValue( getSelectedStatuses() );
			statusFilter.setAllowNull( false );
			statusFilter.setShouldContain( true );

			filter.addPropertyFilter( "state", statusFilter );
		}

		// The agent criterion is added only when FeatureUtil reports multiple agents, even if its
		// checkbox is ticked.
		if ( FeatureUtil.hasMultipleAgents() && agentsCheckbox.isChecked() ) {
			ArrayListFilter agentsFilter = new ArrayListFilter();
			agentsFilter.setAllowNull( false );
			agentsFilter.setShouldContain( true );
			// Copies the model's list, so later adds and removes in the dialog do not change a
			// filter that was already built.
			agentsFilter.setValue( new ArrayList<Agent>( agentsModel.getInnerList() ) );
			filter.addPropertyFilter( "agent", agentsFilter );
		}

		return filter;
	}

	public void onClick$cancelButton( Event e ) {
		// Closes the dialog by detaching it, without building a filter.
		detach();
	}

	/**
	 * Checks only the ticked criteria and collects every error before throwing, so all bad inputs
	 * are reported together in one WrongValuesException; it returns normally when nothing is
	 * wrong. For example, ticking state with neither enabled nor disabled checked, and ticking
	 * status with no status checked, gives two errors.
	 */
	public void validate() {
		// This will throw errors only if checkboxes related to the components are checked
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		if ( stateCheckbox.isChecked() ) {
			if ( !enabled.isChecked() && !disabled.isChecked() ) {
				exs.add( new WrongValueException( stateCheckbox, ELFunctions
						.getMessage( "Messages.UI.you-must-select-at-least-one-state" ) ) );
			}
		}

		if ( descCheckbox.isChecked() ) {
			// this will throw an error if invalid
			try {
				// Textbox.getValue runs the box's constraint and throws WrongValueException when
				// the constraint fails; the returned value itself is discarded.
				description.getValue();
			} catch ( WrongValueException e ) {
				exs.add( e );
			}
		}

		if ( nameCheckbox.isChecked() ) {
			// this will throw an error if invalid
			try {
				name.getValue();
			} catch ( WrongValueException e ) {
				exs.add( e );
			}
		}

		if ( statusCheckbox.isChecked() ) {
			if ( getSelectedStatuses().isEmpty() ) {
				exs.add( new WrongValueException( statusRow, ELFunctions
						.getMessage( "Messages.UI.you-must-select-at-least-one-status" ) ) );
			}
		}

		if ( agentsCheckbox.isChecked() ) {
			// An empty agents grid model means no agent has been added for the ticked agent
			// criterion.
			if ( agentsGrid.getModel().getSize() == 0 ) {
				exs.add( new WrongValueException( agentsCheckbox, ELFunctions
						.getMessage( "Messages.UI.you-must-select-at-least-one-agent" ) ) );
			}
		}
		if ( !exs.isEmpty() ) {
			throw new WrongValuesException( exs.toArray( new WrongValueException[exs.size()] ) );
		}
	}

	/**
	 * Maps each ticked status box to a policy state, in the order unknown, ok to SUCCESS, warn to
	 * ALERT, error to FAILED; returns an empty list when no box is ticked, which validate reports
	 * as an error.
	 */
	protected ArrayList<DataProtectionPolicyState> getSelectedStatuses() {
		ArrayList<DataProtectionPolicyState> statuses = new ArrayList<DataProtectionPolicyState>();

		if ( unknownStatus.isChecked() ) {
			statuses.add( DataProtectionPolicyState.UNKNOWN );
		}
		if ( okStatus.isChecked() ) {
			statuses.add( DataProtectionPolicyState.SUCCESS );
		}
		
		if ( warnStatus.isChecked() ) {
			statuses.add( DataProtectionPolicyState.ALERT );
		}
		if ( errorStatus.isChecked() ) {
			statuses.add( DataProtectionPolicyState.FAILED );
		}
		return statuses;

	}

}
