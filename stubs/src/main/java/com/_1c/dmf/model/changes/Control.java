// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.changes;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.model.query.Query;

/** A check of the old data: the query finds the offending rows. */
public class Control {
    private final boolean critical;
    private final ControlStaticInfo staticInfo;
    private final Query query;

    private Control(boolean critical, ControlStaticInfo staticInfo, Query query) {
        this.critical = critical;
        this.staticInfo = staticInfo;
        this.query = query;
    }

    public static Control control(boolean critical, ControlStaticInfo staticInfo, Query query) {
        return new Control(critical, staticInfo, query);
    }

    public boolean isCritical() {
        return critical;
    }

    public ControlStaticInfo getStaticInfo() {
        return staticInfo;
    }

    public Query getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return (critical ? "critical control " : "control ") + staticInfo + ": " + query;
    }
}
