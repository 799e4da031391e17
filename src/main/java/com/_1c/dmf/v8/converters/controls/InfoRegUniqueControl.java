package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Objects;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.or;
import static com._1c.dmf.v8.converters.entities.ControlHelper.SeparationMode.INDEPENDENT;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Checks that information register records stay unique by the new dimensions (and the period) when an old
 * dimension is gone or narrowed, or changed separators may merge the data of several areas.
 */
public class InfoRegUniqueControl extends OldMdObjectControl
{
	public InfoRegUniqueControl()
	{
		super(and(has(Parameters.INFO_REG), or(ControlHelper.canBecomeNonUniqueDueToSeparators(INDEPENDENT),
						InfoRegUniqueControl::dimensionReduced)),
				(context, entity, old) -> ControlHelper.controlUnique("RECORD_NOT_UNIQUE", context, old, INDEPENDENT,
						entity.getItems()
								.filter(dim -> Parameters.INFO_REG_DIMENSION.isPresent(context, dim))
								.map(dim -> old.tryFind(context, Parameters.MD_OBJECT_ID,
										Parameters.MD_OBJECT_ID.value(context, dim)))
								.filter(Objects::nonNull)
								.map(IAttributeParameterHolder::getAttribute)
								.toList(),
						old.getItems()
								.filter(column -> Parameters.PERIOD.isPresent(context, column)
										&& entity.find(context, Parameters.PERIOD) != null)
								.map(IAttributeParameterHolder::getAttribute)
								.toList()));
	}

	/** An old dimension is gone, is no longer a dimension, or its type was narrowed. */
	private static boolean dimensionReduced(IEntityComparisonContext context, INewEntityParameterHolder entity)
	{
		return oldMdObject(context, entity).getItems()
				.filter(old -> Parameters.INFO_REG_DIMENSION.isPresent(context, old))
				.anyMatch(old -> entity.getItems()
						.filter(dim -> Parameters.INFO_REG_DIMENSION.isPresent(context, dim) && Parameters.MD_OBJECT_ID
								.value(context, old).equals(Parameters.MD_OBJECT_ID.valueOrNull(context, dim)))
						.allMatch(dim -> ControlHelper.criticalTypeChanged(
								Parameters.DB_FIELD_DOMAIN.value(context, dim),
								Parameters.DB_FIELD_DOMAIN.value(context, old))));
	}
}
