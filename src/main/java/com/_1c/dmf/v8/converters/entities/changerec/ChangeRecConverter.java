package com._1c.dmf.v8.converters.entities.changerec;

import com._1c.dmf.v8.converters.entities.OldMdObjectConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept change table from its old table.
 */
public class ChangeRecConverter extends OldMdObjectConverter
{
	public ChangeRecConverter()
	{
		super(Parameters.CHANGE_REC);
	}
}
