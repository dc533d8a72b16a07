package mirevel.core.module;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.eclipse.xtext.xbase.lib.BooleanExtensions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import mirevel.dsl.parser.ParseContext;
import mirevel.extention.ExtentionPoints;
import mirevel.log.ILog;

/**
 * One extension point: child elements named tag. A null keyAttr makes it a list extension;
 * otherwise it is a map keyed by that attribute.
 */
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
		// A single ParseContext is shared by every plugin in this pass.
		ParseContext _parseContext = new ParseContext();
		final ParseContext ctx = _parseContext;
		for (final Plugin p : plugins) {
			Element _element = p.getElement();
			this.loadExtentionPoint(_element, extentions, ctx, logger);
		}
	}
	
	public void loadExtentionPoint(final Element root, final ExtentionPoints extentions, final ParseContext ctx, final ILog logger) {
		boolean _equals = ObjectExtensions.operator_equals(this.keyAttr, null);
		if (_equals) {
			List _extention = extentions.getExtention(this.tag);
			this.loadListExtentionPoint(root, ctx, logger, _extention);
		} else {
			Map _mapExtention = extentions.getMapExtention(this.tag);
			this.loadMapExtentionPoint(root, ctx, logger, _mapExtention);
		}
	}
	
	public Object getContainer(final ExtentionPoints es) {
		{
			boolean _equals = ObjectExtensions.operator_equals(this.keyAttr, null);
			if (_equals) {
				return es.getExtention(this.tag);
			} else {
				return es.getMapExtention(this.tag);
			}
		}
	}
	
	/**
	 * The container must be a List when keyAttr is null and a Map otherwise, or the cast throws
	 * ClassCastException.
	 */
	public void loadExtensionPoint(final Element root, final ParseContext ctx, final ILog logger, final Object container) {
		boolean _equals = ObjectExtensions.operator_equals(this.keyAttr, null);
		if (_equals) {
			this.loadListExtentionPoint(root, ctx, logger, ((List)container));
		} else {
			this.loadMapExtentionPoint(root, ctx, logger, ((Map)container));
		}
	}
	
	public Object parse(final ParseContext ctx) {
		return this.parser.apply(ctx);
	}
	
	public void loadMapExtentionPoint(final Element root, final ParseContext ctx, final ILog logger, final Map container) {
		List _elements = root.elements(this.tag);
		List<Element> _childs = _elements;
		for (final Element c : _childs) {
			// The XML text is only built when debug logging is on.
			boolean _isDebugEnabled = logger.isDebugEnabled();
			if (_isDebugEnabled) {
				String _xML = c.asXML();
				String _plus = StringExtensions.operator_plus("\n", _xML);
				logger.debug(_plus);
			}
			// A missing key attribute gives a null key.
			String _attributeValue = c.attributeValue(this.keyAttr);
			final String key = _attributeValue;
			// A duplicate key throws IllegalStateException before the node is parsed. The check
			// covers only earlier keys whose result was stored.
			boolean _containsKey = container.containsKey(key);
			boolean _operator_not = BooleanExtensions.operator_not(_containsKey);
			Preconditions.checkState(_operator_not, "Map扩展有重复键值%s", key);
			Object _processNode = ctx.processNode(c, this.parser);
			final Object result = _processNode;
			// Null parse results are dropped, so their key is not reserved. A later element with
			// the same key is accepted.
			boolean _notEquals = ObjectExtensions.operator_notEquals(result, null);
			if (_notEquals) {
				container.put(key, result);
			}
		}
	}
	
	public void loadListExtentionPoint(final Element root, final ParseContext ctx, final ILog logger, final Collection container) {
		List _elements = root.elements(this.tag);
		List<Element> _childs = _elements;
		for (final Element c : _childs) {
			boolean _isDebugEnabled = logger.isDebugEnabled();
			if (_isDebugEnabled) {
				String _xML = c.asXML();
				String _plus = StringExtensions.operator_plus("\n", _xML);
				logger.debug(_plus);
			}
			Object _processNode = ctx.processNode(c, this.parser);
			final Object result = _processNode;
			// Null parse results are skipped, so the list holds only non-null values.
			boolean _notEquals = ObjectExtensions.operator_notEquals(result, null);
			if (_notEquals) {
				container.add(result);
			}
		}
	}
}
