/*
 * Extends the GXT paging toolbar with a drop-down of fixed page sizes; picking a size resets
 * paging to the first page and reloads through the toolbar's loader.
 */
package fenbetix.app.ui.client.common;

import com.extjs.gxt.ui.client.widget.form.AdapterField;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.ListBox;

import java.util.ArrayList;
import java.util.List;

public class ConfigurablePagingToolBar extends PagingToolBar	 {

	public static final int DEFAULT_PAGE_SIZE = 10;
	
	private ListBox pageSizeList;
	
	/**
	 * Choices offered in the drop-down; a constructor size not listed here leaves the first entry,
	 * 10, selected.
	 */
	private int[] pageSizeListValues = {10, 20, 50, 100, 200};
	
	public ConfigurablePagingToolBar() {
		this(DEFAULT_PAGE_SIZE);
	}
	
	protected ConfigurablePagingToolBar(int pageSize) {
		super(pageSize);
		List<Integer> sizesList = new ArrayList<Integer>();
		for (int i = 0; i < pageSizeListValues.length; i++) {
			sizesList.add(pageSizeListValues[i]);
		}
		pageSizeList = new ListBox();
		int selectedIndex = 0;
		for (int i = 0; i < sizesList.size(); i++) {
			Integer value = sizesList.get(i);
			pageSizeList.addItem(value.toString());
			if(value.intValue() == pageSize){
				selectedIndex = i;
			}
		}
		pageSizeList.setSelectedIndex(selectedIndex);
		pageSizeList.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				changePageSize();
			}
		});
		add(new SeparatorToolItem());
		add(new AdapterField(pageSizeList));
	}

	/**
	 * Parses the selected item's text back to an int, so entries must stay numeric; setPageSize
	 * updates the pageSize field that the reload below reads.
	 */
	protected void changePageSize() {
		int newSize = Integer.parseInt(pageSizeList.getValue(pageSizeList
				.getSelectedIndex()));
		setPageSize(newSize);
		// Shows page 1 and loads from offset 0, because the old offset may lie past the last page
		// under the new size.
		pageText.setText("1");
		loader.load(0, pageSize);
	}
}
