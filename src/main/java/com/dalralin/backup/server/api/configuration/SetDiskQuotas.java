package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Both quotas are boxed, so a null one is left out of the request instead of being sent as zero.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setDiskQuotas", propOrder = {
    "softQuota",
    "hardQuota"
})
public class SetDiskQuotas {

    // No ordering between softQuota and hardQuota is enforced here; any Integer values pass
    // through unchanged.
    protected Integer softQuota;
    protected Integer hardQuota;

    /**
     * Gets the value of the softQuota property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSoftQuota() {
        return softQuota;
    }

    /**
     * Sets the value of the softQuota property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSoftQuota(Integer value) {
        this.softQuota = value;
    }

    /**
     * Gets the value of the hardQuota property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHardQuota() {
        return hardQuota;
    }

    /**
     * Sets the value of the hardQuota property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHardQuota(Integer value) {
        this.hardQuota = value;
    }

}
