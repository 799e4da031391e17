package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept document from its old table.
 */
public class DocumentConverter extends OldMdObjectConverter
{
	public DocumentConverter()
	{
		super(Parameters.DOCUMENT);
	}
}
