/*
 * Static helpers that relate a table of the new configuration to its counterpart in the old
 * configuration, its parent, a linked table and the configuration's compatibility mode. The old
 * counterpart is found by a linear search over the old configuration's tables, matching
 * MD_OBJECT_ID and EXTENSION. The predicate and pointer adapters repeat that search on every call.
 * They let predicates and pointers written for old tables be applied to new ones.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.entities.CompatibilityMode;

import java.util.Objects;
import java.util.UUID;
import javax.annotation.Nullable;

import static com._1c.dmf.v8.converters.parameters.Parameters.EXTENSION;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;

/**
 * Correlates a table of the new configuration with its old table, its parent and the configuration.
 */
public final class Correlations
{
	private Correlations()
	{
	}

	public static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> isNewMdObject()
	{
		// A table with no MD_OBJECT_ID also counts as new, since oldMdObject returns null for it.
		return (context, entity) -> oldMdObject(context, entity) == null;
	}

	/**
	 * The old table with the same MD_OBJECT_ID and EXTENSION (absent for a main table); null when the table is new.
	 */
	@Nullable
	public static IOldEntityParameterHolder oldMdObject(IEntityComparisonContext context, INewEntityParameterHolder entity)
	{
		// Without an id there is nothing to match, so the search is skipped.
		UUID id = MD_OBJECT_ID.valueOrNull(context, entity);
		String extension = EXTENSION.valueOrNull(context, entity);
		// Objects.equals treats two null extensions as equal, so a main table matches only a main
		// table. If several old tables share the pair, the first one wins.
		return id == null ? null : context.getOldConfiguration().getItems()
				.filter(old -> id.equals(MD_OBJECT_ID.valueOrNull(context, old))
						&& Objects.equals(extension, EXTENSION.valueOrNull(context, old)))
				.findFirst()
				.orElse(null);
	}

	public static <V> IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, V> oldMdObject(
			IParameterPointer<? super IOldEntityParameterHolder, ? super IEntityComparisonContext, V> pointer)
	{
		return new IParameterPointer<>()
		{
			@Override
			public boolean isPresent(IEntityComparisonContext context, INewEntityParameterHolder entity)
			{
				IOldEntityParameterHolder old = oldMdObject(context, entity);
				// For a new table the parameter reports absent instead of failing.
				return old != null && pointer.isPresent(context, old);
			}

			@Override
			public V value(IEntityComparisonContext context, INewEntityParameterHolder entity)
			{
				// For a new table this passes null to the pointer; isPresent is the call that
				// guards that case.
				return pointer.value(context, oldMdObject(context, entity));
			}
		};
	}

	public static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> oldMdObject(
			IPredicate<? super IOldEntityParameterHolder, ? super IEntityComparisonContext> predicate)
	{
		return (context, entity) ->
		{
			IOldEntityParameterHolder old = oldMdObject(context, entity);
			// A new table fails here however broad the predicate is, so not(oldMdObject(p)) is
			// true for every new table.
			return old != null && predicate.match(context, old);
		};
	}

	public static IPredicate<INewEntityParameterHolder, IRowSourceComparisonContext> parent(
			IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> predicate)
	{
		// A table without a parent fails the predicate.
		return (context, entity) -> entity.getParent() != null && predicate.match(context, entity.getParent());
	}

	/**
	 * The table of the same configuration whose MD_OBJECT_ID the link parameter names.
	 */
	@Nullable
	public static INewEntityParameterHolder linked(IComparisonContext context, INewEntityParameterHolder table,
			NamedParameterPointer<UUID> link)
	{
		// Reads the link id from the table and looks it up among the tables of the table's owner;
		// null when none has that MD_OBJECT_ID.
		return table.getOwner().find(context, MD_OBJECT_ID, link.value(context, table));
	}

	public static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> compatibilityEnabled(
			CompatibilityMode mode)
	{
		// True when the new configuration's mode equals the given one or comes after it in
		// CompatibilityMode ordering. For example, 8.3.2 matches a configuration at 8.3.2 or
		// later.
		return (context, entity) -> context.getNewConfiguration().getCompatibilityMode().compareTo(mode) >= 0;
	}
}
