/*
 * Fills the three tab items created by AppView and reacts to refresh requests. It keeps one
 * HomePanel, WebPagesPanel and StylesPanel for the session. A tab-view event clears the matching
 * TabItem, found through the Registry, adds the panel, asks it to load, and relays the tab.
 * CLEAR_ALL and initialize also ask both RPC services to refresh, and the REFRESH_* events reload
 * data inside the existing panels.
 */
package fenbetix.webbuilder.ui.client;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;
import com.extjs.gxt.ui.client.mvc.View;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.home.HomePanel;
import fenbetix.webbuilder.ui.client.home.ViewHomeAppEvent;
import fenbetix.webbuilder.ui.client.pages.WebPagesPanel;
import fenbetix.webbuilder.ui.client.styles.StylesPanel;

public class TabView extends View {
	private HomePanel homePanel;
	private WebPagesPanel pagesPanel;
	private StylesPanel stylesPanel;
	
	/**
	 * Refresh results carry no data, so only failures matter. They are passed to
	 * ExtendedAsyncCallback's handling.
	 */
	private class RefreshCallback extends ExtendedAsyncCallback<Void> {

		public void onSuccess(Void result) {
			// do nothing
		}

		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}

	}

	public TabView(Controller controller) {
		super(controller);
	}

	/**
	 * GXT calls this once, when TabController first forwards an event, so the panels exist before
	 * any branch of handleEvent runs.
	 */
	protected void initialize() {
		homePanel = new HomePanel();
		pagesPanel = new WebPagesPanel();
		stylesPanel = new StylesPanel();
		refresh();
	}

	protected void handleEvent(AppEvent event) {
		int type = event.getType().getEventCode();
		if (type == AppEvents.VIEW_HOME) {
			TabItem viewPlaceHome = Registry.get(AppView.HOME_TAB);
			viewPlaceHome.removeAll();
			// RowData(1, 1) asks for the full width and height of the tab item.
			viewPlaceHome.add(homePanel, new RowData(1, 1));
			// The model is taken from the event only the first time; later selections keep the
			// HomePanel's current model. bindForm runs only once a model is present.
			if (homePanel.getWebSiteModel() == null) {
				homePanel.setWebSiteModel(((ViewHomeAppEvent)event).getWebAppModel());
			}
			if (homePanel.getWebSiteModel() != null) {
				homePanel.bindForm();
			}
			// The tab must be laid out again after removeAll and add, or the new child is not
			// sized and displayed.
			viewPlaceHome.layout();
		} else if (type == AppEvents.VIEW_PAGES) {
			TabItem viewPlacePages = Registry.get(AppView.WEB_PAGES_TAB);
			viewPlacePages.removeAll();
			viewPlacePages.add(pagesPanel, new RowData(1, 1));
			pagesPanel.loadPages();
			viewPlacePages.layout();
		} else if (type == AppEvents.VIEW_STYLES) {
			TabItem viewStylesPages = Registry.get(AppView.STYLES_TAB);
			viewStylesPages.removeAll();
			viewStylesPages.add(stylesPanel, new RowData(1, 1));
			stylesPanel.loadElements();
			viewStylesPages.layout();
		} else if (type == AppEvents.CLEAR_ALL) {
			refresh();
		} else if (type == AppEvents.REFRESH_ONTOLOGY) {
			homePanel.loadOntology();
		} else if (type == AppEvents.REFRESH_COMPONENTS) {
			// Refreshes the existing pages panel in place and re-lays out its tab, without
			// replacing the panel.
			TabItem viewPlace = Registry.get(AppView.WEB_PAGES_TAB);
			pagesPanel.refresh();
			viewPlace.layout();
		} else if (type == AppEvents.REFRESH_AFTER_ONTOLOGY_UPDATE) {
			// A new WebPagesPanel replaces the old one, so any state it held is dropped before
			// pages load again.
			pagesPanel = new WebPagesPanel();
			TabItem viewPlacePages = Registry.get(AppView.WEB_PAGES_TAB);
			viewPlacePages.removeAll();
			viewPlacePages.add(pagesPanel, new RowData(1, 1));
			pagesPanel.loadPages();
			viewPlacePages.layout();			
		}
	}

	/**
	 * Replaces pagesPanel without attaching it; the new panel appears on the next VIEW_PAGES. The
	 * two refresh calls are independent RPCs, with no guaranteed order of completion.
	 */
	private void refresh() {
		pagesPanel = new WebPagesPanel();
		WebBuilder.getOntologyService().refresh(new RefreshCallback());
		WebBuilder.getWebSiteService().refresh(new RefreshCallback());
	}

}
