/*
 * Relates a change-registration table to the chart of accounts it is linked to through CHANGE_REC.
 */
package com._1c.dmf.v8.converters.relations;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.List;

import static com._1c.dmf.v8.converters.entities.Correlations.linked;

/**
 * The change table of a chart of accounts is planned after the chart.
 */
public class ChartOfAccountsChangeRecRelationConverter extends RelationConverter
{
	public ChartOfAccountsChangeRecRelationConverter()
	{
		// The && checks CHANGE_REC first, so the link is resolved only for tables that have it.
		// The linked table must then carry CHART_OF_ACCOUNTS.
		super((context, table) -> Parameters.CHANGE_REC.isPresent(context, table)
				&& Parameters.CHART_OF_ACCOUNTS.isPresent(context, linked(context, table, Parameters.CHANGE_REC)));
	}

	@Override
	public Collection<INewEntityParameterHolder> createRelations(IEntityComparisonContext context,
			INewEntityParameterHolder table)
	{
		// Returns the same linked table that the condition checked.
		return List.of(linked(context, table, Parameters.CHANGE_REC));
	}
}
