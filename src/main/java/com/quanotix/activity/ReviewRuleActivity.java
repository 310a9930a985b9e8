package com.quanotix.activity;

/**
 * 查看积分明细, opened by the 审核 row's link of the credit-point rules: the audit points, which
 * IntegralDetailActivity shows for INDEX 0, the kind it takes when no INDEX is given.
 */
public class ReviewRuleActivity extends IntegralDetailActivity {
}
