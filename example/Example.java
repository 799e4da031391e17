/*
 * Two versions of a catalog are built with the same helper calls, differing only in lengths and
 * owner lists, then passed to Comparator.compare with a ConverterStorage, and the result is
 * printed. catalog and section are generic over Table, so one body fills both an OldTable and a
 * NewTable. The owner column is added after catalog because its reference list differs per
 * version. Each tabular section is created with its catalog table as the second argument, so the
 * catalog must be built first.
 */
import com._1c.dmf.comparator.Comparator;
import com._1c.dmf.comparator.predicates.NewConfiguration;
import com._1c.dmf.comparator.predicates.NewTable;
import com._1c.dmf.comparator.predicates.OldConfiguration;
import com._1c.dmf.comparator.predicates.OldTable;
import com._1c.dmf.comparator.predicates.Table;
import com._1c.dmf.v8.converters.ConverterStorage;
import com._1c.dmf.v8.converters.parameters.code.CodeType;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollection;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_4;
import static com._1c.dmf.model.entities.DataType.numeric;
import static com._1c.dmf.model.entities.DataType.ref;
import static com._1c.dmf.model.entities.DataType.string;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.v8.converters.parameters.Parameters.*;

/**
 * Does the host's part: builds an old and a new version of a catalog "Goods" with a tabular section, runs the
 * comparator stand-in with all converters of ConverterStorage and prints the plan. In the new version the
 * description got shorter (50 to 25), the owner "Brands" was removed (its rows get an empty owner) and the
 * line number of the tabular section got shorter (5 to 3 digits, checked by a control).
 */
public class Example {
    /**
     * Set as MD_OBJECT_ID on both the old and the new catalog table, so the two versions carry one
     * id; SECTION does the same for the tabular section.
     */
    private static final UUID GOODS = UUID.fromString("8d1c4f6e-0000-0000-0000-000000000001");
    private static final UUID SECTION = UUID.fromString("8d1c4f6e-0000-0000-0000-000000000002");

    public static void main(String[] args) {
        OldConfiguration oldConfiguration = new OldConfiguration(VERSION_8_3_4);
        OldTable oldGoods = catalog(oldConfiguration.table("Goods"), 50, "Suppliers", "Brands");
        // The old owner column references both Suppliers and Brands, matching the OWNER_COLLECTION
        // that catalog built from the same owner names.
        oldGoods.column("_OwnerID", typeList(ref("Suppliers"), ref("Brands"))).with(OWNER, true);
        section(oldConfiguration.table("Goods_VT1", oldGoods), 5);

        NewConfiguration newConfiguration = new NewConfiguration(VERSION_8_3_4);
        NewTable newGoods = catalog(newConfiguration.table("Goods"), 25, "Suppliers");
        // Only Suppliers stays in the new reference list; TRANSFORM_VALUES is set on this column
        // for the dropped Brands type.
        newGoods.column("_OwnerID", typeList(ref("Suppliers"))).with(OWNER, true)
                .with(TYPE_SHRINKING_MODE, TypeShrinkingMode.TRANSFORM_VALUES);
        section(newConfiguration.table("Goods_VT1", newGoods), 3);

        // The generator is deterministic: UUID.nameUUIDFromBytes builds a name-based UUID from the
        // two ids joined by a slash, so the same pair always gives the same reference.
        ConverterStorage storage = new ConverterStorage((mdObjectId, predefinedId) ->
                UUID.nameUUIDFromBytes((mdObjectId + "/" + predefinedId).getBytes(StandardCharsets.UTF_8)));
        System.out.print(new Comparator().compare(storage, oldConfiguration, newConfiguration));
    }

    /**
     * Code length 9 and the STRING code type are the same in both versions, so only the
     * description length and the owners differ.
     */
    private static <T extends Table<T, ?, ?>> T catalog(T goods, int descriptionLength, String... owners) {
        goods.with(MD_OBJECT_ID, GOODS).with(MD_OBJECT_CODE, "Catalog.Goods").with(REFERENCE, true)
                .with(DESCRIPTION_LENGTH, descriptionLength).with(CODE_LENGTH, 9)
                .with(CODE_TYPE, CodeType.STRING).with(OWNER_COLLECTION, new OwnerCollection(Set.of(owners)));
        goods.column("_IDRRef", typeList(ref("Goods"))).with(ID, true);
        goods.column("_Code", typeList(string(9, true))).with(CODE, true);
        goods.column("_Description", typeList(string(descriptionLength, true))).with(DESCRIPTION, true);
        return goods;
    }

    private static <T extends Table<T, ?, ?>> void section(T section, int lineNoLength) {
        section.with(MD_OBJECT_ID, SECTION).with(MD_OBJECT_CODE, "Catalog.Goods.TabularSection.Prices")
                .with(VT_TABLE, true);
        section.column("_Goods_IDRRef", typeList(ref("Goods"))).with(ID, true);
        // The digit count goes into numeric(lineNoLength, 0), so 5 in the old section and 3 in the
        // new one differ only in this column's type.
        section.column("_LineNo", typeList(numeric(lineNoLength, 0))).with(VT_TABLE_LINE_NO, true);
    }
}
