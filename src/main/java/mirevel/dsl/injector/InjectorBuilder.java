package mirevel.dsl.injector;

import javax.inject.Provider;

import com.google.common.base.Function;

import mirevel.context.Context;

/**
 * One binding of a class: to an instance, or to a provider by name.
 */
public class InjectorBuilder {
	final Class type;
	Object instance;
	Function<String, Provider> named;

	InjectorBuilder(Class type) {
		this.type = type;
	}

	public static InjectorBuilder BIND(Class c) {
		return Context.getInstance(Builder.class).bind(c);
	}

	public void toInstance(Object instance) {
		this.instance = instance;
	}

	public void toNamed(Function<String, Provider> named) {
		this.named = named;
	}
}
