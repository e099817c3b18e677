package com.dalralin.backup.server.api.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for createUser complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="createUser">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="username" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="userType" type="userType" minOccurs="0"/>
 *         &lt;element name="administratorIDs" type="string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="subuserIDs" type="string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="groupIDs" type="string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="volumeIDs" type="string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="userAgentPermissions" type="userAgentPermission" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createUser", propOrder = {"username",
        "password", "userType", "administratorIDs", "subuserIDs", "groupIDs",
        "volumeIDs", "userAgentPermissions"})
public class CreateUser {

    // Every property is optional in the schema. Any of these scalar fields can be null after
    // unmarshalling, and a null one is left out of the XML.
    protected String username;
    protected String password;
    protected UserType userType;
    // Each list stays null until its getter is first called. Field order here does not matter,
    // because propOrder fixes the element order in the XML.
    protected List<String> administratorIDs;
    protected List<String> subuserIDs;
    protected List<String> groupIDs;
    protected List<String> volumeIDs;
    protected List<UserAgentPermission> userAgentPermissions;

    /**
     * Gets the value of the username property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the userType property.
     * 
     * @return possible object is {@link UserType }
     * 
     */
    public UserType getUserType() {
        return userType;
    }

    /**
     * Sets the value of the userType property.
     * 
     * @param value allowed object is {@link UserType }
     * 
     */
    public void setUserType(UserType value) {
        this.userType = value;
    }

    /**
     * Gets the value of the administratorIDs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the administratorIDs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAdministratorIDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getAdministratorIDs() {
        // Created on first use, so this never returns null. An absent element and an empty list
        // both come back as an empty list, and both marshal to no administratorIDs elements.
        if (administratorIDs == null) {
            administratorIDs = new ArrayList<String>();
        }
        return this.administratorIDs;
    }

    /**
     * Gets the value of the subuserIDs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the subuserIDs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSubuserIDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getSubuserIDs() {
        // Same lazy creation as getAdministratorIDs: never null, and an empty list writes no
        // subuserIDs elements.
        if (subuserIDs == null) {
            subuserIDs = new ArrayList<String>();
        }
        return this.subuserIDs;
    }

    /**
     * Gets the value of the groupIDs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the groupIDs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getGroupIDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getGroupIDs() {
        // Never null. An empty list writes no groupIDs elements, and a missing element reads back
        // as empty.
        if (groupIDs == null) {
            groupIDs = new ArrayList<String>();
        }
        return this.groupIDs;
    }

    /**
     * Gets the value of the volumeIDs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the volumeIDs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVolumeIDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     */
    public List<String> getVolumeIDs() {
        // Never null. An empty list writes no volumeIDs elements, and a missing element reads back
        // as empty.
        if (volumeIDs == null) {
            volumeIDs = new ArrayList<String>();
        }
        return this.volumeIDs;
    }

    /**
     * Gets the value of the userAgentPermissions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the userAgentPermissions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getUserAgentPermissions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserAgentPermission }
     * 
     * 
     */
    public List<UserAgentPermission> getUserAgentPermissions() {
        // Never null. Each UserAgentPermission entry becomes one element in the XML, and an empty
        // list writes none.
        if (userAgentPermissions == null) {
            userAgentPermissions = new ArrayList<UserAgentPermission>();
        }
        return this.userAgentPermissions;
    }

}
