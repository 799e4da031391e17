/*
 * Wraps one table's parameter holder with the comparison context and a flag that picks the old or
 * new configuration. It gives subclasses two lookups: a column by parameter, and a related table
 * by a UUID parameter. Each navigation in the subclasses builds its new view with this view's
 * context and flag, so a chain of steps stays in one configuration version.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.rowsources.FromEntityReference;

import java.util.UUID;
import javax.annotation.Nullable;

import static com._1c.dmf.model.rowsources.RowSources.fromEntity;

/**
 * A view over a table of one configuration version (old or new), which finds related tables in the same version.
 */
abstract class TableView
{
	final IEntityComparisonContext context;
	final boolean old;
	final IEntityParameterHolder table;

	TableView(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		this.context = context;
		this.old = old;
		this.table = table;
	}

	public IEntityParameterHolder parameterHolder()
	{
		return table;
	}

	public FromEntityReference createEntityReference()
	{
		return fromEntity(table.getEntity());
	}

	IEntityParameterHolder find(NamedParameterPointer<UUID> pointer, UUID value)
	{
		// old is fixed at construction and picks which configuration is searched; the context is
		// passed on to the search.
		return old
				? context.getOldConfiguration().find(context, pointer, value)
				: context.getNewConfiguration().find(context, pointer, value);
	}

	@Nullable
	Attribute column(NamedParameterPointer<?> pointer)
	{
		// Returns the attribute of the first item that carries the pointer, in the table's item
		// order, or null when none does.
		return table.getItems()
				.filter(item -> pointer.isPresent(context, item))
				.findFirst()
				.map(IAttributeParameterHolder::getAttribute)
				.orElse(null);
	}
}
