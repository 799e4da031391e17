/*
 * Checks which expression the planned migration gives each column of a new table when that table
 * and the old table of the same name differ in one attribute. Tests build old and new tables in
 * pairs with the goods, section and code helpers. They run the Fixture once and read each
 * expression back by column name through expr, so the printed expression text is what each test
 * asserts.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.Plan;
import com._1c.dmf.comparator.predicates.NewTable;
import com._1c.dmf.comparator.predicates.Table;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.v8.converters.parameters.code.CodeType;
import com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage;
import org.junit.jupiter.api.Test;

import static com._1c.dmf.model.entities.DataType.*;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.ConverterStorageTest.*;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static com._1c.dmf.v8.converters.parameters.code.CodeType.STRING;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode.TRANSFORM_VALUES;
import static org.junit.jupiter.api.Assertions.*;

/** Attribute converters: the expression each new column gets. */
class AttributeConvertersTest {
    @Test
    void descriptionCopiedAtEqualLengthCastWhenChangedNewColumnConstant() {
        Fixture f = new Fixture();
        NewTable[] t = new NewTable[3];
        for (int i = 0; i < 3; i++) {
            // Index i picks the old description length of 25, 50 or 10, against a new length of
            // 25. Only G0 matches and is copied; the shorter and the longer old lengths both get a
            // cast.
            goods(f.oldTable("G" + i, null), new int[] {25, 50, 10}[i], null);
            t[i] = goods(f.newTable("G" + i, null), 25, null);
        }
        // _Marked exists only in the new G0, so it has no old source and gets the constant false.
        t[0].column("_Marked", typeList(bool())).with(MARKED, true);
        Plan plan = f.run();
        assertEquals("G0._Description", expr(plan, t[0], "_Description"));
        assertEquals("false", expr(plan, t[0], "_Marked"));
        assertEquals("cast(G1._Description, [string(25)])", expr(plan, t[1], "_Description"));
        assertEquals("cast(G2._Description, [string(25)])", expr(plan, t[2], "_Description"));
    }

    @Test
    void shorterOrRetypedCodeIsCutAndDroppedBoolBecomesString() {
        Fixture f = new Fixture();
        // Each row holds the old and new code type of table Ci: string kept, number kept, string
        // turned into number, number kept.
        CodeType[][] types = {{STRING, STRING}, {CodeType.NUMBER, CodeType.NUMBER}, {STRING, CodeType.NUMBER}, {CodeType.NUMBER, CodeType.NUMBER}};
        NewTable[] t = new NewTable[4];
        for (int i = 0; i < 4; i++) {
            code(f.oldTable("C" + i, null), types[i][0], 9, bool(), string(10, true));
            // The new code length is 5 for C0 to C2 and 12 for C3, against 9 in every old table.
            // _Field also loses its boolean type.
            t[i] = code(f.newTable("C" + i, null), types[i][1], i < 3 ? 5 : 12, string(10, true));
        }
        Plan plan = f.run();
        assertEquals("cast(C0._Code, [string(5)])", expr(plan, t[0], "_Code"));
        // A numeric code shrinking from 9 to 5 digits is first taken mod 100000, which is 10 to
        // the 5th, keeping its low 5 digits before the cast. C3 grows from 9 to 12 digits and is
        // copied as it is.
        assertEquals("cast(mod(C1._Code, 100000), [numeric(5,0)])", expr(plan, t[1], "_Code"));
        assertEquals("cast(C2._Code, [numeric(5,0)])", expr(plan, t[2], "_Code"));
        assertEquals("C3._Code", expr(plan, t[3], "_Code"));
        // Old boolean values are cast to string(10) and then extended, while other values are only
        // extended to the new type list.
        assertEquals("if(hasTypeKind(C0._Field, BOOLEAN), extendToTypes(cast(reduceToType(C0._Field, BOOLEAN), "
                + "[string(10)]), [string(10)]), extendToTypes(C0._Field, [string(10)]))", expr(plan, t[0], "_Field"));
    }

    /**
     * Marks the table as a reference table with the given code type and length. It types _Code as
     * string(length) or numeric(length,0) to match, and adds the typed field _Field with the given
     * types.
     */
    private static <T extends Table<T, ?, ?>> T code(T table, CodeType type, int length, DataType... field) {
        table.with(REFERENCE, true).with(CODE_TYPE, type).with(CODE_LENGTH, length)
                .column("_Code", typeList(type == STRING ? string(length, true) : numeric(length, 0))).with(CODE, true);
        table.column("_Field", typeList(field)).with(TYPED_FIELD, true).with(MD_OBJECT_ID, Fixture.id("Field"));
        return table;
    }

    @Test
    void shorterLineNoKeepsOldValue() {
        Fixture f = new Fixture();
        // The line number of a section of Goods shrinks from 5 to 3 digits, and the expected
        // expression still copies the old value.
        section(f.oldTable("VT", goods(f.oldTable("Goods", null), 25, null)), numeric(5, 0));
        NewTable section = section(f.newTable("VT", goods(f.newTable("Goods", null), 25, null)), numeric(3, 0));
        assertEquals("VT._LineNo", expr(f.run(), section, "_LineNo"));
    }

    @Test
    void shorterLineNoOutsideVtTableOrFractionalFailsValidation() {
        Fixture f = new Fixture();
        // G is not a section, so a shorter line number there must fail validation, with the
        // converter named in the message.
        goods(f.oldTable("G", null), 25, null).column("_LineNo", typeList(numeric(5, 0))).with(VT_TABLE_LINE_NO, true);
        goods(f.newTable("G", null), 25, null).column("_LineNo", typeList(numeric(3, 0))).with(VT_TABLE_LINE_NO, true);
        assertEquals("VtTableLineNoLengthDecreased does not validate table G",
                assertThrows(IllegalStateException.class, f::run).getMessage());
        Fixture vt = new Fixture();
        section(vt.oldTable("VT", goods(vt.oldTable("G", null), 25, null)), numeric(5, 0));
        // Here the table is a section, but the new line number numeric(3,1) has a fractional part,
        // which the control converter rejects.
        section(vt.newTable("VT", goods(vt.newTable("G", null), 25, null)), numeric(3, 1));
        assertEquals("VtTableLineNoLengthDecreasedControl does not validate table VT",
                assertThrows(IllegalStateException.class, vt::run).getMessage());
    }

    @Test
    void rowsThatNoLongerUseAttributeGetDefaultOfValueTypes() {
        Fixture f = new Fixture();
        NewTable[] t = new NewTable[2];
        for (int i = 0; i < 2; i++) {
            // Index 0 builds the old table and index 1 the new one, which is stored in t[1] inside
            // the conditional.
            Table<?, ?, ?> table = i == 0 ? f.oldTable("G", null) : (t[1] = f.newTable("G", null));
            table.with(REFERENCE, true).column("_Folder", typeList(bool())).with(IS_NOT_FOLDER, true);
            // The attribute moves from folders in the old table to items in the new one.
            table.column("_Attr", typeList(string(10, true), numeric(5, 0))).with(TYPED_FIELD, true).with(MD_OBJECT_ID, Fixture.id("Attr"))
                    .with(ATTR_USAGE, i == 0 ? ItemsAndFoldersUsage.FOR_FOLDER : ItemsAndFoldersUsage.FOR_ITEM);
        }
        // Rows with _Folder false get '' extended to both value types, and all other rows keep
        // their value extended the same way.
        assertEquals("if(eq(G._Folder, false), extendToTypes('', [string(10), numeric(5,0)]), "
                + "extendToTypes(G._Attr, [string(10), numeric(5,0)]))", expr(f.run(), t[1], "_Attr"));
    }

    @Test
    void deletedOwnerRowsGetEmptyRefOrUndefined() {
        Fixture f = new Fixture();
        goods(f.oldTable("Goods", null), 25, null, ref("A"), ref("B"));
        // Goods loses owner B under TRANSFORM_VALUES, while Items keeps A and gains undefined as
        // an owner type.
        NewTable goods = goods(f.newTable("Goods", null), 25, TRANSFORM_VALUES, ref("A"));
        goods(f.oldTable("Items", null), 25, null, ref("A"), ref("B"));
        NewTable items = goods(f.newTable("Items", null), 25, TRANSFORM_VALUES, ref("A"), undefined());
        Plan plan = f.run();
        // Rows owned by B get an empty ref of A in Goods, and undefined in Items, whose new owner
        // types include undefined.
        assertEquals("if(isRefTo(reduceToType(Goods._OwnerID, REF), [B]), extendToTypes(nullRef(A), [ref(A), ref(B)]), "
                + "Goods._OwnerID)", expr(plan, goods, "_OwnerID"));
        assertEquals("if(isRefTo(reduceToType(Items._OwnerID, REF), [B]), extendToTypes(undefined, [ref(A), ref(B)]), "
                + "Items._OwnerID)", expr(plan, items, "_OwnerID"));
        // Value transformation plans no control for Goods.
        assertTrue(plan.getControls(goods.getEntity()).isEmpty());
    }
}
