/*
 * Adds JMX support by publishing an MBeanContainer as the prototype's IMBeanContainer. It declares
 * an mbean list extension point for MBeanBinder entries. After extension configuration it turns
 * those binders into a class-to-wrapper map and hands the container that map plus the prototype's
 * MBeanServer.
 */
package mirevel.core.module;

import java.util.Map;

import javax.management.MBeanServer;

import mirevel.context.Context;
import mirevel.core.DynObject;
import mirevel.core.IMBeanContainer;
import mirevel.dsl.mbean.MBeanBinder;
import mirevel.dsl.mbean.MBeanBuilder;
import mirevel.dsl.mbean.MBeanWrapper;
import mirevel.extention.ExtentionPoints;

public class JMXSupportModule {
	MBeanContainer mbeanContainer;

	public JMXSupportModule() {
		mbeanContainer = new MBeanContainer();
		Context.getPrototype().setInstance(IMBeanContainer.class,
				mbeanContainer);
	}

	@ExtentionPoints.DefineExtentionPoint
	public void configPluginLoader(PluginLoader loader) {
		loader.defineListExtention("mbean", MBeanBinder.class);
	}

	@ExtentionPoints.AfterConfigExtentionPoint
	public void buildMBeanRegistry(ExtentionPoints extentions) {
		final DynObject container = Context.getPrototype();
		MBeanBuilder mbeanBuilder = new MBeanBuilder();

		for (Object b : extentions.getExtention("mbean")) {
			// Every entry of the mbean point must be an MBeanBinder, or the cast throws
			// ClassCastException.
			mbeanBuilder.bind((MBeanBinder) b);
		}
		
		Map<Class, MBeanWrapper> mbeanWrapper = mbeanBuilder.build();

		this.mbeanContainer.setMbeanWrapper(mbeanWrapper);
		// The container can register beans only after this setter and setMbeanWrapper have both
		// run.
		this.mbeanContainer.setMbs(container
				.getInstance(MBeanServer.class));

	}

}
