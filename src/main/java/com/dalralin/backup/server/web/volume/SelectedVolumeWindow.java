/*
 * Detail window for one volume. afterCompose wires child components and forwarded events onto this
 * window and creates the data binder. setVolume then binds the volume under the name "volume" and
 * reloads every binding. The binder exists only after afterCompose, so a non-null setVolume must
 * come after it; a null volume is stored but leaves the shown values untouched.
 */
package com.dalralin.backup.server.web.volume;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Window;

public class SelectedVolumeWindow extends Window implements AfterCompose {

  static final long serialVersionUID = 1L;

  protected Controller.SelectableVolume volume;

  protected AnnotateDataBinder binder;

  @Override
  public void afterCompose() {

    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);

    binder = new AnnotateDataBinder(this);
  }

  public Controller.SelectableVolume getVolume() {
    return volume;
  }

  public void setVolume(Controller.SelectableVolume volume) {
    this.volume = volume;

    if (this.volume != null) {
      binder.bindBean("volume", this.volume);
      binder.loadAll();
    }
  }

  public void onClick$cancelButton(Event event) {
    detach();// close window
  }


}
