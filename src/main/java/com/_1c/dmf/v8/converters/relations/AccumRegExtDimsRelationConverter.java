/*
 * Returns the tables that an accounting register's extension dimensions table depends on. It
 * follows the link from the table to its register and then from the register to the chart of
 * accounts. It returns the chart plus the chart's extension dimensions table, which the owner
 * finds by the chart's MD_OBJECT_ID.
 */
package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.entities.Correlations.linked;

/**
 * An accounting register's extension dimensions table is planned after its chart of accounts and the
 * chart's extension dimensions table.
 */
public class AccumRegExtDimsRelationConverter extends RelationConverter
{
	public AccumRegExtDimsRelationConverter()
	{
		super(has(Parameters.ACCNT_REG_EXTENSION_DIMENSION));
	}

	@Override
	public Collection<INewEntityParameterHolder> createRelations(IEntityComparisonContext context,
			INewEntityParameterHolder table)
	{
		INewEntityParameterHolder register = linked(context, table, Parameters.ACCNT_REG_EXTENSION_DIMENSION);
		INewEntityParameterHolder chart = linked(context, register, Parameters.ACCNT_REG_CHART_OF_ACCOUNTS);
		// Without a linked chart the result is empty. If the owner finds no extension dimensions
		// table for the chart, that null is filtered out and only the chart is returned.
		return chart == null ? List.of() : Stream.of(chart, table.getOwner()
						.find(context, Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION,
								Parameters.MD_OBJECT_ID.value(context, chart)))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
	}
}
