package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.Comparator;
import com._1c.dmf.comparator.Plan;
import com._1c.dmf.comparator.predicates.NewConfiguration;
import com._1c.dmf.comparator.predicates.NewTable;
import com._1c.dmf.comparator.predicates.OldConfiguration;
import com._1c.dmf.comparator.predicates.OldTable;
import com._1c.dmf.comparator.predicates.Table;
import com._1c.dmf.model.entities.CompatibilityMode;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;

/** Builds an old and a new configuration as the host does and runs ConverterStorage through the comparator. */
public class Fixture {
    public static final IIdGeneratorForPredefined GENERATOR = (mdObjectId, predefinedId) -> id(mdObjectId + "/" + predefinedId);

    public final OldConfiguration oldConfiguration;
    public final NewConfiguration newConfiguration;

    public Fixture() {
        this(CompatibilityMode.VERSION_8_3_4, CompatibilityMode.VERSION_8_3_4);
    }

    public Fixture(CompatibilityMode oldMode, CompatibilityMode newMode) {
        oldConfiguration = new OldConfiguration(oldMode);
        newConfiguration = new NewConfiguration(newMode);
    }

    /** A stable id made from a name: the same in both versions. */
    public static UUID id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** A table of the old version, with its md object id and code made from its name. */
    public OldTable oldTable(String name, OldTable parent) {
        return identify(oldConfiguration.table(name, parent));
    }

    public NewTable newTable(String name, NewTable parent) {
        return identify(newConfiguration.table(name, parent));
    }

    private static <T extends Table<T, ?, ?>> T identify(T table) {
        String name = table.getEntity().getName();
        return table.with(MD_OBJECT_ID, id(name)).with(MD_OBJECT_CODE, name);
    }

    public Plan run() {
        return new Comparator().compare(new ConverterStorage(GENERATOR), oldConfiguration, newConfiguration);
    }
}
