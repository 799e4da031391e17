package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept catalog from its old table.
 */
public class ReferenceConverter extends OldMdObjectConverter
{
	public ReferenceConverter()
	{
		super(Parameters.REFERENCE);
	}
}
