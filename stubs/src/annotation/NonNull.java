package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the outside annotation: marks a value that is never null.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
