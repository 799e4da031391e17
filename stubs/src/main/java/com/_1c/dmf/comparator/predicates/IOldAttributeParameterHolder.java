// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

public interface IOldAttributeParameterHolder extends IAttributeParameterHolder {
}
