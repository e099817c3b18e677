/*
 * Window holding a list of selected volumes. afterCompose wires child components and forwarded
 * events onto this window. setVolumes only stores the list reference and refreshes no widget, and
 * cancel detaches the window.
 */
package com.dalralin.backup.server.web.volume;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class SelectedVolumesWindow extends Window implements AfterCompose {

  static final long serialVersionUID = 1L;

  protected List<Controller.SelectableVolume> volumes;

  @Override
  public void afterCompose() {

    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);

  }

  public List<Controller.SelectableVolume> getVolumes() {
    return volumes;
  }

  public void setVolumes(List<Controller.SelectableVolume> volumes) {
    this.volumes = volumes;
  }

  public void onClick$cancelButton(Event event) {
    detach();// close window
  }


}
