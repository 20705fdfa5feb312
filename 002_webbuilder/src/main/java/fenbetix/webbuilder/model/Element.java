package fenbetix.webbuilder.model;

import fenbetix.webbuilder.annotations.RdfDataTypeProperty;
import fenbetix.webbuilder.annotations.RdfOntClass;

@RdfOntClass(namespace = "http://lu.webbuilder/webapp/ontology#")
public class Element
{
  /**
   * Marked functional: one id per element.
   */
  @RdfDataTypeProperty(isFunctional = true)
  private String id;
  
  @RdfDataTypeProperty
  private String presentationStyles;
  
  // falls back to the current time when no id has been set, kept from then on
  public String getId()
  {
    if (id == null)
      id = String.valueOf(System.currentTimeMillis());
    return id;
  }

  /**
   * Setting null makes the next getId call generate a new time-based id.
   */
  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * Unlike most getters in subclasses, this may return null.
   */
  public String getPresentationStyles()
  {
    return presentationStyles;
  }

  public void setPresentationStyles(String styles)
  {
    this.presentationStyles = styles;
  }


}
