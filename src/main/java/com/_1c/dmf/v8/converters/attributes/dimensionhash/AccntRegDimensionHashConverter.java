package com._1c.dmf.v8.converters.attributes.dimensionhash;

import com._1c.dmf.v8.converters.parameters.Parameters;

/** The dimension hash of an accounting register. */
public class AccntRegDimensionHashConverter extends DimensionHashConverter
{
	public AccntRegDimensionHashConverter()
	{
		super(Parameters.DIMENSION_HASH, Parameters.ACCNT_REG);
	}
}
