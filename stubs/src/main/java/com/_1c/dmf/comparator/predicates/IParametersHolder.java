// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import java.util.Map;

/** Named parameters: name -> value; an absent parameter has no key. */
public interface IParametersHolder {
    Map<String, Object> getParameters();
}
