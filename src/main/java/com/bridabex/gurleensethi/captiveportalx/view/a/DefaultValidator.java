/*
 * Supplies one shared function that takes a String and always returns false. The untyped invoke
 * casts its argument to String and boxes the result.
 */
package com.bridabex.gurleensethi.captiveportalx.view.a;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DefaultValidator extends Lambda implements Function1  {
  public static final DefaultValidator INSTANCE;

  @Override
  public Object invoke(Object o) {
    return invoke((String) o);
  }

  // Rejects every value until a real validator is set
  public final boolean invoke( String it){
    Intrinsics.checkParameterIsNotNull(it, "it");
    return false;
  }

  DefaultValidator() {
    // The 1 passed to Lambda is the function's arity of one argument.
    super(1);
  }

  static {
    DefaultValidator instance = new DefaultValidator();
    INSTANCE = instance;
  }
}
