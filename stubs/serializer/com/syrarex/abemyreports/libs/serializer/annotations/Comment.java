// Stand-in for the shaded YAML serializer library (no registry here serves it): only what MainConfig uses.
package com.syrarex.abemyreports.libs.serializer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The comment lines written above a setting. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    CommentValue[] value();
}
