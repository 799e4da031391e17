package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.Correlations;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;

/** The attribute is copied from the row source, or gets a constant where the row source lacks it. */
public abstract class SourceOrConstant extends AttributeConverter
{
	protected SourceOrConstant(NamedParameterPointer<?> parameter, Expression value)
	{
		super(PRIMARY, has(parameter), (context, argument, attr) ->
		{
			IRowSourceItem source = Correlations.fromSource(context, attr);
			return source != null ? source.getExpression() : value;
		});
	}
}
