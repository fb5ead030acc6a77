/*
 * Unchecked error whose message names the permission missing from the manifest, or gives a general
 * message when the permission is null.
 */
package com.sdk.utils;

/**
 * 清单注册异常
 */
final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file");
    }
}
