/*
 * Base for controls over the old data of a table that exists in both configurations. Every
 * subclass condition is combined with a check that the table is not new, and createControl hands
 * the matched old table to a Factory. oldRows builds a common Factory that selects the old rows
 * matching a condition and wraps that query in a control tagged with the table's code and id.
 * Subclasses pass either oldRows(...) or their own lambda.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.entities.TableConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.function.BiFunction;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.nullValue;
import static com._1c.dmf.model.expressions.Expressions.one;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.columns;
import static com._1c.dmf.model.query.Queries.from;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.model.rowsources.RowSources.fromEntity;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/** A control of the old data of a table that exists in both versions. */
public abstract class OldMdObjectControl extends TableConverter implements IControlConverter
{
	/**
	 * Builds the control once the condition has matched, receiving the old table already resolved.
	 */
	private final Factory factory;

	protected OldMdObjectControl(
			IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> condition, Factory factory)
	{
		// Prepending not(isNewMdObject()) makes the condition fail for a table with no old
		// counterpart, which lets factories dereference old.
		super(and(not(isNewMdObject()), condition));
		this.factory = factory;
	}

	@Override
	public Control createControl(IEntityComparisonContext context, INewEntityParameterHolder entity)
	{
		// The old table is looked up again by MD_OBJECT_ID and EXTENSION on each call; it is not
		// stored.
		return factory.create(context, entity, oldMdObject(context, entity));
	}

	/**
	 * Lists the old rows (by ID, where the table has one) that the condition on the row's ref and one old column's
	 * value selects; a missing column reads as null.
	 */
	protected static Factory oldRows(boolean critical, String controlCode, NamedParameterPointer<?> column,
			BiFunction<Expression, Expression, BooleanExpression> rows)
	{
		// With an ID column the query selects refSelf for each matching row. Without one it
		// selects the constant one as EXIST, so the control only learns whether matching rows
		// exist.
		return (context, entity, old) ->
		{
			EntityReference er = fromEntity(old.getEntity());
			IOldAttributeParameterHolder id = old.find(context, Parameters.ID);
			// A missing value column becomes nullValue(), so the condition is applied to null. For
			// example, isNull(value) then selects every row.
			IOldAttributeParameterHolder value = old.find(context, column);
			Expression ref = id == null ? one() : attribute(er, id.getAttribute());
			return ControlHelper.control(critical, controlCode, Parameters.MD_OBJECT_CODE.value(context, entity),
					Parameters.MD_OBJECT_ID.value(context, entity),
					select(columns(column(id == null ? "EXIST" : "refSelf", ref)), from(er), where(rows.apply(ref,
							value == null ? nullValue() : attribute(er, value.getAttribute())))));
		};
	}

	/**
	 * Receives the new table and its old counterpart; the control it returns is what createControl
	 * yields.
	 */
	protected interface Factory
	{
		Control create(IEntityComparisonContext context, INewEntityParameterHolder entity,
				IOldEntityParameterHolder old);
	}
}
