/*
 * Gives predicates and a lookup that tie a change table in the new configuration to the object it
 * records changes for, through the CHANGE_REC link.
 */
package com._1c.dmf.v8.converters.entities.changerec;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IPredicate;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.entities.Correlations.linked;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHANGE_REC;

/**
 * Helpers for change registration tables.
 */
public final class ChangeRecUtils
{
	private ChangeRecUtils()
	{
	}

	public static IPredicate<IParametersHolder, IRowSourceComparisonContext> isChangeRec()
	{
		return has(CHANGE_REC);
	}

	public static IPredicate<INewEntityParameterHolder, IRowSourceComparisonContext> newMdObject(
			IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> predicate)
	{
		// A change table whose linked object is not found fails the check without calling the
		// inner predicate, so that predicate never receives null.
		return (context, changeRec) ->
		{
			INewEntityParameterHolder mdObject = linked(context, changeRec, CHANGE_REC);
			return mdObject != null && predicate.match(context, mdObject);
		};
	}

	public static INewEntityParameterHolder mdObject(IAttributeComparisonContext context,
			INewEntityParameterHolder changeRec)
	{
		// Unlike newMdObject, this checks nothing and returns whatever linked gives.
		return linked(context, changeRec, CHANGE_REC);
	}
}
