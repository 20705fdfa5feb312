/*
 * Type annotation kept at run time; namespace has no default, so every use must give it, while
 * name falls back to UNIMPLEMENTED.
 */
package fenbetix.webbuilder.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RdfOntClass {
   
  public static final String UNIMPLEMENTED =
      "unimplemented";

   public String namespace();
   
   public String name() default UNIMPLEMENTED;
}
