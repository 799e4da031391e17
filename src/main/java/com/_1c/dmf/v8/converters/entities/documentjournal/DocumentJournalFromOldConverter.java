/*
 * Copies the old journal's rows into the kept journal for the documents that are kept and whose
 * graph mapping did not change, the opposite of ChangedJournalDocumentConverter within the kept
 * set. Old rows are filtered by document reference only when that set differs in size from the old
 * document list; otherwise the whole old table is taken.
 */
package com._1c.dmf.v8.converters.entities.documentjournal;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.v8.converters.entities.OldMdObjectConverter;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.isRefTo;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.entities.documentjournal.ChangedJournalDocumentConverter.KEPT_DOCUMENTS;
import static com._1c.dmf.v8.converters.entities.documentjournal.ChangedJournalDocumentConverter.graphContentChanged;

/**
 * Fills a kept document journal from its old table: the rows of the documents it keeps and does not refill.
 */
public class DocumentJournalFromOldConverter extends OldMdObjectConverter
{
	public DocumentJournalFromOldConverter()
	{
		super(Parameters.DOCUMENT_JOURNAL);
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder journal)
	{
		IOldEntityParameterHolder old = oldMdObject(context, journal);
		// Names of the old document tables, which isRefTo uses to test which document type each
		// journal row refers to.
		Set<String> documents = JournalDocumentsConverter.documents(context, journal, KEPT_DOCUMENTS,
						(c, j, document) -> !graphContentChanged(c, j, document)).stream()
				.map(document -> document.getEntity().getName())
				.collect(Collectors.toSet());
		Set<?> oldDocuments = Parameters.JOURNAL_DOCUMENTS.valueOrNull(context, old);
		// No filter is applied when the old journal has no document list, or when the counts are
		// equal. Example: an old list of 3 with all 3 kept and unchanged takes every row, while 2
		// of 3 keeps only the rows that refer to those 2 documents.
		return List.of(ParameterHolders.fromOldEntity(old, oldDocuments == null
				|| documents.size() == oldDocuments.size() ? null
				: rows -> isRefTo(attribute(rows, old.find(context, Parameters.DOCUMENT_REF).getAttribute()), documents)));
	}
}
