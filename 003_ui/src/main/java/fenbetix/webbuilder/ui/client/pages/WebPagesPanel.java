/*
 * Lets the user keep a site's list of pages and each page's components in the browser, and send
 * the whole page list to the server on save or delete. The panel starts with a blank page. The
 * pages grid, the page form and the components grid are built lazily on the first enableForm call.
 * Picking a row in the pages grid copies that page into selectedPage and remembers its ID in
 * selectedPageId. The form edits this copy. Saving matches the copy back to its store entry by the
 * remembered ID, or adds it as a new page when nothing matches. Component windows act on
 * selectedPage, and the component toolbar buttons are enabled or disabled to follow the current
 * grid selections.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.WebSiteServiceAsync;
import fenbetix.webbuilder.ui.client.common.AppBasePanel;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.common.Util;
import fenbetix.webbuilder.ui.client.constants.ComponentHtmlType;
import fenbetix.webbuilder.ui.client.model.ActionComponentModel;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

public class WebPagesPanel extends AppBasePanel {

    /**
     * Horizontal container holding the pages list and the details form. It stays null until
     * enableForm first runs, and enableForm uses that null to decide whether to build the widgets.
     */
    private ContentPanel panel;
    private FormPanel formPanel;
    /**
     * Binds the id and homePage form fields to selectedPage. It is rebound whenever the edited
     * page changes and unbound when the pages grid loses its selection.
     */
    private FormBinding formBinding;
    private Button configureRules;
    private Button configureLayout;
    private Button newButton;
    private Button selectExisting;
    private Button editButton;
    private Button deleteButton;
    private Button deletePageButton;
    private CheckBox homePage;

    private Grid<WebPageModel> pagesGrid;
    private ListStore<WebPageModel> pagesStore;
    private Grid<ComponentModel> componentsGrid;
    private ListStore<ComponentModel> componentsStore;

    private GridCellRenderer<ComponentModel> typeRenderer;

    /**
     * Page being edited in the form. For an existing page it is a copy of the grid's model, so
     * form edits reach the store only when Save is pressed.
     */
    private WebPageModel selectedPage;
    /**
     * ID of the store entry that selectedPage was copied from, or null for a page not yet saved.
     * It stays at the old value while the user edits the id field, which lets Save find and rename
     * the right entry.
     */
    private String selectedPageId;
    private ComponentModel selectedComponent;

    /**
     * Runs after the delete confirmation box closes. It acts only when the clicked button's text
     * is exactly "Yes".
     */
    private class DeletePageListener implements Listener<MessageBoxEvent> {
        @Override
        public void handleEvent(MessageBoxEvent ce) {
            Button btn = ce.getButtonClicked();
            if ("Yes".equals(btn.getText())) {
                if (selectedPage == null) return;
                // The entry is found by selectedPageId rather than by object identity, because
                // selectedPage is a copy. If selectedPageId is null, nothing matches and nothing
                // is removed, but the list is still sent.
                for (WebPageModel page : pagesStore.getModels()) {
                    if (page.getID().equals(selectedPageId)) {
                        pagesStore.remove(page);
                        break;
                    }
                }
                deletePageButton.setEnabled(false);

                // update user's page settings to server
                WebSiteServiceAsync service = WebBuilder.getWebSiteService();
                // The server receives the full remaining page list, not just the deleted ID.
                // SaveProjectCallback unmasks the panel whether or not a mask was set.
                service.savePages(new ArrayList<WebPageModel>(pagesStore
                        .getModels()), new SaveProjectCallback());

            }
        }
    }

    /**
     * Replaces the store's contents with the pages loaded from the server, then resets the editor
     * to a blank new page and empties the components grid.
     */
    private class GetPagesCallback extends ExtendedAsyncCallback<List<WebPageModel>> {
        public void onSuccess(List<WebPageModel> result) {
            pagesStore.removeAll();
            pagesStore.add(result);
            createNewPage();
            componentsStore.removeAll();
            formPanel.layout();

        }

        public void onFailure(Throwable caught) {
            super.onFailure(caught);
        }
    }

    /**
     * Removes the component selected in the components grid from the page being edited. The change
     * stays local until Save sends the pages to the server.
     */
    private class RemoveComponentListener implements Listener<MessageBoxEvent> {

        @Override
        public void handleEvent(MessageBoxEvent be) {
            Button btn = be.getButtonClicked();
            if ("Yes".equals(btn.getText())) {
                // The selected component is read from the grid before the row is removed from
                // componentsStore. The store removal comes last, so the earlier reads still see
                // the selection.
                selectedPage.getComponents().remove(componentsGrid.getSelectionModel().getSelectedItem());

                for (WebPageModel page : pagesStore
                        .getModels()) {
                    if (page.getID().equals(selectedPageId)) {
                        // The store entry whose ID equals selectedPageId gets selectedPage's
                        // component list. This way the removal shows in the store without a Save.
                        page.setComponents(selectedPage.getComponents());
                        break;
                    }
                }
                componentsStore.remove(componentsGrid.getSelectionModel()
                        .getSelectedItem());
                componentsStore.commitChanges();
            }
        }

    }

    /**
     * Clears the mask set while saving, whether the call succeeds or fails. On failure it also
     * defers to the base callback's error handling.
     */
    private class SaveProjectCallback extends ExtendedAsyncCallback<Void> {

        public void onSuccess(Void result) {
            el().unmask();
        }

        public void onFailure(Throwable caught) {
            el().unmask();
            super.onFailure(caught);
        }
    }


    /**
     * The order here matters. initRenderers must run before createNewPage, because createNewPage
     * reaches createComponentsGrid through enableForm, and that method installs typeRenderer on
     * the type column.
     */
    @Override
    protected void customizeCenter() {
        this.center.setHeading(WebBuilder.getConstants().dynamicPagesLabel());
        this.center.setTopComponent(createToolBar());
        initRenderers();
        this.center.removeAll();
        createNewPage();
    }

    @Override
    protected void customizeWest() {
        this.instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().pagesInstructions1()));
        this.instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().pagesInstructions2()));
        this.instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().pagesInstructions3()));
        this.instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().pagesInstructions4()));
        this.instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().pagesInstructions5()));
        this.instructionsPanel.addText(getInstructionsText(WebBuilder.getConstants().pagesInstructions6()));
    }

    /**
     * The ComponentType column shows a value computed by WebPagesUtil.getComponentType from the
     * whole model, not a stored property.
     */
    private void initRenderers() {
        this.typeRenderer = new GridCellRenderer<ComponentModel>() {

            @Override
            public Object render(ComponentModel model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ComponentModel> store, Grid<ComponentModel> grid) {
                return WebPagesUtil.getComponentType(model);
            }
        };
    }

    private Component createToolBar() {
        ToolBar toolBar = new ToolBar();
        Button btn = new Button(WebBuilder.getConstants().newPage());
        btn.setIcon(IconHelper.createStyle("new-btn"));
        btn.addListener(Events.OnClick, new NewPageListener());
        toolBar.add(btn);
        toolBar.add(new SeparatorToolItem());

        // Starts disabled and is enabled only while a row is selected in the pages grid.
        deletePageButton = new Button(WebBuilder.getConstants().deletePage());
        deletePageButton.setIcon(IconHelper.createStyle("delete-btn"));
        deletePageButton.addListener(Events.OnClick, getDeleteListener(new DeletePageListener()));
        deletePageButton.setEnabled(false);
        toolBar.add(deletePageButton);
        toolBar.add(new SeparatorToolItem());


        Button savePageButton = new Button(WebBuilder.getConstants().save());
        savePageButton.setIcon(IconHelper.createStyle("save-btn"));
        savePageButton.addListener(Events.OnClick, new SavePageListener());
        toolBar.add(savePageButton);
        toolBar.add(new SeparatorToolItem());
        return toolBar;
    }

    /**
     * Lays out the pages list at a fixed 150 px width beside a 700 px details area, both filling
     * the full height. RowData values above 1 are pixels; values of 1 or less are fractions.
     */
    private ContentPanel createPagesPanel() {
        this.panel = new ContentPanel();
        this.panel.setBorders(false);
        this.panel.setBodyBorder(false);
        this.panel.setHeaderVisible(false);

        RowLayout layout = new RowLayout(Style.Orientation.HORIZONTAL);
        this.panel.setLayout(layout);

        this.panel.add(createPagesArea(), new RowData(150, 1));
        this.panel.add(createDetailsForm(), new RowData(700, 1));

        return this.panel;
    }

    private ContentPanel createPagesArea() {
        ContentPanel container = new ContentPanel();
        container.setBorders(false);
        container.setHeading(WebBuilder.getConstants().pagesList());
        container.setLayout(new FitLayout());
        container.add(createPagesGrid());
        return container;
    }


    /**
     * Every component button starts disabled. The two grid selection listeners turn them on: New
     * and Select Existing follow the pages grid, while Edit, Delete, Layout and Rules follow the
     * components grid.
     */
    private ContentPanel createComponentsArea() {
        ContentPanel container = new ContentPanel();
        container.setBorders(false);
        container.setHeading(WebBuilder.getConstants().componentsList());
        container.setLayout(new FitLayout());
        ToolBar toolBar = new ToolBar();

        newButton = new Button(WebBuilder.getConstants().newComponent());
        newButton.setIcon(IconHelper.createStyle("new-btn"));
        newButton.addListener(Events.OnClick, new AddComponentListener());
        newButton.setEnabled(false);
        toolBar.add(newButton);
        toolBar.add(new SeparatorToolItem());

        selectExisting = new Button(WebBuilder.getConstants().selectExistingComponent());
        selectExisting.setIcon(IconHelper.createStyle("new-btn"));
        selectExisting.addListener(Events.OnClick, new SelectComponentListener());
        selectExisting.setEnabled(false);
        toolBar.add(selectExisting);
        toolBar.add(new SeparatorToolItem());


        editButton = new Button(WebBuilder.getConstants().editComponent());
        editButton.setIcon(IconHelper.createStyle("edit-btn"));
        editButton.addListener(Events.OnClick, new EditComponentListener());
        editButton.setEnabled(false);
        toolBar.add(editButton);
        toolBar.add(new SeparatorToolItem());

        deleteButton = new Button(WebBuilder.getConstants().deleteComponent());
        deleteButton.setIcon(IconHelper.createStyle("delete-btn"));
        deleteButton.addListener(Events.OnClick, getDeleteListener(new RemoveComponentListener()));
        deleteButton.setEnabled(false);
        toolBar.add(deleteButton);
        toolBar.add(new SeparatorToolItem());

        configureLayout = new Button(WebBuilder.getConstants().configureLayout());
        configureLayout.setIcon(IconHelper.createStyle("configure-btn"));
        configureLayout.addListener(Events.OnClick, new ConfigureLayoutListener());
        configureLayout.setEnabled(false);
        toolBar.add(configureLayout);
        toolBar.add(new SeparatorToolItem());

        configureRules = new Button(WebBuilder.getConstants().configureRules());
        configureRules.setIcon(IconHelper.createStyle("configure-btn"));
        configureRules.addListener(Events.OnClick, new ConfigureRulesListener());
        configureRules.setEnabled(false);
        toolBar.add(configureRules);
        toolBar.add(new SeparatorToolItem());

        container.setTopComponent(toolBar);
        container.add(createComponentsGrid());
        return container;
    }

    private Grid<WebPageModel> createPagesGrid() {
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        ColumnConfig column = new ColumnConfig();
        column.setId("id");
        column.setHeader(WebBuilder.getConstants().pageId());
        column.setWidth(200);
        configs.add(column);

        // pagesStore is created here, so it is null until the panel is first built. isHomePage
        // checks for that null case.
        pagesStore = new ListStore<WebPageModel>();
        ColumnModel cm = new ColumnModel(configs);
        this.pagesGrid = new Grid<WebPageModel>(pagesStore, cm);
        this.pagesGrid.setAutoExpandColumn("id");
        this.pagesGrid.setBorders(false);
        pagesGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        pagesGrid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<WebPageModel>>() {

            @Override
            public void handleEvent(SelectionChangedEvent<WebPageModel> be) {

                // An empty selection means the row was deselected. Any other size means one page
                // is now selected, since the grid allows single selection only.
                if (be.getSelection().size() > 0) {
                    WebPageModel selectedPageModel = (WebPageModel) be.getSelectedItem();
                    selectedPageId = selectedPageModel.getID();
                    // The form edits a fresh copy filled by cloneModel, so cancelling by picking
                    // another row discards the edits. The component list is taken straight from
                    // the grid's model.
                    selectedPage = new WebPageModel();
                    WebPagesUtil.cloneModel(selectedPageModel, selectedPage, true);
                    selectedPage.setComponents(selectedPageModel.getComponents());

                    newButton.setEnabled(true);
                    selectExisting.setEnabled(true);

                    deletePageButton.setEnabled(true);
                    enableForm();
                } else {
                    // After unbinding, selectedPage still holds the last page. The home page
                    // checkbox state is worked out from that page.
                    formBinding.unbind();
                    newButton.setEnabled(false);
                    selectExisting.setEnabled(false);
                    deletePageButton.setEnabled(false);
                    homePage.setEnabled(!isHomePage());
                }
            }
        });

        return this.pagesGrid;
    }

    /**
     * The id and label columns read model properties of the same names. The type column is drawn
     * by typeRenderer instead.
     */
    private Grid<ComponentModel> createComponentsGrid() {
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        ColumnConfig column = new ColumnConfig();
        column.setId("ComponentType");
        column.setHeader(WebBuilder.getConstants().componentType());
        column.setWidth(170);
        column.setRenderer(this.typeRenderer);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("id");
        column.setHeader(WebBuilder.getConstants().componentId());
        column.setWidth(170);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("label");
        column.setHeader(WebBuilder.getConstants().componentLabel());
        column.setWidth(170);
        configs.add(column);

        componentsStore = new ListStore<ComponentModel>();
        ColumnModel cm = new ColumnModel(configs);
        this.componentsGrid = new Grid<ComponentModel>(componentsStore, cm);
        this.componentsGrid.setAutoExpandColumn("label");
        this.componentsGrid.setBorders(false);
        componentsGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        componentsGrid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ComponentModel>>() {

            @Override
            public void handleEvent(SelectionChangedEvent<ComponentModel> be) {

                if (be.getSelection().size() > 0) {
                    editButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    // Rules can be configured only for data components whose HTML display type is
                    // the simple form or complex form name. Every other selection disables the
                    // button.
                    if (be.getSelection().get(0) instanceof DataComponentModel &&
                            (ComponentHtmlType.SIMPLE_FORM.getName().equals(((DataComponentModel) be.getSelection().get(0)).getHtmlDisplayType()) ||
                                    ComponentHtmlType.COMPLEX_FORM.getName().equals(((DataComponentModel) be.getSelection().get(0)).getHtmlDisplayType()))) {
                        configureRules.setEnabled(true);
                    } else {
                        configureRules.setEnabled(false);
                    }
                    // An action component that is linked to a data component (one that
                    // Util.isEmpty does not report as empty) cannot have its layout configured.
                    // Every other component can.
                    if (be.getSelection().get(0) instanceof ActionComponentModel
                            && !Util.isEmpty(((ActionComponentModel) be.getSelection().get(0)).getDataComponent())) {
                        configureLayout.setEnabled(false);
                    }
                    else {
                        configureLayout.setEnabled(true);
                    }
                } else {
                    configureLayout.setEnabled(false);
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    configureRules.setEnabled(false);
                }
            }
        });

        return this.componentsGrid;
    }

    /**
     * Builds the id and home page form above the components area. The form is 100 px high and the
     * components area 350 px high, both at full width.
     */
    private ContentPanel createDetailsForm() {
        ContentPanel container = new ContentPanel();
        container.setBorders(false);
        container.setHeaderVisible(false);
        container.setBodyBorder(false);
        container.setScrollMode(Style.Scroll.AUTO);
        container.addStyleName("page-panel");
        container.setLayout(new RowLayout(Style.Orientation.VERTICAL));

        formPanel = new FormPanel();
        formPanel.setHeaderVisible(false);
        formPanel.setLabelWidth(100);
        formPanel.setFieldWidth(200);
        formPanel.setBodyBorder(false);

        TextField<String> id = new TextField<String>();
        id.setName("id");
        id.setFieldLabel(WebBuilder.getConstants().pageId());
        // Blank ids are rejected, and SavePageListener stops when formPanel.isValid() is false, so
        // a page cannot be saved without an id.
        id.setAllowBlank(false);
        formPanel.add(id);

        homePage = new CheckBox();
        homePage.setName("homePage");
        homePage.setFieldLabel(WebBuilder.getConstants().homePage());
        formPanel.add(homePage);

        // The binding is created only once. Any later call reuses the existing binding and adds
        // field bindings to it.
        if (formBinding == null)
            formBinding = BindingUtils.getFormBinding(formPanel);

        formBinding.addFieldBinding(new FieldBinding(id, "id"));
        formBinding.addFieldBinding(new FieldBinding((Field<?>) homePage, "homePage"));
        formBinding.autoBind();
        // The form is bound here to whatever selectedPage holds when the form is first built.
        // enableForm rebinds it afterwards.
        formBinding.bind(selectedPage);

        container.add(formPanel, new RowData(1, 100));
        container.add(createComponentsArea(), new RowData(1, 350));

        return container;
    }

    /**
     * Builds and attaches the page widgets on first use, then binds the form and fills the
     * components grid from selectedPage. Every other method that shows a page goes through here.
     */
    private void enableForm() {
        if (panel == null) {
            createPagesPanel();
            center.add(panel);
        }
        formBinding.bind(selectedPage);
        componentsStore.removeAll();
        if (selectedPage != null) {
            componentsStore.add(selectedPage.getComponents());
            // The checkbox is disabled when another page is already the home page. This keeps at
            // most one page able to be ticked from the form.
            homePage.setEnabled(!isHomePage());
        }
        layout();
    }

    /**
     * Returns true only when some page other than the edited one is flagged as home. For example,
     * with pages A (home) and B: editing B finds A and returns true, so the checkbox is disabled.
     * Editing A returns false at the early check, so A can still be unticked.
     */
    private boolean isHomePage() {

        if (pagesStore == null) {
            return false;
        }
        // If the edited page is itself the home page, the loop below is skipped. Otherwise its own
        // flag would lock its own checkbox.
        if (selectedPage != null && Boolean.TRUE.equals(selectedPage.getHomePage())) {
            return false;
        }

        for (WebPageModel p : pagesStore.getModels()) {
            if (p.getHomePage() != null && p.getHomePage())
                return true;
        }

        return false;
    }

    /**
     * A null selectedPageId marks the page as unsaved, so the next Save adds it to the store
     * instead of updating an entry.
     */
    public void createNewPage() {
        selectedPage = new WebPageModel();
        selectedPageId = null;
        enableForm();
    }

    public void refresh() {
        enableForm();
    }

    private class NewPageListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            createNewPage();
        }
    }

    /**
     * Writes the edited copy back into the store, then sends the whole page list to the server.
     */
    private class SavePageListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            if (selectedPage == null) return;
            if (!formPanel.isValid()) return;

            boolean exist = false;
            for (WebPageModel page : pagesStore.getModels()) {

                // Matching uses the ID from the moment of selection, not the edited id. For
                // example, if "home" is renamed to "start", the "home" entry is found, overwritten
                // with the copy's fields and so becomes "start".
                if (!page.getID().equals(selectedPageId)) continue;
                WebPagesUtil.cloneModel(selectedPage, page, true);
                page.setComponents(selectedPage.getComponents());
                pagesStore.update(page);
                exist = true;
                break;
            }
            // With no match, the edited object itself goes into the store. Later form edits to it
            // then change the stored entry directly, until another page is selected.
            if (!exist) pagesStore.add(selectedPage);

            // Points selectedPageId at the saved id, so repeated saves keep updating the same
            // entry after a rename.
            selectedPageId = selectedPage.getID();

            // save user's page settings to server
            el().mask(WebBuilder.getConstants().savingMessage()); // unmask called in callback
            WebSiteServiceAsync service = WebBuilder.getWebSiteService();
            service.savePages(new ArrayList<WebPageModel>(pagesStore.getModels()), new SaveProjectCallback());

        }
    }

    /**
     * Starts an asynchronous load. The grid and the editor are reset only when GetPagesCallback
     * succeeds.
     */
    public void loadPages() {
        WebSiteServiceAsync service = WebBuilder.getWebSiteService();
        service.getPageModels(new GetPagesCallback());
    }


    public WebPageModel getSelectedPage() {
        return selectedPage;
    }

    private class AddComponentListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            // Opens the component window for the edited page with null in place of a component.
            // The edit listener passes the grid's selected component instead.
            ComponentWindow componentWindow = new ComponentWindow(selectedPage, null);
            componentWindow.show();
        }
    }

    private class SelectComponentListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            // Gathers components from every page in the store. The set drops any that are equal by
            // equals and hashCode, so each appears once in the selection window.
            Set<ComponentModel> components = new HashSet<ComponentModel>();
            for (WebPageModel p : pagesStore.getModels()) {
                components.addAll(p.getComponents());
            }

            ComponentSelectionWindow componentWindow = new ComponentSelectionWindow(selectedPage, components);
            componentWindow.show();
        }
    }

    private class EditComponentListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            selectedComponent = componentsGrid.getSelectionModel().getSelectedItem();
            ComponentWindow componentWindow = new ComponentWindow(selectedPage, selectedComponent);
            componentWindow.show();
        }
    }

    private class ConfigureRulesListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            // The cast relies on this button being enabled only while a DataComponentModel with a
            // form display type is selected.
            ValidationRulesWindow rulesWindow = new ValidationRulesWindow((DataComponentModel) componentsGrid.getSelectionModel().getSelectedItem());
            rulesWindow.show();
        }
    }

    private class ConfigureLayoutListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
            // Passes the edited page copy together with the component currently selected in the
            // grid.
            ComponentLayoutWindow layoutWindow = new ComponentLayoutWindow(selectedPage, componentsGrid.getSelectionModel().getSelectedItem());
            layoutWindow.show();
        }
    }
}
