/*
 * Hosts the project screen: a toolbar to create, open or generate a project, and a form that binds
 * the project title of a WebApplicationModel and embeds an OntologyPanel. The model, formBinding
 * and ontologyPanel fields are shared by the listeners and async callbacks. New and Open both
 * replace ontologyPanel and rebuild the form through enableForm. The generate buttons mask the
 * panel and call the web site service, and their callbacks unmask it. enableForm relies on
 * createToolBar having run first, because it enables the two generate buttons that createToolBar
 * creates.
 */
package fenbetix.webbuilder.ui.client.home;

import com.extjs.gxt.ui.client.binding.FieldBinding;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import fenbetix.webbuilder.ui.client.AppEvents;
import fenbetix.webbuilder.ui.client.WebBuilder;
import fenbetix.webbuilder.ui.client.WebSiteServiceAsync;
import fenbetix.webbuilder.ui.client.common.AppBasePanel;
import fenbetix.webbuilder.ui.client.common.BindingUtils;
import fenbetix.webbuilder.ui.client.common.ExtendedAsyncCallback;
import fenbetix.webbuilder.ui.client.common.FileUploadDialog;
import fenbetix.webbuilder.ui.client.model.WebApplicationModel;

/**
 * The Class HomePanel.
 */
public class HomePanel extends AppBasePanel {

	/** The model. */
	private WebApplicationModel model;

	/** The generate button. */
	private Button generateButton;

	/** The auto generate button. */
	private Button autoGenerateButton;

	/** The form panel. */
	private FormPanel formPanel;

	/** The form binding. */
	private FormBinding formBinding;

	/** The complete handler. */
	private com.google.gwt.user.client.ui.FormPanel.SubmitCompleteHandler completeHandler;

	/** The file upload dialog. */
	private FileUploadDialog fileUploadDialog;

	/** The ontology panel. */
	private OntologyPanel ontologyPanel;

	/**
	 * The Class AutoGenerationCallback.
	 */
	private class AutoGenerationCallback extends
			ExtendedAsyncCallback<WebApplicationModel> {

		@Override
		public void onSuccess(WebApplicationModel result) {
			// A null result keeps the model that was sent, so the form is never bound to null
			// here.
			if (result != null)
				model = result;
			if (formBinding != null)
				formBinding.bind(model);
			// AutoGenerateButtonListener masked the panel before the call, so both success and
			// failure must unmask it or the panel stays blocked.
			el().unmask();
			MessageBox.info(WebBuilder.getConstants().information(),
					WebBuilder.getConstants().autoGenerationCompleted(), null);
		}

		@Override
		public void onFailure(Throwable caught) {
			el().unmask();
			super.onFailure(caught);
		}
	}

	/**
	 * The Class GenerationOWLCallback.
	 */
	private class GenerationOWLCallback extends ExtendedAsyncCallback<Void> {

		@Override
		public void onSuccess(Void result) {
			// Clears the mask that GenerateOWLButtonListener set before calling generateAsOWL.
			el().unmask();
			MessageBox.info(WebBuilder.getConstants().information(),
					WebBuilder.getConstants().generateOWLCompleted(), null);
		}

		@Override
		public void onFailure(Throwable caught) {
			el().unmask();
			super.onFailure(caught);
		}
	}

	/**
	 * The Class OpenProjectCallback.
	 */
	private class OpenProjectCallback extends
			ExtendedAsyncCallback<WebApplicationModel> {

		@Override
		public void onSuccess(WebApplicationModel result) {
			// Unmasks the dialog that the upload completion handler masked while the model was
			// fetched, then hides it.
			fileUploadDialog.el().unmask();
			fileUploadDialog.hide();
			setWebSiteModel(result);
			// A fresh ontology panel is created before bindForm so that createProjectForm embeds a
			// new panel for the opened project, not the previous project's tree.
			ontologyPanel = new OntologyPanel();
			// If the server returned null, model is now null and bindForm returns without showing
			// the form.
			bindForm();
			Dispatcher.forwardEvent(AppEvents.REFRESH_ONTOLOGY_EVENT);
		}

		@Override
		public void onFailure(Throwable caught) {
			// Only the unmask is added here; the base callback does the error reporting.
			fileUploadDialog.el().unmask();
			super.onFailure(caught);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fenbetix.webbuilder.ui.client.common.AppBasePanel#customizeCenter()
	 */
	@Override
	protected void customizeCenter() {
		center.setHeading(WebBuilder.getConstants().projectCreationLabel());
		center.setTopComponent(createToolBar());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fenbetix.webbuilder.ui.client.common.AppBasePanel#customizeWest()
	 */
	@Override
	protected void customizeWest() {
		// Instruction texts appear in the order they are added here, so reordering these calls
		// reorders the panel's help text.
		instructionsPanel
				.addText(getInstructionsText(WebBuilder.getConstants()
						.homeInstructions1()));
		instructionsPanel
				.addText(getInstructionsText(WebBuilder.getConstants()
						.ontologyInstructions1()));
		instructionsPanel
				.addText(getInstructionsText(WebBuilder.getConstants()
						.ontologyInstructions2()));
		instructionsPanel
				.addText(getInstructionsText(WebBuilder.getConstants()
						.homeInstructions2()));
		instructionsPanel
				.addText(getInstructionsText(WebBuilder.getConstants()
						.homeInstructions4()));
		instructionsPanel
				.addText(getInstructionsText(WebBuilder.getConstants()
						.homeInstructions3()));
	}

	/**
	 * Creates the tool bar.
	 * 
	 * @return the component
	 */
	private Component createToolBar() {
		ToolBar toolBar = new ToolBar();
		Button btn = new Button(
				WebBuilder.getConstants().createNewProject());
		btn.setIcon(IconHelper.createStyle("new-btn"));
		btn.addListener(Events.OnClick, new NewButtonListener());
		toolBar.add(btn);
		toolBar.add(new SeparatorToolItem());
		btn = new Button(WebBuilder.getConstants().open());
		btn.setIcon(IconHelper.createStyle("open-btn"));
		btn.addListener(Events.OnClick, new OpenButtonListener());
		toolBar.add(btn);
		toolBar.add(new SeparatorToolItem());
		autoGenerateButton = new Button(
				WebBuilder.getConstants().generateApplication());
		autoGenerateButton.setIcon(IconHelper.createStyle("generate-btn"));
		autoGenerateButton
				.addListener(Events.OnClick, new AutoGenerateButtonListener());
		// Both generate buttons start disabled when no model is loaded; enableForm turns them on
		// once a project is created or opened.
		if (model == null)
			autoGenerateButton.setEnabled(false);
		toolBar.add(autoGenerateButton);
		toolBar.add(new SeparatorToolItem());
		generateButton = new Button(
				WebBuilder.getConstants().generateAsOWL());
		generateButton.setIcon(IconHelper.createStyle("save-btn"));
		generateButton.addListener(Events.OnClick,
				new GenerateOWLButtonListener());
		if (model == null)
			generateButton.setEnabled(false);
		toolBar.add(generateButton);
		toolBar.add(new SeparatorToolItem());
		return toolBar;
	}

	/**
	 * Creates the project form.
	 * 
	 * @return the form panel
	 */
	private FormPanel createProjectForm() {
		formPanel = new FormPanel();
		formPanel.setHeaderVisible(false);
		formPanel.setWidth(550);
		formPanel.setLabelWidth(200);
		formPanel.setFieldWidth(300);
		formPanel.setBodyBorder(false);
		TextField<String> title = new TextField<String>();
		title.setName("title");
		title.setFieldLabel(WebBuilder.getConstants()
				.title());
		title.setToolTip("Currently this value is not used by application runtime engine");
		formPanel.add(title);
		// The binding is created once, for the first form built, and reused each time the form is
		// rebuilt.
		if (formBinding == null)
			formBinding = BindingUtils.getFormBinding(formPanel);
		formBinding.addFieldBinding(new FieldBinding(title, "title"));
		// The explicit title binding is added before autoBind, and the model is bound only after
		// both, so the field shows the current model's title.
		formBinding.autoBind();
		formBinding.bind(model);
		FormData formData = new FormData();
		// A 30 pixel top margin separates the embedded ontology panel from the title field.
		formData.setMargins(new Margins(30, 0, 0, 0));
		formPanel.add(ontologyPanel, formData);
		return formPanel;
	}

	/**
	 * The Class NewButtonListener.
	 */
	private class NewButtonListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			// Starts an empty project. The new ontology panel has no tree until an ontology is
			// loaded into it.
			model = new WebApplicationModel();
			ontologyPanel = new OntologyPanel();
			enableForm();
			// Other views are told to clear their state for the new project.
			Dispatcher.forwardEvent(AppEvents.CLEAR_ALL_EVENT);
		}
	}

	/**
	 * The Class OpenButtonListener.
	 */
	private class OpenButtonListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			// The handler is built on the first click and reused. It reads the fileUploadDialog
			// field when it runs, so it masks whichever dialog is current.
			if (completeHandler == null)
				completeHandler = new com.google.gwt.user.client.ui.FormPanel.SubmitCompleteHandler() {
					public void onSubmitComplete(com.google.gwt.user.client.ui.FormPanel.SubmitCompleteEvent event) {
						fileUploadDialog.el().mask(
								WebBuilder.getConstants()
										.loadingMessage());
						WebSiteServiceAsync service = WebBuilder
								.getWebSiteService();
						// event.getResults() is the server's reply to the upload submit. It is
						// passed to getWebSiteModel, and OpenProjectCallback consumes the model
						// that comes back.
						service.getWebSiteModel(event.getResults(),
								new OpenProjectCallback());
					}
				};
			fileUploadDialog = new FileUploadDialog(completeHandler);
			fileUploadDialog.show();
			// CLEAR_ALL_EVENT is sent as soon as the dialog opens, before any file is chosen or
			// uploaded.
			Dispatcher.forwardEvent(AppEvents.CLEAR_ALL_EVENT);
		}
	}

	/**
	 * Listener of the generate as OWL button.
	 */
	private class GenerateOWLButtonListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			// Nothing is sent to the server while the form holds invalid input.
			if (!formPanel.isValid())
				return;

			el().mask(WebBuilder.getConstants().generatingMessage());
			WebSiteServiceAsync service = WebBuilder.getWebSiteService();
			service.generateAsOWL(model, new GenerationOWLCallback());
		}
	}

	/**
	 * Listener of the generate application button.
	 */
	private class AutoGenerateButtonListener implements Listener<BaseEvent> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.extjs.gxt.ui.client.event.Listener#handleEvent(com.extjs.gxt.ui
		 * .client.event.BaseEvent)
		 */
		@Override
		public void handleEvent(BaseEvent be) {
			// The same validation guard as the OWL export applies before the application is
			// generated.
			if (!formPanel.isValid())
				return;

			el().mask(WebBuilder.getConstants().generatingMessage());
			WebSiteServiceAsync service = WebBuilder.getWebSiteService();
			// If the result is non-null, AutoGenerationCallback replaces model with it and rebinds
			// the form.
			service.generateApplication(model, new AutoGenerationCallback());
		}
	}

	/**
	 * Enable form.
	 */
	private void enableForm() {
		// Discards the previous form, so repeated calls leave only one form in the center panel.
		center.removeAll();
		if (ontologyPanel == null)
			ontologyPanel = new OntologyPanel();
		center.add(createProjectForm());
		// Enabling here assumes the toolbar buttons already exist.
		generateButton.setEnabled(true);
		autoGenerateButton.setEnabled(true);
		layout();
	}

	/**
	 * Shows the form and binds it to the model.
	 */
	public void bindForm() {
		if (model == null)
			return;
		enableForm();
		// createProjectForm already bound the model; binding again applies it to the binding that
		// is kept in formBinding.
		formBinding.bind(model);
	}

	/**
	 * Gets the web site model.
	 * 
	 * @return the web site model
	 */
	public WebApplicationModel getWebSiteModel() {
		return model;
	}

	/**
	 * Sets the web site model.
	 * 
	 * @param model
	 *            the new web site model
	 */
	public void setWebSiteModel(WebApplicationModel model) {
		this.model = model;
	}

	/**
	 * Delegates to the current ontologyPanel, which New and Open replace with a fresh instance.
	 */
	public void loadOntology() {
		ontologyPanel.loadOntology();
	}
}
