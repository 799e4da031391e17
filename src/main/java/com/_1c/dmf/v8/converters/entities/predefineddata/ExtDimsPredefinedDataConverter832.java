/*
 * Passes compatibilityEnabled(VERSION_8_3_4) to the parent's package-private constructor, keeping
 * the parameter and new-row checks and the row building unchanged.
 */
package com._1c.dmf.v8.converters.entities.predefineddata;

import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_4;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;

/**
 * The same as ExtDimsPredefinedDataConverter from compatibility 8.3.4 on.
 */
public class ExtDimsPredefinedDataConverter832 extends ExtDimsPredefinedDataConverter
{
	public ExtDimsPredefinedDataConverter832()
	{
		super(compatibilityEnabled(VERSION_8_3_4));
	}
}
