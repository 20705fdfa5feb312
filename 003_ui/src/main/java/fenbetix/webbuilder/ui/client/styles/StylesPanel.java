/*
 * Edits the CSS presentation styles of page elements. loadElements fetches the elements
 * asynchronously into a store grouped by type. Selecting a grid row builds a separate ElementModel
 * with that row's id and styles and binds it to a text area, so typing does not touch the grid
 * row. Save copies the edited styles onto the store row with the same id, sends that row to the
 * web site service and masks the panel until the save callback unmasks it.
 */
package fenbetix.webbuilder.ui.client.styles;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.WebSiteServiceAsync;
import fenbetix.webbuilder.ui.client.common.AppBasePanel;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.model.ElementModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

/**
 * View for showing list of page elements with styles.
 */
public class StylesPanel extends AppBasePanel {

  private ContentPanel panel;
  private FormPanel formPanel;
  private FormBinding formBinding;
  private TextArea styles;
  private Grid<ElementModel> elementsGrid;
  private GroupingStore<ElementModel> elementsStore;
  /**
   * A copy of the selected row, edited through the form binding; it is only written back to the
   * store by SaveListener.
   */
  private ElementModel selectedElement;
  /**
   * Used by SaveListener to find the store row that matches the edited copy.
   */
  private String selectedElemId;

  /**
   * Callback to get elements.
   */
  private class GetElementsCallback extends
      ExtendedAsyncCallback<List<ElementModel>> {

    @Override
    public void onSuccess(List<ElementModel> result) {
      // The store contents are replaced rather than merged, so reloading never duplicates rows.
      elementsStore.removeAll();
      elementsStore.add(result);
      // reset form
      styles.setVisible(false);
      formPanel.layout();
    }

    @Override
    public void onFailure(Throwable caught) {
      super.onFailure(caught);
    }
  }

  /**
   * Callback to save styles.
   */
  private class SaveStyleCallback extends ExtendedAsyncCallback<Void> {

    @Override
    public void onSuccess(Void result) {
      // The mask was set by SaveListener just before the service call.
      StylesPanel.this.el().unmask();
    }

    @Override
    public void onFailure(Throwable caught) {
      // Unmasking on failure as well keeps the panel usable after a failed save.
      StylesPanel.this.el().unmask();
      super.onFailure(caught);
    }
  }

  @Override
  protected void customizeCenter() {
    center.setHeading(WebBuilder.getConstants().styleDefinitionLabel());
    center.setTopComponent(createToolBar());

    // createStylesPanel reassigns the panel field, so the center shows a freshly built list and
    // form.
    center.removeAll();
    createStylesPanel();
    center.add(panel);
    layout();
  }

  @Override
  protected void customizeWest() {
    instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().stylesInstructions4()));
  }

  private Component createToolBar() {
    ToolBar toolBar = new ToolBar();

    Button saveButton = new Button(WebBuilder.getConstants().save());
    saveButton.setIcon(IconHelper.createStyle("save-btn"));
    saveButton.addListener(Events.OnClick, new SaveListener());
    toolBar.add(saveButton);

    toolBar.add(new SeparatorToolItem());
    return toolBar;
  }

  /**
   * Create panel containing styles editor.
   * 
   * @return
   */
  private ContentPanel createStylesPanel() {
    panel = new ContentPanel();
    panel.setBorders(false);
    panel.setBodyBorder(false);
    panel.setHeaderVisible(false);
    panel.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));

    // The list column is 350 pixels wide and the form column is 500 pixels wide; both fill the
    // full height.
    panel.add(createStyleElementArea(), new RowData(350, 1));
    panel.add(createStylesForm(), new RowData(500, 1));
    return panel;
  }

  /**
   * Create element list panel.
   * 
   * @return
   */
  private ContentPanel createStyleElementArea() {
    ContentPanel container = new ContentPanel();
    container.setBorders(false);
    container.setHeading(WebBuilder.getConstants().elementsList());
    container.setLayout(new FitLayout());
    container.add(createStyleElementsGrid());
    return container;
  }

  /**
   * Create grid with elements, grouped by type.
   * 
   * @return
   */
  private Grid<ElementModel> createStyleElementsGrid() {
    // Only the id column shows under each group header, because the grid is grouped by "type" and
    // the view hides the grouped column.
    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
    ColumnConfig column = new ColumnConfig();
    column.setId("id");
    column.setHeader(WebBuilder.getConstants().elementId());
    column.setWidth(200);
    configs.add(column);
    column = new ColumnConfig();
    column.setId("type");
    column.setHeader(WebBuilder.getConstants().elementType());
    column.setWidth(200);
    configs.add(column);

    elementsStore = new GroupingStore<ElementModel>();
    elementsStore.groupBy("type");

    final ColumnModel cm = new ColumnModel(configs);

    elementsGrid = new Grid<ElementModel>(elementsStore, cm);
    elementsGrid.setAutoExpandColumn("id");
    elementsGrid.setBorders(false);

    elementsGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

    elementsGrid.getSelectionModel().addListener(Events.SelectionChange,
        new Listener<SelectionChangedEvent<WebPageModel>>() {
          public void handleEvent(SelectionChangedEvent<WebPageModel> be) {
            if (be.getSelection().size() > 0) {
              // The grid holds only ElementModel rows, so the selected item is cast to that type.
              ElementModel selectedElemModel = (ElementModel) be.getSelectedItem();
              selectedElemId = selectedElemModel.getID();
              // copy styles from model
              selectedElement = new ElementModel();
              selectedElement.setID(selectedElemId);
              selectedElement
                  .setPresentationStyles(selectedElemModel
                      .getPresentationStyles());
              enableForm();
            } else {
              // An empty selection detaches the form from the copy and hides the editor.
              formBinding.unbind();
              styles.setVisible(false);
            }
          }
        });

    GroupingView view = new GroupingView();
    view.setShowGroupedColumn(false);
    view.setForceFit(true);
    view.setGroupRenderer(new GridGroupRenderer() {
      public String render(GroupColumnData data) {
        // Example: with 3 models in group "div" the header reads "<type column header>: div (3
        // Elements)"; with 1 model it ends in "(1 Element)".
        String f = cm.getColumnById(data.field).getHeader();
        String l = data.models.size() == 1 ? "Element" : "Elements";
        return f + ": " + data.group + " (" + data.models.size() + " " + l
            + ")";
      }
    });
    elementsGrid.setView(view);

    // The panel field must already be assigned here, which holds because createStylesPanel sets it
    // before it builds this grid.
    elementsGrid.getAriaSupport().setLabelledBy(
        panel.getHeader().getId() + "-label");

    return elementsGrid;
  }

  /**
   * Create form for style editing.
   * 
   * @return
   */
  private ContentPanel createStylesForm() {
    ContentPanel container = new ContentPanel();
    container.setBorders(false);
    container.setHeaderVisible(false);
    container.setBodyBorder(false);
    container.setScrollMode(Style.Scroll.AUTO);
    container.addStyleName("page-panel");
    container.setLayout(new RowLayout(Style.Orientation.VERTICAL));

    formPanel = new FormPanel();
    formPanel.setHeaderVisible(false);
    formPanel.setLabelWidth(80);
    formPanel.setFieldWidth(300);
    formPanel.setBodyBorder(false);

    styles = new TextArea();
    styles.setName("styles");
    styles.setFieldLabel(WebBuilder.getConstants().cssStyles());
    styles.setHeight(400);
    styles.setVisible(false);

    formPanel.add(styles);

    // The form binding is created once and reused when the form is rebuilt.
    if (formBinding == null) {
      formBinding = BindingUtils.getFormBinding(formPanel);
    }
    formBinding.addFieldBinding(new FieldBinding(styles, "styles"));
    formBinding.autoBind();
    // After a rebuild the current copy is bound again, so an ongoing edit still shows.
    if (selectedElement != null) {
      formBinding.bind(selectedElement);
    }

    // The form takes the full width and 500 pixels of height.
    container.add(formPanel, new RowData(1, 500));

    return container;
  }

  /**
   * Enable style editor for selected element.
   */
  private void enableForm() {
    // Builds the panel if the center has not been set up yet, so a selection or refresh before
    // customizeCenter still has a form to bind.
    if (panel == null) {
      createStylesPanel();
      center.add(panel);
    }
    // With no copy selected, only the layout is refreshed and the editor stays hidden.
    if (selectedElement != null) {
      formBinding.bind(selectedElement);
      styles.setVisible(true);
    }
    layout();
  }

  /**
   * Reload panel.
   */
  public void refresh() {
    // Binds the current copy to the form again and shows the editor.
    enableForm();
  }

  private class SaveListener implements Listener<BaseEvent> {

    public void handleEvent(BaseEvent be) {
      // Save does nothing when no row is selected or when the form fails validation.
      if (selectedElement == null) {
        return;
      }
      if (!formPanel.isValid()) {
        return;
      }
      // The store row is found by id, and the loop stops after the first match. If no row matches,
      // nothing is saved and the panel is never masked.
      for (ElementModel elem : elementsStore.getModels()) {
        if (elem.getID().equals(selectedElemId)) {
          elem.setPresentationStyles(selectedElement.getPresentationStyles());
          // Refreshes the grid row so that it shows the styles being saved.
          elementsStore.update(elem);

          StylesPanel.this.el().mask(
              WebBuilder.getConstants().savingMessage());
          // save element
          WebSiteServiceAsync service = WebBuilder.getWebSiteService();
          service.saveStyleElement(elem, new SaveStyleCallback());
          break;
        }
      }
      selectedElemId = selectedElement.getID();
    }

  }

  /**
   * Load elements.
   */
  public void loadElements() {
    WebSiteServiceAsync service = WebBuilder.getWebSiteService();
    // The call is asynchronous; the store is filled later in GetElementsCallback.onSuccess.
    service.getElements(new GetElementsCallback());
  }
}
