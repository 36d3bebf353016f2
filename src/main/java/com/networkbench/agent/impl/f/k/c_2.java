package com.networkbench.agent.impl.f.k;

/**
 * A payload that Reporter.submit sends.
 */
public class c_2 {
}
