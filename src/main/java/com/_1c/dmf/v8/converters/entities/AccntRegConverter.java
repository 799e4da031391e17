package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept accounting register from its old table.
 */
public class AccntRegConverter extends OldMdObjectConverter
{
	public AccntRegConverter()
	{
		super(Parameters.ACCNT_REG);
	}
}
