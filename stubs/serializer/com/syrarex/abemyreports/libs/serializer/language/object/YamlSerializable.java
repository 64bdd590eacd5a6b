// Stand-in for the shaded YAML serializer library (no registry here serves it): only what MainConfig uses.
package com.syrarex.abemyreports.libs.serializer.language.object;

/** Base of a settings class whose public fields are its settings. */
public abstract class YamlSerializable {
}
