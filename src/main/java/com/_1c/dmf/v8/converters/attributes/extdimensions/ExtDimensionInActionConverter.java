package com._1c.dmf.v8.converters.attributes.extdimensions;

import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.v8.converters.attributes.basic.SourceOrConstant;

import static com._1c.dmf.model.expressions.Expressions.numericValue;

/** The ext dimension in-action flag is copied; a new one is 0. */
public class ExtDimensionInActionConverter extends SourceOrConstant
{
	public ExtDimensionInActionConverter(NamedParameterPointer<Integer> parameter)
	{
		super(parameter, numericValue(0));
	}
}
