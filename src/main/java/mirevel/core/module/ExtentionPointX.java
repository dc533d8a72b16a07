/*
 * Describes one extension point: the XML child tag it collects, an optional key attribute, and a
 * parser. These decide how plugin elements become entries. A null keyAttr makes it a list point
 * whose parsed values are appended. Otherwise it is a map point keyed by that attribute's value.
 * Each matching child goes through ParseContext.processNode with the parser, and null results are
 * dropped.
 */
package mirevel.core.module;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.Functions;

import mirevel.dsl.parser.ParseContext;
import mirevel.extention.ExtentionPoints;
import mirevel.log.ILog;

@SuppressWarnings("all")
public class ExtentionPointX {
	public String tag;
	public String keyAttr;
	public Functions.Function1<? super ParseContext,? extends Object> parser;
	public Object source;
	
	public ExtentionPointX(final String tag, final String keyAttr, final Functions.Function1<? super ParseContext,? extends Object> parser, final Object source) {
		this.tag = tag;
		this.keyAttr = keyAttr;
		this.parser = parser;
		this.source = source;
	}
	
	public void loadPlugins(final ExtentionPoints extentions, final Iterable<Plugin> plugins, final ILog logger) {
		final ParseContext ctx = new ParseContext();
		// A single ParseContext is shared across all plugins rather than created per plugin.
		for (final Plugin p : plugins) {
			this.loadExtentionPoint(p.getElement(), extentions, ctx, logger);
		}
	}
	
	public void loadExtentionPoint(final Element root, final ExtentionPoints extentions, final ParseContext ctx, final ILog logger) {
		if (this.keyAttr == null) {
			this.loadListExtentionPoint(root, ctx, logger, extentions.getExtention(this.tag));
		} else {
			this.loadMapExtentionPoint(root, ctx, logger, extentions.getMapExtention(this.tag));
		}
	}
	
	public Object getContainer(final ExtentionPoints es) {
		if (this.keyAttr == null) {
			return es.getExtention(this.tag);
		} else {
			return es.getMapExtention(this.tag);
		}
	}
	
	/**
	 * Unlike loadExtentionPoint, the caller supplies the container. It must be a List when keyAttr
	 * is null and a Map otherwise, or the cast fails.
	 */
	public void loadExtensionPoint(final Element root, final ParseContext ctx, final ILog logger, final Object container) {
		if (this.keyAttr == null) {
			this.loadListExtentionPoint(root, ctx, logger, ((List)container));
		} else {
			this.loadMapExtentionPoint(root, ctx, logger, ((Map)container));
		}
	}
	
	public Object parse(final ParseContext ctx) {
		return this.parser.apply(ctx);
	}
	
	public void loadMapExtentionPoint(final Element root, final ParseContext ctx, final ILog logger, final Map container) {
		// Only children named tag directly under root are read.
		List<Element> childs = root.elements(this.tag);
		for (final Element c : childs) {
			// The guard avoids serialising the element when debug is off.
			if (logger.isDebugEnabled()) {
				logger.debug("\n" + c.asXML());
			}
			final String key = c.attributeValue(this.keyAttr);
			// Duplicates are rejected before parsing with an IllegalStateException. With keyAttr
			// "name", a second <tag name="a"/> throws. A key whose first value parsed to null is
			// never stored, so a repeat of it is not caught.
			Preconditions.checkState(!container.containsKey(key), "Map扩展有重复键值%s", key);
			final Object result = ctx.processNode(c, this.parser);
			if (result != null) {
				container.put(key, result);
			}
		}
	}
	
	public void loadListExtentionPoint(final Element root, final ParseContext ctx, final ILog logger, final Collection container) {
		List<Element> childs = root.elements(this.tag);
		for (final Element c : childs) {
			if (logger.isDebugEnabled()) {
				logger.debug("\n" + c.asXML());
			}
			final Object result = ctx.processNode(c, this.parser);
			if (result != null) {
				container.add(result);
			}
		}
	}
}
