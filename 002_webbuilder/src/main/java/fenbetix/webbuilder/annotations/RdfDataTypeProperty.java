/*
 * Field annotation kept at run time, so reflection can read its optional name and its functional
 * flag, which defaults to false.
 */
package fenbetix.webbuilder.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RdfDataTypeProperty {
  
  /**
   * name() yields this value whenever an annotation leaves name out.
   */
  public static final String UNIMPLEMENTED =
      "unimplemented";

   public String name() default UNIMPLEMENTED;
   
   public boolean isFunctional() default false;
}
