/*
 * Sends a fixed list of sixteen property names to
 * DeprecatedRuntimePropertiesRecorder.reportDeprecatedProperties in one call. The names cover HTTP
 * and management SSL key-store settings, form login redirect, MongoDB native DNS options, console
 * log colour and Micrometer Vert.x pattern settings. Nothing is read from or written to the
 * startup context, so this task can run in any order relative to the others.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class DeprecatedRuntimePropertiesBuildStep$reportDeprecatedProperties2011807353 implements StartupTask {

    public DeprecatedRuntimePropertiesBuildStep$reportDeprecatedProperties2011807353() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DeprecatedRuntimePropertiesBuildStep.reportDeprecatedProperties");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.runtime.configuration.DeprecatedRuntimePropertiesRecorder recorder = new io.quarkus.runtime.configuration.DeprecatedRuntimePropertiesRecorder();
        // A LinkedHashSet keeps the insertion order below and drops any name that is added twice.
        // All sixteen names here are distinct, so the set ends up with sixteen elements.
        final java.util.LinkedHashSet properties = new java.util.LinkedHashSet();
        properties.add("quarkus.http.ssl.certificate.key-store-key-password-key");
        properties.add("quarkus.http.auth.form.redirect-after-login");
        properties.add("quarkus.mongodb.native.dns.lookup-timeout");
        properties.add("quarkus.management.ssl.certificate.key-store-key-password");
        properties.add("quarkus.mongodb.native.dns.server-host");
        properties.add("quarkus.log.console.color");
        properties.add("quarkus.http.ssl.certificate.key-store-key-password");
        properties.add("quarkus.micrometer.binder.vertx.match-patterns");
        properties.add("quarkus.mongodb.native.dns.server-port");
        properties.add("quarkus.log.handler.console.color");
        properties.add("quarkus.http.ssl.certificate.key-store-key-alias");
        properties.add("quarkus.micrometer.binder.vertx.ignore-patterns");
        properties.add("quarkus.management.ssl.certificate.key-store-key-alias");
        properties.add("quarkus.management.ssl.certificate.key-store-key-password-key");
        properties.add("quarkus.mongodb.native.dns.log-activity");
        properties.add("quarkus.mongodb.native.dns.use-vertx-dns-resolver");

        // The whole set is handed over in a single call, after every name has been added.
        recorder.reportDeprecatedProperties(properties);
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
