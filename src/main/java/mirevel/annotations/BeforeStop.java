package mirevel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A lifecycle event key, fired by ServiceContainer through TdEventCenter.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BeforeStop {
}
