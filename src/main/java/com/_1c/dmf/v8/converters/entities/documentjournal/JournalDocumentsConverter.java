/*
 * Base for converters that take journal rows from the old tables of selected document types. A
 * subclass supplies a pointer that gives candidate document ids and a Refill test for each
 * document. The documents helper drives both the applicability condition, which needs a non-empty
 * result, and createRowSources, which turns each found document table into a row source of all its
 * rows. DocumentJournalFromOldConverter reuses the helper with the opposite test.
 */
package com._1c.dmf.v8.converters.entities.documentjournal;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.v8.converters.entities.TableConverter;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;

/**
 * Base of the converters that fill a document journal from the old tables of some of its documents.
 */
abstract class JournalDocumentsConverter extends TableConverter implements IEntityConverter
{
	private final IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> documentIds;
	private final Refill refill;

	JournalDocumentsConverter(
			IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> documentIds, Refill refill)
	{
		// The lambda must use the constructor arguments, because instance fields cannot be read
		// before super returns.
		super(and(has(Parameters.DOCUMENT_JOURNAL),
				(context, journal) -> !documents(context, journal, documentIds, refill).isEmpty()));
		this.documentIds = documentIds;
		this.refill = refill;
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder journal)
	{
		// Recomputes the list rather than reusing the condition's result; each document gives an
		// unfiltered source of its old table.
		return documents(context, journal, documentIds, refill).stream().map(ParameterHolders::fromOldEntity)
				.collect(Collectors.toList());
	}

	/**
	 * The old tables of the documents with the ids given whose rows the journal takes from them.
	 */
	static List<IOldEntityParameterHolder> documents(IEntityComparisonContext context,
			INewEntityParameterHolder journal,
			IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> documentIds, Refill refill)
	{
		// Ids with no table in the old configuration are dropped before Refill runs, so Refill
		// never receives a null document. The order follows the iteration order of the id set.
		return documentIds.value(context, journal).stream()
				.map(id -> context.getOldConfiguration().find(context, Parameters.MD_OBJECT_ID, id))
				.filter(document -> document != null && refill.refill(context, journal, document))
				.collect(Collectors.toList());
	}

	/**
	 * Whether the journal takes the document's rows from the document's table.
	 */
	interface Refill
	{
		/**
		 * Called for each found document, both in the applicability condition and in
		 * createRowSources.
		 */
		boolean refill(IEntityComparisonContext context, INewEntityParameterHolder journal,
				IOldEntityParameterHolder document);
	}
}
