/*
 * App event preset to the VIEW_PAGES_EVENT type, built with no arguments.
 */
package fenbetix.webbuilder.ui.client.pages;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.common.AbstractAppEvent;

public class ViewPagesAppEvent extends AbstractAppEvent {
	
	public ViewPagesAppEvent() {
		super(AppEvents.VIEW_PAGES_EVENT);
	}
}
