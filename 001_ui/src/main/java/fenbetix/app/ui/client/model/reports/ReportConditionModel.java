/*
 * A report condition node that can nest. It holds a condition type property, a list of condition
 * items and a list of child conditions, which lets conditions form a tree. Both lists live in
 * plain fields and are created on first access, so callers can append to them without checking for
 * null.
 */
package fenbetix.app.ui.client.model.reports;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ReportConditionModel extends BaseModel {

	private static final long serialVersionUID = 1L;
    
	private List<ReportConditionItemModel> conditionItems;
	private List<ReportConditionModel> childConditions;
	
	public static final String CONDITION_TYPE = "conditionType";
	
	/**
	 * Sets nothing, so the condition type starts null and both lists start empty.
	 */
	public ReportConditionModel() {
	}
	
	public String getConditionType() {
	      return get(CONDITION_TYPE);
	}
	
    public void setConditionType(String conditionType) {
	  	set(CONDITION_TYPE, conditionType);
	}

    public List<ReportConditionItemModel> getConditionItems() {
    	// Lazy creation keeps this from returning null, even after setConditionItems(null), and
    	// callers change the stored list itself.
    	if (conditionItems == null) {
    		conditionItems = new ArrayList<ReportConditionItemModel>();
    	}
        return conditionItems;
    }

    public void setConditionItems(List<ReportConditionItemModel> conditions) {
        conditionItems = conditions; 
    }
    
    public List<ReportConditionModel> getChildConditions() {
    	// Created on demand, like the item list, so walking the tree never meets a null child
    	// list.
    	if (childConditions == null) {
    		childConditions = new ArrayList<ReportConditionModel>();
    	}
        return childConditions;
    }

    public void setChildConditions(List<ReportConditionModel> conditions) {
        childConditions = conditions; 
    }
}
