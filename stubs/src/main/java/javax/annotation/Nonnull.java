// Stand-in for the host's JSR-305 annotations (javax.annotation, shipped with Forge), written for this mod.
package javax.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The annotated element is never null. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nonnull {}
