/*
 * Registers every old predefined row of a change table's object for the exchange nodes when
 * compatibilityChangedTo832 holds and the old object had predefined data ids.
 */
package com._1c.dmf.v8.converters.entities.changerec;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.compatibilityChangedTo832;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Registers every predefined row for all nodes on the move to compatibility 8.3.2.
 */
public class NewPredefinedChangeRecRegisterConverter extends PredefinedChangeRecConverter
{
	public NewPredefinedChangeRecRegisterConverter()
	{
		// The not-empty test on the old object's ids keeps this converter from applying to objects
		// that had no predefined rows in the old configuration.
		super(and(compatibilityChangedTo832(), not(isEmpty(oldMdObject(predefinedDataIds())))));
	}

	@Override
	BooleanExpression rows(IEntityComparisonContext context, INewEntityParameterHolder mdObject, Expression ref,
			BooleanExpression predefined)
	{
		// Returns predefined itself, so the where clause repeats the join condition and keeps
		// every predefined row.
		return predefined;
	}
}
