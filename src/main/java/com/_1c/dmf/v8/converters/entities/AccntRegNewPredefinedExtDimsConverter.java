/*
 * Decides whether an accounting register's extension-dimension table needs extra rows, and builds
 * the queries that supply them. getConvertCondition moves from the extension-dimension holder to
 * its register, then to the register's chart of accounts, then to the chart's extension
 * dimensions. The private wrappers each do one of these moves by looking up a related holder
 * through the owner's find by MD_OBJECT_ID. createRowSources resolves the same register, takes its
 * old version, and produces one query per old account. Each query copies old register rows paired
 * with the dimension kinds that are new for their account.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.query.Query;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.model.rowsources.FromEntityReference;
import com._1c.dmf.v8.converters.attributes.Constants;
import com._1c.dmf.v8.converters.entities.accounting.AccntReg;
import com._1c.dmf.v8.converters.entities.accounting.AccntReg.Account;
import com._1c.dmf.v8.converters.entities.accounting.AccntRegExtDimensions;
import com._1c.dmf.v8.converters.entities.accounting.ChartOfAccountExtDimensions;
import com._1c.dmf.v8.converters.entities.parameterholders.ParameterHolders;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.gt;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.intersection;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.expressions.Expressions.and;
import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.isNull;
import static com._1c.dmf.model.expressions.Expressions.parentRef;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.model.rowsources.RowSources.innerJoin;
import static com._1c.dmf.model.rowsources.RowSources.leftJoin;
import static com._1c.dmf.model.rowsources.RowSources.on;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;
import static com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils.extDimsPredefinedData;
import static com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils.oldExtDimsPredefinedData;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.entities.accounting.AccntRegExtDimensions.accntRegExtDimensions;
import static com._1c.dmf.v8.converters.parameters.Parameters.ACCNT_REG_CHART_OF_ACCOUNTS;
import static com._1c.dmf.v8.converters.parameters.Parameters.ACCNT_REG_EXTENSION_DIMENSION;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;

/**
 * Fills the extension dimensions of an existing accounting register with the dimension kinds
 * that were added to already existing accounts of its chart of accounts.
 */
public class AccntRegNewPredefinedExtDimsConverter implements IEntityConverter
{
	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition()
	{
		// Each wrapper evaluates its inner predicate against a different holder: accntReg against
		// the register, chartOfAccounts against that register's chart, and extDims against that
		// chart's extension-dimension holder. A null chart reference (UUID_NULL) stops the check
		// before any chart lookup is attempted.
		return and(
				has(ACCNT_REG_EXTENSION_DIMENSION),
					accntReg(and(
							not(Correlations.isNewMdObject()),
							not(eq(ACCNT_REG_CHART_OF_ACCOUNTS, value(Constants.UUID_NULL))),
							chartOfAccounts(and(
									hasMigrationFromOldMdObject(),
									extDims(gt(migrationsCount(), value(1))),
									hasNewExtDimsInExistingAccounts()
							)))));
	}

	@Override
	public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator()
	{
		// No validation beyond the convert condition: every holder that passed it is accepted.
		return alwaysTrue();
	}

	@Override
	public Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
			INewEntityParameterHolder extDims)
	{
		AccntRegExtDimensions newExtDims = accntRegExtDimensions(context, extDims);

		// The register is found among the owner's holders by the register id carried in the
		// extension-dimension wrapper, so this needs the same owner that getConvertCondition
		// searched.
		INewEntityParameterHolder accntRegParamHolder = extDims.getOwner().find(context, MD_OBJECT_ID,
				newExtDims.accntRegId());
		AccntReg oldAccntReg = AccntReg.accntReg(context, oldMdObject(context, accntRegParamHolder));

		// One row source per account of the old register; a register with no accounts yields an
		// empty list.
		return oldAccntReg.accounts().stream()
				.map(account -> selectNewExtDims(newExtDims, oldAccntReg, account))
				.map(query -> ParameterHolders.fromQuery(extDims, query))
				.collect(Collectors.toList());
	}

	/**
	 * Joins old register rows to the new chart's extension-dimension rows whose parent equals the
	 * row's account value, then left-joins the old chart's rows with the same parent and dimension
	 * kind. Example: account A had kind K1 and now has K1 and K2. Each register row on A pairs
	 * with both kinds; K1 finds an old match and is filtered out, K2 does not, so one new row per
	 * register row is produced with K2.
	 */
	private Query selectNewExtDims(AccntRegExtDimensions newExtDims, AccntReg oldAccntReg, Account account)
	{
		ChartOfAccountExtDimensions oldChartExtDims = oldAccntReg.chartOfAccounts().extDimensions();
		FromEntityReference newChartExtDimsRef = newExtDims.chartExtDims().createEntityReference();
		FromEntityReference oldChartExtDimsRef = oldChartExtDims.createEntityReference();
		FromEntityReference oldAccntRegRef = oldAccntReg.createEntityReference();

		// Period, recorder and line number come from the old register row, and dimKind comes from
		// the new chart row. Each column is named after the new entity's attribute.
		List<QueryColumn> columns = Lists.newArrayList(
				column(newExtDims.period().getName(), attribute(oldAccntRegRef, oldAccntReg.period())),
				column(newExtDims.recorder().getName(), attribute(oldAccntRegRef, oldAccntReg.recorder())),
				column(newExtDims.lineNo().getName(), attribute(oldAccntRegRef, oldAccntReg.lineNo())),
				column(newExtDims.dimKind().getName(), attribute(newChartExtDimsRef, newExtDims.chartExtDims().dimKind())));
		// The correspondence column takes the account's constant value rather than an attribute,
		// and is added only for accounts that have it.
		if (account.hasCorrespondence())
		{
			columns.add(column(newExtDims.correspond().getName(), account.correspondence().getConstValue()));
		}
		// Added only when both the old register and the new table have period adjustment, because
		// one side alone has nothing to copy or nowhere to put it.
		if (oldAccntReg.periodAdjustment() != null && newExtDims.periodAdjustment() != null)
		{
			columns.add(column(newExtDims.periodAdjustment().getName(),
					attribute(oldAccntRegRef, oldAccntReg.periodAdjustment())));
		}
		// Separator values are read from the old register rows and mapped onto the new entity's
		// separator columns.
		columns.addAll(SeparatorUtils.createSeparatorColumns(oldAccntRegRef, newExtDims.entity()));

		// Only the dimension kinds that the old chart of accounts had no row for.
		return select(columns,
				innerJoin(
						oldAccntRegRef,
						leftJoin(
								newChartExtDimsRef,
								oldChartExtDimsRef,
								on(and(
										eq(parentRef(newChartExtDimsRef), parentRef(oldChartExtDimsRef)),
										eq(attribute(newChartExtDimsRef, newExtDims.chartExtDims().dimKind()),
												attribute(oldChartExtDimsRef, oldChartExtDims.dimKind()))))),
						on(eq(attribute(oldAccntRegRef, account.attribute()), parentRef(newChartExtDimsRef)))
				),
				where(isNull(attribute(oldChartExtDimsRef, oldChartExtDims.dimKind()))));
	}

	/**
	 * Resolves the register holder whose MD_OBJECT_ID equals this holder's
	 * ACCNT_REG_EXTENSION_DIMENSION value.
	 */
	private IPredicate<INewEntityParameterHolder, IEntityComparisonContext> accntReg(
			IPredicate<INewEntityParameterHolder, IEntityComparisonContext> predicate)
	{
		return (context, parameterHolder) ->
				predicate.match(context, parameterHolder.getOwner().find(context, MD_OBJECT_ID,
						ACCNT_REG_EXTENSION_DIMENSION.value(context, parameterHolder)));
	}

	/**
	 * Resolves the chart-of-accounts holder whose MD_OBJECT_ID equals the register's
	 * ACCNT_REG_CHART_OF_ACCOUNTS value.
	 */
	private IPredicate<INewEntityParameterHolder, IEntityComparisonContext> chartOfAccounts(
			IPredicate<INewEntityParameterHolder, IEntityComparisonContext> predicate)
	{
		return (context, parameterHolder) -> predicate.match(context, parameterHolder.getOwner()
				.find(context, MD_OBJECT_ID, ACCNT_REG_CHART_OF_ACCOUNTS.value(context, parameterHolder)));
	}

	private IPredicate<INewEntityParameterHolder, IEntityComparisonContext> extDims(
			IPredicate<INewEntityParameterHolder, IEntityComparisonContext> predicate)
	{
		return (context, parameterHolder) -> predicate.match(context, extDims(context, parameterHolder));
	}

	/**
	 * The lookup runs in the reverse direction: it finds the holder whose
	 * CHART_OF_ACCOUNTS_EXTENSION_DIMENSION equals the chart's own MD_OBJECT_ID.
	 */
	private INewEntityParameterHolder extDims(IEntityComparisonContext context, INewEntityParameterHolder chart)
	{
		return chart.getOwner().find(context, CHART_OF_ACCOUNTS_EXTENSION_DIMENSION,
				MD_OBJECT_ID.value(context, chart));
	}

	/**
	 * True when some migration of the holder's entity reads directly from the old version's
	 * entity. Migrations whose row source is not a plain entity reference are ignored.
	 */
	public static IPredicate<INewEntityParameterHolder, IEntityComparisonContext> hasMigrationFromOldMdObject()
	{
		return (context, parameterHolder) -> context.getMigrations(parameterHolder.getEntity()).stream()
				.map(Migration::getRowSource)
				.filter(FromEntityReference.class::isInstance)
				.map(FromEntityReference.class::cast)
				.map(FromEntityReference::getEntity)
				.anyMatch(entity -> entity.equals(oldMdObject(context, parameterHolder).getEntity()));
	}

	/**
	 * Evaluated on the chart holder. It returns false when the new chart has no
	 * extension-dimension predefined data.
	 */
	private IPredicate<INewEntityParameterHolder, IEntityComparisonContext> hasNewExtDimsInExistingAccounts()
	{
		// True if a predefined account present in both versions got new extension dimension kinds.
		return (context, parameterHolder) ->
		{
			INewEntityParameterHolder extDims = extDims(context, parameterHolder);
			ChartOfAccountsExtDimPredefinedData newExtDims = extDimsPredefinedData(context, extDims);
			ChartOfAccountsExtDimPredefinedData oldExtDims = oldExtDimsPredefinedData(context, extDims);
			// Only predefined ids present in both versions are checked. With old data, an account
			// counts when its new characteristic set is not contained in the old one: old {c1} and
			// new {c1, c2} gives true, while new {c1} gives false. Without old data, any shared id
			// counts as long as the new data lists any account ids.
			return newExtDims != null &&
					intersection(predefinedDataIds(), oldMdObject(predefinedDataIds())).value(context, parameterHolder)
							.stream()
							.anyMatch(id -> oldExtDims != null
									? !oldExtDims.getCharacteristicIds(id).containsAll(newExtDims.getCharacteristicIds(id))
									: !newExtDims.getAccountIds().isEmpty());
		};
	}

	/**
	 * isPresent is always true, and the value is the number of migrations registered for the
	 * holder's entity. The condition requires more than 1.
	 */
	public static IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Integer> migrationsCount()
	{
		return new IParameterPointer<INewEntityParameterHolder, IEntityComparisonContext, Integer>()
		{
			@Override
			public boolean isPresent(IEntityComparisonContext context, INewEntityParameterHolder parametersHolder)
			{
				return true;
			}

			@Override
			public Integer value(IEntityComparisonContext context, INewEntityParameterHolder parametersHolder)
			{
				return context.getMigrations(parametersHolder.getEntity()).size();
			}
		};
	}
}
