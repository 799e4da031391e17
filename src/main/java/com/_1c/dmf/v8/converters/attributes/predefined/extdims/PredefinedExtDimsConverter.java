/*
 * Base converter for attributes of a chart of accounts' ext-dims table. It compares the old
 * predefined (account, kind) rows, read from the row source, with the new ones of the attribute's
 * owner. For each account and kind found in either data set, the subclass's ExtDimValue is asked
 * for a new value. Each non-null answer becomes a pair of a row-matching condition and that value.
 * Rows are matched by translating each row's parent reference and kind column into predefined ids.
 */
package com._1c.dmf.v8.converters.attributes.predefined.extdims;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.predefined.PredefinedRowsConverter;
import com._1c.dmf.v8.converters.entities.accounting.ChartOfAccountExtDimensions;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import static com._1c.dmf.common.Pair.pair;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.and;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdExpressionFromSource;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils.extDimsPredefinedData;
import static com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils.isChartOfAccountsExtDims;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA;

/**
 * Rewrites the rows of a chart's ext-dims table whose predefined (account, kind) row changed.
 */
public abstract class PredefinedExtDimsConverter extends PredefinedRowsConverter {

    /**
     * Subclass strategy, called once for each distinct (account, kind) pair.
     */
    private final ExtDimValue value;

    protected PredefinedExtDimsConverter(
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition,
            ExtDimValue value) {
        // The subclass condition is narrowed so the converter applies only to attributes whose
        // owner is a chart's ext-dims table.
        super(and(condition, owner(isChartOfAccountsExtDims())));
        this.value = value;
    }

    @Override
    protected List<Pair<BooleanExpression, Expression>> rows(
            IAttributeComparisonContext context,
            INewAttributeParameterHolder attr) {
        ChartOfAccountsExtDimPredefinedData oldData =
                orEmpty(CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA.valueOrNull(context, context.getRowSource()));
        ChartOfAccountsExtDimPredefinedData newData = orEmpty(extDimsPredefinedData(context, attr.getOwner()));
        // Missing data on either side has already been replaced by empty data, so equal data,
        // including none on both sides, returns no rows and skips building the expressions.
        if (oldData.equals(newData)) {
            return List.of();
        }
        ChartOfAccountExtDimensions extDims =
                ChartOfAccountExtDimensions.chartOfAccountExtDimensions(context, attr.getOwner());
        // The source row's parent reference mapped to its account's predefined id, or null when
        // the account is not predefined.
        Expression account = predefinedIdExpressionFromSource(context.getRowSource().getParentReferenceExpression(),
                context, extDims.chartOfAccounts().parameterHolder());
        // The same mapping for the row's CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND value,
        // resolved against the chart of characteristics.
        Expression kind = predefinedIdExpressionFromSource(
                context.getRowSource().find(context, CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND).getExpression(),
                context, extDims.chartOfCharacteristics().parameterHolder());
        // Insertion-ordered union: old accounts first, then new accounts not already seen. Each
        // account is visited once and the output order is stable.
        Set<UUID> accounts = new LinkedHashSet<>(oldData.getAccountIds());
        accounts.addAll(newData.getAccountIds());
        List<Pair<BooleanExpression, Expression>> rows = new ArrayList<>();
        for (UUID accountId : accounts) {
            // Kinds are unioned the same way for each account, so kinds that exist only in the old
            // data are still offered to the strategy.
            Set<UUID> kinds = new LinkedHashSet<>(oldData.getCharacteristicIds(accountId));
            kinds.addAll(newData.getCharacteristicIds(accountId));
            for (UUID kindId : kinds) {
                Expression rowValue = value.value(oldData, newData, accountId, kindId);
                if (rowValue != null) {
                    // The condition matches rows whose translated account and kind both equal this
                    // pair's ids.
                    rows.add(pair(and(eq(account, predefinedIdValue(accountId)), eq(kind, predefinedIdValue(kindId))),
                            rowValue));
                }
            }
        }
        return rows;
    }

    private static ChartOfAccountsExtDimPredefinedData orEmpty(@Nullable ChartOfAccountsExtDimPredefinedData data) {
        // Missing data is treated as a chart with no predefined rows.
        return data != null ? data : new ChartOfAccountsExtDimPredefinedData(List.of());
    }

    /**
     * The new value of the (account, kind) rows, null to keep them.
     */
    protected interface ExtDimValue {
        @Nullable
        Expression value(
                ChartOfAccountsExtDimPredefinedData oldData,
                ChartOfAccountsExtDimPredefinedData newData,
                UUID account,
                UUID kind);
    }
}
