/*
 * Reply to getGroupsIDs, listing group IDs as strings. Each ID is one repeated return element.
 */
package com.dalralin.backup.server.api.group;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "getGroupsIDsResponse", propOrder = {
    "_return"
})
public class GetGroupsIDsResponse {

    @XmlElement(name = "return")
    protected List<String> _return;

    // The list is created empty on the first call, so a reply with no return elements yields an
    // empty list, never null, and callers add IDs to the list returned here.
    public List<String> getReturn() {
        if (_return == null) {
            _return = new ArrayList<String>();
        }
        return this._return;
    }

}
