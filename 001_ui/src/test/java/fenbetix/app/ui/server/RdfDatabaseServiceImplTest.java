/*
 * Exercises RdfDatabaseServiceImpl end to end. Records are BaseModels whose keys are attribute
 * keys and whose TYPE names the class. The tests save, read, page, filter, sort, update, delete,
 * link and unlink records, then run a function query that is registered through a generated web
 * ontology. Each test gets a fresh instance, and so a fresh tag, and clearGraph runs first to
 * empty the configured repository graph. ReportTest imports the static helpers.
 */
package fenbetix.app.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.extjs.gxt.ui.client.Style.SortDir;
import com.extjs.gxt.ui.client.data.BaseDateFilterConfig;
import com.extjs.gxt.ui.client.data.BaseFilterConfig;
import com.extjs.gxt.ui.client.data.BaseFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.BaseNumericFilterConfig;
import com.extjs.gxt.ui.client.data.BaseStringFilterConfig;
import com.extjs.gxt.ui.client.data.FilterConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import fenbetix.app.ui.server.db.SparqlVirtuosoProcessor;
import fenbetix.webbuilder.model.Attribute;
import fenbetix.webbuilder.model.DataComponent;
import fenbetix.webbuilder.model.WebApplication;
import fenbetix.webbuilder.model.WebPage;
import fenbetix.webbuilder.services.WebOntologyGenerator;

/**
 * Runs against the Virtuoso that virtuoso/start.sh started, in a graph of its own; the records
 * of each run carry a tag of their own, so that other data of the same classes is left aside.
 */
public class RdfDatabaseServiceImplTest {

	/**
	 * Attribute keys as the service reads and writes them: class, attribute, type and kind, joined
	 * by #.
	 */
	static final String NAME = "Customer#customerName#string#Direct";
	static final String LEVEL = "Customer#memberLevel#Lookup#Direct";
	static final String PRICE = "Product#price#integer#Direct";
	static final String PRODUCT = "Product#productName#string#Direct";
	static final String DATE = "Order#orderDate#date#Direct";

	RdfDatabaseServiceImpl service = new RdfDatabaseServiceImpl();
	/**
	 * JUnit creates a new instance for each test method, so the nanosecond clock gives each test
	 * its own tag suffix.
	 */
	String tag = "t" + System.nanoTime();

	@Before
	public void clearGraph() throws Exception {
		// The service is initialised before the graph is cleared, and the clear means every read
		// below sees only what this test saved.
		service.init();
		new SparqlVirtuosoProcessor().delete("CLEAR GRAPH <" + SystemConfiguration.getInstance().getRepository() + ">");
	}

	/**
	 * Arguments alternate key and value, and an odd count fails with
	 * ArrayIndexOutOfBoundsException. A null type, as in record(null, NAME, "Bob" + tag, LEVEL,
	 * null), makes a search model rather than a record to save.
	 */
	static BaseModel record(String type, Object... keysAndValues) {
		BaseModel model = new BaseModel();
		model.set("TYPE", type);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			model.set((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return model;
	}

	/**
	 * Every key has a null value, which asks the service for those attributes without selecting
	 * records by them.
	 */
	static BaseModel columns(String... keys) {
		BaseModel model = new BaseModel();
		for (String key : keys) {
			model.set(key, null);
		}
		return model;
	}

	/**
	 * Returns the ID of the first row whose value under key equals value. If there is none, the
	 * AssertionError fails the test and lists the rows that were searched.
	 */
	static String idOf(List<BaseModel> rows, String key, Object value) {
		for (BaseModel row : rows) {
			if (value.equals(row.get(key))) {
				return row.get("ID");
			}
		}
		throw new AssertionError(value + " not found in " + rows);
	}

	@Test
	public void savesReadsUpdatesAndDeletes() {
		service.saveData(record("Customer", NAME, "Alice" + tag, LEVEL, "Gold"));
		service.saveData(record("Customer", NAME, "Bob" + tag, LEVEL, "Silver"));
		// Two tagged customers were saved, so exactly two rows must come back.
		List<BaseModel> rows = tagged(service.readData(columns(NAME, LEVEL)), NAME);
		assertEquals(2, rows.size());
		String alice = idOf(rows, NAME, "Alice" + tag);

		BaseModel found = service.findDataById(alice, columns(NAME, LEVEL)).get(0);
		assertEquals("Gold", found.get(LEVEL));
		assertEquals("Customer", service.getInstanceType(alice));

		// updateData replaces both values under the same ID rather than adding a record.
		service.updateData(alice, record("Customer", NAME, "Alicia" + tag, LEVEL, "Silver"));
		found = service.findDataById(alice, columns(NAME, LEVEL)).get(0);
		assertEquals("Alicia" + tag, found.get(NAME));
		assertEquals("Silver", found.get(LEVEL));
		// a value in the search model selects the records that have it
		assertEquals(1, service.readData(record(null, NAME, "Bob" + tag, LEVEL, null)).size());

		// After Alice is deleted, only Bob's tagged row is left.
		service.deleteData(alice);
		rows = tagged(service.readData(columns(NAME)), NAME);
		assertEquals(1, rows.size());
		assertEquals("Bob" + tag, rows.get(0).get(NAME));
	}

	@Test
	public void pagesFiltersAndSorts() throws Exception {
		for (String[] product : new String[][] { { "Pen", "5" }, { "Lamp", "40" }, { "Desk", "120" }, { "Chair", "60" } }) {
			// Prices are saved as text; the integer type in PRICE makes the service filter and
			// sort them as numbers.
			service.saveData(record("Product", PRODUCT, product[0] + tag, PRICE, product[1]));
		}
		// Offset 0, page size 2. Of the prices 5, 40, 120 and 60, gt 30 keeps 40, 120 and 60, so
		// the total is 3. Sorted descending they are Desk 120, Chair 60 and Lamp 40, so the first
		// page holds Desk and Chair. As text, "60" would sort above "120".
		BaseFilterPagingLoadConfig config = new BaseFilterPagingLoadConfig(0, 2);
		config.setSortField(PRICE);
		config.setSortDir(SortDir.DESC);
		// The string filter on the tag limits the products to this run's.
		config.setFilterConfigs(filters(new BaseNumericFilterConfig("numeric", "gt", 30), PRICE, new BaseStringFilterConfig("string", tag), PRODUCT));
		PagingLoadResult<BaseModel> page = service.readDataWithPaging(columns(PRODUCT, PRICE), config);
		assertEquals(3, page.getTotalLength());
		assertEquals(Arrays.asList("Desk" + tag, "Chair" + tag), names(page.getData(), PRODUCT));

		// Offset 2 with the same config gives the remaining product, Lamp.
		config.setOffset(2);
		assertEquals(Arrays.asList("Lamp" + tag), names(service.readDataWithPaging(columns(PRODUCT, PRICE), config).getData(), PRODUCT));

		config = new BaseFilterPagingLoadConfig(0, 10);
		// A string filter matches part of a value: only "Chair" + tag contains "air" followed by
		// the tag.
		config.setFilterConfigs(filters(new BaseStringFilterConfig("string", "air" + tag), PRODUCT));
		assertEquals(Arrays.asList("Chair" + tag), names(service.readDataWithPaging(columns(PRODUCT, PRICE), config).getData(), PRODUCT));

		// dates of this run only: its own century
		service.saveData(record("Order", DATE, "1903-03-01"));
		service.saveData(record("Order", DATE, "1903-05-20"));
		config = new BaseFilterPagingLoadConfig(0, 10);
		// "Before 1 April 1903" keeps only the March order, and its date comes back as a Date
		// equal to the parsed one.
		config.setFilterConfigs(filters(new BaseDateFilterConfig("date", "before", new SimpleDateFormat("yyyy-MM-dd").parse("1903-04-01")), DATE));
		List<BaseModel> orders = service.readDataWithPaging(columns(DATE), config).getData();
		assertEquals(1, orders.size());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1903-03-01"), orders.get(0).get(DATE));
	}

	/**
	 * Arguments alternate a filter config and the field it applies to; each config gets its field
	 * set before it is added.
	 */
	static List<FilterConfig> filters(Object... filtersAndFields) {
		List<FilterConfig> filters = new ArrayList<FilterConfig>();
		for (int i = 0; i < filtersAndFields.length; i += 2) {
			((BaseFilterConfig) filtersAndFields[i]).setField((String) filtersAndFields[i + 1]);
			filters.add((FilterConfig) filtersAndFields[i]);
		}
		return filters;
	}

	List<BaseModel> tagged(List<BaseModel> rows, String key) {
		List<BaseModel> tagged = new ArrayList<BaseModel>();
		for (BaseModel row : rows) {
			// The cast to Object makes String.valueOf(Object) the chosen overload, so a missing
			// value reads as "null" and the row is dropped.
			if (String.valueOf((Object) row.get(key)).endsWith(tag)) {
				tagged.add(row);
			}
		}
		return tagged;
	}

	/**
	 * The values keep the row order, so the results can be compared with an ordered list.
	 */
	static List<Object> names(List<BaseModel> rows, String key) {
		List<Object> names = new ArrayList<Object>();
		for (BaseModel row : rows) {
			names.add(row.get(key));
		}
		return names;
	}

	@Test
	public void linksAndUnlinksObjectProperties() {
		service.saveData(record("Customer", NAME, "Alice" + tag));
		service.saveData(record("Order", DATE, "1902-03-01"));
		service.saveData(record("Product", PRODUCT, "Desk" + tag));
		String alice = idOf(service.readData(columns(NAME)), NAME, "Alice" + tag);
		// The order has no tagged field, so it is found by its date, which no other order saved
		// after the clear has.
		String order = service.readData(record(null, DATE, "1902-03-01")).get(0).get("ID");
		String desk = idOf(service.readData(columns(PRODUCT)), PRODUCT, "Desk" + tag);

		// an object property of the ontology, and the inverse of one that has no inverse
		service.insertObjectProperty(order, "orderedBy", "placedOrder", alice);
		// The link is made from desk through inv(containsProduct), and the read below finds it
		// from order through containsProduct, so both directions name the same link.
		service.insertObjectProperty(desk, "inv(containsProduct)", "containsProduct", order);
		assertEquals(Arrays.asList("Alice" + tag), names(service.readObjectProperties(order, "orderedBy", "placedOrder", columns(NAME)), NAME));
		// Reading the inverse from the desk gives back the order's ID.
		List<BaseModel> orders = service.readObjectProperties(desk, "inv(containsProduct)", "containsProduct", columns(DATE));
		assertEquals(1, orders.size());
		assertEquals(order, orders.get(0).get("ID"));
		assertEquals(1, service.readObjectPropertiesWithPaging(order, "containsProduct", "inv(containsProduct)", columns(PRODUCT),
				new BaseFilterPagingLoadConfig(0, 10)).getTotalLength());

		// Removing the link empties what the order reaches through orderedBy.
		service.removeObjectProperty(order, "orderedBy", "placedOrder", alice);
		assertTrue(service.readObjectProperties(order, "orderedBy", "placedOrder", columns(NAME)).isEmpty());
	}

	@Test
	public void keepsQuotesAndLineBreaksInValues() {
		// The name holds double quotes, an apostrophe and a line break, and it must come through
		// saving, searching and updating unchanged.
		String name = "Ann \"Nan\" O'Hara\n" + tag;
		service.saveData(record("Customer", NAME, name));
		List<BaseModel> rows = service.readData(record(null, NAME, name));
		assertEquals(1, rows.size());
		String ann = rows.get(0).get("ID");
		assertEquals(ann, service.findDataById(ann, record(null, NAME, name)).get(0).get("ID"));
		// findDataById with a value the record does not have gives no rows.
		assertTrue(service.findDataById(ann, record(null, NAME, "Bob" + tag)).isEmpty());
		name = "Ann O'Hara \"Jr\"" + tag;
		service.updateData(ann, record("Customer", NAME, name));
		assertEquals(name, service.findDataById(ann, columns(NAME)).get(0).get(NAME));
		// An unknown ID has no type and gives null.
		assertNull(service.getInstanceType("none" + tag));

		BaseFilterPagingLoadConfig config = new BaseFilterPagingLoadConfig(0, 10);
		// A filter text containing an apostrophe and a double quote still matches the updated
		// name.
		config.setFilterConfigs(filters(new BaseStringFilterConfig("string", "O'Hara \"Jr"), NAME));
		assertEquals(1, service.readDataWithPaging(columns(NAME), config).getTotalLength());
	}

	@Test
	public void runsAFunctionQuery() {
		service.saveData(record("Customer", NAME, "Alice" + tag));
		service.saveData(record("Customer", NAME, "Bob" + tag));
		// The result is read back under this full function key.
		String function = "Customer#functionCustomerCount#integer#function";
		String count = "SELECT COUNT(?c) FROM <" + SystemConfiguration.getInstance().getRepository() + "> WHERE { ?c a <"
				+ SystemConfiguration.getInstance().getDefaultNamespace() + "Customer> }";
		// the function as WebBuilder saved it on a form
		Attribute attribute = new Attribute();
		attribute.setAttributeName("functionCustomerCount");
		attribute.setFunctionCode(count);
		DataComponent form = new DataComponent();
		form.setId("CustomerDetails");
		form.getAttributes().add(attribute);
		WebPage page = new WebPage();
		page.setId("CustomerDetailsPage");
		page.getComponents().add(form);
		WebApplication app = new WebApplication();
		app.getWebPages().add(page);
		// The function's code is written into the ontology file at the configured workspace path
		// before the query is run.
		new WebOntologyGenerator().generateOwlOntology(app, SystemConfiguration.getInstance().getWorkspaceFolder()
				+ SystemConfiguration.getInstance().getWebOntologyFile());
		// Two customers were saved after the clear, so the count is 2, returned as text under the
		// function key.
		assertEquals("2", service.findDataByQuery(count, function).get(function));
		try {
			// The same query over Product is held by no function, so it must be refused with
			// IllegalArgumentException.
			service.findDataByQuery(count.replace("Customer>", "Product>"), function);
			fail("a query that no function holds is run");
		} catch (IllegalArgumentException expected) {
		}
	}
}
