/*
 * Builds a ZK notification dialog whose content comes from the arguments of the current execution.
 * The type argument selects the icon, the title and the style class, a message key becomes the
 * localized primary cause, and a collection of keys becomes localized list rows. afterCompose
 * wires child components and event forwards, then checks and reads each argument in turn. It binds
 * each result to an AnnotateDataBinder under its own name and loads all bindings only at the end.
 * An argument of the wrong type stops composition with an IllegalArgumentException, and the OK
 * button handler detaches the window.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

/**
 * Notification window that shows a notification type (image, title, style),
 * a primary cause and a list of messages, all taken from the execution arguments.
 */
public class NotificationWindow extends Window implements AfterCompose
{
  @SuppressWarnings("unused")
  static final long serialVersionUID = 1L;
  
  /**
   * Each constant ties together an image base name, a message key for the title and a CSS style
   * class; the getters below build the image URLs for each size and the localized title from these
   * three values.
   */
  public enum NotificationType {
    SUCCESS ("check",  "Labels.UI.success", "r1-bold-green"),
    ERROR   ("error",  "Labels.UI.error",   "r1-bold-red"),
    WARNING ("warning","Labels.UI.warning", "r1-bold-yellow"),
    INFO    ("info",   "Labels.UI.info",    "r1-bold-blue");
    
    private String imageURLBase;
    private String i18NMessageKey;
    private String sclass;
    
    private NotificationType (String image, String i18NMessageKey, String sclass) {
      this.imageURLBase = image;
      this.i18NMessageKey = i18NMessageKey;
      this.sclass = sclass;
    }

    public String getImageURLBase() {
      return imageURLBase;
    }

    public String getI18NMessageKey() {
      return i18NMessageKey;
    }

    public String getSclass() {
      return sclass;
    }

    /**
     * Returns the URL to the small image for this notification type.
     */
    public String getSmallImageURL () {
      return ELFunctions.getImageURL(imageURLBase, "small");
    }

    /**
     * Returns the URL to the medium image for this notification type.
     */
    public String getMediumImageURL () {
      return ELFunctions.getImageURL(imageURLBase, "medium");
    }

    /**
     * Returns the URL to the large image for this notification type.
     */
    public String getLargeImageURL () {
      return ELFunctions.getImageURL(imageURLBase, "large");
    }

    /**
     * Returns the URL to the extra large image for this notification type.
     */
    public String getXLImageURL () {
      return ELFunctions.getImageURL(imageURLBase, "xlarge");
    }

    /**
     * Returns the localized title text for this type of window.
     */
    public String getWindowTitle () {
      return ELFunctions.getMessage(i18NMessageKey);
    }
  };
  
  public static final String NOTIFICATION_WINDOW_URL = "/notification.zul";
  
  
  protected AnnotateDataBinder binder;
  
  protected String primaryCause; // localized primary cause message
  protected NotificationType notificationType;
  /**
   * Starts empty and stays the same instance for the window's life, because afterCompose clears
   * and refills it rather than replacing it.
   */
  protected ListModelList<String> messagesListModel = new BindingListModelList<String>(new ArrayList<String>(), false);

  public NotificationWindow () {
    super ();
  }
  
  public void afterCompose () {
    // Wiring by naming convention sets fields from child components, and adding forwards routes
    // the okButton click to onClick$okButton.
    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);
    
    binder = new AnnotateDataBinder(this);
    
    // A missing key falls back to a default, while a key that is present with a value of the wrong
    // type throws.
    final Map<?,?> arg = Executions.getCurrent().getArg();
    
    // notificationType
    if (arg.containsKey("notificationType")) {
      if (arg.get("notificationType") instanceof NotificationType) {
      notificationType = (NotificationType)arg.get("notificationType");
      } else {
        throw new IllegalArgumentException("Argument ''notificationType'' must be a NotificationType enum value");
      }
    } else {
      // INFO is used when the caller gives no type.
      notificationType = NotificationType.INFO;
    }
    binder.bindBean("notificationType", notificationType);
    
    // primaryCause
    if (arg.containsKey("primaryCause")) {
      if (arg.get("primaryCause") instanceof String) {
        // Stays null when no parameters are passed, which selects the plain lookup below instead
        // of the parameterized one.
        Object[] msgParams = null; // localization message parameters
        if (arg.containsKey("primaryCauseMessageParameters")) {
          if (arg.get("primaryCauseMessageParameters") instanceof Object[]) {
            msgParams = (Object[]) arg.get("primaryCauseMessageParameters");
          } else {
            throw new IllegalArgumentException("Argument ''primaryCauseMessageParameters'' must be an Object[] value");
          }
        }
        // For example, a key with parameters {"disk1"} goes through getMessageWithParams, while
        // the same key without the parameters argument goes through getMessage.
        if (msgParams == null) {
          primaryCause = ELFunctions.getMessage(arg.get("primaryCause").toString());
        } else {
          primaryCause = ELFunctions.getMessageWithParams(arg.get("primaryCause").toString(), msgParams);
        }
      } else {
        throw new IllegalArgumentException("Argument ''primaryCause'' must be a String object representing an I18N message key");
      }
    } else {
      // With no key the cause is bound as null, not as an empty string.
      primaryCause = null;
    }
    binder.bindBean("primaryCause", primaryCause);
    
    // messagesListModel
    if (arg.containsKey("messagesCollection")) {
      if (arg.get("messagesCollection") instanceof Collection<?>) {
        // Cleared before filling so that earlier rows are not kept. Each element must be a String
        // key. The first non-String element throws, but rows added before it stay in the model.
        messagesListModel.clear();
        for (Object o : (Collection<?>)arg.get("messagesCollection")) {
          if (o instanceof String) {
            messagesListModel.add(ELFunctions.getMessage((String)o));
          } else {
            throw new IllegalArgumentException("Argument ''messagesCollection'' must be a Collection of " +
            		"String objects representing I18N message keys");
          }
        }
      } else {
        throw new IllegalArgumentException("Argument ''messagesCollection'' must be a Collection of " +
        		"String objects representing I18N message keys");
      }
    } else {
      messagesListModel.clear();
    }
    binder.bindBean("messagesListModel", messagesListModel);
    
    // Loads only after all three beans are bound, so every binding reads the final values.
    binder.loadAll();
  }
    
  /**
   * Reached through the forward set up in afterCompose; detaching removes the window from its
   * page.
   */
  public void onClick$okButton (Event event) {
    detach();
  }
}
