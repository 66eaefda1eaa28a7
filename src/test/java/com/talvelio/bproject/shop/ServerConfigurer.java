/*
 * Extends Robolectric's Android instrumentation setup so two package prefixes stay out of the
 * sandbox class loader and are loaded by the ordinary one. Robolectric builds it through injection
 * and calls configure while preparing the sandbox.
 */
package com.talvelio.bproject.shop;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric plug-in (META-INF/services/org.robolectric.config.AndroidConfigurer).
 * The stand-in server (package shopserver) is loaded once for the whole JVM, outside the
 * Android sandbox, so every test and the start share one server. httpclient/httpcore are left
 * to the ordinary class loader too, instead of android-all's partial copies of org.apache.http.
 */
public class ServerConfigurer extends AndroidConfigurer {
	@Inject
	public ServerConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		// The base configuration runs first, so the two exclusions below add to Android's defaults
		// instead of replacing them.
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
		// The trailing dot makes this match only this package and its subpackages.
		builder.doNotAcquirePackage("shopserver.");
	}
}
