/*
 * Holds sort field and direction, page size, start offset and filters, set once in the constructor
 * and then offered through getters only; the filters map is stored as passed, not copied.
 */
package fenbetix.app.ui.server.db;

import java.util.Map;

/**
 * Sorting, paging and filters of a table page.
 */
public class PagingInfo {

	private String sortField;
	private String sortType;
	/**
	 * Limit and offset are stored with no range check, so a zero limit or a negative offset is
	 * kept unchanged.
	 */
	private int limit;
	private int offset;
	private Map<String, FilterInfo> filters;

	public PagingInfo(String sortField, String sortType, int limit, int offset, Map<String, FilterInfo> filters) {
		this.sortField = sortField;
		this.sortType = sortType;
		this.limit = limit;
		this.offset = offset;
		this.filters = filters;
	}

	public String getSortField() {
		return sortField;
	}

	public String getSortType() {
		return sortType;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public Map<String, FilterInfo> getFilters() {
		return filters;
	}
}
