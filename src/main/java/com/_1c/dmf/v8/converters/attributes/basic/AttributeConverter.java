/*
 * Stores a priority, a condition and a Conversion and exposes them through IAttributeConverter, so
 * a subclass defines a converter entirely through constructor arguments. getConvertCondition
 * selects the attributes, getConvertExpression delegates to the Conversion, and getValidator
 * accepts everything.
 */
package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.ConverterPriority;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.Expression;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;

/** An attribute converter given by its priority, its condition and the value it gives. */
public abstract class AttributeConverter implements IAttributeConverter
{
	/**
	 * All three are fixed at construction and shared by every attribute this converter handles.
	 */
	private final ConverterPriority priority;
	private final IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition;
	private final Conversion conversion;

	protected AttributeConverter(ConverterPriority priority,
			IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition,
			Conversion conversion)
	{
		this.priority = priority;
		this.condition = condition;
		this.conversion = conversion;
	}

	@Override
	public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition()
	{
		return condition;
	}

	@Override
	public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getValidator()
	{
		// Converters built on this class reject no result: the validator accepts every attribute.
		return alwaysTrue();
	}

	@Override
	public ConverterPriority getPriority()
	{
		return priority;
	}

	@Override
	public Expression getConvertExpression(IAttributeComparisonContext context, @Nullable Expression argument,
			INewAttributeParameterHolder attr)
	{
		// argument is passed through untouched, and the Conversion decides whether to use it.
		return conversion.convert(context, argument, attr);
	}

	/**
	 * The value of the attribute; a SECONDARY converter gets the value so far as the argument. A subclass that
	 * overrides getConvertExpression passes null.
	 */
	protected interface Conversion
	{
		/**
		 * attr is the new attribute; conversions read its types and, through getOwner, its table's
		 * parameters.
		 */
		Expression convert(IAttributeComparisonContext context, @Nullable Expression argument,
				INewAttributeParameterHolder attr);
	}
}
