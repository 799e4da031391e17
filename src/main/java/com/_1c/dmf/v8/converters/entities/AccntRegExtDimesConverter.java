package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept accounting register's extension dimensions table from its old table.
 */
public class AccntRegExtDimesConverter extends OldMdObjectConverter
{
	public AccntRegExtDimesConverter()
	{
		super(Parameters.ACCNT_REG_EXTENSION_DIMENSION);
	}
}
