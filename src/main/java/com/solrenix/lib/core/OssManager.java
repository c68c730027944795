/*
 * Holds one set of object-storage settings (key ID, key secret, endpoint and resource path) as
 * four mutable strings that are set by the constructor and can be changed by setters.
 * Constant.mOssManager keeps a shared instance of it.
 */
package com.solrenix.lib.core;

/**
 * OSS 配置
 */

public class OssManager {

    /**
     * Key ID
     */
    private String keyid;
    /**
     * Key Secret
     */
    private String keysecret;
    /**
     * EndPoint
     */
    private String endpoint;
    /**
     * 资源路径
     */
    private String get_path;

    /**
     * Stores the four values as given. Nothing is checked, so null or empty strings are kept as
     * they are.
     */
    public OssManager(String keyid, String keysecret, String endpoint, String get_path) {
        this.keyid = keyid;
        this.keysecret = keysecret;
        this.endpoint = endpoint;
        this.get_path = get_path;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getKeysecret() {
        return keysecret;
    }

    public void setKeysecret(String keysecret) {
        this.keysecret = keysecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getGet_path() {
        return get_path;
    }

    public void setGet_path(String get_path) {
        this.get_path = get_path;
    }
}
