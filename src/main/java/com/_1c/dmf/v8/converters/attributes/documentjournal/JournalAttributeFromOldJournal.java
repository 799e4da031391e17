/*
 * Copies document journal columns from a source journal. Each value is taken directly from the
 * expression of the matching source attribute.
 */
package com._1c.dmf.v8.converters.attributes.documentjournal;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.attributes.documentjournal.JournalAttributeFromDocument.journalColumn;

/** Journal columns of the rows read from the old journal are copied. */
public class JournalAttributeFromOldJournal extends AttributeConverter
{
	public JournalAttributeFromOldJournal()
	{
		// All three predicates must hold: the attribute is a journal column, the row source
		// carries DOCUMENT_JOURNAL, and the attribute exists in the source. The argument is not
		// used.
		super(PRIMARY, and(journalColumn(), has(Correlations.rowSource(Parameters.DOCUMENT_JOURNAL)),
						Correlations.presentInSource()),
				(context, argument, attr) -> Correlations.fromSource(context, attr).getExpression());
	}
}
