/*
 * Request that deletes a group by its ID, sent as a string rather than the UUID type that Group
 * holds.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "deleteGroupById", propOrder = {
    "id"
})
public class DeleteGroupById {

    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
