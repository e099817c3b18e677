/*
 * An empty JAXB type for the setSSLOptionsResponse reply, which marshals to an element with no
 * content.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "setSSLOptionsResponse")
public class SetSSLOptionsResponse {


}
