/*
 * A checked exception, so every caller of a typed analytics call has to handle an unknown type.
 */
package com.dorrerex.analytics;

/**
 * Thrown for a notification or ad type that an analytics call does not know.
 */
public class SalemAnalyticsParamException extends Exception {

    public SalemAnalyticsParamException(String message) {
        super(message);
    }
}
