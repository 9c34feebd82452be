package com.synelin.nda.dagger2;

import javax.inject.Qualifier;

/**
 * An annotation for the OkHttpClient of the Picasso instance. It may be ambiguous to inject the
 * OkHttpClient in whatever scope you want it so it's better to define our own default anotations.
 */

@Qualifier
public @interface OkHttpPicasso {
}
