/*
 * Relates the predefined data initialization table to the table its INIT_PREDEFINED_DATA parameter
 * links to.
 */
package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.entities.Correlations.linked;

/**
 * The predefined data initialization table is planned after the table it names.
 */
public class InitPredefinedRelationConverter extends RelationConverter
{
	public InitPredefinedRelationConverter()
	{
		super(has(Parameters.INIT_PREDEFINED_DATA));
	}

	@Override
	public Collection<INewEntityParameterHolder> createRelations(IEntityComparisonContext context,
			INewEntityParameterHolder table)
	{
		// Stream.ofNullable turns a missing link into an empty collection, whereas List.of would
		// throw on null.
		return Stream.ofNullable(linked(context, table, Parameters.INIT_PREDEFINED_DATA)).collect(Collectors.toList());
	}
}
