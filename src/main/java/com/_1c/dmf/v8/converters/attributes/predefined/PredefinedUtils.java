/*
 * Static helpers that read the PREDEFINED_DATA parameter of a metadata object and turn its
 * predefined items into comparator predicates and expressions. Missing data is treated as having
 * no items, so most helpers return an empty set, an empty list or a null expression rather than
 * failing. A source reference is mapped to a predefined id by a nested conditional built over the
 * items. Old and new items are compared by id after the new object is paired with its old
 * counterpart through oldMdObject.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_2;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.nullValue;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.model.expressions.Expressions.stringValue;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_DATA;

/**
 * Helpers for predefined data.
 */
public final class PredefinedUtils
{
	private PredefinedUtils()
	{
	}

	public static IParameterPointer<IEntityParameterHolder, IEntityComparisonContext, Set<UUID>> predefinedDataIds()
	{
		return new IParameterPointer<>()
		{
			@Override
			public boolean isPresent(IEntityComparisonContext context, IEntityParameterHolder entity)
			{
				// Reported present for every entity, so users of the pointer always get a value;
				// an entity without predefined data yields an empty set.
				return true;
			}

			@Override
			public Set<UUID> value(IEntityComparisonContext context, IEntityParameterHolder entity)
			{
				PredefinedData data = PREDEFINED_DATA.valueOrNull(context, entity);
				return data == null ? Set.of() : data.getIds();
			}
		};
	}

	public static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> compatibilityChangedTo832()
	{
		// True only when the old configuration's mode is below VERSION_8_3_2 and
		// compatibilityEnabled(VERSION_8_3_2) matches the new entity; because of &&, the second
		// check is skipped when the old mode is already at or above it.
		return (context, entity) -> context.getOldConfiguration().getCompatibilityMode().compareTo(VERSION_8_3_2) < 0
				&& compatibilityEnabled(VERSION_8_3_2).match(context, entity);
	}

	public static Expression predefinedIdExpressionFromSource(Expression reference, IAttributeComparisonContext context,
			IEntityParameterHolder mdObject)
	{
		PredefinedData data = PREDEFINED_DATA.valueOrNull(context, mdObject);
		Expression result = nullValue();
		// Items are folded from last to first, so the first item becomes the outermost test: items
		// A then B give if ref = A.ref then A.id else (if ref = B.ref then B.id else null). A
		// reference that matches no item, or an object with no data, yields null.
		for (PredefinedItem item : Lists.reverse(data == null ? List.of() : data.getItems()))
		{
			result = if_(eq(reference, uuidValue(item.getRef())), then(uuidValue(item.getId())), else_(result));
		}
		return result;
	}

	public static Expression predefinedIdValue(UUID predefinedId)
	{
		return uuidValue(predefinedId);
	}

	/**
	 * The old predefined items of the table that the new configuration changed or deleted.
	 */
	public static List<PredefinedItem> changedOrDeletedItems(IEntityComparisonContext context,
			INewEntityParameterHolder mdObject)
	{
		IOldEntityParameterHolder old = oldMdObject(context, mdObject);
		PredefinedData before = old == null ? null : PREDEFINED_DATA.valueOrNull(context, old);
		PredefinedData after = PREDEFINED_DATA.valueOrNull(context, mdObject);
		// Keeps each old item that has no equal item under its id in the new data, so a changed
		// item and a missing one both fail equals. With no new data every old item counts as
		// deleted; with no old object or no old data the list is empty.
		return before == null ? List.of() : before.getItems().stream()
				.filter(item -> after == null || !item.equals(after.getItem(item.getId())))
				.collect(Collectors.toList());
	}

	/**
	 * The ref is the ref of one of the items.
	 */
	public static BooleanExpression isItemRef(Expression ref, Collection<PredefinedItem> items)
	{
		// Ors one equality per item; Optional.orElseThrow throws NoSuchElementException for an
		// empty collection, so callers must pass at least one item.
		return items.stream().map(item -> eq(ref, uuidValue(item.getRef()))).reduce(Expressions::or).orElseThrow();
	}

	/**
	 * A value of a predefined item as a literal.
	 */
	public static Expression itemValueLiteral(Object value)
	{
		if (value instanceof Boolean)
		{
			return boolValue((Boolean) value);
		}
		// Numbers pass through toString into BigDecimal: Integer 5 becomes 5 and Double 1.5
		// becomes 1.5. Any other non-boolean value becomes its toString text, so value must not be
		// null.
		return value instanceof Number ? numericValue(new BigDecimal(value.toString())) : stringValue(value.toString());
	}
}
