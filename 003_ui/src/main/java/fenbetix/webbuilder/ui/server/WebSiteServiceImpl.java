/*
 * Bridges the client editor and the web ontology files: it reads an uploaded web ontology into a
 * client-side WebApplicationModel, and it converts that model back into WebApplication objects
 * that are written out as OWL. The one WebApplicationModel field is the working state that every
 * RPC method shares. getWebSiteModel, refresh or updateOntologyFile creates that state. The other
 * methods then read or edit it: pages, components, styles and the ontology file. Several of them
 * dereference the field without a null check, so one of those three calls has to come first. Every
 * public method is synchronized on the servlet instance, so calls that touch the shared model run
 * one at a time.
 */
package fenbetix.webbuilder.ui.server;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenbetix.webbuilder.model.ActionComponent;
import fenbetix.webbuilder.model.Attribute;
import fenbetix.webbuilder.model.Component;
import fenbetix.webbuilder.model.ComponentLayout;
import fenbetix.webbuilder.model.DataComponent;
import fenbetix.webbuilder.model.ImageComponent;
import fenbetix.webbuilder.model.LoginComponent;
import fenbetix.webbuilder.model.Lookup;
import fenbetix.webbuilder.model.Menu;
import fenbetix.webbuilder.model.MenuComponent;
import fenbetix.webbuilder.model.MultiComponent;
import fenbetix.webbuilder.model.ReportComponent;
import fenbetix.webbuilder.model.StaticCodeComponent;
import fenbetix.webbuilder.model.StaticTextComponent;
import fenbetix.webbuilder.model.ValidationRule;
import fenbetix.webbuilder.model.VideoComponent;
import fenbetix.webbuilder.model.WebApplication;
import fenbetix.webbuilder.model.WebPage;
import fenbetix.webbuilder.services.WebOntologyGenerator;
import fenbetix.webbuilder.services.WebOntologyReader;
import fenbetix.webbuilder.ui.client.OntologyService;
import fenbetix.webbuilder.ui.client.WebSiteService;
import fenbetix.webbuilder.ui.client.model.ActionComponentModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.ComponentLayoutModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.ElementModel;
import fenbetix.webbuilder.ui.client.model.ImageComponentModel;
import fenbetix.webbuilder.ui.client.model.LoginComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;
import fenbetix.webbuilder.ui.client.model.MultiComponentModel;
import fenbetix.webbuilder.ui.client.model.ReportComponentModel;
import fenbetix.webbuilder.ui.client.model.RuleModel;
import fenbetix.webbuilder.ui.client.model.StaticCodeComponentModel;
import fenbetix.webbuilder.ui.client.model.StaticTextComponentModel;
import fenbetix.webbuilder.ui.client.model.VideoComponentModel;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

/**
 * Conversion is done by hand in both directions, with one instanceof branch per component type, so
 * a new component type needs a branch in generateWebApplicationModel and another in
 * generateWebApplication.
 */
public class WebSiteServiceImpl extends RemoteServiceServlet implements WebSiteService {

	private static final long serialVersionUID = 1L;
	
	private WebOntologyReader reader = new WebOntologyReader();
	private WebOntologyGenerator generator = new WebOntologyGenerator();
	/**
	 * This local OntologyServiceImpl instance holds the loaded data ontology, and the same
	 * instance is later handed to AutoGenerationService.
	 */
	private OntologyService ontologyService = new OntologyServiceImpl();
	/**
	 * Created lazily by generateApplication on first use and then reused for later calls.
	 */
	private AutoGenerationService autoGenerationService = null;
		
	/**
	 * Stays null until getWebSiteModel, refresh or updateOntologyFile runs; methods differ in
	 * whether they tolerate null here.
	 */
	private WebApplicationModel webApplicationModel;
	
	@Override
	public synchronized WebApplicationModel getWebSiteModel(String content) {
		// The held model is replaced before reading starts, so the previous model is gone even if
		// reading or loading then fails.
		webApplicationModel = new WebApplicationModel();
		
		//web ontology file path from received content 
		String filePath = content.substring(content.indexOf(">")+1, content.indexOf("</pre>"));
		// the uploaded file is in the workspace folder
		filePath = SystemConfiguration.getInstance().getWorkspaceFolder() + new File(filePath).getName();
		System.out.println("Received: "+filePath);
		WebApplication webApp = this.reader.readWebOntology(filePath);
		
		System.out.println("Ontology file: "+webApp.getOntologyDataFile());
		// The data ontology is loaded into the shared ontologyService before the conversion;
		// generateApplication relies on that service later.
		this.ontologyService.loadDataOntology(webApp.getOntologyDataFile());
		
		generateWebApplicationModel(webApp);
				
		return webApplicationModel;
	}
	
	/**
	 * Fills the field webApplicationModel, which getWebSiteModel has just created, keeping page
	 * order and each page's component order. Each page takes two passes. The first pass converts
	 * components. The second links action and multi components to models already present on that
	 * page.
	 */
	private void generateWebApplicationModel(WebApplication webApplication) {		
		webApplicationModel.setTitle(webApplication.getTitle());
		webApplicationModel.setOntologyFile(webApplication.getOntologyDataFile());
		
		//components already converted, so that components shared between pages are reused
		Map<Component, ComponentModel> convertedComponents = new HashMap<Component, ComponentModel>();
		
		List<WebPageModel> pages = new ArrayList<WebPageModel>();
		for (WebPage page : webApplication.getWebPages()) {
			WebPageModel p = new WebPageModel();
			p.setID(page.getId());
			p.setHomePage(page.getHomePage());
			p.setPresentationStyles(page.getPresentationStyles());

			for (Component comp : page.getComponents()) {
				// A component shared by several pages is converted once, on the first page that
				// lists it, so its model keeps that first page's id. The map is keyed by the
				// Component object, so reuse depends on how Component defines equality.
				if (convertedComponents.containsKey(comp)) { //if Component already exist
					p.getComponents().add(convertedComponents.get(comp)); //just add it to current page
				} else {
					// A component matching none of these types is skipped: it is added neither to
					// the page nor to the map.
					if (comp instanceof DataComponent) {
						DataComponentModel c = new DataComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						ClassModel model = new ClassModel();
						// getSimpleName keeps the part after the last '#', and the full name is
						// kept as well, because generateWebApplication writes back only the full
						// name.
						model.setClassName(getSimpleName(((DataComponent)comp).getBaseSubject()));
						model.setFullName(((DataComponent)comp).getBaseSubject());
						c.setBaseSubject(model);
						
						c.setHtmlDisplayType(((DataComponent)comp).getHtmlDisplayType());
						c.setShowObjectProperties(((DataComponent)comp).getShowObjectProperties());
						c.setShowSuperClasses(((DataComponent)comp).getShowSuperClasses());
						c.setShowSubClasses(((DataComponent)comp).getShowSubClasses());
						c.setDataElementSeparator(((DataComponent)comp).getDataElementSeparator());
						
						// Only the target page's id is stored; generateWebApplication resolves it
						// back to a WebPage after all pages are built.
						if (((DataComponent)comp).getTableRowTargetPage() != null) {
							c.setTargetPage(((DataComponent)comp).getTableRowTargetPage().getId());
						}
						
						for (Attribute attribute : ((DataComponent)comp).getAttributes()) {
							AttributeModel attr = new AttributeModel();
							attr.setDomain(attribute.getAttributeDomain());
							attr.setLabel(attribute.getAttributeLabel());
							attr.setName(attribute.getAttributeName());
							// For example, domain "Person" and name "age" give the display name
							// "Person.age", which each rule below copies.
							attr.setDisplayName(attr.getDomain()+"."+attr.getName());
							attr.setOrder(attribute.getAttributeOrder());
							attr.setReference(attribute.getAttributeReference());
							attr.setType(attribute.getAttributeType());
							attr.setFunctionCode(attribute.getFunctionCode());
							attr.setHtmlInput(attribute.getHtmlInputType());
							attr.setRdfProperty(attribute.getRdfProperty());
							attr.setInverseProperty(attribute.getInverseProperty());
							
							// Only the lookup value is kept; generateWebApplication rebuilds each
							// Lookup by passing that value twice.
							for (Lookup lookup : attribute.getLookups()) {
								attr.getLookups().add(lookup.getLookupValue());
							}
							
							for (ValidationRule rule : attribute.getValidationRules()) {
								RuleModel r = new RuleModel();
								r.setAssertionExpression(rule.getAssertionExpression());
								r.setCondition(rule.getCondition());
								r.setDefaultValue(rule.getDefaultValue());
								r.setDescription(rule.getDescription());
								r.setDisabled(rule.isDisabled());
								r.setErrorMessage(rule.getErrorMessage());
								r.setHelpText(rule.getHelpText());
								r.setHidden(rule.isHidden());
								r.setMandatory(rule.isMandatory());
								r.setRegExpression(rule.getRegExpression());
								r.setRuleId(rule.getRuleId());
								r.setValueExpression(rule.getValueExpression());
								// Each rule points back to its attribute model and reuses its
								// display name.
								r.setAttribute(attr);
								r.setDisplayName(attr.getDisplayName());
								attr.getRules().add(r);
							}
							
							c.getAttributes().add(attr);
						}						
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof MenuComponent) {
						MenuComponentModel c = new MenuComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						c.setImportedMenu(((MenuComponent)comp).getIsMenuImported());
						// Boolean.TRUE.equals treats null as false, so a missing flag becomes
						// "Horizontal"; the same holds for the multi component below.
						if (Boolean.TRUE.equals(((MenuComponent)comp).getIsMenuVertical())) {
							c.setVerticalMenu("Vertical");
						} else {
							c.setVerticalMenu("Horizontal");
						}
						// createMenuModel copies the whole menu tree recursively and returns null
						// for a missing menu.
						c.setMenu(createMenuModel(((MenuComponent)comp).getMenu()));
						
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof ActionComponent) {
						
						ActionComponentModel c = new ActionComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						c.setLogic(((ActionComponent)comp).getActionLogic());
						c.setActionType(((ActionComponent)comp).getHtmlActionType());
						c.setPostActionMessage(((ActionComponent)comp).getPostActionMessage());
						c.setPreActionMessage(((ActionComponent)comp).getPreActionMessage());
						c.setPostActionType(((ActionComponent)comp).getHtmlPostActionType());
						c.setPreActionType(((ActionComponent)comp).getHtmlPreActionType());
						c.setExpression(((ActionComponent)comp).getExpression());
						
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof MultiComponent) {
						
						MultiComponentModel c = new MultiComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						if (Boolean.TRUE.equals(((MultiComponent)comp).getIsComponentsVertical())) {
							c.setVerticalComponents("Vertical");
						} else {
							c.setVerticalComponents("Horizontal");
						}
						
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof StaticTextComponent) {
						StaticTextComponentModel c = new StaticTextComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						c.setContent(((StaticTextComponent)comp).getStaticText());
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof VideoComponent) {
						VideoComponentModel c = new VideoComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						c.setContent(((VideoComponent)comp).getVideoAudioCode());
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof ImageComponent) {
						ImageComponentModel c = new ImageComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						c.setContent(((ImageComponent)comp).getImageCode());
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof StaticCodeComponent) {
						StaticCodeComponentModel c = new StaticCodeComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						c.setContent(((StaticCodeComponent)comp).getStaticCode());
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof ReportComponent) {
						ReportComponentModel c = new ReportComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
						
					} else if (comp instanceof LoginComponent) {
						LoginComponentModel c = new LoginComponentModel();
						setCommonComponentModelData(comp, c, page.getId());
						
						p.getComponents().add(c);
						convertedComponents.put(comp, c); 
					}
					
				}
				
			}
			
			//set references to other components
			for (Component comp : page.getComponents()) {
				if (comp instanceof ActionComponent) {
					ActionComponentModel actionComponent = (ActionComponentModel)findComponentModel(p.getComponents(), comp.getId());
						
					if (((ActionComponent)comp).getDataComponent() != null) {
						// Only the data component's id is stored; generateWebApplication looks it
						// up again among the components of the same page.
						actionComponent.setDataComponent(((ActionComponent)comp).getDataComponent().getId());
					}
										
				} else if (comp instanceof MultiComponent) {
					MultiComponentModel multiComponent = (MultiComponentModel)findComponentModel(p.getComponents(), comp.getId());
					// a multi component of an earlier page has its children already
					if (!multiComponent.getChildComponents().isEmpty()) continue;

					// Children are looked up by id among this page's models. A child not listed on
					// this page adds null.
					for (Component subComp : ((MultiComponent)comp).getChildComponents()) {
						multiComponent.getChildComponents().add(findComponentModel(p.getComponents(), subComp.getId()));
					}

				} 
			}
			
			pages.add(p);
		}
		
		// Replaces the page list as a whole, with one WebPageModel per WebPage in source order.
		webApplicationModel.setWebPages(pages);
	}
	
	@Override
	public synchronized void generateAsOWL(WebApplicationModel webSiteModel) {
		this.webApplicationModel.setTitle(webSiteModel.getTitle());
		
		WebApplication webApplication = generateWebApplication();
		
		this.generator.generateOwlOntology(webApplication, SystemConfiguration.getInstance().getWorkspaceFolder()+SystemConfiguration.getInstance().getWebOntologyFile());
	}
	
	/**
	 * Reverse of generateWebApplicationModel, done in three passes. The first builds components,
	 * the second links references within each page, and the last sets table-row target pages once
	 * all pages exist. No conversion map is kept, so a model listed on two pages becomes two
	 * separate Component objects with the same id.
	 */
	public synchronized WebApplication generateWebApplication() {
		WebApplication webApp = new WebApplication();
		webApp.setTitle(webApplicationModel.getTitle());
		webApp.setOntologyDataFile(webApplicationModel.getOntologyFile());
		
		List<WebPage> pages = new ArrayList<WebPage>();
		for (WebPageModel page : this.webApplicationModel.getWebPages()) {
			WebPage p = new WebPage();
			p.setId(page.getID());
			p.setHomePage(page.getHomePage());
			p.setPresentationStyles(page.getPresentationStyles());
			
			for (ComponentModel comp : page.getComponents()) {
				
				if (comp instanceof DataComponentModel) {
					DataComponent c = new DataComponent();
					setCommonComponentData(comp, c);
					
					// The base subject model must be present here, since its full name is read
					// without a null check.
					c.setBaseSubject(((DataComponentModel)comp).getBaseSubject().getFullName());
					c.setHtmlDisplayType(((DataComponentModel)comp).getHtmlDisplayType());
					c.setShowObjectProperties(((DataComponentModel)comp).getShowObjectProperties());
					c.setShowSuperClasses(((DataComponentModel)comp).getShowSuperClasses());
					c.setShowSubClasses(((DataComponentModel)comp).getShowSubClasses());
					c.setDataElementSeparator(((DataComponentModel)comp).getDataElementSeparator());
					
					for (AttributeModel attribute : ((DataComponentModel)comp).getAttributes()) {
						Attribute attr = new Attribute();
						attr.setAttributeDomain(attribute.getDomain());
						attr.setAttributeLabel(attribute.getLabel());
						attr.setAttributeName(attribute.getName());
						attr.setAttributeOrder(attribute.getOrder());
						attr.setAttributeReference(attribute.getReference());
						attr.setAttributeType(attribute.getType());
						attr.setFunctionCode(attribute.getFunctionCode());
						attr.setHtmlInputType(attribute.getHtmlInput());
						attr.setRdfProperty(attribute.getRdfProperty());
						attr.setInverseProperty(attribute.getInverseProperty());
						
						for (String lookup : attribute.getLookups()) {
							attr.getLookups().add(new Lookup(lookup,lookup));
						}
						
						for (RuleModel rule : attribute.getRules()) {
							ValidationRule r = new ValidationRule();
							r.setAssertionExpression(rule.getAssertionExpression());
							r.setCondition(rule.getCondition());
							r.setDefaultValue(rule.getDefaultValue());
							r.setDescription(rule.getDescription());
							r.setDisabled(rule.getDisabled());
							r.setErrorMessage(rule.getErrorMessage());
							r.setHelpText(rule.getHelpText());
							r.setHidden(rule.getHidden());
							r.setMandatory(rule.getMandatory());
							r.setRegExpression(rule.getRegExpression());
							r.setRuleId(rule.getRuleId());
							r.setValueExpression(rule.getValueExpression());
							
							attr.getValidationRules().add(r);
						}
						
						c.getAttributes().add(attr);
					}
					p.getComponents().add(c);
					
				} else if (comp instanceof MenuComponentModel) {
					MenuComponent c = new MenuComponent();
					setCommonComponentData(comp, c);
					
					c.setIsMenuImported(((MenuComponentModel)comp).getImportedMenu());
					// Any value other than "Vertical", null included, gives a horizontal menu; the
					// multi component branch below follows the same rule.
					if ("Vertical".equals(((MenuComponentModel)comp).getVerticalMenu())) {
						c.setIsMenuVertical(true);
					} else {
						c.setIsMenuVertical(false);
					}
					// createMenu rebuilds the menu tree recursively; a null menu model gives a
					// null menu.
					c.setMenu(createMenu(((MenuComponentModel)comp).getMenu()));
					p.getComponents().add(c);
					
				} else if (comp instanceof ActionComponentModel) {
					ActionComponent c = new ActionComponent();
					setCommonComponentData(comp, c);
					
					c.setActionLogic(((ActionComponentModel)comp).getLogic());
					c.setHtmlActionType(((ActionComponentModel)comp).getActionType());
					c.setPostActionMessage(((ActionComponentModel)comp).getPostActionMessage());
					c.setPreActionMessage(((ActionComponentModel)comp).getPreActionMessage());
					c.setHtmlPostActionType(((ActionComponentModel)comp).getPostActionType());
					c.setHtmlPreActionType(((ActionComponentModel)comp).getPreActionType());
					c.setExpression(((ActionComponentModel)comp).getExpression());
					p.getComponents().add(c);
					
				} else if (comp instanceof MultiComponentModel) {
					MultiComponent c = new MultiComponent();
					setCommonComponentData(comp, c);
					
					if ("Vertical".equals(((MultiComponentModel)comp).getVerticalComponents())) {
						c.setIsComponentsVertical(true);
					} else {
						c.setIsComponentsVertical(false);
					}
					p.getComponents().add(c);
					
				} else if (comp instanceof StaticTextComponentModel) {
					StaticTextComponent c = new StaticTextComponent();
					setCommonComponentData(comp, c);
					
					c.setStaticText(((StaticTextComponentModel)comp).getContent());
					p.getComponents().add(c);
					
				} else if (comp instanceof VideoComponentModel) {
					VideoComponent c = new VideoComponent();
					setCommonComponentData(comp, c);
					
					c.setVideoAudioCode(((VideoComponentModel)comp).getContent());
					p.getComponents().add(c);
					
				} else if (comp instanceof ImageComponentModel) {
					ImageComponent c = new ImageComponent();
					setCommonComponentData(comp, c);
					
					c.setImageCode(((ImageComponentModel)comp).getContent());
					p.getComponents().add(c);
					
				} else if (comp instanceof StaticCodeComponentModel) {
					StaticCodeComponent c = new StaticCodeComponent();
					setCommonComponentData(comp, c);
					
					c.setStaticCode(((StaticCodeComponentModel)comp).getContent());
					p.getComponents().add(c);
					
				} else if (comp instanceof ReportComponentModel) {
					ReportComponent c = new ReportComponent();
					setCommonComponentData(comp, c);
					
					p.getComponents().add(c);
					
				} else if (comp instanceof LoginComponentModel) {
					LoginComponent c = new LoginComponent();
					setCommonComponentData(comp, c);
					
					p.getComponents().add(c);
				}
				
			}
			
			// Same-page linking: a data component id not found among this page's components gives
			// a null data component, and an unknown child id adds null.
			for (ComponentModel comp : page.getComponents()) {
				if (comp instanceof ActionComponentModel) {
					ActionComponent actionComponent = (ActionComponent)findComponent(p.getComponents(), comp.getID());
						
					if (((ActionComponentModel)comp).getDataComponent() != null) {
						actionComponent.setDataComponent((DataComponent)findComponent(p.getComponents(), ((ActionComponentModel)comp).getDataComponent()));
					}
										
				} else if (comp instanceof MultiComponentModel) {
					MultiComponent multiComponent = (MultiComponent)findComponent(p.getComponents(), comp.getID());
					
					for (ComponentModel subComp : ((MultiComponentModel)comp).getChildComponents()) {
						multiComponent.getChildComponents().add(findComponent(p.getComponents(), subComp.getID()));
					}

				} 
			}
			
			pages.add(p);
		}
		
		webApp.setWebPages(pages);
		
		// Runs over all pages after the list is complete, because a target page may come later
		// than the page holding the data component.
		for (WebPageModel webPage : this.webApplicationModel.getWebPages()) {
			for (ComponentModel comp : webPage.getComponents()) {
				if (comp instanceof DataComponentModel) {
					if (((DataComponentModel)comp).getTargetPage() != null) {
						// The page is found by id, then the component by id within that page's
						// converted components.
						DataComponent d = (DataComponent)findComponent(findPage(pages, webPage.getID()).getComponents(), comp.getID());
						d.setTableRowTargetPage(findPage(pages, ((DataComponentModel)comp).getTargetPage()));
					}
				}
			}
		}
				
		return webApp;
	}
	
	/**
	 * Copies the shared component fields. The layout id is rebuilt from the component id instead
	 * of using the layout model's own ID, so component "header" gets "header-layout". Presentation
	 * styles are copied even when there is no layout.
	 */
	private void setCommonComponentData(ComponentModel model, Component comp) {
		comp.setId(model.getID());
		comp.setComponentLabel(model.getLabel());
		comp.setDisplayCondition(model.getDisplayCondition());
		comp.setReadOnlyCondition(model.getReadonlyCondition());
		comp.setPrefillCondition(model.getPrefillCondition());
		comp.setPrivilege(model.getPrivilege());
		
		ComponentLayoutModel layoutModel = model.getLayout();
		comp.setPresentationStyles(model.getPresentationStyles());
		
		if (layoutModel != null) {
			ComponentLayout layout = new ComponentLayout();
			layout.setHeight(layoutModel.getHeight());
			layout.setWidth(layoutModel.getWidth());
			layout.setxCoordinate(layoutModel.getXCoordinate());
			layout.setyCoordinate(layoutModel.getYCoordinate());
			layout.setId(model.getID()+"-layout");
			layout.setPresentationStyles(layoutModel.getPresentationStyles());
			
			comp.setLayout(layout);
		}
	}
	
	/**
	 * pageId records the page on which the component was first converted. Unlike the reverse
	 * direction, the layout's stored id is kept as it is.
	 */
	private void setCommonComponentModelData(Component comp, ComponentModel model, String pageId) {
		model.setID(comp.getId());
		model.setPage(pageId);
		model.setLabel(comp.getComponentLabel());
		model.setDisplayCondition(comp.getDisplayCondition());
		model.setReadonlyCondition(comp.getReadOnlyCondition());
		model.setPrefillCondition(comp.getPrefillCondition());
		model.setPresentationStyles(comp.getPresentationStyles());
		model.setPrivilege(comp.getPrivilege());

		ComponentLayout layout = comp.getLayout();
		
		if (layout != null) {
			ComponentLayoutModel layoutModel = new ComponentLayoutModel();
			layoutModel.setHeight(layout.getHeight());
			layoutModel.setWidth(layout.getWidth());
			layoutModel.setXCoordinate(layout.getxCoordinate());
			layoutModel.setYCoordinate(layout.getyCoordinate());
			layoutModel.setID(layout.getId());
			layoutModel.setPresentationStyles(layout.getPresentationStyles());
			
			model.setLayout(layoutModel);
		}
	}
	
	/**
	 * Linear scan that returns the first element whose id equals id, or null if none does. Every
	 * element must have a non-null id, since equals is called on it. findComponentModel and
	 * findPage follow the same pattern.
	 */
	private Component findComponent(List<Component> components, String id) {
		for (Component component : components) {
			if (component.getId().equals(id)) {
				return component;
			}
		}
		return null;
	}
	
	private ComponentModel findComponentModel(List<ComponentModel> components, String id) {
		for (ComponentModel component : components) {
			if (component.getID().equals(id)) {
				return component;
			}
		}
		return null;
	}
	
	private WebPage findPage(List<WebPage> pages, String id) {
		for (WebPage page : pages) {
			if (page.getId().equals(id)) {
				return page;
			}
		}
		return null;
	}
	
	/**
	 * For example, "base#Person" gives "Person". With no '#', lastIndexOf returns -1, the start
	 * index becomes 0, and the whole string is returned; null gives "".
	 */
	private String getSimpleName(String classFullName) {
		if (classFullName == null) {
			return "";
		}
		return classFullName.substring(classFullName.lastIndexOf("#")+1);
	}
		
	/**
	 * Recursive depth-first copy that keeps the order of children; each child must be a MenuModel
	 * or the cast fails.
	 */
	private Menu createMenu(MenuModel m) {
		if (m == null) {
			return null;
		}
		
		Menu menu = new Menu();
		menu.setId(m.getID());
		menu.setMenuLabel(m.getLabel());
		menu.setMenuName(m.getName());
		menu.setIsMenuNodeImported(m.getImported());
		menu.setMenuTargetPageExpression(m.getTargetPageExpression());
		
		List<Menu> list = new ArrayList<Menu>();
		for (ModelData child : m.getChildren()) {
			list.add(createMenu((MenuModel)child));
		}
		menu.setSubMenuItems(list);
		return menu;
	}
	
	/**
	 * Mirror of createMenu; children become ModelData entries in the same order.
	 */
	private MenuModel createMenuModel(Menu m) {
		if (m == null) {
			return null;
		}
		
		MenuModel menu = new MenuModel();
		menu.setID(m.getId());
		menu.setLabel(m.getMenuLabel());
		menu.setName(m.getMenuName());
		menu.setImported(m.getIsMenuNodeImported());
		menu.setTargetPageExpression(m.getMenuTargetPageExpression());
		
		List<ModelData> list = new ArrayList<ModelData>();
		for (Menu child : m.getSubMenuItems()) {
			list.add(createMenuModel(child));
		}
		menu.setChildren(list);
		return menu;
	}

	@Override
	public synchronized void refresh() {
		this.webApplicationModel = new WebApplicationModel();
	}
	
	@Override
	public synchronized void updateOntologyFile(String file, boolean clearPages) {
		System.out.println("WebSite ontology file: " + file);
		if (this.webApplicationModel == null) {
			this.webApplicationModel = new WebApplicationModel();
		}
		
		this.webApplicationModel.setOntologyFile(file);
		if (clearPages) {
			this.webApplicationModel.getWebPages().clear();
		}
	}
	
	@Override
	public synchronized String getCurrentOntologyFile() {
		if (this.webApplicationModel != null) {
			return this.webApplicationModel.getOntologyFile();
		}
		return null;
	}
	
	@Override
	public synchronized void savePages(List<WebPageModel> pages) {
		if (this.webApplicationModel == null) {
			return;
		}
		this.webApplicationModel.getWebPages().clear();
		this.webApplicationModel.setWebPages(pages);
		System.out.println("Saved pages: " + pages.size());
	}

	@Override
	public synchronized List<WebPageModel> getPageModels() {
		List<WebPageModel> pages = new ArrayList<WebPageModel>();
		if (this.webApplicationModel == null) {
			return pages;
		}
		
		return this.webApplicationModel.getWebPages();
	}
	
	@Override
	public synchronized List<String> getPages() {
		List<String> pages = new ArrayList<String>();
		if (this.webApplicationModel == null) {
			return pages;
		}
		
		for (WebPageModel page : this.webApplicationModel.getWebPages()) {
			pages.add(page.getID());
		}
		
		return pages;
	}

	@Override
	public synchronized List<ComponentModel> getComponents(WebPageModel page) {
		List<ComponentModel> components = new ArrayList<ComponentModel>();
		
		for (WebPageModel p : this.webApplicationModel.getWebPages()) {
			if (!p.getID().equals(page.getID())) {
				for (ComponentModel comp : p.getComponents()) {
					boolean exist = false;
					for (ComponentModel c : page.getComponents()) {
						if (c.getID().equals(comp.getID())) {
							exist = true;
							break;
						}
					}
					
					if (!exist) {
						components.add(comp);
					}
				}
			}
		}
		
		return components;
	}
	
	@Override
	public synchronized List<ElementModel> getElements() {
		List<ElementModel> elements = new ArrayList<ElementModel>();
		if (this.webApplicationModel == null) {
			return elements;
		}
		
		for (WebPageModel page : this.webApplicationModel.getWebPages()) {
			elements.add(page);
			page.setType("Web Page");
			for (ComponentModel comp : page.getComponents()) {
				elements.add(comp);
				comp.setType("Component");
				if (comp.getLayout() != null) {
					elements.add(comp.getLayout());
					comp.getLayout().setType("Component Layout");
				}
			}
		}
		return elements;
	}

	@Override
	public synchronized void saveStyleElement(ElementModel element) {
		boolean updated = false;
		
		for (WebPageModel page : this.webApplicationModel.getWebPages()) {
			
			if (page.getID().equals(element.getID())) {
				page.setPresentationStyles(element.getPresentationStyles());
				break;
			}
			
			for (ComponentModel comp : page.getComponents()) {
				
				if (comp.getID().equals(element.getID())) {
					comp.setPresentationStyles(element.getPresentationStyles());
					
					updated = true;
					break;
				}
				
				if (comp.getLayout() != null && comp.getLayout().getID().equals(element.getID())) {
					comp.getLayout().setPresentationStyles(element.getPresentationStyles());
					
					updated = true;
					break;
				}
			}
			
			if (updated) {
				return;
			}
		}
	}

	@Override
	public synchronized WebApplicationModel generateApplication(
			WebApplicationModel webSiteModel) {
		if (this.webApplicationModel != null) {
			this.webApplicationModel.setTitle(webSiteModel.getTitle());
		}
		
		if (this.webApplicationModel == null || this.webApplicationModel.getOntologyFile() == null) {
			return null;
		}
		
		if (this.autoGenerationService == null) {
			this.autoGenerationService = new AutoGenerationService(this.ontologyService);
		}
		
		return this.autoGenerationService.generateWebApplication(this.webApplicationModel);
	}

}
