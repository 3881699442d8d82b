package com.bridabex.gurleensethi.captiveportalx.view.settings;

import kotlin.text.StringsKt;

import com.bridabex.gurleensethi.common.TextValidator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Validator for the IP dialog. It is a single shared instance with arity 1.
 */
final class IpAddressValidator extends Lambda<Boolean> implements Function1<String, Boolean> {
    public static final IpAddressValidator INSTANCE = new IpAddressValidator();

    IpAddressValidator() {
        super(1);
    }

    @Override
    public Boolean invoke(String it) {
        return isValidIp(it);
    }

    public final boolean isValidIp(String it) {
        // The input is trimmed, then checked by TextValidator with a minimum length of 4. The verdict
        // is whatever validate() returns.
        return new TextValidator(StringsKt.trim(it).toString()).setMinLength(4).validate();
    }

}
