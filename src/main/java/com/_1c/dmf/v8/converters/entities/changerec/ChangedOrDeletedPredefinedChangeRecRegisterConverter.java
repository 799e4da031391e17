/*
 * Applies to a change table only when compatibilityChangedTo832 does not hold and the linked
 * object has at least one changed or deleted predefined item. It then registers only the old rows
 * whose ref is one of those items.
 */
package com._1c.dmf.v8.converters.entities.changerec;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.changedOrDeletedItems;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.compatibilityChangedTo832;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.isItemRef;

/**
 * Registers for all nodes the predefined rows whose items changed or were deleted (all of them on the
 * move to 8.3.2: NewPredefinedChangeRecRegisterConverter).
 */
public class ChangedOrDeletedPredefinedChangeRecRegisterConverter extends PredefinedChangeRecConverter
{
	public ChangedOrDeletedPredefinedChangeRecRegisterConverter()
	{
		// Because of this condition, rows is only reached through this converter with a non-empty
		// item collection. The collection is computed again in rows.
		super(and(not(compatibilityChangedTo832()),
				(context, mdObject) -> !changedOrDeletedItems(context, mdObject).isEmpty()));
	}

	@Override
	BooleanExpression rows(IEntityComparisonContext context, INewEntityParameterHolder mdObject, Expression ref,
			BooleanExpression predefined)
	{
		// predefined is not combined here because the base query's join already limits the rows to
		// predefined ones; only the ref match against the items is added.
		return isItemRef(ref, changedOrDeletedItems(context, mdObject));
	}
}
