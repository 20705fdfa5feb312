/*
 * Builds a login form with username and password fields in a titled panel, and sends the typed
 * pair to the web site service's login call when the button is pressed. A key-up listener on both
 * fields calls validate, which enables the button only while both fields hold text. A true reply
 * stores the username in a "user" cookie and fires a LoginEvent. A false reply shows an error
 * message. refresh empties both fields and brings back the disabled state.
 */
package fenbetix.app.ui.client.widgets.login;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.user.client.Cookies;

import fenbetix.app.ui.client.App;
import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.ErrorUtils;
import fenbetix.app.ui.client.common.ExtendedAsyncCallback;
import fenbetix.app.ui.client.events.LoginEvent;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.LoginComponentModel;
import fenbetix.app.ui.client.widgets.ComponentWidget;

public class LoginComponentWidget extends ComponentWidget {

    public LoginComponentWidget(ComponentModel component) {
        super(component);
    }

    @Override
    public void initializeCustomComponent() {
        // createLoginForm assigns username, password and login, so it must run before validate or
        // refresh, which use them without null checks.
        createLoginForm();
    }

    //############ Login form #################
    private TextField<String> username;
    private TextField<String> password;

    private Button login;

    private void createLoginForm()
    {
        ContentPanel panel = new ContentPanel();
        panel.setHeaderVisible(true);
        panel.setHeading("Login to OWLDataEd Demo Application");
        panel.setBodyBorder(true);

        FormPanel formPanel = new FormPanel();
        formPanel.setHeaderVisible(false);
        formPanel.setLabelWidth(80);
        formPanel.setFieldWidth(180);
        formPanel.setBodyBorder(false);
        formPanel.setBorders(false);

        // One listener is shared by both fields, so the button's state is checked again after
        // every key released in either field.
        KeyListener listener = new KeyListener() {
            @Override
            public void componentKeyUp(ComponentEvent event) {
                validate();
            }
        };

        username = new TextField<String>();
        username.setFieldLabel("Username");
        username.addKeyListener(listener);
        formPanel.add(username);

        password = new TextField<String>();
        password.setFieldLabel("Password");
        password.setPassword(true);
        password.addKeyListener(listener);
        formPanel.add(password);

        login = new Button("Login");
        // Starts disabled because both fields start empty, and only validate turns it on.
        login.disable();
        login.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // the accounts are checked on the server
                App.getWebSiteService().login(username.getValue(), password.getValue(), new ExtendedAsyncCallback<Boolean>() {
                    // valid is a boxed Boolean and is unboxed by the if below.
                    @Override
                    public void onSuccess(Boolean valid) {
                        if (valid)
                        {
                            // Cookies.setCookie with no expiry gives a session cookie holding the
                            // username exactly as typed.
                            Cookies.setCookie("user", username.getValue());
                            new LoginEvent().fire();
                        } else {
                            ErrorUtils.showError("Invalid username or password!");
                        }
                    }

                    @Override
                    public String getErrorMessage() {
                        return "Cannot check the login. For more details please see application server logs!";
                    }
                });
            }
        });
        formPanel.getButtonBar().setAlignment(Style.HorizontalAlignment.CENTER);
        formPanel.getButtonBar().add(login);

        panel.add(formPanel);
        add(panel);

        // Focus is requested after the panel is added so typing can start in the username field.
        username.focus();
    }

    protected void validate()
    {
        // For example, username "bob" with an empty password gives true && false, so the button
        // stays disabled.
        login.setEnabled(hasValue(username) && hasValue(password));
    }

    protected boolean hasValue(TextField<String> field)
    {
        // Treats both null and "" as empty, while a value of only spaces counts as present.
        if (field.getValue() != null && field.getValue().length() > 0)
            return true;
        else
            return false;
    }

    @Override
    public ComponentModel getComponentModel() {
        // Declared to return ComponentModel, but the cast still fails with a ClassCastException
        // for any model that is not a LoginComponentModel.
        return (LoginComponentModel) component;
    }

    @Override
    public void refresh(ExecutionContext executionContext) {
        // reset returns each field to its original value, which is empty here; validate then
        // disables the button again before focus goes back to the username.
        username.reset();
        password.reset();
        validate();
        username.focus();
    }
}
