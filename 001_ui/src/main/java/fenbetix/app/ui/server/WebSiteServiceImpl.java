/*
 * Serves the GWT client's remote calls by turning two ontology files into client-side model
 * objects. getWebAppModel reads the web-application description, loads the data ontology into
 * modelClasses and the flat classes list, and then converts pages, components, menus and
 * attributes into model objects. getClasses, getSupportedClasses, getSupportedObjectProperties,
 * getAttributes and getReportAttributes only read that loaded state, so they return little or
 * nothing useful until getWebAppModel has run. Those methods are synchronized on the servlet
 * instance; exportToExcel and login are not and touch none of that state. Attribute lists come
 * from walking superclass links and object-property ranges, with a visited list of class URIs that
 * stops cycles.
 */
package fenbetix.app.ui.server;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.hp.hpl.jena.ontology.DataRange;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenbetix.app.ui.client.WebSiteService;
import fenbetix.app.ui.client.constants.FieldHtmlType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.ActionComponentModel;
import fenbetix.app.ui.client.model.AttributeFilterModel;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ClassModel;
import fenbetix.app.ui.client.model.ComponentLayoutModel;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.DataComponentModel;
import fenbetix.app.ui.client.model.ImageComponentModel;
import fenbetix.app.ui.client.model.LoginComponentModel;
import fenbetix.app.ui.client.model.MenuComponentModel;
import fenbetix.app.ui.client.model.MenuModel;
import fenbetix.app.ui.client.model.MultiComponentModel;
import fenbetix.app.ui.client.model.ReportComponentModel;
import fenbetix.app.ui.client.model.RuleModel;
import fenbetix.app.ui.client.model.StaticCodeComponentModel;
import fenbetix.app.ui.client.model.StaticTextComponentModel;
import fenbetix.app.ui.client.model.TreeNode;
import fenbetix.app.ui.client.model.VideoComponentModel;
import fenbetix.app.ui.client.model.WebApplicationModel;
import fenbetix.app.ui.client.model.WebPageModel;
import fenbetix.app.ui.client.model.reports.ReportAttributeModel;
import fenbetix.webbuilder.annotations.ClassNode;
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
import fenbetix.webbuilder.services.OntologyLoader;
import fenbetix.webbuilder.services.WebOntologyReader;

/**
 * The server side implementation of the RPC service.
 */
public class WebSiteServiceImpl extends RemoteServiceServlet implements WebSiteService
{
    private static final long serialVersionUID = 1L;
    /**
     * Flat list of every loaded ontology class except the root, filled by processHierarchy through
     * updateClasses. It is cleared on each data load and is read by getClasses and
     * getClassComment.
     */
    private List<ClassModel>         classes = new ArrayList<ClassModel>();
    /**
     * Class nodes keyed by class name string, replaced as a whole by each loadDataOntology call.
     * Lookups use the full name (range strings, default namespace plus domain), while
     * findSupportedClasses also matches keys by the part after the last '#'.
     */
    private Map<String, ClassNode>   modelClasses;
    private WebOntologyReader        reader = new WebOntologyReader();
    private OntologyLoader           ontologyLoader = new OntologyLoader();
    private ExportToExcelService     exportToExcelService = new ExportToExcelService();
    
    /**
     * Rebuilt from scratch on every getWebAppModel call; generateWebApplicationModel fills it in
     * place.
     */
    private WebApplicationModel       webApplicationModel;
    
    public WebSiteServiceImpl() {
    	modelClasses = new  HashMap<String, ClassNode>();
    	
        
    }

    /**
     * Builds the whole application model in three steps: read the web ontology, load the data
     * ontology it names, then convert. Each call discards the previous result and reloads both
     * files.
     */
    public synchronized WebApplicationModel getWebAppModel(){
    	webApplicationModel = new WebApplicationModel();
    	
    	//load webapp metamodel
    	WebApplication model = reader.readWebOntology(SystemConfiguration.getInstance().getWorkspaceFolder()+SystemConfiguration.getInstance().getWebOntologyFile());
        System.out.println("Ontology file: "+model.getOntologyDataFile());
        //load data ontology & ontology model
        loadDataOntology(model.getOntologyDataFile());
        generateWebApplicationModel(model);
    	
    	return webApplicationModel;
    }
    
    private void generateWebApplicationModel(WebApplication model){
    	webApplicationModel.setTitle(model.getTitle());
    	webApplicationModel.setOntologyFile(model.getOntologyDataFile());
    	
    	// Keyed by the Component object, so a component placed on several pages becomes one shared
    	// model object instead of a separate copy per page.
    	Map<Component, ComponentModel> tempComps = new HashMap<Component, ComponentModel>();
    	WebPageModel p;
    	DataComponentModel c;
    	MenuComponentModel mc;
    	ActionComponentModel ac;
    	MultiComponentModel mtc;
    	StaticTextComponentModel st;
    	VideoComponentModel v;
    	ImageComponentModel i;
    	StaticCodeComponentModel sc;
    	ReportComponentModel rc;
    	LoginComponentModel lc;
    	AttributeModel attr;
    	RuleModel r;
    	
    	List<WebPageModel> pages = new ArrayList<WebPageModel>();
    	for (WebPage page : model.getWebPages()) {
    		p = new WebPageModel();
    		p.setID(page.getId());
    		p.setHomePage(page.getHomePage());
    		p.setPresentationStyles(page.getPresentationStyles());
    		// First pass creates or reuses one model per component, in page order. A component
    		// that matches none of the type branches adds nothing to the page.
    		for (Component comp : page.getComponents()) {
    			if(tempComps.containsKey(comp)){
    				p.getComponents().add(tempComps.get(comp));
    			}else if(comp instanceof DataComponent){
    				c = new DataComponentModel();
    				setCommonComponentModelData(comp,c);
    				ClassModel m= new ClassModel();
    				// The class name is the text after the last '#', e.g. "ns#Person" gives
    				// "Person"; the full name is kept alongside it.
    				m.setClassName(getSimpleName(((DataComponent) comp).getBaseSubject()));
    				m.setFullName(((DataComponent) comp).getBaseSubject());
    				c.setBaseSubject(m);
    				c.setHtmlDisplayType(((DataComponent) comp).getHtmlDisplayType());
    				c.setShowObjectProperties(((DataComponent) comp).getShowObjectProperties());
    				c.setShowSubClasses(((DataComponent) comp).getShowSubClasses());
    				c.setShowSuperClasses(((DataComponent) comp).getShowSuperClasses());
    				c.setDataElementSeparator(((DataComponent) comp).getDataElementSeparator());
    				// The SPARQL query is the comment of the loaded class whose simple name equals
    				// the base subject's; it is null when no class matches or that class has no
    				// comment.
    				c.setSparqlQuery(getClassComment(getSimpleName(((DataComponent) comp).getBaseSubject())));
    				if(((DataComponent) comp).getTableRowTargetPage()!=null){
    					c.setTargetPage(((DataComponent) comp).getTableRowTargetPage().getId());
    				}
    				
    				for (Attribute attribute : ((DataComponent) comp).getAttributes()) {
    					attr = new AttributeModel();
    					attr.setDomain(attribute.getAttributeDomain());
    					// The domain is qualified with the default namespace to find its class
    					// node; a missing key yields null from findSuperClass, and so a null super
    					// domain.
    					attr.setSuperDomain(findSuperClass(modelClasses.get(SystemConfiguration.getInstance().getDefaultNamespace()+attribute.getAttributeDomain())));
    					attr.setLabel(attribute.getAttributeLabel());
    					attr.setName(attribute.getAttributeName());
    					// For example, domain "Person" and name "age" give "Person.age", which
    					// each rule below also uses as its display name.
    					attr.setDisplayName(attr.getDomain()+"."+attr.getName());
    					attr.setOrder(attribute.getAttributeOrder());
    					attr.setReference(attribute.getAttributeReference());
    					attr.setType(attribute.getAttributeType());
    					attr.setFunctionCode(attribute.getFunctionCode());
    					attr.setHtmlInput(attribute.getHtmlInputType());
    					attr.setRdfProperty(attribute.getRdfProperty());	
    					attr.setInverseProperty(attribute.getInverseProperty());
    					for (Lookup lookup : attribute.getLookups()) {
    						attr.getLookups().add(lookup.getLookupValue());
    					}    					
    					
    					for (ValidationRule rule : attribute.getValidationRules()) {
    						r = new RuleModel();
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
    						// Each rule keeps a back-reference to its attribute, so the rule and
    						// the attribute point at each other.
    						r.setAttribute(attr);
    						r.setDisplayName(attr.getDisplayName());
    						attr.getRules().add(r);
    					}
    					c.getAttributes().add(attr);
    				}    				
    				p.getComponents().add(c);    				
    				tempComps.put(comp,c);
    			}else if(comp instanceof MenuComponent){
    				mc = new MenuComponentModel();
    				setCommonComponentModelData(comp,mc);
    				mc.setImportedMenu(((MenuComponent) comp).getIsMenuImported());
    				// Boolean.TRUE.equals treats a null flag the same as false, so a missing value
    				// gives "Horizontal".
    				if(Boolean.TRUE.equals(((MenuComponent)comp).getIsMenuVertical())){
    					mc.setVerticalMenu("Vertical");
    				}else{
    					mc.setVerticalMenu("Horizontal");
    				}
    				mc.setMenu(createMenuModel(((MenuComponent)comp).getMenu()));  				
    				p.getComponents().add(mc);    				
    				tempComps.put(comp,mc);
    			}else if(comp instanceof ActionComponent){
    				ac = new ActionComponentModel();
    				setCommonComponentModelData(comp,ac);
    				ac.setLogic(((ActionComponent)comp).getActionLogic());
    				ac.setActionType(((ActionComponent)comp).getHtmlActionType());
    				ac.setPostActionMessage(((ActionComponent)comp).getPostActionMessage());
    				ac.setPreActionMessage(((ActionComponent)comp).getPreActionMessage());
    				ac.setPostActionType(((ActionComponent)comp).getHtmlPostActionType());
    				ac.setPreActionType(((ActionComponent)comp).getHtmlPreActionType());
    				ac.setExpression(((ActionComponent)comp).getExpression());  				
    				p.getComponents().add(ac);    				
    				tempComps.put(comp,ac);
    			}else if(comp instanceof MultiComponent){
    				mtc = new MultiComponentModel();
    				setCommonComponentModelData(comp,mtc);
    				if(Boolean.TRUE.equals(((MultiComponent)comp).getIsComponentsVertical())){
    					mtc.setVerticalComponents("Vertical");
    				}else{
    					mtc.setVerticalComponents("Horizontal");
    				}
    				p.getComponents().add(mtc);    				
    				tempComps.put(comp,mtc);
    			}else if(comp instanceof StaticTextComponent){
    				st = new StaticTextComponentModel();
    				setCommonComponentModelData(comp,st);
    				st.setContent(((StaticTextComponent)comp).getStaticText());  				
    				p.getComponents().add(st);    				
    				tempComps.put(comp,st);
    			}else if(comp instanceof VideoComponent){
    				v = new VideoComponentModel();
    				setCommonComponentModelData(comp,v);  				
    				v.setContent(((VideoComponent)comp).getVideoAudioCode());
    				p.getComponents().add(v);    				
    				tempComps.put(comp,v);
    			}else  if(comp instanceof ImageComponent){
    				i = new ImageComponentModel();
    				setCommonComponentModelData(comp,i);  				
    				i.setContent(((ImageComponent)comp).getImageCode());
    		        p.getComponents().add(i);
    		        tempComps.put(comp,i);
    			}else if(comp instanceof StaticCodeComponent){
    				sc = new StaticCodeComponentModel();
    				setCommonComponentModelData(comp,sc); 				
    				sc.setContent(((StaticCodeComponent)comp).getStaticCode());   			
    				p.getComponents().add(sc);  		        
    				tempComps.put(comp,sc);
    			}else if(comp instanceof ReportComponent){
    				// Report and login components carry only the data that all components share.
    				rc = new ReportComponentModel();
    				setCommonComponentModelData(comp,rc);  				
    				p.getComponents().add(rc);    				
    				tempComps.put(comp,rc);
    			}else if(comp instanceof LoginComponent){
    				lc = new LoginComponentModel();
    				setCommonComponentModelData(comp,lc); 				
    				p.getComponents().add(lc);    				
    				tempComps.put(comp,lc);
    			}     			
    		}
    		
    		//now we need to follow references
    		for (Component comp : page.getComponents()) {
    			if(comp instanceof ActionComponent){
    				ActionComponentModel actionComponent = (ActionComponentModel)findComponentModel(p.getComponents(),comp.getId());
    				if(((ActionComponent)comp).getDataComponent()!=null){
    					// Only the ID of the referenced data component is stored, not its model
    					// object.
    					actionComponent.setDataComponent(((ActionComponent)comp).getDataComponent().getId());
    				}
    			}else if(comp instanceof MultiComponent){
    				MultiComponentModel multiComponent = (MultiComponentModel)findComponentModel(p.getComponents(),comp.getId());
    				// a multi component of an earlier page has its children already
    				if (!multiComponent.getChildComponents().isEmpty()) continue;
    				for (Component subComp : ((MultiComponent)comp).getChildComponents()) {
    					// Children are looked up among this page's component models only; a child
    					// missing from the page adds null.
    					multiComponent.getChildComponents().add(findComponentModel(p.getComponents(),subComp.getId()));
    				}
    			}
    		}    		
    		pages.add(p);
    	}
    	
    	webApplicationModel.setWebPages(pages);
    }
    
    /**
     * Copies the fields that every component kind shares. A layout model is attached only when the
     * source component has a layout; otherwise the model's layout is left unset.
     */
    private void setCommonComponentModelData(Component comp,ComponentModel crt){
    	crt.setID(comp.getId());
    	crt.setLabel(comp.getComponentLabel());
    	crt.setDisplayCondition(comp.getDisplayCondition());
        crt.setReadonlyCondition(comp.getReadOnlyCondition());
        crt.setPresentationStyles(comp.getPresentationStyles());
        crt.setPrefillCondition(comp.getPrefillCondition());
		crt.setPrivilege(comp.getPrivilege());				
		
		ComponentLayout cl = comp.getLayout();
		if(cl!=null){
			ComponentLayoutModel clm = new ComponentLayoutModel();
			clm.setHeight(cl.getHeight());
			clm.setWidth(cl.getWidth());
			clm.setXCoordinate(cl.getxCoordinate());
			clm.setYCoordinate(cl.getyCoordinate());
			clm.setID(cl.getId());
			clm.setPresentationStyles(cl.getPresentationStyles());			
			crt.setLayout(clm);
		}    	
    }
    
    /**
     * Linear search that returns the first model whose ID equals the value, or null when none
     * matches.
     */
    private ComponentModel findComponentModel(List<ComponentModel> comps,String value){
    	for (ComponentModel componentModel : comps) {
			if(componentModel.getID().equals(value)){
				return componentModel;
			}
		}
    	return null;    	
    }
    
	/**
	 * Converts a menu tree recursively, depth first, keeping the order of sub-items. A null menu
	 * gives null, which also ends the recursion for leaf items.
	 */
	private MenuModel createMenuModel(Menu m) {
		if(m==null) return null;
		
		MenuModel menu = new MenuModel();
		menu.setID(m.getId());
		menu.setLabel(m.getMenuLabel());
        menu.setName(m.getMenuName());
        menu.setImported(m.getIsMenuNodeImported());
        menu.setTargetPageExpression(m.getMenuTargetPageExpression());
        // The menu comment is the comment of the loaded class whose simple name equals the menu
        // name, or null when there is none.
        menu.setComment(getClassComment(m.getMenuName()));
        
		List<ModelData> list = new ArrayList<ModelData>();
		for (Menu child : m.getSubMenuItems()) {
            list.add(createMenuModel(child));
        }
		menu.setChildren(list);
        return menu;
	}
	

	
    /**
     * Replaces modelClasses with a fresh load of the file, rebuilds the classes list and returns a
     * tree rooted at the loader's SUPERCLASS node.
     */
    private TreeNode  loadDataOntology(String fileName) throws IllegalArgumentException {
       System.out.println("Received for loading: "+fileName);
       modelClasses = ontologyLoader.loadOntologyModel(fileName);
       //now iterate the model
       
        ClassNode ontologyNode = modelClasses.get(OntologyLoader.SUPERCLASS);
        // Without clearing, each reload would append a second copy of every class.
        classes.clear();
        
        TreeNode rootNode = processHierarchy(ontologyNode);
        rootNode.setOntologyFile(fileName);
        return rootNode;
    }

    /**
     * Walks the class hierarchy depth first. Every class except the root is recorded in classes
     * with its comment and topmost superclass. Each tree node lists its datatype properties first
     * and then one child node per subclass.
     */
    private TreeNode processHierarchy(ClassNode classNode){
        String name = classNode.getOntClass().toString();
        String comment = classNode.getComment();
        if(!OntologyLoader.SUPERCLASS.equals(name)){
        	updateClasses(name,comment,findSuperClass(classNode));
        }
        // The node gets the simple name, the full name and the class node's type text.
        TreeNode node = new TreeNode(getSimpleName(name),name,classNode.getType().toString());
        for(DatatypeProperty property : classNode.getProperties()) {
            node.add(new TreeNode(property.getLocalName(),property.toString(),null));
        }
        for(ClassNode subClass : classNode.getSubClasses()) {
            node.add(processHierarchy(subClass));
        }
        return node;
    }
    
    private void updateClasses(String name,String comment,String superClass){
    	ClassModel m = new ClassModel();
    	m.setClassName(getSimpleName(name));
    	m.setFullName(name);
    	m.setComment(comment);
    	m.setSuperClass(superClass);
    	this.classes.add(m);
    }
            
    /**
     * Returns the text after the last '#', e.g. "ns#Person" gives "Person". With no '#',
     * lastIndexOf gives -1, so substring(0) returns the whole string.
     */
    private String getSimpleName(String classFullName){
    	return classFullName.substring(classFullName.lastIndexOf("#")+1);
    }
       
    /**
     * Returns the given class followed by all of its ancestors, the first entry as passed in and
     * the rest as simple names.
     */
    public synchronized List<String> getSupportedClasses(String runtimeInstanceClass) {
        List <String> supportedClasses = new ArrayList<String>();
        findSupportedClasses(runtimeInstanceClass,supportedClasses);
        return supportedClasses;
    }
    
    // supressing any cycle
    protected void findSupportedClasses(String currentClass, List<String> supportedClasses){
        if(supportedClasses.contains(currentClass)) return;
        supportedClasses.add(currentClass);

        for(String modelClass:modelClasses.keySet()) {
            if(modelClass.equals(currentClass) || getSimpleName(modelClass).equals(currentClass)) {
                for(ClassNode superClass : modelClasses.get(modelClass).getSuperClasses()) {
                    findSupportedClasses(getSimpleName(superClass.getOntClass().toString()),supportedClasses);
                }
                break;
            }
        }
    }
    
    /**
     * Climbs through the first superclass that is not the root, at each level, and returns the
     * simple name of the highest class reached below the root. For example, C under B under A
     * under the root returns "A". A class whose only superclass is the root, or that has none,
     * returns its own name; null input returns null.
     */
    private String findSuperClass(ClassNode currentClass){
    	if(currentClass==null){
    		return null;
    	}else if(currentClass.getSuperClasses()==null || currentClass.getSuperClasses().size()==0){
    		return getSimpleName(currentClass.getOntClass().toString());
    	}else {
    		for(ClassNode superClass : currentClass.getSuperClasses()) {
    			if(!OntologyLoader.SUPERCLASS.equals(superClass.getOntClass().toString())){
    				return findSuperClass(superClass);
    			}
    		}
        }
    	return getSimpleName(currentClass.getOntClass().toString());
    }
    
    /**
     * Lists the object properties usable from a class: local names of properties declared on the
     * class or its ancestors, plus "inv(p)" for each property p on another class whose range is
     * one of them. This is the same rule populateAttributes applies.
     */
    public synchronized List<String> getSupportedObjectProperties(String runtimeInstanceClass) {
        List <String> supportedProperties = new ArrayList<String>();
        // This local list shadows the classes field and holds only ancestor names from
        // findSupportedClasses.
        List<String> classes = new ArrayList<String>();
        findSupportedClasses(runtimeInstanceClass,classes);
        
        for(String clazz : classes) {
            for(String modelClass:modelClasses.keySet()) {
            	if(modelClass.equals(clazz) || getSimpleName(modelClass).equals(clazz)) {
            		for(ObjectProperty op : modelClasses.get(modelClass).getObjectProperties()){
            			supportedProperties.add(op.getLocalName());
            		}            		
            	}else{
            		for(ObjectProperty op : modelClasses.get(modelClass).getObjectProperties()){
            			// An "inv(...)" entry is made only when no inverse is declared in either
            			// direction: none of this property, none pointing to it, and it is not the
            			// inverse of another.
            			if(op.getInverse()==null && !op.hasInverse() && op.getInverseOf()==null){
	            			// The range matches when its full string or its part after '#' equals
	            			// the class name, since the list mixes both forms.
	            			if(op.getRange().toString().equals(clazz) ||  getSimpleName(op.getRange().toString()).equals(clazz)){
	            				supportedProperties.add("inv("+op.getLocalName()+")");
	            			}
            			}
            		}
            	}
            }
        }        
        return supportedProperties;
    }

	@Override
	public synchronized List<ClassModel> getClasses() {
		List<ClassModel> classesList = new ArrayList<ClassModel>();
		for (ClassModel c : classes) {
			if(c.getComment()!=null){
				continue;
			}
			classesList.add(c);			
		}
		return classesList;
	}

	@Override
	public synchronized  List<AttributeModel>  getAttributes(String className) {
		List<AttributeModel> attributes = new ArrayList<AttributeModel>();
		// This list is shared across all roots in the null case, so each class contributes its
		// attributes only once overall.
		List<String> processedClasses = new ArrayList<String>(); //in order to avoid cycles in upper/lower hierarchies
		AttributeFilterModel filter = new AttributeFilterModel();
		filter.setShowObjectProperties(true);
		filter.setShowSuperClasses(true);
		filter.setShowSubClasses(false);
		//we need to travers the graph. We follow every object property really defined in the class and the inverse one defined in the range class
		//all inherited class properties are included as well
		if(className==null){			
			for (String key : modelClasses.keySet()) {
				ClassNode node = modelClasses.get(key);
				processAttributes(node,filter,attributes,ReservedConstants.DIRECT.getName(),processedClasses);
			}
		}else{
			ClassNode node = modelClasses.get(className);
			processAttributes(node,filter,attributes,ReservedConstants.DIRECT.getName(),processedClasses);
		}
		
        // When both entries have no object-property prefix, dotted names such as "Person.age" come
        // before undotted ones such as a bare "worksFor" header. Two dotted names compare
        // alphabetically. Any entry with a prefix, such as "worksFor -> Company.name", is compared
        // alphabetically by its full prefixed name.
        Collections.sort(attributes, new Comparator<AttributeModel>() {
            public int compare(AttributeModel o1, AttributeModel o2){
            	if(o1.getDisplayNameWithObjectProperty().equals(o1.getDisplayName()) && o2.getDisplayNameWithObjectProperty().equals(o2.getDisplayName()) && o1.getDisplayName().contains(".") && o2.getDisplayName().contains(".") ){
            		return o1.getDisplayNameWithObjectProperty().compareTo(o2.getDisplayNameWithObjectProperty());
            	}else if(o1.getDisplayNameWithObjectProperty().equals(o1.getDisplayName()) && o2.getDisplayNameWithObjectProperty().equals(o2.getDisplayName()) && o1.getDisplayName().contains(".") && !o2.getDisplayName().contains(".") ){
            		return -1;            		
            	}else if(o1.getDisplayNameWithObjectProperty().equals(o1.getDisplayName()) && o2.getDisplayNameWithObjectProperty().equals(o2.getDisplayName()) && !o1.getDisplayName().contains(".") && o2.getDisplayName().contains(".") ){
            		return 1;                        		
            	}else{
            		return o1.getDisplayNameWithObjectProperty().compareTo(o2.getDisplayNameWithObjectProperty());	
            	}
            	
            }
        }); 
		return attributes;
	}
	
	/**
	 * Adds the attributes of one class and then recurses into its superclasses, and into its
	 * subclasses when the filter allows. A class URI already in processedClasses returns at once,
	 * which stops cycles and repeats.
	 */
	private void processAttributes(ClassNode node,AttributeFilterModel filter,List<AttributeModel> attributes,String relationShipName, List<String> processedClasses){
		//check if the node has been already processed
		if(processedClasses.contains(node.getOntClass().getURI())){
			return;
		}else {
			processedClasses.add(node.getOntClass().getURI());
		}		
		//populate attributes from this node
		populateAttributes(node,filter.getShowObjectProperties(),attributes,relationShipName);
		//process superclasses
		if(filter.getShowSuperClasses()){
			for(ClassNode superClass : node.getSuperClasses()) {
			   AttributeFilterModel superClassFilter = new AttributeFilterModel();
			   superClassFilter.setShowObjectProperties(filter.getShowObjectProperties());
			   superClassFilter.setShowSuperClasses(filter.getShowSuperClasses());
			   superClassFilter.setShowSubClasses(false);  //because it might cause wrong interpretation 
				// Inherited attributes are tagged with the SUPERCLASS relationship name, so
				// populateDataTypeProperties gives them no object-property prefix.
				processAttributes(superClass,superClassFilter,attributes,ReservedConstants.SUPERCLASS.getName(),processedClasses);
			}
		}
		//process subclasses
		if(filter.getShowSubClasses()){
			for(ClassNode subClass : node.getSubClasses()) {
				processAttributes(subClass,filter,attributes,ReservedConstants.SUBCLASS.getName(),processedClasses);
			}
		}		
	}
	
	/**
	 * Adds the node's own datatype properties with cardinality "1". When object properties are
	 * shown, it then adds, for each direct object property, the range class's fields under the
	 * property name, and for each undeclared inverse on another class, that class's fields under
	 * "inv(p)".
	 */
	private void populateAttributes(ClassNode node,Boolean showObjectProperties, List<AttributeModel> attributes, String relationShipName){
		String cardinality;
		String inverseProperty;
		populateDataTypeProperties(node, null, attributes, relationShipName,null,"1");		
		if(showObjectProperties!=null && showObjectProperties) {
        	//direct
        	for (ObjectProperty property : node.getObjectProperties()) {
        		// Ranges that are not keys of modelClasses, such as datatypes or classes outside
        		// the ontology, are skipped.
        		ClassNode range = modelClasses.get(property.getRange().toString());
                if(range!=null){
                	// The cardinality is looked up by the property's full string; with no entry it
                	// is "*", otherwise the stored value's text.
                	cardinality = node.getCardinalities().get(property.toString())==null?"*":node.getCardinalities().get(property.toString()).toString();
                	inverseProperty = property.getInverse()!=null?property.getInverse().getLocalName():null;
                	populateObjectProperties(range,range.getOntClass().getLocalName(), attributes,property.getLocalName(),inverseProperty,cardinality);
                }
            }
			//inverse
        	for(String classKey : modelClasses.keySet()){
				// The node's own properties are skipped here; only other classes can supply an
				// inverse path to it.
				if(!node.getOntClass().toString().equals(classKey)){
					ClassNode classNode = modelClasses.get(classKey);
					for (ObjectProperty property : classNode.getObjectProperties()) {						
						if(property.getInverse()==null && !property.hasInverse() && property.getInverseOf()==null){
							if(property.getRange().toString().equals(node.toString())){
								// The inverse path uses the other class as its domain, records p
								// as the inverse property and always uses cardinality "*".
								populateObjectProperties(classNode,classNode.getOntClass().getLocalName(), attributes,"inv("+property.getLocalName()+")",property.getLocalName(),"*");
							}
                		}                    	
					}					       				       				
				}
            }
		}
        
	}
	
	/**
	 * Adds one header entry per object-property path, then the datatype properties of the range
	 * class and, through recursion, of its superclasses. The domain passed in is kept at every
	 * level, so inherited fields appear under the range's own name.
	 */
	private void populateObjectProperties(ClassNode node,String domain, List<AttributeModel> attributes, String parentProperty, String inverseProperty, String cardinality){
		boolean exist = false;
    	for (AttributeModel existingAttribute : attributes) {
			// The whole list is scanned and matched case-insensitively, so a path name already
			// present, from any class, gets no second header.
			if (existingAttribute.getName().equalsIgnoreCase(parentProperty)) {
				exist = true;
			}
		}
    	if(!exist){
	    	// The header's name and both display names equal the property name, which is how
	    	// getReportAttributes later recognizes and can drop it.
	    	AttributeModel fakeAttribute = new AttributeModel();
	    	fakeAttribute.setDomain(domain);
	    	fakeAttribute.setName(parentProperty);
	    	fakeAttribute.setDisplayNameWithObjectProperty(parentProperty);
	    	fakeAttribute.setDisplayName(parentProperty);
	    	attributes.add(fakeAttribute);
    	}    
		populateDataTypeProperties(node, domain, attributes, parentProperty, inverseProperty, cardinality);
		
    	//process also superclass object and datatype properties
		for (ClassNode superClass : node.getSuperClasses()) {
			populateObjectProperties(superClass,domain,attributes,parentProperty,inverseProperty,cardinality);
		}    	
	}
	
	/**
	 * Creates one attribute per datatype property of the node. The domain is the node's local name
	 * when domain is null. The type comes from the range, and the HTML input is chosen from the
	 * type, with lookups overriding it.
	 */
	private void populateDataTypeProperties(ClassNode node,String domain, List<AttributeModel> attributes,String parentProperty, String inverseProperty, String cardinality){
		
		for(DatatypeProperty property : node.getProperties()) {
			AttributeModel attribute = new AttributeModel();
			attribute.setDomain(domain==null? node.getOntClass().getLocalName():domain);     			
			attribute.setName(property.getLocalName());
			attribute.setLabel(property.getLocalName());
			attribute.setReference(property.toString());
			attribute.setDisplayName(attribute.getDomain()+"."+attribute.getName());				
			// Any parentProperty other than the three relationship names is an object-property
			// path, so it prefixes the display name, e.g. "worksFor -> Company.name".
			if(!(ReservedConstants.SUPERCLASS.getName().equals(parentProperty) || ReservedConstants.SUBCLASS.getName().equals(parentProperty)|| ReservedConstants.DIRECT.getName().equals(parentProperty))){
				attribute.setDisplayNameWithObjectProperty(parentProperty+" -> "+attribute.getDisplayName());
			}else {
				attribute.setDisplayNameWithObjectProperty(attribute.getDisplayName());
			}
			
			if(property.getRange()!=null){
				attribute.setType(property.getRange().getLocalName());	
				//check whether it is lookup
				if (property.getRange() instanceof OntResource){
					OntResource hgRange = (OntResource)property.getRange();
					// A range that is a data range is an enumeration: the type becomes LOOKUP and
					// each listed literal's value is stored as a lookup option.
					if (hgRange.isDataRange()){
					    DataRange range = hgRange.asDataRange();
					    ExtendedIterator<Literal> i = range.listOneOf();
					    attribute.setType(ReservedConstants.LOOKUP.getName());
					    while(i.hasNext()) {
							Literal l = (Literal)i.next();
					        attribute.getLookups().add(l.getValue().toString());
					    }			    					
				   }
				}	
			}
			// Properties whose local name starts with "function" are tagged FUNCTION; all others
			// carry the relationship or object-property name they were reached through.
			if(property.getLocalName()!=null && property.getLocalName().startsWith("function")){
				attribute.setRdfProperty(ReservedConstants.FUNCTION.getName());
			}else {
				attribute.setRdfProperty(parentProperty);
			}
			attribute.setInverseProperty(inverseProperty);
			//html inputtype mapping			
			if("date".equals(attribute.getType())){
				attribute.setHtmlInput(FieldHtmlType.DATE.getName());
			}else if("boolean".equals(attribute.getType())){				
				attribute.setHtmlInput(FieldHtmlType.RADIO.getName());
			}else{
				attribute.setHtmlInput(FieldHtmlType.TEXT.getName());
			}

			// This check runs after the type mapping, so an enumeration always ends up as SELECT
			// whatever its type.
			if(!attribute.getLookups().isEmpty()){
				attribute.setHtmlInput(FieldHtmlType.SELECT.getName());
			}					
			attributes.add(attribute);
		}	
	}

	@Override
	public synchronized List<ReportAttributeModel> getReportAttributes(String className, boolean showDirectObjectProps) {
		List<AttributeModel> attributes = getAttributes(className);
		List<ReportAttributeModel> reportAttributes = new ArrayList<ReportAttributeModel>();
		
		for(AttributeModel a : attributes) {
			if(!showDirectObjectProps && a.getName().equals(a.getDisplayNameWithObjectProperty())){
				continue;
			}
			ReportAttributeModel reportAttribute = new ReportAttributeModel();
			cloneModelData(a, reportAttribute);
	    	reportAttribute.setSortingType("ASC");
	    	reportAttribute.setDisplayNameWithObjectPropertySorting(reportAttribute.getDisplayNameWithObjectProperty()+" : "+reportAttribute.getSortingType());
	    	reportAttributes.add(reportAttribute);
		}		
		
		return reportAttributes;
	}

	/**
	 * Copies every named property from source to dest with set, key by key.
	 */
	private void cloneModelData(ModelData source, ModelData dest){
		for(String key : source.getPropertyNames()){
    		dest.set(key,source.get(key));
    	}
	}
	
	@Override
	public String exportToExcel(List<BaseModel> result,List<String> orderedHeaders) {
		// A null or empty result returns null without calling the export service.
		if(result==null || result.isEmpty()){
			return null;
		}
		return exportToExcelService.export(result,orderedHeaders);
	}

	@Override
	public boolean login(String username, String password) {
		// Returns true only when a password is given and equals the configured password for that
		// user; a null configured password makes equals return false.
		return password != null && password.equals(SystemConfiguration.getInstance().getAccountPassword(username));
	}
	
	/**
	 * Returns the comment of the first loaded class whose simple name matches, or null when there
	 * is no match. It depends on classes having been filled by loadDataOntology.
	 */
	private String getClassComment(String className){
		for (ClassModel m : classes) {
			if(m.getClassName().equals(className)){
				return m.getComment();
			}
		}
		return null;
	}
}
