/*
 * Shows the objects linked to the current object through one object property as a paged grid with
 * remote filtering and sorting, inside a collapsible panel with add, remove and view buttons. The
 * constructor builds the grid and loader first, then the buttons, then splits the property key
 * into the property name, value super type, value type and inverse property name. Each refresh
 * takes the current object id from the execution context and calls readObjectProperties, which
 * copies the query values into the proxy before loading. Remove stores the chosen row id in
 * selectedValueId, and RemoveLinkCallback reads it to drop that row once the server call succeeds.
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
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.fx.Resizable;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ConfigurablePagingToolBar;
import fenbetix.app.ui.client.common.ErrorUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.constants.ParameterType;
import fenbetix.app.ui.client.constants.ReservedConstants;
import fenbetix.app.ui.client.events.LogoutEvent;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ComponentModel;

public class ObjectPropertyWidget extends TableComponentWidget {
	
	/**
	 * Each entry becomes one grid column, one null-valued key in the template model and one remote
	 * filter, in list order.
	 */
	private List<AttributeModel> attributes;
	
	/**
	 * Used as the first panel heading and parsed by createObjectPropertyDetails, which splits it
	 * on "->".
	 */
	private String objectPropertyKey;
	private String currentObjectId;
	
	private String objectPropertyName;
	private String inversePropertyName;
	
	private String selectedValueSuperType;
	private String selectedValueType;
	/**
	 * Set by the remove confirmation just before the server call, and read later by
	 * RemoveLinkCallback to find the row to drop.
	 */
	private String selectedValueId;
	
	private ContentPanel container;
	private ListStore<BaseModel> store;
	private Grid<BaseModel> grid;
	private ColumnModel columnModel;
	
	private Button removeButton;
	private Button viewButton;
	
	private PagingLoader<PagingLoadResult<BaseModel>> loader;
	private AppPagingRpcProxy proxy;
	
	private ConfigurablePagingToolBar pagingToolBar;
	
	private class RemoveLinkCallback extends ExtendedAsyncCallback<Void> {

		/**
		 * Removes only the first store row whose ID equals selectedValueId and then stops. If
		 * selectedValueId is null or no row matches, the store is left as it was.
		 */
		public void onSuccess(Void result) {
			List<BaseModel> allObjects = grid.getStore().getModels();
			for (BaseModel m : allObjects){
				if(selectedValueId != null && selectedValueId.equals(m.get(ReservedConstants.ID.getName()))){
					grid.getStore().remove(m);
					break;
				}
			}			
		}

		@Override
		public String getErrorMessage() {
			return "Cannot remove object property link. For more details please see application server logs!";
		}		
		
	}
	

	
	/**
	 * Order matters: createActions adds its buttons to the toolBar that createTable creates, so
	 * createTable must run first.
	 */
	public ObjectPropertyWidget(ComponentModel componentModel, String objectPropertyKey, List<AttributeModel> attributes) {
		super(componentModel);
		this.attributes = attributes;
		this.objectPropertyKey = objectPropertyKey;
		createTable();
        createActions();
		createObjectPropertyDetails();
	}

	@Override
	public void initializeCustomComponent() {
	}

	protected void createTable() {
		// Template model with every column key set to null; readObjectProperties hands it to the
		// proxy as the data sent with each read.
		model = new BaseModel();
		
		List<ColumnConfig> columnConfigs = new ArrayList<ColumnConfig>();
		final GridFilters filters = new GridFilters();
	    filters.setLocal(false);
	    // Hidden column that keeps each row's id in the grid model, so the view and remove actions
	    // can read it from the selected row.
	    ColumnConfig columnId = new ColumnConfig();  
	    columnId.setId(ReservedConstants.ID.name());  
	    columnId.setHidden(true);
	    columnConfigs.add(columnId);
	    
	    model.set(ReservedConstants.ID.name(), null);
	    
	    for (AttributeModel attribute : attributes) {
	    	ColumnConfig column = new ColumnConfig();  
	    	column.setId(attribute.getDisplayNameWithTypeAndProperty());  
	    	column.setHeader(attribute.getLabel()); 
	    	column.setWidth(150);	    	
	        // The yyyy-MM-dd format is set on every attribute column, whatever the attribute's
	        // type.
	        column.setDateTimeFormat(DateTimeFormat.getFormat("yyyy-MM-dd"));
	    	columnConfigs.add(column);
	    	
	    	model.set(attribute.getDisplayNameWithTypeAndProperty(), null);
	    	
	    	// The filter kind comes from the attribute type; since the filters are not local,
	    	// their values go to the server inside the load config.
	    	filters.addFilter(Util.resolveFilterByColumnType(attribute.getType(), attribute.getDisplayNameWithTypeAndProperty()));
	    }
	    
	    columnModel = new ColumnModel(columnConfigs);  
	    
	    proxy = new AppPagingRpcProxy();

	    // The loader creates BaseFilterPagingLoadConfig so the filter plugin can attach filter
	    // values, and AppPagingRpcProxy.load casts the config to this type.
	    loader = new BasePagingLoader<PagingLoadResult<BaseModel>>(proxy) {
	        protected Object newLoadConfig() {
	          return new BaseFilterPagingLoadConfig();
	        }
	      };
	    
	    // Sort clicks reload the data through the proxy instead of sorting the current page in
	    // memory.
	    loader.setRemoteSort(true);
	    
	    store = new ListStore<BaseModel>(loader);
	    grid = new Grid<BaseModel>(store, columnModel);
        
	    grid.setBorders(false);
	    grid.addPlugin(filters);
	    grid.setHeight(200);
	    grid.setLoadMask(true);
	    
	    // container panel
	    container = new ContentPanel();
	    container.setBorders(false);
	    container.setHeading(objectPropertyKey);
	    container.getHeader().setStyleAttribute("background", "#F8F8FF");
	    container.setCollapsible(true);
	    container.setLayout(new FitLayout());
	    
	    // add resizing
	    Resizable resizable = new Resizable(container);
	    
	    container.add(grid);

	    add(container);
	    
	    container.addListener(Events.Expand, new Listener<BaseEvent>() {
	    	@Override
	    	public void handleEvent(BaseEvent be) {
	    		container.getHeader().setStyleAttribute("background", "#F5F5DC");
	    	}
	    });

	    container.addListener(Events.Collapse, new Listener<BaseEvent>() {
	    	@Override
	    	public void handleEvent(BaseEvent be) {
	    		container.getHeader().setStyleAttribute("background", "#F8F8FF");
	    	}
	    });

	    toolBar = new ToolBar();
	    container.setTopComponent(toolBar);
	    
	    // removeButton is checked for null because createActions builds it only for the admin
	    // user; viewButton has no such check.
	    grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<BaseModel>>(){
			@Override
			public void handleEvent(SelectionChangedEvent<BaseModel> be) {
				if(be.getSelection().size() > 0) {
					if (removeButton != null)
						removeButton.setEnabled(true);
					
					viewButton.setEnabled(true);
				} else {
					if (removeButton != null)
						removeButton.setEnabled(false);
					
					viewButton.setEnabled(false);
				}	
			}
		});	    
	    
	    // After every grid refresh the panel collapses when there are no rows and expands
	    // otherwise, with the header color set to match.
	    grid.addListener(Events.Refresh, new Listener<BaseEvent>() {

			@Override
			public void handleEvent(BaseEvent be) {
		    	if(grid.getStore() == null || grid.getStore().getModels().isEmpty()) {
		    		container.collapse();
		    		container.getHeader().setStyleAttribute("background", "#F8F8FF");
		    	} else {
		    		container.expand();
		    		container.getHeader().setStyleAttribute("background", "#F5F5DC");
		    	}

			}
	    		
	    });
	    
	    pagingToolBar = new ConfigurablePagingToolBar();
	    pagingToolBar.bind(loader);
	    
	    container.setBottomComponent(pagingToolBar);
	    
	}
	
	private void createObjectPropertyDetails(){
		// The key must have at least five parts separated by "->"; part 0 is not used. For
		// example, "X -> knows -> Agent -> Person -> knownBy" gives name "knows", super type
		// "Agent", type "Person" and inverse "knownBy".
		String[] parts = objectPropertyKey.split("->");
		
		objectPropertyName = parts[1].trim();
		selectedValueSuperType = parts[2].trim();
		selectedValueType = parts[3].trim();
		inversePropertyName = parts[4].trim();
	}

	@Override
	public void refresh(ExecutionContext executionContext) {
		// For example, OBJECT_CLASS "Person" with the key above gives the heading "Person -> knows
		// -> Person".
		String heading = (String) executionContext.getTargetPageParameters().get(ParameterType.OBJECT_CLASS) + " -> " + objectPropertyName + " -> " + selectedValueType;
		container.setHeading(heading);
				
		currentObjectId = (String) executionContext.getTargetPageParameters().get(ParameterType.ID);	
		readObjectProperties();
	}	
	
	protected void readObjectProperties() {
        clearModelValues();
      
        // The page size is 10 unless the paging toolbar reports a positive size; the first load
        // starts at offset 0.
        int pageSize = 10;
        if (pagingToolBar != null && pagingToolBar.getPageSize() > 0) {
            pageSize = pagingToolBar.getPageSize();
        }
        PagingLoadConfig config = new BaseFilterPagingLoadConfig(0, pageSize);
        
        // Saved grid state replaces the offset, limit and sort. sortDir must be the name of a
        // SortDir constant, such as "ASC", because valueOf throws IllegalArgumentException for any
        // other string.
        Map<String, Object> state = grid.getState();
        if (state.containsKey("offset")) {
            int offset = (Integer) state.get("offset");
            int limit = (Integer) state.get("limit");

            config.setOffset(offset);
            config.setLimit(limit);
        }
        if (state.containsKey("sortField")) {
            config.setSortField((String) state.get("sortField"));
            config.setSortDir(Style.SortDir.valueOf((String) state.get("sortDir")));
        }
        
        // The proxy's load reads these fields, so they must be set before loader.load.
        proxy.setData(model);
        proxy.setCurrentObjectId(currentObjectId);
        proxy.setInversePropertyName(inversePropertyName);
        proxy.setObjectPropertyName(objectPropertyName);
        loader.load(config);
    }
	
	private void createActions() {
		// With no "user" cookie an error is shown, a logout event is fired and no button is built.
		// Only the "admin" user gets the add and remove buttons.
		String user = Cookies.getCookie("user");
		if (user == null) {
			ErrorUtils.showError("User is not logged in! Please login!");
			LogoutEvent logoutEvent = new LogoutEvent();
			logoutEvent.fire();
			return;
		}
		
		if ("admin".equals(user)) {
			Button button = new Button(App.getConstants().add());
			button.addListener(Events.OnClick, new AddObjectPropertyListener());
			button.setIcon(IconHelper.createStyle("new-btn"));
			toolBar.add(button);
			
			removeButton = new Button(App.getConstants().remove());
			removeButton.addListener(Events.OnClick, new RemoveConfirmationListener());
			removeButton.setIcon(IconHelper.createStyle("delete-btn"));
			removeButton.setEnabled(false);
			toolBar.add(removeButton);
		}
		
		viewButton = new Button(App.getConstants().viewDetails());
		viewButton.addListener(Events.OnClick, new ViewObjectPropertyListener());
		viewButton.setIcon(IconHelper.createStyle("next-btn"));
		viewButton.setEnabled(false);
		toolBar.add(viewButton);		
	}
	

	protected class AddObjectPropertyListener implements Listener<BaseEvent> {
		@Override
		public void handleEvent(BaseEvent be) {
			// Any hide of the selection window reloads the list, whether or not a link was added.
			DataSelectionWindow dataSelectionWindow = new DataSelectionWindow(ObjectPropertyWidget.this.currentObjectId, objectPropertyName, inversePropertyName, attributes);
			dataSelectionWindow.show();
			dataSelectionWindow.addListener(Events.Hide, new Listener<BaseEvent>() {
				@Override
				public void handleEvent(BaseEvent be) {
					readObjectProperties();	
				}
			});
		}
	}
	
	protected class ViewObjectPropertyListener implements Listener<BaseEvent> {
		@Override
		public void handleEvent(BaseEvent be) {
			// Opens the details page named after the value super type, for example "Agent" gives
			// "AgentDetailsPage". The selected id, a prefill flag and the value type go along as
			// parameters.
			BaseModel selectedRow = grid.getSelectionModel().getSelectedItem();
			if (selectedRow != null) {
				String targetPage = selectedValueSuperType + "DetailsPage";
				ExecutionContext executionContext = new ExecutionContext();
				executionContext.setSourceComponent(ObjectPropertyWidget.this);
				executionContext.setTargetPageExpression(targetPage);
				executionContext.getTargetPageParameters().put(ParameterType.ID, selectedRow.get(ReservedConstants.ID.getName()));
				executionContext.getTargetPageParameters().put(ParameterType.COMPONENT_PREFILL, "true");
				executionContext.getTargetPageParameters().put(ParameterType.OBJECT_CLASS, selectedValueType);
				ObjectPropertyWidget.this.navigate(executionContext);
			}
		}
	}
	

	
	protected class RemoveConfirmationListener implements Listener<BaseEvent> {

		@Override
		public void handleEvent(BaseEvent be) {
			MessageBox box = MessageBox.confirm(App.getConstants().confirmHeader(), "Do you really want to delete a link?",
						null);  
	
			box.addCallback(new Listener<MessageBoxEvent>() {

				public void handleEvent(MessageBoxEvent be) {

					// Only the "yes" button removes. The row id is read from the selection at the
					// moment the user confirms.
					if (be.getButtonClicked().getItemId().equals("yes")) {

						selectedValueId = grid.getSelectionModel().getSelectedItem().get(ReservedConstants.ID.getName());
						App.getRdfDatabaseService().removeObjectProperty(currentObjectId, objectPropertyName, inversePropertyName, selectedValueId, new RemoveLinkCallback());
					}

				}

			});
		}
	}	
	

	public String getObjectPropertyKey() {
		return objectPropertyKey;
	}
	
	

	
	/**
	 * Holds the query values set by readObjectProperties and forwards them, together with the
	 * paging and filter config, to readObjectPropertiesWithPaging. The callback passes the page of
	 * results back to the loader and store.
	 */
	protected class AppPagingRpcProxy extends RpcProxy<PagingLoadResult<BaseModel>> {
		private BaseModel data;
		
		private String currentObjectId;
		private String objectPropertyName;
		private String inversePropertyName;
		
		@Override
	    protected void load(Object loadConfig, AsyncCallback<PagingLoadResult<BaseModel>> callback) {
			App.getRdfDatabaseService().readObjectPropertiesWithPaging(currentObjectId, objectPropertyName, inversePropertyName, data, (BaseFilterPagingLoadConfig)loadConfig, callback);
		}

		public BaseModel getData() {
			return data;
		}

		public void setData(BaseModel data) {
			this.data = data;
		}

		public String getCurrentObjectId() {
			return currentObjectId;
		}

		public void setCurrentObjectId(String currentObjectId) {
			this.currentObjectId = currentObjectId;
		}

		public String getObjectPropertyName() {
			return objectPropertyName;
		}

		public void setObjectPropertyName(String objectPropertyName) {
			this.objectPropertyName = objectPropertyName;
		}

		public String getInversePropertyName() {
			return inversePropertyName;
		}

		public void setInversePropertyName(String inversePropertyName) {
			this.inversePropertyName = inversePropertyName;
		}
	}
	
}
