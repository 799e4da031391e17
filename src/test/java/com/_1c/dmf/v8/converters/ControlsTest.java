/*
 * Checks the controls the plan attaches to a new table and whether each is critical, and calls
 * ControlHelper.criticalTypeChanged directly. Tests narrow owners, register dimensions, section
 * line numbers and separators. They then look controls up by code with the control helper, which
 * returns null when no control has that code, so absence is asserted with assertNull.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.Plan;
import com._1c.dmf.comparator.predicates.*;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.typedfield.*;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com._1c.dmf.model.entities.DataType.*;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.ConverterStorageTest.*;
import static com._1c.dmf.v8.converters.Fixture.id;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode.*;
import static org.junit.jupiter.api.Assertions.*;

/** Control converters and ControlHelper: the checks planned on the old data. */
class ControlsTest {
    @Test
    void deletedOwnerDenyOrNoModeIsCriticalDeleteDataIsNot() {
        Fixture f = new Fixture();
        // The modes line up with G0, G1 and G2, and each table narrows its owner types from A and
        // B to A.
        TypeShrinkingMode[] modes = {DENY, null, DELETE_DATA};
        NewTable[] tables = new NewTable[3];
        for (int i = 0; i < 3; i++) {
            goods(f.oldTable("G" + i, null), 25, null, ref("A"), ref("B"));
            tables[i] = goods(f.newTable("G" + i, null), 25, modes[i], ref("A"));
        }
        Plan plan = f.run();
        // Under DENY the query picks every row owned by B or with an undefined owner, while the
        // owner column is still copied unchanged.
        assertEquals("critical control CANT_CHANGE_OWNER[G0, " + id("G0") + "]: select([refSelf = G0._IDRRef] from G0 "
                + "where or(isRefTo(reduceToType(G0._OwnerID, REF), [B]), hasTypeKind(G0._OwnerID, UNDEFINED)))",
                plan.getControls(tables[0].getEntity()).get(0).toString());
        assertEquals("G0._OwnerID", expr(plan, tables[0], "_OwnerID"));
        assertTrue(control(plan, tables[1], "CANT_CHANGE_OWNER").isCritical());
        assertFalse(control(plan, tables[2], "RECORD_DELETED_TYPESHRINKING").isCritical());
    }

    @Test
    void narrowedInfoRegDimensionGivesControlPerMode() {
        Fixture f = new Fixture();
        // Old dimensions are string(10) and new ones string(5), because register picks the length
        // by whether a mode is given.
        register(f.oldTable("Reg", null), null);
        NewTable reg = register(f.newTable("Reg", null), DELETE_DATA);
        register(f.oldTable("Reg2", null), null);
        NewTable reg2 = register(f.newTable("Reg2", null), DENY);
        Plan plan = f.run();
        Control control = control(plan, reg, "RECORD_DELETED_DIMTYPESHRINKING");
        String query = control.getQuery().toString();
        // Under DELETE_DATA the control is non-critical, and its query reports the old dimension
        // value of each row that fails the narrowed type check.
        assertTrue(!control.isCritical() && query.startsWith("select([Reg.Dim = if(not(or(and(and(hasTypeKind(")
                && query.contains("'Reg.Dim', extendToTypes('', [string(7)]))] from Reg where not(or("), query);
        // DENY gives the critical ERROR_TYPESHRINKINGMODEDENY control instead, and DELETE_DATA
        // gives none.
        assertTrue(control(plan, reg2, "ERROR_TYPESHRINKINGMODEDENY").isCritical());
        assertNull(control(plan, reg, "ERROR_TYPESHRINKINGMODEDENY"));
    }

    @Test
    void shorterVtLineNoGivesCriticalControlWithNinesBound() {
        Fixture f = new Fixture();
        NewTable[] vt = new NewTable[2];
        for (int i = 0; i < 2; i++) {
            section(f.oldTable("VT" + i, goods(f.oldTable("G" + i, null), 25, null)), numeric(5, 0));
            // VT0 shrinks its line number from 5 to 3 digits, while VT1 keeps 5, as 3 + 2 * 1.
            vt[i] = section(f.newTable("VT" + i, goods(f.newTable("G" + i, null), 25, null)), numeric(3 + 2 * i, 0));
        }
        Plan plan = f.run();
        // The bound 999 is the largest 3-digit number, 10 to the 3rd minus 1, so the query finds
        // rows whose line number no longer fits.
        assertEquals("critical control VTTABLE_LINENO_TOOBIG[VT0, " + id("VT0") + "]: select([EXIST = 1] from VT0 "
                + "where gt(VT0._LineNo, 999))", plan.getControls(vt[0].getEntity()).get(0).toString());
        assertTrue(plan.getControls(vt[1].getEntity()).isEmpty());
    }

    @Test
    void lostOrCriticallyChangedSeparatorGivesRefUniqueControl() {
        Fixture f = new Fixture();
        // Every old table has separator _Area of type numeric(10,2). G0's new area is not a
        // separator; G1 and G2 keep it with numeric(12,5) and numeric(12,4).
        DataType[] areas = {numeric(10, 2), numeric(12, 5), numeric(12, 4)};
        NewTable[] tables = new NewTable[3];
        for (int i = 0; i < 3; i++) {
            separated(f.oldTable("G" + i, null), numeric(10, 2), true);
            tables[i] = separated(f.newTable("G" + i, null), areas[i], i > 0);
        }
        Plan plan = f.run();
        // Once the separator is gone, the query groups by ref and area and reports every ref seen
        // more than once.
        assertEquals("critical control REF_NOT_UNIQUE[G0, " + id("G0") + "]: select([CHECK_EXP = G0._IDRRef] from G0 "
                + "groupBy [G0._IDRRef, G0._Area] having gt(count(), 1))", control(plan, tables[0], "REF_NOT_UNIQUE")
                .toString());
        // numeric(12,5) leaves 7 integer digits of the old 8 and still gets the critical control;
        // numeric(12,4) keeps 8 and gets none.
        assertTrue(control(plan, tables[1], "REF_NOT_UNIQUE").isCritical());
        assertNull(control(plan, tables[2], "REF_NOT_UNIQUE"));
    }

    @Test
    void losingRefAnyValueStorageUuidOrBinaryIsCritical() {
        for (DataTypeKind kind : List.of(DataTypeKind.REF_ANY, DataTypeKind.VALUE_STORAGE, DataTypeKind.UUID_VALUE, DataTypeKind.BINARY)) {
            DbFieldDomain old = domain(DataType.of(kind));
            // A change from any of these kinds to boolean counts as critical, and the same domain
            // on both sides does not; the new domain is the first argument.
            assertTrue(ControlHelper.criticalTypeChanged(domain(bool()), old), kind.name());
            assertFalse(ControlHelper.criticalTypeChanged(old, old), kind.name());
        }
    }

    private static <T extends Table<T, ?, ?>> T register(T table, TypeShrinkingMode mode) {
        // A null mode marks the old table, which gets string(10); a mode marks the new one, which
        // gets string(5).
        DataType dim = string(mode == null ? 10 : 5, true);
        var column = table.with(INFO_REG, true).column("_Fld1", typeList(dim)).with(INFO_REG_DIMENSION, true)
                .with(TYPED_FIELD, true).with(MD_OBJECT_ID, id("dim")).with(MD_OBJECT_CODE, "Reg.Dim")
                .with(DB_FIELD_DOMAIN, domain(dim));
        if (mode != null) {
            column.with(TYPE_SHRINKING_MODE, mode);
        }
        return table;
    }

    private static <T extends Table<T, A, ?>, A extends Column<A, T>> T separated(T table, DataType area, boolean sep) {
        A column = goods(table, 25, null).column("_Area", typeList(area)).with(DB_FIELD_DOMAIN, domain(area));
        // The separator is registered only when sep is true, so G0 in the separator test has none.
        return sep ? table.separator(column, id("area"), true) : table;
    }

    private static DbFieldDomain domain(DataType type) {
        // Every domain uses DATE_TIME fractions, false and no extra entries, so two domains built
        // here differ only by type.
        return new DbFieldDomain(typeList(type), DbFieldDomain.DateTimeFractions.DATE_TIME, false, Map.of());
    }

    private static Control control(Plan plan, NewTable table, String code) {
        // Returns the first control with the given code, or null when the table has none.
        return plan.getControls(table.getEntity()).stream()
                .filter(c -> c.getStaticInfo().getControlCode().equals(code)).findFirst().orElse(null);
    }
}
