package mirevel.dsl.injector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A phase of InjectorSupportModule's configuration: methods that use the built injector.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterConfigInjector {
}
