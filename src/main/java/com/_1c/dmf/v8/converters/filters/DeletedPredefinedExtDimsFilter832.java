/*
 * Builds a filter for chart-of-accounts extension dimension data that drops rows tied to
 * predefined account and characteristic-kind pairs present in the source predefined data but gone
 * from the converted object's. deletedExtDims collects those source rows. getConvertCondition
 * requires that list to be non-empty, together with predefined data on the parent, source
 * predefined data and the VERSION_8_3_4 compatibility check. createFilter turns each pair into an
 * equality test on the row's account and characteristic kind, ORs them and negates the result.
 */
package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.CompatibilityMode;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils;
import com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils;
import com._1c.dmf.v8.converters.entities.Correlations;
import com._1c.dmf.v8.converters.entities.accounting.ChartOfAccountExtDimensions;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData.ChartOfAccountsExtDimPredefinedDataRow;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Удаляет предопределенные данные для субконто, которые были удалены.
 */
public class DeletedPredefinedExtDimsFilter832 implements IFilterConverter {

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
        // createFilter relies on the final non-empty check: its reduce(...).get() needs at least
        // one deleted row to produce an expression.
        return CommonPredicates.and(
                ChartOfAccountsExtDimUtils.isChartOfAccountsExtDims(),
                Correlations.parent(CommonPredicates.has(Parameters.PREDEFINED_DATA)),

                com._1c.dmf.v8.converters.attributes.Correlations.rowSource(CommonPredicates.has(Parameters.CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA)),
                Correlations.compatibilityEnabled(CompatibilityMode.VERSION_8_3_4),

                CommonPredicates.not(CommonPredicates.isEmpty(deletedExtDims()))
        );
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        return CommonPredicates.alwaysTrue();
    }

    /**
     * Выражение отбора.
     */
    @Override
    public BooleanExpression createFilter(
            IAttributeComparisonContext context,
            INewEntityParameterHolder convertedObjectParameters) {

        // Example: deleted pairs (A1, K1) and (A2, K2) give not((meta and acc = A1 and kind = K1)
        // or (meta and acc = A2 and kind = K2)). A metadata row for A1 with kind K2 matches
        // neither pair and is kept.
        ChartOfAccountExtDimensions chartOfAccountExtDims =
                ChartOfAccountExtDimensions.chartOfAccountExtDimensions(context, convertedObjectParameters);
        // Only rows whose IS_METADATA flag is true can match a deleted pair. For other rows every
        // branch is false, so the negation keeps them.
        BooleanExpression metadataItem =
                Expressions.isTrue(context.getRowSource().find(context, Parameters.IS_METADATA).getExpression());
        // The account is the row's parent reference, mapped to a predefined id through the
        // converted chart of accounts. This lets it be compared with the account ids stored in
        // each deleted row.
        Expression account = PredefinedUtils.predefinedIdExpressionFromSource(
                context.getRowSource().getParentReferenceExpression(),
                context,
                chartOfAccountExtDims.chartOfAccounts().parameterHolder());
        // The characteristic kind field is mapped the same way, through the converted chart of
        // characteristics.
        Expression characteristicKind = PredefinedUtils.predefinedIdExpressionFromSource(
                context.getRowSource()
                        .find(context, Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND)
                        .getExpression(),
                context,
                chartOfAccountExtDims.chartOfCharacteristics().parameterHolder()
        );

        // отбрасываем записи удаленных субконто
        return Expressions.not(
                deletedExtDims().value(context, convertedObjectParameters).stream()
                        .map(row ->
                                Expressions.and(metadataItem,
                                        Expressions.and(
                                                Expressions.eq(account, PredefinedUtils.predefinedIdValue(row.getAccountPredefinedId())),
                                                Expressions.eq(characteristicKind, PredefinedUtils.predefinedIdValue(row.getCharacteristicKindPredefinedId()))
                                        )))
                        .reduce(Expressions::or).get());
    }

    /**
     * Удаленные предопределенные данные.
     */
    private IParameterPointer<INewEntityParameterHolder,
            IRowSourceComparisonContext,
            Collection<ChartOfAccountsExtDimPredefinedDataRow>> deletedExtDims() {
        // A new stateless pointer is built on each call, and every value call recomputes the list
        // from scratch.
        return new IParameterPointer<INewEntityParameterHolder,
                IRowSourceComparisonContext,
                Collection<ChartOfAccountsExtDimPredefinedDataRow>>() {

            @Override
            public boolean isPresent(IRowSourceComparisonContext context,
                    INewEntityParameterHolder convertedEntityParameters) {
                // Needs the converted extension dimension parameter and the source predefined
                // data, the two inputs value reads.
                return Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION.isPresent(context, convertedEntityParameters)
                        && Parameters.CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA
                        .isPresent(context, context.getRowSource());
            }

            @Override
            public Collection<ChartOfAccountsExtDimPredefinedDataRow> value(
                    IRowSourceComparisonContext context,
                    INewEntityParameterHolder convertedEntityParameters) {
                // собираем список удаленных
                ChartOfAccountExtDimensions chartOfAccountExtDims =
                        ChartOfAccountExtDimensions.chartOfAccountExtDimensions(context, convertedEntityParameters);

                // The converted predefined data may be null. That case is treated as having no
                // characteristic kinds, so every old row of an account counts as deleted.
                ChartOfAccountsExtDimPredefinedData newPredefined = chartOfAccountExtDims.predefined();
                // Source-side predefined data holds the pairs that existed before conversion.
                ChartOfAccountsExtDimPredefinedData oldPredefined =
                        Parameters.CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA.value(context, context.getRowSource());

                List<ChartOfAccountsExtDimPredefinedDataRow> removedExtDims = Lists.newArrayList();
                // Only predefined ids of the converted chart of accounts are visited, so old rows
                // for accounts not listed there are never reported.
                for (UUID accountId : chartOfAccountExtDims.chartOfAccounts().predefinedIds()) {
                    List<UUID> characteristicsOfNew = newPredefined == null
                            ? Collections.emptyList()
                            : newPredefined.getCharacteristicIds(accountId);
                    // Example: old account A has kinds {K1, K2} and the new data for A has {K1}.
                    // Only the K2 row is collected.
                    for (ChartOfAccountsExtDimPredefinedDataRow old
                            : oldPredefined.getItems(accountId)) {
                        if (!characteristicsOfNew.contains(old.getCharacteristicKindPredefinedId())) {
                            removedExtDims.add(old);
                        }
                    }
                }
                // The list follows loop order and may be empty, which the convert condition reads
                // as the filter not applying.
                return removedExtDims;
            }
        };
    }
}
