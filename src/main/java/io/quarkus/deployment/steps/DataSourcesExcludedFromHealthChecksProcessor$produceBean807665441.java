/*
 * Builds data-source support from two configuration mappings that share the prefix
 * "quarkus.datasource", one from DataSourcesBuildTimeConfig and one from DataSourcesRuntimeConfig.
 * It passes both to DataSourceRecorder.createDataSourceSupport and stores the result under
 * "proxykey52". Each mapping comes from its own call to ConfigProvider.getConfig(), and each cast
 * to SmallRyeConfig fails with ClassCastException under another Config implementation.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

public class DataSourcesExcludedFromHealthChecksProcessor$produceBean807665441 implements StartupTask {

    public DataSourcesExcludedFromHealthChecksProcessor$produceBean807665441() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DataSourcesExcludedFromHealthChecksProcessor.produceBean");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.datasource.runtime.DataSourceRecorder recorder = new io.quarkus.datasource.runtime.DataSourceRecorder();
        final io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig buildTimeConfig = ((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig.class, "quarkus.datasource");
        // The prefix is the same as above, but the mapping class differs, so a different set of
        // properties is returned.
        final io.quarkus.datasource.runtime.DataSourcesRuntimeConfig runtimeConfig = ((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.datasource.runtime.DataSourcesRuntimeConfig.class, "quarkus.datasource");

        startupContext.putValue("proxykey52", recorder.createDataSourceSupport(buildTimeConfig, runtimeConfig));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
