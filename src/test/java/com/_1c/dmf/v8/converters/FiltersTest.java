/*
 * Checks the filters planned on the first migration of a new table, the predicates that decide
 * which old rows carry over. Each scenario builder resets the fields f and n, builds the old and
 * new tables and returns the filter list as text. filters and migration may only be called after a
 * builder has run. opt leaves a parameter unset when given null, which is how a test models a
 * missing parameter, and invalid expects a validation failure with an exact message.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.predicates.*;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.entities.CompatibilityMode;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.v8.converters.parameters.changerec.DataExchanges;
import com._1c.dmf.v8.converters.parameters.hierarchy.*;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollection;
import com._1c.dmf.v8.converters.parameters.predefineddata.*;
import com._1c.dmf.v8.converters.parameters.recorder.*;
import com._1c.dmf.v8.converters.parameters.typedfield.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.util.*;

import static com._1c.dmf.model.entities.CompatibilityMode.*;
import static com._1c.dmf.model.entities.DataType.*;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.Fixture.id;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;
import static com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind.*;
import static com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage.*;
import static com._1c.dmf.v8.converters.parameters.recorder.RecordingMode.*;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode.*;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.*;

/** The eight filter converters, run through ConverterStorage and the comparator stand-in. */
public class FiltersTest {
    /**
     * Their low bits are 1, 2 and 3, and predefined gives each one a ref id with high bits 1, so A
     * prints as u001 and its ref as u101.
     */
    private static final UUID A = new UUID(0, 1), K1 = new UUID(0, 2), K2 = new UUID(0, 3);
    private Fixture f;
    private NewTable n;

    /**
     * Runs the Fixture again on every call, so the plan reflects the tables as they are at that
     * moment.
     */
    private Migration migration() {
        return f.run().getMigrations(n.getEntity()).get(0);
    }

    private String filters() {
        // Shortens uuids for the asserts. uuid'00000000-0000-0001-0000-000000000002' keeps the
        // digit closing its third group and its last two digits, giving u102; uuids of any other
        // shape stay as they are.
        return migration().getFilters().toString().replaceAll("uuid'0{8}-0000-000(\\d)-0000-0{10}(\\d\\d)'", "u$1$2");
    }

    private static void invalid(String message, Executable run) {
        assertEquals(message, assertThrows(IllegalStateException.class, run).getMessage());
    }

    private static <H extends ParametersHolder<?>, V> H opt(H holder, NamedParameterPointer<V> p, V value) {
        if (value != null) holder.with(p, value);
        return holder;
    }

    static <T extends Table<T, ?, ?>> T col(T table, String name, NamedParameterPointer<Object> p, DataType... types) {
        table.column(name, typeList(types)).with(p, true);
        return table;
    }

    private static <T extends Table<T, ?, ?>> T goods(T table) {
        return col(table.with(REFERENCE, true), "_IDRRef", ID, ref("Goods"));
    }

    private static <T extends Table<T, ?, ?>> T hierarchy(T table, HierarchyKind kind) {
        return table.with(REFERENCE, true).with(HIERARCHICAL, true).with(HIERARCHY_KIND, kind);
    }

    private String folders(HierarchyKind kind, boolean folderColumn) {
        f = new Fixture();
        // Old Goods is hierarchical with the given kind and new Goods is not, so any old folders
        // have no place in the new table.
        OldTable old = hierarchy(f.oldTable("Goods", null), kind);
        if (folderColumn) col(old, "_Folder", IS_NOT_FOLDER, bool());
        n = f.newTable("Goods", null).with(REFERENCE, true).with(HIERARCHICAL, false);
        return filters();
    }

    @Test
    void deleteFoldersKeepsItems() {
        // _Folder flags items, so isTrue keeps items and drops folders.
        assertEquals("[isTrue(Goods._Folder)]", folders(FOLDERS_AND_ITEMS, true));
    }

    @Test
    void deleteFoldersNeedsFoldersAndTheirColumn() {
        assertEquals("[]", folders(ITEMS, true));
        // An old table with folders but no _Folder column fails validation.
        invalid("DeleteFoldersFilter does not validate table Goods", () -> folders(FOLDERS_AND_ITEMS, false));
    }

    private String owners(Set<String> owners, TypeShrinkingMode mode) {
        f = new Fixture();
        // Old Goods allows owners A and B, while the new owner column allows only A.
        col(goods(f.oldTable("Goods", null)), "_OwnerID", OWNER, ref("A"), ref("B"))
                .with(OWNER_COLLECTION, new OwnerCollection(Set.of("A", "B")));
        n = goods(f.newTable("Goods", null)).with(OWNER_COLLECTION, new OwnerCollection(owners));
        opt(n.column("_OwnerID", typeList(ref("A"))).with(OWNER, true), TYPE_SHRINKING_MODE, mode);
        return filters();
    }

    @Test
    void deletedOwnersDropsRowsOfRemovedOwners() {
        assertEquals("[not(isRefTo(reduceToType(Goods._OwnerID, REF), [B]))]", owners(Set.of("A"), null));
    }

    @Test
    void deletedOwnersNeedDeleteModeAndAnOwnerLeft() {
        assertEquals("[not(isRefTo(reduceToType(Goods._OwnerID, REF), [B]))]", owners(Set.of("A"), DELETE_DATA));
        // TRANSFORM_VALUES keeps the rows and rewrites the owner, and an empty owner collection
        // gives no filter.
        assertEquals("[]", owners(Set.of("A"), TRANSFORM_VALUES));
        assertEquals("[]", owners(Set.of(), null));
    }

    private static PredefinedData predefined(UUID... ids) {
        // Each item's ref id has high bits 1 and the item's own low bits.
        return new PredefinedData(Arrays.stream(ids)
                .map(id -> new PredefinedData.PredefinedItem(id, new UUID(1, id.getLeastSignificantBits()), null, false, Map.of()))
                .toList());
    }

    private static ChartOfAccountsExtDimPredefinedData rows(UUID... kinds) {
        // Every row belongs to account A.
        return new ChartOfAccountsExtDimPredefinedData(Arrays.stream(kinds)
                .map(kind -> new ChartOfAccountsExtDimPredefinedData.ChartOfAccountsExtDimPredefinedDataRow(A, kind, false)).toList());
    }

    private static <T extends Table<T, ?, ?>> T extDims(T table) {
        // Makes the table an ext-dims table of Accounts, with a kind column and the _IsMetadata
        // flag.
        return col(col(table.with(CHART_OF_ACCOUNTS_EXTENSION_DIMENSION, id("Accounts")),
                "_Kind", CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND, ref("Kinds")), "_IsMetadata", IS_METADATA, bool());
    }

    private String extDims(CompatibilityMode mode, ChartOfAccountsExtDimPredefinedData newRows) {
        f = new Fixture(mode, mode);
        // K1 and K2 are predefined in the kinds chart and A in the chart of accounts, and the old
        // table has rows A-K1 and A-K2.
        f.newTable("Kinds", null).with(CHART_OF_CHARACTERISTIC_TYPES, true).with(PREDEFINED_DATA, predefined(K1, K2));
        NewTable accounts = f.newTable("Accounts", null).with(CHART_OF_ACCOUNTS, true)
                .with(PREDEFINED_DATA, predefined(A)).with(CHART_OF_ACCOUNTS_EXT_DIMENSIONS_KINDS_REF, id("Kinds"));
        extDims(f.oldTable("ExtDims", f.oldTable("Accounts", null)))
                .with(CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA, rows(K1, K2));
        n = extDims(f.newTable("ExtDims", accounts));
        opt(n, CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA, newRows);
        return filters();
    }

    @Test
    void deletedPredefinedExtDimsDropsRowsOfRemovedKinds() {
        // rows(K2) deletes A-K1. The ref of A, u101, maps to its id u001, and the kind ref u102
        // maps to K1's id u002, so rows matching both are removed.
        assertEquals("[not(and(isTrue(ExtDims._IsMetadata), and(eq(if(eq(parentRef(ExtDims), u101), u001, null), u001), "
                + "eq(if(eq(ExtDims._Kind, u102), u002, if(eq(ExtDims._Kind, u103), u003, null)), u002))))]",
                extDims(VERSION_8_3_4, rows(K2)));
    }

    @Test
    void deletedPredefinedExtDimsNeedsDeletedRowsAndMode834() {
        // With no new rows, every old pair is deleted, so the filter ORs one clause for K1 and one
        // for K2.
        String all = extDims(VERSION_8_3_4, null);
        assertTrue(all.startsWith("[not(or(and(isTrue(") && all.contains(", u002))), and(isTrue(")
                && all.endsWith(", u003)))))]"), all);
        // Unchanged rows need no filter, and mode 8.3.2 plans none even when K1 is deleted.
        assertEquals("[]", extDims(VERSION_8_3_4, rows(K1, K2)));
        assertEquals("[]", extDims(VERSION_8_3_2, rows(K2)));
    }

    static DataExchanges exchanges(String... tables) {
        // Each plan is keyed by the id of its table name.
        return new DataExchanges(Arrays.stream(tables).map(t -> new DataExchanges.DataExchangeInfo(id(t), t)).collect(toSet()));
    }

    private String exchange(DataExchanges exchanges) {
        f = new Fixture();
        f.oldTable("Goods", null);
        f.newTable("Goods", null);
        // The old change-rec table records changes of Goods for nodes of plans X and Y.
        col(f.oldTable("Goods_Ch", null), "_Node", ENDPOINT, ref("X"), ref("Y"))
                .with(CHANGE_REC, id("Goods")).with(DATA_EXCHANGES, exchanges("X", "Y"));
        n = opt(f.newTable("Goods_Ch", null).with(CHANGE_REC, id("Goods")), DATA_EXCHANGES, exchanges);
        return filters();
    }

    @Test
    void excludedDataExchangeDropsRowsOfExcludedPlans() {
        // Keeping only plan Y drops the rows whose node is a ref to X.
        assertEquals("[not(isRefTo(Goods_Ch._Node, [X]))]", exchange(exchanges("Y")));
    }

    @Test
    void excludedDataExchangeNeedsExclusionAndCompositions() {
        assertEquals("[]", exchange(exchanges("X", "Y")));
        // Without DATA_EXCHANGES on the new table, validation fails.
        invalid("ExcludedDataExchangeFilter does not validate table Goods_Ch", () -> exchange(null));
    }

    private static RecorderCollection recorders(String... tables) {
        return new RecorderCollection(Arrays.stream(tables).map(RecorderCollection.RecorderInfo::new).collect(toSet()));
    }

    private String recorders(RecordingMode mode, boolean recorderColumn) {
        f = new Fixture();
        // The old register is subordinate to recorders D1 and D2, while the new one keeps only D2.
        OldTable old = f.oldTable("Reg", null).with(ACCUM_REG, true)
                .with(RECORDING_MODE, SUBORDINATE).with(RECORDER_COLLECTION, recorders("D1", "D2"));
        if (recorderColumn) col(old, "_Recorder", RECORDER, ref("D1"), ref("D2"));
        n = opt(f.newTable("Reg", null).with(ACCUM_REG, true).with(RECORDER_COLLECTION, recorders("D2")), RECORDING_MODE, mode);
        return filters();
    }

    @Test
    void excludedRecordersDropsRowsOfExcludedRecorders() {
        assertEquals("[not(isRefTo(Reg._Recorder, [D1]))]", recorders(SUBORDINATE, true));
    }

    @Test
    void excludedRecordersNeedSubordinateModeAndRecorder() {
        assertEquals("[]", recorders(INDEPENDENT, true));
        // With no mode on the new table, the filter is the same as with SUBORDINATE.
        assertEquals("[not(isRefTo(Reg._Recorder, [D1]))]", recorders(null, true));
        // Without a recorder column in the old table, validation fails.
        invalid("ExcludedRecordersFilter does not validate table Reg", () -> recorders(SUBORDINATE, false));
    }

    private static <T extends Table<T, ?, ?>> T dim(T table, TypeShrinkingMode mode, DataType... types) {
        // The field domain always carries the same types as the column.
        opt(table.with(INFO_REG, true).column("_Dim", typeList(types)).with(INFO_REG_DIMENSION, true).with(TYPED_FIELD, true)
                .with(MD_OBJECT_ID, id("Dim")).with(MD_OBJECT_CODE, "Dim")
                .with(DB_FIELD_DOMAIN, new DbFieldDomain(typeList(types), DbFieldDomain.DateTimeFractions.DATE_TIME, false, Map.of())),
                TYPE_SHRINKING_MODE, mode);
        return table;
    }

    private String infoReg(TypeShrinkingMode mode, DataType newType, DataType... oldTypes) {
        f = new Fixture();
        dim(f.oldTable("Reg", null), null, oldTypes);
        n = dim(f.newTable("Reg", null), mode, newType);
        return filters();
    }

    @Test
    void infoRegDimReducedTypesKeepsRowsThatFit() {
        infoReg(DELETE_DATA, string(10, true), string(20, true));
        Migration m = migration();
        String t = m.getAttributeExpression(n.getEntity().getAttributes().get(0)).toString();
        // t is the column's planned expression. A string row survives only when its value equals
        // the string value of t, and a row of another kind passes through eq(1, 1).
        assertEquals("[or(and(and(hasTypeKind(Reg._Dim, STRING), hasTypeKind(" + t + ", STRING)), eq(reduceToType(Reg._Dim, STRING), "
                + "reduceToType(" + t + ", STRING))), and(not(hasTypeKind(Reg._Dim, STRING)), eq(1, 1)))]", m.getFilters().toString());
    }

    @Test
    void infoRegDimReducedTypesNeedCriticalChangeToDelete() {
        // DENY plans no deletion, and widening string(20) to string(30) loses nothing.
        assertEquals("[]", infoReg(DENY, string(10, true), string(20, true)));
        assertEquals("[]", infoReg(DELETE_DATA, string(30, true), string(20, true)));
        // Dropping numeric from the old types adds a clause that removes numeric rows.
        assertTrue(infoReg(DELETE_DATA, string(10, true), numeric(5, 0), string(10, true))
                .contains("and(eq(1, 1), not(hasTypeKind(Reg._Dim, NUMERIC)))"));
    }

    private String changeRec(CompatibilityMode oldMode, boolean predefined) {
        // Only the old compatibility mode varies; the new one is always 8.3.4.
        f = new Fixture(oldMode, VERSION_8_3_4);
        OldTable goods = col(goods(f.oldTable("Goods", null)), "_IsMetadata", IS_METADATA, bool());
        if (predefined) goods.with(PREDEFINED_DATA, predefined(A));
        goods(f.newTable("Goods", null));
        col(f.oldTable("Goods_Ch", null), "_IDRRef", ID, ref("Goods")).with(CHANGE_REC, id("Goods"));
        // X is an old exchange plan table, whose nodes the second migration joins.
        col(f.oldTable("X", null).with(DATA_EXCHANGED_ENDPOINT, true), "_IDRRef", ID, ref("X"));
        n = col(col(f.newTable("Goods_Ch", null), "_IDRRef", ID, ref("Goods")), "_Node", ENDPOINT, ref("X"))
                .with(CHANGE_REC, id("Goods")).with(DATA_EXCHANGES, exchanges("X"));
        return filters();
    }

    @Test
    void predefinedChangeRecTo832DropsRowsOfPredefined() {
        // Rows whose Goods item is predefined are dropped, and coalesce keeps rows whose deref
        // gives null.
        assertEquals("[isFalse(coalesce(deref(Goods_Ch._IDRRef, Goods)._IsMetadata, false))]", changeRec(VERSION_8_3_1, true));
        // A second run gives a second migration that adds a row for each X node and each
        // predefined Goods item, with no filter of its own.
        List<Migration> migrations = f.run().getMigrations(n.getEntity());
        assertEquals("select([_Node = X._IDRRef, _IDRRef = Goods._IDRRef] from innerJoin(X, Goods, isTrue(Goods._IsMetadata)) "
                + "where isTrue(Goods._IsMetadata)) []", migrations.get(1).getRowSource() + " " + migrations.get(1).getFilters());
    }

    @Test
    void predefinedChangeRecTo832NeedsModeChangeAndOldPredefined() {
        // Starting from 8.3.2, or with no predefined data in old Goods, plans no filter.
        assertEquals("[]", changeRec(VERSION_8_3_2, true));
        assertEquals("[]", changeRec(VERSION_8_3_1, false));
    }

    private String vt(HierarchyKind oldKind, ItemsAndFoldersUsage oldUsage, ItemsAndFoldersUsage usage, boolean folderColumn) {
        f = new Fixture();
        OldTable old = hierarchy(f.oldTable("Goods", null), oldKind);
        // An old table of kind FOLDERS_AND_ITEMS always gets a _Folder column here.
        if (oldKind == FOLDERS_AND_ITEMS) col(old, "_Folder", IS_NOT_FOLDER, bool());
        NewTable goods = hierarchy(f.newTable("Goods", null), FOLDERS_AND_ITEMS);
        if (folderColumn) col(goods, "_Folder", IS_NOT_FOLDER, bool());
        // A null old usage leaves VT_TABLE_USAGE off the old section.
        opt(f.oldTable("Goods_VT1", old).with(VT_TABLE, true), VT_TABLE_USAGE, oldUsage);
        n = f.newTable("Goods_VT1", goods).with(VT_TABLE, true).with(VT_TABLE_USAGE, usage);
        return filters();
    }

    @Test
    void vtTableUsageKeepsRowsByOwnerKind() {
        // _Folder false marks folders, so FOR_FOLDER keeps rows owned by folders.
        assertEquals("[eq(deref(parentRef(Goods_VT1), Goods)._Folder, false)]", vt(FOLDERS_AND_ITEMS, null, FOR_FOLDER, true));
    }

    @Test
    void vtTableUsageNeedsChangedUsageAndOwnerFolderColumn() {
        assertEquals("[eq(deref(parentRef(Goods_VT1), Goods)._Folder, true)]", vt(FOLDERS_AND_ITEMS, FOR_FOLDER, FOR_ITEM, true));
        // An old ITEMS hierarchy still gets the items filter, even though the usage itself did not
        // change.
        assertEquals("[eq(deref(parentRef(Goods_VT1), Goods)._Folder, true)]", vt(ITEMS, FOR_ITEM, FOR_ITEM, true));
        // The same usage over the same hierarchy kind needs no filter.
        assertEquals("[]", vt(FOLDERS_AND_ITEMS, FOR_ITEM, FOR_ITEM, true));
        // A new owner without a folder column fails validation.
        invalid("VtTableUsageFilter does not validate table Goods_VT1", () -> vt(FOLDERS_AND_ITEMS, null, FOR_ITEM, false));
    }
}
