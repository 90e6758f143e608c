/*
 * Reads the OpenTelemetry runtime mapping at prefix "quarkus.otel" and wraps it in a RuntimeValue
 * for an InstrumentationRecorder. The recorder's Vert.x tracing options are stored under
 * "proxykey54" in the startup context. No context value is read, so this task has no ordering
 * needs on the other tasks shown.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

public class InstrumentationProcessor$vertxTracingOptions876655727 implements StartupTask {

    public InstrumentationProcessor$vertxTracingOptions876655727() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("InstrumentationProcessor.vertxTracingOptions");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig otelConfig = ((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        // The recorder's constructor takes a RuntimeValue, so the mapping is wrapped before it is
        // passed in.
        final io.quarkus.runtime.RuntimeValue runtimeConfig = new io.quarkus.runtime.RuntimeValue(otelConfig);

        startupContext.putValue("proxykey54", new io.quarkus.opentelemetry.runtime.tracing.intrumentation.InstrumentationRecorder(runtimeConfig).getVertxTracingOptions());
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
