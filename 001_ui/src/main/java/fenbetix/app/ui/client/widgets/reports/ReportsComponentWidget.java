/*
 * Builds a report designer made of tabs. The "Create New Report" button on the templates tab makes
 * a fresh report definition model and rebuilds the conditions, result-format and results tabs
 * around it. The results tab sends that definition to the RDF database service to get a SPARQL
 * query and shows it in an editable text area. It then sends the text back to get rows, which the
 * report callback turns into a grid whose columns follow the user's column list. A row can be
 * opened on a details page, or all rows exported to Excel through a download URL. The definition
 * panel, layout panel, text area and grid are fields shared between the tab builders, button
 * listeners and callbacks, so the new-report button must run before any of them.
 */
package fenbetix.app.ui.client.widgets.reports;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.fx.Resizable;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ErrorUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.ReportComponentModel;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;
import fenbetix.app.ui.client.widgets.ComponentWidget;

public class ReportsComponentWidget extends ComponentWidget {
  //UI components
  private TabPanel tabPanel;
  /**
   * These three tabs are made once in createReportTabs but are only added to the tab panel the
   * first time a new report is created.
   */
  private TabItem templatesTab, conditionsTab, formatTab, resultTab;
  /**
   * Made lazily and reused, so every rebuild of the results tab moves the same two buttons and
   * their listeners into a new container.
   */
  private Button generateBtn, generateReportBtn;
  /**
   * The query callback writes this text area and the report button reads it, so any hand edits to
   * the query are what gets run.
   */
  private TextArea resultQuery;
  /**
   * Made once and re-added on each rebuild of the results tab; the callbacks collapse and expand
   * them by reference.
   */
  private ContentPanel resultQueryPanel, resultsPanel;


  /**
   * Store, column model and grid are replaced on each non-empty report result; grid stays null
   * until the first one, which the toolbar buttons check.
   */
  protected ListStore<BaseModel> store;
  protected Grid<BaseModel> grid;
  protected ColumnModel columnModel;
  protected List<ColumnConfig> columnConfigs;

  //reference to pattern panel
  private ReportDefinitionPanel reportDefinitionPanel;
  /**
   * Replaced on each new report; the format tab's select listener calls it, which is only
   * reachable after the tab has been added.
   */
  private ReportResultLayoutPanel reportResultLayoutPanel;

  /**
   * One instance shared by the definition panel and the layout panel; its column list sets the
   * column order in the result grid and in the export.
   */
  private ReportDefinitionModel reportDefinitionModel;

  public ReportsComponentWidget(ComponentModel component) {
    super(component);
  }

  @Override
  public void initializeCustomComponent() {
    createReportTabs();
  }

  protected void createReportTabs() {
    tabPanel = new TabPanel();
    tabPanel.setWidth(900);
    tabPanel.setAutoHeight(true);

    // template tab
    templatesTab = new TabItem("Report Templates");
    templatesTab.setStyleName("condition-panel");
    templatesTab.addText("<b>Report Templates<b><br><br>");

    Button newReport = new Button("Create New Report");
    // Resets all report-specific tabs so a new report starts from an empty definition.
    newReport.addListener(Events.OnClick, new Listener<BaseEvent>() {
      public void handleEvent(BaseEvent be) {
        // Clears the previous report's content before new panels are added.
        conditionsTab.removeAll();
        reportDefinitionModel = new ReportDefinitionModel();
        reportDefinitionPanel = new ReportDefinitionPanel(reportDefinitionModel);
        conditionsTab.addText("<b>Report Query Definition tab<b>");
        conditionsTab.add(reportDefinitionPanel);

        // add newly create report into tab
        if (tabPanel.indexOf(conditionsTab) < 1)
          tabPanel.add(conditionsTab);

        formatTab.removeAll();
        reportResultLayoutPanel = new ReportResultLayoutPanel(reportDefinitionModel);
        formatTab.addText("<b>Report result display - list of columns, column order and sorting<b><br><br>");
        formatTab.add(reportResultLayoutPanel);

        // add newly create report into tab
        if (tabPanel.indexOf(formatTab) < 1) {
          tabPanel.add(formatTab);
        }
        // Re-lays out the tab because its children changed after it was rendered.
        formatTab.layout();

        resultTab.removeAll();
        resultTab.addText("<b>Report Results<b><br><br>");
        // Builds a new horizontal container each time, but it holds the same lazily made buttons.
        resultTab.add(getButtonPanel());
        resultTab.addText("<br><br>");
        resultTab.add(getQueryTextPanel());
        resultTab.addText("<br><br>");
        resultTab.add(getQueryResultsPanel());
        // The lazy getters above must run first so these panels exist; both start collapsed until
        // a query or result arrives.
        resultQueryPanel.collapse();
        resultsPanel.collapse();

        // add newly create report into tab
        if (tabPanel.indexOf(resultTab) < 1)
          tabPanel.add(resultTab);
        resultTab.layout();

        // Switches to the conditions tab so the user begins by defining the query.
        tabPanel.setSelection(conditionsTab);
        conditionsTab.layout();
      }
    });
    templatesTab.add(newReport);
    templatesTab.setScrollMode(Style.Scroll.AUTO);
    tabPanel.add(templatesTab);

    // create tabs, but dont add it in tab panel before
    // report name and class is selected
    conditionsTab = new TabItem("Conditions");
    conditionsTab.setStyleName("condition-panel");
    conditionsTab.setScrollMode(Style.Scroll.AUTO);

    // columns definitions tab
    formatTab = new TabItem("Result Format");
    formatTab.setStyleName("condition-panel");
    formatTab.setScrollMode(Style.Scroll.AUTO);
    // Reloads the attributes on every selection so the column choices reflect the conditions that
    // were edited in the meantime.
    formatTab.addListener(Events.Select, new Listener<ComponentEvent>() {
      @Override
      public void handleEvent(ComponentEvent be) {
        reportResultLayoutPanel.loadAttributes();
      }
    });

    resultTab = new TabItem("Results");
    resultTab.setStyleName("condition-panel");
    resultTab.setScrollMode(Style.Scroll.AUTO);

    add(tabPanel);
  }

  /* (non-Javadoc)
   * @see fenbetix.app.ui.client.widgets.ComponentWidget#getComponentModel()
   */
  @Override
  public ReportComponentModel getComponentModel() {
    // Assumes the model given to the constructor is a ReportComponentModel; any other type raises
    // a ClassCastException here.
    return (ReportComponentModel) this.component;
  }

  private ContentPanel getQueryTextPanel() {
    if (resultQueryPanel == null) {
      resultQueryPanel = new ContentPanel();

      resultQueryPanel.setLayout(new FitLayout());
      resultQueryPanel.setHeading("Report SPARQL Query");
      resultQueryPanel.setCollapsible(true);
      resultQueryPanel.setSize(700, 350);

      resultQuery = new TextArea();
      resultQueryPanel.add(resultQuery);

      // Lets the user drag to resize the query panel.
      new Resizable(resultQueryPanel);
    }

    return resultQueryPanel;
  }

  private HorizontalPanel getButtonPanel() {
    HorizontalPanel container = new HorizontalPanel();

    container.add(getGenerateQueryButton());

    container.add(getGenerateReportButton());

    return container;
  }

  private Button getGenerateQueryButton() {
    if (generateBtn == null) {
      generateBtn = new Button("Generate SPARLQL Query");
      generateBtn.addListener(Events.OnClick, new Listener<BaseEvent>() {
        public void handleEvent(BaseEvent be) {
          // Sends the model held by the definition panel; the result arrives in
          // GenerateReportQueryCallback, which fills the text area.
          App.getRdfDatabaseService().generateReportQuery(reportDefinitionPanel.getReportDefinitionModel(), new GenerateReportQueryCallback());
        }
      });
    }

    return generateBtn;
  }

  private Button getGenerateReportButton() {
    if (generateReportBtn == null) {
      generateReportBtn = new Button("Generate Report");
      generateReportBtn.setStyleAttribute("padding-left", "10px");
      generateReportBtn.addListener(Events.OnClick, new Listener<BaseEvent>() {
        public void handleEvent(BaseEvent be) {
          // Runs the current text of the query area, generated or hand-written, and
          // GenerateReportCallback builds the grid from the rows.
          App.getRdfDatabaseService().generateReport(resultQuery.getValue(), new GenerateReportCallback());
        }
      });
    }

    return generateReportBtn;
  }

  private ContentPanel getQueryResultsPanel() {
    if (resultsPanel == null) {
      resultsPanel = new ContentPanel();

      resultsPanel.setLayout(new FitLayout());
      resultsPanel.setHeading("Report Results");
      resultsPanel.setCollapsible(true);

      new Resizable(resultsPanel);

      ToolBar toolBar = new ToolBar();
      Button viewDetails = new Button(App.getConstants().viewDetails());
      viewDetails.setIcon(IconHelper.createStyle("next-btn"));

      viewDetails.addSelectionListener(new SelectionListener<ButtonEvent>() {
        @Override
        public void componentSelected(ButtonEvent ce) {
          // Does nothing before the first non-empty report result has created a grid.
          if (grid == null) return;
          BaseModel selectedRow = (BaseModel) grid.getSelectionModel().getSelectedItem();
          if (selectedRow != null) {

            ExecutionContext executionContext = new ExecutionContext();
            executionContext.setSourceComponent(ReportsComponentWidget.this);
            // The target page name is the base subject's superclass followed by "DetailsPage"; for
            // a superclass that renders as Person this gives "GO: PersonDetailsPage".
            executionContext.setTargetPageExpression("GO: " + reportDefinitionPanel.getReportDefinitionModel().getBaseSubject().getSuperClass()+"DetailsPage");
            // The row's hidden ID and TYPE columns give the object to open; COMPONENT_PREFILL asks
            // the target page to fill itself from it.
            executionContext.getTargetPageParameters().put(ParameterType.ID, (String) selectedRow.get(ReservedConstants.ID.name()));
            executionContext.getTargetPageParameters().put(ParameterType.COMPONENT_PREFILL, "true");
            executionContext.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, (String) selectedRow.get(ReservedConstants.TYPE.getName()));
  
            navigate(executionContext);
          }
        }
      });
      toolBar.add(viewDetails);
      
      Button exportExcel = new Button("Save to Excel");
      exportExcel.setIcon(IconHelper.createStyle("excel-btn"));
      exportExcel.addSelectionListener(new SelectionListener<ButtonEvent>() {
        @Override
        public void componentSelected(ButtonEvent ce) {
          // Nothing is exported when no grid exists or it has no rows.
          if (grid == null || grid.getStore().getCount() == 0) return;
          List<String> orderedHeaders = new ArrayList<String>();
          orderedHeaders.add(ReservedConstants.ID.getName());
          orderedHeaders.add(ReservedConstants.TYPE.getName());
          
          // The property names of the first row stand for the columns of all rows, as in the grid
          // built by GenerateReportCallback.
          Set<String> names = (Set<String>) grid.getStore().getAt(0).getPropertyNames();
          // Builds the same header order as the grid: ID, TYPE, the user's columns keyed as
          // domain#name (domain "ex" and name "age" give "ex#age"), then the rest.
          for (AttributeModel attribute : reportDefinitionModel.getColumnList()) {
            String name = attribute.getDomain() + '#' + attribute.getName();
            if (names.contains(name)) {
              orderedHeaders.add(name);
            }
          }
          // Adds the remaining properties in set iteration order, skipping those already placed
          // from the column list and the ID and TYPE keys added first.
          for (String name : names) {
            boolean exist = false;
            for (AttributeModel attribute : reportDefinitionModel.getColumnList()) {
              String n = attribute.getDomain() + '#' + attribute.getName();
              if (n.equals(name)) {
                exist = true;
                break;
              }
              else {
                exist = false;
              }
            }
            if (!exist && !ReservedConstants.ID.getName().equals(name) && !ReservedConstants.TYPE.getName().equals(name)) {
              orderedHeaders.add(name);
            }
          }
          
          // Exports every model in the store, not only the selected rows; ExcelCallback receives
          // the server's file name.
          App.getWebSiteService().exportToExcel(grid.getStore().getModels(), orderedHeaders, new ExcelCallback());
        }
      });
      toolBar.add(exportExcel);
      
      resultsPanel.setTopComponent(toolBar);
    }

    return resultsPanel;
  }

  private class GenerateReportCallback extends ExtendedAsyncCallback<List<BaseModel>> {

    @Override
    public void onSuccess(List<BaseModel> result) {
      // Moves focus from the query to the results, even when no rows come back.
      resultQueryPanel.collapse();
      resultsPanel.expand();

      // On a null or empty result the previous grid, if any, stays in place and only the layout is
      // refreshed.
      if (result != null && !result.isEmpty()) {
        // create column definitions
        columnConfigs = new ArrayList<ColumnConfig>();
        store = new ListStore<BaseModel>();

        // add ID
        ColumnConfig column = new ColumnConfig();
        column.setId(ReservedConstants.ID.getName());
        column.setHeader(ReservedConstants.ID.getName());
        column.setWidth(150);
        // ID and TYPE columns are hidden but keep their values in the store, so viewDetails can
        // read them from the selected row.
        column.setHidden(true);
        columnConfigs.add(column);

        // add TYPE
        column = new ColumnConfig();
        column.setId(ReservedConstants.TYPE.getName());
        column.setHeader(ReservedConstants.TYPE.getName().toUpperCase());
        column.setWidth(150);
        column.setHidden(true);
        columnConfigs.add(column);

        // add column models based on SPARQL data
        Set<String> names = (Set<String>) result.get(0).getPropertyNames();

        // fist add attributes in user defined order
        for (AttributeModel attribute : reportDefinitionModel.getColumnList()) {
          String name = attribute.getDomain() + '#' + attribute.getName();
          if (names.contains(name)){
            column = new ColumnConfig();
            column.setId(name);
            column.setHeader(name);
            column.setWidth(150);
            columnConfigs.add(column);
          }
        }

        // add other attributes
        for (String name : names) {
          boolean exist = false;
          for (AttributeModel attribute : reportDefinitionModel.getColumnList()) {
            String n = attribute.getDomain() + '#' + attribute.getName();
            if (n.equals(name)) {
              exist = true;
              break;
            }
            else
              exist=false;
          }

          // Properties not in the column list go last, excluding ID and TYPE, which already have
          // hidden columns.
          if (!exist && !ReservedConstants.ID.getName().equals(name) && !ReservedConstants.TYPE.getName().equals(name)) {
            column = new ColumnConfig();
            column.setId(name);
            column.setHeader(name);
            column.setWidth(150);
            columnConfigs.add(column);
          }
        }

        // A fresh store and grid are built for each result, and the old ones are dropped along
        // with their selection.
        store.add(result);
        columnModel = new ColumnModel(columnConfigs);
        grid = new Grid<BaseModel>(store, columnModel);
        grid.setBorders(false);
        grid.setHeight(300);
        grid.setWidth(700);

        // Removes the previous grid so the panel holds a single grid.
        resultsPanel.removeAll();
        resultsPanel.add(grid);
      }

      resultTab.layout();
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

  private class GenerateReportQueryCallback extends ExtendedAsyncCallback<String> {

    @Override
    public void onSuccess(String result) {
      // Replaces any earlier or edited query with the newly generated one.
      resultQuery.clear();

      resultQuery.setValue(result);
      // Re-adds the text area so the fit layout sizes it again before the panel is expanded.
      resultQueryPanel.removeAll();
      resultQueryPanel.add(resultQuery);
      resultQueryPanel.expand();
      resultQueryPanel.layout();
      // Hides older results, since they may not match the new query.
      resultsPanel.collapse();
      resultTab.layout();
    }

    @Override
    public void onFailure(Throwable caught) {
      super.onFailure(caught);
    }

    @Override
    public String getErrorMessage() {
      return "Cannot return report SPARQL query. For more details please see server log files";
    }
  }

  private class ExcelCallback extends ExtendedAsyncCallback<String> {
    @Override
    public void onSuccess(String result) {

      if (result != null) {
        // replace current window with Excel from server
        int indexOfModuleName = GWT.getModuleBaseURL().indexOf(GWT.getModuleName());
        String url = GWT.getModuleBaseURL().substring(0, indexOfModuleName);
        url = url + "download?fileName=" + result;

        // Replaces the current page with the download URL so the browser fetches the file the
        // server produced.
        Window.Location.replace(url);
      }
      else {
        // A null file name means the server made no file, so the same text as a failure is shown.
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

}
