/*
 * Creates a Micrometer connection-pool listener through MongoClientRecorder and stores it under
 * "proxykey61". The MongoClientProcessor build task reads it from there, so this task has to run
 * first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class MongoClientProcessor$setupMetrics1473648737 implements StartupTask {

    public MongoClientProcessor$setupMetrics1473648737() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MongoClientProcessor.setupMetrics");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        startupContext.putValue("proxykey61", new io.quarkus.mongodb.runtime.MongoClientRecorder().createMicrometerConnectionPoolListener());
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
