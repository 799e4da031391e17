/*
 * Views the extension dimensions table of a chart of accounts and reaches from it the chart and
 * the chart of characteristic types that holds the dimension kinds. Each step reads an id
 * parameter from a table and finds the matching table in the same configuration version as this
 * view. The second step chains through the first.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.Parameters;

import javax.annotation.Nullable;


/**
 * The extension dimensions table of a chart of accounts.
 */
public class ChartOfAccountExtDimensions extends TableView
{
	ChartOfAccountExtDimensions(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		super(context, old, table);
	}

	public static ChartOfAccountExtDimensions chartOfAccountExtDimensions(IRowSourceComparisonContext context,
			INewEntityParameterHolder extDims)
	{
		return new ChartOfAccountExtDimensions(context, false, extDims);
	}

	public ChartOfAccounts chartOfAccounts()
	{
		// This table stores its chart's id as CHART_OF_ACCOUNTS_EXTENSION_DIMENSION; the chart is
		// the table whose MD_OBJECT_ID equals that id.
		return new ChartOfAccounts(context, old,
				find(Parameters.MD_OBJECT_ID, Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION.value(context, table)));
	}

	public ChartOfCharacteristics chartOfCharacteristics()
	{
		// Resolves the chart first, then reads the kinds reference from the chart's parameters
		// rather than this table's, and finds that table by MD_OBJECT_ID.
		return new ChartOfCharacteristics(context, old, find(Parameters.MD_OBJECT_ID,
				Parameters.CHART_OF_ACCOUNTS_EXT_DIMENSIONS_KINDS_REF.value(context, chartOfAccounts().table)));
	}

	@Nullable
	public ChartOfAccountsExtDimPredefinedData predefined()
	{
		// Null when the table does not carry this parameter.
		return Parameters.CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA.valueOrNull(context, table);
	}

	public Attribute dimKind()
	{
		return column(Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND);
	}
}
