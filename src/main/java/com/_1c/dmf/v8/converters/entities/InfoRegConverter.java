package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept information register from its old table.
 */
public class InfoRegConverter extends OldMdObjectConverter
{
	public InfoRegConverter()
	{
		super(Parameters.INFO_REG);
	}
}
