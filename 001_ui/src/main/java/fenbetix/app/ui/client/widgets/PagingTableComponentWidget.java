/*
 * Shows a table whose rows are loaded page by page from the RDF database service through a GXT
 * paging loader, with sorting done on the server. The base class createTable calls
 * createTableGrid, which builds the proxy, loader and loader-backed store, and then this class's
 * createTable binds a paging toolbar to that loader. readData builds the first request from the
 * toolbar page size and from either the history grid state or the current grid state, hands the
 * model to the proxy as the query, and starts the load. Before each request the proxy saves the
 * grid state and clears the history state, so a history state is used for only one load.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ConfigurablePagingToolBar;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.ComponentModel;

public class PagingTableComponentWidget
		extends TableComponentWidget {

	//
	// ------------------------------ FIELDS -------------------------------
	//

	private PagingLoader<PagingLoadResult<BaseModel>> loader;

	/**
	 * Carries the query model to every request, including the ones the paging toolbar starts on
	 * its own.
	 */
	private AppPagingRpcProxy proxy;

	/**
	 * Stays null until createTable runs; readData takes the page size from it when it is set.
	 */
	private ConfigurablePagingToolBar pagingToolBar;

	/**
	 * The grid state captured just before the latest server request; getSavedGridState creates an
	 * empty map when this is null.
	 */
	private Map<String, Object> savedGridState;

	/**
	 * Position set from outside (offset, limit, sortField, sortDir) to restore on the next
	 * readData; the proxy clears it once that load starts.
	 */
	private Map<String, Object> historyGridState;

	//
	// ---------------------------- CONSTRUCTORS ---------------------------
	//

	public PagingTableComponentWidget(ComponentModel componentModel) {
		super(componentModel);
	}

	//
	// -------------------------- OVERRIDDEN METHODS -----------------------
	//

	@Override
	protected void createTableGrid() {

		// Reset so that the saved state left from an earlier grid is not reported for this one.
		savedGridState = null;

		proxy = new AppPagingRpcProxy();

		// Overriding newLoadConfig makes loads that the loader starts itself, such as toolbar page
		// clicks, also carry a BaseFilterPagingLoadConfig, which is the type the proxy's load
		// casts to.
		loader = new BasePagingLoader<PagingLoadResult<BaseModel>>(proxy) {

			@Override
			protected Object newLoadConfig() {
				return new BaseFilterPagingLoadConfig();
			}
		};
		// Clicking a column header sends a new server request rather than sorting only the rows of
		// the current page.
		loader.setRemoteSort(true);

		// Bound to the loader, so every page the loader receives replaces the store contents.
		store = new ListStore<BaseModel>(loader);

		grid = new Grid<BaseModel>(store, columnModel);
		grid.setBorders(false);
		grid.addPlugin(filters);
		grid.setHeight(getComponentModel().getLayout().getHeight() - 10);
		// Copies the first selected row into model and, when a target page is configured, opens it
		// with that row's ID in prefill mode.
		grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BaseModel>>() {

			@Override
			public void handleEvent(SelectionChangedEvent<BaseModel> be) {
				if (be.getSelection().size() > 0) {
					BaseModel selectedModel = be.getSelection().get(0);
					model = new BaseModel();
					Util.cloneModelData(selectedModel, model);
					if (!Util.isEmptyString(getComponentModel().getTargetPage())) {
						ExecutionContext executionContext = new ExecutionContext();
						executionContext.setSourceComponent(PagingTableComponentWidget.this);
						executionContext.setTargetPageExpression(getComponentModel().getTargetPage());
						executionContext.getTargetPageParameters().put(ParameterType.ID, model.get(ReservedConstants.ID.name()));
						executionContext.getTargetPageParameters().put(ParameterType.COMPONENT_PREFILL, "true");
						executionContext.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, getRuntimeInstanceClass());
						navigate(executionContext);
					}
				}
			}
		});
		grid.setLoadMask(true);
	}

	@Override
	protected void readData() {

		// Defaults to 10 rows when there is no toolbar yet or its page size is not positive.
		int pageSize = 10;
		if (pagingToolBar != null && pagingToolBar.getPageSize() > 0) {
			pageSize = pagingToolBar.getPageSize();
		}
		PagingLoadConfig config = new BaseFilterPagingLoadConfig(0, pageSize);

		// A non-empty history state wins over the grid's own state.
		Map<String, Object> state = (historyGridState != null && !historyGridState.isEmpty()) ? historyGridState
				: grid.getState();

		// Offset and limit are read together as Integers; for example, offset 20 with limit 10
		// requests the third page of ten rows.
		if (state.containsKey("offset")) {
			int offset = (Integer) state.get("offset");
			int limit = (Integer) state.get("limit");
			config.setOffset(offset);
			config.setLimit(limit);
		}
		// Sorting is restored only when a direction is stored; the direction is kept as the enum
		// name, so "DESC" turns back into SortDir.DESC.
		if (state.get("sortDir") != null) {
			config.setSortField((String) state.get("sortField"));
			config.setSortDir(Style.SortDir.valueOf((String) state.get("sortDir")));
		}
		// Must be set before load, because the proxy sends this model as the query.
		proxy.setData(model);
		loader.load(config);
	}

	@Override
	protected void createTable() {
		super.createTable();
		// The loader exists here because super.createTable has already called createTableGrid, so
		// page clicks on the toolbar reload through the proxy.
		if (loader != null) {
			pagingToolBar = new ConfigurablePagingToolBar();
			pagingToolBar.bind(loader);
			container.setBottomComponent(pagingToolBar);
		}
	}

	//
	// -------------------------- INNER CLASSES -----------------------------
	//

	protected class AppPagingRpcProxy extends RpcProxy<PagingLoadResult<BaseModel>> {

		//
		// ------------------------------ FIELDS -------------------------------
		//

		private BaseModel data;

		//
		// -------------------------- OVERRIDDEN METHODS -----------------------
		//

		@Override
		protected void load(Object loadConfig, AsyncCallback<PagingLoadResult<BaseModel>> callback) {

			// The newLoadConfig override guarantees this type for loads the loader starts, and
			// readData passes the same type.
			BaseFilterPagingLoadConfig config = (BaseFilterPagingLoadConfig) loadConfig;
			if (grid != null) {
				savedGridState = grid.getState();
				if (savedGridState == null || savedGridState.isEmpty()) {
					savedGridState.put("offset", config.getOffset());
					savedGridState.put("limit", config.getLimit());
					savedGridState.put("sortField", config.getSortField());
					savedGridState.put("sortDir", config.getSortDir() != null ? config.getSortDir().name() : null);
				}
				// Clears the history state so that later loads follow the grid instead of jumping
				// back to the restored position.
				getHistoryGridState().clear();
			}
			// The loader's callback receives the page and fills the store.
			App.getRdfDatabaseService().readDataWithPaging(data, config, callback);
		}

		//
		// -------------------- GETTERS & SETTERS ---------------------------
		//

		public BaseModel getData() {
			return data;
		}

		public void setData(BaseModel data) {
			this.data = data;
		}
	}

	//
	// ------------------------- GETTERS & SETTERS ------------------------
	//

	public Map<String, Object> getSavedGridState() {
		// Created lazily, so callers never get null.
		if (savedGridState == null) {
			savedGridState = new HashMap<String, Object>();
		}
		return savedGridState;
	}

	public void setSavedGridState(Map<String, Object> savedGridState) {
		this.savedGridState = savedGridState;
	}

	public Map<String, Object> getHistoryGridState() {
		if (historyGridState == null) {
			historyGridState = new HashMap<String, Object>();
		}
		return historyGridState;
	}

	public void setHistoryGridState(Map<String, Object> historyGridState) {
		this.historyGridState = historyGridState;
	}
}
