/*
 * Builds a panel of child widgets: each child component model becomes a widget through
 * Util.resolveWidgetByComponentType. The children are stacked vertically when
 * getVerticalComponents is exactly "Vertical", and laid out horizontally otherwise. Children are
 * also kept in a map by component ID so that refresh can pass the same execution context to each
 * of them. That map is filled only in initializeCustomComponent, which must run before refresh.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.VerticalPanel;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;

import java.util.HashMap;
import java.util.Map;

import fenbetix.app.ui.client.ExecutionContext;
import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.MultiComponentModel;

public class MultiComponentWidget extends ComponentWidget {
    
    private Map<String, ComponentWidget> components;
    
    public MultiComponentWidget(ComponentModel component) {
        super(component);
    }
    
    @Override
    public MultiComponentModel getComponentModel() {
        return (MultiComponentModel) component;
    }
    
    @Override
    public void initializeCustomComponent() {

        ContentPanel panel = new ContentPanel();
        panel.setBorders(false);
        // A label gives the panel a heading; without one, the header and body border are hidden.
        if (!Util.isEmptyString(getComponentModel().getLabel())) {
            panel.setHeading(getComponentModel().getLabel());
        } else {
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);
        }
        
        LayoutContainer container = null;
        if ("Vertical".equals(getComponentModel().getVerticalComponents())) {
            container = new VerticalPanel();
        } else {
            container = new HorizontalPanel();
        }
        container.setLayout(new FlowLayout());
        
        components = new HashMap<String, ComponentWidget>();
        for (ComponentModel comp : getComponentModel().getChildComponents()) {
            ComponentWidget child = Util.resolveWidgetByComponentType(comp);
            container.add(child);
            // If two children share an ID, both are added to the container but the map keeps only
            // the later one, so only that one is refreshed.
            components.put(comp.getID(), child);
        }
        
        panel.add(container);
        add(panel);
    }
    
    @Override
    public void refresh(ExecutionContext executionContext) {
        super.refresh(executionContext);
        
        // Children are refreshed after this widget's own refresh, each with the same execution
        // context.
        for (String key : components.keySet()) {
            components.get(key).refresh(executionContext);
        }
    }
}
