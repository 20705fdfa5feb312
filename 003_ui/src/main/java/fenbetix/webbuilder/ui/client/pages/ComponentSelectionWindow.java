/*
 * Shows a set of components in a grid grouped by page id, lets the user pick one, and on save
 * attaches it to the target page. The pick is added either as the same instance or, when the copy
 * check box is ticked, as a clone whose id ends in "-copy". The constructor builds the type
 * renderer before the form, because the grid's first column takes typeRenderer when it is created.
 * After adding, the base save runs and a REFRESH_COMPONENTS_EVENT is dispatched.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.DataComponentModel;
import fenbetix.webbuilder.ui.client.model.WebPageModel;

public class ComponentSelectionWindow extends BaseWindow {
	
	private Grid<ComponentModel> componentsGrid;
	private GroupingStore<ComponentModel> componentsStore;
	private GridCellRenderer<ComponentModel> typeRenderer;
	/**
	 * Its ticked state makes save add a clone instead of the selected instance.
	 */
	private CheckBox copy;
	private WebPageModel page;
	/**
	 * Candidate components offered in the grid; they are put into a list when the store is filled.
	 */
	private Set<ComponentModel> components;

	public ComponentSelectionWindow(WebPageModel page, Set<ComponentModel> components) {  
		this.page = page;
		this.components = components;
		this.setHeading(WebBuilder.getConstants().componentSelection());  
		this.setWidth(600);
		this.setHeight(500);
		this.setModal(true);
		this.setLayout(new FitLayout());
		this.setStyleAttribute("background", "white");
		this.setResizable(false);
		this.setClosable(false);
		
		// Must run before createSelectionForm, since createComponentsGrid hands typeRenderer to
		// the type column at creation time and would otherwise pass null.
		this.initRenderers();
		this.add(this.createSelectionForm());
		this.createButtons();
	}
	
	private void initRenderers(){
		// The cell text comes from WebPagesUtil.getComponentType on the row's model; the property,
		// row and column arguments are not used.
		this.typeRenderer = new GridCellRenderer<ComponentModel>() {

			public Object render(ComponentModel model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ComponentModel> store, Grid<ComponentModel> grid) {
				return WebPagesUtil.getComponentType(model);
			}
		};
	}
	
	private ContentPanel createSelectionForm() {	
		ContentPanel container = new ContentPanel();
		container.setBorders(false);  
		container.setHeaderVisible(false);  
	    container.setBodyBorder(false);
	    container.setScrollMode(Style.Scroll.AUTO);
	    container.addStyleName("page-panel");
        container.setLayout(new RowLayout(Style.Orientation.VERTICAL));
        container.setStyleAttribute("background", "white");
        container.setWidth(600);
        
        formPanel = new FormPanel();   
        formPanel.setHeaderVisible(false);
        formPanel.setLabelWidth(200);   
        formPanel.setFieldWidth(50);
        formPanel.setBodyBorder(false);
        
        copy = new CheckBox();
		copy.setName("copyComponentData"); 
		copy.setFieldLabel(WebBuilder.getConstants().copyFlag());
        formPanel.add(copy);
        
        // Fixed row heights: 50 pixels for the check box form and 350 for the grid, the same
        // height the grid sets on itself.
        container.add(formPanel, new RowData(1, 50));
        container.add(this.createComponentsGrid(), new RowData(1, 350));
        
		return container;
	}
	
	
	private Grid<ComponentModel> createComponentsGrid() {
	    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();  
	      
	    ColumnConfig column = new ColumnConfig();
	    column.setId("ComponentType");
	    column.setHeader(WebBuilder.getConstants().componentType());
	    column.setWidth(170);
	    column.setRenderer(typeRenderer);
	    configs.add(column);  
	      
	    column = new ColumnConfig();
	    column.setId("pageId");
	    column.setHeader(WebBuilder.getConstants().pageId());
	    column.setWidth(170);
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
	    
	    componentsStore = new GroupingStore<ComponentModel>();  
	    // Grouping by pageId puts the components of one page under a shared header, and the view
	    // below hides the pageId column itself.
	    componentsStore.groupBy("pageId");  
		componentsStore.add(new ArrayList<ComponentModel>(this.components));
	  
	    final ColumnModel cm = new ColumnModel(configs);  
	    
	    componentsGrid = new Grid<ComponentModel>(componentsStore, cm);
	    componentsGrid.setAutoExpandColumn("label");
	    componentsGrid.setBorders(false);						
	    // Single selection, so save always works on at most one component.
	    componentsGrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
	    componentsGrid.setHeight(350);  
	  
	    GroupingView view = new GroupingView();  
	    view.setShowGroupedColumn(false);  
	    view.setForceFit(true);  
	    // The header combines the grouped column's header, the group value and a count with a
	    // singular or plural word; two components on page "home" give "<pageId header>: home (2
	    // Components)", one gives "(1 Component)".
	    view.setGroupRenderer(new GridGroupRenderer() {  
	      public String render(GroupColumnData data) {  
	        String f = cm.getColumnById(data.field).getHeader();  
	        String l = data.models.size() == 1 ? "Component" : "Components";  
	        return f + ": " + data.group + " (" + data.models.size() + " " + l + ")";  
	      }  
	    });  
	    componentsGrid.setView(view);
	    componentsGrid.getAriaSupport().setLabelledBy(formPanel.getHeader().getId() + "-label");
		
		return componentsGrid;  
	}
	
	/**
	 * Returns without doing anything when no row is selected, so the window stays open.
	 */
	public void save() {
		ComponentModel selectedComponent = componentsGrid.getSelectionModel().getSelectedItem();
		if (selectedComponent == null) {
			return;
		}
		
		// getValue may be null before the box is touched; comparing against Boolean.TRUE treats
		// null as unticked.
		if (Boolean.TRUE.equals(copy.getValue())) {
			try {
				// The copy is a new instance of the selected component's own class, filled by
				// cloneModel, then given the id with "-copy" appended (e.g. "header1" becomes
				// "header1-copy") and the target page's id.
				ComponentModel copiedComponent = (ComponentModel)selectedComponent.newInstance();
				WebPagesUtil.cloneModel(selectedComponent, copiedComponent, true);
				copiedComponent.setID(selectedComponent.getID() + "-copy");
				copiedComponent.setPage(page.getID());				

				// For data components the selected component's attributes are set on the copy
				// after cloning.
				if (copiedComponent instanceof DataComponentModel) {
					((DataComponentModel) copiedComponent).setAttributes(((DataComponentModel) selectedComponent).getAttributes());
				}
				
				page.getComponents().add(copiedComponent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Unticked: the selected instance itself is added to the page's component list, and
			// its page id is left as it was.
			page.getComponents().add(selectedComponent);
		}
		
		super.save();
    	Dispatcher.forwardEvent(AppEvents.REFRESH_COMPONENTS_EVENT);
	}

	@Override
	public void cancel() {
		// Only hides the window; no model is touched before save, so nothing has to be rolled
		// back.
		this.hide();
	}

}
