/*
 * Shows the static code model's content as an Html child, added once during construction; when the
 * content is empty the container stays empty.
 */
package fenbetix.app.ui.client.widgets;

import com.extjs.gxt.ui.client.widget.Html;

import fenbetix.app.ui.client.common.Util;
import fenbetix.app.ui.client.model.ComponentModel;
import fenbetix.app.ui.client.model.StaticCodeComponentModel;

public class CodeComponentWidget extends ComponentWidget
{
	public CodeComponentWidget(ComponentModel component)
	{
		super(component);
	}
	
	public void initializeCustomComponent()
	{
		if(!Util.isEmptyString(getComponentModel().getContent()))
			add(new Html(getComponentModel().getContent()));
	}

	@Override
	public StaticCodeComponentModel getComponentModel() {
		return (StaticCodeComponentModel) component;
	}
}
