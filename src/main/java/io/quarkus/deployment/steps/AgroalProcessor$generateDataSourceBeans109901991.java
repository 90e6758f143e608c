/*
 * Registers, under key "proxykey87" of the shared startup context, an AgroalRecorder data-source
 * supplier for the data source named "<default>". The supplier receives the runtime configuration
 * mapped at prefix "quarkus.datasource". deploy records the step name on the context and then runs
 * deploy_0 with the empty array from $quarkus$createArray.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

public class AgroalProcessor$generateDataSourceBeans109901991 implements StartupTask {

    public AgroalProcessor$generateDataSourceBeans109901991() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        // The cast to SmallRyeConfig throws ClassCastException if the active MicroProfile Config
        // is another implementation.
        startupContext.putValue("proxykey87", new io.quarkus.agroal.runtime.AgroalRecorder().agroalDataSourceSupplier("<default>", ((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.datasource.runtime.DataSourcesRuntimeConfig.class, "quarkus.datasource")));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
