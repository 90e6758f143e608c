/*
 * Prepares OpenTelemetry context storage at runtime startup and gives it access to the Vert.x
 * instance supplied by an earlier task.
 */
package io.quarkus.deployment.steps;

import io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.function.Supplier;

public class OpenTelemetryProcessor$createOpenTelemetry193862828 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.createOpenTelemetry");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        OpenTelemetryRecorder recorder = new OpenTelemetryRecorder();

        // Context storage is created first and only then given the Vert.x supplier read from key
        // proxykey69, the same key that the OTLP exporter and synthetic-bean tasks read for
        // Vert.x.
        recorder.eagerlyCreateContextStorage();
        Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey69");

        recorder.storeVertxOnContextStorage(vertxSupplier);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
