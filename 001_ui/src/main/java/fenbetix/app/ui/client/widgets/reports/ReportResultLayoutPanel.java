/*
 * Lays out two dual lists that let the user pick result columns and sorting columns from the
 * attributes of the report's base subject. On add, remove and update events, each target store
 * copies its whole content, in store order, into the matching list of the report definition model.
 * loadAttributes asks the web site service for the base subject's attributes, skipping the call
 * when that subject was already loaded. The callback fills both source lists with the same
 * attributes, empties both target lists and clears the model's column lists. A context menu on the
 * sorting target list marks the selected attributes as ascending or descending.
 */
package fenbetix.app.ui.client.widgets.reports;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.DualListField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.ListField;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;

import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.WebSiteServiceAsync;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.reports.ReportAttributeModel;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;

public class ReportResultLayoutPanel extends ContentPanel {

	// ----------------------------------------------------------
	// Inner classes
	// ----------------------------------------------------------

	private class GetAttributesCallback extends ExtendedAsyncCallback<List<ReportAttributeModel>> {

		@Override
		public void onSuccess(List<ReportAttributeModel> result) {

			// Both source stores get the same attribute list, so a column can be chosen for
			// display and for sorting independently.
			attributesFromStore.removeAll();
			attributesFromStore.add(result);
			attributesFrom.setStore(attributesFromStore);
			
			// Emptying a target store fires a clear event, which the column listeners are not
			// registered for, so the model lists are cleared explicitly below; otherwise they
			// would keep columns of the previous subject.
			attributesToStore.removeAll();
			
			attributesTo.setStore(attributesToStore);
			
			attributesFromStore2.removeAll();
			attributesFromStore2.add(result);
			attributesFrom2.setStore(attributesFromStore2);
			
			attributesToStore2.removeAll();			
			attributesTo2.setStore(attributesToStore2);
			
			if (reportDefinitionModel!=null) {
			
				reportDefinitionModel.getColumnList().clear();
				reportDefinitionModel.getSortingColumnList().clear();
			}
		}

		@Override
		public void onFailure(Throwable caught) {
			// the attributes of this subject are to be loaded again
			oldSubject=null;
			super.onFailure(caught);
		}

		@Override
		public String getErrorMessage() {
			return "Cannot return the list of attributes. Please see server log files for more details!";
		}
	}

    /**
     * Rebuilds the sorting list from scratch on every event rather than applying the single
     * change. The model therefore always matches the target store's order and content, including
     * sort types changed through the context menu.
     */
    protected class SortingColumnListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
        	if (reportDefinitionModel!=null) {
        		reportDefinitionModel.getSortingColumnList().clear();
        		reportDefinitionModel.getSortingColumnList().addAll(attributesToStore2.getModels());
        	}
        }
    }
    
    /**
     * Same full copy, for the result columns.
     */
    protected class ResultColumnListener implements Listener<BaseEvent> {
        public void handleEvent(BaseEvent be) {
        	if (reportDefinitionModel!=null) {
        		reportDefinitionModel.getColumnList().clear();
        		reportDefinitionModel.getColumnList().addAll(attributesToStore.getModels());
        	}
        }
    }
    
	// ----------------------------------------------------------
	// Members
	// ----------------------------------------------------------

	private FormPanel columnPanel;
	
	private FormPanel sortingPanel;

	/**
	 * Full name of the subject whose attributes were last requested; null means nothing has been
	 * requested yet or the last request failed.
	 */
	private String oldSubject;
	
	// store of attributes
	private ListStore<AttributeModel> attributesFromStore;
	
	private ListStore<AttributeModel> attributesToStore;
	
	// the list of attributes to display from it attributes
	private ListField<AttributeModel> attributesFrom;
	
	// the list of attributes to display to it attributes
	private ListField<AttributeModel> attributesTo;

	// the dual list field
	private DualListField<AttributeModel> attributesField;
	
	// store of attributes
	private ListStore<ReportAttributeModel> attributesFromStore2;
	
	private ListStore<ReportAttributeModel> attributesToStore2;
	
	// the list of attributes to display from it attributes
	private ListField<ReportAttributeModel> attributesFrom2;
	
	// the list of attributes to display to it attributes
	private ListField<ReportAttributeModel> attributesTo2;

	// the dual list field
	private DualListField<ReportAttributeModel> attributesField2;
	
	/**
	 * May be null; the listeners and loadAttributes then do nothing.
	 */
	private ReportDefinitionModel reportDefinitionModel;

	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	public ReportResultLayoutPanel(ReportDefinitionModel reportDefinitionModel) {

		this.reportDefinitionModel = reportDefinitionModel;
		
		oldSubject=null;
			
		// Setting up ContentPanel
		setBorders(false);
		setHeaderVisible(false);
		setBodyBorder(false);
		setStyleAttribute("background", "white");
		setScrollMode(Style.Scroll.AUTO);
		setLayout(new RowLayout(Style.Orientation.VERTICAL));

		// Init fields
		initFields();
	}

	// ----------------------------------------------------------
	// Functions
	// ----------------------------------------------------------

	public void initFields() {

		// Sizes above 1 are pixels, so each dual list panel is 800 by 350.
		add(getColumnFormPanel(),new RowData(800,350));
		
		add(getSortingFormPanel(), new RowData(800,350));
			
	}

	/**
	 * The constructor loads nothing; this must be called once the model has a base subject. A
	 * repeat call for the same subject is skipped until a request fails.
	 */
	public void loadAttributes() {

		if ((reportDefinitionModel==null)||(reportDefinitionModel.getBaseSubject()==null)) return;
		
		// Example: when oldSubject equals the base subject's full name, the method returns at
		// once, so repeated calls do not reload the attributes and do not clear the columns the
		// user already picked.
		if ((oldSubject!=null)&&(oldSubject.equals(reportDefinitionModel.getBaseSubject().getFullName()))) return;
		
		// Remember the subject the attributes are loaded for
		oldSubject=reportDefinitionModel.getBaseSubject().getFullName();
		
		WebSiteServiceAsync service = App.getWebSiteService();
		service.getReportAttributes(reportDefinitionModel.getBaseSubject().getFullName(), false, new GetAttributesCallback());
	}

	public FormPanel getColumnFormPanel() {
		// Created once. The first call also creates the result stores and registers the listener,
		// so the attribute callback relies on initFields having run before any load.
		if (columnPanel==null) {
			
			this.columnPanel = new FormPanel();
			this.columnPanel.setLayout(new ColumnLayout());
			this.columnPanel.setBodyBorder(true);
			this.columnPanel.setCollapsible(true);
			this.columnPanel.setHeading("Result Columns");
			
			attributesFromStore = new ListStore<AttributeModel>();
			attributesToStore = new ListStore<AttributeModel>();
			
			// the dual list field
			attributesField = new DualListField<AttributeModel>();
			attributesField.setHideLabel(false);
			attributesField.setMode(DualListField.Mode.INSERT);
			attributesField.setWidth(700);
			attributesField.setHeight(300);

			// the list of attributes to display from it attributes
			attributesFrom = attributesField.getFromList();
			attributesFrom.setFieldLabel("Available Columns");
			attributesFrom.setDisplayField("displayNameWithObjectProperty");
			attributesFrom.setValueField("displayName");
			attributesFrom.setStore(attributesFromStore);

			// the list of attributes to display to it attributes
			attributesTo = attributesField.getToList();
			attributesTo.setFieldLabel("Selected Columns");
			attributesTo.setDisplayField("displayNameWithObjectProperty");
			attributesTo.setValueField("displayName");
			attributesTo.setStore(attributesToStore);
					
			ResultColumnListener columnListener=new ResultColumnListener();
			
			// Listening to Add, Remove and Update covers moving items between the lists and
			// editing them in place.
			attributesToStore.addListener(Store.Add, columnListener);
			attributesToStore.addListener(Store.Remove, columnListener);
			attributesToStore.addListener(Store.Update, columnListener);		
			this.columnPanel.add(attributesField);
		}
		
		return columnPanel;
	}
	
	public FormPanel getSortingFormPanel() {
		// Built once, like the result panel, with its own stores, so sorting choices are kept
		// apart from result column choices.
		if (sortingPanel==null) {
			
			this.sortingPanel = new FormPanel();
			this.sortingPanel.setLayout(new ColumnLayout());
			this.sortingPanel.setBodyBorder(true);
			this.sortingPanel.setCollapsible(true);
			this.sortingPanel.setHeading("Sorting Columns");
			
			attributesFromStore2 = new ListStore<ReportAttributeModel>();
			attributesToStore2 = new ListStore<ReportAttributeModel>();
			
			// the dual list field
			attributesField2 = new DualListField<ReportAttributeModel>();
			attributesField2.setMode(DualListField.Mode.INSERT);
			attributesField2.setWidth(700);
			attributesField2.setHeight(300);

			// the list of attributes to display from it attributes
			attributesFrom2 = attributesField2.getFromList();
			attributesFrom2.setDisplayField("displayNameWithObjectProperty");
			attributesFrom2.setValueField("displayName");
			attributesFrom2.setStore(attributesFromStore2);

			// the list of attributes to display to it attributes
			attributesTo2 = attributesField2.getToList();
			attributesTo2.setDisplayField("displayNameWithObjectPropertySort");
			attributesTo2.setValueField("displayName");
			attributesTo2.setStore(attributesToStore2);
						
			SortingColumnListener sortingColumnListener=new SortingColumnListener();
			
			attributesToStore2.addListener(Store.Add, sortingColumnListener);
			attributesToStore2.addListener(Store.Remove, sortingColumnListener);
			attributesToStore2.addListener(Store.Update, sortingColumnListener);
			 
			// The menu entries act only on the attributes currently selected in the sorting target
			// list.
			Menu contextMenu = new Menu();

			MenuItem asc = new MenuItem();
			asc.setText("Ascending");
			asc.addSelectionListener(new SelectionListener<MenuEvent>() {
				 @Override
				 public void componentSelected(MenuEvent ce) {	    			
	    			// Example: selecting an attribute displayed as Amount and choosing Ascending
	    			// sets its sort type to ASC and its sorting text to "Amount : ASC". The update
	    			// call fires Store.Update, so the sorting listener copies the list into the
	    			// model again.
	    			for (ReportAttributeModel m : attributesTo2.getSelection()) {
	    				m.setSortingType("ASC");
	    				m.setDisplayNameWithObjectPropertySorting(m.getDisplayNameWithObjectProperty()+" : "+m.getSortingType());
	    				attributesToStore2.update(m);
	    			}	    			
	    			// Commits the records modified by the update calls above.
	    			attributesToStore2.commitChanges();			 
				 }
			});
			
			MenuItem dsc = new MenuItem();
			dsc.setText("Descending");
			dsc.addSelectionListener(new SelectionListener<MenuEvent>() {
				 @Override
				 public void componentSelected(MenuEvent ce) {
	    			
	    			// Same steps as Ascending, with DESC as the sort type.
	    			for (ReportAttributeModel m : attributesTo2.getSelection()) {
	    				m.setSortingType("DESC");
	    				m.setDisplayNameWithObjectPropertySorting(m.getDisplayNameWithObjectProperty()+" : "+m.getSortingType());
	    				attributesToStore2.update(m);
	    			}	    			
	    			attributesToStore2.commitChanges();			 
				 }
			});
			
			contextMenu.add(asc);
			contextMenu.add(dsc);
			
			// Attached to the list view, so the menu opens over the selected sorting columns and
			// not over the available ones.
			attributesTo2.getListView().setContextMenu(contextMenu);
			
			this.sortingPanel.add(attributesField2);
		}
		
		return sortingPanel;
	}
}
