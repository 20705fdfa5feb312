package fenbetix.webbuilder.services;

import com.hp.hpl.jena.ontology.CardinalityRestriction;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.IntersectionClass;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.Restriction;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.FileManager;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import fenbetix.webbuilder.annotations.ClassNode;

/**
 * Builds the class hierarchy of an OWL file as a map from class URI to node, with owl:Thing as the
 * root that every otherwise unparented named class hangs under.
 */
public class OntologyLoader {
	
	public static final String SUPERCLASS = "http://www.w3.org/2002/07/owl#Thing";
	public static final String RESOURCE = "http://www.w3.org/2000/01/rdf-schema#Resource";

	/**
	 * Loads the ontology classes from the OWL file
	 * 
	 * @param inputFileName
	 */
	public Map<String, ClassNode> loadOntologyModel(String inputFileName) {

		// create an empty model
		OntModel model = ModelFactory.createOntologyModel();

		// use the FileManager to find the input file
		InputStream in = FileManager.get().open(inputFileName);
		if (in == null) {
			throw new IllegalArgumentException("File: " + inputFileName
					+ " not found");
		}

		// read the RDF/OWL file, then close it
		try (InputStream file = in) {
			model.read(file, null);
		} catch (IOException e) {
			throw new IllegalArgumentException("File: " + inputFileName + " cannot be read", e);
		}

		// A TreeMap keeps the classes sorted by URI, so callers always iterate them in the same
		// order.
		Map<String, ClassNode> modelClasses = new TreeMap<String, ClassNode>();

		// Thing is created in the model even when the file never declares it, so the root node
		// exists before any class is attached to it.
		OntClass thingClass = model.createClass(SUPERCLASS);

		modelClasses.put(SUPERCLASS, new ClassNode(thingClass, null));

		// Load Classes (with subclass and equivalent class)
		ExtendedIterator<?> classes = model.listClasses();
		while (classes.hasNext()) {
			OntClass ontClass = (OntClass) classes.next();
			// Resource and anonymous classes (restrictions, unions, intersections) never get a
			// node of their own.
			if (RESOURCE.equals(ontClass.toString()) || ontClass.isAnon()) {
				continue;
			}

			// The node may already exist because an earlier class named this one as a parent;
			// reusing it keeps the subclasses already attached.
			ClassNode node = modelClasses.get(ontClass.toString());
			if (node == null) {
				node = new ClassNode(ontClass, ontClass.getComment(null));
				modelClasses.put(ontClass.toString(), node);
			}

			// Only direct superclasses are followed, so each node links to its nearest parents and
			// not to every ancestor.
			ExtendedIterator<?> superClasses = ontClass.listSuperClasses(true);
			if (superClasses != null && superClasses.hasNext()) {
				// A class with a direct superclass hangs under that parent; the continue below
				// skips the fallback to Thing. It becomes EQUIVALENTCLASS if it also has
				// equivalent classes.
				node.setType(ClassNode.ClassType.CLASS);
				while (superClasses.hasNext()) {
					OntClass superClass = (OntClass) superClasses.next();
					addSubClass(superClass, node, modelClasses);
				}
				ExtendedIterator<?> equivalentClasses = ontClass
						.listEquivalentClasses();
				if (equivalentClasses != null && equivalentClasses.hasNext()) {
					node.setType(ClassNode.ClassType.EQUIVALENTCLASS);
					while (equivalentClasses.hasNext()) {
						OntClass equivalentClass = (OntClass) equivalentClasses
								.next();

						// this is on Super Class...
						if (equivalentClass.isIntersectionClass()) {
							IntersectionClass intersection = equivalentClass
									.asIntersectionClass();
							// Named operands of the intersection or union become parents as well;
							// restriction operands are ignored.
							processEquivalentClass(node, modelClasses,
									intersection.listOperands());
						}

						if (equivalentClass.isUnionClass()) {
							UnionClass union = equivalentClass.asUnionClass();
							processEquivalentClass(node, modelClasses,
									union.listOperands());
						}
					}
				}
				continue;
			}

			// take only equivalent classes (else they are to be included under
			// Thing)
			ExtendedIterator<?> equivalentClasses = ontClass
					.listEquivalentClasses();
			if (equivalentClasses != null
					&& equivalentClasses.hasNext()) {
				node.setType(ClassNode.ClassType.EQUIVALENTCLASS);
				while (equivalentClasses.hasNext()) {
					OntClass equivalentClass = (OntClass) equivalentClasses.next();
					
					boolean hasNamedIntersectionClass = false;
					boolean hasNamedUnionClass = false;

					if (equivalentClass.isIntersectionClass()) {
						IntersectionClass intersection = equivalentClass
								.asIntersectionClass();
						hasNamedIntersectionClass = processEquivalentClass(node, modelClasses,
								intersection.listOperands());
					}

					if (equivalentClass.isUnionClass()) {
						UnionClass union = equivalentClass
								.asUnionClass();
						hasNamedUnionClass = processEquivalentClass(node, modelClasses,
								union.listOperands());
					}
					
					// The node is put under Thing only when this equivalent class gave it no named
					// parent.
					if (!hasNamedIntersectionClass && !hasNamedUnionClass){
						modelClasses.get(SUPERCLASS).addSubClass(node);
					}
				}
			} else {
				node.setType(ClassNode.ClassType.CLASS);
				// Thing itself is listed among the classes and must not become its own subclass.
				if (!SUPERCLASS.equals(node.getOntClass().toString())) {
					modelClasses.get(SUPERCLASS).addSubClass(node);
				}
			}
		}

		// Load Datatype Property
		ExtendedIterator<?> properties = model.listDatatypeProperties();
		while (properties.hasNext()) {
			DatatypeProperty property = (DatatypeProperty) properties.next();
			// Only the domain returned by getDomain is used; a domain with no node in the map,
			// such as an anonymous class, drops the property.
			if (property.getDomain() == null) {
				continue;
			}
			ClassNode classNode = modelClasses.get(property.getDomain()
					.toString());
			if (classNode != null) {
				classNode.addProperty(property);
			}
		}

		// Load Object property and its first cardinality restriction
		ExtendedIterator<?> objectProperties = model.listObjectProperties();
		while (objectProperties.hasNext()) {
			ObjectProperty property = (ObjectProperty) objectProperties.next();
			if (property.getDomain() == null) {
				continue;
			}
			ClassNode classNode = modelClasses.get(property.getDomain()
					.toString());
			if (classNode != null) {
				classNode.addObjectProperty(property);
			}

			// Only the first cardinality restriction on the property is recorded, and the search
			// stops there even when the domain had no node.
			ExtendedIterator<?> restrictions = property
					.listReferringRestrictions();
			while (restrictions.hasNext()) {
				Restriction restriction = (Restriction) restrictions.next();
				if (restriction.isCardinalityRestriction()) {
					CardinalityRestriction c = restriction
							.asCardinalityRestriction();
					int cardinality = c.getCardinality();
					if (classNode != null) {
						classNode.addCardinality(property.toString(), cardinality);
					}
					break;
				}
			}
		}

		return modelClasses;
	}

    /**
     * 
     * Processes the Union or Intersection Class from the owl:equivalentClass.
     * 
     * @param node
     * @param modelClasses
     * @param operands
     * @return true if at least one operand is not a restriction
     */
	private boolean processEquivalentClass(ClassNode node,
			Map<String, ClassNode> modelClasses, ExtendedIterator<?> operands) {
		boolean hasNamedClass = false;
		while (operands.hasNext()) {
			OntClass op = (OntClass) operands.next();
			
			if (!op.isRestriction()){
				hasNamedClass = true;
				addSubClass(op, node, modelClasses);
			}
		}
		return hasNamedClass;
	}

	/**
	 * Adds the parentClass as parentClass of the node. If parentClass exist it
	 * adds (or updates its name explicitly) to the class hierarchy otherwise it
	 * creates a new classes and add it to the class hierarchy.
	 * 
	 * @param parentClass
	 * @param node
	 * @param modelClasses
	 */
	private void addSubClass(OntClass parentClass, ClassNode node,
			Map<String, ClassNode> modelClasses) {

		// Anonymous nodes never join the hierarchy.
		if (node.getOntClass().isAnon()) {
			return;
		}
		
		// a node whose parent is Resource goes under Thing
		if (RESOURCE.equals(parentClass.toString())) {

			// check if the node has other named parents...
			if (node.getOntClass().listSuperClasses() != null
					|| node.getOntClass().listEquivalentClasses() != null) {
				List<OntClass> classes = new ArrayList<OntClass>();
				if (node.getOntClass().listSuperClasses() != null) {
					classes.addAll(node.getOntClass().listSuperClasses().toList());
				}
				if (node.getOntClass().listEquivalentClasses() != null) {
					classes.addAll(node.getOntClass().listEquivalentClasses().toList());
				}
				if (hasNotAnonClass(classes)) {
					return;
				}
			}

			modelClasses.get(SUPERCLASS).addSubClass(node);

		} else {

			// A parent seen before its own turn in the class loop gets its node here, and the main
			// loop later reuses it.
			if (modelClasses.get(parentClass.toString()) == null) {
				ClassNode parent = new ClassNode(parentClass,
						parentClass.getComment(null));
				// Anonymous parents are never stored or linked, so the node gets no parent from
				// them.
				if (!parentClass.isAnon())
					modelClasses.put(parentClass.toString(), parent);
			}
			if (!parentClass.isAnon()) {
				modelClasses.get(parentClass.toString()).addSubClass(node);
				// Thing is linked as a parent downward but never recorded as a superclass, so a
				// node's superclass list holds only real classes.
				if (!SUPERCLASS.equals(parentClass.toString())) {
					node.addSuperClass(modelClasses.get(parentClass.toString()));
				}
			}
		}
	}

	/**
	 * Checks whether the list contains a named class other than Resource.
	 * 
	 * @param classes
	 * @return
	 */
	private boolean hasNotAnonClass(List<OntClass> classes) {
		for (OntClass ontClass : classes) {
			if (!ontClass.isAnon() && !RESOURCE.equals(ontClass.toString())) {
				return true;
			}
		}
		return false;
	}

}
