/*
 * Builds the report definition screen, with a form holding a combo box for the main subject class
 * stacked above a condition panel. The constructor builds both widgets first and then asks the web
 * site service for the class list. The callback fills the classes store and matches the model's
 * base subject against the loaded classes by full name. Choosing a subject in the combo box writes
 * it into the report definition model and replaces the condition panel with a new one built on
 * that model.
 */
package fenbetix.app.ui.client.widgets.reports;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;

import java.util.List;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.WebSiteServiceAsync;
import fenbetix.app.ui.client.common.BindingUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.model.ClassModel;
import fenbetix.app.ui.client.model.reports.ReportDefinitionModel;

public class ReportDefinitionPanel extends ContentPanel {

	// ----------------------------------------------------------
	// Inner classes
	// ----------------------------------------------------------

	private class GetClassesCallback extends ExtendedAsyncCallback<List<ClassModel>> {

		@Override
		public void onSuccess(List<ClassModel> result) {

			// Clearing before adding keeps a repeated load from doubling the entries in the store.
			classes.removeAll();
			classes.add(result);
			subject.setStore(classes);
			
			boolean exist=false;
			
			// Looks for a loaded class whose full name equals the current base subject, so the
			// model ends up holding the instance from the store rather than an equal but separate
			// object. With no base subject set, the null check skips every class and the subject
			// stays null.
			for (ClassModel selectedClass : result) {
				
				if ((getReportDefinitionModel().getBaseSubject()!=null)&&
					(selectedClass.getFullName().equals(getReportDefinitionModel().getBaseSubject().getFullName()))) {
					
					getReportDefinitionModel().setBaseSubject(selectedClass);
					
					exist = true;
					break;
				}
			}
			
			// A base subject that is not among the loaded classes is dropped rather than kept as a
			// value the combo box cannot show.
			if (!exist) {
				
				getReportDefinitionModel().setBaseSubject(null);
			}
		}

		@Override
		public void onFailure(Throwable caught) {
			super.onFailure(caught);
		}

		@Override
		public String getErrorMessage() {
			return "Cannot return the list of classes. Please see server log files for more details!";
		}
	}

	private class SubjectSelectionListener extends SelectionChangedListener<ClassModel> {
		@Override
		public void selectionChanged(SelectionChangedEvent<ClassModel> se) {

			// A cleared selection arrives with no selected item; it is ignored so the condition
			// panel is not rebuilt.
			if (se == null || se.getSelectedItem() == null)
				return;
			
			// Only sets the subject when it differs by full name, so reselecting the same class
			// keeps the existing model object.
			if ((getReportDefinitionModel().getBaseSubject()==null)||
				(!se.getSelectedItem().getFullName().equals(getReportDefinitionModel().getBaseSubject().getFullName()))) {
				
				getReportDefinitionModel().setBaseSubject((ClassModel)se.getSelectedItem());
			}
			
			// The old panel must be removed while conditionPanel still refers to it; once
			// getNewConditionPanel has run, the field points to the new instance and the old one
			// could no longer be found to remove.
			remove(getConditionPanel());
			
			// Replace the condition panel with a fresh one
			getNewConditionPanel();			
			
			// Same sizing as in initFields, full width and 800 pixels high.
			add(getConditionPanel(),new RowData(1,800));
			
			// Forces the row layout to place the newly added panel.
			layout();
			
			return;
		}
		
	}
	
	// ----------------------------------------------------------
	// Members
	// ----------------------------------------------------------

	private ReportDefinitionModel reportDefinitionModel;

	protected FormBinding formBinding;
	
	private ComboBox<ClassModel> subject;

	private ListStore<ClassModel> classes = new ListStore<ClassModel>();
	
	private ConditionPanel conditionPanel;		
	
	private FormPanel formPanel;
	
	// ----------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------

	public ReportDefinitionPanel(ReportDefinitionModel reportDefinitionModel) {

		this.reportDefinitionModel = reportDefinitionModel;

		// Setting up ContentPanel
		setBorders(false);
		setHeaderVisible(false);
		setBodyBorder(false);
		setStyleAttribute("background", "white");
		setScrollMode(Style.Scroll.AUTO);
		setLayout(new RowLayout(Style.Orientation.VERTICAL));

		// Init fields
		initFields();

		// Load combo boxes
		loadClasses();
	}

	// ----------------------------------------------------------
	// Functions
	// ----------------------------------------------------------

	public void initFields() {
		// RowData values up to 1 are fractions of the container and larger values are pixels, so
		// the form takes full width and 50 pixels, and the condition panel takes full width and
		// 800 pixels.
		add(getFormPanel(), new RowData(1, 50));
		add(getConditionPanel(),new RowData(1,800));
	}

	/**
	 * Must run after initFields, since the callback fills the combo box created in getFormPanel;
	 * calling it again reloads the list and reconciles the base subject once more.
	 */
	public void loadClasses() {
		WebSiteServiceAsync service = App.getWebSiteService();
		service.getClasses(new GetClassesCallback());
	}

	/**
	 * Creates an empty model on first use when none was given, so callers never receive null.
	 */
	public ReportDefinitionModel getReportDefinitionModel() {
		if (reportDefinitionModel==null) {
			reportDefinitionModel = new ReportDefinitionModel();
		}
		return reportDefinitionModel;
	}

	public void setReportDefinitionModel(ReportDefinitionModel reportDefinitionModel) {
		this.reportDefinitionModel = reportDefinitionModel;
	}
	
	public ConditionPanel getConditionPanel() {
		if (conditionPanel==null) {
			conditionPanel = new ConditionPanel(this, this.getReportDefinitionModel());
		}
		
		return conditionPanel;
	}
	
	/**
	 * Unlike getConditionPanel, always replaces the field. The previous panel stays in the
	 * container unless the caller removes it first, as the subject listener does.
	 */
	public ConditionPanel getNewConditionPanel() {
		
		conditionPanel = new ConditionPanel(this, this.getReportDefinitionModel());
		
		return conditionPanel;
	}
	
	public void setConditionPanel(ConditionPanel conditionPanel) {
		this.conditionPanel = conditionPanel;
	}

	/**
	 * Built once. The first call also creates the subject combo box and binds the form to the
	 * report definition model, so later calls return the same bound form.
	 */
	public FormPanel getFormPanel() {
		if (formPanel==null) {
			
			formPanel=new FormPanel();
			formPanel.setHeaderVisible(false);
			formPanel.setLabelWidth(200);
			formPanel.setFieldWidth(300);
			formPanel.setBodyBorder(false);
			
			formBinding = BindingUtils.getFormBinding(formPanel);

			subject = new ComboBox<ClassModel>();
			subject.setName("mainSubject");
			subject.setFieldLabel("Main subject");
			subject.setDisplayField("className");
			// Setting in case the classes does not exist in the moment
			if (classes == null) {
				classes = new ListStore<ClassModel>();
			}
			subject.setStore(classes);
			subject.setTypeAhead(true);
			// TriggerAction.ALL makes the trigger list every class instead of filtering by the
			// typed text.
			subject.setTriggerAction(ComboBox.TriggerAction.ALL);
			subject.addSelectionChangedListener(new SubjectSelectionListener());
			formPanel.add(subject);

			formBinding.addFieldBinding(new FieldBinding(subject, "mainSubject"));
			
			// autoBind creates bindings for named fields that have none, and bind then ties all of
			// them to the model.
			formBinding.autoBind();
			
			formBinding.bind(getReportDefinitionModel());
		}
		return formPanel;
	}
}
