/*
 * Keeps only resultStatus from the raw map and drops every other key; it is null when the map has
 * no such key.
 */
package com.zenvono.pay;

import java.util.Map;

/**
 * The outcome of a payment, handed over as a map. "resultStatus" holds the status code: "9000"
 * paid, "8000" still being processed, anything else not paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
