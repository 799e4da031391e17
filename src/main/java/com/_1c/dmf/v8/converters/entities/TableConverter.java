/*
 * Holds the condition under which a subclass converter applies to a new entity. The condition is
 * set once at construction and handed back unchanged. The validator matches everything unless a
 * subclass overrides getValidator.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;

/**
 * Base of the entity, control and relations converters: the condition is given, the validator always holds.
 */
public abstract class TableConverter
{
	/**
	 * Set once in the constructor; getConvertCondition returns this same instance.
	 */
	private final IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition;

	protected TableConverter(IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition)
	{
		this.condition = condition;
	}

	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition()
	{
		return condition;
	}

	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator()
	{
		return alwaysTrue();
	}
}
