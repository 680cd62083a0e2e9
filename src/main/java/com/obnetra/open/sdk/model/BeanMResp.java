/*
 * Base reply carrying a result code; the test sees 0 from a good reply and -3 on cancel.
 */
package com.obnetra.open.sdk.model;

public class BeanMResp {
    public int resCode;
}
