/*
 * Reply to createGroupWithObject. Its single element, named return in XML, holds the created
 * Group, and the field is called _return because return cannot be a Java identifier.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "createGroupWithObjectResponse", propOrder = {
    "_return"
})
public class CreateGroupWithObjectResponse {

    @XmlElement(name = "return")
    protected Group _return;

    public Group getReturn() {
        return _return;
    }

    public void setReturn(Group value) {
        this._return = value;
    }

}
