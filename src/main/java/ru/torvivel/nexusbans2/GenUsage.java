/*
 * Runtime method annotation whose args text grabUsage appends to a command's name to build its
 * usage line.
 */
package ru.torvivel.nexusbans2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GenUsage {
    String args();
}
