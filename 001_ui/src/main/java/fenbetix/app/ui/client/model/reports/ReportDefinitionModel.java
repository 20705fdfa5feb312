/*
 * Report definition whose base subject class lives in the property map under MAIN_SUBJECT, while
 * the column list, the sorting column list and the condition are plain fields. The two lists have
 * no setters; callers fill the live list a getter returns.
 */
package fenbetix.app.ui.client.model.reports;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.ArrayList;
import java.util.List;

import fenbetix.app.ui.client.model.AttributeModel;
import fenbetix.app.ui.client.model.ClassModel;

public class ReportDefinitionModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final String MAIN_SUBJECT = "mainSubject";

	/**
	 * These are plain fields, not map entries, so a generic get or set by key never reaches them.
	 */
	private List<AttributeModel> columnList;
	private List<ReportAttributeModel> sortingColumnList;
	private ReportConditionModel reportConditionModel;

	public ReportDefinitionModel() {
	}

	public ClassModel getBaseSubject() {
		return get(MAIN_SUBJECT);
	}

	public void setBaseSubject(ClassModel baseSubject) {
		set(MAIN_SUBJECT, baseSubject);
	}

	public List<AttributeModel> getColumnList() {
		// The first call makes an empty list and every later call returns that same instance, so
		// items a caller adds stay in the model.
		if (columnList == null) {
			columnList = new ArrayList<AttributeModel>();
		}
		return columnList;
	}

	public List<ReportAttributeModel> getSortingColumnList() {
		if (sortingColumnList == null) {
			sortingColumnList = new ArrayList<ReportAttributeModel>();
		}
		return sortingColumnList;
	}

	public ReportConditionModel getReportConditionModel() {
		return reportConditionModel;
	}

	public void setReportConditionModel(ReportConditionModel reportConditionModel) {
		this.reportConditionModel = reportConditionModel;
	}
}
