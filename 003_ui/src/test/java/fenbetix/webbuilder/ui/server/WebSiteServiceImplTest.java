/*
 * Runs a round trip through WebSiteServiceImpl. It points the service at the sample ontology,
 * generates an application, then adds a validation rule, a page style and a multi component shared
 * by two pages. It writes the site as OWL and reads that file back through a second, fresh
 * instance, so everything the second instance reports must come from the written file. Page
 * indexes follow the generated order asserted first: index 1 is CustomerListPage, 2
 * CustomerDetailsPage, 3 OrderListPage and 4 OrderDetailsPage.
 */
package fenbetix.webbuilder.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import fenbetix.webbuilder.ui.client.model.ActionComponentModel;
import fenbetix.webbuilder.ui.client.model.AttributeModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.MenuComponentModel;
import fenbetix.webbuilder.ui.client.model.MultiComponentModel;
import fenbetix.webbuilder.ui.client.model.RuleModel;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

public class WebSiteServiceImplTest {

	@Test
	public void generatesSavesAndOpensAnApplication() {
		WebSiteServiceImpl service = new WebSiteServiceImpl();
		service.updateOntologyFile(OntologyServiceImplTest.SAMPLE, true);
		WebApplicationModel title = new WebApplicationModel();
		title.setTitle("Shop");
		WebApplicationModel generated = service.generateApplication(title);
		// Each class gets a list page and a details page, placed between the home page and the
		// reports and login pages.
		assertEquals("[appHomePage, CustomerListPage, CustomerDetailsPage, OrderListPage, OrderDetailsPage, "
				+ "ProductListPage, ProductDetailsPage, ReportsPage, LoginPage]", service.getPages().toString());

		// a validation rule and styles given in the builder go into the file too
		DataComponentModel details = (DataComponentModel) find(generated.getWebPages().get(2), "CustomerDetails");
		// This first attribute is compared by name after reopening.
		AttributeModel name = details.getAttributes().get(0);
		RuleModel rule = new RuleModel();
		rule.setRuleId("nameNeeded");
		rule.setMandatory(true);
		rule.setErrorMessage("A name is needed");
		name.getRules().add(rule);
		generated.getWebPages().get(0).setPresentationStyles("color: red");
		// a multi component placed on two pages
		MultiComponentModel multi = new MultiComponentModel();
		multi.setID("multi");
		multi.getChildComponents().add(find(generated.getWebPages().get(1), "headerText"));
		// The same instance goes onto the pages at index 1 and 3, holding only page 1's
		// headerText.
		generated.getWebPages().get(1).getComponents().add(multi);
		generated.getWebPages().get(3).getComponents().add(multi);
		// The checks below expect the edits made on generated, not on title, to appear in the
		// written file.
		service.generateAsOWL(title);

		WebSiteServiceImpl opened = new WebSiteServiceImpl();
		// The path is wrapped in pre like an upload answer, and it joins the workspace folder with
		// the configured web ontology file name.
		WebApplicationModel model = opened.getWebSiteModel("<pre>" + SystemConfiguration.getInstance().getWorkspaceFolder()
				+ SystemConfiguration.getInstance().getWebOntologyFile() + "</pre>");
		assertEquals("Shop", model.getTitle());
		assertEquals(service.getPages(), opened.getPages());
		List<String> components = new ArrayList<String>();
		// OrderDetailsPage lists its components in page order: shared header parts first, then the
		// data component and its four actions.
		for (ComponentModel c : model.getWebPages().get(4).getComponents()) {
			components.add(c.getClass().getSimpleName() + ":" + c.getID());
		}
		assertEquals("[MenuComponentModel:leftImportedMenu, StaticTextComponentModel:headerText, ActionComponentModel:reportsLink, "
				+ "ActionComponentModel:logoutLinkModel, DataComponentModel:OrderDetails, ActionComponentModel:saveOrder, "
				+ "ActionComponentModel:updateOrder, ActionComponentModel:deleteOrder, ActionComponentModel:cancelOrder]", components.toString());
		assertEquals("color: red", model.getWebPages().get(0).getPresentationStyles());
		assertTrue(model.getWebPages().get(0).getHomePage());

		// the menu shared by the pages is one component, with the classes and their pages
		MenuComponentModel menu = (MenuComponentModel) find(model.getWebPages().get(1), "leftImportedMenu");
		// Reading back yields one shared menu instance, not one copy per page.
		assertSame(menu, find(model.getWebPages().get(3), "leftImportedMenu"));
		assertTrue(menu.getImportedMenu());
		// The multi component still holds its single child, headerText.
		assertEquals(1, ((MultiComponentModel) find(model.getWebPages().get(3), "multi")).getChildComponents().size());
		// Three top-level entries, one each for Customer, Order and Product.
		assertEquals(3, menu.getMenu().getChildren().size());

		DataComponentModel list = (DataComponentModel) find(model.getWebPages().get(1), "CustomerList");
		assertEquals("CustomerDetailsPage", list.getTargetPage());
		assertEquals("http://fenbetix.shop/ontology#Customer", list.getBaseSubject().getFullName());
		// The add action names its data component by id.
		assertEquals("CustomerList", ((ActionComponentModel) find(model.getWebPages().get(1), "addCustomer")).getDataComponent());
		AttributeModel readName = ((DataComponentModel) find(model.getWebPages().get(2), "CustomerDetails")).getAttributes().get(0);
		assertEquals(name.getName(), readName.getName());
		assertEquals("A name is needed", readName.getRules().get(0).getErrorMessage());
		assertTrue(readName.getRules().get(0).getMandatory());
	}

	/**
	 * Returns the first component with the given id. Otherwise it fails the test and names the
	 * page searched.
	 */
	private ComponentModel find(WebPageModel page, String id) {
		for (ComponentModel c : page.getComponents()) {
			if (c.getID().equals(id)) {
				return c;
			}
		}
		throw new AssertionError(id + " not on " + page.getID());
	}
}
