/*
 * Checks that TargetPageResolver takes the page name from a target page expression, either bare or
 * after "GO :", and copies the parameters named on the following lines into the context. Also
 * checks that HistoryContext steps back one page on each call.
 */
package fenbetix.app.ui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.services.TargetPageResolver;

public class NavigationTest {

	@Test
	public void resolvesTargetPageAndItsParameters() {
		TargetPageResolver resolver = new TargetPageResolver();
		ExecutionContext ctx = new ExecutionContext();
		ctx.setTargetPageExpression("OrderListPage");
		assertEquals("OrderListPage", resolver.resolveTargetPage(ctx));

		// parameters named by the expression win over the ones the action set; the others are kept
		Object data = new Object();
		// Each line after the first names a parameter: "THIS" with no value is set to "true", and
		// "OBJECT_CLASS: Order" replaces the Customer value set below.
		ctx.setTargetPageExpression("GO : OrderDetailsPage\nTHIS\nOBJECT_CLASS: Order");
		ctx.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, "Customer");
		ctx.getTargetPageParameters().put(ParameterType.DATA, data);
		assertEquals("OrderDetailsPage", resolver.resolveTargetPage(ctx));
		assertEquals("Order", ctx.getTargetPageParameters().get(ParameterType.OBJECT_CLASS));
		assertEquals("true", ctx.getTargetPageParameters().get(ParameterType.THIS));
		assertSame(data, ctx.getTargetPageParameters().get(ParameterType.DATA));
		// A context with no expression resolves to null.
		assertNull(resolver.resolveTargetPage(new ExecutionContext()));
	}

	@Test
	public void returnsToThePreviousPage() {
		HistoryContext history = new HistoryContext();
		assertNull(history.getHistory());
		ExecutionContext first = new ExecutionContext();
		history.addToHistory("appHomePage", first);
		history.addToHistory("OrderListPage", new ExecutionContext());
		history.addToHistory("OrderDetailsPage", new ExecutionContext());
		// The first call drops the current page, OrderDetailsPage, and returns the page before it.
		// The next call returns the home page together with its own context.
		assertEquals("OrderListPage", history.getHistory().getPageId());
		HistoryItem home = history.getHistory();
		assertEquals("appHomePage", home.getPageId());
		assertSame(first, home.getExecutionContext());
		// the first page stays
		assertEquals("appHomePage", history.getHistory().getPageId());
	}
}
