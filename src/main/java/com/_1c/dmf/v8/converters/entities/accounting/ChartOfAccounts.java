/*
 * Views a chart of accounts table and gives its extension dimensions table and the ids of its
 * predefined items.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;

import java.util.Collection;
import java.util.UUID;

import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;

/**
 * A chart of accounts.
 */
public class ChartOfAccounts extends TableView
{
	ChartOfAccounts(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		super(context, old, table);
	}

	public ChartOfAccountExtDimensions extDimensions()
	{
		// Finds the dimension table whose CHART_OF_ACCOUNTS_EXTENSION_DIMENSION equals this
		// chart's MD_OBJECT_ID, the reverse of ChartOfAccountExtDimensions.chartOfAccounts.
		return new ChartOfAccountExtDimensions(context, old,
				find(CHART_OF_ACCOUNTS_EXTENSION_DIMENSION, MD_OBJECT_ID.value(context, table)));
	}

	public Collection<UUID> predefinedIds()
	{
		// Read through the predefinedDataIds pointer from this chart's own parameters.
		return predefinedDataIds().value(context, table);
	}
}
