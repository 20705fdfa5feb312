/*
 * Builds a small shop web application in memory and writes it with WebOntologyGenerator to the
 * workspace web ontology file, then checks what a fresh WebSiteServiceImpl reports. The
 * application has two pages that share one menu instance and one multi component, plus an order
 * table with a date attribute. The generator must write the file before the service is created,
 * because the service's answers are checked against that file and the shop.owl sample it points
 * to. A second test checks which user name and password pairs the login accepts.
 */
package fenbetix.app.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ClassModel;
import fenbetix.app.ui.client.model.DataComponentModel;
import fenbetix.app.ui.client.model.MenuComponentModel;
import fenbetix.app.ui.client.model.MultiComponentModel;
import fenbetix.app.ui.client.model.WebApplicationModel;
import fenbetix.app.ui.client.model.WebPageModel;
import fenbetix.webbuilder.model.Attribute;
import fenbetix.webbuilder.model.DataComponent;
import fenbetix.webbuilder.model.Menu;
import fenbetix.webbuilder.model.MenuComponent;
import fenbetix.webbuilder.model.MultiComponent;
import fenbetix.webbuilder.model.WebApplication;
import fenbetix.webbuilder.model.WebPage;
import fenbetix.webbuilder.services.WebOntologyGenerator;

public class WebSiteServiceImplTest {

	@Test
	public void readsTheWebApplicationThatWebBuilderWrote() throws Exception {
		WebApplication app = new WebApplication();
		app.setTitle("Shop");
		// The relative path is resolved against the working directory of the test run, so the
		// sample must sit one folder above it.
		app.setOntologyDataFile(new File("../samples/shop.owl").getAbsolutePath());
		WebPage home = new WebPage();
		home.setId("appHomePage");
		home.setHomePage(true);
		WebPage list = new WebPage();
		list.setId("OrderListPage");
		app.getWebPages().add(home);
		app.getWebPages().add(list);

		// One menu instance is placed on both pages and inside the multi component, so the
		// generator writes it as a single individual.
		MenuComponent menu = new MenuComponent();
		menu.setId("menu");
		menu.setIsMenuVertical(true);
		menu.setMenu(new Menu());
		Menu item = new Menu();
		item.setMenuLabel("Orders");
		item.setMenuTargetPageExpression("GO : OrderListPage");
		menu.getMenu().getSubMenuItems().add(item);
		DataComponent table = new DataComponent();
		table.setId("OrderList");
		table.setBaseSubject("http://fenbetix.shop/ontology#Order");
		Attribute date = new Attribute();
		date.setAttributeDomain("Order");
		date.setAttributeName("orderDate");
		date.setAttributeType("date");
		table.getAttributes().add(date);
		MultiComponent multi = new MultiComponent();
		multi.setId("multi");
		multi.getChildComponents().add(menu);
		home.getComponents().add(menu);
		home.getComponents().add(multi);
		list.getComponents().add(menu);
		list.getComponents().add(table);
		list.getComponents().add(multi);

		// The output path is the workspace folder joined with the configured web ontology file
		// name.
		new WebOntologyGenerator().generateOwlOntology(app, SystemConfiguration.getInstance().getWorkspaceFolder()
				+ SystemConfiguration.getInstance().getWebOntologyFile());

		WebSiteServiceImpl service = new WebSiteServiceImpl();
		WebApplicationModel model = service.getWebAppModel();
		assertEquals("Shop", model.getTitle());
		WebPageModel homeModel = model.getWebPages().get(0);
		WebPageModel listModel = model.getWebPages().get(1);
		assertTrue(homeModel.getHomePage());
		assertEquals("OrderListPage", listModel.getID());
		// the menu shared by both pages is one component
		assertTrue(homeModel.getComponents().get(0) == listModel.getComponents().get(0));
		// The multi component holds exactly one child, the menu.
		assertEquals(1, ((MultiComponentModel) listModel.getComponents().get(2)).getChildComponents().size());
		MenuComponentModel menuModel = (MenuComponentModel) homeModel.getComponents().get(0);
		// A menu written with isMenuVertical set to true comes back as the text "Vertical".
		assertEquals("Vertical", menuModel.getVerticalMenu());
		DataComponentModel tableModel = (DataComponentModel) listModel.getComponents().get(1);
		// The base subject URI ending in "#Order" is reported by its local name "Order".
		assertEquals("Order", tableModel.getBaseSubject().getClassName());
		AttributeModel dateModel = tableModel.getAttributes().get(0);
		// The display name is the domain and the attribute name joined by a dot.
		assertEquals("Order.orderDate", dateModel.getDisplayName());

		// Each class is recorded as "name<superclass"; the list is sorted so the order of
		// getClasses does not matter.
		List<String> classes = new ArrayList<String>();
		for (ClassModel c : service.getClasses()) {
			classes.add(c.getClassName() + "<" + c.getSuperClass());
		}
		java.util.Collections.sort(classes);
		// A class with no named superclass is reported as its own superclass (Customer<Customer),
		// while Book reports Product.
		assertEquals("[Book<Product, Customer<Customer, Order<Order, Product<Product]", classes.toString());
		// The supported classes of Book are Book itself plus its superclass Product.
		assertEquals("[Book, Product]", service.getSupportedClasses("Book").toString());
		// Product declares no containsProduct of its own; it gets the inverse
		// "inv(containsProduct)" from Order's property.
		assertTrue(service.getSupportedObjectProperties("Product").contains("inv(containsProduct)"));
		assertTrue(service.getSupportedObjectProperties("Order").containsAll(java.util.Arrays.asList("orderedBy", "containsProduct")));
	}

	@Test
	public void checksTheAccountsOfTheLoginPage() {
		WebSiteServiceImpl service = new WebSiteServiceImpl();
		// Only a matching name and password pair is accepted; a wrong password or a null one is
		// refused.
		assertTrue(service.login("admin", "admin"));
		assertTrue(service.login("user", "user"));
		assertFalse(service.login("admin", "user"));
		assertFalse(service.login("nobody", null));
	}
}
