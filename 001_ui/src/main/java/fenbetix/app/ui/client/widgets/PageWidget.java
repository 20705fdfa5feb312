/*
 * Places a page's components as absolutely positioned blocks and refreshes them from an execution
 * context. Construction builds one widget for each component the user may see, skipping "Admin"
 * components for any user but "admin". A second pass then attaches each action component that
 * names a data component to that data widget. refreshPage can take parameters from the source
 * component and restores saved paging grid states. If an ID is present, it fetches the instance
 * type, stores it as OBJECT_CLASS and only then calls refreshComponents. While a SPARQL parameter
 * is present, refreshComponents shows report panels in place of paging tables.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.MarginData;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ErrorUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.events.LogoutEvent;
import fenbetix.app.ui.client.model.ActionComponentModel;
import fenbetix.app.ui.client.model.ComponentLayoutModel;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.WebPageModel;

public class PageWidget extends LayoutContainer {
	
	private WebPageModel page;

	/**
	 * Set by refreshPage and read by refreshComponents and GetInstanceTypeCallback, so refreshPage
	 * must run before either of them.
	 */
	private ExecutionContext currentExecutionContext;

	private Map<String, ComponentWidget> components;
	/**
	 * Report panels are cached under page id + "-" + layout id + "-reports", so the same panel is
	 * reused across refreshes.
	 */
	private Map<String, ComponentWidget> reportComponents;

	private class GetInstanceTypeCallback extends ExtendedAsyncCallback<String> {
		
		@Override
		public void onSuccess(String result) {
			// A null or empty type leaves OBJECT_CLASS unchanged, and the components are refreshed
			// in either case.
			if (result != null && !"".equals(result)) {
				currentExecutionContext.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, result);
			}
			refreshComponents();
		}
		
		@Override
		public String getErrorMessage() {
			return "Cannot retrieve requested instance type from database. For more details please see application server logs!";
		}
	}
	
	public PageWidget(WebPageModel page) {
		this.page = page;
		components = new HashMap<String, ComponentWidget>();
		reportComponents = new HashMap<String, ComponentWidget>();
		initializePage();
	}

	protected void initializePage() {
		setId(page.getID());
		setStyleName("page-panel");
		setScrollMode(Style.Scroll.AUTO);
		setStyleAttribute("background", "white");
		setStyleAttribute("background-color", "white");
		if (page.getPresentationStyles() != null)
			Util.applyStyles(page.getPresentationStyles(), this);
		initializeComponents();
	}
	
	protected void initializeComponents() {
		String user = Cookies.getCookie("user");
		
		List<ActionComponentModel> actionComponents = new ArrayList<ActionComponentModel>();
		for (ComponentModel comp : page.getComponents()) {
			// With no logged-in user, the error and logout event fire but the loop goes on; an
			// "Admin" component is then skipped because the null user is not "admin".
			if (!Util.isEmptyString(comp.getPrivilege())) {
				if (user == null) {
					ErrorUtils.showError("User is not logged in! Please login!");
					LogoutEvent logoutEvent = new LogoutEvent();
					logoutEvent.fire();
				}
				
				if ("Admin".equals(comp.getPrivilege()) && !"admin".equals(user)) {
					continue;
				}
			}
			
			// Action components bound to a data component wait for the second loop, so their data
			// widget already exists wherever they appear in the page list.
			if (comp instanceof ActionComponentModel && !Util.isEmptyString(((ActionComponentModel)comp).getDataComponent())) {
				actionComponents.add((ActionComponentModel) comp);
			} else {
				ComponentWidget component = Util.resolveWidgetByComponentType(comp);
				createComponent(component, comp, "");
				components.put(comp.getID(), component);
			}
		}
		
		for (ActionComponentModel actionModel : actionComponents) {
			String dataComponent = actionModel.getDataComponent();
			DataComponentWidget dataWidget = (DataComponentWidget) components.get(dataComponent);
			if (dataWidget != null) {
				dataWidget.addAction(actionModel);
			}
		}
		
	}
	
	public void refreshPage(ExecutionContext executionContext, Map<String, Map<String, Object>> additionalHistory) {
		this.currentExecutionContext = executionContext;
		// When THIS is "true", the target parameters are replaced by those of the source
		// component's own context.
		if (executionContext.getTargetPageParameters().containsKey(ParameterType.THIS)) {
			String moveData = (String) executionContext.getTargetPageParameters().get(ParameterType.THIS);
			if ("true".equals(moveData)) {
				ComponentWidget source = executionContext.getSourceComponent();
				if (source != null && source.getExecutionContext() != null) {
					executionContext.setTargetPageParameters(source.getExecutionContext().getTargetPageParameters());
				}
			}
		}
		
		// Keyed by component id. A paging table with no entry in the map is given null params.
		if (additionalHistory != null) {
			for (String compId : this.getComponents().keySet()) {
				ComponentWidget comp = this.getComponents().get(compId);
				if ((comp != null) && (comp instanceof PagingTableComponentWidget)) {
					Grid<BaseModel> grid = ((PagingTableComponentWidget)comp).getGrid();
					if (grid != null) {
						Map<String, Object> params = additionalHistory.get(compId);
						((PagingTableComponentWidget)comp).setHistoryGridState(params);
					}
				}
			}
		}
		
		// With an ID, the refresh waits for the asynchronous type lookup; without one it happens
		// at once.
		Object dataId = executionContext.getTargetPageParameters().get(ParameterType.ID);
		if (dataId != null) {
			App.getRdfDatabaseService().getInstanceType(dataId.toString(), new GetInstanceTypeCallback());
		} else {
			refreshComponents();
		}
		
	}
	
	public void refreshComponents() {
	
		for (String key : components.keySet()) {
			ComponentWidget comp = components.get(key);
			if (comp instanceof PagingTableComponentWidget){
				// Container ids follow page id, layout id and suffix. For page "p1" and layout
				// "l2", the table block is "p1-l2" and the report block is "p1-l2-reports", which
				// is created once and then reused.
				if (currentExecutionContext.getTargetPageParameters().get(ParameterType.SPARQL) != null) {
					ComponentWidget newComponent = null;
					if (reportComponents.containsKey(page.getID() + "-" + comp.getComponentModel().getLayout().getID() + "-reports")) {
						newComponent = reportComponents.get(page.getID() + "-" + comp.getComponentModel().getLayout().getID() + "-reports");
					} else {
						newComponent = new ReportQueryResultsPanel(comp.getComponentModel());
						newComponent.setId(comp.getComponentModel().getID() + "reports");
						reportComponents.put(page.getID() + "-" + comp.getComponentModel().getLayout().getID() + "-reports", newComponent);
					}
					if (getItemByItemId(page.getID() + "-" + comp.getComponentModel().getLayout().getID() + "-reports") == null) {
						createComponent(newComponent, comp.getComponentModel(), "-reports");
					}
					Component oldComponent = getItemByItemId(page.getID() + "-" + comp.getComponentModel().getLayout().getID());
					if (oldComponent != null) {
						oldComponent.setVisible(false);
					}
					newComponent.refresh(currentExecutionContext);	
					
				} else {
					// Leaving SPARQL mode removes the report block from the page but keeps the
					// panel in reportComponents. A later SPARQL refresh finds no item with that id
					// and adds a new container for it.
					if (reportComponents.containsKey(page.getID() + "-" + comp.getComponentModel().getLayout().getID() + "-reports")) {
						Component oldComponent = getItemByItemId(page.getID() + "-" + comp.getComponentModel().getLayout().getID() + "-reports");
						if (oldComponent != null) {
							remove(oldComponent);
						}
					}
					Component oldComponent = getItemByItemId(page.getID() + "-" + comp.getComponentModel().getLayout().getID());
					if (oldComponent != null) {
						oldComponent.setVisible(true);
					}
					comp.refresh(currentExecutionContext);
				}
			}
			else {
				comp.refresh(currentExecutionContext);				
			}
		}
		
		// Repaint and layout run after every component's refresh call.
		repaint();
		layout();
	}
	
	public WebPageModel getPage() {
		return page;
	}

	public void setPage(WebPageModel page) {
		this.page = page;
	}
		
	public Map<String, ComponentWidget> getComponents() {
		return components;
	}
	
	/**
	 * Copies each saved grid state, keyed by component id, for paging tables that have both a grid
	 * and a saved state. This is the map that refreshPage later takes as additionalHistory.
	 */
	public Map<String, Map<String, Object>> getAdditionalPageHistory() {
		if (getComponents() == null) {
			return null;
		}
		
		Map<String, Map<String, Object>> gridHistory = new HashMap<String, Map<String, Object>>();
		for (String compId : this.getComponents().keySet()) {
			ComponentWidget comp = this.getComponents().get(compId);
			if ((comp != null) && (comp instanceof PagingTableComponentWidget)) {
				Grid<BaseModel> grid = ((PagingTableComponentWidget)comp).getGrid();
				if ((grid != null) && (((PagingTableComponentWidget)comp).getSavedGridState() != null)) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.putAll(((PagingTableComponentWidget)comp).getSavedGridState());
					gridHistory.put(compId, params);
				}
			}
		}
		return gridHistory;
	}
	
	/**
	 * A component with no layout is never added to the page. The container id matches the ids
	 * refreshComponents looks up. The margins put the block at y from the top and x from the left,
	 * for example x 40 and y 120 give margins 120, 0, 0, 40.
	 */
	private void createComponent(ComponentWidget component, ComponentModel comp, String additionalId) {
		ComponentLayoutModel layout = comp.getLayout();
		if (layout == null) {
			return;
		}
		
		LayoutContainer container = new LayoutContainer();
		container.setId(page.getID() + "-" + layout.getID() + additionalId);
		container.setHeight(layout.getHeight());
		container.setWidth(layout.getWidth());
		container.setStyleName("block-panel");
		container.setStyleAttribute("position", "absolute");
		container.setLayout(new FitLayout());
		if (layout.getPresentationStyles() != null) {
			Util.applyStyles(layout.getPresentationStyles(), container);
		}
		container.add((Widget) component);
		
		add(container, new MarginData(layout.getYCoordinate().intValue(), 0, 0, layout.getXCoordinate().intValue()));
	}

	
	
}
