/*
 * Pairs a reflected Java field with the Jena ontology property it maps to; the constructor sets
 * both, and the setters can replace either one.
 */
package fenbetix.webbuilder.annotations;

import com.hp.hpl.jena.ontology.OntProperty;

import java.lang.reflect.Field;

public class OntPropertyInfo {
  private Field field;
  
  private OntProperty ontProperty;

  public OntPropertyInfo(Field field, OntProperty ontProperty) {
    super();
    this.field = field;
    this.ontProperty = ontProperty;
  }

  public Field getField() {
    return field;
  }

  public void setField(Field field) {
    this.field = field;
  }

  public OntProperty getOntProperty() {
    return ontProperty;
  }

  public void setOntProperty(OntProperty ontProperty) {
    this.ontProperty = ontProperty;
  }

}
