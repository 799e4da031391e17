/*
 * Checks that the five converter sets of ConverterStorage plan one catalog together and that
 * generated ids reach the row source. It also holds the static helpers goods, section and expr
 * that the other converter tests import. The helpers set parameters on a table and return it, so
 * calls can nest, as when a section is built inside goods.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.Plan;
import com._1c.dmf.comparator.predicates.NewTable;
import com._1c.dmf.comparator.predicates.Table;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollection;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_1;
import static com._1c.dmf.model.entities.DataType.ref;
import static com._1c.dmf.model.entities.DataType.string;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode.DELETE_DATA;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** ConverterStorage: its five converter sets planning one catalog together. */
class ConverterStorageTest {
    @Test
    void fiveSetsRunTogether() {
        ConverterStorage s = new ConverterStorage(Fixture.GENERATOR);
        // The set sizes are listed in order: entity, filter, attribute, control and relations
        // converters. Adding or removing a converter changes one of these counts.
        assertEquals(List.of(27, 8, 113, 12, 5), List.of(s.getEntityConverters().size(), s.getFilterConverters().size(),
                s.getAttributeConverters().size(), s.getControlConverters().size(), s.getRelationsConverters().size()));
        Fixture f = new Fixture();
        goods(f.oldTable("Goods", null), 50, null, ref("A"), ref("B"));
        // Description shrinks from 50 to 25 and owner B is dropped under DELETE_DATA, so one plan
        // needs a row source, an expression, a filter and a control at once.
        NewTable goods = goods(f.newTable("Goods", null), 25, DELETE_DATA, ref("A"));
        Plan plan = f.run();
        Migration migration = plan.getMigrations(goods.getEntity()).get(0);
        assertEquals("Goods", migration.getRowSource().toString());
        assertEquals("cast(Goods._Description, [string(25)])", expr(plan, goods, "_Description"));
        assertEquals("[not(isRefTo(reduceToType(Goods._OwnerID, REF), [B]))]", migration.getFilters().toString());
        assertEquals("RECORD_DELETED_TYPESHRINKING",
                plan.getControls(goods.getEntity()).get(0).getStaticInfo().getControlCode());
    }

    @Test
    void hostGeneratorGivesRefsOfNewPredefinedItemAndThisNode() {
        // Both the old and the new configuration use compatibility mode 8.3.1.
        Fixture f = new Fixture(VERSION_8_3_1, VERSION_8_3_1);
        UUID item = Fixture.id("item"), node = Fixture.id("node");
        f.oldTable("Goods", null);
        NewTable goods = f.newTable("Goods", null).with(PREDEFINED_DATA,
                new PredefinedData(List.of(new PredefinedItem(item, Fixture.id("ref"), null, false, Map.of()))));
        goods.column("_IDRRef", typeList(ref("Goods"))).with(ID, true);
        NewTable nodes = f.newTable("Nodes", null).with(DATA_EXCHANGED_ENDPOINT, true).with(THIS_ENDPOINT_ID, node);
        nodes.column("_IDRRef", typeList(ref("Nodes"))).with(ID, true);
        Plan plan = f.run();
        // The expected id comes from the same generator, fed the table's id and the item's id, so
        // the assertion does not depend on the generator's output.
        assertEquals("select([_IDRRef = uuid'" + Fixture.GENERATOR.generate(Fixture.id("Goods"), item) + "'])",
                plan.getMigrations(goods.getEntity()).get(0).getRowSource().toString());
        assertEquals("select([_IDRRef = uuid'" + Fixture.GENERATOR.generate(Fixture.id("Nodes"), node) + "'])",
                plan.getMigrations(nodes.getEntity()).get(0).getRowSource().toString());
    }

    static <T extends Table<T, ?, ?>> T goods(T table, int description, TypeShrinkingMode mode, DataType... owners) {
        // The owner collection holds the ref table name of each owner type, with null names
        // filtered out, and it is set even when no owners are given.
        table.with(REFERENCE, true).with(DESCRIPTION_LENGTH, description).with(OWNER_COLLECTION, new OwnerCollection(
                Set.copyOf(Stream.of(owners).map(DataType::getRefTableName).filter(Objects::nonNull).toList())));
        table.column("_IDRRef", typeList(ref(table.getEntity().getName()))).with(ID, true);
        table.column("_Description", typeList(string(description, true))).with(DESCRIPTION, true);
        // _OwnerID is added only when owners are given, and the shrinking mode only when one is
        // given.
        if (owners.length > 0) {
            var owner = table.column("_OwnerID", typeList(owners)).with(OWNER, true);
            if (mode != null) {
                owner.with(TYPE_SHRINKING_MODE, mode);
            }
        }
        return table;
    }

    static <T extends Table<T, ?, ?>> T section(T table, DataType lineNo) {
        table.with(VT_TABLE, true).column("_LineNo", typeList(lineNo)).with(VT_TABLE_LINE_NO, true);
        return table;
    }

    static String expr(Plan plan, NewTable table, String column) {
        // Reads the first migration of the table and the expression of the attribute with that
        // name. An unknown name throws NoSuchElementException, and a null expression prints as
        // "null".
        return String.valueOf(plan.getMigrations(table.getEntity()).get(0).getAttributeExpression(
                table.getEntity().getAttributes().stream().filter(a -> a.getName().equals(column)).findFirst().get()));
    }
}
