/*
 * Relates a table that has EXTENSION to each table of its owner that has no EXTENSION and shares
 * its MD_OBJECT_ID.
 */
package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.UUID;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;

/**
 * An extension's table is planned after the main table with its MD_OBJECT_ID.
 */
public class ExtensionRelationConverter extends RelationConverter
{
	public ExtensionRelationConverter()
	{
		super(has(Parameters.EXTENSION));
	}

	@Override
	public Collection<INewEntityParameterHolder> createRelations(IEntityComparisonContext context,
			INewEntityParameterHolder table)
	{
		UUID id = Parameters.MD_OBJECT_ID.value(context, table);
		// Candidates are read with valueOrNull, so tables without MD_OBJECT_ID never match.
		// Several main tables with the same id all become relations, and none gives an empty
		// collection.
		return table.getOwner().getItems()
				.filter(main -> !Parameters.EXTENSION.isPresent(context, main)
						&& id.equals(Parameters.MD_OBJECT_ID.valueOrNull(context, main)))
				.collect(Collectors.toList());
	}
}
