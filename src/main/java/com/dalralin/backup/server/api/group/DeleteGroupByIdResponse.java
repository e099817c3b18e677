/*
 * An empty JAXB type for the deleteGroupById reply, which returns no data.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "deleteGroupByIdResponse")
public class DeleteGroupByIdResponse {


}
