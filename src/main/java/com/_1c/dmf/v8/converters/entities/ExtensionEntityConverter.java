package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept extension's table from its old table.
 */
public class ExtensionEntityConverter extends OldMdObjectConverter
{
	public ExtensionEntityConverter()
	{
		super(Parameters.EXTENSION);
	}
}
