/*
 * Groups the auth request with its reply; the test expects the request's state to be passed on in
 * the launch link.
 */
package com.obnetra.open.sdk.model;

public class BeanMAuth {
    public static class Req extends BaseMReq {
        public String state;
    }

    public static class Resp extends BeanMResp {
        public String authCode;
        public String state;
        public int errCode;
        public String errMsg;
    }
}
