/*
 * Runs a SPARQL select query and shows its rows in a grid whose columns are built from the result
 * itself, with a button that exports those rows to Excel. bindModelFromData sends the query held
 * in the input data to the report service. GenerateReportCallback builds hidden ID and TYPE
 * columns plus one column for each other property of the first row, then replaces the container's
 * content with a new grid. createTable is overridden so that only an empty panel and the toolbar
 * are built, without the base class's attribute columns or grid. The export button sends every row
 * of the grid with an ordered header list, and ExcelCallback sends the browser to a download URL
 * for the returned file name.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.fx.Resizable;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ErrorUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.ComponentModel;

public class ReportQueryResultsPanel
		extends TableComponentWidget {

	//
	// ------------------------------ FIELDS -------------------------------
	//

	protected ListStore<BaseModel> store;

	/**
	 * Declared again, so it hides the inherited field of the same name; code in this class reads
	 * and writes this one.
	 */
	protected Grid<BaseModel> grid;

	/**
	 * Rebuilt from scratch for each report result.
	 */
	protected ColumnModel columnModel;

	/**
	 * Filled anew on every non-empty result; the first two entries are always the hidden ID and
	 * TYPE columns.
	 */
	protected List<ColumnConfig> columnConfigs;

	//
	// ------------------------- INNER CLASSES ----------------------------
	//

	private class ExcelCallback
			extends ExtendedAsyncCallback<String> {

		@Override
		public void onSuccess(String result) {
			if (result != null) {
				// Cuts the module base URL at the module name to get the application root, then
				// appends the download path, so a base of root plus module name becomes root plus
				// download?fileName= followed by the returned name.
				int indexOfModuleName = GWT.getModuleBaseURL().indexOf(GWT.getModuleName());
				String url = GWT.getModuleBaseURL().substring(0, indexOfModuleName);
				url += "download" + "?fileName=" + result;
				// Replaces the current location, so the file download is served in place of this
				// page.
				Window.Location.replace(url);
			} else {
				// A null result means the server returned no file name, so the user sees this
				// callback's error message.
				ErrorUtils.showError(getErrorMessage());
			}
		}

		@Override
		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}

		@Override
		public String getErrorMessage() {
			return "Cannot export data to Excel. For more details please see server log files";
		}
	}

	// callback to return data with results of SPARQL select query
	private class GenerateReportCallback
			extends ExtendedAsyncCallback<List<BaseModel>> {

		@Override
		public void onSuccess(List<BaseModel> result) {
			// An empty or null result leaves the previous grid in place, but the container is
			// still laid out again.
			if ((result != null) && !result.isEmpty()) {
				columnConfigs = new ArrayList<ColumnConfig>();
				store = new ListStore<BaseModel>();
				// ID and TYPE are kept as hidden columns so that the row models carry them without
				// showing them.
				ColumnConfig column = new ColumnConfig();
				column.setId(ReservedConstants.ID.getName());
				column.setHeader(ReservedConstants.ID.getName());
				column.setWidth(150);
				column.setHidden(true);
				columnConfigs.add(column);
				column = new ColumnConfig();
				column.setId(ReservedConstants.TYPE.getName());
				column.setHeader(ReservedConstants.TYPE.getName().toUpperCase());
				column.setWidth(150);
				column.setHidden(true);
				columnConfigs.add(column);
				// read column names
				Set<String> names = (Set<String>) result.get(0).getPropertyNames();
				for (String name : names) {
					if (!ReservedConstants.ID.getName().equals(name)
							&& !ReservedConstants.TYPE.getName().equals(name)) {
						column = new ColumnConfig();
						column.setId(name);
						column.setHeader(name);
						column.setWidth(150);
						columnConfigs.add(column);
					}
				}
				store.add(result);
				columnModel = new ColumnModel(columnConfigs);
				grid = new Grid<BaseModel>(store, columnModel);
				grid.setBorders(false);
				grid.setHeight(getComponentModel().getLayout().getHeight() - 10);
				// Same navigation as in the base table: copy the selected row into model and open
				// the target page with its ID.
				grid.getSelectionModel().addListener(Events.SelectionChange,
						new Listener<SelectionChangedEvent<BaseModel>>() {

					@Override
					public void handleEvent(SelectionChangedEvent<BaseModel> be) {
						if (be.getSelection().size() > 0) {
							BaseModel selectedModel = be.getSelection().get(0);
							model = new BaseModel();
							Util.cloneModelData(selectedModel, model);
							if (!Util.isEmptyString(getComponentModel().getTargetPage())) {
								ExecutionContext executionContext = new ExecutionContext();
								executionContext.setSourceComponent(ReportQueryResultsPanel.this);
								executionContext.setTargetPageExpression(getComponentModel().getTargetPage());
								executionContext.getTargetPageParameters().put(
										ParameterType.ID,
										model.get(ReservedConstants.ID.name()));
								executionContext.getTargetPageParameters().put(
										ParameterType.COMPONENT_PREFILL,
										"true");
								executionContext.getTargetPageParameters().put(
										ParameterType.OBJECT_CLASS,
										getRuntimeInstanceClass());
								navigate(executionContext);
							}
						}
					}
				});
				// Removes the grid from any earlier report before adding the new one.
				container.removeAll();
				container.add(grid);
			}
			// Lays out the container again so that the newly added grid is sized and rendered.
			container.layout();
		}

		@Override
		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}

		@Override
		public String getErrorMessage() {
			return "Cannot return report results. For more details please see server log files";
		}
	}

	//
	// --------------------------- CONSTRUCTORS ---------------------------
	//

	public ReportQueryResultsPanel(ComponentModel componentModel) {
		super(componentModel);
	}

	//
	// ----------------------- OVERRIDDEN METHODS --------------------------
	//

	@Override
	protected void createTable() {
		// Does not call super, so no attribute columns, filters or base grid are created; the grid
		// appears only after a report returns rows.
		container = new ContentPanel();
		container.setBorders(false);

		if (!Util.isEmptyString(getComponentModel().getLabel())) {
			container.setHeading(getComponentModel().getLabel());
		} else {
			container.setHeaderVisible(false);
		}
		container.setLayout(new FitLayout());

		new Resizable(container);
		add(container);
		// create toolbar
		createToolbar();
	}

	@Override
	public void bindModelFromData(BaseModel inputData) {
		// Input data without a SPARQL entry sends no request, and the panel keeps whatever it
		// already shows.
		Object query = inputData.get(ReservedConstants.SPARQL.name());
		if (query != null) {
			App.getRdfDatabaseService().generateReport(query.toString(), new GenerateReportCallback());
		}
	}

	@Override
	public void createToolbar() {
		// The base method creates the toolbar once and attaches it to the container, so this must
		// run after createTable has built the container.
		super.createToolbar();

		Button exportExcel = new Button("Save to Excel");
		exportExcel.setIcon(IconHelper.createStyle("excel-btn"));
		exportExcel.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				// nothing to export until a report has returned rows
				if (grid == null || grid.getStore().getCount() == 0) {
					return;
				}
				// Header order matches the grid: ID, TYPE, then the first row's other property
				// names in the same order used to build the columns.
				List<String> orderedHeaders = new ArrayList<String>();
				// add headers with fixed order
				orderedHeaders.add(ReservedConstants.ID.getName());
				orderedHeaders.add(ReservedConstants.TYPE.getName());
				Set<String> names = (Set<String>) grid.getStore().getAt(0).getPropertyNames();
				for (String name : names) {
					if (!ReservedConstants.ID.getName().equals(name)
							&& !ReservedConstants.TYPE.getName().equals(name)) {
						orderedHeaders.add(name);
					}
				}
				// Exports every model in the store, not only the visible columns or a selection.
				App.getWebSiteService().exportToExcel(
						grid.getStore().getModels(),
						orderedHeaders,
						new ExcelCallback());
			}
		});
		toolBar.add(exportExcel);
	}
}
