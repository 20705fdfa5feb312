/*
 * Builds a web application that uses each component type in this test, writes it to a temporary
 * OWL file and reads it back with WebOntologyReader. It compares reflective dumps of the original
 * and the read graph, so every field value and the pattern of shared references must survive the
 * round trip. Two assertSame checks confirm that sharing is rebuilt as the same object on read.
 * One check covers a menu used on two pages; the other covers a data component that targets a page
 * also listed in the application.
 */
package fenbetix.webbuilder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import fenbetix.webbuilder.model.*;

public class WebOntologyGeneratorTest {

	@Test
	public void readerReadsBackWhatGeneratorWrote() throws Exception {
		WebApplication app = new WebApplication();
		app.setTitle("Shop");
		// Stored as a plain string; the round trip only needs it to come back equal.
		app.setOntologyDataFile("samples/shop.owl");

		WebPage home = page("HomePage", true);
		WebPage details = page("CustomerDetails", false);
		app.getWebPages().add(home);
		app.getWebPages().add(details);

		DataComponent data = new DataComponent();
		data.setId("CustomerForm");
		data.setComponentLabel("Customer");
		data.setHtmlDisplayType("table");
		data.setBaseSubject("http://fenbetix.shop/ontology#Customer");
		data.setShowObjectProperties(true);
		data.setDataElementSeparator(",");
		// The target page is also in the application's page list, so the reader must resolve both
		// to one object, as checked at the end.
		data.setTableRowTargetPage(details);
		ComponentLayout layout = new ComponentLayout();
		layout.setId("CustomerFormLayout");
		layout.setxCoordinate(10);
		layout.setyCoordinate(20);
		layout.setWidth(300);
		layout.setHeight(200);
		data.setLayout(layout);
		for (String name : new String[] { "memberLevel", "customerName" }) {
			Attribute attribute = new Attribute();
			attribute.setAttributeName(name);
			attribute.setAttributeDomain("Customer");
			// Attribute order is taken from the list size, so memberLevel gets 0 and customerName
			// gets 1.
			attribute.setAttributeOrder(data.getAttributes().size());
			attribute.setRdfProperty("Direct");
			data.getAttributes().add(attribute);
		}
		// Lookups exist only on memberLevel; the validation rule exists only on customerName.
		data.getAttributes().get(0).getLookups().add(new Lookup("Gold", "Gold"));
		data.getAttributes().get(0).getLookups().add(new Lookup("Silver", "Silver"));
		ValidationRule rule = new ValidationRule();
		rule.setRuleId("r1");
		rule.setErrorMessage("Name is needed");
		rule.setMandatory(true);
		data.getAttributes().get(1).getValidationRules().add(rule);

		MenuComponent menuComponent = new MenuComponent();
		menuComponent.setId("MainMenu");
		menuComponent.setIsMenuVertical(true);
		Menu root = new Menu();
		root.setId("root");
		Menu child = new Menu();
		child.setId("customers");
		child.setMenuLabel("Customers");
		child.setMenuTargetPageExpression("CustomerDetails");
		root.getSubMenuItems().add(child);
		menuComponent.setMenu(root);

		ActionComponent action = new ActionComponent();
		action.setId("Save");
		action.setHtmlActionType("SAVE");
		action.setDataComponent(data);
		// The action points at the same data component and details page already in the graph, so
		// it exercises references to objects written elsewhere.
		action.getActionTargetPages().add(details);

		StaticTextComponent text = new StaticTextComponent();
		text.setId("Welcome");
		text.setStaticText("<b>Welcome</b>");
		MultiComponent multi = new MultiComponent();
		multi.setId("Multi");
		multi.getChildComponents().add(text);
		LoginComponent login = new LoginComponent();
		login.setId("Login");

		home.getComponents().add(menuComponent);
		home.getComponents().add(data);
		home.getComponents().add(action);
		home.getComponents().add(text);
		home.getComponents().add(multi);
		home.getComponents().add(login);
		// The same menu instance is placed on both pages.
		details.getComponents().add(menuComponent);

		File file = File.createTempFile("WebApplication", ".owl");
		// The temporary file is removed when the JVM exits.
		file.deleteOnExit();
		new WebOntologyGenerator().generateOwlOntology(app, file.getPath());
		WebApplication read = new WebOntologyReader().readWebOntology(file.getPath());

		// Equal dumps mean equal field values in the same order, and shared objects in the same
		// places, since repeats are printed by first-visit number.
		assertEquals(describe(app), describe(read));
		assertSame(read.getWebPages().get(0).getComponents().get(0), read.getWebPages().get(1).getComponents().get(0));
		assertSame(read.getWebPages().get(1), ((DataComponent) read.getWebPages().get(0).getComponents().get(1)).getTableRowTargetPage());
	}

	private WebPage page(String id, boolean homePage) {
		WebPage page = new WebPage();
		page.setId(id);
		page.setHomePage(homePage);
		page.setPresentationStyles("color:red");
		return page;
	}

	/** Every field of the graph, in order, with objects already seen shown by number. */
	private String describe(Object object) throws IllegalAccessException {
		StringBuilder sb = new StringBuilder();
		describe(object, sb, new IdentityHashMap<Object, Integer>());
		return sb.toString();
	}

	/**
	 * Nulls and literals are printed as they are; lists are printed as bracketed elements each
	 * followed by ';'.
	 */
	private void describe(Object object, StringBuilder sb, Map<Object, Integer> seen) throws IllegalAccessException {
		if (object == null || object instanceof String || object instanceof Number || object instanceof Boolean) {
			sb.append(object);
			return;
		}
		if (object instanceof List) {
			sb.append('[');
			for (Object element : (List<?>) object) {
				describe(element, sb, seen);
				sb.append(';');
			}
			sb.append(']');
			return;
		}
		// Objects seen before print as '#' plus their number; lists are checked earlier, so a list
		// reached twice is printed twice.
		if (seen.containsKey(object)) {
			sb.append('#').append(seen.get(object));
			return;
		}
		// The number is assigned before the fields are walked, so a reference back to an object
		// still being printed ends as '#n'. Example: the application is #0 and the home page is
		// #1.
		seen.put(object, seen.size());
		sb.append(object.getClass().getSimpleName()).append('{');
		List<Field> fields = new ArrayList<Field>();
		// Fields are collected up to Object, including fields of unannotated superclasses and
		// static fields; both graphs use the same classes, so these match.
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				fields.add(field);
			}
		}
		for (Field field : fields) {
			field.setAccessible(true);
			sb.append(field.getName()).append('=');
			describe(field.get(object), sb, seen);
			sb.append(',');
		}
		sb.append('}');
	}
}
