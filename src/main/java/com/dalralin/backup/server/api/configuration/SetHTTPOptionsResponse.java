/*
 * An empty JAXB type for the setHTTPOptionsResponse reply. Because it has no fields, it marshals
 * to an element with no children.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "setHTTPOptionsResponse")
public class SetHTTPOptionsResponse {


}
