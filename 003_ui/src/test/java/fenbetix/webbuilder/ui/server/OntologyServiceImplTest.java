/*
 * Exercises OntologyServiceImpl against the shop sample ontology. The tests cover loading it from
 * an upload answer, listing component attributes through object properties and subclasses, and
 * importing and then updating the class menu. Each test loads an ontology before it uses
 * getClasses, getComponentAttributes or importClasses. The service's results are flattened to
 * sorted strings, so the assertions do not depend on the order the service returns them in.
 */
package fenbetix.webbuilder.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.extjs.gxt.ui.client.data.ModelData;

import fenbetix.webbuilder.ui.client.model.AttributeFilterModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ClassModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuModel;
import fenbetix.webbuilder.ui.client.model.TreeNode;

public class OntologyServiceImplTest {

	/**
	 * Resolved against the working directory, so tests must run from the module folder with
	 * samples one level up.
	 */
	static final String SAMPLE = new File("../samples/shop.owl").getAbsolutePath();

	/**
	 * JUnit builds a new instance for each test method, so no loaded state carries over between
	 * tests.
	 */
	OntologyServiceImpl service = new OntologyServiceImpl();

	@Test
	public void loadsTheClassTreeFromTheUploadAnswer() throws Exception {
		// the upload servlet saved the file in the workspace folder
		String uploaded = SystemConfiguration.getInstance().getWorkspaceFolder() + "shop.owl";
		// Puts the sample where an upload would have saved it, and REPLACE_EXISTING lets reruns
		// overwrite an earlier copy.
		Files.copy(new File(SAMPLE).toPath(), new File(uploaded).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The path is wrapped in a pre element, and the next assertion expects the bare path back,
		// so the service must strip that markup.
		TreeNode root = service.getDataOntology("<pre style=\"word-wrap: break-word\">" + uploaded + "</pre>");
		assertEquals(uploaded, root.getOntologyFile());
		// A class with children prints as name(child,child), with its inner list sorted too, as
		// with Product holding Book(author).
		assertEquals("[Customer(customerName,memberLevel), Order(orderDate), Product(Book(author),inStock,price,productName)]", describe(root));
		// Class nodes are typed CLASS, while the property leaves under them carry no type.
		assertEquals("CLASS", ((TreeNode) root.getChild(0)).getType());
		assertNull(((TreeNode) ((TreeNode) root.getChild(0)).getChild(0)).getType());
		// Four classes: Customer, Order, Product and Book.
		assertEquals(4, service.getClasses().size());
		assertEquals(4, service.getClassesWithoutReports().size());
	}

	/**
	 * Renders children recursively as a sorted list string. For a nested child, the brackets are
	 * stripped and ", " is collapsed to "," so the list fits in parentheses. For example,
	 * Book(author), inStock, price and productName under Product give
	 * Product(Book(author),inStock,price,productName), because "B" sorts before lowercase letters.
	 */
	private String describe(TreeNode node) {
		List<String> children = new ArrayList<String>();
		for (ModelData child : node.getChildren()) {
			TreeNode c = (TreeNode) child;
			children.add(c.getChildCount() == 0 ? (String) c.get("name") : c.get("name") + "(" + describe(c).replaceAll("^\\[|\\]$", "").replace(", ", ",") + ")");
		}
		java.util.Collections.sort(children);
		return children.toString();
	}

	@Test
	public void givesComponentAttributesThroughObjectProperties() {
		service.loadDataOntology(SAMPLE);
		DataComponentModel order = component("Order");
		AttributeFilterModel filter = new AttributeFilterModel();
		// Pulls in attributes of linked classes, each keyed by the property that links them to
		// Order.
		filter.setShowObjectProperties(true);
		List<String> attributes = new ArrayList<String>();
		for (AttributeModel a : service.getComponentAttributes(order, filter)) {
			// Gives order:display/property/inverse/cardinality/input plus lookups. For example,
			// 5:Customer.memberLevel/orderedBy/null/1/Drop-down[Gold, Silver] is reached through
			// orderedBy with cardinality 1 and two lookup values.
			attributes.add(a.getOrder() + ":" + a.getDisplayName() + "/" + a.getRdfProperty() + "/" + a.getInverseProperty() + "/"
					+ a.getRdfPropertyCardinality() + "/" + a.getHtmlInput() + a.getLookups());
		}
		// orderedBy declares its inverse itself: the inverse named is that of a property declared inverse of it
		assertEquals("[1:Order.orderDate/Direct/null/1/Date[], "
				+ "2:Product.inStock/containsProduct/null/*/Radio Button[], 3:Product.price/containsProduct/null/*/Input Text[], "
				+ "4:Product.productName/containsProduct/null/*/Input Text[], "
				+ "5:Customer.memberLevel/orderedBy/null/1/Drop-down[Gold, Silver], 6:Customer.customerName/orderedBy/null/1/Input Text[]]",
				sorted(attributes).toString());

		// Product reaches orders through the inverse of containsProduct, and Book's author as a subclass attribute
		filter.setShowSubClasses(true);
		List<String> product = new ArrayList<String>();
		for (AttributeModel a : service.getComponentAttributes(component("Product"), filter)) {
			product.add(a.getDisplayName() + "/" + a.getRdfProperty());
		}
		// Direct marks Product's own properties, SubClass marks Book's, and inv(containsProduct)
		// marks Order, reached backwards.
		assertEquals("[Book.author/SubClass, Order.orderDate/inv(containsProduct), Product.inStock/Direct, Product.price/Direct, Product.productName/Direct]",
				sorted(product).toString());
	}

	/**
	 * If no class matches, the base subject stays unset; if several match, the last one wins.
	 */
	private DataComponentModel component(String className) {
		DataComponentModel component = new DataComponentModel();
		for (ClassModel c : service.getClasses()) {
			if (c.getClassName().equals(className)) {
				component.setBaseSubject(c);
			}
		}
		return component;
	}

	/**
	 * Sorts in place and returns the same list.
	 */
	private List<String> sorted(List<String> list) {
		java.util.Collections.sort(list);
		return list;
	}

	@Test
	public void importsTheClassesAsMenu() {
		service.loadDataOntology(SAMPLE);
		MenuModel menu = service.importClasses();
		List<String> items = new ArrayList<String>();
		for (ModelData child : menu.getChildren()) {
			MenuModel item = (MenuModel) child;
			// Each entry is the label, a "?" when not imported, and the child count, so Product1
			// means one child under an imported Product.
			items.add(item.getLabel() + (item.getImported() ? "" : "?") + item.getChildren().size());
			if (item.getName().equals("Product")) {
				// Changes the returned model so that the update below can show the user's label
				// survives.
				item.setLabel("Goods");
			}
		}
		assertEquals("[Customer0, Order0, Product1]", sorted(items).toString());

		// an update keeps what the user set on the classes that are still there
		List<String> updated = new ArrayList<String>();
		for (ModelData child : service.updateClasses(menu).getChildren()) {
			updated.add(((MenuModel) child).getLabel());
		}
		// Goods in place of Product shows that updateClasses kept the label set above.
		assertEquals("[Customer, Goods, Order]", sorted(updated).toString());
	}
}
