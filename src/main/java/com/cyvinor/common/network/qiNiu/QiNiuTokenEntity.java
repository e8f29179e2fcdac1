/*
 * Holds the upload token read from the token response; it has no setter.
 */
package com.cyvinor.common.network.qiNiu;

/**
 * 七牛token Entity
 */
public class QiNiuTokenEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
