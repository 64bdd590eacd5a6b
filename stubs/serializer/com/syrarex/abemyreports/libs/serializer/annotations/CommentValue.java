// Stand-in for the shaded YAML serializer library (no registry here serves it): only what MainConfig uses.
package com.syrarex.abemyreports.libs.serializer.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One comment line. */
@Retention(RetentionPolicy.RUNTIME)
public @interface CommentValue {
    String value();
}
