/*
 * Categorizes a Resource result; the $default helpers supply DEFAULT when no tag is given.
 */
package com.bridabex.gurleensethi.captiveportalx.core;

public enum IdentificationTag {
    DEFAULT,
    NETWORK_ERROR,
    DUPLICATE_ACCOUNT
}
