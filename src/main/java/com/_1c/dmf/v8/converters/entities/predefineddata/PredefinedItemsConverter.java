/*
 * Builds one query row for each predefined item of a table whose id is absent from the old table's
 * predefined ids. NEW_IDS computes that set difference and is used twice. The constructor requires
 * it to be non-empty alongside the subclass condition, and rows filters the current items by it.
 * Each row carries ID from the overridable ref, PREDEFINED_ID, IS_METADATA set to true, and CODE
 * and DESCRIPTION when the item has them.
 */
package com._1c.dmf.v8.converters.entities.predefineddata;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.v8.converters.entities.QueryRowsConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.difference;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.itemValueLiteral;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Base of the converters that add a row for each predefined item that the old table lacks.
 */
abstract class PredefinedItemsConverter extends QueryRowsConverter
{
	/**
	 * Current predefined ids minus those of the old metadata object; for example, current {a, b,
	 * c} and old {a} give {b, c}.
	 */
	private static final IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> NEW_IDS =
			difference(predefinedDataIds(), oldMdObject(predefinedDataIds()));

	PredefinedItemsConverter(IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition)
	{
		super(and(not(isEmpty(NEW_IDS)), condition));
	}

	@Override
	protected List<List<QueryColumn>> rows(IEntityComparisonContext context, INewEntityParameterHolder entity)
	{
		Set<UUID> newIds = NEW_IDS.value(context, entity);
		// Rows follow the order of the current predefined data, not set order. An item whose id
		// equals THIS_ENDPOINT_ID is skipped even when it is new. When that parameter is absent,
		// valueOrNull gives null, equals is false and nothing is skipped.
		return Parameters.PREDEFINED_DATA.value(context, entity).getItems().stream()
				.filter(item -> newIds.contains(item.getId()))
				.filter(item -> !item.getId().equals(Parameters.THIS_ENDPOINT_ID.valueOrNull(context, entity)))
				.map(item -> columns(context, entity, item))
				.collect(Collectors.toList());
	}

	/**
	 * The ref of the new item's row.
	 */
	Expression ref(IEntityComparisonContext context, INewEntityParameterHolder entity, PredefinedItem item)
	{
		// Subclasses override this to supply another ref; PredefinedDataConverter generates one.
		return uuidValue(item.getRef());
	}

	private List<QueryColumn> columns(IEntityComparisonContext context, INewEntityParameterHolder entity,
			PredefinedItem item)
	{
		List<QueryColumn> columns = new ArrayList<>();
		add(columns, context, entity, Parameters.ID, ref(context, entity, item));
		add(columns, context, entity, Parameters.PREDEFINED_ID, predefinedIdValue(item.getId()));
		add(columns, context, entity, Parameters.IS_METADATA, boolValue(true));
		// CODE and DESCRIPTION are looked up in the item's values by parameter name and added only
		// when present, so the column count can differ between items.
		for (var parameter : List.of(Parameters.CODE, Parameters.DESCRIPTION))
		{
			Object value = item.getValue(parameter.getName());
			if (value != null)
			{
				add(columns, context, entity, parameter, itemValueLiteral(value));
			}
		}
		return columns;
	}
}
