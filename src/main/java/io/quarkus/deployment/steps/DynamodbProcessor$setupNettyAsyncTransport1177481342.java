/*
 * Builds a DynamodbRecorder from the "quarkus.dynamodb" runtime mapping and stores its async
 * config under "proxykey343" in the startup context. No value is read from the context here, so
 * the task has no ordering needs on the other tasks shown.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

public class DynamodbProcessor$setupNettyAsyncTransport1177481342 implements StartupTask {

    public DynamodbProcessor$setupNettyAsyncTransport1177481342() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DynamodbProcessor.setupNettyAsyncTransport");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        // The cast to SmallRyeConfig throws ClassCastException if the active Config is another
        // implementation.
        final io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder recorder = new io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder(((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.amazon.dynamodb.runtime.DynamodbConfig.class, "quarkus.dynamodb"));
        new io.quarkus.amazon.common.runtime.AmazonClientNettyTransportRecorder();

        startupContext.putValue("proxykey343", recorder.getAsyncConfig());
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
