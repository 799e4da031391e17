package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept chart of characteristic types from its old table.
 */
public class ChartOfCharacteristicTypesConverter extends OldMdObjectConverter
{
	public ChartOfCharacteristicTypesConverter()
	{
		super(Parameters.CHART_OF_CHARACTERISTIC_TYPES);
	}
}
