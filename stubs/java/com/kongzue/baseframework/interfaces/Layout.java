// Stand-in for Kongzue BaseFramework (com.kongzue.baseframework): the @Layout annotation names the
// layout that BaseActivity sets as the content view of the annotated screen.
package com.kongzue.baseframework.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
