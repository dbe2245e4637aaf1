// Stand-in for the JetBrains annotations library, written for this mod: not the real library code.
package org.jetbrains.annotations;

import java.lang.annotation.*;

/** Marks a value that is never null. */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
public @interface NotNull {
    String value() default "";
}
