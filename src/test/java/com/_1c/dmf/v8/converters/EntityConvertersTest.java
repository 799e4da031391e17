/*
 * Checks the extra migrations planned for an accounting register's extension-dimension table. run
 * builds the same configuration each time: register, ext-dims table, chart of accounts with its
 * ext-dims rows, and a kinds chart. Only the second account varies, and run returns the migrations
 * of the new ext-dims table, whose count and second row source are asserted.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.predicates.NewTable;
import com._1c.dmf.comparator.predicates.Table;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.v8.converters.parameters.predefineddata.*;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData.*;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.*;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static com._1c.dmf.model.entities.DataType.*;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.Fixture.id;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** AccntRegNewPredefinedExtDimsConverter: register ext-dims rows for the kinds that kept accounts gained. */
class EntityConvertersTest {
    @Test
    void keptAccountThatGainedKindGivesQueryRowSource() {
        // With A1 the new rows are A1-K1 and A1-K2 against the old A1-K1, so the kept account A1
        // gained K2 and a second migration appears.
        List<Migration> migrations = run("A1");
        assertEquals(2, migrations.size());
        // The query joins register rows to the new account kinds, left-joins the old ones, and
        // keeps only pairs with no old kind.
        assertEquals("select([_Period = Reg._Period, _Recorder = Reg._Recorder, _LineNo = Reg._LineNo, "
                + "_Kind = AccED._Kind] from innerJoin(Reg, leftJoin(AccED, OldAccED, and(eq(parentRef(AccED), "
                + "parentRef(OldAccED)), eq(AccED._Kind, OldAccED._Kind))), eq(Reg._Account, parentRef(AccED))) "
                + "where isNull(OldAccED._Kind))", migrations.get(1).getRowSource().toString());
    }

    @Test
    void newAccountWithKindGivesNoQuery() {
        // With A2 the new pair A2-K2 belongs to an account absent from the old chart, so only the
        // first migration remains.
        assertEquals(1, run("A2").size());
    }

    private static List<Migration> run(String account) {
        Fixture f = new Fixture();
        NewTable extDims = register(f.newTable("RegED", null), true);
        register(f.oldTable("RegED", null), true);
        register(f.newTable("Reg", null), false);
        register(f.oldTable("Reg", null), false);
        // Passing "A1" twice when the account is A1 yields one item, since items drops duplicate
        // names.
        chartExtDims(f.newTable("AccED", chart(f.newTable("Acc", null), "A1", account)), "A1", "K1", account, "K2");
        // The old ext-dims table has another name but carries the metadata id of AccED, and the
        // expected query refers to it as OldAccED.
        chartExtDims(f.oldTable("OldAccED", chart(f.oldTable("Acc", null), "A1")), "A1", "K1")
                .with(MD_OBJECT_ID, id("AccED"));
        f.newTable("Kinds", null).with(CHART_OF_CHARACTERISTIC_TYPES, true).with(PREDEFINED_DATA, items("K1", "K2"));
        return f.run().getMigrations(extDims.getEntity());
    }

    private static <T extends Table<T, ?, ?>> T register(T table, boolean extDims) {
        table.column("_Period", typeList(dateTime())).with(PERIOD, true);
        table.column("_Recorder", typeList(ref("Doc"))).with(RECORDER, true);
        table.column("_LineNo", typeList(numeric(9, 0))).with(LINE_NO, true);
        if (extDims) {
            // The ext-dims table points at register Reg and holds the kind, while the register
            // itself points at chart Acc and holds the account.
            table.with(ACCNT_REG_EXTENSION_DIMENSION, id("Reg")).column("_Kind", typeList(ref("Kinds")))
                    .with(ACCNT_REG_EXTENSION_DIMENSION_KIND, true);
        } else {
            table.with(ACCNT_REG, true).with(ACCNT_REG_CHART_OF_ACCOUNTS, id("Acc"))
                    .column("_Account", typeList(ref("Acc"))).with(ACCOUNT, true);
        }
        return table;
    }

    private static <T extends Table<T, ?, ?>> T chart(T table, String... accounts) {
        return table.with(CHART_OF_ACCOUNTS, true).with(PREDEFINED_DATA, items(accounts))
                .with(CHART_OF_ACCOUNTS_EXT_DIMENSIONS_KINDS_REF, id("Kinds"));
    }

    private static <T extends Table<T, ?, ?>> T chartExtDims(T table, String... pairs) {
        // Reads the pairs as account then kind, stepping by two, so an odd count throws on pairs[i
        // + 1].
        var rows = Stream.iterate(0, i -> i < pairs.length, i -> i + 2).map(i ->
                new ChartOfAccountsExtDimPredefinedDataRow(id(pairs[i]), id(pairs[i + 1]), false)).toList();
        table.column("_Kind", typeList(ref("Kinds"))).with(CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND, true);
        return table.with(CHART_OF_ACCOUNTS_EXTENSION_DIMENSION, id("Acc"))
                .with(CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA, new ChartOfAccountsExtDimPredefinedData(rows));
    }

    private static PredefinedData items(String... ids) {
        // Duplicate names collapse, and each item's ref id comes from "ref" plus its name.
        return new PredefinedData(Stream.of(ids).distinct()
                .map(i -> new PredefinedItem(id(i), id("ref" + i), null, false, Map.of())).toList());
    }
}
