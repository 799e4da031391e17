package com._1c.dmf.v8.converters.attributes.dimensionhash;

import com._1c.dmf.v8.converters.parameters.Parameters;

/** The dimension hash of an accounting register's ext dimensions table. */
public class ExtensionDimensionHashConverter extends DimensionHashConverter
{
	public ExtensionDimensionHashConverter()
	{
		super(Parameters.ACCNT_REG_EXT_DIMS_HASH, Parameters.ACCNT_REG_EXTENSION_DIMENSION);
	}
}
