package fenbetix.webbuilder.ui.server;

import com.extjs.gxt.ui.client.data.ModelData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fenbetix.webbuilder.annotations.ClassNode;
import fenbetix.webbuilder.ui.client.OntologyService;
import fenbetix.webbuilder.ui.client.constants.ActionHtmlType;
import fenbetix.webbuilder.ui.client.constants.ComponentHtmlType;
import fenbetix.webbuilder.ui.client.model.ActionComponentModel;
import fenbetix.webbuilder.ui.client.model.AttributeFilterModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.ComponentLayoutModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.LoginComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;
import fenbetix.webbuilder.ui.client.model.ReportComponentModel;
import fenbetix.webbuilder.ui.client.model.StaticTextComponentModel;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

/**
 * Builds a complete application model: a home page, a list page and a details page for each root
 * ontology class, a reports page and a login page. The menu, header and two links are cached in
 * fields, so one instance puts the same component objects on every page, and reuses them across
 * calls.
 */
public class AutoGenerationService {
	
	private OntologyService ontologyService;
	
	public static final String SUPERCLASS = "http://www.w3.org/2002/07/owl#Thing";
	
	//keeps menu
	private MenuComponentModel menuComponentModel;
	
	//keeps static text
	private StaticTextComponentModel textComponentModel;
	
	//keeps reports link
	private ActionComponentModel reportsLinkModel;
	
	//keeps logout link
	private ActionComponentModel logoutLinkModel;
	
	/**
	 * Creates an instance of {@link AutoGenerationService}
	 * @param ontologyService
	 */
	public AutoGenerationService(OntologyService ontologyService){
		this.ontologyService = ontologyService;
	}
	
	/**
	 * Generates web application pages
	 * @param webApp
	 * @return
	 */
	public WebApplicationModel generateWebApplication(WebApplicationModel webApp){
		
		//import ontology
		ontologyService.loadDataOntology(webApp.getOntologyFile());
		
		//web pages that are going to be generated
		List<WebPageModel> webPages = new ArrayList<WebPageModel>();
		
		//application home page
		WebPageModel homePage = new WebPageModel();
		homePage.setID("appHomePage");
		homePage.setHomePage(true);
		webPages.add(homePage);
		
		//generate common components to each page
		homePage.setComponents(generateCommonComponents());
		
		
		//generate pages that are related to application data
		generateDataRelatedPages(webPages);
		
		
		//create reports page
		createReportsPage(webPages);
		
		//create login page
		createLoginPage(webPages);
		
		//set all the pages
		webApp.setWebPages(webPages);
		
		return webApp;
	}
	
	/**
	 * Generates pages based on the classes,defined in data ontology
	 * @param webPages
	 */
	protected void generateDataRelatedPages(List<WebPageModel> webPages){
		
		//model classes
		Map<String, ClassNode> modelClasses = ((OntologyServiceImpl) ontologyService).getModelClasses();
		
		// Pages are added in the key iteration order of the model class map. The ontology service
		// must be an OntologyServiceImpl here, or the cast above throws.
		for(String clazz : modelClasses.keySet()){
			
			//skip super classes
			if(SUPERCLASS.equals(clazz)){
				// owl:Thing itself never gets pages.
				continue;
			}
			
			//if class extends super class
			List<ClassNode> superClasses = modelClasses.get(clazz).getSuperClasses();
			//superclass exists
			if(superClasses != null && superClasses.size() != 0){
				// Only root classes get pages; a null or empty superclass list counts as root.
				// Subclass instances still appear, because the components below enable sub
				// classes.
				continue;
			}
			
			WebPageModel listPage = createListPage(clazz);
			webPages.add(listPage);
			
			WebPageModel detailsPage = createDetailsPage(clazz);
			webPages.add(detailsPage);
		}
	}
	
	/**
	 * Generates web page that has a list of instances of the given class
	 * @param clazz
	 */
	protected WebPageModel createListPage(String clazz){
		//create list page for the given class
		WebPageModel listPage = new WebPageModel();
		// This ID is the target of the "GO : <name>ListPage" expressions from the menu and from
		// the save and delete buttons.
		listPage.setID(getSimpleName(clazz)+"ListPage");
		listPage.setHomePage(false);
		
		//create resultset table with the class instances
		DataComponentModel tableComponent = new DataComponentModel();
		// The ID "<name>List" is the data component that the add and cancel buttons below refer
		// to.
		createCommonComponentModelData(getSimpleName(clazz)+"List", "List", 350, 100, 900, 300, tableComponent);
		tableComponent.setHtmlDisplayType(ComponentHtmlType.PAGEABLE_TABLE_SINGLE.getName());
		// Must equal the details page ID built in createDetailsPage.
		tableComponent.setTargetPage(getSimpleName(clazz)+"DetailsPage");
		tableComponent.setShowObjectProperties(false);
		tableComponent.setShowSubClasses(true);
		tableComponent.setShowSuperClasses(false);
		AttributeFilterModel filter = new AttributeFilterModel();
		filter.setShowSubClasses(true);
		//set base subject class
		for(ClassModel subject : ontologyService.getClasses()){
			// If no class has this full name, the base subject stays unset.
			if(subject.getFullName().equals(clazz)){
				tableComponent.setBaseSubject(subject);
				break;
			}
		}
		//set attributes of table component
		tableComponent.setAttributes(ontologyService.getComponentAttributes(tableComponent, filter));
		
		
		//create add button
		ActionComponentModel addComponent = new ActionComponentModel();
		addComponent.setID("add"+getSimpleName(clazz));
		addComponent.setLabel("New");
		addComponent.setActionType(ActionHtmlType.BUTTON.getName());
		// Expressions take the form "GO : <page ID>".
		addComponent.setExpression("GO : "+getSimpleName(clazz)+"DetailsPage");
		addComponent.setDataComponent(getSimpleName(clazz)+"List");
		addComponent.setPrivilege("Admin");
		
		//create cancel button
		ActionComponentModel cancelComponent = new ActionComponentModel();
		cancelComponent.setID("cancel"+getSimpleName(clazz)+"List");
		cancelComponent.setLabel("Cancel");
		cancelComponent.setActionType(ActionHtmlType.HYPERLINK.getName());
		cancelComponent.setLogic("CANCEL");
		cancelComponent.setDataComponent(getSimpleName(clazz)+"List");
		
		
		listPage.setComponents(generateCommonComponents());
		listPage.getComponents().add(tableComponent);
		listPage.getComponents().add(addComponent);
		listPage.getComponents().add(cancelComponent);
		
		return listPage;
	}
	
	/**
	 * Generates web page that has details of one instance of the given class
	 * @param clazz
	 */
	protected WebPageModel createDetailsPage(String clazz){
		//create details page for the given class
		WebPageModel detailsPage = new WebPageModel();
		// The list table, the add button and the update button all navigate to this ID.
		detailsPage.setID(getSimpleName(clazz)+"DetailsPage");
		detailsPage.setHomePage(false);
		
		//create form with the details of class instance
		DataComponentModel formComponent = new DataComponentModel();
		createCommonComponentModelData(getSimpleName(clazz)+"Details", "Details", 350, 100, 900, 300, formComponent);
		formComponent.setHtmlDisplayType(ComponentHtmlType.COMPLEX_FORM.getName());
		// The form is editable only while the current action is this page's update button or the
		// list page's add button. For Person this reads "(ACTION_NAME isnot updatePerson) and
		// (ACTION_NAME isnot addPerson)". The button IDs below must match.
		formComponent.setReadonlyCondition("(ACTION_NAME isnot update"+getSimpleName(clazz)+") and (ACTION_NAME isnot add"+getSimpleName(clazz)+")");
		formComponent.setShowObjectProperties(true);
		formComponent.setShowSubClasses(true);
		formComponent.setShowSuperClasses(false);
		AttributeFilterModel filter = new AttributeFilterModel();
		filter.setShowSubClasses(true);
		filter.setShowObjectProperties(true);
		//set base subject class
		for(ClassModel subject : ontologyService.getClasses()){
			if(subject.getFullName().equals(clazz)){
				formComponent.setBaseSubject(subject);
				break;
			}
		}
		//set attributes of form component
		formComponent.setAttributes(ontologyService.getComponentAttributes(formComponent, filter));
		
		//create save button
		ActionComponentModel saveComponent = new ActionComponentModel();
		saveComponent.setID("save"+getSimpleName(clazz));
		saveComponent.setLabel("Save");
		saveComponent.setActionType(ActionHtmlType.BUTTON.getName());
		saveComponent.setExpression("GO : "+getSimpleName(clazz)+"ListPage");
		saveComponent.setDataComponent(getSimpleName(clazz)+"Details");
		saveComponent.setLogic("SAVE");
		// Save and delete show only in edit mode, the inverse of the read-only condition. Update
		// shows only in read-only mode, so these conditions have to change together.
		saveComponent.setDisplayCondition("(ACTION_NAME is update"+getSimpleName(clazz)+") or (ACTION_NAME is add"+getSimpleName(clazz)+")");
		saveComponent.setPrivilege("Admin");
		
		//create update button
		ActionComponentModel updateComponent = new ActionComponentModel();
		updateComponent.setID("update"+getSimpleName(clazz));
		updateComponent.setLabel("Update");
		updateComponent.setActionType(ActionHtmlType.BUTTON.getName());
		updateComponent.setExpression("GO : "+getSimpleName(clazz)+"DetailsPage\nTHIS");
		updateComponent.setDataComponent(getSimpleName(clazz)+"Details");
		updateComponent.setDisplayCondition("(ACTION_NAME isnot update"+getSimpleName(clazz)+") and (ACTION_NAME isnot add"+getSimpleName(clazz)+")");
		updateComponent.setPrivilege("Admin");
		
		//create delete button
		ActionComponentModel deleteComponent = new ActionComponentModel();
		deleteComponent.setID("delete"+getSimpleName(clazz));
		deleteComponent.setLabel("Delete");
		deleteComponent.setActionType(ActionHtmlType.BUTTON.getName());
		deleteComponent.setExpression("GO : "+getSimpleName(clazz)+"ListPage");
		deleteComponent.setDataComponent(getSimpleName(clazz)+"Details");
		deleteComponent.setLogic("DELETE");
		deleteComponent.setDisplayCondition("(ACTION_NAME is update"+getSimpleName(clazz)+") or (ACTION_NAME is add"+getSimpleName(clazz)+")");
		deleteComponent.setPreActionType("Confirmation");
		deleteComponent.setPreActionMessage("Do you want to delete this "+getSimpleName(clazz)+"?");
		deleteComponent.setPrivilege("Admin");
		
		//create cancel button
		ActionComponentModel cancelComponent = new ActionComponentModel();
		// "cancel<name>" keeps this ID distinct from the list page's "cancel<name>List".
		cancelComponent.setID("cancel"+getSimpleName(clazz));
		cancelComponent.setLabel("Cancel");
		cancelComponent.setActionType(ActionHtmlType.HYPERLINK.getName());
		cancelComponent.setDataComponent(getSimpleName(clazz)+"Details");
		cancelComponent.setLogic("CANCEL");
		
		detailsPage.setComponents(generateCommonComponents());
		detailsPage.getComponents().add(formComponent);
		detailsPage.getComponents().add(saveComponent);
		detailsPage.getComponents().add(updateComponent);
		detailsPage.getComponents().add(deleteComponent);
		detailsPage.getComponents().add(cancelComponent);
		
		return detailsPage;
	}
	
	/**
	 * Creates a page that displays all the reports
	 * 
	 * @param webPages
	 */
	protected void createReportsPage(List<WebPageModel> webPages){
		//create reports page
		WebPageModel reportsPage = new WebPageModel();
		// The shared reports link navigates to this ID.
		reportsPage.setID("ReportsPage");
		reportsPage.setHomePage(false);
		
		//create report  component
		ReportComponentModel reportComponent = new ReportComponentModel();
		createCommonComponentModelData("ReportsComponent", "Reports", 350, 100, 900, 300, reportComponent);
		
		//set common components
		reportsPage.setComponents(generateCommonComponents());
		
		//set report component
		reportsPage.getComponents().add(reportComponent);
		
		//add reports page to web pages
		webPages.add(reportsPage);
	}
	
	/**
	 * Creates a login page
	 * 
	 * @param webPages
	 */
	protected void createLoginPage(List<WebPageModel> webPages){
		WebPageModel loginPage = new WebPageModel();
		// The shared logout link navigates to this ID.
		loginPage.setID("LoginPage");
		loginPage.setHomePage(false);
		
		//create login component
		LoginComponentModel loginComponent = new LoginComponentModel();
		createCommonComponentModelData("UserLoginComponent", "Login", 500, 200, 300, 150, loginComponent);
		
		// The login page gets only the header, not the menu or the reports and logout links.
		List<ComponentModel> components = new ArrayList<ComponentModel>();
		components.add(generateHeaderText());
		components.add(loginComponent);
		
		//set header and login components
		loginPage.setComponents(components);

		//add login page to web pages
		webPages.add(loginPage);
	}
	
	
	/**
	 * Components that will reside on each application page
	 * CAUTION: Header, Reports, Logout component models should be created once
	 * @return
	 */
	protected List<ComponentModel> generateCommonComponents(){
		//list of all the components
		List<ComponentModel> components = new ArrayList<ComponentModel>();
		
		//create menu
		components.add(generateImportedMenu());
		
		//create application header static text
		components.add(generateHeaderText());
		
		//create reports link
		components.add(generateReportLink());
		
		//create logout link
		components.add(generateLogoutLink());
		
		// Each call returns a new list, so adding to one page's list leaves other pages alone. The
		// four elements are the same shared objects, so changing one of them changes every page.
		return components;
	}
	
	/**
	 * Generate menu from data ontology classes
	 * @return
	 */
	protected MenuComponentModel generateImportedMenu(){
		
		// Built only on the first call. importClasses is not called again, even if a later
		// generateWebApplication call loads a different ontology.
		if(menuComponentModel == null){
			//1. import root menu
			MenuModel menuModel = ontologyService.importClasses();
			
			//2. constructs menu component
			menuComponentModel = new MenuComponentModel();
			createCommonComponentModelData("leftImportedMenu", "Classes", 50, 100, 300, 300, menuComponentModel);
			menuComponentModel.setImportedMenu(true);
			menuComponentModel.setMenu(menuModel);
			menuComponentModel.setVerticalMenu("Vertical");
			
			//target page for each menu item
			for(ModelData child: menuModel.getChildren()){
				// Each top-level item passes its own name down to its whole subtree.
				updateMenuItemsWithTargetPage((MenuModel)child, ((MenuModel)child).getName());
			}
		}
		
		return menuComponentModel;
	}
	
	/**
	 * Updates each menu item with target page
	 * @param menuItem
	 * @param name name of the top-level menu item
	 */
	protected void updateMenuItemsWithTargetPage(MenuModel menuItem, String name){
		// A null child ends that branch.
		if(menuItem == null){
			return;
		}
		
		// Every descendant points at its top-level item's list page. For example, any item under
		// "Person" gets "GO : PersonListPage".
		menuItem.setTargetPageExpression("GO : "+name+"ListPage");
		
		for(ModelData child: menuItem.getChildren()){
			updateMenuItemsWithTargetPage((MenuModel)child, name);
		}
	}
	
	/**
	 * Generates header text
	 */
	protected StaticTextComponentModel generateHeaderText(){
		// Created once and shared by every page, including the login page.
		if(textComponentModel == null){
			textComponentModel = new StaticTextComponentModel();
			createCommonComponentModelData("headerText", "OWLDataEd Demo Application", 50, 0, 1200, 100, textComponentModel);
			textComponentModel.setContent("OWLDataEd Demo Application");
			textComponentModel.setPresentationStyles("background: #ECE5B6 url(resources/myimages/FENBETIX.png) no-repeat scroll 10px 10px; " +
					"text-align: center; color: #1E4176; font-family: tahoma, cambria, arial; font-size: 20px; font-weight: bold; " +
					"padding: 20px 5px 5px 5px; border-bottom-style: solid; border-width: 1px;");
		}
		
		return textComponentModel;
	}
	
	/**
	 * Generates reports link
	 */
	protected ActionComponentModel generateReportLink(){
		if(reportsLinkModel == null){
			reportsLinkModel = new ActionComponentModel();
			createCommonComponentModelData("reportsLink", "Reports", 50, 65, 1000, 35, reportsLinkModel);
			
			reportsLinkModel.setActionType(ActionHtmlType.HYPERLINK.getName());
			reportsLinkModel.setExpression("GO : ReportsPage");
			reportsLinkModel.setPresentationStyles("background: #ECE5B6; padding-left: 300px; color: #1E4176; border-bottom-style: solid; border-width: 1px;");
		}
		
		return reportsLinkModel;
	}
	
	/**
	 * Generates logout link
	 */
	protected ActionComponentModel generateLogoutLink(){
		if(logoutLinkModel == null){
			logoutLinkModel = new ActionComponentModel();
			// The links share one row at y 65..100, inside the bottom of the header (y 0..100).
			// Reports spans x 50..1050 and logout spans 1045..1250, which matches the header's
			// 50..1250.
			createCommonComponentModelData("logoutLinkModel", "Logout", 1045, 65, 205, 35, logoutLinkModel);
			
			logoutLinkModel.setActionType(ActionHtmlType.HYPERLINK.getName());
			logoutLinkModel.setExpression("GO : LoginPage");
			logoutLinkModel.setLogic("LOGOUT");
			logoutLinkModel.setPresentationStyles("background: #ECE5B6; padding-left: 150px; color: #1E4176; border-bottom-style: solid; border-width: 1px;");
		}
		
		return logoutLinkModel;
	}
	
	protected void createCommonComponentModelData(String id, String label, int x, int y,
			int width, int height, ComponentModel comp){
		
		comp.setID(id);
		comp.setLabel(label);
		//set component layout
		ComponentLayoutModel layout = new ComponentLayoutModel();
		layout.setHeight(height);
		layout.setWidth(width);
		layout.setXCoordinate(x);
		layout.setYCoordinate(y);
		// Reads the ID set above, giving for example "PersonList-Layout". Setting the ID after
		// this line would produce "null-Layout".
		layout.setID(comp.getID()+"-Layout");
		comp.setLayout(layout);	
	}
	
	//part of the class name after '#'
	private String getSimpleName(String classFullName){
		if(classFullName == null){
			return "";
		}
		
		return classFullName.substring(classFullName.lastIndexOf("#")+1);
	}
	
	

}
