/*
 * Relates a table that has a parent, such as a tabular section, to that parent.
 */
package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;

import java.util.Collection;
import java.util.List;

/**
 * A tabular section is planned after its owner table.
 */
public class ParentRelationConverter extends RelationConverter
{
	public ParentRelationConverter()
	{
		// The null check matters because List.of in createRelations throws on a null element.
		super((context, table) -> table.getParent() != null);
	}

	@Override
	public Collection<INewEntityParameterHolder> createRelations(IEntityComparisonContext context,
			INewEntityParameterHolder table)
	{
		return List.of(table.getParent());
	}
}
