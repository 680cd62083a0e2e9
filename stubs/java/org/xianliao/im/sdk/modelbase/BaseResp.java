/*
 * Stand-in for the Xianliao SDK's BaseResp.
 */
package org.xianliao.im.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
