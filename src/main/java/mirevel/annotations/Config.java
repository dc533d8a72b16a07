package mirevel.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A configuration phase of modules, run by DynObjectConfig.config.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
}
