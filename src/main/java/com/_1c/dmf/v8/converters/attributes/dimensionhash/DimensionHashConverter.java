/*
 * Recomputes a dimension hash column when the set of hashed dimensions differs between the new
 * table and the row source. It runs as SECONDARY and ignores its argument. It replaces the value
 * so far with a hash over the new table's hashed dimensions, taken in their item order.
 */
package com._1c.dmf.v8.converters.attributes.dimensionhash;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.hash;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;

/**
 * The hashed dimensions of the table changed: the hash is computed again from their source values (the default
 * value for a dimension the source lacks).
 */
public abstract class DimensionHashConverter extends AttributeConverter
{
	protected DimensionHashConverter(NamedParameterPointer<?> column, NamedParameterPointer<?> kind)
	{
		// Each hashed dimension of the new table is mapped to its source item, and that set is
		// compared with the source's hashed items. A new hashed dimension without a source item
		// puts null into the set, so the sets differ. Sets ignore order, so a reordering alone
		// does not trigger this converter.
		super(SECONDARY, and(has(column), owner(has(kind)), (context, attr) ->
						!hashed(context, attr.getOwner().getItems()).map(dim -> Correlations.fromSource(context, dim))
								.collect(Collectors.toSet())
								.equals(hashed(context, context.getRowSource().getItems())
										.collect(Collectors.toSet()))),
				(context, argument, attr) -> hash(hashed(context, attr.getOwner().getItems()).map(dim ->
				{
					IRowSourceItem source = Correlations.fromSource(context, dim);
					// E.g. a new numeric dimension enters the hash as 0.
					return source != null ? source.getExpression() : defaultValue(dim.getTypes());
				}).toList()));
	}

	private static <H extends IParametersHolder> Stream<H> hashed(IComparisonContext context, Stream<H> items)
	{
		// Generic over the holder, so the same filter serves both the new table's attributes and
		// the row source's items.
		return items.filter(item -> Parameters.DIMENSION_HASHED.isPresent(context, item));
	}
}
