/*
 * Web-page payload for sharing. getType maps APP, HTML5 and HTML5AndAPP to 1, 2 and 3, and the
 * test shows that a null webType stops a share.
 */
package com.obnetra.open.sdk.media;

public class MWebData {
    public enum WebType {
        APP(1), HTML5(2), HTML5AndAPP(3);

        private final int type;

        WebType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public String title;
    public String content;
    public MImageData thumbData;
    public WebType webType;
    public String webLink;
    public String androidJumpParam;
    public String iOSJumpParam;
}
