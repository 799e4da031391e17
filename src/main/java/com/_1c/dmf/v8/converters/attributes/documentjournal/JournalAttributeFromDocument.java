/*
 * Fills journal columns of a new table when the current row source carries DOCUMENT. A graph
 * column finds its source item by name, using the column that GRAPH_CONTENT gives for the document
 * entity. Other journal columns map through DOCUMENT_ATTRIBUTES to the document's own parameter,
 * e.g. DOCUMENT_DATE to DATE. Found values are extended to the attribute's types, and missing ones
 * get the default value.
 */
package com._1c.dmf.v8.converters.attributes.documentjournal;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Map;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;

/**
 * Journal columns of the rows read from a document table are filled from the document: a graph from the column
 * that its content names for this document, the others from the document's own attributes.
 */
public class JournalAttributeFromDocument extends AttributeConverter
{
	/**
	 * Map.of gives no iteration order, so an attribute should carry only one of these keys for
	 * convert to pick a definite one.
	 */
	private static final Map<NamedParameterPointer<?>, NamedParameterPointer<?>> DOCUMENT_ATTRIBUTES = Map.of(
			Parameters.DOCUMENT_REF, Parameters.ID,
			Parameters.DOCUMENT_NUMBER, Parameters.NUMBER,
			Parameters.DOCUMENT_DATE, Parameters.DATE,
			Parameters.DOCUMENT_MARKED, Parameters.MARKED,
			Parameters.DOCUMENT_POSTED, Parameters.POSTED);

	public JournalAttributeFromDocument()
	{
		// has(rowSource(DOCUMENT)) tests the row source, not the attribute, so journal columns
		// over other row sources do not match here.
		super(PRIMARY, and(journalColumn(), has(Correlations.rowSource(Parameters.DOCUMENT))),
				JournalAttributeFromDocument::convert);
	}

	/** A journal column: a graph or one of the document's attributes. */
	public static IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> journalColumn()
	{
		return (context, attr) -> Parameters.GRAPH.isPresent(context, attr)
				|| DOCUMENT_ATTRIBUTES.keySet().stream().anyMatch(column -> column.isPresent(context, attr));
	}

	private static Expression convert(IAttributeComparisonContext context, @Nullable Expression argument,
			INewAttributeParameterHolder attr)
	{
		IRowSourceParameterHolder document = context.getRowSource();
		IRowSourceItem source;
		if (Parameters.GRAPH.isPresent(context, attr))
		{
			// The cast requires the document's row source to be an EntityReference. If the
			// returned name matches no item, source stays null.
			String column = Parameters.GRAPH_CONTENT.value(context, attr)
					.getColumn(((EntityReference) document.getRowSource()).getEntity().getName());
			source = document.getItems().filter(item -> item.getName().equals(column)).findFirst().orElse(null);
		}
		else
		{
			// orElseThrow cannot fail here: the condition required a journal column, and with
			// GRAPH absent one of the map's keys must be present.
			source = document.find(context, DOCUMENT_ATTRIBUTES.entrySet().stream()
					.filter(entry -> entry.getKey().isPresent(context, attr))
					.findFirst().orElseThrow().getValue());
		}
		// A document without the column (say, one never posted) gives the default value.
		return source == null ? defaultValue(attr.getTypes()) : extendToTypes(source.getExpression(), attr.getTypes());
	}
}
