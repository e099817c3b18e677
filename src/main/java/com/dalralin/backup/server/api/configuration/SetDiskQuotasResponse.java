/*
 * Empty JAXB type setDiskQuotasResponse with no fields; unlike SetDiskQuotas, its element carries
 * no values.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setDiskQuotasResponse")
public class SetDiskQuotasResponse {


}
