package com.bridabex.gurleensethi.captiveportalx.view.a;

import b.d.b.i;
import b.d.b.j;

/**
 * One shared instance is the starting validator of every UpdateFieldDialog.
 */
final class DefaultValidator extends j implements b.d.a.b_2  {
  public static final DefaultValidator INSTANCE;

  @Override
  public Object a(Object o) {
    return a((String) o);
  }

  // Rejects every value until a real validator is set
  public final boolean a( String it){
    i.b(it, "it");
    return false;
  }

  DefaultValidator() {
    super(1);
  }

  static {
    DefaultValidator instance = new DefaultValidator();
    INSTANCE = instance;
  }
}
