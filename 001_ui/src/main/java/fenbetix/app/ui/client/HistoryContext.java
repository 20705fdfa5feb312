/*
 * Keeps a stack-like list of visited pages with the context used for each, created on the first
 * add; AppView appends on navigation, attaches page parameters to the newest entry and pops when
 * going back.
 */
package fenbetix.app.ui.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryContext {

	private List<HistoryItem> historyList;
	
	public void addToHistory(String pageId, ExecutionContext executionContext) {
		if (historyList == null) {
			historyList = new ArrayList<HistoryItem>();
		}
		
		HistoryItem historyItem = new HistoryItem(pageId, executionContext);
		historyList.add(historyItem);
	}
	
	/**
	 * Example: with [A, B, C] it removes C and returns B, leaving [A, B]; with [A] it returns A
	 * and keeps it; an empty or never-created list gives null.
	 */
	public HistoryItem getHistory(){
		if (historyList == null) {
			return null;
		}
		
		int itemCount = historyList.size();
		if (itemCount > 1) {
			// remove the current page from the history list
			historyList.remove(itemCount-1);
			// get the previous page to be shown
			return historyList.get(itemCount-2);
		} else if (itemCount==1) {
			return historyList.get(itemCount-1);
		} else {
			return null;
		}
	}
	
	public void updateHistory(Map<String, Map<String, Object>> parameters){
		if (historyList != null && historyList.size() > 0) {
			HistoryItem item = historyList.get(historyList.size()-1);
			item.setParameters(parameters);
		}
	}
	
	public void clearHistory() {
		if (historyList != null) {
			historyList.clear();
		}
	}
}
