/*
 * Builds the OpenTelemetry bean from the runtime configuration mapped under the "quarkus.otel"
 * prefix and publishes it in the StartupContext under key "proxykey38". The runtime synthetic-bean
 * task later reads that key and registers it as the OpenTelemetry bean function, so this task must
 * run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder;
import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class OpenTelemetryProcessor$openTelemetryBean1968178393 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.openTelemetryBean");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        OpenTelemetryRecorder recorder = new OpenTelemetryRecorder();
        // The cast to SmallRyeConfig is needed because getConfigMapping belongs to SmallRyeConfig,
        // not to the MicroProfile Config interface.
        OTelRuntimeConfig runtimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        Object openTelemetryBean = recorder.opentelemetryBean(runtimeConfig);

        startupContext.putValue("proxykey38", openTelemetryBean);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
