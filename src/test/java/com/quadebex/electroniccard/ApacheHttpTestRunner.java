package com.quadebex.electroniccard;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for tests that send real requests through HttpSender. The android-all jar
 * still holds a few classes of the old Apache HTTP client (SSLSocketFactory, HttpConnectionParams)
 * that do not fit the httpclient 4.5 jar the app is built with, so the whole org.apache.http
 * package is taken from the test class path (httpclient 4.5) instead of from android-all.
 */
public class ApacheHttpTestRunner extends RobolectricTestRunner {
    public ApacheHttpTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
