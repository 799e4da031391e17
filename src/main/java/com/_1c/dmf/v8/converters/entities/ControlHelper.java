/*
 * Builds Control objects, which pair a critical flag, static info (a control code plus the
 * metadata object code and id) and a check query. All public controlUnique overloads narrow the
 * separator list according to a SeparationMode and the entity's old or new side. They then funnel
 * into one private builder, which emits a grouping query returning rows only when duplicates
 * exist. criticalTypeChanged compares two field domains and is reused by the separator predicate
 * and by the attribute-level predicate.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.SeparatorInfo;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.count;
import static com._1c.dmf.model.expressions.Expressions.gt;
import static com._1c.dmf.model.expressions.Expressions.one;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.columns;
import static com._1c.dmf.model.query.Queries.from;
import static com._1c.dmf.model.query.Queries.having;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.rowsources.RowSources.fromEntity;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.DB_FIELD_DOMAIN;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;

/**
 * <p>
 * Хелпер для построения стандартных проверочных запросов в {@link ControlStaticInfo}
 *
 */
public final class ControlHelper
{
	// Not instantiable.
	private ControlHelper()
	{
	}

	//	<editor-fold desc="Basic control builders">
	public static Control control(String controlCode, String mdObjectCode, UUID mdObjectId, Query controlQuery)
	{
		// Non-critical variant; criticalControl below differs only in the flag.
		return control(false, controlCode, mdObjectCode, mdObjectId, controlQuery);
	}

	public static Control criticalControl(String controlCode, String mdObjectCode, UUID mdObjectId, Query controlQuery)
	{
		return control(true, controlCode, mdObjectCode, mdObjectId, controlQuery);
	}

	public static Control control(boolean critical, String controlCode, String mdObjectCode, UUID mdObjectId,
			Query controlQuery)
	{
		// The static info arguments are always ordered as metadata object code, then id.
		return Control.control(
				critical,
				ControlStaticInfo.staticInfo(controlCode, new Object[]{mdObjectCode, mdObjectId}),
				controlQuery);
	}
	//	</editor-fold>

	//	<editor-fold desc="Control: make sure the entity cannot become non-unique due to (in)dependent separators">
	public static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> canBecomeNonUniqueDueToSeparators(
			SeparationMode separationMode)
	{
		// True when any separator of the old version (filtered by the mode) is missing from the
		// new version or has had a critical type change. Separators that exist only in the new
		// version do not make this true.
		return (context, entity) ->
		{
			Map<UUID, IAttributeParameterHolder> newSeparators = separationMode.separatorParameterHolders(entity);
			Map<UUID, IAttributeParameterHolder> oldSeparators =
					separationMode.separatorParameterHolders(oldMdObject(context, entity));
			return oldSeparators.keySet().stream()
					.anyMatch(id -> !newSeparators.containsKey(id)
							|| criticalTypeChanged(DB_FIELD_DOMAIN.value(context, newSeparators.get(id)),
									DB_FIELD_DOMAIN.value(context, oldSeparators.get(id))));
		};
	}
	//	</editor-fold>

	//	<editor-fold desc="Control: make sure the entity cannot become non-unique">
	public static Control controlRefUnique(IComparisonContext context, IOldEntityParameterHolder entity)
	{
		// The verifying attribute is the ID field.
		return controlUnique(entity, SeparationMode.INDEPENDENT, true, "REF_NOT_UNIQUE", context,
				ImmutableList.of(entity.find(context, Parameters.ID).getAttribute()),
				ImmutableList.of());
	}

	/**
	 * Both public overloads build non-critical controls; only controlRefUnique is critical.
	 */
	public static Control controlUnique(String codeName, IComparisonContext context, IOldEntityParameterHolder entity,
			SeparationMode separationMode, List<Attribute> verifyingAttributes, List<Attribute> otherAttributes)
	{
		return controlUnique(entity, separationMode, false, codeName, context, verifyingAttributes, otherAttributes);
	}

	public static Control controlUnique(String codeName, IComparisonContext context, INewEntityParameterHolder entity,
			SeparationMode separationMode, List<Attribute> verifyingAttributes, List<Attribute> otherAttributes)
	{
		return controlUnique(entity, separationMode, false, codeName, context, verifyingAttributes, otherAttributes);
	}

	/**
	 * For a new entity, every separator allowed by the mode is grouped on.
	 */
	private static Control controlUnique(INewEntityParameterHolder entity, SeparationMode separationMode, boolean critical,
			String codeName, IComparisonContext context, List<Attribute> verifyingAttributes,
			List<Attribute> otherAttributes)
	{
		return controlUnique(entity,
				separationMode.separators(entity).map(SeparatorInfo::getAttribute).collect(Collectors.toList()), critical,
				codeName, context, verifyingAttributes, otherAttributes);
	}

	/**
	 * For an old entity, only separator infos whose id appears in the holder-based map are kept.
	 * This map is built from the holder's items under the same mode.
	 */
	private static Control controlUnique(IOldEntityParameterHolder entity, SeparationMode separationMode,
			boolean critical, String codeName, IComparisonContext context, List<Attribute> verifyingAttributes,
			List<Attribute> otherAttributes)
	{
		Map<UUID, IAttributeParameterHolder> oldSeparators = separationMode.separatorParameterHolders(entity);
		List<Attribute> separators = separationMode.separators(entity)
				.filter(separatorInfo -> oldSeparators.containsKey(separatorInfo.getSeparatorId()))
				.map(SeparatorInfo::getAttribute)
				.collect(Collectors.toList());
		return controlUnique(entity, separators, critical, codeName, context, verifyingAttributes, otherAttributes);
	}

	/**
	 * Simple control that makes sure the entity does not include two and more identical rows.
	 *
	 * @param verifyingAttributes - the attributes that are used to distinguish whether the rows are identical
	 */
	private static Control controlUnique(IEntityParameterHolder entity, List<Attribute> separators, boolean critical,
			String codeName, IComparisonContext context, List<Attribute> verifyingAttributes,
			List<Attribute> otherAttributes)
	{
		// Throws IllegalArgumentException if any separator attribute belongs to another entity,
		// because every attribute is resolved against the single source built below.
		Preconditions.checkArgument(
				separators.stream().allMatch(attribute -> attribute.getEntity().equals(entity.getEntity())),
				"All separator attributes must belong to entity \"%s\"", entity.getEntity());

		EntityReference source = fromEntity(entity.getEntity());
		// With exactly one verifying attribute its value is returned in CHECK_EXP; with zero or
		// several, the constant one is returned instead.
		Expression verifyingExpr =
				verifyingAttributes.size() == 1 ? attribute(source, verifyingAttributes.get(0)) : one();
		// Grouping order is verifying attributes, then separators, then other attributes.
		// Duplicates in the list are passed through as they are.
		List<Attribute> groupBy = Lists.newArrayList();
		groupBy.addAll(verifyingAttributes);
		groupBy.addAll(separators);
		groupBy.addAll(otherAttributes);
		// Rows are grouped and only groups with count above one are kept, so an empty result means
		// unique. Example: rows (A, s1), (A, s1), (B, s1) grouped by a verifying attribute and a
		// separator return only the (A, s1) group.
		return control(
				critical,
				codeName,
				MD_OBJECT_CODE.value(context, entity),
				MD_OBJECT_ID.value(context, entity),
				select(
						columns(column("CHECK_EXP", verifyingExpr)),
						from(source),
						groupBy.stream().map(attr -> attribute(source, attr)).collect(Collectors.toList()),
						having(gt(count(), one()))));
	}
	//	</editor-fold>

	//	<editor-fold desc="Control: check type change">
	public static boolean criticalTypeChanged(DbFieldDomain newDomain, DbFieldDomain oldDomain)
	{
		// True when the new domain loses any basic type the old one had, when date-time fractions
		// differ, when a number becomes positive-only or loses integer digits, when a string gets
		// shorter, or when an old reference table is missing or loses fixed values. Example: old
		// numeric length 10 with precision 2 has 8 integer digits; new 9 with precision 2 has 7,
		// which is fewer, so the change is critical.
		return
				// Basic type.
				(!newDomain.isBool() && oldDomain.isBool())
					|| (!newDomain.isNumeric() && oldDomain.isNumeric())
					|| (!newDomain.isString() && oldDomain.isString())
					|| (!newDomain.isDateTime() && oldDomain.isDateTime())
					|| (!newDomain.isRef() && oldDomain.isRef())
					|| (!newDomain.isRefAny() && oldDomain.isRefAny())
					|| (!newDomain.isUndefined() && oldDomain.isUndefined())
					|| (!newDomain.isValueStorage() && oldDomain.isValueStorage())
					|| (!newDomain.isUuidValue() && oldDomain.isUuidValue())
					|| (!newDomain.isBinary() && oldDomain.isBinary())

					// Type specifics.
					|| (newDomain.isDateTime() && oldDomain.isDateTime()) && !newDomain.getDateTimeFractions()
					.equals(oldDomain.getDateTimeFractions())
					|| (newDomain.isNumeric() && oldDomain.isNumeric()) && ((newDomain.isPositiveOnly() && !oldDomain
					.isPositiveOnly()) || (newDomain.getNumericLength() - newDomain.getNumericPrecision()) < (
					oldDomain.getNumericLength() - oldDomain.getNumericPrecision()))
					|| (newDomain.isString() && oldDomain.isString()) && (newDomain.getStringLength() < oldDomain
					.getStringLength())

					// Check types of references.
					|| (oldDomain.getRefs().stream()
					.anyMatch(oldRef -> newDomain.getRefs().stream()
							.filter(newRef -> newRef.getRefTable().equals(oldRef.getRefTable()))
							.findFirst()
							.map(newRef -> !Sets.difference(oldRef.getFixedValues(), newRef.getFixedValues()).isEmpty())
							.orElse(true))
			);
	}

	public static IPredicate<IAttributeParameterHolder, IRowSourceComparisonContext> criticalTypeChanged()
	{
		// Compares the attribute's domain with the domain of the attribute it is sourced from in
		// the comparison context.
		return (context, attribute) -> criticalTypeChanged(DB_FIELD_DOMAIN.value(context, attribute),
				DB_FIELD_DOMAIN.value(context, fromSource(context, attribute)));
	}
	//	</editor-fold>

	/** The mode of processing of the {@linkplain SeparatorInfo separators} while creating controls. */
	public enum SeparationMode
	{
		/** Makes the comparator process all separator attributes. */
		ALL(x -> true),

		/** Makes the comparator process only {@linkplain SeparatorInfo#isIndependent() independent} separators.  */
		INDEPENDENT(SeparatorInfo::isIndependent);

		/**
		 * The filter that decides which of the entity's separators the mode keeps.
		 */
		private final Predicate<SeparatorInfo> test;

		SeparationMode(Predicate<SeparatorInfo> test)
		{
			this.test = test;
		}

		/**
		 * Maps each kept separator id to the holder item for the same attribute. toMap throws
		 * IllegalStateException on a repeated id, and get throws NoSuchElementException if no item
		 * matches.
		 */
		public Map<UUID, IAttributeParameterHolder> separatorParameterHolders(
				IEntityParameterHolder entityParameterHolder)
		{
			return entityParameterHolder.getEntity().getSeparators().stream()
					.filter(test)
					.collect(Collectors.toMap(
							SeparatorInfo::getSeparatorId,
							si -> entityParameterHolder.getItems()
									.filter(item -> item.getAttribute().equals(si.getAttribute()))
									.findAny()
									.get()));
		}

		/**
		 * Same filter as above, but returns the separator infos themselves without looking up
		 * holder items.
		 */
		public Stream<SeparatorInfo> separators(IEntityParameterHolder entityParameterHolder)
		{
			return entityParameterHolder.getEntity().getSeparators().stream().filter(test);
		}
	}
}
