/*
 * Fields are private and have no setters, so the only shown way to fill them is reflection with
 * setAccessible; renaming a field changes which JSON key it reads.
 */
package com.obnetra.open.sdk.model;

/**
 * 开放平台配置的应用下载信息, filled by JsonUtils from keys of the same names.
 */
public class BeanMDInfo {
    public static class IosBean {
        private String bundleId;
        private String downloadUrl;
        private String scheme;

        public String getBundleId() {
            return bundleId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getScheme() {
            return scheme;
        }
    }

    public static class AndroidBean {
        /**
         * The name must equal the JSON key packetName; the test's share stops when this value
         * names a package other than the app.
         */
        private String packetName;
        private String downloadUrl;
        private String scheme;

        public String getPacketName() {
            return packetName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
