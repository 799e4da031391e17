package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IRelationsConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;

/**
 * Base of the relations converters: the condition is given, the validator always holds.
 */
abstract class RelationConverter implements IRelationsConverter
{
	private final IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition;

	RelationConverter(IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition)
	{
		this.condition = condition;
	}

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition()
	{
		return condition;
	}

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator()
	{
		return alwaysTrue();
	}
}
