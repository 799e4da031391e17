/*
 * For a change table of the new configuration, builds one query per exchange plan that creates
 * change records for the predefined rows of the linked object's old table. Each query pairs every
 * node of the plan with every predefined old row. It writes the node id as the endpoint, the row
 * id as the record id, and the separators copied from the old row. The subclass's rows method
 * picks which rows are written. createRowSources reads CHANGE_REC and DATA_EXCHANGES without
 * checking them, so it relies on the constructor's condition having held.
 */
package com._1c.dmf.v8.converters.entities.changerec;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.model.rowsources.FromEntityReference;
import com._1c.dmf.v8.converters.entities.SeparatorUtils;
import com._1c.dmf.v8.converters.entities.TableConverter;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.and;
import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.isTrue;
import static com._1c.dmf.model.expressions.Expressions.not;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.model.rowsources.RowSources.fromEntity;
import static com._1c.dmf.model.rowsources.RowSources.innerJoin;
import static com._1c.dmf.model.rowsources.RowSources.on;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.entities.Correlations.linked;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Base of the converters that register predefined rows of the old table as changed for every node of
 * the exchange plans of a change table, except the node of this infobase.
 */
abstract class PredefinedChangeRecConverter extends TableConverter implements IEntityConverter
{
	PredefinedChangeRecConverter(
			IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> mdObjectCondition)
	{
		// Applies only when the change table carries both CHANGE_REC and DATA_EXCHANGES, and the
		// object linked through CHANGE_REC passes the subclass's condition.
		super(and(has(Parameters.CHANGE_REC), has(Parameters.DATA_EXCHANGES), (context, changeRec) ->
				mdObjectCondition.match(context, linked(context, changeRec, Parameters.CHANGE_REC))));
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder changeRec)
	{
		// The object is resolved in the new configuration and then mapped to its old table, whose
		// rows become the records.
		INewEntityParameterHolder mdObject = linked(context, changeRec, Parameters.CHANGE_REC);
		IOldEntityParameterHolder table = oldMdObject(context, mdObject);
		FromEntityReference rows = fromEntity(table.getEntity());
		// ref is the old row's ID and predefined tests its IS_METADATA flag. Both are expressions
		// over rows and are shared by every per-plan query below.
		Expression ref = attribute(rows, table.find(context, Parameters.ID).getAttribute());
		BooleanExpression predefined =
				isTrue(attribute(rows, table.find(context, Parameters.IS_METADATA).getAttribute()));
		// Computed once, so every plan registers the same set of rows.
		BooleanExpression registered = rows(context, mdObject, ref, predefined);
		// Each exchange listed on the change table becomes one query. An exchange whose plan is
		// not found in the old configuration is dropped, so the result may have fewer entries than
		// exchanges, or none.
		return Parameters.DATA_EXCHANGES.value(context, changeRec).getExchanges().stream()
				.map(exchange -> context.getOldConfiguration()
						.find(context, Parameters.MD_OBJECT_ID, exchange.getMdObjectId()))
				.filter(Objects::nonNull)
				.map(plan ->
				{
					FromEntityReference nodes = fromEntity(plan.getEntity());
					// The list is mutable because separator columns are appended after the two
					// fixed ones. The names come from the change table's ENDPOINT and ID
					// attributes so the query's columns line up with the target table.
					List<QueryColumn> columns = new ArrayList<>(List.of(
							column(changeRec.find(context, Parameters.ENDPOINT).getAttribute().getName(),
									attribute(nodes, plan.find(context, Parameters.ID).getAttribute())),
							column(changeRec.find(context, Parameters.ID).getAttribute().getName(), ref)));
					columns.addAll(SeparatorUtils.createSeparatorColumns(rows, changeRec.getEntity()));
					// Null when this infobase's node cannot be identified; then every node of the
					// plan gets records.
					BooleanExpression thisNode = thisNode(context, plan, nodes);
					// Example: a plan with 3 nodes, one of them this infobase's node, and 2 chosen
					// rows gives 6 pairs, and excluding that node leaves 4 records. The old table
					// is passed as the source, so the holder reports the old object's parameters,
					// while its items are matched by name to the change table's attributes.
					return ParameterHolders.fromQuery(table, changeRec, select(columns, innerJoin(nodes, rows, on(predefined)),
							where(thisNode == null ? registered : and(registered, not(thisNode)))));
				})
				.collect(Collectors.toList());
	}

	/**
	 * The node of this infobase: by its predefined id, or by its ref where the plan has no predefined id column;
	 * null when the plan does not tell.
	 */
	@Nullable
	private static BooleanExpression thisNode(IEntityComparisonContext context, IOldEntityParameterHolder plan,
			FromEntityReference nodes)
	{
		// Without THIS_ENDPOINT_ID on the plan there is no id to compare the nodes with.
		UUID id = Parameters.THIS_ENDPOINT_ID.valueOrNull(context, plan);
		if (id == null)
		{
			return null;
		}
		IOldAttributeParameterHolder nodeId = plan.find(context, Parameters.DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID);
		// First route: compare the node's predefined id column with id directly.
		if (nodeId != null)
		{
			return eq(attribute(nodes, nodeId.getAttribute()), predefinedIdValue(id));
		}
		// Second route: find the item with that id in the plan's predefined data and compare the
		// node's ID with the item's ref. The result is null when the plan has no such data or
		// item.
		PredefinedData data = Parameters.PREDEFINED_DATA.valueOrNull(context, plan);
		PredefinedItem item = data == null ? null : data.getItem(id);
		return item == null ? null
				: eq(attribute(nodes, plan.find(context, Parameters.ID).getAttribute()), uuidValue(item.getRef()));
	}

	/**
	 * Which of the old predefined rows (those that meet predefined) are registered.
	 */
	abstract BooleanExpression rows(IEntityComparisonContext context, INewEntityParameterHolder mdObject,
			Expression ref, BooleanExpression predefined);
}
