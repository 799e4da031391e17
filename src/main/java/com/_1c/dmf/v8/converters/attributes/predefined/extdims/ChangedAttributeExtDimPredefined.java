/*
 * Converter that rewrites the turnovers-only flag of ext-dim rows when the predefined (account,
 * kind) row holding that flag changed it between the old and new predefined data.
 */
package com._1c.dmf.v8.converters.attributes.predefined.extdims;

import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData.ChartOfAccountsExtDimPredefinedDataRow;

import java.util.UUID;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_ACCOUNTS_TURNOVERS_ONLY;

/**
 * The turnovers-only flag of a predefined ext dim of an account changed: its rows get the new one.
 */
public class ChangedAttributeExtDimPredefined extends PredefinedExtDimsConverter {

    public ChangedAttributeExtDimPredefined() {
        super(has(CHART_OF_ACCOUNTS_TURNOVERS_ONLY), (oldData, newData, account, kind) -> {
            ChartOfAccountsExtDimPredefinedDataRow oldRow = row(oldData, account, kind);
            ChartOfAccountsExtDimPredefinedDataRow newRow = row(newData, account, kind);
            // Only a row present in both data sets with a differing flag gets a value: old true
            // and new false give boolValue(false). A row that was added or removed gives null,
            // which keeps those rows.
            return oldRow != null && newRow != null && oldRow.isTurnoversOnly() != newRow.isTurnoversOnly()
                    ? boolValue(newRow.isTurnoversOnly())
                    : null;
        });
    }

    @Nullable
    private static ChartOfAccountsExtDimPredefinedDataRow row(ChartOfAccountsExtDimPredefinedData data, UUID account,
            UUID kind) {
        // The first row of the account whose characteristic kind predefined id equals kind, or
        // null when the account has none.
        return data.getItems(account).stream()
                .filter(row -> row.getCharacteristicKindPredefinedId().equals(kind))
                .findFirst()
                .orElse(null);
    }
}
