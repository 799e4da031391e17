package com._1c.dmf.v8.converters.entities.documentjournal;

import com._1c.dmf.v8.converters.parameters.Parameters;
import static com._1c.dmf.comparator.predicates.CommonPredicates.difference;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Fills a document journal from the documents it did not include before.
 */
public class NewDocumentsToJournalConverter extends JournalDocumentsConverter
{
	public NewDocumentsToJournalConverter()
	{
		super(difference(Parameters.JOURNAL_DOCUMENTS, oldMdObject(Parameters.JOURNAL_DOCUMENTS)),
				(context, journal, document) -> true);
	}
}
