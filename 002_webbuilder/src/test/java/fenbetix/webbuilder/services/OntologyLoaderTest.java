/*
 * Loads the shop.owl sample with OntologyLoader and checks the result. It checks the class tree
 * under the root entry, the datatype properties of Product, the object properties of Order, and
 * the cardinality of orderedBy. A second test checks that a missing file is refused with
 * IllegalArgumentException.
 */
package fenbetix.webbuilder.services;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.ObjectProperty;

import fenbetix.webbuilder.annotations.ClassNode;

public class OntologyLoaderTest {

	/**
	 * The path is relative to the working directory of the test run.
	 */
	static final String SAMPLE = "../samples/shop.owl";
	static final String NS = "http://fenbetix.shop/ontology#";

	@Test
	public void loadsClassTreePropertiesAndCardinality() {
		// The map is keyed by full class URI, plus the OntologyLoader.SUPERCLASS key for the root
		// node.
		Map<String, ClassNode> classes = new OntologyLoader().loadOntologyModel(SAMPLE);

		// Customer, Order and Product are the only top-level classes; Book hangs under Product.
		assertEquals("[Customer, Order, Product]", names(classes.get(OntologyLoader.SUPERCLASS).getSubClasses()));
		ClassNode product = classes.get(NS + "Product");
		assertEquals("[Book]", names(product.getSubClasses()));
		assertEquals("[Product]", names(classes.get(NS + "Book").getSuperClasses()));

		List<String> productProperties = new ArrayList<String>();
		for (DatatypeProperty p : product.getProperties()) {
			productProperties.add(p.getLocalName());
		}
		java.util.Collections.sort(productProperties);
		assertEquals("[inStock, price, productName]", productProperties.toString());

		ClassNode order = classes.get(NS + "Order");
		List<String> orderObjectProperties = new ArrayList<String>();
		for (ObjectProperty p : order.getObjectProperties()) {
			orderObjectProperties.add(p.getLocalName());
		}
		java.util.Collections.sort(orderObjectProperties);
		assertEquals("[containsProduct, orderedBy]", orderObjectProperties.toString());
		// Cardinalities are keyed by the full property URI; orderedBy is restricted to 1.
		assertEquals(Integer.valueOf(1), order.getCardinalities().get(NS + "orderedBy"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesMissingFile() {
		new OntologyLoader().loadOntologyModel("no-such-file.owl");
	}

	/**
	 * Sorts local names so the assertions do not depend on the loader's list order.
	 */
	private String names(List<ClassNode> nodes) {
		List<String> names = new ArrayList<String>();
		for (ClassNode node : nodes) {
			names.add(node.getOntClass().getLocalName());
		}
		java.util.Collections.sort(names);
		return names.toString();
	}
}
