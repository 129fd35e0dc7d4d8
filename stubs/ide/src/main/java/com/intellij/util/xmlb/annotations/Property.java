// Stand-in for IntelliJ IDEA's XML binding annotation Property (the stand-in writes state with Jackson).
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
    boolean surroundWithTag() default true;
}
