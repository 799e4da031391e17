@ParametersAreNonnullByDefault
package com._1c.dmf.v8.converters.attributes.lineno;

import javax.annotation.ParametersAreNonnullByDefault;
