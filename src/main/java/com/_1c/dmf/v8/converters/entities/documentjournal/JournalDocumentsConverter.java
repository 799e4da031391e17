package com._1c.dmf.v8.converters.entities.documentjournal;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;

/**
 * Base of the converters that fill a document journal from the old tables of some of its documents.
 */
abstract class JournalDocumentsConverter implements IEntityConverter
{
	private final IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> documentIds;

	JournalDocumentsConverter(
			IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> documentIds)
	{
		this.documentIds = documentIds;
	}

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition()
	{
		return and(has(Parameters.DOCUMENT_JOURNAL), (context, journal) -> !documents(context, journal).isEmpty());
	}

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator()
	{
		return alwaysTrue();
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder journal)
	{
		return documents(context, journal).stream().map(ParameterHolders::fromOldEntity).collect(Collectors.toList());
	}

	/**
	 * Whether the document's rows are taken.
	 */
	boolean refill(IEntityComparisonContext context, INewEntityParameterHolder journal,
			IOldEntityParameterHolder document)
	{
		return true;
	}

	private List<IOldEntityParameterHolder> documents(IEntityComparisonContext context,
			INewEntityParameterHolder journal)
	{
		return oldDocuments(context, journal, documentIds).stream()
				.filter(document -> refill(context, journal, document))
				.collect(Collectors.toList());
	}

	/**
	 * The old tables of the documents with the ids given.
	 */
	static List<IOldEntityParameterHolder> oldDocuments(IEntityComparisonContext context,
			INewEntityParameterHolder journal,
			IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Set<UUID>> documentIds)
	{
		return documentIds.value(context, journal).stream()
				.map(id -> context.getOldConfiguration().find(context, Parameters.MD_OBJECT_ID, id))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
	}
}
