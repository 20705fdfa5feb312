/*
 * Declares the localized UI strings, read through GWT's Constants mechanism.
 * WebBuilder.initConstants builds the implementation with GWT.create and registers it, and
 * WebBuilder.getConstants returns that instance from the Registry. Each no-argument method returns
 * the text stored under the property key named in its @Key annotation, with the value fixed per
 * locale when GWT compiles the module.
 */
package fenbetix.webbuilder.ui.client;

import com.google.gwt.i18n.client.Constants;

/**
 * The <code>Constants</code> interface for the application.
 */
public interface WebBuilderConstants extends Constants {
	
	@Key("applicationName")
	String applicationName();

	@Key("errorHeader")
	String errorHeader();
	
	@Key("infoHeader")
	String infoHeader();
	
	@Key("warningHeader")
	String warningHeader();

	/**
	 * Constants returns each value unchanged and substitutes no arguments, so text that needs
	 * runtime values must be assembled by the caller.
	 */
	@Key("serverError")
	String serverError();

	@Key("savingMessage")
	String savingMessage();

	@Key("generatingMessage")
	String generatingMessage();
	
	@Key("loadingMessage")
	String loadingMessage();

	@Key("preview")
	String preview();

	@Key("description")
	String description();

	@Key("generateAsOWL")
	String generateAsOWL();

	@Key("generateOWLCompleted")
	String generateOWLCompleted();

	@Key("generateApplication")
	String generateApplication();

	@Key("autoGenerationCompleted")
	String autoGenerationCompleted();

	@Key("draw")
	String draw();

	@Key("confirm")
	String confirm();
	
	@Key("confirmSubjectChange")
	String confirmSubjectChange();

	@Key("confirmDelete")
	String confirmDelete();

	@Key("confirmOntologyChange")
	String confirmOntologyChange();
	
	@Key("confirmMenuImport")
	String confirmMenuImport();
	
	@Key("yes")
	String yes();
	
	@Key("no")
	String no();
	
	/**
	 * Each html* method is a separate entry. Adding one requires a matching key in the default
	 * properties file, or the GWT compiler reports the missing resource.
	 */
	@Key("htmlText")
	String htmlText();

	@Key("htmlPassword")
	String htmlPassword();

	@Key("htmlRadio")
	String htmlRadio();

	@Key("htmlCheckbox")
	String htmlCheckbox();

	@Key("htmlSelect")
	String htmlSelect();

	@Key("htmlFile")
	String htmlFile();

	@Key("htmlDate")
	String htmlDate();

	@Key("htmlTextArea")
	String htmlTextArea();

	@Key("htmlCode")
	String htmlCode();

	@Key("htmlImage")
	String htmlImage();

	@Key("htmlAudioVideo")
	String htmlAudioVideo();
	
	@Key("htmlLabel")
	String htmlLabel();
	
	@Key("ontologyTab")
	String ontologyTab();

	/**
	 * homeTab, webPagesTab and stylesTab are read in AppView's static initializers, so these three
	 * keys must resolve when AppView is first loaded.
	 */
	@Key("homeTab")
	String homeTab();

	@Key("webPagesTab")
	String webPagesTab();

	@Key("stylesTab")
	String stylesTab();

	@Key("ok")
	String ok();

	@Key("add")
	String add();

	@Key("addEdit")
	String addEdit();

	@Key("remove")
	String remove();

	@Key("createNewProject")
	String createNewProject();

	@Key("save")
	String save();
	
	@Key("cancel")
	String cancel();
	
	@Key("open")
	String open();
	
	@Key("openOntology")
	String openOntology();
	
	@Key("expandAll")
	String expandAll();

	@Key("collapseAll")
	String collapseAll();
	
	@Key("next")
	String next();

	@Key("newBlock")
	String newBlock();

	@Key("deleteBlock")
	String deleteBlock();

	@Key("saveBlock")
	String saveBlock();

	@Key("cancelBlock")
	String cancelBlock();

	@Key("newPage")
	String newPage();

	@Key("deletePage")
	String deletePage();
	
	@Key("savePage")
	String savePage();
	
	@Key("configure")
	String configure();
	
	/**
	 * Numbered keys are independent methods with no indexed access, so code showing them must call
	 * each by name, and a new step needs its own method and property.
	 */
	@Key("homeInstructions1")
	String homeInstructions1();

	@Key("homeInstructions2")
	String homeInstructions2();

	@Key("homeInstructions3")
	String homeInstructions3();
	
	@Key("homeInstructions4")
	String homeInstructions4();

	@Key("ontologyInstructions1")
	String ontologyInstructions1();

	@Key("ontologyInstructions2")
	String ontologyInstructions2();

	@Key("pagesInstructions1")
	String pagesInstructions1();

	@Key("pagesInstructions2")
	String pagesInstructions2();

	@Key("pagesInstructions3")
	String pagesInstructions3();
	
	@Key("pagesInstructions4")
	String pagesInstructions4();
	
	@Key("pagesInstructions5")
	String pagesInstructions5();

	@Key("pagesInstructions6")
	String pagesInstructions6();

	@Key("designInstructions1")
	String designInstructions1();

	@Key("designInstructions2")
	String designInstructions2();

	@Key("rulesInstructions1")
	String rulesInstructions1();

	@Key("rulesInstructions2")
	String rulesInstructions2();

	@Key("componentsInstructions1")
	String componentsInstructions1();

	@Key("componentsInstructions2")
	String componentsInstructions2();
	
	@Key("staticBlocksInstructions")
	String staticBlocksInstructions();

	@Key("stylesInstructions4")
	String stylesInstructions4();
	
	@Key("instructionsLabel")
	String instructionsLabel();

	@Key("projectCreationLabel")
	String projectCreationLabel();
	
	@Key("dataModelLoadingLabel")
	String dataModelLoadingLabel();

	@Key("pageDrawingLabel")
	String pageDrawingLabel();

	@Key("staticBlocksLabel")
	String staticBlocksLabel();

	@Key("dynamicPagesLabel")
	String dynamicPagesLabel();

	@Key("componentsLabel")
	String componentsLabel();

	
	/**
	 * Adding a method here needs a value in the default properties file; other locales fall back
	 * to that default when they lack the key.
	 */
	@Key("projectName")
	String projectName();

	@Key("title")
	String title();

	@Key("author")
	String author();
	
	@Key("keywords")
	String keywords();
	
	@Key("blockId")
	String blockId();

	@Key("blockStaticFlag")
	String blockStaticFlag();

	@Key("blockCoordinateX")
	String blockCoordinateX();

	@Key("blockCoordinateY")
	String blockCoordinateY();

	@Key("blockWidth")
	String blockWidth();

	@Key("blockHeight")
	String blockHeight();

	@Key("blockList")
	String blockList();

	@Key("blockStatus")
	String blockStatus();

	@Key("blockConfigured")
	String blockConfigured();

	@Key("blockNotConfigured")
	String blockNotConfigured();

	@Key("blockContentType")
	String blockContentType();

	@Key("blockText")
	String blockText();

	@Key("blockCode")
	String blockCode();

	@Key("staticBlocks")
	String staticBlocks();

	@Key("pageId")
	String pageId();

	@Key("pageTitle")
	String pageTitle();

	@Key("pagesList")
	String pagesList();
	
	@Key("inputParameters")
	String inputParameters();
	
	@Key("blockConfiguration")
	String blockConfiguration();

	@Key("paramDomain")
	String paramDomain();

	@Key("paramName")
	String paramName();

	@Key("paramValue")
	String paramValue();

	@Key("homePage")
	String homePage();

	@Key("paramParent")
	String paramParent();

	@Key("componentId")
	String componentId();
	
	@Key("componentLabel")
	String componentLabel();
	
	@Key("separator")
	String separator();

	@Key("componentCondition")
	String componentCondition();

	@Key("componentSubject")
	String componentSubject();

	@Key("componentConfiguration")
	String componentConfiguration();
	
	@Key("showSubClasses")
	String showSubClasses();

	@Key("showSuperClasses")
	String showSuperClasses();

	@Key("showObjectProperties")
	String showObjectProperties();

	@Key("componentsList")
	String componentsList();

	@Key("attributes")
	String attributes();

	@Key("attributeDomain")
	String attributeDomain();

	@Key("attributeName")
	String attributeName();

	@Key("attributeType")
	String attributeType();

	@Key("attributeLabel")
	String attributeLabel();

	@Key("configureAttribute")
	String configureAttribute();
	
	@Key("configureRules")
	String configureRules();
	
	@Key("newComponent")
	String newComponent();
	
	@Key("selectExistingComponent")
	String selectExistingComponent();

	@Key("deleteComponent")
	String deleteComponent();

	@Key("editComponent")
	String editComponent();
	
	@Key("configureLayout")
	String configureLayout();

	@Key("saveComponent")
	String saveComponent();

	@Key("selectClass")
	String selectClass();

	@Key("attributeHtmlType")
	String attributeHtmlType();
	
	@Key("componentType")
	String componentType();
	
	@Key("dataComponent")
	String dataComponent();

	@Key("actionComponent")
	String actionComponent();

	@Key("menuComponent")
	String menuComponent();

	@Key("composedComponent")
	String composedComponent();
	
	@Key("vertical")
	String vertical();

	@Key("horizontal")
	String horizontal();

	@Key("componentAlignment")
	String componentAlignment();

	@Key("availableComponents")
	String availableComponents();

	@Key("order")
	String order();

	@Key("property")
	String property();

	@Key("button")
	String button();

	@Key("hyperlink")
	String hyperlink();
	
	@Key("actionType")
	String actionType();

	@Key("navigationPage")
	String navigationPage();

	@Key("actionLogic")
	String actionLogic();
	
	@Key("confirmation")
	String confirmation();

	@Key("information")
	String information();

	@Key("preactionType")
	String preactionType();

	@Key("postactionType")
	String postactionType();

	@Key("preactionMessage")
	String preactionMessage();

	@Key("postactionMessage")
	String postactionMessage();

	@Key("menuType")
	String menuType();

	@Key("menuName")
	String menuName();
	
	@Key("statistical")
	String statistical();

	@Key("hierarchical")
	String hierarchical();
	
	@Key("addMenu")
	String addMenu();
	
	@Key("deleteMenu")
	String deleteMenu();
	
	@Key("editMenu")
	String editMenu();
	
	@Key("menuLabel")
	String menuLabel();
	
	@Key("menuCreation")
	String menuCreation();

	@Key("componentSelection")
	String componentSelection();
	
	@Key("selectPage")
	String selectPage();
	
	@Key("selectContentType")
	String selectContentType();
	
	@Key("disabledCondition")
	String disabledCondition();
	
	@Key("prefillCondition")
	String prefillCondition();

	@Key("privilege")
	String privilege();

	@Key("cardinality")
	String cardinality();

	@Key("displayType")
	String displayType();
	
	@Key("form")
	String form();

	@Key("table")
	String table();

	@Key("pagingTable")
	String pagingTable();
	
	@Key("selectDisplayType")
	String selectDisplayType();
	
	@Key("customCodeCreation")
	String customCodeCreation();

	@Key("code")
	String code();
	
	@Key("targetPageExpression")
	String targetPageExpression();

	@Key("parentDataComponent")
	String parentDataComponent();
	
	@Key("staticText")
	String staticText();
		
	@Key("staticImageCode")
	String staticImageCode();
		
	@Key("staticCode")
	String staticCode();
		
	@Key("staticVideoCode")
	String staticVideoCode();
		
	@Key("layoutConfiguration")
	String layoutConfiguration();

	@Key("rulesConfiguration")
	String rulesConfiguration();
	
	@Key("copyFlag")
	String copyFlag();
	
	@Key("ruleId")
	String ruleId();
	
	@Key("rulesLabel")
	String rulesLabel();

	@Key("ruleCondition")
	String ruleCondition();
	
	@Key("rules")
	String rules();

	@Key("newRule")
	String newRule();
	
	@Key("deleteRule")
	String deleteRule();
	
	@Key("saveRule")
	String saveRule();
	
	@Key("attribute")
	String attribute();
	
	@Key("mandatory")
	String mandatory();
	
	@Key("disabled")
	String disabled();
	
	@Key("hidden")
	String hidden();
	
	@Key("defaultValue")
	String defaultValue();

	@Key("valueExpression")
	String valueExpression();

	@Key("regExpression")
	String regExpression();

	@Key("assertionExpression")
	String assertionExpression();

	@Key("errorMessage")
	String errorMessage();

	@Key("helpText")
	String helpText();
	
	@Key("selectAttribute")
	String selectAttribute();
	
	@Key("properties")
	String properties();
	
	@Key("ruleSelection")
	String ruleSelection();
	
	@Key("rulesConfigStatus")
	String rulesConfigStatus();
	
	@Key("importMenu")
	String importMenu();
	
	@Key("styleDefinitionLabel")
	String styleDefinitionLabel();
	
	@Key("elementParent")
	String elementParent();
	
	@Key("elementType")
	String elementType();
	
	@Key("elementId")
	String elementId();
	
	@Key("cssStyles")
	String cssStyles();
	
	@Key("styleId")
	String styleId();
	
	@Key("elementsList")
	String elementsList();
	
	/**
	 * New keys may go anywhere in the interface, since lookup is by key name, not by declaration
	 * order.
	 */
	@Key("fileUploadHeading")
	String fileUploadHeading();

	@Key("fileFieldLabel")
	String fileFieldLabel();
	
}
