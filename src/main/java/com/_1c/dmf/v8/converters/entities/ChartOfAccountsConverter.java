package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept chart of accounts from its old table.
 */
public class ChartOfAccountsConverter extends OldMdObjectConverter
{
	public ChartOfAccountsConverter()
	{
		super(Parameters.CHART_OF_ACCOUNTS);
	}
}
