/*
 * Gives the list-filter logic inherited from AbstractListFilter SelectablePolicy as the type of
 * row it filters.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.web.filter.AbstractListFilter;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

public class PolicyListFilter extends AbstractListFilter<SelectablePolicy> {

    @Override
    protected Class<?> getListClass() {
        return SelectablePolicy.class;
    }

}
