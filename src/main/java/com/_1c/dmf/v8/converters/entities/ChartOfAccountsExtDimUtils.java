/*
 * Static helpers for chart-of-accounts extension dimension tables. They provide a predicate that
 * recognises such a table and two lookups of its predefined data, one on the new table and one on
 * its old counterpart. Both lookups return null instead of failing when the data or the old table
 * is missing.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA;

/**
 * Helpers for the extension dimension tables of charts of accounts.
 */
public final class ChartOfAccountsExtDimUtils
{
	/**
	 * Not instantiable; every member is static.
	 */
	private ChartOfAccountsExtDimUtils()
	{
	}

	public static IPredicate<INewEntityParameterHolder, IRowSourceComparisonContext> isChartOfAccountsExtDims()
	{
		return has(CHART_OF_ACCOUNTS_EXTENSION_DIMENSION);
	}

	@Nullable
	public static ChartOfAccountsExtDimPredefinedData extDimsPredefinedData(IEntityComparisonContext context,
			INewEntityParameterHolder extDims)
	{
		// Reads the predefined data of the new table itself.
		return CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA.valueOrNull(context, extDims);
	}

	@Nullable
	public static ChartOfAccountsExtDimPredefinedData oldExtDimsPredefinedData(IEntityComparisonContext context,
			INewEntityParameterHolder extDims)
	{
		IOldEntityParameterHolder old = Correlations.oldMdObject(context, extDims);
		// A new table has no old counterpart, so old is null and null is returned without reading
		// the parameter.
		return old == null ? null : CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA.valueOrNull(context, old);
	}
}
