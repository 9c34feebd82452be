/*
 * Dagger scope annotation, kept in class files but not readable at run time.
 */
package com.synelin.nda.dagger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.CLASS)
public @interface ApplicationScope {
}
