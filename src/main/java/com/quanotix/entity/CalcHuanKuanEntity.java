package com.quanotix.entity;

import java.util.List;

/**
 * A repayment plan worked out by the rate calculator: one ChildHuanKuan per period.
 */
public class CalcHuanKuanEntity {

	/**
	 * Null until setList runs. The list is stored and returned as given, so changes through either
	 * reference show up in both.
	 */
	private List<ChildHuanKuan> list;

	public List<ChildHuanKuan> getList() {
		return list;
	}

	public void setList(List<ChildHuanKuan> list) {
		this.list = list;
	}

	/** One period: the amount paid that month and what is still to pay after it. */
	public static class ChildHuanKuan {
		private double monPay;
		private double stillPay;

		public double getMonPay() {
			return monPay;
		}

		public void setMonPay(double monPay) {
			this.monPay = monPay;
		}

		public double getStillPay() {
			return stillPay;
		}

		public void setStillPay(double stillPay) {
			this.stillPay = stillPay;
		}
	}
}
