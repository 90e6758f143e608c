/*
 * Installs the Vert.x tracer for OpenTelemetry instrumentation at runtime startup. The runtime
 * config mapped under "quarkus.otel" is wrapped in a RuntimeValue to build the
 * InstrumentationRecorder. The bean container that an earlier task stored under "proxykey376" is
 * then passed to setupVertxTracer.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.tracing.intrumentation.InstrumentationRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class OpenTelemetryProcessor$setupVertx126580776 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.setupVertx");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        OTelRuntimeConfig runtimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        // The recorder's constructor takes the config wrapped in a RuntimeValue, not the mapping
        // object itself.
        RuntimeValue runtimeConfigValue = new RuntimeValue(runtimeConfig);
        InstrumentationRecorder recorder = new InstrumentationRecorder(runtimeConfigValue);
        BeanContainer beanContainer = (BeanContainer) startupContext.getValue("proxykey376");

        // Both boolean options are passed as false and the last argument as null. These are
        // constants here and are not read from configuration.
        recorder.setupVertxTracer(beanContainer, false, false, null);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
