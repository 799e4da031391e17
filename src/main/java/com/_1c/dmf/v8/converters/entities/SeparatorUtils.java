/*
 * Builds one query column for each separator of a target entity that also exists in a source
 * entity, so rows read from the source carry their separator values into the target.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.model.rowsources.FromEntityReference;

import java.util.List;
import java.util.stream.Collectors;

import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.query.Queries.column;

/**
 * Helpers for the separator columns of the rows that a query creates.
 */
public final class SeparatorUtils
{
	private SeparatorUtils()
	{
	}

	/**
	 * Walks the target's separators in order and takes the first source separator with an equal
	 * separator id. The column is named after the target's attribute and reads the source's
	 * attribute. A target separator with no match gives no column, so the list can be shorter than
	 * the target's separators; it is empty when the target has none.
	 */
	public static List<QueryColumn> createSeparatorColumns(FromEntityReference source, Entity target)
	{
		return target.getSeparators().stream()
				.flatMap(separator -> source.getEntity().getSeparators().stream()
						.filter(sourceSeparator -> sourceSeparator.getSeparatorId().equals(separator.getSeparatorId()))
						.limit(1)
						.map(sourceSeparator -> column(separator.getAttribute().getName(),
								attribute(source, sourceSeparator.getAttribute()))))
				.collect(Collectors.toList());
	}
}
