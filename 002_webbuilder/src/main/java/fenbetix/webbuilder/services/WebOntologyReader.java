/*
 * Builds model objects from an OWL/RDF file loaded with Jena. readWebOntology parses the file into
 * the shared model and hands its first WebApplication individual to readIndividuals, which copies
 * each statement onto the field named like the predicate, converting literals by datatype and
 * building linked individuals recursively. Both shared fields are overwritten on each read, so
 * readIndividuals needs a model already loaded.
 */
package fenbetix.webbuilder.services;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdf.model.impl.LiteralImpl;
import com.hp.hpl.jena.rdf.model.impl.ResourceImpl;
import com.hp.hpl.jena.util.FileManager;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenbetix.webbuilder.annotations.RdfOntClass;
import fenbetix.webbuilder.model.WebApplication;

public class WebOntologyReader {

	/**
	 * Namespace for every ontology lookup here, taken from WebApplication's annotation; model
	 * class simple names are appended to it.
	 */
	private static final String NAMESPACE = WebApplication.class.getAnnotation(RdfOntClass.class).namespace();

	private OntModel model;
	/**
	 * URI of each visited individual mapped to its built object, so repeated or cyclic links yield
	 * one shared object.
	 */
	private Map<String, Object> individualObjects = new HashMap<String, Object>();

	public WebApplication readWebOntology(String inputFileName) {
		WebApplication webApplication = new WebApplication();
		// create an empty model
		model = ModelFactory.createOntologyModel();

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

		// Searching for the WebApplication individual....
		ExtendedIterator<?> individuals = model
				.listIndividuals(model.getResource(NAMESPACE + webApplication.getClass().getSimpleName()));

		if (!individuals.hasNext()) {
			throw new IllegalArgumentException("File: " + inputFileName
					+ " holds no web application");
		}
		// Only the first individual found is read; any others are ignored.
		Individual individual = (Individual) individuals.next();
		individualObjects.clear();
		readIndividuals(individual, webApplication, webApplication.getClass()
				.getSimpleName());
		return webApplication;
	}

	public Object readIndividuals(Individual individual, Object object,
			String realObjectType) {

		// Registered before reading properties, so a link back to this individual during the
		// recursion resolves to this same object.
		individualObjects.put(individual.getURI(), object);

		StmtIterator iter = individual.listProperties();
		Field field = null;

		// Fields are matched by predicate local name; statements with no matching field are
		// skipped.
		Map<String, Field> fields = getFields(object.getClass());
		while (iter.hasNext()) {
			Statement statement = iter.next();

			String propertyName = statement.getPredicate().getLocalName();
			try {
				field = fields.get(propertyName);
				if (field == null){
					continue;
				}
				field.setAccessible(true);
				
				// Settings a typed value....
				if (statement.getObject() instanceof LiteralImpl) {
					field.set(object, getTypedValue(propertyName,
							statement.getObject()));
				} else if (statement.getObject() instanceof ResourceImpl) {
					// It could be an object or a list of object
					if (field.getGenericType() instanceof ParameterizedType) {
						// It is a list...
						RDFList list = (RDFList) statement.getObject().as(
								RDFList.class);
						// A field with a generic type is treated as a list, and the object is read
						// as an RDF collection.
						List<Object> objectList = new ArrayList<Object>();
						for (int i = 0; i < list.size(); i++) {
							// Taking the individual
							Individual elem = model.getIndividual(list.get(i)
									.toString());
							// Unknown resources become null and visited individuals are reused;
							// otherwise the model class named after the individual's ontology
							// class is instantiated and filled.
							if (elem == null
									|| individualObjects.containsKey(elem.getURI())) {
								objectList.add(elem == null ? null : individualObjects.get(elem
										.getURI()));
							} else {
								// Needs a class in fenbetix.webbuilder.model with that exact
								// simple name and a public no-argument constructor.
								objectList.add(readIndividuals(elem, Class.forName("fenbetix.webbuilder.model."+elem.getOntClass().getLocalName()).newInstance(), elem.getOntClass().getLocalName()));
							}
						}
						field.set(object, objectList);
					} else {
						// It is an object...
						
						Individual elem = model.getIndividual(statement
								.getObject().toString());
						if (elem == null
								|| individualObjects.containsKey(elem.getURI())) {
							field.set(object, elem == null ? null : individualObjects.get(elem
									.getURI()));
						} else {
							field.set(
									object,
									readIndividuals(
											elem,
											Class.forName("fenbetix.webbuilder.model."
													+ elem.getOntClass()
															.getLocalName())
													.newInstance(), elem
													.getOntClass()
													.getLocalName()));
						}
					}
				}
			} catch (Exception e) {
				// A failure on one statement is printed and skipped, so the remaining properties
				// are still read.
				e.printStackTrace();
			}
		}
		return object;
	}

	private Map<String, Field> getFields(Class clazz) {
		Map<String, Field> fields = new HashMap<String, Field>();
		getFields(fields, clazz);
		return fields;
	}

	private void getFields(Map<String, Field> fields, Class clazz) {
		OntClass ontClass = model.getOntClass(NAMESPACE + clazz.getSimpleName());
		// A class with no ontology class of the same name contributes no fields, and neither do
		// its ancestors.
		if (ontClass == null){
			return;
		}
		
		for (Field field : clazz.getDeclaredFields()) {
			// Superclass fields are put afterwards, so one sharing a name with a subclass field
			// replaces it.
			fields.put(field.getName(), field);
		}

		// We will take all fields from the superclasses too.
		ExtendedIterator<?> superClasses = ontClass.listSuperClasses(true);
		while (superClasses.hasNext()) {
			OntClass superClass = (OntClass) superClasses.next();
			// An ontology superclass without a model class of that name is skipped.
			try {
				getFields(fields, Class.forName("fenbetix.webbuilder.model."
						+ superClass.getLocalName()));
			} catch (ClassNotFoundException e) {
			}
		}
	}

	/**
	 * The conversion follows the local name of the range of the datatype property with this name;
	 * for example a range of xsd:int gives an Integer from getInt, and any unlisted range falls
	 * back to the string form.
	 */
	private Object getTypedValue(String property, RDFNode node) {
		String type = model.getDatatypeProperty(
				NAMESPACE + property).getRange()
				.getLocalName();
		if ("string".equals(type)) {
			return node.asLiteral().getString();
		}
		if ("int".equals(type)) {
			return node.asLiteral().getInt();
		}
		if ("long".equals(type)) {
			return node.asLiteral().getLong();
		}
		if ("double".equals(type)) {
			return node.asLiteral().getDouble();
		}
		if ("boolean".equals(type)) {
			return node.asLiteral().getBoolean();
		}
		return node.asLiteral().getString();
	}
}
