package com._1c.dmf.v8.converters.entities.documentjournal;

import com._1c.dmf.v8.converters.entities.OldMdObjectConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

/**
 * Fills a kept document journal from its old table.
 */
public class DocumentJournalFromOldConverter extends OldMdObjectConverter
{
	public DocumentJournalFromOldConverter()
	{
		super(Parameters.DOCUMENT_JOURNAL);
	}
}
