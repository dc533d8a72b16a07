/*
 * Wraps one plugin's XML descriptor. It reads name, version and desc attributes, turns every
 * nature child into a NatureConfig, and collects the union of all their ids into definedNatures.
 * Everything is computed once in the constructor, and the getters only return those fields.
 */
package mirevel.core.module;

import com.google.common.base.Objects;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class Plugin {
	private String name;

	private String version;

	private String desc;

	private URL url;

	public Element element;

	private List<NatureConfig> natures;

	private Set<String> definedNatures;

	public Plugin(final URL url, final Element element) {
		this.element = element;
		this.name = this.element.attributeValue("name");
		this.version = this.element.attributeValue("version");
		this.desc = this.element.attributeValue("desc");
		this.url = url;
		final List<Object> natureNodes = this.element.elements("nature");
		// With no nature children, the shared immutable empty list is used.
		if (natureNodes.isEmpty()) {
			this.natures = Collections.EMPTY_LIST;
		} else {
			final Functions.Function1<Object, NatureConfig> toNatureConfig = new Functions.Function1<Object, NatureConfig>() {
				public NatureConfig apply(final Object it) {
					return new NatureConfig(((Element) it));
				}
			};
			this.natures = ListExtensions.<Object, NatureConfig> map(natureNodes, toNatureConfig);
		}
		this.definedNatures = CollectionLiterals.<String> newHashSet();
		final Functions.Function2<Set<String>, NatureConfig, Set<String>> collectIds = new Functions.Function2<Set<String>, NatureConfig, Set<String>>() {
			public Set<String> apply(final Set<String> ns, final NatureConfig n) {
				ns.addAll(n.ids);
				return ns;
			}
		};
		// Fold's return value is ignored because collectIds mutates definedNatures in place.
		// Natures "a,b" and "b,c" yield {a, b, c}.
		IterableExtensions.<NatureConfig, Set<String>> fold(this.natures, this.definedNatures, collectIds);
	}

	public String getName() {
		return this.name;
	}

	public String getVersion() {
		return this.version;
	}

	public String getDesc() {
		return this.desc;
	}

	public URL getUrl() {
		return this.url;
	}

	public Element getElement() {
		return this.element;
	}

	public List<NatureConfig> getNatures() {
		return this.natures;
	}

	public Set<String> getDefinedNatures() {
		return this.definedNatures;
	}

	/**
	 * Leaves out the element and the nature data.
	 */
	public String toString() {
		return Objects.toStringHelper(this).add("name", this.name).add("version", this.version)
				.add("desc", this.desc).add("url", this.url).toString();
	}
}
