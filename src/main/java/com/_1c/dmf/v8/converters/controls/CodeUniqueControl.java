/*
 * Checks that codes of a kept object stay unique after the code became shorter or its type or
 * series changed. It requires code uniqueness checking to be on and the old table to have a code
 * column. The control's key is the old code column, widened by the old parent or owner column when
 * the new series scopes codes by subordination or by owner. The private changed predicate compares
 * one parameter between the new table and its old counterpart.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.code.CodesSeries;

import java.util.List;
import java.util.Objects;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.hasItem;
import static com._1c.dmf.comparator.predicates.CommonPredicates.lt;
import static com._1c.dmf.comparator.predicates.CommonPredicates.or;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.v8.converters.entities.ControlHelper.SeparationMode.INDEPENDENT;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Checks that codes stay unique (within the parent or owner, as the codes series says) when the code got
 * shorter or changed its type or series.
 */
public class CodeUniqueControl extends OldMdObjectControl
{
	public CodeUniqueControl()
	{
		// lt compares the new CODE_LENGTH with the old one. Shortening from 9 to 5 triggers the
		// check; lengthening from 5 to 9 does not.
		super(and(eq(Parameters.CHECK_CODE_UNIQUE, value(true)), oldMdObject(hasItem(has(Parameters.CODE))), or(
						lt(Parameters.CODE_LENGTH, oldMdObject(Parameters.CODE_LENGTH)),
						changed(Parameters.CODE_TYPE), changed(Parameters.CODES_SERIES))),
				(context, entity, old) ->
				{
					// The new table's series decides the scope column. valueOrNull lets a missing
					// series end as a null scope instead of failing.
					CodesSeries series = Parameters.CODES_SERIES.valueOrNull(context, entity);
					NamedParameterPointer<?> scope = series == CodesSeries.WITHIN_SUBORDINATION ? Parameters.PARENT
							: series == CodesSeries.WITHIN_OWNER ? Parameters.OWNER : null;
					// Scope columns are the old columns that carry the scope parameter. With a
					// null scope the filter drops every column, so the code column alone forms the
					// key.
					return ControlHelper.controlUnique("CODE_NOT_UNIQUE", context, old, INDEPENDENT,
							List.of(old.find(context, Parameters.CODE).getAttribute()), old.getItems()
									.filter(column -> scope != null && scope.isPresent(context, column))
									.map(IAttributeParameterHolder::getAttribute)
									.toList());
				});
	}

	/**
	 * Objects.equals treats null on both sides as unchanged, and null on only one side as a
	 * change.
	 */
	private static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> changed(
			NamedParameterPointer<?> pointer)
	{
		return (context, entity) -> !Objects.equals(pointer.valueOrNull(context, entity),
				pointer.valueOrNull(context, oldMdObject(context, entity)));
	}
}
