package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.Plan;
import com._1c.dmf.comparator.predicates.NewTable;
import org.junit.jupiter.api.Test;

import static com._1c.dmf.model.entities.DataType.*;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.ConverterStorageTest.*;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode.TRANSFORM_VALUES;
import static org.junit.jupiter.api.Assertions.*;

/** Attribute converters: the expression each new column gets. */
class AttributeConvertersTest {
    @Test
    void descriptionCopiedAtEqualLengthCastWhenChangedNewColumnConstant() {
        Fixture f = new Fixture();
        NewTable[] t = new NewTable[3];
        for (int i = 0; i < 3; i++) {
            goods(f.oldTable("G" + i, null), new int[] {25, 50, 10}[i], null);
            t[i] = goods(f.newTable("G" + i, null), 25, null);
        }
        t[0].column("_Marked", typeList(bool())).with(MARKED, true);
        Plan plan = f.run();
        assertEquals("G0._Description", expr(plan, t[0], "_Description"));
        assertEquals("false", expr(plan, t[0], "_Marked"));
        assertEquals("cast(G1._Description, [string(25)])", expr(plan, t[1], "_Description"));
        assertEquals("cast(G2._Description, [string(25)])", expr(plan, t[2], "_Description"));
    }

    @Test
    void shorterLineNoKeepsOldValue() {
        Fixture f = new Fixture();
        section(f.oldTable("VT", goods(f.oldTable("Goods", null), 25, null)), numeric(5, 0));
        NewTable section = section(f.newTable("VT", goods(f.newTable("Goods", null), 25, null)), numeric(3, 0));
        assertEquals("VT._LineNo", expr(f.run(), section, "_LineNo"));
    }

    @Test
    void shorterLineNoOutsideVtTableOrFractionalFailsValidation() {
        Fixture f = new Fixture();
        goods(f.oldTable("G", null), 25, null).column("_LineNo", typeList(numeric(5, 0))).with(VT_TABLE_LINE_NO, true);
        goods(f.newTable("G", null), 25, null).column("_LineNo", typeList(numeric(3, 0))).with(VT_TABLE_LINE_NO, true);
        assertEquals("VtTableLineNoLengthDecreased does not validate table G",
                assertThrows(IllegalStateException.class, f::run).getMessage());
        Fixture vt = new Fixture();
        section(vt.oldTable("VT", goods(vt.oldTable("G", null), 25, null)), numeric(5, 0));
        section(vt.newTable("VT", goods(vt.newTable("G", null), 25, null)), numeric(3, 1));
        assertEquals("VtTableLineNoLengthDecreasedControl does not validate table VT",
                assertThrows(IllegalStateException.class, vt::run).getMessage());
    }

    @Test
    void deletedOwnerRowsGetEmptyRefOrUndefined() {
        Fixture f = new Fixture();
        goods(f.oldTable("Goods", null), 25, null, ref("A"), ref("B"));
        NewTable goods = goods(f.newTable("Goods", null), 25, TRANSFORM_VALUES, ref("A"));
        goods(f.oldTable("Items", null), 25, null, ref("A"), ref("B"));
        NewTable items = goods(f.newTable("Items", null), 25, TRANSFORM_VALUES, ref("A"), undefined());
        Plan plan = f.run();
        assertEquals("if(isRefTo(reduceToType(Goods._OwnerID, REF), [B]), extendToTypes(nullRef(A), [ref(A), ref(B)]), "
                + "Goods._OwnerID)", expr(plan, goods, "_OwnerID"));
        assertEquals("if(isRefTo(reduceToType(Items._OwnerID, REF), [B]), extendToTypes(undefined, [ref(A), ref(B)]), "
                + "Items._OwnerID)", expr(plan, items, "_OwnerID"));
        assertTrue(plan.getControls(goods.getEntity()).isEmpty());
    }
}
