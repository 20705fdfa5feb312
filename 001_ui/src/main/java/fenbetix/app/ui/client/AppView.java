/*
 * Builds the client UI and navigates between pages: the init event lays out a viewport whose
 * center container holds the current page, and later events swap or refresh the page shown there.
 * UIGenerator supplies pages, TargetPageResolver picks the target of a page change, and
 * ActionExpressionResolver names the actions that AppActionController runs. Navigation records
 * page ids and contexts in HistoryContext, which returnBack reads. The init event must come first,
 * since page swapping needs the center container and first page that initUI creates.
 */
package fenbetix.app.ui.client;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Controller;
import com.extjs.gxt.ui.client.mvc.View;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import fenbetix.app.ui.client.actions.ActionType;
import fenbetix.app.ui.client.actions.AppActionController;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.events.ChangePageEvent;
import fenbetix.app.ui.client.events.ExecutionEvent;
import fenbetix.app.ui.client.events.InitAppEvent;
import fenbetix.app.ui.client.model.WebApplicationModel;
import fenbetix.app.ui.client.services.ActionExpressionResolver;
import fenbetix.app.ui.client.services.TargetPageResolver;
import fenbetix.app.ui.client.services.UIGenerator;
import fenbetix.app.ui.client.widgets.ComponentWidget;
import fenbetix.app.ui.client.widgets.PageWidget;

public class AppView extends View {

	private Viewport viewport;
	private LayoutContainer center;
	
	public static final String VIEWPORT = "viewport";
	public static final String CENTER = "center";
	

	private WebApplicationModel webApp;
	
	private UIGenerator uiGenerator;
	private AppActionController actionController;
	private ActionExpressionResolver actionExprResolver;
	private TargetPageResolver targetPageResolver;
	private HistoryContext historyContext;

	public AppView(Controller controller) {
		super(controller);
	}
	
	@Override
	protected void initialize() {
		viewport = new Viewport();
		viewport.setId("app-desktop");
		viewport.setStyleAttribute("background", "white");
		viewport.setStyleAttribute("background-color", "white");
		
		BorderLayout viewportLayout = new BorderLayout();
		viewportLayout.setEnableState(false);
		viewport.setLayout(viewportLayout);
		
		uiGenerator = new UIGenerator();
		actionController = new AppActionController();
		actionExprResolver = new ActionExpressionResolver();
		targetPageResolver = new TargetPageResolver();
		historyContext = new HistoryContext();
	}

	@Override
	protected void handleEvent(AppEvent event) {
		switch (event.getType().getEventCode()) {
		case AppEvents.INIT:
			// webApp must be set before initUI, since createCenter passes it to
			// UIGenerator.createFirstPage.
			webApp = ((InitAppEvent)event).getWebAppModel();
	    	initUI();
	    	uiGenerator.getCurrentPage().refreshPage(new ExecutionContext(), null);
			break;
		case AppEvents.EXECUTE_ACTION:
			processExecution(((ExecutionEvent)event).getExecutionContext());
			break;
		case AppEvents.CHANGE_PAGE_ACTION:
			changePage(((ChangePageEvent)event).getExecutionContext());
			break;
		case AppEvents.RETURN_ACTION:
			returnBack();
			break;
		case AppEvents.LOGIN_ACTION:
			navigateToHomePage();
			break;
		case AppEvents.LOGOUT_ACTION:
			navigateToLoginPage();
			break;
		default:
			break;
		}
	}
	
	private void initUI() {
		GXT.hideLoadingPanel("loading");
	    
	    createCenter(); 

	    // Publishes viewport and center in the GXT Registry under VIEWPORT and CENTER, which
	    // requires createCenter to have run first, then attaches the viewport to the element with
	    // id "app-desktop".
	    Registry.register(AppView.VIEWPORT, viewport);
	    Registry.register(AppView.CENTER, center);
	    RootPanel.get("app-desktop").add(viewport);
	}
	   
	
	/**
	 * Either shows and refreshes the resolved page or, when no page resolves, refreshes the
	 * current one in place; the container is rebuilt only when the page ids differ, and a null
	 * current id always rebuilds it. Both branches append a history entry, even when the page
	 * stays the same.
	 */
	protected void changePage(ExecutionContext executionContext) {
		String pageId = targetPageResolver.resolveTargetPage(executionContext);
		
		updateExecutionContext(executionContext);
		
		if (pageId != null){
			PageWidget currentPage = uiGenerator.getCurrentPage();
			String currentPageId = currentPage.getPage().getID();
			PageWidget newPage = uiGenerator.findPage(pageId);
			// update page if the selected pageId is different from current
			if (currentPageId == null || !currentPageId.equals(newPage.getPage().getID())){
				center.removeAll();
				center.add((Widget)newPage);
				center.layout();
			}
			
			// updateHistory writes the leaving page's extra history onto the last existing entry,
			// so it must run before addToHistory appends the new one.
			historyContext.updateHistory(currentPage.getAdditionalPageHistory());
			historyContext.addToHistory(pageId, executionContext);
			newPage.refreshPage(executionContext, null);
		} else {
			historyContext.updateHistory(uiGenerator.getCurrentPage().getAdditionalPageHistory());
			historyContext.addToHistory(uiGenerator.getCurrentPage().getPage().getID(), executionContext);
			uiGenerator.getCurrentPage().refreshPage(executionContext, null);
		}
	}

	/**
	 * getHistory pops the newest entry and returns the one before it: with [A, B] it shows A and
	 * leaves [A]. A lone entry is returned and kept, so going back from the first page just
	 * refreshes it.
	 */
	protected void returnBack(){
		HistoryItem history = historyContext.getHistory();
		
		if (history != null) {
			String currentPageId = uiGenerator.getCurrentPage().getPage().getID();
			PageWidget newPage = uiGenerator.findPage(history.getPageId());
			// update page if the selected pageId is different from current
			if (currentPageId != null && currentPageId.equals(newPage.getPage().getID())){
				uiGenerator.getCurrentPage().refreshPage(history.getExecutionContext(), history.getParameters());
			} else {
				center.removeAll();
				center.add((Widget)newPage);
				center.layout();
				newPage.refreshPage(history.getExecutionContext(), history.getParameters());
			}
				
		} else {
			// An empty or never-used history only prints to standard output; the page stays as it
			// is.
			System.out.println("History is empty. Cannot navigate back");
		}
	}
	
	protected void navigateToHomePage(){
		center.removeAll();
		center.add((Widget)uiGenerator.getHomePage());
		center.layout();
		historyContext.addToHistory(uiGenerator.getCurrentPage().getPage().getID(), new ExecutionContext());
		uiGenerator.getCurrentPage().refreshPage(new ExecutionContext(), null);
	}
	
	/**
	 * Clears the history and the generator's pages before the login page refreshes, so getHistory
	 * returns null until a new entry is added.
	 */
	protected void navigateToLoginPage(){
		center.removeAll();
		center.add((Widget)uiGenerator.getLoginPage());
		center.layout();
		historyContext.clearHistory();
		uiGenerator.clearPages();
		uiGenerator.getLoginPage().refreshPage(new ExecutionContext(), null);
	}
	
	/**
	 * Runs the resolved actions in order on one shared context and stops at the first that leaves
	 * an ERROR parameter, alerting its message; for actions [a, b] where a sets ERROR, b never
	 * runs. Names are upper-cased for ActionType.valueOf, so each must match a constant name
	 * ignoring case, or valueOf throws.
	 */
	protected void executeActions(ExecutionContext executionContext) {
		List<String> actions = actionExprResolver.resolveActions(executionContext.getActionExpression());
		for (String actionName : actions) {
			actionController.executeAction(ActionType.valueOf(actionName.toUpperCase()), executionContext);
			if (executionContext.getTargetPageParameters().get(ParameterType.ERROR) != null) {
				String message = (String)executionContext.getTargetPageParameters().get(ParameterType.ERROR);
				MessageBox.alert(App.getConstants().errorHeader(), "Exception has occured in action = " + actionName + ". Root cause: " + message, null);
				break;
			}
		}
	}
	
	/**
	 * Any non-empty action expression runs actions instead of changing the page.
	 */
	protected void processExecution(ExecutionContext executionContext) {
		if (!Util.isEmptyString(executionContext.getActionExpression())) {
			executeActions(executionContext);
		} else {
			changePage(executionContext);
		}
	}
	
	/**
	 * Only the string "true" under THIS triggers the swap: the context then takes the source
	 * component's parameter map itself, not a copy, so later writes reach both contexts. A missing
	 * source component or source context leaves the parameters unchanged.
	 */
	protected void updateExecutionContext(ExecutionContext executionContext) {
		if (executionContext.getTargetPageParameters().containsKey(ParameterType.THIS)){
			String moveData = (String)executionContext.getTargetPageParameters().get(ParameterType.THIS);
			if ("true".equals(moveData)) {
				// we put all parameters of the source widget to new execution context
				ComponentWidget source = executionContext.getSourceComponent();
				if (source != null && source.getExecutionContext() != null) {
					executionContext.setTargetPageParameters(source.getExecutionContext().getTargetPageParameters());
				}
			}
		}
	}
	
	private void createCenter() {
		LayoutContainer center = new LayoutContainer();
		center.setLayout(new CardLayout());
		center.setScrollMode(Style.Scroll.AUTO);
		center.setStyleAttribute("background", "white");
		center.setStyleAttribute("background-color", "white");

		this.center = center;
		uiGenerator.createFirstPage(webApp);
		center.add((Widget) uiGenerator.getCurrentPage());
		// History is seeded here only when the first page is the home page.
		if (uiGenerator.getCurrentPage().equals(uiGenerator.getHomePage())){
			historyContext.addToHistory(uiGenerator.getCurrentPage().getPage().getID(), new ExecutionContext());
		}
		BorderLayoutData data = new BorderLayoutData(Style.LayoutRegion.CENTER);
		data.setSize(0.92f);
		viewport.add(center, data);
	}
	
	/**
	 * Masks the whole viewport with the message until enable removes the mask.
	 */
	public void disable(String message) {
		viewport.el().mask(message);
	}
	
	public void enable() {
		viewport.el().unmask();
	}


}
