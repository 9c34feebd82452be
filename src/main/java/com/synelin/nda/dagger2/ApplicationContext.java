package com.synelin.nda.dagger2;

import javax.inject.Qualifier;

/**
 * An annotation to inject the application's {@link Context}. It may be ambiguous to inject the
 * context in whatever scope you want it so it's better to define our own default anotations.
 */

@Qualifier
public @interface ApplicationContext {
}
