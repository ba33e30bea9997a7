package com.talletia.slfeedback.details.common;

/**
 * Supplies the base endpoint URL; both feedback configurations implement it.
 */
public interface IFeedbackConfig {
    String getAccuEndpoint();
}
