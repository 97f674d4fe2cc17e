// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): @SwipeBack marks a screen that the
// library lets the user close with a swipe; here it is only accepted, no swipe gesture is added.
package com.kongzue.baseframework.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SwipeBack {
    boolean value();
}
