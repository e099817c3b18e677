/*
 * An empty JAXB type for the setTaskHistoryLimitResponse reply; it carries no data back to the
 * caller.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "setTaskHistoryLimitResponse")
public class SetTaskHistoryLimitResponse {


}
