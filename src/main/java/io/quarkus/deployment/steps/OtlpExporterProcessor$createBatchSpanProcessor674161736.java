/*
 * Creates the batch span processor that sends traces through the OTLP exporter and stores it in
 * the StartupContext under "proxykey75". It combines two config mappings, the general one under
 * "quarkus.otel" and the exporter one under "quarkus.otel.exporter.otlp", with the static TLS
 * config and the Vert.x supplier from "proxykey69". The runtime synthetic-bean task later reads
 * "proxykey75" and registers it as the LateBoundBatchSpanProcessor bean function, so this task
 * must run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig;
import io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterRuntimeConfig;
import io.quarkus.opentelemetry.runtime.exporter.otlp.OTelExporterRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.generated.Config;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class OtlpExporterProcessor$createBatchSpanProcessor674161736 implements StartupTask {
    @Override
    public void deploy(StartupContext startupContext) {

        startupContext.setCurrentBuildStepName("OtlpExporterProcessor.createBatchSpanProcessor");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {

        OTelExporterRecorder recorder = new OTelExporterRecorder();
        OTelRuntimeConfig runtimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        OtlpExporterRuntimeConfig exporterConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(
                        io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterRuntimeConfig.class,
                        "quarkus.otel.exporter.otlp");
        // TlsConfig comes from the static Config holder, not from a mapping lookup like the two
        // configs above.
        TlsConfig tlsConfig = Config.TlsConfig;
        Supplier vertxSupplier = (Supplier) startupContext.getValue("proxykey69");
        Object batchSpanProcessor = recorder.batchSpanProcessorForOtlp(runtimeConfig, exporterConfig, tlsConfig,
                vertxSupplier);

        startupContext.putValue("proxykey75", batchSpanProcessor);
    }

    public Object[] $quarkus$createArray() {

        return new Object[] {
        };
    }
}
