/*
 * Builds a navigation menu from a menu model tree, either as a collapsible tree panel or as a
 * horizontal menu bar with nested drop-down menus. Choosing an entry in either form builds a fresh
 * execution context from the entry's target page expression, plus its name as object class when it
 * is imported. In the tree form the entry's comment is also sent as a SPARQL parameter. On refresh
 * the current selection or bar state is cleared, the tree is expanded, and for imported menus the
 * node whose name matches the current object class is highlighted red. The label provider holds
 * that highlight state between refreshes.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelStringProvider;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuBar;
import com.extjs.gxt.ui.client.widget.menu.MenuBarItem;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.MenuTreePanel;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.MenuComponentModel;
import fenbetix.app.ui.client.model.MenuModel;

public class MenuComponentWidget extends ComponentWidget {
    
    /**
     * Reads the "pageId" and "type" values stored on a menu item when it was built, and passes no
     * SPARQL query.
     */
    private class MenuListener extends SelectionListener<MenuEvent> {
        @Override
        public void componentSelected(MenuEvent me) {
            navigate((String) me.getItem().getData("pageId"), (String) me.getItem().getData("type"), null);
        }
    }
    
    // ######################## Components & Widgets #########################
    private MenuTreePanel tree;
    /**
     * Only one of bar and tree is set, depending on the layout chosen at initialization; refresh
     * uses this to tell which form is active.
     */
    private MenuBar bar;
    
    /**
     * Kept as a field so refresh can change the highlighted item after the tree is built.
     */
    private MenuLabelStringProvider menuLabelStringProvider;
    
    private ContentPanel panel;
    
    // ############################# Constructor #############################
    public MenuComponentWidget(ComponentModel componentModel) {
        super(componentModel);
    }
    
    // ########################### Initialization ############################

    @Override
    public void initializeCustomComponent() {
        // Only the exact string "Vertical" gives the tree form; any other value, including null,
        // gives the menu bar.
        if ("Vertical".equals(getComponentModel().getVerticalMenu())) {
            createVerticalMenu();
        } else {
            createHorizontalMenu();
        }
    }

    @Override
    public MenuComponentModel getComponentModel() {
        return (MenuComponentModel) component;
    }
    
    // ############### Menu Initialization - horizontal + vertical ###############
    protected void createHorizontalMenu() {
        bar = new MenuBar();
        // Each direct child of the root menu becomes one bar entry, and its descendants become
        // that entry's drop-down items.
        for (ModelData menuNode : getComponentModel().getMenu().getChildren()) {
            Menu menu = new Menu();
            
            createMenuItems((MenuModel) menuNode, menu);
            
            // A top-level node without children would leave an empty drop-down, so it gets one
            // item with its own label and target; for example, a leaf "Home" yields bar entry
            // "Home" whose menu holds one "Home" item.
            if (menu.getItemCount() < 1) {
                MenuItem item = new MenuItem(((MenuModel) menuNode).getLabel());
                item.addSelectionListener(new MenuListener());
                
                item.setData("pageId", ((MenuModel) menuNode).getTargetPageExpression());
                // The "type" value is stored only for imported nodes, so MenuListener gets null
                // for the rest.
                if (((MenuModel) menuNode).getImported()) {
                    item.setData("type", ((MenuModel) menuNode).getName());
                }
                
                menu.add(item);
            }
            bar.add(new MenuBarItem(((MenuModel) menuNode).getLabel(), menu));
        }
        
        ContentPanel cp = new ContentPanel();
        cp.setScrollMode(Style.Scroll.AUTO);
        cp.setBorders(false);
        cp.setLayout(new FitLayout());
        cp.setHeaderVisible(false);
        cp.setTopComponent(bar);
        add(cp);
    }

    protected void createVerticalMenu() {
        panel = new ContentPanel();
        panel.setBorders(false);
        // A label gives the panel a heading; without one, the header and body border are hidden.
        if (!Util.isEmptyString(getComponentModel().getLabel())) {
            panel.setHeading(getComponentModel().getLabel());
        } else {
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);
        }
        panel.setCollapsible(true);
        
        TreeStore<ModelData> store = new TreeStore<ModelData>();
        // Only the root's children and their descendants go into the store; the root node itself
        // is not shown.
        store.add(getComponentModel().getMenu().getChildren(), true);
        tree = new MenuTreePanel(store);
        
        // set node label and icon providers
        menuLabelStringProvider = new MenuLabelStringProvider();
        // With no active item at first, labels show plain, or blue when a node has a non-blank
        // comment.
        menuLabelStringProvider.setActiveMenuItem(null);
        tree.setLabelProvider(menuLabelStringProvider);
        tree.setIconProvider(new MenuIconProvider());
        tree.setBorders(false);
        tree.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        
        // set selectionListener
        tree.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {
            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                // Empty selections, such as the one left by deselectAll in refresh, are ignored so
                // clearing the selection never triggers navigation.
                if (se == null || se.getSelection() == null || se.getSelection().isEmpty()) {
                    return;
                }
                
                MenuModel menuNode = (MenuModel) se.getSelection().get(0);
                // Non-imported nodes pass an empty object class, so navigate adds no OBJECT_CLASS
                // parameter.
                String parameter = "";
                if (menuNode.getImported()) {
                    parameter = menuNode.getName();
                }
                navigate(menuNode.getTargetPageExpression(), parameter, menuNode.getComment());
            }
        });
        
        panel.add(tree);
        add(panel);
        layout();
    }

    /**
     * Recursively adds one item per child, with a submenu for any child that has children. The
     * menu is created lazily, so a call with a null menu returns null for a leaf node. Top-level
     * calls pass an existing menu and always get it back.
     */
    protected Menu createMenuItems(MenuModel menuNode, Menu menu) {
        for (ModelData subItem : menuNode.getChildren()) {
            if (menu == null) {
                menu = new Menu();
            }
            
            MenuItem item = new MenuItem(((MenuModel) subItem).getLabel());
            item.addSelectionListener(new MenuListener());
            
            item.setData("pageId", ((MenuModel) subItem).getTargetPageExpression());
            if (((MenuModel) subItem).getImported()) {
                item.setData("type", ((MenuModel) subItem).getName());
            }
            menu.add(item);
            
            // A fresh null menu is passed so leaves produce no submenu; a submenu is attached only
            // when it holds at least one item.
            Menu subMenu = createMenuItems((MenuModel) subItem, null);
            if (subMenu != null && subMenu.getItemCount() > 0) {
                item.setSubMenu(subMenu);
            }
        }
        return menu;
    }
    
    /**
     * Both OBJECT_CLASS and SPARQL are put into the parameter map only when Util.isEmptyString
     * rejects the value; the map is then handed on to the inherited navigate.
     */
    private void navigate(String pageId, String objectClassParam, String sparqlQuery) {
        ExecutionContext executionContext = new ExecutionContext();
        executionContext.setSourceComponent(this);
        executionContext.setTargetPageExpression(pageId);
        Map<ParameterType, Object> parameters = new HashMap<ParameterType, Object>();
        if (!Util.isEmptyString(objectClassParam)) {
            parameters.put(ParameterType.OBJECT_CLASS, objectClassParam);
        }
        if (!Util.isEmptyString(sparqlQuery)) {
            parameters.put(ParameterType.SPARQL, sparqlQuery);
        }
        executionContext.setTargetPageParameters(parameters);
        navigate(executionContext);
    }

    // ############### Vertical menu Icon/String Provider ###############
    class MenuLabelStringProvider implements ModelStringProvider<ModelData> {

        /**
         * The node shown in red; getStringValue matches it by label, so every node with the same
         * label is highlighted.
         */
        private MenuModel activeMenuItem;
        
        @Override
        public String getStringValue(ModelData model, String property) {
            if (model instanceof MenuModel) {
                // For example, with active item "Orders", each node labelled "Orders" renders as a
                // red span. A commented node renders blue, and anything else renders as its bare
                // label.
                if (activeMenuItem != null && activeMenuItem.getLabel().equals(((MenuModel) model).getLabel())) {
                    return new StringBuilder("<span style='color: red'>").append(activeMenuItem.getLabel()).append("</span>").toString();
                } else if (((MenuModel) model).getComment() != null && !"".equals(((MenuModel) model).getComment().trim())) {
                    return new StringBuilder("<span style='color: blue'>").append(((MenuModel) model).getLabel()).append("</span>").toString();
                } else {
                    return ((MenuModel) model).getLabel();
                }
            }
            // Models that are not MenuModel get an empty label.
            return "";
        }

        public MenuModel getActiveMenuItem() {
            return activeMenuItem;
        }

        public void setActiveMenuItem(MenuModel activeMenuItem) {
            this.activeMenuItem = activeMenuItem;
        }
    }
    
    class MenuIconProvider implements ModelIconProvider<ModelData> {

        @Override
        public AbstractImagePrototype getIcon(ModelData model) {
            // Nodes with a non-blank comment get the "report-btn" style icon; returning null
            // leaves the tree's default icon.
            if (model != null && model instanceof MenuModel && ((MenuModel) model).getComment() != null
                    && !"".equals(((MenuModel) model).getComment().trim())) {
                return IconHelper.createStyle("report-btn");
            }
            return null;
        }
    }
    
    // ############################ Refresh - Highlight label ############################
    @Override
    public void refresh(ExecutionContext executionContext) {
        super.refresh(executionContext);
        
        // Clears the tree selection or, in bar form, the state of every bar entry, so no earlier
        // choice stays marked.
        if (tree != null) {
            tree.getSelectionModel().deselectAll();
        } else if (bar != null) {
            for (MenuBarItem item : bar.getItems()) {
                item.clearState();
            }
        }
        
        if (tree != null) {
            tree.expandAll();
        }
        
        // Highlighting applies only to imported menus in tree form, with an OBJECT_CLASS parameter
        // present.
        if (getComponentModel().getImportedMenu()) {
            Object currentClass = executionContext.getTargetPageParameters().get(ParameterType.OBJECT_CLASS);
            if (currentClass != null && tree != null) {
                for (ModelData item : tree.getStore().getAllItems()) {
                    // A name match makes that node active. A non-match clears the active item
                    // unless it already has the current class name, so a match found earlier in
                    // the loop is kept. With class "Person" and nodes X, Person, Y, the active
                    // item ends as the "Person" node.
                    if (currentClass.toString().equals(((MenuModel) item).getName())) {
                        menuLabelStringProvider.setActiveMenuItem((MenuModel) item);
                    } else if (menuLabelStringProvider.getActiveMenuItem() == null
                            || !currentClass.toString().equals(menuLabelStringProvider.getActiveMenuItem().getName())) {
                        menuLabelStringProvider.setActiveMenuItem(null);
                    }
                    // Each node is relabelled inside the loop, so nodes processed before the match
                    // render with the state the active item had at that point.
                    tree.updateTreeLabels((MenuModel) item);
                }
            }
        }
    }
}
