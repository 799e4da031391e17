/*
 * Casts an attribute tagged CHART_OF_CHARACTERISTIC_TYPES_TYPE to the type list of its owner's new
 * TYPE_DOMAIN_PATTERN, but only when that attribute is present in the source and the pattern
 * changed.
 */
package com._1c.dmf.v8.converters.attributes.typedomainpattern;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.cast;

/** The types a chart of characteristic types allows changed: the value is reduced to the new pattern's types. */
public class TypeDomainPatternConverter extends AttributeConverter
{
	public TypeDomainPatternConverter()
	{
		// All four conditions must hold, and the condition runs at SECONDARY priority.
		// owner(has(...)) checks the new owner, so the cast always reads its type list from an
		// owner that carries the pattern.
		super(SECONDARY, and(has(Parameters.CHART_OF_CHARACTERISTIC_TYPES_TYPE), Correlations.presentInSource(),
						Correlations.changed(Parameters.TYPE_DOMAIN_PATTERN),
						owner(has(Parameters.TYPE_DOMAIN_PATTERN))),
				(context, argument, attr) -> cast(argument,
						Parameters.TYPE_DOMAIN_PATTERN.value(context, attr.getOwner()).getTypes()));
	}
}
