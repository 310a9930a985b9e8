package com.quanotix.entity;

/**
 * Credit points lost by an overdue repayment (OPT 119): the same fields as a repayment's points.
 */
public class OverdueIntegral extends RepayIntegral {
}
