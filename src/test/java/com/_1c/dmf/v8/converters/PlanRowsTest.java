/*
 * Builds small old and new configurations with Fixture, runs ConverterStorage through the
 * comparator and checks the planned migrations for exchange plan nodes, predefined items,
 * extension tables, document journals and change tables. Each test makes its own Fixture, declares
 * tables with their columns and parameters, and then reads the Plan by the entity of a new table.
 * Expected texts are compared as whole strings, so any id inside them is rebuilt with Fixture.id
 * from the same name. The changes field is set by changeRec, so a change-table test must call
 * changeRec before it reads that field.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.Plan;
import com._1c.dmf.comparator.predicates.NewTable;
import com._1c.dmf.comparator.predicates.Table;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.entities.CompatibilityMode;
import com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static com._1c.dmf.model.entities.CompatibilityMode.*;
import static com._1c.dmf.model.entities.DataType.*;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.ConverterStorageTest.expr;
import static com._1c.dmf.v8.converters.FiltersTest.col;
import static com._1c.dmf.v8.converters.FiltersTest.exchanges;
import static com._1c.dmf.v8.converters.Fixture.id;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Where the rows of exchange plans, change tables, extension tables and journals come from. */
class PlanRowsTest {
    /**
     * Each name gives one item. Its first letter names the item id, and the same letter after
     * "ref" names the ref id. A name longer than one letter also becomes the item's description.
     * So items("U", "Dold", "E") against items("U", "Dnew") keeps U, changes the description of D
     * and drops E.
     */
    private static PredefinedData items(String... names) {
        return new PredefinedData(Stream.of(names).map(n -> new PredefinedItem(id(n.substring(0, 1)), id("ref" + n.charAt(0)),
                null, false, n.length() > 1 ? Map.of("description", n) : Map.of())).toList());
    }

    @Test
    void newExchangePlanHasOneRowForThisNodeWithItsPredefinedId() {
        // Runs once without predefined data and once with item T, and expects the same single row
        // both times. In the null run only THIS_ENDPOINT_ID can supply id("T") for the predefined
        // id.
        for (PredefinedData data : new PredefinedData[] {null, items("T")}) {
            Fixture f = new Fixture();
            // Nodes has no old table, so its one migration must be the row the converters make for
            // this node.
            NewTable nodes = col(col(f.newTable("Nodes", null), "_IDRRef", ID, ref("Nodes")), "_PredefinedID",
                    DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID, string(36, false))
                    .with(DATA_EXCHANGED_ENDPOINT, true).with(THIS_ENDPOINT_ID, id("T"));
            if (data != null) nodes.with(PREDEFINED_DATA, data);
            Plan plan = f.run();
            assertEquals(1, plan.getMigrations(nodes.getEntity()).size());
            assertEquals("uuid'" + id("T") + "'", expr(plan, nodes, "_PredefinedID"));
        }
    }

    @Test
    void newPredefinedItemGetsBooleanValueAsBooleanLiteral() {
        Fixture f = new Fixture();
        col(f.oldTable("Flags", null), "_IDRRef", ID, ref("Flags"));
        // The description column is boolean, and the item's description is the value true rather
        // than a string.
        NewTable flags = col(col(f.newTable("Flags", null), "_IDRRef", ID, ref("Flags")), "_Description", DESCRIPTION, bool())
                .with(PREDEFINED_DATA, new PredefinedData(List.of(new PredefinedItem(id("F"), id("refF"), null, false,
                        Map.of("description", true)))));
        assertEquals("cast(true, [boolean])", expr(f.run(), flags, "_Description"));
    }

    @Test
    void extensionTableMigratesFromItsOwnOldTableAfterItsMainTable() {
        Fixture f = new Fixture();
        f.oldTable("Cat", null).with(REFERENCE, true);
        // Overrides the md object id made from the name "CatX" with the main table's id. The new
        // tables are declared extension first, yet the expected plan lists Cat before CatX, and
        // each one takes its rows from its own old table.
        f.oldTable("CatX", null).with(EXTENSION, "X").with(MD_OBJECT_ID, id("Cat"));
        f.newTable("CatX", null).with(EXTENSION, "X").with(MD_OBJECT_ID, id("Cat"));
        f.newTable("Cat", null).with(REFERENCE, true);
        assertEquals("Cat:\n  from Cat\nCatX:\n  from CatX\n", f.run().toString());
    }

    /**
     * Marks the table as a journal of the given documents. It adds a _DocRef column that may refer
     * to A, B or C, and a _Graph column whose content maps A to _Num and B to graphOfB. C has no
     * graph entry.
     */
    private static <T extends Table<T, ?, ?>> T journal(T table, String graphOfB, String... documents) {
        col(table.with(DOCUMENT_JOURNAL, true).with(JOURNAL_DOCUMENTS, Stream.of(documents).map(Fixture::id).collect(toSet())),
                "_DocRef", DOCUMENT_REF, ref("A"), ref("B"), ref("C"));
        table.column("_Graph", typeList(string(10, true))).with(GRAPH, true).with(MD_OBJECT_ID, id("Graph"))
                .with(GRAPH_CONTENT, new GraphContent(Map.of("A", "_Num", "B", graphOfB)));
        return table;
    }

    @Test
    void keptJournalTakesOldRowsOfDocumentsItKeepsAndDoesNotRefill() {
        Fixture f = new Fixture();
        for (String document : List.of("A", "B", "C")) {
            f.oldTable(document, null).with(DOCUMENT, true);
            f.newTable(document, null).with(DOCUMENT, true);
        }
        // The old journal covers A, B and C, with B's graph on _Sum; the new one covers A and B,
        // with B's graph on _Total. The expected sources keep the old journal rows of A, whose
        // graph is unchanged, take B as its own row source because its graph moved, and leave C
        // out.
        journal(f.oldTable("J", null), "_Sum", "A", "B", "C");
        NewTable journal = journal(f.newTable("J", null), "_Total", "A", "B");
        assertEquals("[select([_DocRef = J._DocRef, _Graph = J._Graph] from J where isRefTo(J._DocRef, [A])), B]",
                f.run().getMigrations(journal.getEntity()).stream().map(Migration::getRowSource).toList().toString());
    }

    /**
     * Holds the new Goods_Ch table of the last changeRec call so that tests can look up its
     * migrations.
     */
    private NewTable changes;

    /** A catalog, its change table and exchange plan X, whose node of this infobase is T. */
    private Plan changeRec(CompatibilityMode oldMode, PredefinedData before, PredefinedData after) {
        // Only the old mode varies; the new mode stays 8.3.4. The old X declares this node T as
        // its predefined item, and refT is the ref the registration filter must exclude. No new X
        // table is declared.
        Fixture f = new Fixture(oldMode, VERSION_8_3_4);
        col(col(f.oldTable("Goods", null), "_IDRRef", ID, ref("Goods")), "_IsMetadata", IS_METADATA, bool())
                .with(REFERENCE, true).with(PREDEFINED_DATA, before);
        col(col(f.newTable("Goods", null), "_IDRRef", ID, ref("Goods")), "_IsMetadata", IS_METADATA, bool())
                .with(REFERENCE, true).with(PREDEFINED_DATA, after);
        col(col(f.oldTable("Goods_Ch", null), "_IDRRef", ID, ref("Goods")), "_MessageNo", MESSAGE_NUMBER, numeric(10, 0))
                .with(CHANGE_REC, id("Goods"));
        col(f.oldTable("X", null), "_IDRRef", ID, ref("X")).with(DATA_EXCHANGED_ENDPOINT, true)
                .with(THIS_ENDPOINT_ID, id("T")).with(PREDEFINED_DATA, items("T"));
        changes = col(col(col(f.newTable("Goods_Ch", null), "_IDRRef", ID, ref("Goods")), "_Node", ENDPOINT, ref("X")),
                "_MessageNo", MESSAGE_NUMBER, numeric(10, 0)).with(CHANGE_REC, id("Goods")).with(DATA_EXCHANGES, exchanges("X"));
        return f.run();
    }

    @Test
    void registrationOnMoveTo832LeavesOutThisNodeByItsRef() {
        // Takes the second migration of the change table, which the test treats as the
        // registration. The split keeps only the text after the first " where ".
        Migration registration = changeRec(VERSION_8_3_1, items("A"), items("A")).getMigrations(changes.getEntity()).get(1);
        assertEquals("and(isTrue(Goods._IsMetadata), not(eq(X._IDRRef, uuid'" + id("refT") + "'))))",
                registration.getRowSource().toString().split(" where ")[1]);
    }

    @Test
    void changedAndDeletedPredefinedItemsAreRegisteredAndSentAgain() {
        // U is unchanged, D's description changed and E was deleted. The registration filter must
        // pick D or E, but not this node.
        Plan plan = changeRec(VERSION_8_3_4, items("U", "Dold", "E"), items("U", "Dnew"));
        String d = "eq(Goods._IDRRef, uuid'" + id("refD") + "')", e = "eq(Goods._IDRRef, uuid'" + id("refE") + "')";
        assertEquals("and(or(" + d + ", " + e + "), not(eq(X._IDRRef, uuid'" + id("refT") + "'))))",
                plan.getMigrations(changes.getEntity()).get(1).getRowSource().toString().split(" where ")[1]);
        // Rows of E or D get a null message number, so they are sent again; every other row keeps
        // its old number.
        assertEquals("if(" + e.replace("Goods.", "Goods_Ch.") + ", null, if(" + d.replace("Goods.", "Goods_Ch.")
                + ", null, Goods_Ch._MessageNo))", expr(plan, changes, "_MessageNo"));
    }
}
