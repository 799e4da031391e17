/*
 * Builds the row sources that converters return. A source is either an old table read directly or
 * through a filtering select, or a query whose columns are paired by name with a new table's
 * attributes. Both paths produce a Source record that holds the parameter owner, the row source,
 * an optional parent source and a list of Item columns. Each Item pairs an output name and
 * expression with the attribute holder it reads, so pointer lookups work on query columns as they
 * do on table columns.
 */
package com._1c.dmf.v8.converters.entities.parameterholders;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.comparator.predicates.IAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query;
import com._1c.dmf.model.rowsources.FromEntityReference;
import com._1c.dmf.model.rowsources.RowSource;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.annotation.Nullable;

import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.parentRef;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.model.rowsources.RowSources.fromEntity;

/**
 * Row sources that migrations read: an old table, or a query that gives the new table's columns.
 */
public final class ParameterHolders
{
	private ParameterHolders()
	{
	}

	public static IRowSourceParameterHolder fromOldEntity(IOldEntityParameterHolder table)
	{
		// With no condition the table reference itself is the row source.
		return fromOldEntity(table, null);
	}

	/**
	 * The rows of an old table that meet the condition on its reference; all of them when there is none.
	 */
	public static IRowSourceParameterHolder fromOldEntity(IOldEntityParameterHolder table,
			@Nullable Function<FromEntityReference, BooleanExpression> condition)
	{
		FromEntityReference reference = fromEntity(table.getEntity());
		IOldEntityParameterHolder parent = table.getParent();
		// Each old column becomes an item named after its attribute and reading that attribute
		// through the reference. The same list feeds both the select and the holder's items.
		List<Item> items = table.getItems().map(column -> new Item(column.getAttribute().getName(),
				attribute(reference, column.getAttribute()), column)).collect(Collectors.toList());
		// With a condition, every column is selected by name, so the result keeps the table's
		// shape and only the matching rows pass.
		RowSource rows = condition == null ? reference : select(items.stream()
				.map(item -> column(item.name(), item.expression())).toList(), reference, where(condition.apply(reference)));
		// The parent is wrapped recursively with no condition, so a filtered child still points at
		// its whole parent. The parent reference expression is built on the child's reference.
		return new Source(table, rows, parent == null ? null : fromOldEntity(parent), parentRef(reference),
				List.copyOf(items));
	}

	/**
	 * A query whose rows are the new table's own, such as rows of values: it reports the table's parameters.
	 */
	public static IRowSourceParameterHolder fromQuery(INewEntityParameterHolder entity, Query query)
	{
		// The new table serves both as the parameter source and as the set of attributes that
		// columns are matched against.
		return fromQuery(entity, entity, query);
	}

	/**
	 * A query that reads the rows of source: it reports the parameters of source.
	 */
	public static IRowSourceParameterHolder fromQuery(IParametersHolder source, INewEntityParameterHolder entity,
			Query query)
	{
		// A query column with no attribute of the same name gets a null holder, and its Item then
		// reports no parameters and a null attribute. Query sources have no parent and no parent
		// reference.
		return new Source(source, query, null, null, query.getColumns().stream()
				.map(column -> new Item(column.getName(), column.getExpression(), entity.getItems()
						.filter(attribute -> attribute.getAttribute().getName().equals(column.getName()))
						.findFirst()
						.orElse(null)))
				.collect(Collectors.toList()));
	}

	/**
	 * getParameters delegates to table, so a query over an old table reports that table's
	 * parameters.
	 */
	private record Source(IParametersHolder table, RowSource rowSource, @Nullable IRowSourceParameterHolder parent,
			@Nullable Expression parentReference, List<IRowSourceItem> items) implements IRowSourceParameterHolder
	{
		@Override
		public Map<String, Object> getParameters()
		{
			return table.getParameters();
		}

		@Override
		public Stream<IRowSourceItem> getItems()
		{
			return items.stream();
		}

		@Override
		public IRowSourceItem find(IComparisonContext context, NamedParameterPointer<?> pointer)
		{
			// Linear search; when several items carry the pointer, the first in list order wins.
			return getItems().filter(item -> pointer.isPresent(context, item)).findFirst().orElse(null);
		}

		@Override
		public RowSource getRowSource()
		{
			return rowSource;
		}

		@Override
		public Expression getParentReferenceExpression()
		{
			return parentReference;
		}

		@Override
		public IRowSourceParameterHolder getParent()
		{
			return parent;
		}
	}

	/**
	 * A column of a row source, which is also the holder of the attribute it reads, if any.
	 */
	private record Item(String name, Expression expression, @Nullable IAttributeParameterHolder column)
			implements IRowSourceItem, IAttributeParameterHolder
	{
		@Override
		public String getName()
		{
			return name;
		}

		@Override
		public Expression getExpression()
		{
			return expression;
		}

		@Override
		public Map<String, Object> getParameters()
		{
			// Returns an empty map rather than null, so pointer checks on an unmatched column
			// simply find nothing.
			return column == null ? Map.of() : column.getParameters();
		}

		@Override
		public Attribute getAttribute()
		{
			return column == null ? null : column.getAttribute();
		}

		@Override
		public DataTypeList getTypes()
		{
			// Types come from the expression, not from the attribute, so a computed column reports
			// the type of the value it produces.
			return expression.getTypes();
		}
	}
}
