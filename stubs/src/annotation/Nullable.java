package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the outside annotation: marks a value that may be null.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
