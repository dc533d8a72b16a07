package mirevel.core.module;

import com.google.common.base.Objects;

import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * A plugin's root element with its name, version, desc and source URL. The nature children are
 * parsed at construction.
 */
@SuppressWarnings("all")
public class Plugin {
	private String name;

	private String version;

	private String desc;

	private URL url;

	/**
	 * The element field is public and can be replaced, but name, version, desc and natures keep
	 * the values read in the constructor.
	 */
	public Element element;

	private List<NatureConfig> natures;

	private Set<String> definedNatures;

	public Plugin(final URL url, final Element element) {
		this.element = element;
		String _attributeValue = this.element.attributeValue("name");
		this.name = _attributeValue;
		String _attributeValue_1 = this.element.attributeValue("version");
		this.version = _attributeValue_1;
		String _attributeValue_2 = this.element.attributeValue("desc");
		this.desc = _attributeValue_2;
		this.url = url;
		List _elements = this.element.elements("nature");
		final List<Object> natureNodes = _elements;
		boolean _isEmpty = natureNodes.isEmpty();
		if (_isEmpty) {
			// With no nature children, natures is the shared immutable empty list.
			this.natures = Collections.EMPTY_LIST;
		} else {
			final Functions.Function1<Object, NatureConfig> _function = new Functions.Function1<Object, NatureConfig>() {
				public NatureConfig apply(final Object it) {
					NatureConfig _natureConfig = new NatureConfig(((Element) it));
					return _natureConfig;
				}
			};
			List<NatureConfig> _map = ListExtensions.<Object, NatureConfig> map(natureNodes, _function);
			this.natures = _map;
		}
		HashSet<String> _newHashSet = CollectionLiterals.<String> newHashSet();
		this.definedNatures = _newHashSet;
		final Functions.Function2<Set<String>, NatureConfig, Set<String>> _function_1 = new Functions.Function2<Set<String>, NatureConfig, Set<String>>() {
			public Set<String> apply(final Set<String> ns, final NatureConfig n) {
				Set<String> _xblockexpression = null;
				{
					ns.addAll(n.ids);
					_xblockexpression = (ns);
				}
				return _xblockexpression;
			}
		};
		// The fold adds every NatureConfig's ids into definedNatures, giving their union. For
		// example, ids "a,b" and "b,c" give {a, b, c}.
		IterableExtensions.<NatureConfig, Set<String>> fold(this.natures, this.definedNatures, _function_1);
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
		// Returns the internal list itself, not a copy.
		return this.natures;
	}

	public Set<String> getDefinedNatures() {
		// Returns the internal set itself. Changes made through it affect this plugin.
		return this.definedNatures;
	}

	public String toString() {
		Objects.ToStringHelper _stringHelper = Objects.toStringHelper(this);
		Objects.ToStringHelper _add = _stringHelper.add("name", this.name);
		Objects.ToStringHelper _add_1 = _add.add("version", this.version);
		Objects.ToStringHelper _add_2 = _add_1.add("desc", this.desc);
		Objects.ToStringHelper _add_3 = _add_2.add("url", this.url);
		return _add_3.toString();
	}
}
