/*
 * Base for converters that fill a table with constant rows instead of reading an old table.
 * Subclasses return the columns of each row from rows, and createRowSources turns each row into a
 * select with no from clause. The static add helper adds a column only when the table has an
 * attribute for the given parameter, so rows can be assembled without checking each attribute
 * first.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.select;

/**
 * Base of the converters that add rows of values: one query with no table per row.
 */
public abstract class QueryRowsConverter extends TableConverter implements IEntityConverter
{
	protected QueryRowsConverter(
			IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition)
	{
		// The condition is passed through unchanged; unlike OldMdObjectConverter, no check for an
		// old table is added.
		super(condition);
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder entity)
	{
		// Each inner list becomes one select. Two lists of two columns yield two row sources of
		// two columns each, and an empty outer list yields no row sources.
		return rows(context, entity).stream()
				.map(columns -> ParameterHolders.fromQuery(entity, select(columns)))
				.collect(Collectors.toList());
	}

	/**
	 * The columns of each new row.
	 */
	protected abstract List<List<QueryColumn>> rows(IEntityComparisonContext context, INewEntityParameterHolder entity);

	/**
	 * Adds a column for the table's attribute with the parameter, if the table has one.
	 */
	protected static void add(List<QueryColumn> columns, IEntityComparisonContext context,
			INewEntityParameterHolder entity, NamedParameterPointer<?> parameter, Expression value)
	{
		// The column takes the attribute's own name, so query columns line up with the table's
		// attribute names.
		INewAttributeParameterHolder attribute = entity.find(context, parameter);
		if (attribute != null)
		{
			// A parameter the table lacks adds nothing, so the row simply has fewer columns.
			columns.add(column(attribute.getAttribute().getName(), value));
		}
	}
}
