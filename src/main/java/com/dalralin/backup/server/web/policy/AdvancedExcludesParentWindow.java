/*
 * Declares what a parent window exposes for advanced excludes: the pattern being typed, its
 * recursive flag, a reset of the pattern, and the list model that shows the excludes.
 */
package com.dalralin.backup.server.web.policy;

import org.zkoss.zul.ListModel;

public interface AdvancedExcludesParentWindow {
	public String getAdvancedExcludePattern();

	public void setAdvancedExcludePattern(String pattern);

	public void resetAdvancedExcludePattern();

	public Boolean getAdvancedExcludeIsRecursive();

	public void setAdvancedExcludeIsRecursive(Boolean isRecursive);

	public ListModel<?> getAdvancedExcludesDataModel();

	public void setAdvancedExcludesDataModel(ListModel<?> dataModel);

}
