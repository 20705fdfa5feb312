/*
 * A modal window that lists candidate records in a grid, with paging, filtering and sorting done
 * on the server, and on OK links the chosen record's ID to a domain through an object property and
 * its inverse. The constructor builds the grid, paging toolbar and buttons, then calls readData.
 * readData turns the toolbar's page size and any saved grid state into a load config and passes it
 * to the loader. The loader calls the inner proxy, which sends the shared prototype model and that
 * config to the RDF database service. save sends the insert, and the window hides only when that
 * insert succeeds; cancel hides it at once.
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
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.common.ConfigurablePagingToolBar;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;

/**
 * It is a window used to show list of data suitable to be used as object property
 * value.
 */

public class DataSelectionWindow extends Window {
	
	// controls
	private Grid<BaseModel> grid;
	private ListStore<BaseModel> store;
	private ContentPanel container;
	private ColumnModel columnModel;
	
	// model
	private BaseModel model;
	
	//data used to insert the object property link on save
	private String domainId;
	private String objectProperty;
	private String inverseProperty;
	
	//attributes shown as grid columns and filters
	private List<AttributeModel> attributes;
	
	// proxy
	private PagingLoader<PagingLoadResult<BaseModel>> loader;
	private AppPagingRpcProxy proxy;
	private ConfigurablePagingToolBar pagingToolBar;
	
	public DataSelectionWindow(String domainId, String objectProperty, String inverseProperty,
			List<AttributeModel> attributes) {
		
		this.domainId = domainId;
		this.objectProperty = objectProperty;
		this.inverseProperty = inverseProperty;
		// Prototype with one null-valued key per grid column, including the hidden ID;
		// createDataGrid fills it, and readData hands it to the proxy as the request data.
		this.model = new BaseModel();
		// attributes must be set before createSelectionForm runs below, because createDataGrid
		// loops over them; a null list fails there.
		this.attributes = attributes;

		// set window properties
		setHeading(App.getConstants().selectObject());
		setWidth(600);
		setHeight(500);
		setModal(true);
		setLayout(new FitLayout());
		setStyleAttribute("background", "white");
		setResizable(false);
		setClosable(false);

		// data input form
		this.add(createSelectionForm());

		// save and cancel buttons
		createButtons();
		
		//get initial data
		readData();
	}
	
	public void createButtons() {
		addButton(new Button(App.getConstants().ok(),
				new SelectionListener<ButtonEvent>() {

					@Override
					public void componentSelected(ButtonEvent ce) {
						save();
					}
				}));

		addButton(new Button(App.getConstants().cancel(),
				new SelectionListener<ButtonEvent>() {

					@Override
					public void componentSelected(ButtonEvent ce) {
						cancel();
					}
				}));

		// Index 0 is the OK button, since it is added first.
		setFocusWidget(getButtonBar().getItem(0));
	}
	
	private ContentPanel createSelectionForm() {
		// create container
		container = new ContentPanel();
		container.setBorders(false);
		container.setHeaderVisible(false);
		container.setBodyBorder(false);
		container.setScrollMode(Style.Scroll.AUTO);
		container.addStyleName("page-panel");
		container.setLayout(new RowLayout(Style.Orientation.VERTICAL));
		container.setStyleAttribute("background", "white");
		container.setWidth(600);

		// container is assigned above before createDataGrid runs, because that method puts the
		// paging toolbar on the container; reversing the order would dereference null.
		container.add(createDataGrid());

		return container;
	}
	
	private Grid<BaseModel> createDataGrid() {
		List<ColumnConfig> columnConfigs = new ArrayList<ColumnConfig>();
		GridFilters filters = new GridFilters();
		// Non-local filters are sent to the server with the load config instead of filtering only
		// the page already loaded.
		filters.setLocal(false);
		
		ColumnConfig columnId = new ColumnConfig();
		columnId.setId(ReservedConstants.ID.name());
		columnId.setHidden(true);
		columnConfigs.add(columnId);
		// The hidden ID column and the null ID key let the loaded rows carry the ID that save
		// reads.
		model.set(ReservedConstants.ID.name(), null);
		
		for(AttributeModel attribute:attributes) {
			
			ColumnConfig column = new ColumnConfig();
			// The same key names the column, the model property and the filter, so loaded values
			// land in the matching column.
			column.setId(attribute.getDisplayNameWithTypeAndProperty());
			column.setHeader(attribute.getLabel());
			column.setWidth(150);
			
			// Every column gets the date-time format, whatever the attribute type.
			column.setDateTimeFormat(DateTimeFormat.getFormat(App.getConstants().dateTimeFormat()));
			
			columnConfigs.add(column);
			model.set(attribute.getDisplayNameWithTypeAndProperty(), null);
			filters.addFilter(Util.resolveFilterByColumnType(attribute.getType(), attribute.getDisplayNameWithTypeAndProperty()));
		}
		
		proxy = new AppPagingRpcProxy();
		// Overriding newLoadConfig makes the loader build BaseFilterPagingLoadConfig objects,
		// which the proxy casts to in load.
		loader = new BasePagingLoader<PagingLoadResult<BaseModel>>(proxy) {
			protected Object newLoadConfig() {
				return new BaseFilterPagingLoadConfig();
			}
		};
		
		// With remote sort, a header click triggers a new server load with the sort field instead
		// of sorting the current page.
		loader.setRemoteSort(true);
		
		store = new ListStore<BaseModel>(loader);
		columnModel = new ColumnModel(columnConfigs);
		grid = new Grid<BaseModel>(store, columnModel);
		grid.setBorders(false);
		grid.addPlugin(filters);
		grid.setHeight(350);
		// Single selection guarantees save deals with at most one row.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		grid.setLoadMask(true);

		pagingToolBar = new ConfigurablePagingToolBar();
		pagingToolBar.bind(loader);
		
		container.setBottomComponent(pagingToolBar);
		
		return grid;
	}
	
	/**
	 * Reads filtered data using paging
	 */
	protected void readData() {
		// Falls back to 10 rows when there is no toolbar or it reports a size of 0 or less; with a
		// toolbar size of 25 the first load asks for offset 0, limit 25.
		int pageSize = 10;
		if(pagingToolBar!=null && pagingToolBar.getPageSize()>0) {
			pageSize = pagingToolBar.getPageSize();
		}
		PagingLoadConfig config = new BaseFilterPagingLoadConfig(0, pageSize);
		
		// Saved grid state overrides the defaults; offset and limit must be stored as Integers or
		// the casts fail.
		Map<String, Object> state = grid.getState();
		if (state.containsKey("offset")) {
			int offset = (Integer) state.get("offset");
			int limit = (Integer) state.get("limit");
			config.setOffset(offset);
			config.setLimit(limit);
		}
		
		if (state.containsKey("sortField")) {
			config.setSortField((String) state.get("sortField"));
			// The stored direction must match a Style.SortDir constant name, or valueOf throws.
			config.setSortDir(Style.SortDir.valueOf((String) state.get("sortDir")));
		}
		// The proxy must have the prototype before loader.load, because its load method sends that
		// model.
		proxy.setData(model);
		
		loader.load(config);
	}
	
	/**
	 * Adds object property value selected from the list and hides form
	 */
	public void save() {
		// With no selected row save does nothing, and the window stays open.
		BaseModel selectedRow = (BaseModel)grid.getSelectionModel().getSelectedItem();
		
		if(selectedRow!=null) {
			String valueId = (String)selectedRow.get(ReservedConstants.ID.getName());
			// The window is hidden only in AddLinkCallback.onSuccess, so a failed insert leaves it
			// open.
			App.getRdfDatabaseService().insertObjectProperty(domainId, objectProperty, inverseProperty, valueId, new AddLinkCallback());
		}
	}
	
	/**
	 * Simply hides the dialog
	 */
	public void cancel() {
		hide();
	}
	
	
	/**
	 * Implementation of paging RPC proxy
	 */
	protected class AppPagingRpcProxy extends RpcProxy<PagingLoadResult<BaseModel>> {

		/**
		 * Null until setData; readData sets it before every load it starts.
		 */
		private BaseModel data;
		
		@Override
		protected void load(Object loadConfig, AsyncCallback<PagingLoadResult<BaseModel>> callback) {
			// The cast relies on newLoadConfig and readData both producing
			// BaseFilterPagingLoadConfig.
			App.getRdfDatabaseService().readDataWithPaging(data, (BaseFilterPagingLoadConfig)loadConfig, callback);
		}

		/**
		 * @return the data
		 */
		public BaseModel getData() {
			return data;
		}

		/**
		 * @param data the data to set
		 */
		public void setData(BaseModel data) {
			this.data = data;
		}	
	}
	
	/**
	 * This callback is invoked when new object property link is inserted
	 */
	private class AddLinkCallback extends ExtendedAsyncCallback<Void> {
		@Override
		public void onSuccess(Void result) {
			// Hiding only after success keeps the selection available if the insert fails.
			hide();
		}

		@Override
		public String getErrorMessage() {
			return "Cannot add new object property link. For more details please see application server logs!";
		}
	}
}
