/*
 * Pairs a page id with the execution context it was reached with; the nested parameter map is not
 * set by the constructor and stays null until setParameters is called.
 */
package fenbetix.app.ui.client;

import java.util.Map;

public class HistoryItem {

	private String pageId;
	private ExecutionContext executionContext;
	private Map<String, Map<String, Object>> parameters;

	public HistoryItem(String pageId, ExecutionContext executionContext) {
		this.pageId = pageId;
		this.executionContext = executionContext;
	}

	public String getPageId() {
		return pageId;
	}

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}

	public Map<String, Map<String, Object>> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Map<String, Object>> parameters) {
		this.parameters = parameters;
	}
}
