/*
 * Lists the recipients of a reporting task run, sorted by display name regardless of case.
 * setTaskExecutionContext binds the context, fetches the stored recipient list through TaskFacade
 * and refills a single list model. afterCompose must run first, because it creates the binder.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.ReportTarget;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class ReceipientsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Compares lower-cased display names. A null entry throws NullPointerException, while a null
	 * display name sorts before any non-null one, as CompareToBuilder orders nulls. Example: "bob"
	 * and "Alice" compare as "bob" and "alice", so Alice comes first.
	 */
	public static final Comparator<ReportTarget> RECEIPIENT_COMPARATOR = new Comparator<ReportTarget>() {
		@Override
		public int compare(ReportTarget rr1, ReportTarget rr2) {
			if (rr1 == null || rr2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(StringUtils.lowerCase(rr1.getDisplayName()),
					StringUtils.lowerCase(rr2.getDisplayName())).toComparison();
		}
	};

	protected AnnotateDataBinder binder;

	protected TaskExecutionContext ctx;

	protected ListModelList<ReportTarget> receipientsListModel = new BindingListModelList<ReportTarget>(
			new ArrayList<ReportTarget>(), false);

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}

	public ListModelList<ReportTarget> getReceipientsModel() {
		return this.receipientsListModel;
	}

	@SuppressWarnings("unchecked")
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		this.ctx = ctx.getTaskExecutionContext();
		this.binder.bindBean("ctx", this.ctx);

		List<ReportTarget> recipients = (List<ReportTarget>) TaskFacade.make().getTaskExecutionContextData(
				ctx.getTaskExecutionContext(), "emailReportingRecipients");

		// Cleared before the null check, so a run without stored recipients shows an empty list.
		this.receipientsListModel.clear();
		if (recipients == null) {
			return;
		}
		// Sorts the fetched list in place, then copies it into the model.
		Collections.sort(recipients, RECEIPIENT_COMPARATOR);
		this.receipientsListModel.addAll(recipients);

	}

}
