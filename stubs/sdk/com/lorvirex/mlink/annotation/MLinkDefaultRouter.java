// Stand-in for the vendor deep-link (mlink) SDK: MLinkDefaultRouter, marks the activity that opens for links no router claims.
package com.lorvirex.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
