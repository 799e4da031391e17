/*
 * Fills new attributes that have the given parameter but no matching source item, by default with
 * defaultValue of the attribute's types. The other constructors replace that value and can
 * restrict the owner tables.
 */
package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/** An attribute that the row source lacks gets a value per row, by default the default value of its types. */
public abstract class DefaultForNew extends AttributeConverter
{
	protected DefaultForNew(NamedParameterPointer<?> parameter)
	{
		// E.g. a new numeric(3, 0) attribute gets 0, and a new reference attribute gets the null
		// ref of its table.
		this(parameter, (context, argument, attr) -> defaultValue(attr.getTypes()));
	}

	protected DefaultForNew(NamedParameterPointer<?> parameter, Conversion conversion)
	{
		// alwaysTrue as the table predicate lets any owner table qualify.
		this(parameter, alwaysTrue(), conversion);
	}

	/** Only in the tables that match the given predicate. */
	protected DefaultForNew(NamedParameterPointer<?> parameter,
			IPredicate<? super INewEntityParameterHolder, ? super IAttributeComparisonContext> table, Conversion conversion)
	{
		// not(presentInSource()) makes this the counterpart of AsIsConverter: one requires a
		// source item, the other requires its absence.
		super(PRIMARY, and(has(parameter), not(presentInSource()), owner(table)), conversion);
	}
}
