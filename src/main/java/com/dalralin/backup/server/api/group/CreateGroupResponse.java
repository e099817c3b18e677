/*
 * Reply to the createGroup request, holding the Group the server produced.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "createGroupResponse", propOrder = {
    "_return"
})
public class CreateGroupResponse {

    // The XML element is named return. The Java field has a leading underscore because return is a
    // reserved word.
    @XmlElement(name = "return")
    protected Group _return;

    public Group getReturn() {
        return _return;
    }

    public void setReturn(Group value) {
        this._return = value;
    }

}
