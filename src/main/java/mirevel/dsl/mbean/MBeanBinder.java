package mirevel.dsl.mbean;

import mirevel.annotations.Attr;

/**
 * The tag class of the mbean extension point: &lt;mbean class="x.Foo" interface="x.FooMBean"/&gt;.
 */
public class MBeanBinder {
	@Attr("class")
	String className;
	@Attr("interface")
	String interfaceName;
}
