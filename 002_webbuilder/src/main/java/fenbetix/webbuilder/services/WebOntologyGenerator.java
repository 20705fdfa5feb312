/*
 * Walks a WebApplication object graph by reflection and writes it as an OWL ontology in RDF/XML.
 * Each object becomes a named individual, and its class chain becomes owl:Class declarations. Each
 * non-null annotated field becomes a datatype or object property triple. The model, the identity
 * map and the counter are instance state. generateOwlOntology resets all three, so each call
 * starts from an empty model. The recursion visits each object once through that map.
 */
package fenbetix.webbuilder.services;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.XSD;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfObjectProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;
import fenbetix.webbuilder.model.WebApplication;

/**
 * Writes a web application as an OWL file (RDF/XML) that WebOntologyReader
 * reads back: one owl:Class per annotated model class, one property per
 * annotated field and one named individual per object.
 */
public class WebOntologyGenerator {

	private OntModel model;
	/**
	 * An identity map, so two distinct objects that happen to be equal are still looked up
	 * separately, and a cycle in the graph ends at the object already written.
	 */
	private Map<Object, Resource> individuals = new IdentityHashMap<Object, Resource>();
	/**
	 * Numbers objects that have no id; it is reset per call, so names restart at n1.
	 */
	private int counter;

	public void generateOwlOntology(WebApplication webApplication, String fileName) {
		// The order matters: the model is reset, the whole graph is written into it, and only then
		// is it serialized. An IOException is rethrown as IllegalArgumentException naming the
		// file.
		model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM);
		individuals.clear();
		counter = 0;
		writeIndividual(webApplication);
		try (OutputStream out = new FileOutputStream(fileName)) {
			model.write(out, "RDF/XML");
		} catch (IOException e) {
			throw new IllegalArgumentException("File: " + fileName + " cannot be written", e);
		}
	}

	private Resource writeIndividual(Object object) {
		// Returns the resource already written for this exact object, which ends cycles such as a
		// page whose data component points back to a page.
		Resource individual = individuals.get(object);
		if (individual != null) {
			return individual;
		}
		Class<?> clazz = object.getClass();
		// Every object reached must have a class annotated with RdfOntClass; otherwise
		// getAnnotation returns null and this line throws.
		String namespace = clazz.getAnnotation(RdfOntClass.class).namespace();
		Object id = getValue(object, "id");
		// Example: a WebPage with id "Order List" becomes "WebPage_Order_List", and the third
		// object without an id, a Menu, becomes "Menu_n3".
		String name = clazz.getSimpleName() + "_" + (id == null ? "n" + (++counter) : id.toString().replaceAll("[^A-Za-z0-9_.-]", "_"));
		// objects with the same id (a component shared by several pages) are one individual
		individual = model.getIndividual(namespace + name);
		if (individual != null) {
			individuals.put(object, individual);
			return individual;
		}
		individual = model.createIndividual(namespace + name, getOntClass(clazz));
		// The object is registered before its fields are walked, so a field that leads back to it
		// returns this resource instead of recursing again.
		individuals.put(object, individual);

		// Fields come from the class and each annotated superclass; the walk stops at the first
		// superclass without RdfOntClass, whose fields are not written.
		for (Class<?> c = clazz; c.isAnnotationPresent(RdfOntClass.class); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(RdfDataTypeProperty.class)
						&& !field.isAnnotationPresent(RdfObjectProperty.class)) {
					continue;
				}
				Object value = getValue(object, field);
				if (value == null) {
					continue;
				}
				RDFNode node;
				if (value instanceof List) {
					List<RDFNode> elements = new ArrayList<RDFNode>();
					for (Object element : (List<?>) value) {
						// Each list element is written as an individual, so elements go through
						// the same annotation lookup as other objects.
						elements.add(writeIndividual(element));
					}
					node = model.createList(elements.iterator());
					model.createObjectProperty(namespace + field.getName());
				} else if (isLiteral(value)) {
					// The XSD range of the datatype property is taken from the Java type of this
					// value.
					node = model.createTypedLiteral(value);
					model.createDatatypeProperty(namespace + field.getName()).setRange(getRange(value));
				} else {
					node = writeIndividual(value);
					model.createObjectProperty(namespace + field.getName());
				}
				// Looks up the property just declared above and links the individual to the list,
				// literal or individual node.
				individual.addProperty(model.getProperty(namespace + field.getName()), node);
			}
		}
		return individual;
	}

	private OntClass getOntClass(Class<?> clazz) {
		// createClass reuses an existing class with that URI; each annotated superclass is added
		// as an owl superclass, recursively up the chain.
		OntClass ontClass = model.createClass(clazz.getAnnotation(RdfOntClass.class).namespace() + clazz.getSimpleName());
		Class<?> superClass = clazz.getSuperclass();
		if (superClass.isAnnotationPresent(RdfOntClass.class)) {
			ontClass.addSuperClass(getOntClass(superClass));
		}
		return ontClass;
	}

	/**
	 * Only these types become literals; any other non-list value is written as an individual.
	 */
	private boolean isLiteral(Object value) {
		return value instanceof String || value instanceof Number || value instanceof Boolean;
	}

	private Resource getRange(Object value) {
		// Integer, Long, Double and Boolean get their XSD types; String and any other Number fall
		// through to xsd:string.
		if (value instanceof Integer) {
			return XSD.xint;
		}
		if (value instanceof Long) {
			return XSD.xlong;
		}
		if (value instanceof Double) {
			return XSD.xdouble;
		}
		if (value instanceof Boolean) {
			return XSD.xboolean;
		}
		return XSD.xstring;
	}

	private Object getValue(Object object, String fieldName) {
		// Searches the class and all its superclasses for a field of that name. It returns null
		// when none is found, which makes writeIndividual use a counter name.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return getValue(object, c.getDeclaredField(fieldName));
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	private Object getValue(Object object, Field field) {
		try {
			// setAccessible lets private fields be read; IllegalAccessException is rethrown as
			// IllegalStateException.
			field.setAccessible(true);
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
