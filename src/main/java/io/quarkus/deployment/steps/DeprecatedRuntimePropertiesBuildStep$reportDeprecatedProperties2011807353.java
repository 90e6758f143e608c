package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Startup task that hands the recorder the fixed set of property names to report as deprecated.
 */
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
        // LinkedHashSet keeps insertion order, so the recorder sees the names in the order listed,
        // and a repeated name would be kept once. Old and new spellings both appear, such as
        // quarkus.log.console.color and quarkus.log.handler.console.color, and both are passed.
        final java.util.LinkedHashSet properties = new java.util.LinkedHashSet();
        ((java.util.Collection)properties).add("quarkus.http.ssl.certificate.key-store-key-password-key");
        ((java.util.Collection)properties).add("quarkus.http.auth.form.redirect-after-login");
        ((java.util.Collection)properties).add("quarkus.mongodb.native.dns.lookup-timeout");
        ((java.util.Collection)properties).add("quarkus.management.ssl.certificate.key-store-key-password");
        ((java.util.Collection)properties).add("quarkus.mongodb.native.dns.server-host");
        ((java.util.Collection)properties).add("quarkus.log.console.color");
        ((java.util.Collection)properties).add("quarkus.http.ssl.certificate.key-store-key-password");
        ((java.util.Collection)properties).add("quarkus.micrometer.binder.vertx.match-patterns");
        ((java.util.Collection)properties).add("quarkus.mongodb.native.dns.server-port");
        ((java.util.Collection)properties).add("quarkus.log.handler.console.color");
        ((java.util.Collection)properties).add("quarkus.http.ssl.certificate.key-store-key-alias");
        ((java.util.Collection)properties).add("quarkus.micrometer.binder.vertx.ignore-patterns");
        ((java.util.Collection)properties).add("quarkus.management.ssl.certificate.key-store-key-alias");
        ((java.util.Collection)properties).add("quarkus.management.ssl.certificate.key-store-key-password-key");
        ((java.util.Collection)properties).add("quarkus.mongodb.native.dns.log-activity");
        ((java.util.Collection)properties).add("quarkus.mongodb.native.dns.use-vertx-dns-resolver");

        // This step only reports. Nothing is stored in the startup context, so no other step
        // depends on it having run.
        recorder.reportDeprecatedProperties((java.util.Set)properties);
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
