/*
 * Empty JAXB type getTaskHistoryLimit with no fields; GetTaskHistoryLimitResponse carries the
 * Integer result back.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getTaskHistoryLimit")
public class GetTaskHistoryLimit {

}
