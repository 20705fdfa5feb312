/*
 * Field-less enum whose constants are told apart only by name and ordinal.
 */
package fenbetix.app.ui.client.constants;

public enum ParameterType {
	ID,
	IDSET,
	DATA,
	OBJECT_CLASS,
	COMPONENT_PREFILL,
	COMPONENT_READONLY,
	COMPONENT_HIDDEN,
	ERROR,
	ACTION_NAME,
	THIS,
	SPARQL;
}
