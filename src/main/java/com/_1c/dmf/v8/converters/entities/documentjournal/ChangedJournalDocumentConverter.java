/*
 * Refills a journal from a document's old table for each document type the journal both had and
 * still has, when that document's graph mapping differs between the old and new journal columns.
 * The kept-documents pointer is shared with DocumentJournalFromOldConverter, which takes the
 * opposite test. So each found kept document's rows come either from its document table here or
 * from the old journal there.
 */
package com._1c.dmf.v8.converters.entities.documentjournal;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import static com._1c.dmf.comparator.predicates.CommonPredicates.intersection;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Refills a kept journal from the kept documents whose columns fill its columns differently now.
 */
public class ChangedJournalDocumentConverter extends JournalDocumentsConverter
{
	/**
	 * The documents that the journal keeps.
	 */
	static final IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> KEPT_DOCUMENTS =
			intersection(Parameters.JOURNAL_DOCUMENTS, oldMdObject(Parameters.JOURNAL_DOCUMENTS));

	public ChangedJournalDocumentConverter()
	{
		super(KEPT_DOCUMENTS, ChangedJournalDocumentConverter::graphContentChanged);
	}

	/**
	 * The journal's graphs are filled from other columns of the document now.
	 */
	static boolean graphContentChanged(IEntityComparisonContext context, INewEntityParameterHolder journal,
			IOldEntityParameterHolder document)
	{
		// Resolved again on each call. name is the key under which GraphContent holds the
		// document's mapping.
		IOldEntityParameterHolder oldJournal = oldMdObject(context, journal);
		String name = document.getEntity().getName();
		// Only journal columns that carry GRAPH_CONTENT are compared. A column whose old
		// counterpart is missing compares null with the new mapping, so it counts as changed
		// unless the new mapping for this document is also null. Example: old maps the document to
		// A and new maps it to B, so the result is true.
		return journal.getItems().filter(column -> Parameters.GRAPH_CONTENT.isPresent(context, column))
				.anyMatch(column ->
		{
			// The old column is paired by its MD_OBJECT_ID value rather than by attribute name.
			IOldAttributeParameterHolder oldColumn = oldJournal.tryFind(context, Parameters.MD_OBJECT_ID,
					Parameters.MD_OBJECT_ID.value(context, column));
			GraphContent old = oldColumn == null ? null : Parameters.GRAPH_CONTENT.valueOrNull(context, oldColumn);
			return !Objects.equals(old == null ? null : old.getColumn(name),
					Parameters.GRAPH_CONTENT.value(context, column).getColumn(name));
		});
	}
}
