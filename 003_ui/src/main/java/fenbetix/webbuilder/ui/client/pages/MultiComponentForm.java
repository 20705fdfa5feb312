/*
 * Edits a component that groups other components. The upper form binds id, label, display
 * condition and a vertical/horizontal alignment choice to a MultiComponentModel. A checkbox grid
 * lists the available components so the user can tick which ones become children. initFields must
 * run before fillContainer, since it builds the grid panel that fillContainer places, and
 * setComponents must supply the list before enableForm loads it. Ticked rows flow into the model's
 * child components in refresh, save and getSelectedComponent, while enableForm re-ticks each row
 * whose ID matches a current child.
 */
package fenbetix.webbuilder.ui.client.pages;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.NumberField;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;

import java.util.ArrayList;
import java.util.List;

import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.common.RadioGroupBinding;
import fenbetix.webbuilder.ui.client.model.ComponentModel;
import fenbetix.webbuilder.ui.client.model.MultiComponentModel;

public class MultiComponentForm extends ComponentForm {

	private TextField<String> id;
	private EditorGrid<ComponentModel> compGrid;
	private ListStore<ComponentModel> compStore;
	private ContentPanel componentsContainer;
	private GridCellRenderer<ComponentModel> typeRenderer;
	/**
	 * Every selectable component shown in the grid, set through setComponents and reloaded into
	 * compStore by each enableForm call.
	 */
	private List<ComponentModel> components;
	/**
	 * The model being edited: created on demand by getSelectedComponent, replaced by
	 * setSelectedComponent, and read directly by enableForm and save.
	 */
	private MultiComponentModel selectedComponent;
	
	@Override
	public void initFields() {
		id = new TextField<String>();
		id.setName("id");
		id.setFieldLabel(WebBuilder.getConstants().componentId());
		id.setAllowBlank(false);
		this.add(id);
		
		TextField<String> label = new TextField<String>();
		label.setName("label");
		label.setFieldLabel(WebBuilder.getConstants().componentLabel());
		this.add(label);
		
		TextField<String> condition = new TextField<String>();
		condition.setName("displayCondition");
		condition.setFieldLabel(WebBuilder.getConstants().componentCondition());
		this.add(condition);
		
		Radio vertical = new Radio();
		vertical.setBoxLabel(WebBuilder.getConstants().vertical());
		Radio horizontal = new Radio();
		horizontal.setBoxLabel(WebBuilder.getConstants().horizontal());
		
		RadioGroup alignment = new RadioGroup();
		alignment.setName("verticalComponents");
		alignment.setFieldLabel(WebBuilder.getConstants().componentAlignment());
		alignment.add(vertical);
		alignment.add(horizontal);
		
		this.add(alignment);
		formBinding.addFieldBinding(new FieldBinding(id, "id"));
		formBinding.addFieldBinding(new FieldBinding(label, "label"));
		formBinding.addFieldBinding(new FieldBinding(condition, "displayCondition"));
		formBinding.addFieldBinding(new RadioGroupBinding(alignment, "verticalComponents"));
		formBinding.autoBind();
		// This bind runs before createComponentsArea, so compGrid is still null and
		// getSelectedComponent only makes sure a model exists, leaving its child components
		// untouched.
		formBinding.bind(getSelectedComponent());
		createComponentsArea();
	}
	
	private void createComponentsArea() {
		componentsContainer = new ContentPanel();
		componentsContainer.setBorders(false);
		componentsContainer.setHeading(WebBuilder.getConstants().availableComponents());
		componentsContainer.setLayout(new FitLayout());
		componentsContainer.add(createComponentsGrid());
	}
	
	private Grid<ComponentModel> createComponentsGrid() {

		// The type column shows text that WebPagesUtil.getComponentType derives from the whole row
		// model rather than from one property.
		typeRenderer = new GridCellRenderer<ComponentModel>() {
			@Override
			public Object render(ComponentModel model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<ComponentModel> store,
					Grid<ComponentModel> grid) {
				return WebPagesUtil.getComponentType(model);
			}
		};
		
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

		// The checkbox model gives the leading tick column, and once it is added as plugin and
		// selection model below, its selected items are what become the child components.
		CheckBoxSelectionModel<ComponentModel> sm = new CheckBoxSelectionModel<ComponentModel>();
		configs.add(sm.getColumn());

		NumberField field = new NumberField();
		field.setPropertyEditorType(Integer.class);

		ColumnConfig column = new ColumnConfig();
		column.setId("ComponentType");
		column.setHeader(WebBuilder.getConstants().componentType());
		column.setWidth(200);
		column.setRenderer(typeRenderer);
		configs.add(column);
		
		column = new ColumnConfig();
		column.setId("id");
		column.setHeader(WebBuilder.getConstants().componentId());
		column.setWidth(200);
		configs.add(column);

		compStore = new ListStore<ComponentModel>();

		ColumnModel cm = new ColumnModel(configs);

		compGrid = new EditorGrid<ComponentModel>(compStore, cm);

		compGrid.setBorders(false);

		compGrid.addPlugin(sm);
		compGrid.setSelectionModel(sm);
		compGrid.setHeight(300);

		return compGrid;
	}
	
	@Override
	public void fillContainer(ContentPanel container) {
		container.add(this, new RowData(1, 170));
		container.add(componentsContainer, new RowData(1, 300));
		enableForm();
	}
	
	@Override
	public void enableForm() {		
		formBinding.bind(selectedComponent);
		
		// Clearing before adding stops rows from being duplicated when enableForm runs again after
		// refresh.
		compStore.removeAll();
		
		compStore.add(components);
		
		// Each stored row is compared by ID with each child of the model, and select(model, true)
		// keeps earlier selections, so every match stays ticked; children a and c in a store of a,
		// b, c tick rows a and c.
		for (ComponentModel model: compStore.getModels()){
			for (ComponentModel comp: selectedComponent.getChildComponents()){
				if (comp.getID().equals(model.getID())){
					compGrid.getSelectionModel().select(model, true);
				}
			}
		}
		compStore.commitChanges();
		layout();
	}
	
	@Override
	public void refresh() {
		compStore.commitChanges();
		// The ticks must be copied into the model before enableForm, which empties and reloads the
		// store and then re-ticks rows from these children.
		selectedComponent.setChildComponents(compGrid.getSelectionModel().getSelectedItems());
		enableForm();
	}
	
	/**
	 * Besides returning the model and creating it if absent, this overwrites its child components
	 * with the grid's ticked rows whenever the grid exists.
	 */
	@Override
	public MultiComponentModel getSelectedComponent() {
		if (selectedComponent == null){
			selectedComponent = new MultiComponentModel();
		}
		if (compGrid != null){
			selectedComponent.setChildComponents(compGrid.getSelectionModel().getSelectedItems());
		}
		return selectedComponent;
	}

	@Override
	public void setSelectedComponent(ComponentModel selectedComponent) {
		// The cast throws ClassCastException for any other ComponentModel subtype; null is
		// accepted and later replaced by getSelectedComponent.
		this.selectedComponent = (MultiComponentModel)selectedComponent;
	}

	public void setComponents(List<ComponentModel> components) {
		this.components = components;
	}
	
	@Override
	public void save(){
		super.save();
		// Once the grid exists, the inherited save is followed by replacing the child components
		// with the rows ticked at that moment.
		if (compGrid != null){
			selectedComponent.setChildComponents(compGrid.getSelectionModel().getSelectedItems());
		}
	}
}
