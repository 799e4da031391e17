package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept accumulation register from its old table.
 */
public class AccumRegConverter extends OldMdObjectConverter
{
	public AccumRegConverter()
	{
		super(Parameters.ACCUM_REG);
	}
}
