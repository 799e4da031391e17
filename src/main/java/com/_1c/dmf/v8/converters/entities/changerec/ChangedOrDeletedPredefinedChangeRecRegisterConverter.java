package com._1c.dmf.v8.converters.entities.changerec;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.List;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.compatibilityChangedTo832;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Registers for all nodes the predefined rows whose items changed or were deleted (all of them on the
 * move to 8.3.2: NewPredefinedChangeRecRegisterConverter).
 */
public class ChangedOrDeletedPredefinedChangeRecRegisterConverter extends PredefinedChangeRecConverter
{
	public ChangedOrDeletedPredefinedChangeRecRegisterConverter()
	{
		super(and(not(compatibilityChangedTo832()), (context, mdObject) -> !changedItems(context, mdObject).isEmpty()));
	}

	@Override
	BooleanExpression rows(IEntityComparisonContext context, INewEntityParameterHolder mdObject, Expression ref,
			BooleanExpression predefined)
	{
		return changedItems(context, mdObject).stream()
				.map(item -> eq(ref, uuidValue(item.getRef())))
				.reduce(Expressions::or)
				.orElseThrow();
	}

	private static List<PredefinedItem> changedItems(IEntityComparisonContext context,
			INewEntityParameterHolder mdObject)
	{
		IOldEntityParameterHolder old = oldMdObject(context, mdObject);
		PredefinedData before = old == null ? null : Parameters.PREDEFINED_DATA.valueOrNull(context, old);
		PredefinedData after = Parameters.PREDEFINED_DATA.valueOrNull(context, mdObject);
		return before == null ? List.of() : before.getItems().stream()
				.filter(item -> after == null || !item.equals(after.getItem(item.getId())))
				.collect(Collectors.toList());
	}
}
