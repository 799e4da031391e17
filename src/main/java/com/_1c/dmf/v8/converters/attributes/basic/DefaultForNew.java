package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.v8.converters.attributes.Correlations;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;

/** An attribute that the row source lacks gets a value per row, by default the default value of its types. */
public abstract class DefaultForNew extends AttributeConverter
{
	protected DefaultForNew(NamedParameterPointer<?> parameter)
	{
		this(parameter, (context, argument, attr) -> defaultValue(attr.getTypes()));
	}

	protected DefaultForNew(NamedParameterPointer<?> parameter, Conversion conversion)
	{
		super(PRIMARY, and(has(parameter), not(Correlations.presentInSource())), conversion);
	}
}
