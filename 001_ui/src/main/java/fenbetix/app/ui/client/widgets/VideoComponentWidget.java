/*
 * Shows the model's content string as raw HTML inside the widget, and adds nothing when
 * Util.isEmptyString reports that content empty.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.widget.Html;

import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.VideoComponentModel;

public class VideoComponentWidget extends ComponentWidget {

    public VideoComponentWidget(ComponentModel component) {
        super(component);
    }

    @Override
    public void initializeCustomComponent() {
        if(!Util.isEmptyString(getComponentModel().getContent()))
            add(new Html(getComponentModel().getContent()));
    }

    @Override
    public VideoComponentModel getComponentModel() {
        // Casts the inherited component field, so building this widget with any other model type
        // fails here with a ClassCastException.
        return (VideoComponentModel) component;
    }


}
