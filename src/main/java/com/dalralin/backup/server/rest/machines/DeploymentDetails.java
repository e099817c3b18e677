/*
 * Login details used to deploy an agent to a machine. validateSettings tests the username and
 * password against the machine's hostname on port 22.
 */
package com.dalralin.backup.server.rest.machines;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DeploymentDetails {

  boolean rebootAfterDeployment;

  /**
   * Username and password start as empty strings rather than null.
   */
  String deploymentUsername = "";

  String deploymentPassword = "";

  public boolean isRebootAfterDeployment() {
    return rebootAfterDeployment;
  }

  public void setRebootAfterDeployment(boolean rebootAfterDeployment) {
    this.rebootAfterDeployment = rebootAfterDeployment;
  }

  public String getDeploymentUsername() {
    return deploymentUsername;
  }

  public void setDeploymentUsername(String deploymentUsername) {
    this.deploymentUsername = deploymentUsername;
  }

  public String getDeploymentPassword() {
    return deploymentPassword;
  }

  public void setDeploymentPassword(String deploymentPassword) {
    this.deploymentPassword = deploymentPassword;
  }
}
