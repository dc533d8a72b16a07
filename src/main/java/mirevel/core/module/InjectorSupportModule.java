/*
 * Builds the dependency injector for a context. The constructor creates the InjectorProvider and
 * seeds its Builder into Context. The Config phase first runs ConfigInjector hooks. It then binds
 * every prototype property by class and every map property by class and name, builds the bindings,
 * and withdraws the Builder. Last, it links a parent injector, publishes the injector and runs
 * AfterConfigInjector hooks.
 */
package mirevel.core.module;

import com.google.common.base.Function;

import java.util.Map;

import javax.inject.Provider;

import mirevel.annotations.Config;
import mirevel.context.Context;
import mirevel.core.DynObject;
import mirevel.core.DynObjectConfig;
import mirevel.dsl.injector.AfterConfigInjector;
import mirevel.dsl.injector.Builder;
import mirevel.dsl.injector.ConfigInjector;
import mirevel.dsl.injector.InjectorProvider;
import mirevel.exception.Errors;
import mirevel.exception.ErrorsException;
import mirevel.log.ILog;

public class InjectorSupportModule {
	InjectorProvider injector;
	Builder injectorBuilder;

	public InjectorSupportModule() {
		injector = new InjectorProvider(Context.getInstance(ILog.class));
		injectorBuilder = new Builder(injector);
		Context.seed(Builder.class, injectorBuilder);

	}

	@Config
	public void afterConfig() throws ErrorsException {
		DynObjectConfig.CallAnnotatedMethod(ConfigInjector.class);
		Errors errors = Context.getInstance(Errors.class);
		final DynObject dynObj = Context.getPrototype();
		Map<Class, Object> properties = dynObj.getProperties();

		for (Class c : properties.keySet()) {
			final Object v = properties.get(c);
			injectorBuilder.bind(c).toInstance(v);
		}

		Map<Class, Map> mapProperties = dynObj.getMapProperties();
		for (final Class c : mapProperties.keySet()) {
			// Resolves lazily: each get asks the prototype for the instance of class c registered
			// under the requested name.
			injectorBuilder.bind(c).toNamed(new Function<String, Provider>() {
				@Override
				public Provider apply(final String from) {
					return new Provider() {
						@Override
						public Object get() {
							return dynObj.getInstance(c, from);
						}
					};
				}
			});
		}

		injectorBuilder.buildBindings(errors);
		// Clearing the seeded Builder after the build means Context no longer hands it out.
		Context.seed(Builder.class, null);

		// When a parent prototype exists, the injector is chained to that prototype's injector.
		if (dynObj.getPrototype() != null) {
			InjectorProvider pj = dynObj
					.getPrototype()
					.getInstance(InjectorProvider.class);
			injector.setParent(pj);
		}

		dynObj.setInstance(InjectorProvider.class, injector);
		DynObjectConfig.CallAnnotatedMethod(AfterConfigInjector.class);
	}
}
