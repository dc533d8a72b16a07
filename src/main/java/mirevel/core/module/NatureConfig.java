/*
 * Holds one nature element's comma-separated ids and answers whether a requested set of nature ids
 * overlaps them.
 */
package mirevel.core.module;

import com.google.common.collect.Sets;

import java.util.Set;

import org.dom4j.Element;

public final class NatureConfig {
	final Set<String> ids;
	final Element root;

	public NatureConfig(Element root) {
		// The id attribute is required, and parts are not trimmed. id="a,b" gives {a, b}, while
		// "a, b" gives "a" and " b".
		this.ids = Sets.newHashSet(root.attributeValue("id").split(","));
		this.root = root;
	}

	public boolean accept(Set<String> nids) {

		// True on the first shared id. Empty or disjoint input gives false.
		for (String n : nids) {
			if (ids.contains(n))
				return true;
		}
		return false;
	}

}
