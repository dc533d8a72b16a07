package mirevel.dsl.injector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A phase of InjectorSupportModule's configuration: methods that add bindings before they are built.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigInjector {
}
