/*
 * Shows instances of a runtime class in a grid with one column for each ordered attribute whose
 * RDF property is the direct, subclass or superclass marker. initializeCustomComponent calls
 * createTable, which builds the columns, remote filters and a query template model with a null
 * entry per column, calls the createTableGrid hook and wraps the grid in a resizable panel.
 * bindModelFromData keeps the input data and asks for the classes the runtime class supports;
 * ColumnRefreshCallback hides each column whose attribute domain is not among them, then runs
 * prepareInputData and readData. GetDataCallback drops empty models and replaces the store
 * contents. Selecting a row copies it into model and, if a target page is configured, navigates
 * there.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.fx.Resizable;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ComponentModel;

public class TableComponentWidget
		extends DataComponentWidget {

	//
	// ------------------------------ FIELDS -------------------------------
	//

	protected ContentPanel container;

	/**
	 * Filled by GetDataCallback in this class; subclasses may bind it to a loader instead.
	 */
	protected ListStore<BaseModel> store;

	protected Grid<BaseModel> grid;

	/**
	 * Column ids are each attribute's display name with type and property, which is how
	 * ColumnRefreshCallback finds the columns to hide.
	 */
	protected ColumnModel columnModel;

	/**
	 * Kept from bindModelFromData so that prepareInputData can use it once the column visibility
	 * has been refreshed.
	 */
	protected BaseModel inputData;

	/**
	 * Remote filters: filter values go to the loader and are not applied to the rows already in
	 * the store.
	 */
	protected GridFilters filters;

	//
	// ------------------------- INNER CLASSES ----------------------------
	//

	private class ColumnRefreshCallback
			extends ExtendedAsyncCallback<List<String>> {

		@Override
		public void onSuccess(List<String> result) {
			// With an empty list the grid is made visible, but every matching column is then
			// hidden, because no domain is contained in the list.
			if (result.isEmpty()) {
				grid.setVisible(true);
			}
			for (AttributeModel attribute : getComponentModel().getOrderedAttributes()) {
				// Uses the same attribute test as createTable, so getColumnById finds a column for
				// each attribute that passes.
				if (attribute.getOrder() > 0
						&& (ReservedConstants.DIRECT.getName().equals(attribute.getRdfProperty())
						|| ReservedConstants.SUBCLASS.getName().equals(attribute.getRdfProperty()) || ReservedConstants.SUPERCLASS.getName().equals(
								attribute.getRdfProperty()))) {
					// The column is hidden when the attribute's domain is not in the supported
					// class list.
					boolean hide = false;
					if (result.contains(attribute.getDomain())) {
						hide = false;
					} else {
						hide = true;
					}
					columnModel.getColumnById(attribute.getDisplayNameWithTypeAndProperty()).setHidden(hide);
				}
			}
			// Refreshing the header too is what applies the hidden flags set above.
			grid.getView().refresh(true);
			// Runs only after the columns are updated and before readData, which sends model as
			// the query.
			prepareInputData(inputData);
			readData();
		}

		@Override
		public String getErrorMessage() {
			return "Cannot update table column visibility. For more details please see application server logs!";
		}
	}

	private class GetDataCallback
			extends ExtendedAsyncCallback<List<BaseModel>> {

		@Override
		public void onSuccess(List<BaseModel> result) {
			// Removes through the iterator so that the result list can be changed while it is
			// being walked.
			Iterator<BaseModel> iterator = result.iterator();
			while (iterator.hasNext()) {
				BaseModel currentModel = iterator.next();
				if (Util.isEmptyModel(currentModel)) {
					iterator.remove();
				}
			}
			// Clears the old rows first, so each response replaces the table contents instead of
			// adding to them.
			store.removeAll();
			store.add(result);
		}

		@Override
		public String getErrorMessage() {
			return "Cannot retrieve requested data from database. For more details please see application server logs!";
		}
	}

	//
	// --------------------------- CONSTRUCTORS ---------------------------
	//

	public TableComponentWidget(ComponentModel componentModel) {
		super(componentModel);
	}

	//
	// ----------------------- OVERRIDDEN METHODS --------------------------
	//

	@Override
	public void initializeCustomComponent() {
		createTable();
	}

	protected void createTable() {

		// A fresh template: each column key is set to null, and readData later sends this model as
		// the query.
		model = new BaseModel();

		List<ColumnConfig> columnConfigs = new ArrayList<ColumnConfig>();

		filters = new GridFilters();
		// Filtering is not done on the client.
		filters.setLocal(false);

		// Hidden ID column keyed by the enum name, unlike the attribute columns, which use display
		// names.
		ColumnConfig columnId = new ColumnConfig();
		columnId.setId(ReservedConstants.ID.name());
		columnId.setHidden(true);
		columnConfigs.add(columnId);
		model.set(ReservedConstants.ID.name(), null);

		for (AttributeModel attribute : getComponentModel().getOrderedAttributes()) {
			if (attribute.getOrder() > 0
					&& (ReservedConstants.DIRECT.getName().equals(attribute.getRdfProperty())
					|| ReservedConstants.SUBCLASS.getName().equals(attribute.getRdfProperty()) || ReservedConstants.SUPERCLASS.getName().equals(
							attribute.getRdfProperty()))) {
				ColumnConfig column = new ColumnConfig();
				column.setId(attribute.getDisplayNameWithTypeAndProperty());
				column.setHeader(attribute.getLabel());
				column.setWidth(150);
				// Date values in every attribute column are formatted with the application's
				// date-time pattern.
				column.setDateTimeFormat(DateTimeFormat.getFormat(App.getConstants().dateTimeFormat()));
				columnConfigs.add(column);
				model.set(attribute.getDisplayNameWithTypeAndProperty(), null);
				// create grid filter
				filters.addFilter(Util.resolveFilterByColumnType(attribute.getType(),
						attribute.getDisplayNameWithTypeAndProperty()));
			}
		}

		columnModel = new ColumnModel(columnConfigs);

		// Must run after columnModel and filters exist, because the grid is built from the column
		// model and uses the filters as a plugin.
		createTableGrid();

		container = new ContentPanel();
		container.setBorders(false);

		if (!Util.isEmptyString(getComponentModel().getLabel())) {
			container.setHeading(getComponentModel().getLabel());
		} else {
			container.setHeaderVisible(false);
		}

		container.setLayout(new FitLayout());
		// Depends on createTableGrid, or an override of it, having set grid.
		container.add(grid);

		new Resizable(container);

		add(container);
	}

	/**
	 * Default hook: a plain store with no loader, filled by GetDataCallback.
	 */
	protected void createTableGrid() {
		store = new ListStore<BaseModel>();
		grid = new Grid<BaseModel>(store, columnModel);
		grid.setBorders(false);
		grid.addPlugin(filters);
		grid.setHeight(getComponentModel().getLayout().getHeight() - 10);
		// Only the first selected row is used, and navigation happens only when a target page is
		// set.
		grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BaseModel>>() {

			@Override
			public void handleEvent(SelectionChangedEvent<BaseModel> be) {
				if (be.getSelection().size() > 0) {
					BaseModel selectedModel = be.getSelection().get(0);
					model = new BaseModel();
					Util.cloneModelData(selectedModel, model);
					if (!Util.isEmptyString(getComponentModel().getTargetPage())) {
						ExecutionContext executionContext = new ExecutionContext();
						executionContext.setSourceComponent(TableComponentWidget.this);
						executionContext.setTargetPageExpression(getComponentModel().getTargetPage());
						executionContext.getTargetPageParameters().put(ParameterType.ID, model.get(ReservedConstants.ID.name()));
						executionContext.getTargetPageParameters().put(ParameterType.COMPONENT_PREFILL, "true");
						executionContext.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, getRuntimeInstanceClass());
						navigate(executionContext);
					}
				}
			}
		});
	}

	@Override
	public void bindModelFromData(BaseModel inputData) {
		this.inputData = inputData;
		// Without a runtime class no request is made, so the columns stay unchanged and no data is
		// read.
		if (getRuntimeInstanceClass() != null) {
			App.getWebSiteService().getSupportedClasses(getRuntimeInstanceClass(), new ColumnRefreshCallback());
		}
	}

	protected void readData() {
		App.getRdfDatabaseService().readData(model, new GetDataCallback());
	}

	@Override
	public void createToolbar() {
		// Creates the toolbar only once and needs container to exist already.
		if (toolBar == null) {
			toolBar = new ToolBar();
			container.setTopComponent(toolBar);
		}
	}

	@Override
	protected void updateHeadings() {

		// The heading is changed only when one is already shown; for example, class Person with
		// label List gives the heading "Person List".
		if (!Util.isEmptyString(container.getHeading())) {
			container.setHeading(getRuntimeInstanceClass() + " " + getComponentModel().getLabel());
		}
	}

	//
	// ------------------------ GETTERS & SETTERS ---------------------
	//

	public Grid<BaseModel> getGrid() {
		return grid;
	}
}
