/*
 * An empty JAXB request type for getGroups, which needs no parameters.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "getGroups")
public class GetGroups {


}
