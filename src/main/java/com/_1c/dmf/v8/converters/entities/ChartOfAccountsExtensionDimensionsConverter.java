package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept chart of accounts' extension dimensions table from its old table.
 */
public class ChartOfAccountsExtensionDimensionsConverter extends OldMdObjectConverter
{
	public ChartOfAccountsExtensionDimensionsConverter()
	{
		super(Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION);
	}
}
