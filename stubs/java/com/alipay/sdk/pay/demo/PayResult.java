/*
 * Stand-in for the Alipay demo's PayResult (the demo's helpers are not served by any registry):
 * reads resultStatus and result out of payV2's result map.
 */
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        // Unlike the demo's PayResult, the memo entry is not kept.
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
