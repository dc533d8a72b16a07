/*
 * Provides a service container through the plugin extension mechanism. The constructor seeds the
 * container into Context. configPluginLoader registers a "service" list point whose entries parse
 * into ServiceDefine. After configuration, addServices registers each definition and configures
 * only the ones the container accepted. After injection configuration, configService injects every
 * registered service, binds type-keyed services and the container itself into the context
 * prototype, and only injects named services.
 */
package mirevel.core.module;

import java.util.Map;

import mirevel.annotations.Attr;
import mirevel.annotations.Config;
import mirevel.context.Context;
import mirevel.core.DynObject;
import mirevel.core.IServiceContainer;
import mirevel.core.impl.DefaultServiceContainer;
import mirevel.dsl.injector.AfterConfigInjector;
import mirevel.dsl.injector.InjectorProvider;
import mirevel.engine.context.Loader;
import mirevel.engine.context.Log;
import mirevel.event.TdEventCenter;
import mirevel.extention.ExtentionPoints;
import mirevel.util.MethodUtils;

public class ServiceContainerSupportModule {
	DefaultServiceContainer serviceContainer = new DefaultServiceContainer();

	public static class ServiceDefine {
		@Attr
		String id;
		Class type;
		Object service;

		@SuppressWarnings("unchecked")
		public void setClass(@Attr("type") String type, @Attr("class") String cname) throws Exception {
			service = Loader.loadClass(cname).newInstance();
			this.type = type == null ? service.getClass() : Loader.loadClass(type);
		}
	}

	public ServiceContainerSupportModule() {
		Context.seed(IServiceContainer.class, serviceContainer);
	}

	@ExtentionPoints.DefineExtentionPoint
	public void configPluginLoader(PluginLoader pl) {
		pl.defineListExtention("service", ServiceDefine.class);
	}

	@ExtentionPoints.AfterConfigExtentionPoint
	public void addServices() {
		ExtentionPoints exps = Context.getInstance(ExtentionPoints.class);
		for (Object s : exps.getExtention("service")) {
			ServiceDefine sd = (ServiceDefine) s;
			boolean added = false;
			// Without an id, the service is registered under its type; with one, it is registered
			// under the id.
			if (sd.id == null) {
				added = serviceContainer.addService(sd.type, sd.service);
			} else {
				added = serviceContainer.addService(sd.id, sd.service);
			}
			// Config methods and event wiring run only when addService returns true.
			if (added) {
				configModule(sd.service);
				Context.getInstance(TdEventCenter.class).configEvent(sd.service);
			}
		}
	}

	@AfterConfigInjector
	public void configService(InjectorProvider injector) {
		DynObject container = Context.getPrototype();
		Log.info("\tinjecting services...");
		for (Map.Entry<Class<?>, ?> entry : serviceContainer.getServiceMap().entrySet()) {
			// Type-keyed services are injected and also bound in the prototype under their key;
			// named services below are injected only.
			injector.inject(entry.getValue());
			container.setInstance(entry.getKey(), entry.getValue());
		}
		for (Object ref : serviceContainer.getNamedServiceMap().values()) {
			injector.inject(ref);
		}
		container.setInstance(IServiceContainer.class, serviceContainer);
	}

	void configModule(Object module) {
		Log.info("config module :" + module.getClass().getName());
		// Invokes the module's methods annotated with Config.
		MethodUtils.callAnnotatedMethod(module, Config.class);
	}
}
