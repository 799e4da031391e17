package com._1c.dmf.v8.converters.attributes.dimensionhash;

import com._1c.dmf.v8.converters.parameters.Parameters;

/** The dimension hash of an accumulation register. */
public class AccumRegDimensionHashConverter extends DimensionHashConverter
{
	public AccumRegDimensionHashConverter()
	{
		super(Parameters.DIMENSION_HASH, Parameters.ACCUM_REG);
	}
}
