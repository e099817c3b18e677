/*
 * Empty JAXB type enableALLProductFeatures; having no fields, it marshals to an element with no
 * children.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enableALLProductFeatures")
public class EnableALLProductFeatures {


}
