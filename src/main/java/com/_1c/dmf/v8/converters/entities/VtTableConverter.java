package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept tabular section from its old table.
 */
public class VtTableConverter extends OldMdObjectConverter
{
	public VtTableConverter()
	{
		super(Parameters.VT_TABLE);
	}
}
