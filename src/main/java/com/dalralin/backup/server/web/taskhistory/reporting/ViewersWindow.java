/*
 * Lists the email-report viewers of one task execution, sorted by name, for a ZK window.
 * afterCompose wires variables and forwards and then creates the data binder.
 * setTaskExecutionContext needs that binder, so afterCompose must run first. It unwraps the
 * selectable context, binds it as "ctx", fetches the stored emailReportingViewers list, sorts it
 * and replaces the contents of the model that getViewersModel exposes.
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
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class ViewersWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	protected TaskExecutionContext ctx;
	/**
	 * The model starts empty and is filled only by setTaskExecutionContext.
	 */
	protected ListModelList viewersListModel = new BindingListModelList(new ArrayList(), false);

	public static final Comparator<ReportTarget> VIEWER_COMPARATOR = new Comparator<ReportTarget>() {

		@Override
		public int compare(ReportTarget rr1, ReportTarget rr2) {
			// Null entries are rejected explicitly with NullPointerException rather than given a
			// sort position.
			if (rr1 == null || rr2 == null)
				throw new NullPointerException();

			// Names are compared after lowercasing, so "Alice" and "alice" tie and case does not
			// affect the order.
			return new CompareToBuilder().append(StringUtils.lowerCase(rr1.getDisplayName()), StringUtils.lowerCase(rr2.getDisplayName())).toComparison();

		}
	};

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public ListModelList getViewersModel() {
		return viewersListModel;
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {

		this.ctx = ctx.getTaskExecutionContext();
		binder.bindBean("ctx", this.ctx);

		List<ReportTarget> viewers = (List<ReportTarget>) TaskFacade.make().getTaskExecutionContextData(ctx.getTaskExecutionContext(), "emailReportingViewers");

		// The list returned by TaskFacade is sorted in place.
		Collections.sort(viewers, VIEWER_COMPARATOR);
		// Clearing before adding replaces the previous execution's viewers instead of appending to
		// them.
		viewersListModel.clear();
		viewersListModel.addAll(viewers);
	}
}
