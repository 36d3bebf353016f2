package com.networkbench.agent.impl.report;

/**
 * A payload that Reporter.submit sends.
 */
public class ReportPayload {
}
