/*
 * Collects the outcome of a bulk operation and shows it in one dialog. Callers build counts with
 * addEntityCount, removeEntityCount and addErrorCount, append per-item failures with addError,
 * then call display(), which loads the data bindings and shows the window highlighted. Caption,
 * action, name and image are stored as message keys or image names and resolved through
 * ELFunctions only when read, so the bound labels show localized text. The error list is shown
 * only when at least one error was counted.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class BulkResultsWindow extends GenericAbstractWindow 
    implements AfterCompose {
	private static final long serialVersionUID = 1L;

	public static final String URL = "/Includes/bulk-results.zul";
	
	protected Listbox bulkResultsListbox;
	
	public static class ResultsErrors {
		
		private String name;
		private String error;
		private String errorImage;
		
		public ResultsErrors(String name, String error, String errorImage) {
			super();
			this.name = name;
			this.error = error;
			this.errorImage = errorImage;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getError() {
			return error;
		}
		public void setError(String error) {
			this.error = error;
		}
		public String getErrorImage() {
			return errorImage;
		}
		public void setErrorImage(String errorImage) {
			this.errorImage = errorImage;
		}
		
	}

	/**
	 * The rows shown in bulkResultsListbox. It is cleared when the window is closed with OK.
	 */
	protected ListModelList<ResultsErrors> bulkErrorsListModel = new BindingListModelList<ResultsErrors>(new ArrayList<ResultsErrors>(), false);

	protected Integer entityCount = 0;
	protected Integer errorCount = 0;

	
	protected AnnotateDataBinder binder;
	
	protected String resultsImage;
	protected String resultsCaption;
	protected String resultsAction;
	protected String resultsName;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		
		// The binder is created here but loaded only in display(), so display() must run after
		// composition.
		binder = new AnnotateDataBinder(this);
	}
	
	
	public String getResultsImageMedium() {
		return ELFunctions.getImageURL(resultsImage, "medium");
	}
	
	public String getResultsImageSmall() {
		return ELFunctions.getImageURL(resultsImage, "small");
	}
	
	public void setResultsImage(String resultsImage) {
		this.resultsImage = resultsImage;
	}
	
	public String getResultsCaption() {
		// The stored value is a message key, and each read looks it up again.
		return ELFunctions.getMessage(this.resultsCaption);
	}
	
	public void setResultsCaption(String resultsCaption) {
		this.resultsCaption = resultsCaption;
	}
	
	public String getResultsAction() {
		return ELFunctions.getMessage(resultsAction);
	}
	
	public void setResultsAction(String resultsAction) {
		this.resultsAction = resultsAction;
	}
	
	public String getResultsName() {
		return ELFunctions.getMessage(resultsName);
	}
	
	public void setResultsName(String resultsName) {
		this.resultsName = resultsName;
	}
	
	public ListModelList<ResultsErrors> getErrorsModel() {
		return bulkErrorsListModel;
	}
	
	public void onClick$okButton(Event event) {
		this.bulkErrorsListModel.clear();
		detach();
	}
	
	public void addEntityCount() {
		this.entityCount++;
	}
	
	public void removeEntityCount() {
		this.entityCount--;
	}
	
	public void addErrorCount() {
		this.errorCount++;
	}
	

	public void addError(String name, String error, String errorImage) {
		this.bulkErrorsListModel.add(new ResultsErrors(name, error, "z-icon-times-circle r1-bold-red"));
		
	}
	
	public Double getProgressCount() {
		// Percentage of items that succeeded. For example, 10 entities with 2 errors gives 8 / 10
		// = 80.0. Both counts are cast to double first so integer division doesn't truncate the
		// result to 0.
		return 100.0 * ((double)getSuccessfulEntityCount() / (double)getEntityCount());
	}
	
	public Integer getEntityCount() {
		return entityCount;
	}
	
	public Integer getErrorCount() {
		return errorCount;
	}
	
	public Boolean hasErrorCount() {
		return ( this.errorCount > 0 );
	}
	
	public Integer getSuccessfulEntityCount() {
		// Assumes each error belongs to a counted entity, so errorCount is expected not to exceed
		// entityCount.
		return entityCount - errorCount;
	}
	
	public void display() {
		binder.loadAll();
		
		// The error list stays hidden on a fully successful run.
		bulkResultsListbox.setVisible(errorCount > 0);
		this.doHighlighted();
		
	}
	
}
