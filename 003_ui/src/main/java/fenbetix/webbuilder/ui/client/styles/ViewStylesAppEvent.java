package fenbetix.webbuilder.ui.client.styles;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.common.AbstractAppEvent;

/**
 * Event for showing view with style list
 */
public class ViewStylesAppEvent extends AbstractAppEvent {

  /**
   * Public constructor.
   */
  public ViewStylesAppEvent() {
    // Ties this event to VIEW_STYLES_EVENT so handlers of that type receive it.
    super(AppEvents.VIEW_STYLES_EVENT);
  }

}
