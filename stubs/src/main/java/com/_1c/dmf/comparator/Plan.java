// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.entities.Entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the comparator planned: per new table, in planning order, its migrations and controls. */
public class Plan {
    private final Map<Entity, List<Migration>> migrations = new LinkedHashMap<>();
    private final Map<Entity, List<Control>> controls = new LinkedHashMap<>();

    public List<Migration> getMigrations(Entity entity) {
        return migrations.computeIfAbsent(entity, key -> new ArrayList<>());
    }

    public List<Control> getControls(Entity entity) {
        return controls.computeIfAbsent(entity, key -> new ArrayList<>());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        migrations.forEach((entity, planned) -> {
            text.append(entity).append(":\n");
            planned.forEach(text::append);
            getControls(entity).forEach(control -> text.append("  ").append(control).append('\n'));
        });
        return text.toString();
    }
}
