package com.quanotix.entity;

import java.util.List;

/**
 * Details of a debt transfer; list holds one entry per row of the detail's list group.
 */
public class DebtRightDetail {

	/**
	 * The elements are untyped, so each reader must cast them to what its row expects.
	 */
	private List<Object> list;
	private String auditSubjectName;

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	public String getAuditSubjectName() {
		return auditSubjectName;
	}

	public void setAuditSubjectName(String auditSubjectName) {
		this.auditSubjectName = auditSubjectName;
	}
}
