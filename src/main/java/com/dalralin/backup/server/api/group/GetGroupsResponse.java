/*
 * Reply to getGroups. Each Group travels as one repeated return element, read through the lazily
 * created list.
 */
package com.dalralin.backup.server.api.group;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "getGroupsResponse", propOrder = {
    "_return"
})
public class GetGroupsResponse {

    @XmlElement(name = "return")
    protected List<Group> _return;

    // There is no setter; a reply with no groups gives an empty list, never null.
    public List<Group> getReturn() {
        if (_return == null) {
            _return = new ArrayList<Group>();
        }
        return this._return;
    }

}
