/*
 * Runs reports through generateReportQuery and generateReport over four orders. Each order is
 * linked by orderedBy to its own customer and by containsProduct to its own product. saveOrders
 * clears the graph and builds the base report: Order instances with their date and their
 * customer's name, newest first. Each test then changes the sorting or sets a condition tree, and
 * the last test exports rows to Excel and fetches the workbook through DownloadServlet, using
 * proxy request and response objects.
 */
package fenbetix.app.ui.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Sheet;
import jxl.Workbook;

import static fenbetix.app.ui.server.RdfDatabaseServiceImplTest.*;

import org.junit.Before;
import org.junit.Test;

import com.extjs.gxt.ui.client.data.BaseModel;

import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ClassModel;
import fenbetix.app.ui.client.model.reports.ReportAttributeModel;
import fenbetix.app.ui.client.model.reports.ReportConditionItemModel;
import fenbetix.app.ui.client.model.reports.ReportConditionModel;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;
import fenbetix.app.ui.server.db.SparqlVirtuosoProcessor;

/**
 * Reports over orders, their customers and their products, run in Virtuoso.
 */
public class ReportTest {

	RdfDatabaseServiceImpl service = new RdfDatabaseServiceImpl();
	String tag = "t" + System.nanoTime();
	ReportDefinitionModel report = new ReportDefinitionModel();

	@Before
	public void saveOrders() throws Exception {
		service.init();
		new SparqlVirtuosoProcessor().delete("CLEAR GRAPH <" + SystemConfiguration.getInstance().getRepository() + ">");
		// Each row holds a date, a customer and a price. The months 02 to 05 identify the rows in
		// the output of run().
		Object[][] orders = { { "1901-02-01", "Ann", "5" }, { "1901-03-01", "Alan", "150" }, { "1901-04-01", "Bea", "200" },
				{ "1901-05-01", "Alba", "20" } };
		for (Object[] o : orders) {
			service.saveData(record("Order", DATE, o[0]));
			service.saveData(record("Customer", NAME, o[1] + tag));
			service.saveData(record("Product", PRODUCT, "P" + o[1] + tag, PRICE, o[2]));
			// The dates of the saved orders all differ, so the date finds this row's order.
			String order = service.readData(record(null, DATE, o[0])).get(0).get("ID");
			service.insertObjectProperty(order, "orderedBy", "placedOrder", idOf(service.readData(columns(NAME)), NAME, o[1] + tag));
			// containsProduct is linked with no inverse.
			service.insertObjectProperty(order, "containsProduct", null, idOf(service.readData(columns(PRODUCT)), PRODUCT, "P" + o[1] + tag));
		}
		ClassModel subject = new ClassModel();
		subject.setFullName("http://fenbetix.shop/ontology#Order");
		report.setBaseSubject(subject);
		report.getColumnList().add(attribute("Order", "orderDate", "date", "Direct"));
		// customerName belongs to Customer, which is reached from the order through orderedBy, so
		// the builder writes a two-step pattern for it.
		report.getColumnList().add(attribute("Customer", "customerName", "string", "orderedBy"));
		ReportAttributeModel sort = new ReportAttributeModel();
		// The sort column copies the date attribute's properties, so it uses the same variable as
		// the date column.
		sort.setProperties(attribute("Order", "orderDate", "date", "Direct").getProperties());
		sort.setSortingType("DESC");
		report.getSortingColumnList().add(sort);
	}

	static AttributeModel attribute(String domain, String name, String type, String rdfProperty) {
		AttributeModel attribute = new AttributeModel();
		attribute.setDomain(domain);
		attribute.setName(name);
		attribute.setType(type);
		attribute.setRdfProperty(rdfProperty);
		return attribute;
	}

	/**
	 * Attribute and value are set by property name, and the builder reads them back through
	 * getAttribute and getValue.
	 */
	static ReportConditionItemModel item(AttributeModel attribute, String operator, Object value) {
		ReportConditionItemModel item = new ReportConditionItemModel();
		item.set("attribute", attribute);
		item.setOperator(operator);
		item.set("value", value);
		return item;
	}

	// the rows of this run's records
	List<BaseModel> report() {
		List<BaseModel> rows = new ArrayList<BaseModel>();
		for (BaseModel row : service.generateReport(service.generateReportQuery(report))) {
			// Result keys are Domain#name, matching how the builder names its variables. Rows
			// without this run's customer name are dropped.
			if (String.valueOf((Object) row.get("Customer#customerName")).endsWith(tag)) {
				rows.add(row);
			}
		}
		return rows;
	}

	List<String> run() {
		List<String> rows = new ArrayList<String>();
		for (BaseModel row : report()) {
			// Characters 5 to 7 of the date are the month, so "1901-05-01" with Alba gives "05
			// Alba Order". The last word comes from the row's "type" key.
			rows.add(row.get("Order#orderDate").toString().substring(5, 7) + " " + row.get("Customer#customerName").toString().replace(tag, "")
					+ " " + row.get("type"));
		}
		return rows;
	}

	@Test
	public void runsColumnsThroughObjectPropertiesInTheSortingOrder() {
		// Sorted by date descending: May, April, March, February.
		assertEquals(Arrays.asList("05 Alba Order", "04 Bea Order", "03 Alan Order", "02 Ann Order"), run());
	}

	@Test
	public void filtersByAnAndBlockWithAnOrChild() throws Exception {
		// name contains "A" and (date before April or price more than 100)
		ReportConditionModel and = new ReportConditionModel();
		and.setConditionType("AND");
		and.getConditionItems().add(item(attribute("Customer", "customerName", "string", "orderedBy"), "contains", "A"));
		ReportConditionModel or = new ReportConditionModel();
		or.setConditionType("OR");
		or.getConditionItems().add(item(attribute("Order", "orderDate", "date", "Direct"), "before", new SimpleDateFormat("yyyy-MM-dd").parse("1901-03-01")));
		or.getConditionItems().add(item(attribute("Product", "price", "integer", "containsProduct"), "is more than", "100"));
		and.getChildConditions().add(or);
		report.setReportConditionModel(and);
		// "A" is in Ann, Alan and Alba but not in Bea. Only Ann is before March, and only Alan and
		// Bea cost over 100, so Ann and Alan remain, newest first.
		assertEquals(Arrays.asList("03 Alan Order", "02 Ann Order"), run());

		// an OR block alone, with the other operators of its types
		or.getConditionItems().clear();
		or.getConditionItems().add(item(attribute("Customer", "customerName", "string", "orderedBy"), "starts with", "Be"));
		or.getConditionItems().add(item(attribute("Product", "price", "integer", "containsProduct"), "is less than", "10"));
		or.getConditionItems().add(item(attribute("Order", "orderDate", "date", "Direct"), "on", new SimpleDateFormat("yyyy-MM-dd").parse("1901-05-01")));
		report.setReportConditionModel(or);
		// Bea starts with "Be", Ann's product costs 5, and Alba's order is on 1 May; Alan matches
		// none of the three.
		assertEquals(Arrays.asList("05 Alba Order", "04 Bea Order", "02 Ann Order"), run());
	}

	@Test
	public void sortsNumbersAndCountsRelatedInstances() {
		ReportAttributeModel price = new ReportAttributeModel();
		price.setProperties(attribute("Product", "price", "number", "containsProduct").getProperties());
		// The price sort replaces the date sort. It has no sorting type, so it is ascending, and
		// its number type sorts by value: 5, 20, 150, 200.
		report.getSortingColumnList().set(0, price);
		assertEquals(Arrays.asList("02 Ann Order", "05 Alba Order", "03 Alan Order", "04 Bea Order"), run());

		ReportConditionModel and = new ReportConditionModel();
		and.setConditionType("AND");
		// A null type makes these object-property conditions. Each order has one product, and that
		// product is a Product, so all four orders pass.
		and.getConditionItems().add(item(attribute("Order", "containsProduct", null, "Direct"), "has at least", "1"));
		and.getConditionItems().add(item(attribute("Order", "containsProduct", null, "Direct"), "some values from", "Product"));
		report.setReportConditionModel(and);
		assertEquals(4, run().size());
		// No product is a Customer, so "all values from Customer" fails for every order and the
		// AND block gives no rows.
		and.getConditionItems().add(item(attribute("Order", "containsProduct", null, "Direct"), "all values from", "Customer"));
		assertEquals(0, run().size());
	}

	@Test
	public void exportsTheRowsAndServesTheWorkbook() throws Exception {
		List<BaseModel> rows = report();
		// exportToExcel returns the path of the workbook it wrote.
		String fileName = new WebSiteServiceImpl().exportToExcel(rows, Arrays.asList("type", "Customer#customerName", "Order#orderDate"));
		// another export leaves this workbook as it is
		new WebSiteServiceImpl().exportToExcel(rows.subList(1, 2), Arrays.asList("type"));
		Sheet sheet = Workbook.getWorkbook(new File(fileName)).getSheet(0);
		// jxl cells are addressed (column, row). The header row is row 1 and the keys start in
		// column 1, so column 2 holds the customer name and data starts in row 2.
		assertEquals("Customer#customerName", sheet.getCell(2, 1).getContents());
		assertEquals(rows.get(0).get("Customer#customerName"), sheet.getCell(2, 2).getContents());
		assertEquals("Order", sheet.getCell(1, 2).getContents());

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final List<String> headers = new ArrayList<String>();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getParameter".equals(method.getName()) ? fileName : null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> {
					// The stream writes each byte into out. isReady and setWriteListener are
					// abstract in this ServletOutputStream, so they must be given.
					if ("getOutputStream".equals(method.getName())) {
						return new ServletOutputStream() {
							public void write(int b) {
								out.write(b);
							}

							public boolean isReady() {
								return true;
							}

							public void setWriteListener(WriteListener listener) {
							}
						};
					}
					// Every other response call is recorded, in order, as its name and arguments,
					// for the header check below.
					headers.add(method.getName() + " " + Arrays.toString(args));
					return null;
				});
		new DownloadServlet().doGet(request, response);
		// The servlet copies the whole file, so the bytes written equal the file length. The
		// download name is fixed, while the file on disk has a name of its own.
		assertEquals(new File(fileName).length(), out.size());
		assertEquals("[setContentType [application/vnd.ms-excel], setHeader [Content-Disposition, attachment; filename=\"ReportResults.xls\"]]",
				headers.toString());
	}
}
