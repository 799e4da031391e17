// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

/** Declared in version order. */
public enum CompatibilityMode {
    VERSION_8_3_1, VERSION_8_3_2, VERSION_8_3_4
}
