/*
 * Request that creates a group from a whole Group object, sent as one group element. A null group
 * leaves the element out.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "createGroupWithObject", propOrder = {
    "group"
})
public class CreateGroupWithObject {

    protected Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group value) {
        this.group = value;
    }

}
