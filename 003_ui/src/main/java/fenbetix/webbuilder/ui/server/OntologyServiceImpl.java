/*
 * A GWT RPC servlet that loads a data ontology through OntologyLoader into a map of ClassNode
 * keyed by class URI. From that map it builds a display tree, a flat class list, attribute lists
 * for data components and a menu of classes. The map and the class list are shared state, and
 * every public method is synchronized on the servlet. A load must run first; until then, lookups
 * find nothing and the methods return empty results. refresh empties the state again.
 */
package fenbetix.webbuilder.ui.server;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenbetix.webbuilder.annotations.ClassNode;
import fenbetix.webbuilder.services.OntologyLoader;
import fenbetix.webbuilder.ui.client.OntologyService;
import fenbetix.webbuilder.ui.client.constants.FieldHtmlType;
import fenbetix.webbuilder.ui.client.constants.ReservedConstants;
import fenbetix.webbuilder.ui.client.model.AttributeFilterModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;
import fenbetix.webbuilder.ui.client.model.TreeNode;

/**
 * The server side implementation of the ontology service: loads the data
 * ontology and hands its classes and attributes to the builder.
 */
public class OntologyServiceImpl extends RemoteServiceServlet implements OntologyService {

	private static final long serialVersionUID = 1L;

	/**
	 * Relationship names stored as an attribute's rdfProperty. For these three, the attribute
	 * reference is the bare property URI.
	 */
	private static final String DIRECT = "Direct";
	private static final String SUPERCLASS = "SuperClass";
	private static final String SUBCLASS = "SubClass";
	private static final String LOOKUP = "Lookup";

	private OntologyLoader ontologyLoader = new OntologyLoader();
	/**
	 * Replaced as a whole on each load and on refresh; besides class URIs it holds the
	 * OntologyLoader.SUPERCLASS key for the root.
	 */
	private Map<String, ClassNode> modelClasses = new HashMap<String, ClassNode>();
	/**
	 * Filled by processHierarchy and cleared before each load.
	 */
	private List<ClassModel> classes = new ArrayList<ClassModel>();

	@Override
	public synchronized TreeNode getDataOntology(String content) throws IllegalArgumentException {
		//ontology file path from received content
		String filePath = content.substring(content.indexOf(">") + 1, content.indexOf("</pre>"));
		// the uploaded file is in the workspace folder
		filePath = SystemConfiguration.getInstance().getWorkspaceFolder() + new File(filePath).getName();
		return loadDataOntology(filePath);
	}

	@Override
	public synchronized TreeNode loadDataOntology(String fileName) throws IllegalArgumentException {
		// If the loader throws, as it does for a missing file, the map and the class list keep
		// their earlier contents, because both are changed only after this returns.
		modelClasses = ontologyLoader.loadOntologyModel(fileName);
		classes.clear();
		TreeNode rootNode = processHierarchy(modelClasses.get(OntologyLoader.SUPERCLASS));
		rootNode.setOntologyFile(fileName);
		return rootNode;
	}

	/**
	 * Depth first: the root is left out of the class list, and each datatype property becomes a
	 * leaf with a null type, added before the subclass nodes.
	 */
	private TreeNode processHierarchy(ClassNode classNode) {
		String name = classNode.getOntClass().toString();
		if (!OntologyLoader.SUPERCLASS.equals(name)) {
			ClassModel m = new ClassModel();
			m.setClassName(getSimpleName(name));
			m.setFullName(name);
			m.setComment(classNode.getComment());
			classes.add(m);
		}
		TreeNode node = new TreeNode(getSimpleName(name), name, classNode.getType().toString());
		for (DatatypeProperty property : classNode.getProperties()) {
			node.add(new TreeNode(property.getLocalName(), property.toString(), null));
		}
		for (ClassNode subClass : classNode.getSubClasses()) {
			node.add(processHierarchy(subClass));
		}
		return node;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public synchronized Map<String, ClassNode> getModelClasses() {
		return modelClasses;
	}

	@Override
	public synchronized List<ClassModel> getClasses() {
		// A copy, so a later load that clears the list does not change what the caller holds.
		return new ArrayList<ClassModel>(classes);
	}

	@Override
	public synchronized List<ClassModel> getClassesWithoutReports() {
		List<ClassModel> classesList = new ArrayList<ClassModel>();
		for (ClassModel c : classes) {
			// Only classes with no comment are returned.
			if (c.getComment() == null) {
				classesList.add(c);
			}
		}
		return classesList;
	}

	@Override
	public synchronized List<AttributeModel> getAttributes(String selectedClass, Boolean addSuperClassAttributes) {
		AttributeFilterModel filter = new AttributeFilterModel();
		filter.setShowSuperClasses(addSuperClassAttributes);
		List<AttributeModel> attributes = new ArrayList<AttributeModel>();
		// The key must be the full class URI; an unknown class gives an empty list. Only the
		// superclass flag is set on this filter.
		ClassNode node = modelClasses.get(selectedClass);
		if (node != null) {
			processAttributes(node, filter, attributes, DIRECT, new ArrayList<String>());
		}
		return attributes;
	}

	@Override
	public synchronized List<AttributeModel> getComponentAttributes(ComponentModel component, AttributeFilterModel filterModel) {
		List<AttributeModel> attributes = new ArrayList<AttributeModel>();
		// The component must be a DataComponentModel, or the cast throws ClassCastException.
		ClassModel subject = ((DataComponentModel) component).getBaseSubject();
		ClassNode node = subject == null ? null : modelClasses.get(subject.getFullName());
		if (node != null) {
			processAttributes(node, filterModel, attributes, DIRECT, new ArrayList<String>());
		}
		for (int i = 0; i < attributes.size(); i++) {
			// Orders are 1-based and follow the order of collection: three attributes get 1, 2 and
			// 3.
			attributes.get(i).setOrder(i + 1);
		}
		return attributes;
	}

	private void processAttributes(ClassNode node, AttributeFilterModel filter, List<AttributeModel> attributes,
			String relationShipName, List<String> processedClasses) {
		//classes already processed are skipped: upper/lower hierarchies may have cycles
		if (processedClasses.contains(node.getOntClass().getURI())) {
			return;
		}
		// The URI list is shared by the whole walk, so a class reached by two paths adds its
		// attributes once, under the first path's relationship name.
		processedClasses.add(node.getOntClass().getURI());
		populateAttributes(node, Boolean.TRUE.equals(filter.getShowObjectProperties()), attributes, relationShipName);
		if (Boolean.TRUE.equals(filter.getShowSuperClasses())) {
			// Going up uses a new filter with the same object-property flag and no subclass flag,
			// so the walk never turns back down from a superclass.
			AttributeFilterModel superClassFilter = new AttributeFilterModel();
			superClassFilter.setShowObjectProperties(filter.getShowObjectProperties());
			superClassFilter.setShowSuperClasses(true);
			for (ClassNode superClass : node.getSuperClasses()) {
				processAttributes(superClass, superClassFilter, attributes, SUPERCLASS, processedClasses);
			}
		}
		if (Boolean.TRUE.equals(filter.getShowSubClasses())) {
			for (ClassNode subClass : node.getSubClasses()) {
				// Going down passes the caller's filter on, so subclasses may also add their
				// superclasses' attributes when that flag is set.
				processAttributes(subClass, filter, attributes, SUBCLASS, processedClasses);
			}
		}
	}

	private void populateAttributes(ClassNode node, boolean showObjectProperties, List<AttributeModel> attributes,
			String relationShipName) {
		// Own datatype properties get cardinality "1" and a null domain, which means the node's
		// own local name.
		populateDataTypeProperties(node, null, attributes, relationShipName, null, "1");
		if (!showObjectProperties) {
			return;
		}
		//direct object properties
		for (ObjectProperty property : node.getObjectProperties()) {
			// Object properties whose range is not a loaded class are skipped.
			ClassNode range = modelClasses.get(property.getRange().toString());
			if (range != null) {
				// The cardinality is looked up by property URI; when none is recorded, the
				// attribute gets "*".
				Integer cardinality = node.getCardinalities().get(property.toString());
				String inverseProperty = property.getInverse() != null ? property.getInverse().getLocalName() : null;
				populateObjectProperties(range, range.getOntClass().getLocalName(), attributes, property.getLocalName(),
						inverseProperty, cardinality == null ? "*" : cardinality.toString(), new ArrayList<ClassNode>());
			}
		}
		//inverse of the object properties of other classes that have no inverse defined
		for (String classKey : modelClasses.keySet()) {
			if (node.getOntClass().toString().equals(classKey)) {
				continue;
			}
			ClassNode classNode = modelClasses.get(classKey);
			for (ObjectProperty property : classNode.getObjectProperties()) {
				if (property.getInverse() == null && !property.hasInverse() && property.getInverseOf() == null
						&& property.getRange().toString().equals(node.toString())) {
					populateObjectProperties(classNode, classNode.getOntClass().getLocalName(), attributes,
							"inv(" + property.getLocalName() + ")", property.getLocalName(), "*", new ArrayList<ClassNode>());
				}
			}
		}
	}

	private void populateObjectProperties(ClassNode node, String domain, List<AttributeModel> attributes,
			String parentProperty, String inverseProperty, String cardinality, List<ClassNode> processedClasses) {
		//a class met again in a cycle of superclasses is skipped
		if (processedClasses.contains(node)) {
			return;
		}
		processedClasses.add(node);
		populateDataTypeProperties(node, domain, attributes, parentProperty, inverseProperty, cardinality);
		//superclass datatype properties are reached through the same object property
		for (ClassNode superClass : node.getSuperClasses()) {
			populateObjectProperties(superClass, domain, attributes, parentProperty, inverseProperty, cardinality, processedClasses);
		}
	}

	private void populateDataTypeProperties(ClassNode node, String domain, List<AttributeModel> attributes,
			String parentProperty, String inverseProperty, String cardinality) {
		for (DatatypeProperty property : node.getProperties()) {
			AttributeModel attribute = new AttributeModel();
			attribute.setDomain(domain == null ? node.getOntClass().getLocalName() : domain);
			attribute.setName(property.getLocalName());
			attribute.setLabel(property.getLocalName());
			attribute.setDisplayName(attribute.getDomain() + "." + attribute.getName());
			//the same property can be reached through several object properties
			attribute.setReference(DIRECT.equals(parentProperty) || SUPERCLASS.equals(parentProperty)
					|| SUBCLASS.equals(parentProperty) ? property.toString() : parentProperty + "/" + property.toString());
			attribute.setRdfPropertyCardinality(cardinality);
			// The type is the range's local name, such as "date" for xsd:date.
			attribute.setType(property.getRange() == null ? null : property.getRange().getLocalName());
			// A data range with listed values becomes type Lookup, and its values become the
			// lookups.
			if (property.getRange() instanceof OntResource && ((OntResource) property.getRange()).isDataRange()) {
				attribute.setType(LOOKUP);
				ExtendedIterator<Literal> i = ((OntResource) property.getRange()).asDataRange().listOneOf();
				while (i.hasNext()) {
					attribute.getLookups().add(i.next().getValue().toString());
				}
			}
			// Properties whose local name starts with "function" are marked with the FUNCTION
			// constant instead of the relationship name.
			if (property.getLocalName().startsWith("function")) {
				attribute.setRdfProperty(ReservedConstants.FUNCTION.getName());
			} else {
				attribute.setRdfProperty(parentProperty);
			}
			attribute.setInverseProperty(inverseProperty);
			// Lookups take precedence, then date, then boolean; every other type gets a text
			// input.
			if (!attribute.getLookups().isEmpty()) {
				attribute.setHtmlInput(FieldHtmlType.SELECT.getName());
			} else if ("date".equals(attribute.getType())) {
				attribute.setHtmlInput(FieldHtmlType.DATE.getName());
			} else if ("boolean".equals(attribute.getType())) {
				attribute.setHtmlInput(FieldHtmlType.RADIO.getName());
			} else {
				attribute.setHtmlInput(FieldHtmlType.TEXT.getName());
			}
			attributes.add(attribute);
		}
	}

	@Override
	public synchronized MenuModel importClasses() {
		// With no ontology loaded, only an empty root is returned.
		MenuModel root = new MenuModel("root", "root");
		ClassNode thing = modelClasses.get(OntologyLoader.SUPERCLASS);
		if (thing != null) {
			for (ClassNode node : thing.getSubClasses()) {
				root.add(createMenuModel(node));
			}
		}
		return root;
	}

	private MenuModel createMenuModel(ClassNode node) {
		String name = node.getOntClass().getLocalName();
		MenuModel menu = new MenuModel(name, name);
		// Each item's name and label are the class's local name, and it is flagged as imported.
		menu.setImported(true);
		for (ClassNode subClass : node.getSubClasses()) {
			menu.add(createMenuModel(subClass));
		}
		return menu;
	}

	@Override
	public synchronized MenuModel updateClasses(MenuModel model) {
		// Rebuilds the menu from the current ontology. Old items whose class is gone are dropped,
		// and new classes keep their default label.
		MenuModel root = importClasses();
		keepMenuSettings(root, model);
		return root;
	}

	//keeps label and target page of the menu items that are still classes of the ontology
	private void keepMenuSettings(MenuModel menu, MenuModel oldMenu) {
		for (ModelData child : menu.getChildren()) {
			MenuModel item = (MenuModel) child;
			for (ModelData oldChild : oldMenu.getChildren()) {
				MenuModel oldItem = (MenuModel) oldChild;
				// Items are matched by name at the same level only, and children are matched
				// recursively. If the old menu has two items of one name, the later one's settings
				// remain.
				if (item.getName().equals(oldItem.getName())) {
					item.setLabel(oldItem.getLabel());
					item.setTargetPageExpression(oldItem.getTargetPageExpression());
					keepMenuSettings(item, oldItem);
				}
			}
		}
	}

	@Override
	public synchronized void refresh() {
		// A new map rather than clear(), so a map already handed out by getModelClasses keeps its
		// contents.
		modelClasses = new HashMap<String, ClassNode>();
		classes.clear();
	}

	private String getSimpleName(String classFullName) {
		return classFullName.substring(classFullName.lastIndexOf("#") + 1);
	}
}
