/*
 * Assembles the synchronous DynamoDB client builder. The recorder is built from the
 * "quarkus.dynamodb" runtime mapping, and it first publishes its AWS config under "proxykey351"
 * and its SDK config under "proxykey352". It then builds a sync builder from the transport under
 * "proxykey347", which setupApacheSyncTransport writes, so that task must run first. Finally
 * AmazonClientCommonRecorder.configure combines the builder, both configs, the build-time mapping,
 * a ScheduledExecutorService from "proxykey56" and the client name "dynamodb", and stores the
 * result under "proxykey354".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

public class DynamodbProcessor$createClientBuilders1648105432 implements StartupTask {

    public DynamodbProcessor$createClientBuilders1648105432() {
    }

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("DynamodbProcessor.createClientBuilders");
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] methodParams) {
        final io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder recorder = new io.quarkus.amazon.dynamodb.runtime.DynamodbRecorder(((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.amazon.dynamodb.runtime.DynamodbConfig.class, "quarkus.dynamodb"));
        final io.quarkus.amazon.common.runtime.AmazonClientCommonRecorder commonRecorder = new io.quarkus.amazon.common.runtime.AmazonClientCommonRecorder();
        new io.quarkus.amazon.common.runtime.AmazonClientOpenTelemetryRecorder();

        // These two puts must come before the configure call below, which reads both keys back.
        startupContext.putValue("proxykey351", recorder.getAwsConfig());
        startupContext.putValue("proxykey352", recorder.getSdkConfig());
        final io.quarkus.runtime.RuntimeValue syncTransport = (io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey347");
        final io.quarkus.runtime.RuntimeValue syncBuilder = recorder.createSyncBuilder(syncTransport);

        // Stored so that the configure call can fetch the builder by key, like its other
        // RuntimeValue arguments.
        startupContext.putValue("proxykey353", syncBuilder);

        // The build-time mapping shares the prefix "quarkus.dynamodb" with the runtime mapping
        // passed to the recorder, and "dynamodb" names the client for the common recorder.
        startupContext.putValue("proxykey354", commonRecorder.configure((io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey353"), (io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey351"), (io.quarkus.runtime.RuntimeValue)startupContext.getValue("proxykey352"), ((SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.amazon.dynamodb.runtime.DynamodbBuildTimeConfig.class, "quarkus.dynamodb"), (java.util.concurrent.ScheduledExecutorService)startupContext.getValue("proxykey56"), "dynamodb"));
    }

    public Object[] $quarkus$createArray() {
        Object[] methodParams = new Object[0];
        return methodParams;
    }
}
