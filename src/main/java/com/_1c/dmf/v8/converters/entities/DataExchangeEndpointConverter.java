package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept exchange plan from its old table.
 */
public class DataExchangeEndpointConverter extends OldMdObjectConverter
{
	public DataExchangeEndpointConverter()
	{
		super(Parameters.DATA_EXCHANGED_ENDPOINT);
	}
}
