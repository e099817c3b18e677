/*
 * Reply to getGroup, whose return element holds the Group found. The field stays null when the
 * reply has no such element.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "getGroupResponse", propOrder = {
    "_return"
})
public class GetGroupResponse {

    @XmlElement(name = "return")
    protected Group _return;

    public Group getReturn() {
        return _return;
    }

    public void setReturn(Group value) {
        this._return = value;
    }

}
