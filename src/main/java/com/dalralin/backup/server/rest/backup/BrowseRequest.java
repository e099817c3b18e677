/*
 * JAXB-bound request body for the browse endpoints, serialized as passphrase, base path and inode
 * numbers in that order.
 */
package com.dalralin.backup.server.rest.backup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder={"passphrase", "basePath", "inodeNumbers"})
public class BrowseRequest
{
  // The defaults keep fields non-null when the body omits them. BackupService treats an empty
  // passphrase like null and loads no key, and it rejects an empty inodeNumbers list for file
  // attributes.
  private String passphrase = "";
  private String basePath = "";
  private List<Long> inodeNumbers = new ArrayList<Long>();

  public final String getPassphrase() {
    return this.passphrase;
  }

  public final void setPassphrase(String passphrase) {
    this.passphrase = passphrase;
  }

  public final String getBasePath() {
    return this.basePath;
  }

  public final void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public final List<Long> getInodeNumbers() {
    return this.inodeNumbers;
  }

  public final void setInodeNumbers(List<Long> inodeNumbers) {
    this.inodeNumbers = inodeNumbers;
  }
}
