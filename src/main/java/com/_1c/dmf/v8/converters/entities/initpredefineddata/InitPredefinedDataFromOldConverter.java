package com._1c.dmf.v8.converters.entities.initpredefineddata;

import com._1c.dmf.v8.converters.entities.OldMdObjectConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept predefined data initialization table from its old table.
 */
public class InitPredefinedDataFromOldConverter extends OldMdObjectConverter
{
	public InitPredefinedDataFromOldConverter()
	{
		super(Parameters.INIT_PREDEFINED_DATA);
	}
}
