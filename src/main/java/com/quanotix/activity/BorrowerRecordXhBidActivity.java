package com.quanotix.activity;

/**
 * 购买记录: the investors of a fund plan, as BorrowerRecordBidActivity lists them.
 */
public class BorrowerRecordXhBidActivity extends BorrowerRecordBidActivity {

	@Override
	protected String title() {
		// Only the title differs; the request and rows come from BorrowerRecordBidActivity.
		return "购买记录";
	}
}
