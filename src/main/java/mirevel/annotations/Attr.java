package mirevel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field or parameter that a tag class reads from an XML attribute; an empty value means
 * the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Attr {
	String value() default "";
}
